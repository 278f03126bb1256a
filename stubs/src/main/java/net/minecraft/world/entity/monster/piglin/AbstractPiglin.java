// Stand-in for Minecraft's AbstractPiglin.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public abstract class AbstractPiglin extends Mob implements Enemy {
    protected AbstractPiglin(Level level) { super(level); }
}

// Stand-in for Minecraft's ZombifiedPiglin.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class ZombifiedPiglin extends Mob implements Enemy {
    public ZombifiedPiglin(Level level) { super(level); }
}

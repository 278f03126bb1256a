// Stand-in for Minecraft's EnderMan: creepy while stared at.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderMan extends Mob implements Enemy {
    public boolean creepy;

    public EnderMan(Level level) { super(level); }

    public boolean m_32531_() { return creepy; }
}

// Stand-in for Minecraft's Entity: level, position, rotation and UUID.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float xRot, yRot;
    public double f_19790_, f_19791_, f_19792_;
    public int f_19797_;
    public float f_19860_;
    protected boolean alive = true;
    private boolean invisible, discrete;
    private Entity vehicle;

    public Entity(Level level) { this.level = level; }

    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_146909_() { return xRot; }
    public float m_146908_() { return yRot; }

    /** Moves the entity, keeping the old position as xOld/yOld/zOld. */
    public void m_6034_(double nx, double ny, double nz) {
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
        x = nx;
        y = ny;
        z = nz;
    }

    public boolean m_6084_() { return alive; }
    public boolean m_20145_() { return invisible; }
    public boolean m_20163_() { return discrete; }
    public boolean m_5833_() { return false; }
    public boolean m_20159_() { return vehicle != null; }
    public Entity m_20202_() { return vehicle; }
    public boolean shouldRiderSit() { return true; }
    /**
     * Height is fixed at 1.8 here for every entity, while Minecraft's Entity returns the height of
     * its current dimensions.
     */
    public float m_20206_() { return 1.8F; }
    public float m_278726_() { return m_20206_() + 0.5F; }
    /**
     * Uses the class's simple name, not the entity type's name and team formatting that Minecraft
     * uses.
     */
    public Component m_5446_() { return Component.m_237113_(getClass().getSimpleName()); }
}

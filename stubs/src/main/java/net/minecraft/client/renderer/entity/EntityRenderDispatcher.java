// Stand-in for Minecraft's EntityRenderDispatcher: the camera it renders from.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Camera camera = new Camera(new Vec3(0, 0, 0));

    public double m_114471_(Entity entity) {
        Vec3 c = camera.m_90583_();
        double dx = entity.m_20185_() - c.f_82479_, dy = entity.m_20186_() - c.f_82480_, dz = entity.m_20189_() - c.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Always the identity here; Minecraft returns the camera's current rotation.
     */
    public Quaternionf m_253208_() { return new Quaternionf(); }
}

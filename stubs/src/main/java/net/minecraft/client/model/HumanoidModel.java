// Stand-in for Minecraft's HumanoidModel: draws nothing, keeps the colours it was asked to draw with.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public record Drawn(float r, float g, float b, float a) {}

    public float f_102818_;
    public final List<Drawn> drawn = new ArrayList<>();

    @Override public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    /**
     * Records the colour and draws nothing; Minecraft renders the model parts.
     */
    @Override public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        drawn.add(new Drawn(r, g, b, a));
    }
}

// Stand-in for Minecraft's LivingEntityRenderer: posts RenderLivingEvent.Pre, then draws the model and name.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected final M model;

    protected LivingEntityRenderer(EntityRenderDispatcher dispatcher, Font font, M model) {
        super(dispatcher, font);
        this.model = model;
    }

    public M m_7200_() { return model; }

    @Override public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, poseStack, buffer, light))) return;
        // Draws in plain white with no overlay or layers, and never calls setupAnim or posts
        // RenderLivingEvent.Post, unlike Minecraft.
        model.m_7695_(poseStack, buffer.m_6299_(RenderType.m_234338_(m_5478_(entity))), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        super.m_7392_(entity, yaw, partialTick, poseStack, buffer, light);
    }

    protected void m_7523_(T entity, PoseStack poseStack, float ageInTicks, float bodyYaw, float partialTick) {
        poseStack.m_252781_(new org.joml.Quaternionf().rotationY((float) Math.toRadians(180.0F - bodyYaw)));
    }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }
}

/*
 * Invoker interface mixed into LivingEntityRenderer, so other code can call its setupRotations and
 * scale methods from outside the class by casting a renderer to this interface.
 */
package com.example.abyss.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(LivingEntityRenderer.class)
public interface AbyssLivingEntityRendererAccessor {
    @Invoker("setupRotations")
    void abyss$setupRotations(LivingEntity entity, PoseStack poseStack, float ageInTicks, float bodyYaw, float partialTick);

    @Invoker("scale")
    void abyss$scale(LivingEntity entity, PoseStack poseStack, float partialTick);
}

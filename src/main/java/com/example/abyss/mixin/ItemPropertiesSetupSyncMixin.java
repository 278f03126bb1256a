package com.example.abyss.mixin;

import com.google.common.collect.Maps;

import java.util.Map;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Serializes writes to {@link ItemProperties}' property tables so that registrations from
 * several threads cannot corrupt the underlying maps or throw
 * {@code ConcurrentModificationException}.
 */
@Mixin(ItemProperties.class)
public abstract class ItemPropertiesSetupSyncMixin {

    @Shadow private static Map<Item, Map<ResourceLocation, ItemPropertyFunction>> f_117825_;
    @Shadow private static Map<ResourceLocation, ItemPropertyFunction> f_117820_;

    /**
     * {@code register(Item, ResourceLocation, ItemPropertyFunction)}: performs the
     * {@code computeIfAbsent + put} under {@code synchronized(f_117825_)} and skips the original body.
     */
    @Inject(
            method = "register(Lnet/minecraft/world/item/Item;Lnet/minecraft/resources/ResourceLocation;Lnet/minecraft/client/renderer/item/ItemPropertyFunction;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void abyss$serializeRegister(
            Item item,
            ResourceLocation id,
            ItemPropertyFunction fn,
            CallbackInfo ci
    ) {
        synchronized (f_117825_) {
            f_117825_.computeIfAbsent(item, k -> Maps.newHashMap()).put(id, fn);
        }
        ci.cancel();
    }

    /**
     * {@code registerGeneric(ResourceLocation, ItemPropertyFunction)}: stores the function under
     * {@code synchronized(f_117820_)} and returns it.
     */
    @Inject(
            method = "registerGeneric(Lnet/minecraft/resources/ResourceLocation;Lnet/minecraft/client/renderer/item/ItemPropertyFunction;)Lnet/minecraft/client/renderer/item/ItemPropertyFunction;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void abyss$serializeRegisterGeneric(
            ResourceLocation id,
            ItemPropertyFunction fn,
            CallbackInfoReturnable<ItemPropertyFunction> cir
    ) {
        synchronized (f_117820_) {
            f_117820_.put(id, fn);
        }
        cir.setReturnValue(fn);
    }
}

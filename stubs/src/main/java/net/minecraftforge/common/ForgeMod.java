// Stand-in for Forge's ForgeMod: the step height addition attribute.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION = register("step_height_addition", new Attribute("forge.stepHeight", 0, -512, 512));

    private ForgeMod() {}

    /**
     * Registers as soon as the class loads, unlike Forge, which registers through a deferred
     * register during mod loading.
     */
    private static RegistryObject<Attribute> register(String name, Attribute attribute) {
        ResourceLocation id = new ResourceLocation("forge", name);
        ForgeRegistries.ATTRIBUTES.register(id, attribute);
        return RegistryObject.create(id, ForgeRegistries.ATTRIBUTES);
    }
}

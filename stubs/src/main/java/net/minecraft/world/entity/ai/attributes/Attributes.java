// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Attributes {
    public static final Attribute f_22276_ = register("generic.max_health", 20, 1, 1024);
    public static final Attribute f_22278_ = register("generic.knockback_resistance", 0, 0, 1);
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7, 0, 1024);
    public static final Attribute f_22281_ = register("generic.attack_damage", 2, 0, 2048);
    public static final Attribute f_22283_ = register("generic.attack_speed", 4, 0, 1024);
    public static final Attribute f_22284_ = register("generic.armor", 0, 0, 30);
    public static final Attribute f_22285_ = register("generic.armor_toughness", 0, 0, 20);

    private Attributes() {}

    private static Attribute register(String id, double def, double min, double max) {
        Attribute attribute = new Attribute("attribute.name." + id, def, min, max);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation(id), attribute);
        return attribute;
    }
}

package com.example.abyss.event;

import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.item.AbyssArmorItem;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * While the full Abyss set is worn (and the floor is enabled in the config), keeps the
 * wearer's armor and armor toughness at least at the sum of the Abyss pieces' own
 * ADDITION-op values, using ONE multiplicative modifier per attribute. When the current
 * value already reaches that floor, no modifier is applied at all.
 */
@Mod.EventBusSubscriber(modid = "abyss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AbyssArmorFloorHandler {

    private static final UUID ARMOR_FLOOR_MODIFIER_UUID =
            UUID.fromString("1c3f6e51-9b2a-4d0a-b7e6-53f8a1c2d3e4");
    private static final UUID ARMOR_TOUGHNESS_FLOOR_MODIFIER_UUID =
            UUID.fromString("d2a8b77c-1e4f-4b5a-9c30-0e7d2a91b5f6");

    private static final double EPSILON = 1.0E-4D;
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    private AbyssArmorFloorHandler() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player == null) return;

        boolean full = !player.m_5833_()
                && AbyssServerConfig.floorEnabled()
                && AbyssArmorItem.isWearingFullSet(player);

        enforceFloor(player, Attributes.f_22284_,
                ARMOR_FLOOR_MODIFIER_UUID,
                full ? panelOf(player, Attributes.f_22284_) : 0.0D);
        enforceFloor(player, Attributes.f_22285_,
                ARMOR_TOUGHNESS_FLOOR_MODIFIER_UUID,
                full ? panelOf(player, Attributes.f_22285_) : 0.0D);
    }

    /** Sums UNMODIFIED (base, ADDITION-op) armor/toughness across all four equipped Abyss pieces. */
    private static double panelOf(Player player, Attribute attribute) {
        double total = 0.0D;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = player.m_6844_(slot);
            if (!(stack.m_41720_() instanceof AbyssArmorItem)) continue;
            for (AttributeModifier mod : stack.m_41638_(slot).get(attribute)) {
                if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                    total += mod.m_22218_();
                }
            }
        }
        return total;
    }

    private static void enforceFloor(Player player, Attribute attribute,
                                     UUID modifierUuid, double pool) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) return;

        AttributeModifier current = instance.m_22111_(modifierUuid);
        double ours = (current != null) ? current.m_22218_() : 0.0D;

        // base = (value WITH our modifier) / (1 + ours): the value before our
        // MULTIPLY_TOTAL modifier is applied, recomputed from what's actually there.
        double valueWithOurs = instance.m_22135_();
        double unmodified = (1.0D + ours != 0.0D) ? (valueWithOurs / (1.0D + ours)) : 0.0D;

        double need = 0.0D;
        if (pool > 0.0D && unmodified > 1.0E-6D) {
            // (unmodified * (1+x) >= pool) solved for x:
            need = Math.max(0.0D, pool / unmodified - 1.0D);
        }

        if (Math.abs(need - ours) < EPSILON) return;

        if (current != null) {
            instance.m_22120_(modifierUuid);
        }
        if (need > EPSILON) {
            instance.m_22118_(new AttributeModifier(
                    modifierUuid, "Abyss armor floor", need, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }
}

/*
 * Checks the four armour items and the template through their item methods and attribute
 * modifiers, then through a player. The player checks cover equipping from the hand, the END-phase
 * player tick that removes pieces from a player outside SuperpositionHandler.WORTHY, and the tick
 * that lifts lowered values back to the floor. Config-based stats are compared with fixed numbers,
 * while Game.set shows that bonuses read the config when the modifiers are built.
 */
package com.example.abyss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.item.ModItems;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The armour's stats, bonuses, equip gate and floor. */
class ArmourTest {

    @AfterEach
    void restore() {
        Game.restoreConfig();
    }

    /**
     * Builds a fresh stack on every call, so the modifiers reflect the config at that moment;
     * returns those for one attribute in one slot.
     */
    private static Collection<AttributeModifier> modifiers(Item item, EquipmentSlot slot, Attribute attribute) {
        return new ItemStack(item).m_41638_(slot).get(attribute);
    }

    /**
     * Only the END phase is posted; the gate and floor checks below each depend on this single
     * tick.
     */
    private static void tick(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    @Test
    void piecesTakeTheirStatsFromTheConfig() {
        ArmorItem helmet = ModItems.ABYSS_HELMET.get();
        // Each piece's m_41462_ is 66 times a per-piece factor, 11, 16, 15 and 13, and 66 is also
        // the helmet's m_6473_.
        assertEquals(66 * 11, helmet.m_41462_());
        assertEquals(66 * 16, ModItems.ABYSS_CHESTPLATE.get().m_41462_());
        assertEquals(66 * 15, ModItems.ABYSS_LEGGINGS.get().m_41462_());
        assertEquals(66 * 13, ModItems.ABYSS_BOOTS.get().m_41462_());
        assertEquals(10.0, modifiers(ModItems.ABYSS_CHESTPLATE.get(), EquipmentSlot.CHEST, Attributes.f_22284_).iterator().next().m_22218_());
        assertEquals(4.5, modifiers(helmet, EquipmentSlot.HEAD, Attributes.f_22285_).iterator().next().m_22218_());
        assertEquals(0.15, modifiers(helmet, EquipmentSlot.HEAD, Attributes.f_22278_).iterator().next().m_22218_(), 1e-6);
        assertEquals(66, helmet.m_6473_());
        assertTrue(helmet.m_6832_(new ItemStack(helmet), new ItemStack(Items.f_42418_)));
        assertFalse(helmet.m_6832_(new ItemStack(helmet), new ItemStack(helmet)));
        assertEquals(Rarity.EPIC, helmet.m_41460_(new ItemStack(helmet)));
        assertEquals(64, ModItems.ABYSS_UPGRADE_SMITHING_TEMPLATE.get().m_41459_());
    }

    @Test
    void eachPieceAddsItsLiveBonusAndSpellStatsOnlyWhenRegistered() {
        // Set before the stack is built, so the helmet's modifier must carry 0.8, showing the
        // bonus is read live from the config.
        Game.set(AbyssServerConfig.ATTR_HELMET_ATTACK_DAMAGE, 0.8);
        AttributeModifier attack = modifiers(ModItems.ABYSS_HELMET.get(), EquipmentSlot.HEAD, Attributes.f_22281_).iterator().next();
        assertEquals(0.8, attack.m_22218_());
        assertEquals(AttributeModifier.Operation.MULTIPLY_TOTAL, attack.m_22217_());
        // The bonus is tied to the HEAD slot; the same item asked for CHEST gives nothing.
        assertTrue(modifiers(ModItems.ABYSS_HELMET.get(), EquipmentSlot.CHEST, Attributes.f_22281_).isEmpty());
        // The leggings split their modifiers over two attributes; the test only fixes the total at
        // 2.
        assertEquals(2, modifiers(ModItems.ABYSS_LEGGINGS.get(), EquipmentSlot.LEGS, Attributes.f_22279_).size()
                + modifiers(ModItems.ABYSS_LEGGINGS.get(), EquipmentSlot.LEGS, Attributes.f_22283_).size());
        AttributeModifier step = modifiers(ModItems.ABYSS_BOOTS.get(), EquipmentSlot.FEET, ForgeMod.STEP_HEIGHT_ADDITION.get()).iterator().next();
        assertEquals(AttributeModifier.Operation.ADDITION, step.m_22217_());
        ServerPlayer player = Game.player("Hale");
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.ABYSS_CHESTPLATE.get()));
        // The chestplate alone raises m_21233_ to 40.
        assertEquals(40.0F, player.m_21233_());

        ResourceLocation manaId = new ResourceLocation("irons_spellbooks", "max_mana");
        // Counted before the spell attributes are registered, so the 4 excludes them; the
        // registration must stay after this line.
        assertEquals(4, new ItemStack(ModItems.ABYSS_BOOTS.get()).m_41638_(EquipmentSlot.FEET).size());
        Attribute mana = new Attribute("mana", 100, 0, 10000);
        Attribute cooldown = new Attribute("cooldown", 1, 0, 2);
        // Registering under the irons_spellbooks ids is what makes the pieces add spell stats: 150
        // on the boots and a 0.05 MULTIPLY_BASE modifier on the helmet.
        ForgeRegistries.ATTRIBUTES.register(manaId, mana);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("irons_spellbooks", "cooldown_reduction"), cooldown);
        assertEquals(150.0, modifiers(ModItems.ABYSS_BOOTS.get(), EquipmentSlot.FEET, mana).iterator().next().m_22218_());
        AttributeModifier cdr = modifiers(ModItems.ABYSS_HELMET.get(), EquipmentSlot.HEAD, cooldown).iterator().next();
        assertEquals(AttributeModifier.Operation.MULTIPLY_BASE, cdr.m_22217_());
        assertEquals(0.05, cdr.m_22218_());
    }

    @Test
    void onlyCursedWorthyPlayersEquipAndKeepThePieces() {
        ServerPlayer worthy = Game.player("Ivo");
        // A worthy player using the helmet from the main hand gets SUCCESS and keeps it on the
        // head through a tick.
        worthy.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ABYSS_HELMET.get()));
        assertEquals(InteractionResult.SUCCESS, ModItems.ABYSS_HELMET.get().m_7203_(Game.LEVEL, worthy, InteractionHand.MAIN_HAND).m_19089_());
        assertTrue(worthy.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.ABYSS_HELMET.get()));
        tick(worthy);
        assertTrue(worthy.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.ABYSS_HELMET.get()));

        ServerPlayer unworthy = Game.player("Jon");
        // Game.player adds every player to WORTHY, so removal is what makes this player unworthy;
        // using the helmet then fails and nothing is equipped.
        SuperpositionHandler.WORTHY.remove(unworthy.m_20148_());
        unworthy.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ABYSS_HELMET.get()));
        assertEquals(InteractionResult.FAIL, ModItems.ABYSS_HELMET.get().m_7203_(Game.LEVEL, unworthy, InteractionHand.MAIN_HAND).m_19089_());
        assertTrue(unworthy.m_6844_(EquipmentSlot.HEAD).m_41619_());

        Game.wearFullSet(unworthy);
        // Fills the inventory before the tick; the expected outcome is the helmet stored at index
        // 35 of f_35974_ and the other three pieces dropped as item entities at the player's x.
        for (int i = 0; i < 35; i++) unworthy.m_150109_().m_36054_(new ItemStack(Items.f_42418_));
        tick(unworthy);
        assertTrue(unworthy.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertTrue(unworthy.m_6844_(EquipmentSlot.FEET).m_41619_());
        assertTrue(unworthy.m_150109_().f_35974_.get(35).m_150930_(ModItems.ABYSS_HELMET.get()));
        assertEquals(3, Game.LEVEL.getEntities().stream().filter(e -> e instanceof ItemEntity item
                && item.m_32055_().m_41720_() instanceof ArmorItem && item.m_20185_() == unworthy.m_20185_()).count());
    }

    @Test
    void floorRestoresArmourLoweredByOtherModifiers() {
        ServerPlayer player = Game.wearFullSet(Game.player("Kai"));
        UUID curse = UUID.randomUUID();
        // The curse uses one UUID on two attributes and halves each through MULTIPLY_TOTAL.
        player.m_21051_(Attributes.f_22284_).m_22118_(new AttributeModifier(curse, "curse", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL));
        player.m_21051_(Attributes.f_22285_).m_22118_(new AttributeModifier(curse, "curse", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL));
        // Traced: the set's 30 is halved to 15; after one tick the floor brings it back to 30 and
        // f_22285_ to 18.
        assertEquals(15.0, player.m_21051_(Attributes.f_22284_).m_22135_(), 1e-6);
        tick(player);
        assertEquals(30.0, player.m_21051_(Attributes.f_22284_).m_22135_(), 1e-6);
        assertEquals(18.0, player.m_21051_(Attributes.f_22285_).m_22135_(), 1e-6);

        // The floor modifier's id, looked up to show it is absent when it is not needed.
        UUID floor = UUID.fromString("1c3f6e51-9b2a-4d0a-b7e6-53f8a1c2d3e4");
        ServerPlayer uncursed = Game.wearFullSet(Game.player("Lea"));
        tick(uncursed);
        // Nothing is lowered, so the tick adds no floor modifier.
        assertNull(uncursed.m_21051_(Attributes.f_22284_).m_22111_(floor));

        Game.set(AbyssServerConfig.FLOOR_ENABLED, false);
        tick(player);
        assertNull(player.m_21051_(Attributes.f_22284_).m_22111_(floor));
        // With the floor off, the tick removes the modifier and f_22285_ falls to the cursed 9,
        // half of 18.
        assertEquals(9.0, player.m_21051_(Attributes.f_22285_).m_22135_(), 1e-6);
    }
}

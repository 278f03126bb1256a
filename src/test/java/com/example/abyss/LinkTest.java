/*
 * Checks, by posting Forge events straight to MinecraftForge.EVENT_BUS, what happens when a player
 * dressed by Game.wearFullSet also carries an Enigmatic Legacy item. The cases are guard mobs that
 * refuse that player as a target, an Infinitum hit that raises 5 damage to 15 and blocks healing,
 * a pan cooldown cleared on a tick, losses kept through death, and a watched golem that swaps an
 * offered effect for three others. Players come from linked, mobs from spawn and damage sources
 * from attack, all in the shared Game.LEVEL. Most tests end by switching one AbyssServerConfig
 * option off with Game.set and checking that the behavior stops, so restore resets the config
 * after each test.
 */
package com.example.abyss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aizistral.enigmaticlegacy.entities.PermanentItemEntity;
import com.aizistral.enigmaticlegacy.handlers.EnigmaticEventHandler;
import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.example.abyss.config.AbyssServerConfig;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Desolation Ring, Infinitum, Eldritch Pan and Eldritch Amulet links. */
class LinkTest {

    /**
     * Game.set changes shared config, so without this reset a switch turned off in one test would
     * still be off in whichever test runs next.
     */
    @AfterEach
    void restore() {
        Game.restoreConfig();
    }

    /**
     * Dresses the player through Game.wearFullSet, places it at the given x with y 64 and z 0,
     * then equips each given item as a curio. With no items the player has only what wearFullSet
     * gives, as in the Infinitum and pan tests.
     */
    private static ServerPlayer linked(String name, double x, Item... curios) {
        ServerPlayer player = Game.wearFullSet(Game.player(name));
        player.m_6034_(x, 64, 0);
        for (Item curio : curios) SuperpositionHandler.equipCurio(player, new ItemStack(curio));
        return player;
    }

    /**
     * Generic so callers get back the concrete type (IronGolem, ZombifiedPiglin) without a cast.
     * The entity is positioned before it is passed to Game.LEVEL.m_7967_.
     */
    private static <T extends LivingEntity> T spawn(T entity, double x, double z) {
        entity.m_6034_(x, 64, z);
        Game.LEVEL.m_7967_(entity);
        return entity;
    }

    /**
     * `by` is both the direct and the causing entity. A ServerPlayer gets DamageTypes.f_268464_
     * and any other entity gets f_268566_. The Infinitum test relies on this split: the same
     * player behind f_268566_ leaves damage at 5.
     */
    private static DamageSource attack(LivingEntity by) {
        return new DamageSource(by instanceof ServerPlayer ? DamageTypes.f_268464_ : DamageTypes.f_268566_, by, by);
    }

    @Test
    void desolationLinkTurnsWatchedMobsIntoGuards() {
        // The first player wears the set and the ring. The second wears only the ring and is the
        // contrast for the tick check below.
        ServerPlayer player = linked("Rae", 2000, EnigmaticItems.DESOLATION_RING);
        ServerPlayer ringOnly = Game.player("Sol");
        SuperpositionHandler.equipCurio(ringOnly, new ItemStack(EnigmaticItems.DESOLATION_RING));
        // One living tick each. For a ring-only wearer the stub handler records a box in
        // DESOLATION_BOXES, and the link must stop that from happening for the set wearer.
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(player));
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(ringOnly));
        assertFalse(EnigmaticEventHandler.DESOLATION_BOXES.containsKey(player));
        assertTrue(EnigmaticEventHandler.DESOLATION_BOXES.containsKey(ringOnly));

        // Four kinds of guard, each 3 blocks from the player along x and spread along z. The
        // anonymous subclass lets the abstract piglin type be tested directly. The plain Mob at z
        // 4 is the control.
        List<Mob> guards = List.of(spawn(new IronGolem(Game.LEVEL), 2003, 0), spawn(new EnderMan(Game.LEVEL), 2003, 1),
                spawn(new ZombifiedPiglin(Game.LEVEL), 2003, 2), spawn(new AbstractPiglin(Game.LEVEL) {}, 2003, 3));
        Mob other = spawn(new Mob(Game.LEVEL), 2003, 4);
        // Each guard ends with m_5448_ null after m_6710_ names the linked player.
        for (Mob mob : guards) {
            mob.m_6710_(player);
            assertNull(mob.m_5448_());
        }
        // The plain Mob keeps the player, which shows the refusal applies only to the guard kinds.
        other.m_6710_(player);
        assertEquals(player, other.m_5448_());
        // post returns true when the event was cancelled, so a guard's hit on the linked player
        // never lands.
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(player, attack(guards.get(0)), 4)));

        // A hit from the plain Mob is not cancelled, and every guard turns on that attacker. The
        // zombified piglin also records it in m_21188_.
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(player, attack(other), 4)));
        guards.forEach(mob -> assertEquals(other, mob.m_5448_()));
        assertEquals(other, guards.get(2).m_21188_());
        // When the linked player attacks a fresh mob, every guard switches to that victim instead.
        Mob victim = spawn(new Mob(Game.LEVEL), 2003, 5);
        MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(victim, attack(player)));
        guards.forEach(mob -> assertEquals(victim, mob.m_5448_()));

        // With Desolation off, the iron golem keeps the player as its m_5448_ again.
        Game.set(AbyssServerConfig.DESOLATION_ENABLED, false);
        guards.get(0).m_6710_(player);
        assertEquals(player, guards.get(0).m_5448_());
    }

    @Test
    void infinitumWoundsItsVictimAndMultipliesDamageOnPlainEnemies() {
        // No curio is equipped here. The Infinitum goes into the main hand of a set wearer.
        ServerPlayer player = linked("Tam", 0);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(EnigmaticItems.THE_INFINITUM));
        ZombifiedPiglin enemy = spawn(new ZombifiedPiglin(Game.LEVEL), 5, 0);
        // Two effects are applied before the hit so the test can see which one the wound leaves in
        // place.
        enemy.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 0));
        enemy.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 0));
        LivingHurtEvent hurt = new LivingHurtEvent(enemy, attack(player), 5);
        MinecraftForge.EVENT_BUS.post(hurt);
        // Worked number: the hit posted with 5 leaves the event at 15, three times the amount.
        // Afterwards f_19613_ is the only effect left, so f_19600_ was removed.
        assertEquals(15.0F, hurt.getAmount());
        assertEquals(List.of(MobEffects.f_19613_), enemy.m_21220_().stream().map(MobEffectInstance::m_19544_).toList());
        // Once wounded, the enemy refuses f_19606_ but still accepts f_19597_, and its heal event
        // is cancelled.
        assertFalse(enemy.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 0)));
        assertTrue(enemy.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 0)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingHealEvent(enemy, 2)));

        // A WitherBoss and another player are not plain enemies, so the same 5 damage hit stays at
        // 5.
        for (LivingEntity notPlain : List.of(new WitherBoss(Game.LEVEL), Game.player("Uma"))) {
            LivingHurtEvent notPlainHurt = new LivingHurtEvent(notPlain, attack(player), 5);
            MinecraftForge.EVENT_BUS.post(notPlainHurt);
            assertEquals(5.0F, notPlainHurt.getAmount());
        }
        // A fresh piglin hit by the player through the mob damage type gets no boost. It is not
        // wounded either, so its heal event goes through.
        ZombifiedPiglin unhurt = spawn(new ZombifiedPiglin(Game.LEVEL), 6, 0);
        LivingHurtEvent byMob = new LivingHurtEvent(unhurt, new DamageSource(DamageTypes.f_268566_, player, player), 5);
        MinecraftForge.EVENT_BUS.post(byMob);
        assertEquals(5.0F, byMob.getAmount());
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingHealEvent(unhurt, 2)));
        // With Infinitum off, even a real player hit leaves healing allowed.
        Game.set(AbyssServerConfig.INFINITUM_ENABLED, false);
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(unhurt, attack(player), 5));
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingHealEvent(unhurt, 2)));
    }

    @Test
    void panCooldownClearsOnlyForAFullSetWearer() {
        // Both players hold the pan in the off hand and get a cooldown of 100, then one END-phase
        // player tick is posted. Only the set wearer's cooldown is gone afterwards.
        ServerPlayer wearer = linked("Vic", 0);
        ServerPlayer plain = Game.player("Wes");
        for (ServerPlayer p : List.of(wearer, plain)) {
            p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(EnigmaticItems.ELDRITCH_PAN));
            p.m_36335_().m_41524_(EnigmaticItems.ELDRITCH_PAN, 100);
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        assertFalse(wearer.m_36335_().m_41519_(EnigmaticItems.ELDRITCH_PAN));
        assertTrue(plain.m_36335_().m_41519_(EnigmaticItems.ELDRITCH_PAN));
        // With the pan switch off, a freshly set cooldown survives the same tick.
        Game.set(AbyssServerConfig.PAN_ENABLED, false);
        wearer.m_36335_().m_41524_(EnigmaticItems.ELDRITCH_PAN, 100);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, wearer));
        assertTrue(wearer.m_36335_().m_41519_(EnigmaticItems.ELDRITCH_PAN));
    }

    @Test
    void amuletKeepsALinkedPlayersLossesThroughDeath() {
        // Starts with 30 in f_36078_ and 3 lost soul crystals; both values must reach the
        // respawned copy.
        ServerPlayer player = linked("Xan", 0, EnigmaticItems.ELDRITCH_AMULET);
        player.f_36078_ = 30;
        EnigmaticItems.SOUL_CRYSTAL.setLostCrystals(player, 3);
        DamageSource source = attack(player);
        // The events follow the game's order of death, then drops and experience, then a dropped
        // crystal entity, then the Clone copy.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player, source));
        // The game moves the equipment into the drop list before the drop events fire.
        for (EquipmentSlot slot : EquipmentSlot.values()) player.m_8061_(slot, ItemStack.f_41583_);
        // For a linked amulet wearer, drops and the experience drop are both cancelled. A soul
        // crystal entity owned by this player is refused by m_7967_.
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(player, source)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingExperienceDropEvent(player)));
        assertFalse(Game.LEVEL.m_7967_(new PermanentItemEntity(Game.LEVEL, new ItemStack(EnigmaticItems.SOUL_CRYSTAL), player.m_20148_())));
        // Game.player with the same name stands for the respawned player. Clone is posted with
        // wasDeath true and must carry over the count of 3 and the 30.
        ServerPlayer respawned = Game.player("Xan");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player, true));
        assertEquals(3, EnigmaticItems.SOUL_CRYSTAL.getLostCrystals(respawned));
        assertEquals(30, respawned.f_36078_);

        // The set without the amulet changes nothing: drops go ahead and the crystal entity is
        // accepted.
        ServerPlayer unlinked = Game.wearFullSet(Game.player("Yara"));
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(unlinked, source));
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(unlinked, source)));
        assertTrue(Game.LEVEL.m_7967_(new PermanentItemEntity(Game.LEVEL, new ItemStack(EnigmaticItems.SOUL_CRYSTAL), unlinked.m_20148_())));
        // With the amulet switch off, even an amulet wearer's drops go ahead.
        Game.set(AbyssServerConfig.AMULET_ENABLED, false);
        ServerPlayer switchedOff = linked("Yul", 0, EnigmaticItems.ELDRITCH_AMULET);
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(switchedOff, source));
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(switchedOff, source)));
    }

    @Test
    void watchedGuardTradesDebuffsForBuffs() {
        // The player wears the amulet and the ring. One golem stands at z 6 and one at z -6, and
        // only the first gets the trade.
        ServerPlayer player = linked("Zed", 3000, EnigmaticItems.ELDRITCH_AMULET, EnigmaticItems.DESOLATION_RING);
        IronGolem watched = spawn(new IronGolem(Game.LEVEL), 3000, 6);
        IronGolem behind = spawn(new IronGolem(Game.LEVEL), 3000, -6);
        // Offered f_19597_ at amplifier 1 for 100, the watched golem refuses it. It then holds
        // f_19600_, f_19606_ and f_19596_ in that order, and the first carries the offered 100.
        assertFalse(watched.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1)));
        assertEquals(List.of(MobEffects.f_19600_, MobEffects.f_19606_, MobEffects.f_19596_),
                watched.m_21220_().stream().map(MobEffectInstance::m_19544_).toList());
        assertEquals(100, watched.m_21220_().iterator().next().m_19557_());
        // The golem behind accepts the same effect as offered.
        assertTrue(behind.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1)));
        // Moving the player 1000 blocks away ends the watch, so the next debuff is accepted.
        player.m_6034_(4000, 64, 0);
        assertTrue(watched.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 1)));
    }
}

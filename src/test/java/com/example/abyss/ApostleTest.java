/*
 * Checks the full-set aura, damage cap and retrace only by posting Forge events at players from
 * Game. Each outcome is read back from the cancel flag, the edited block list or m_21223_. The
 * level's game time is set before each post, so rules tied to gaps see exact tick distances.
 */
package com.example.abyss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.abyss.config.AbyssServerConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The aura, the damage cap and the health retrace. */
class ApostleTest {

    @AfterEach
    void restore() {
        Game.restoreConfig();
    }

    /**
     * Places a full-set wearer at the given x and sets m_21153_ from m_21233_, so every wearer
     * starts from the same value.
     */
    private static ServerPlayer wearerAt(String name, double x) {
        ServerPlayer player = Game.wearFullSet(Game.player(name));
        player.m_6034_(x, 64, 0);
        player.m_21153_(player.m_21233_());
        return player;
    }

    /**
     * Returns a mutable copy of the positions after the Detonate post, because protection shows as
     * positions removed from that list; List.of on its own would reject removal.
     */
    private static List<BlockPos> detonate(BlockPos... blocks) {
        List<BlockPos> affected = new ArrayList<>(List.of(blocks));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(Game.LEVEL, affected));
        return affected;
    }

    @Test
    void auraProtectsBlocksAroundAWearer() {
        wearerAt("Mara", 1000);
        BlockPos near = new BlockPos(1005, 64, 0);
        BlockPos far = new BlockPos(1100, 64, 0);
        // The wearer stands at x 1000, so near is 5 blocks off and far 100; only far is left in
        // the list.
        assertEquals(List.of(far), detonate(near, far));

        ServerPlayer breaker = Game.player("Ned");
        // post returns true when a listener cancelled the event, so near is blocked for a
        // non-creative breaker, while far, and near for a creative breaker, are not.
        assertTrue(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(Game.LEVEL, near, breaker)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(Game.LEVEL, far, breaker)));
        breaker.creative = true;
        assertFalse(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(Game.LEVEL, near, breaker)));
        ZombifiedPiglin mob = new ZombifiedPiglin(Game.LEVEL);
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingDestroyBlockEvent(mob, near)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingDestroyBlockEvent(mob, far)));

        Game.set(AbyssServerConfig.AURA_ENABLED, false);
        assertEquals(2, detonate(near, far).size());
        // The aura is restored first, so the last check shows that mob protection also depends on
        // SET_EFFECTS_ENABLED.
        Game.restoreConfig();
        Game.set(AbyssServerConfig.SET_EFFECTS_ENABLED, false);
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingDestroyBlockEvent(mob, near)));
    }

    /**
     * Returns what landed after listeners ran: 0 if the event was cancelled, otherwise the
     * possibly reduced amount, which is also taken off through m_21153_.
     */
    private static float hit(LivingEntity entity, long time, float amount) {
        Game.LEVEL.setGameTime(time);
        LivingDamageEvent event = new LivingDamageEvent(entity, new DamageSource(DamageTypes.f_268566_, null, null), amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return 0;
        entity.m_21153_(entity.m_21223_() - event.getAmount());
        return event.getAmount();
    }

    @Test
    void capLimitsEachHitAndDampensHitsInsideTheWindow() {
        ServerPlayer wearer = wearerAt("Oda", 0);
        // Traced: 100 at tick 5000 lands as 20, the same hit one tick later as 0, and 15 ticks
        // after the first as 10.
        assertEquals(20.0F, hit(wearer, 5000, 100));
        assertEquals(0.0F, hit(wearer, 5001, 100));
        assertEquals(10.0F, hit(wearer, 5015, 100), 1e-4);
        assertEquals(3.0F, hit(wearer, 5100, 3));
        // m_21153_ is reset to 40 before each effect case; the expected results are 22 with
        // f_19613_ and 11 once f_19600_ is added.
        wearer.m_21153_(40);
        wearer.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
        assertEquals(22.0F, hit(wearer, 5200, 100), 1e-4);
        wearer.m_21153_(40);
        wearer.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 0));
        assertEquals(11.0F, hit(wearer, 5300, 100), 1e-4);
        assertEquals(100.0F, hit(Game.player("Pia"), 5300, 100));
        Game.set(AbyssServerConfig.CAP_ENABLED, false);
        // With the cap off, a hit one tick after the last lands whole, so window damping is
        // switched off by the same flag.
        assertEquals(30.0F, hit(wearer, 5301, 30));
    }

    private static void tick(LivingEntity entity, long time) {
        Game.LEVEL.setGameTime(time);
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(entity));
    }

    @Test
    void retraceRestoresLostHealthLessEachTimeUntilIdleHalvesTheCount() {
        ServerPlayer wearer = wearerAt("Quin", 0);
        // Traced: each hit of 10 is followed by a tick 100 later; the first brings m_21223_ back
        // to 40, the second only to 38, so 8 of 10.
        tick(wearer, 10000);
        hit(wearer, 10100, 10);
        tick(wearer, 10200);
        assertEquals(40.0F, wearer.m_21223_(), 1e-4);
        hit(wearer, 10300, 10);
        tick(wearer, 10400);
        assertEquals(38.0F, wearer.m_21223_(), 1e-4);
        // After a 600-tick gap the next hit again recovers 8, ending at 36.
        tick(wearer, 11000);
        hit(wearer, 11100, 10);
        tick(wearer, 11200);
        assertEquals(36.0F, wearer.m_21223_(), 1e-4);

        Game.set(AbyssServerConfig.RETRACE_ENABLED, false);
        hit(wearer, 11300, 10);
        tick(wearer, 11400);
        tick(wearer, 11600);
        // With retrace off nothing comes back: 36 minus 10 leaves 26.
        assertEquals(26.0F, wearer.m_21223_(), 1e-4);
    }
}

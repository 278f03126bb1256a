package com.example.abyss.event;

import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.item.AbyssArmorItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Desolation aura, damage cap, and health retrace for the Abyss Apostle.
 * All three systems are independently switchable via {@code AbyssServerConfig}:
 *   capEnabled          → the per-hit "big hit slower" throttle.
 *   auraEnabled         → the explosion / block-break / mob block-destruction protection.
 *   retraceEnabled      → the tick-based full-set health retrace.
 *
 * If the whole armor is REMOVED all three systems stop and all per-wearer state resets.
 */
@Mod.EventBusSubscriber(modid = "abyss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AbyssApostleHandler {

    /** Fixed values; the handlers below read their live values from the config. */
    public static final int   AURA_RADIUS           = 12;
    public static final float CAP_BASE              = 0.50f;
    public static final float CAP_PER_NEGATIVE      = 0.05f;
    public static final int   DYNAMIC_WINDOW_TICKS  = 30;
    public static final int   SNAPSHOT_INTERVAL_TICKS = 200;
    public static final float REVERT_PENALTY        = 0.20f;
    public static final int   IDLE_HALF_TICKS       = 600;

    /** Last tick the Apostle took any damage (for dynamic cap dampening). */
    private static final Map<UUID, Long> LAST_HURT_TICK = new HashMap<>();

    /**
     * Per-wearer retrace state: the last health-fraction snapshot, the tick of the next check, how
     * many heals have happened, and when that count was last halved.
     */
    private static final class SnapState {
        float pct;
        long  nextTick;
        int   revertCount;
        long  lastDecayTick;
    }

    /**
     * Keyed by entity UUID. An entry is dropped when the entity stops qualifying as the Apostle,
     * when retrace is off, or on death.
     */
    private static final Map<UUID, SnapState> SNAP_STATE = new HashMap<>();

    private AbyssApostleHandler() {}

    private static float currentHealthFraction(LivingEntity entity) {
        float max = entity.m_21233_();
        // A non-positive max yields 0 rather than a division by zero or NaN.
        return (max <= 0) ? 0f : entity.m_21223_() / max;
    }

    private static void clearApostleState(UUID id) {
        LAST_HURT_TICK.remove(id);
        SNAP_STATE.remove(id);
    }

    /** Live "is this entity the Apostle" check: a living that currently wears the FULL Abyss set. */
    public static boolean isApostle(LivingEntity entity) {
        // Entities whose level has f_46443_ set are never treated as the Apostle, so the state
        // maps are only touched when that flag is clear.
        if (entity == null || entity.m_9236_().f_46443_) return false;
        return entity.m_6084_() && AbyssArmorItem.isWearingFullSet(entity);
    }

    /** Same check, usable as an entity predicate for nearby searches. */
    private static boolean apostlePredicate(LivingEntity entity) {
        // Skips the level flag check because hasApostleNearby has already done it.
        return entity.m_6084_() && AbyssArmorItem.isWearingFullSet(entity);
    }

    /** True if any living entity wearing the full set is within the aura radius of {@code pos}. */
    private static boolean hasApostleNearby(Level level, BlockPos pos) {
        if (level == null || level.f_46443_) return false;
        // Grows the one-block box by the live radius in every direction, so the area is a cube,
        // not a sphere. A radius of 12 gives 25 blocks per side.
        AABB box = new AABB(pos).m_82400_(AbyssServerConfig.auraRadius());
        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, box, AbyssApostleHandler::apostlePredicate);
        return !nearby.isEmpty();
    }

    // ── explosions (TNT included — it arrives as Detonate) ──────────────
    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        if (level.f_46443_) return;
        if (!AbyssServerConfig.auraEnabled()) return;

        List<BlockPos> toBlow = event.getAffectedBlocks();
        if (toBlow.isEmpty()) return;

        // Edits the event's list in place, so only blocks near a wearer survive. This runs one
        // entity search per affected block, so cost grows with blast size.
        toBlow.removeIf(pos -> hasApostleNearby(level, pos));
    }

    // ── player block breaking ───────────────────────────────────────────
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (player == null || player.m_9236_().f_46443_) return;
        if (!AbyssServerConfig.auraEnabled()) return;
        // The wearer, and players for whom m_7500_ is true, may still break blocks inside the
        // aura.
        if (isApostle(player)) return;
        if (player.m_7500_()) return;
        if (hasApostleNearby(player.m_9236_(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    // ── block destruction by living entities ────────────────────────────
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingDestroyBlock(LivingDestroyBlockEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().f_46443_) return;
        if (!AbyssServerConfig.auraEnabled()) return;
        if (isApostle(entity)) return;
        if (hasApostleNearby(entity.m_9236_(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    // ── damage cap ──────────────────────────────────────────────────────

    /**
     * Self-contained cap read: fraction of max health the Apostle may take per hit, read from the LIVE
     * counts of non-beneficial and beneficial effects on the wearer.
     */
    public static float currentCapFraction(LivingEntity entity) {
        // A null entity falls back to the base fraction without counting effects.
        if (entity == null) return AbyssServerConfig.capBase();
        int negative = 0;
        int positive = 0;
        for (MobEffectInstance inst : entity.m_21220_()) {
            // Any effect for which m_19486_ is false counts as negative.
            if (inst.m_19544_().m_19486_()) positive++;
            else negative++;
        }
        return damageCapFraction(negative, positive);
    }

    /**
     * Fraction of max health a single hit may deal.
     * Returns 1.0 when the cap system is disabled (no effective limit).
     */
    public static float damageCapFraction(int harmfulNegativeCount, int positiveEffectCount) {
        if (!AbyssServerConfig.capEnabled()) return 1.0f;
        // With base 0.50 and 0.05 per negative, 2 negatives and 1 positive give (0.50 + 0.10) / 2
        // = 0.30. The result is not clamped: 10 negatives and no positives reach 1.0.
        return (AbyssServerConfig.capBase() + harmfulNegativeCount * AbyssServerConfig.capPerNegative())
                / (1.0f + positiveEffectCount);
    }

    /**
     * LOW priority, so this sees the amount after higher-priority listeners have changed it.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().f_46443_) return;
        UUID id = entity.m_20148_();

        // Taking off any piece resets throttle and retrace state on the next hit.
        if (!isApostle(entity)) {
            clearApostleState(id);
            return;
        }

        float amount = event.getAmount();
        // Zero or negative hits leave LAST_HURT_TICK untouched.
        if (amount <= 0) return;
        if (!AbyssServerConfig.capEnabled()) return;   // disabled → hits are uncapped

        int windowTicks = AbyssServerConfig.capWindowTicks();
        // The cap is applied before window scaling, so the final amount never exceeds it.
        float cap = entity.m_21233_() * currentCapFraction(entity);
        if (amount > cap) amount = cap;

        long now = entity.m_9236_().m_46467_();
        Long lastHurt = LAST_HURT_TICK.get(id);
        if (lastHurt != null) {
            long elapsed = now - lastHurt;
            // Hits on the same or the next tick are cancelled without updating LAST_HURT_TICK. For
            // hits every tick from t, t+1 is cancelled and t+2 passes scaled by 2/30.
            if (elapsed <= 1) {
                event.setCanceled(true);
                return;
            }
            if (elapsed < windowTicks) {
                // With a 30-tick window, a hit 15 ticks after the last one deals half.
                amount *= (float) elapsed / windowTicks;
            }
        }
        // Only hits that get through restart the window.
        LAST_HURT_TICK.put(id, now);

        if (amount < 0) amount = 0;
        event.setAmount(amount);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().f_46443_) return;
        // Clears state on any death, whether or not the entity wore the set.
        clearApostleState(entity.m_20148_());
    }

    // ── health retrace ──────────────────────────────────────────────────

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().f_46443_) return;
        UUID id = entity.m_20148_();

        if (!isApostle(entity)) {
            clearApostleState(id);
            return;
        }

        // retrace disabled → drop state and stop auto-heal entirely
        if (!AbyssServerConfig.retraceEnabled()) {
            // LAST_HURT_TICK is kept, so the damage throttle still works without retrace.
            SNAP_STATE.remove(id);
            return;
        }

        long now = entity.m_9236_().m_46467_();
        int intervalTicks  = AbyssServerConfig.retraceIntervalTicks();
        int idleHalfTicks  = AbyssServerConfig.retraceIdleHalfTicks();
        float revertPenalty = AbyssServerConfig.retraceRevertPenalty();

        SnapState st = SNAP_STATE.get(id);
        // The first tick only takes a snapshot, so the earliest heal comes one interval later.
        if (st == null) {
            st = new SnapState();
            st.pct = currentHealthFraction(entity);
            st.nextTick = now + intervalTicks;
            SNAP_STATE.put(id, st);
            return;
        }

        if (st.revertCount > 0) {
            // Long.MIN_VALUE means never hurt. The max with lastDecayTick (0 or later) keeps now -
            // baseline from overflowing.
            long lastHurt = LAST_HURT_TICK.getOrDefault(id, Long.MIN_VALUE);
            long baseline = Math.max(lastHurt, st.lastDecayTick);
            if (now - baseline >= idleHalfTicks) {
                // Each halving needs a fresh idle period, since lastDecayTick moves to now: 3
                // becomes 1, then 0.
                st.revertCount /= 2;
                st.lastDecayTick = now;
            }
        }

        if (now < st.nextTick) return;

        float currentPct = currentHealthFraction(entity);
        float snapPct = st.pct;

        if (currentPct < snapPct) {
            // With penalty 0.20: no earlier heals restore fully, 1 restores 80%, and 5 or more
            // give no heal and stop the count growing.
            float healFactor = 1.0f - st.revertCount * revertPenalty;
            if (healFactor > 0) {
                // Snapshot 0.8, current 0.4, factor 0.8 gives 0.4 + 0.4 × 0.8 = 0.72.
                float targetPct = currentPct + (snapPct - currentPct) * healFactor;
                entity.m_21153_(targetPct * entity.m_21233_());
                currentPct = targetPct;
                st.revertCount++;
            }
        }

        // The snapshot moves every interval, even when health rose, so a heal reaches back at most
        // one interval.
        st.pct = currentPct;
        st.nextTick = now + intervalTicks;
    }
}

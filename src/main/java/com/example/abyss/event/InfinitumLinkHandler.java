package com.example.abyss.event;

import com.aizistral.enigmaticlegacy.config.OmniconfigHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.item.AbyssArmorItem;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Infinitum's link with the Abyss armour set.
 *
 * <p>A melee hit from a player wearing the full Abyss set with the
 * Infinitum in the main hand wounds the victim: its beneficial effects are
 * removed, and for {@link AbyssServerConfig#infinitumWoundSeconds()} seconds
 * of wall clock time it cannot heal or receive beneficial effects. Against
 * an {@link Enemy} that is neither a boss nor a player the damage is also
 * multiplied by {@link AbyssServerConfig#infinitumBonusMultiplier()}.
 *
 * <p>Wound deadlines live in a concurrent map keyed by {@link UUID}; expired
 * entries are swept at the end of every server tick.
 */
@Mod.EventBusSubscriber(modid = "abyss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InfinitumLinkHandler {

    /**
     * Wounded entity UUID -> wall-clock deadline in milliseconds.
     */
    private static final Map<UUID, Long> WOUND_UNTIL = new ConcurrentHashMap<>();

    private InfinitumLinkHandler() {
    }

    /**
     * True if the player wears the full Abyss set and holds the Infinitum in
     * the main hand.
     */
    private static boolean isLinkedAttack(Player player) {
        return player != null
                && AbyssArmorItem.isWearingFullSet(player)
                && player.m_21205_().m_41720_() == EnigmaticItems.THE_INFINITUM;
    }

    // ---------------------------------------------------------------------
    // Outgoing: linked Infinitum swing applies the bonus and the wound
    // ---------------------------------------------------------------------

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onInfinitumHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim == null || victim.m_9236_().f_46443_) return;

        DamageSource source = event.getSource();
        if (!source.m_276093_(DamageTypes.f_268464_)) return;

        Entity direct = source.m_7640_();
        if (!(direct instanceof Player player) || player == victim) return;

        if (!AbyssServerConfig.infinitumEnabled()) return;
        if (!isLinkedAttack(player)) return;

        woundVictim(victim);

        // Bonus damage only against enemies that are neither bosses nor players.
        if (victim instanceof Enemy && !OmniconfigHandler.isBossOrPlayer(victim)) {
            event.setAmount(event.getAmount() * AbyssServerConfig.infinitumBonusMultiplier());
        }
    }

    // ---------------------------------------------------------------------
    // Incoming: beneficial effects are denied while wounded
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity target = event.getEntity();
        if (target == null || target.m_9236_().f_46443_) return;
        if (!isWounded(target)) return;

        MobEffectInstance inst = event.getEffectInstance();
        if (inst != null && inst.m_19544_().m_19486_()) {
            event.setResult(Event.Result.DENY);
        }
    }

    // ---------------------------------------------------------------------
    // Heal block for wounded targets
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        LivingEntity target = event.getEntity();
        if (target == null || target.m_9236_().f_46443_) return;
        if (isWounded(target)) {
            event.setCanceled(true);
        }
    }

    // ---------------------------------------------------------------------
    // Death cleanup
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().f_46443_) return;
        // A dead entity's wound no longer matters.
        WOUND_UNTIL.remove(entity.m_20148_());
    }

    // ---------------------------------------------------------------------
    // Periodic sweep of expired wounds, skipped while the map is empty.
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (WOUND_UNTIL.isEmpty()) return;
        long now = System.currentTimeMillis();
        WOUND_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
    }

    // ---------------------------------------------------------------------
    // helpers
    // ---------------------------------------------------------------------

    private static void woundVictim(LivingEntity victim) {
        for (MobEffectInstance inst : new ArrayList<>(victim.m_21220_())) {
            if (inst.m_19544_().m_19486_()) {
                victim.m_21195_(inst.m_19544_());
            }
        }
        // Stamp the deadline while sweeping any expired entries inline.
        long now = System.currentTimeMillis();
        WOUND_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        WOUND_UNTIL.put(victim.m_20148_(), now + (long) (AbyssServerConfig.infinitumWoundSeconds() * 1000.0));
    }

    private static boolean isWounded(LivingEntity entity) {
        Long until = WOUND_UNTIL.get(entity.m_20148_());
        if (until == null) return false;
        if (until <= System.currentTimeMillis()) {
            WOUND_UNTIL.remove(entity.m_20148_());
            return false;
        }
        return true;
    }
}

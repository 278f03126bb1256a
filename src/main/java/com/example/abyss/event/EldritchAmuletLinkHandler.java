package com.example.abyss.event;

import com.aizistral.enigmaticlegacy.entities.PermanentItemEntity;
import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.item.AbyssArmorItem;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Eldritch Amulet's link with the Abyss armour set.
 *
 * <p><b>Loss prevention.</b> When a linked player dies, their item drops,
 * experience drop and soul crystal entity are cancelled, and the lost
 * crystal count and experience are carried over to the respawned player.
 *
 * <p><b>Gaze trade.</b> When a mob the Desolation Ring neutralizes is
 * observed by a player linked with both the amulet and the ring, certain
 * debuffs applied to it are denied and replaced by buffs of the same
 * duration and amplifier.
 */
@Mod.EventBusSubscriber(modid = "abyss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EldritchAmuletLinkHandler {

    // ---------------------------------------------------------------------
    // Lost crystal count recorded at death, keyed by player UUID, so
    // onPlayerClone can restore it on the respawned player instance.
    // ---------------------------------------------------------------------

    private static final Map<UUID, Integer> LINKED_DEATHS = new ConcurrentHashMap<>();

    private EldritchAmuletLinkHandler() {
    }

    // ---------------------------------------------------------------------
    // Shared predicate
    // ---------------------------------------------------------------------

    /**
     * A player is "linked" when they wear the full Abyss set AND a curio
     * slot holds the Eldritch Amulet.
     */
    public static boolean isLinked(Player player) {
        // A null player gives false. The armour is checked first, so the curio lookup only happens
        // for players who wear the full set.
        if (player == null) return false;
        return AbyssArmorItem.isWearingFullSet(player)
                && SuperpositionHandler.hasCurio(player, EnigmaticItems.ELDRITCH_AMULET);
    }

    // ---------------------------------------------------------------------
    // Loss prevention
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        if (!AbyssServerConfig.amuletEnabled()) return;
        if (!isLinked(player)) return;

        // LivingDeathEvent fires before the drop events, so onDrops, onExperienceDrop and
        // onEntityJoinLevel find this entry for the same death. The entry stays until clone or
        // logout.
        LINKED_DEATHS.put(player.m_20148_(), EnigmaticItems.SOUL_CRYSTAL.getLostCrystals(player));
    }

    /** Cancels the item drops of a linked player's recorded death. */
    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        if (!AbyssServerConfig.amuletEnabled()) return;
        // The stored entry decides here, not the current link state. Armour and amulet are only
        // checked at death.
        if (!LINKED_DEATHS.containsKey(player.m_20148_())) return;
        event.setCanceled(true);
    }

    /** Cancels the experience drop of a linked player's recorded death. */
    @SubscribeEvent
    public static void onExperienceDrop(LivingExperienceDropEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        if (!AbyssServerConfig.amuletEnabled()) return;
        if (!LINKED_DEATHS.containsKey(player.m_20148_())) return;
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Cancelling the join stops the soul crystal entity from appearing for a recorded death. A
        // crystal with no owner spawns as usual.
        if (!(event.getEntity() instanceof PermanentItemEntity entity)) return;
        if (entity.m_9236_().f_46443_) return;
        if (!AbyssServerConfig.amuletEnabled()) return;
        if (!entity.getItem().m_150930_(EnigmaticItems.SOUL_CRYSTAL)) return;

        UUID owner = entity.getOwnerId();
        if (owner == null) return;
        if (!LINKED_DEATHS.containsKey(owner)) return;
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only a clone caused by death carries anything over. Other clones return here.
        if (!event.isWasDeath()) return;

        ServerPlayer newP = toServerPlayer(event.getEntity());
        ServerPlayer oldP = toServerPlayer(event.getOriginal());
        if (newP == null || oldP == null) return;

        // The entry is removed before the config check, so it is cleared on respawn even if the
        // feature was switched off after death. A clone without a ServerPlayer returns earlier and
        // leaves the entry for logout to remove.
        Integer lostCrystals = LINKED_DEATHS.remove(oldP.m_20148_());
        if (lostCrystals == null) return;
        if (!AbyssServerConfig.amuletEnabled()) return;

        // Carry the lost crystal count and experience over to the
        // respawned player.
        EnigmaticItems.SOUL_CRYSTAL.setLostCrystals(newP, lostCrystals);
        // These three fields are copied straight from the old instance and replace whatever the
        // new one started with.
        newP.f_36078_ = oldP.f_36078_;
        newP.f_36079_ = oldP.f_36079_;
        newP.f_36080_ = oldP.f_36080_;
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // This drops an entry whose death never reached a respawn clone. Otherwise a later,
        // unlinked death would still have its drops cancelled.
        Player player = event.getEntity();
        if (player != null) {
            LINKED_DEATHS.remove(player.m_20148_());
        }
    }

    private static ServerPlayer toServerPlayer(Player p) {
        return p instanceof ServerPlayer sp ? sp : null;
    }

    // ---------------------------------------------------------------------
    // Gaze trade — debuff trio is denied and replaced by buffs when a
    // linked player has the mob in view.
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity target = event.getEntity();
        if (target == null || target.m_9236_().f_46443_) return;
        if (!AbyssServerConfig.amuletEnabled()) return;

        MobEffectInstance inst = event.getEffectInstance();
        if (inst == null) return;

        MobEffect effect = inst.m_19544_();
        // Only these three effects are handled. None of the three effects added below is among
        // them, so if adding them reaches this handler again it returns here.
        if (effect != MobEffects.f_19597_
                && effect != MobEffects.f_19613_
                && effect != MobEffects.f_19599_) return;

        // Only the mobs the Desolation Ring neutralizes are affected.
        if (!DesolationLinkHandler.isNeutralizedMob(target)) return;

        // This check runs last because it scans every linked player in the level.
        if (!isGazedByLinkedPlayer(target)) return;

        // DENY blocks the original effect. Each replacement keeps its duration and amplifier, so
        // amplifier 1 for 200 ticks gives three effects at amplifier 1 for 200 ticks.
        event.setResult(Event.Result.DENY);

        int amp = inst.m_19564_();
        int dur = inst.m_19557_();
        target.m_7292_(new MobEffectInstance(MobEffects.f_19600_, dur, amp));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19606_, dur, amp));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, amp));
    }

    /**
     * True if any player in the target's level who is linked with both the
     * amulet and the Desolation Ring currently observes the target.
     */
    private static boolean isGazedByLinkedPlayer(LivingEntity target) {
        if (!(target.m_9236_() instanceof ServerLevel level)) return false;

        // The filter already applies the full armour, amulet and ring test, so only matching
        // players get the observation query.
        for (ServerPlayer player : level.m_8795_(EldritchAmuletLinkHandler::isLinkedWithDesolation)) {
            if (player.m_9236_().f_46443_) continue;
            List<LivingEntity> observed = SuperpositionHandler.getObservedEntities(
                    player, player.m_9236_(),
                    3.0F, 128, false
            );
            // The first player who observes the target ends the scan.
            if (observed.contains(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linked predicate that additionally requires the Desolation Ring in a
     * curio slot.
     */
    public static boolean isLinkedWithDesolation(Player player) {
        // This reuses isLinked, so its null and armour checks apply here too.
        return player != null
                && isLinked(player)
                && SuperpositionHandler.hasCurio(player, EnigmaticItems.DESOLATION_RING);
    }

}

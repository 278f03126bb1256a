package com.example.abyss.event;

import com.aizistral.enigmaticlegacy.handlers.EnigmaticEventHandler;
import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.item.AbyssArmorItem;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Desolation Ring link with the Abyss armour set, server side.
 *
 * <p>While a player wears the full Abyss set together with the Desolation
 * Ring, piglins, zombified piglins, iron golems and endermen are kept from
 * targeting or damaging them. Nearby mobs of those kinds instead turn on
 * whoever attacks the linked player, and on whatever the linked player
 * attacks.
 */
@Mod.EventBusSubscriber(modid = "abyss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DesolationLinkHandler {

    private static final double LINK_RADIUS = 32.0;

    private DesolationLinkHandler() {
    }

    /**
     * Builds an axis-aligned cube centred on the player that reaches r along each axis, so its
     * corners lie about 1.73 r away. With r = 32 each side spans 64 blocks. The radius is read
     * from config on every call.
     */
    private static AABB linkBox(Player player) {
        double r = AbyssServerConfig.desolationLinkRadius();
        return new AABB(player.m_20185_() - r, player.m_20186_() - r, player.m_20189_() - r,
                player.m_20185_() + r, player.m_20186_() + r, player.m_20189_() + r);
    }

    /**
     * True if the player is wearing a full Abyss set AND carrying the
     * Desolation Ring in a curio slot.
     */
    public static boolean isLinked(Player player) {
        // A null player gives false, so callers can pass a player that failed to resolve.
        if (player == null) return false;
        if (!SuperpositionHandler.hasCurio(player, EnigmaticItems.DESOLATION_RING)) return false;
        return AbyssArmorItem.isWearingFullSet(player);
    }

    /** Set of entity classes the Desolation Ring actively neutralizes. */
    public static boolean isNeutralizedMob(Entity entity) {
        // ZombifiedPiglin is listed on its own because it extends Zombie, not AbstractPiglin.
        return entity instanceof AbstractPiglin
                || entity instanceof ZombifiedPiglin
                || entity instanceof IronGolem
                || entity instanceof EnderMan;
    }

    // ---------------------------------------------------------------------
    // Status muting — server-side tick loop
    // ---------------------------------------------------------------------

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // This runs at lowest priority, so it acts after other subscribers have handled the same
        // tick. Only players get past this point, and each linked player scans the box on every
        // tick, so the cost grows with the configured radius.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        if (!AbyssServerConfig.desolationEnabled()) return;
        if (!isLinked(player)) return;

        // Drop this player's entry from the Desolation box map every tick
        // while linked.
        EnigmaticEventHandler.DESOLATION_BOXES.remove(player);

        // Clear any watched mob in range that is still targeting the player.
        AABB box = linkBox(player);
        List<Mob> nearby = player.m_9236_().m_45976_(Mob.class, box);
        for (Mob mob : nearby) {
            if (!isNeutralizedMob(mob)) {
                continue;
            }
            if (mob.m_5448_() == player) {
                mob.m_6710_(null);
            } else if (mob instanceof EnderMan enderman
                    && enderman.m_32531_()
                    && mob.m_5448_() == null) {
                mob.m_6710_(null);
            }
        }
    }

    // ---------------------------------------------------------------------
    // Target acquisition redirection — keep the linked wearer non-angry
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onTargetChange(LivingChangeTargetEvent event) {
        // The config and link checks come after the player check, so a mob picking a non-player
        // target returns at the first step.
        if (!(event.getNewTarget() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        LivingEntity mob = event.getEntity();
        if (!AbyssServerConfig.desolationEnabled()) return;
        if (!isLinked(player) || !isNeutralizedMob(mob)) return;

        if (event.getTargetType() == LivingChangeTargetEvent.LivingTargetType.BEHAVIOR_TARGET) {
            // Brain-driven target: cancel the change outright.
            event.setCanceled(true);
        } else {
            // Goal-driven target: replace it with no target.
            event.setNewTarget(null);
            if (mob instanceof EnderMan enderman) {
                enderman.m_6710_(null);
            }
        }
    }

    // ---------------------------------------------------------------------
    // Retaliation hook — linked player takes a hit
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        if (!AbyssServerConfig.desolationEnabled()) return;
        if (!isLinked(player)) return;

        DamageSource source = event.getSource();
        // The attacker can be null for damage with no entity behind it. The instanceof test then
        // fails, so that damage is never cancelled.
        Entity attacker = source.m_7639_();

        // Neutralize watchlist mobs, or their projectiles, so they do not damage the linked wearer.
        if (isNeutralizedMob(attacker)) {
            event.setCanceled(true);
            // Still fall through: nearby watched mobs are turned on the
            // attacker by the redirection below.
        }

        // This step reads the direct entity and follows a projectile to its owner, unlike the
        // check above. A projectile with no living owner yields null, so nothing is redirected.
        // Redirection still runs after a cancelled hit.
        LivingEntity aggressor = attackerFrom(source);
        if (aggressor != null) {
            redirectHostility(player, aggressor);
        }
    }

    // ---------------------------------------------------------------------
    // Player counter-attack — nearby watched mobs turn on the victim
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerAttack(LivingAttackEvent event) {
        // This covers direct hits by a player and projectiles owned by a player. Any other source
        // returns here.
        Player player = toPlayer(event.getSource());
        if (player == null) return;
        if (player.m_9236_().f_46443_) return;
        if (!AbyssServerConfig.desolationEnabled()) return;
        if (!isLinked(player)) return;

        LivingEntity victim = event.getEntity();
        // Self-inflicted hits and victims that fail the check are skipped, so nearby mobs are
        // never turned on the wearer.
        if (victim == player || !victim.m_6084_()) return;
        redirectHostility(player, victim);
    }

    // ---------------------------------------------------------------------
    // helpers
    // ---------------------------------------------------------------------

    /** Resolves the player behind a damage source, directly or as a projectile's owner. */
    private static Player toPlayer(DamageSource source) {
        Entity e = source.m_7639_();
        if (e instanceof Player p) {
            return p;
        }
        if (e instanceof Projectile projectile && projectile.m_19749_() instanceof Player owner) {
            return owner;
        }
        return null;
    }

    /** Resolves the living attacker from the direct entity, following projectiles to their owner. */
    private static LivingEntity attackerFrom(DamageSource source) {
        Entity direct = source.m_7640_();
        if (direct instanceof Projectile projectile) {
            return projectile.m_19749_() instanceof LivingEntity living ? living : null;
        }
        return direct instanceof LivingEntity living ? living : null;
    }

    /**
     * Pushes watchlist mobs near the linked player, other than {@code target}
     * itself, to target {@code target}. Zombified piglins also record it as
     * their last attacker.
     */
    private static void redirectHostility(Player player, LivingEntity target) {
        // This guard makes sure the wearer can never end up as the redirected target.
        if (target == player || target.m_21224_()) return;
        AABB box = linkBox(player);
        List<Mob> nearby = player.m_9236_().m_45976_(Mob.class, box);
        for (Mob mob : nearby) {
            // Skipping the target keeps an attacking watched mob from being told to target itself.
            if (!isNeutralizedMob(mob) || mob == target || !mob.m_6084_()) continue;
            mob.m_6710_(target);
            if (mob instanceof ZombifiedPiglin) {
                mob.m_6703_(target);
            }
        }
    }
}

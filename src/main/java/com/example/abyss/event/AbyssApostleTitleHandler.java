package com.example.abyss.event;

import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.util.AbyssApostleTitle;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server side of the apostle title: while the identity prefix is enabled, a full-set
 * wearer's display name (the name chat shows) starts with the apostle prefix.
 */
@Mod.EventBusSubscriber(modid = "abyss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AbyssApostleTitleHandler {

    private AbyssApostleTitleHandler() {
    }

    @SubscribeEvent
    public static void onNameFormat(PlayerEvent.NameFormat event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        if (!AbyssServerConfig.prefixEnabled() || !AbyssApostleTitle.isPrefixActive(player)) return;
        event.setDisplayname(AbyssApostleTitle.prefixed(event.getDisplayname()));
    }

    /** Formats the name again whenever a player's equipment changes, so the prefix follows the set. */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getEntity() instanceof Player player && !player.m_9236_().f_46443_) {
            player.refreshDisplayName();
        }
    }
}

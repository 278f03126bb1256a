package com.example.abyss.event;

import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.item.AbyssArmorItem;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Eldritch Pan link with the Abyss armour set.
 *
 * <p>While a player wears the full Abyss set and holds the Eldritch Pan in
 * either hand, the Pan's cooldown is cleared every tick.
 */
@Mod.EventBusSubscriber(modid = "abyss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EldritchPanLinkHandler {

    private EldritchPanLinkHandler() {
    }

    /**
     * True if the player wears the full Abyss set and holds the Eldritch Pan
     * in the main hand or the off hand.
     */
    public static boolean isLinked(Player player) {
        if (player == null) {
            return false;
        }
        if (!AbyssArmorItem.isWearingFullSet(player)) {
            return false;
        }
        return player.m_21205_().m_150930_(EnigmaticItems.ELDRITCH_PAN)
                || player.m_21206_().m_150930_(EnigmaticItems.ELDRITCH_PAN);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        if (!AbyssServerConfig.panEnabled()) {
            return;
        }
        if (!isLinked(player)) {
            return;
        }

        // Linked wearers use the Pan without cooldown.
        if (player.m_36335_().m_41519_(EnigmaticItems.ELDRITCH_PAN)) {
            player.m_36335_().m_41527_(EnigmaticItems.ELDRITCH_PAN);
        }
    }
}

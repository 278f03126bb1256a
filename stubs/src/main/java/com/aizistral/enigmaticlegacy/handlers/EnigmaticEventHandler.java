// Stand-in for Enigmatic Legacy's EnigmaticEventHandler: Desolation boxes and the Insignia nameplate.
package com.aizistral.enigmaticlegacy.handlers;

import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "enigmaticlegacy")
public final class EnigmaticEventHandler {
    /** The no-spawn box around each player wearing the Desolation Ring. */
    public static final Map<Player, AABB> DESOLATION_BOXES = new WeakHashMap<>();

    private EnigmaticEventHandler() {}

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof Player player && SuperpositionHandler.hasCurio(player, EnigmaticItems.DESOLATION_RING)) {
            DESOLATION_BOXES.put(player, new AABB(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    player.m_20185_(), player.m_20186_(), player.m_20189_()).m_82400_(128));
        }
    }

    @SubscribeEvent
    public static void onNameTag(RenderNameTagEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        ItemStack insignia = SuperpositionHandler.getCurioStack(player, EnigmaticItems.INSIGNIA);
        if (insignia == null || !insignia.m_41788_()) return;
        event.setResult(Event.Result.DENY);
        SuperpositionHandler.renderInsigniaNameplate(event.getEntity(), insignia.m_41786_(), event.getPoseStack(),
                event.getMultiBufferSource(), event.getPackedLight(), event.getDispatcher(), event.getFont());
    }
}

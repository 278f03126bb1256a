/*
 * On the client, rewrites item tooltips while the local player wears the full Abyss set. Each
 * tooltip event scans the lines for fixed translation keys and swaps matches for replacement
 * components, with three config toggles gating the ring, amulet and infinitum groups separately.
 * The infinitum line is replaced and followed by two inserted lines, the last of which carries the
 * configured wound duration in gold.
 */
package com.example.abyss.event;

import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.item.AbyssArmorItem;

import java.math.BigDecimal;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyss", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class AbyssTooltipOverrides {

    private static final String KEY_R1 = "tooltip.enigmaticlegacy.desolationRing1";
    private static final String KEY_R2 = "tooltip.enigmaticlegacy.desolationRing2";
    private static final Component NEW_R1 = Component.m_237115_("tooltip.abyss.desolationRingLink1");
    private static final Component NEW_R2 = Component.m_237115_("tooltip.abyss.desolationRingLink2");

    private static final String KEY_E1 = "tooltip.enigmaticlegacy.eldritchAmulet1";
    private static final String KEY_E2 = "tooltip.enigmaticlegacy.eldritchAmulet2";
    private static final String KEY_E3 = "tooltip.enigmaticlegacy.eldritchAmulet3";
    private static final Component NEW_E1 = Component.m_237115_("tooltip.abyss.eldritchAmuletLink1");
    private static final Component NEW_E2 = Component.m_237115_("tooltip.abyss.eldritchAmuletLink2");
    private static final Component NEW_E3 = Component.m_237115_("tooltip.abyss.eldritchAmuletLink3");

    private static final String KEY_INF8 = "tooltip.enigmaticlegacy.theInfinitum8";
    private static final Component NEW_INF1 = Component.m_237115_("tooltip.enigmaticlegacy.theInfinitum8");
    private static final Component NEW_INF2 = Component.m_237115_("tooltip.abyss.infinitumLink2");

    private AbyssTooltipOverrides() {}

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // The client's local player is null outside a world, for example on menu screens, so
        // tooltips there are left untouched.
        if (player == null || !AbyssArmorItem.isWearingFullSet(player)) return;

        boolean desolation = AbyssServerConfig.desolationEnabled();
        boolean amulet     = AbyssServerConfig.amuletEnabled();
        boolean infinitum  = AbyssServerConfig.infinitumEnabled();
        // With all three toggles off, no replacement can apply, so the scan is skipped.
        if (!desolation && !amulet && !infinitum) return;

        // Rebuilt on every event rather than held static, so a changed wound duration shows up on
        // the next tooltip.
        Component woundSeconds = gold(trim(AbyssServerConfig.infinitumWoundSeconds()));
        Component newInf3 = Component.m_237110_("tooltip.abyss.infinitumLink3", woundSeconds);

        List<Component> tooltip = event.getToolTip();
        // The size is re-read on each pass, so the bound grows when lines are inserted below.
        for (int i = 0; i < tooltip.size(); i++) {
            Component line = tooltip.get(i);
            // Only translatable lines carry a key to match; literal and other lines are passed
            // over.
            if (!(line.m_214077_() instanceof TranslatableContents trans)) continue;
            String key = trans.m_237508_();

            if (KEY_R1.equals(key)) {
                if (desolation) tooltip.set(i, NEW_R1);
            } else if (KEY_R2.equals(key)) {
                if (desolation) tooltip.set(i, NEW_R2);
            } else if (KEY_E1.equals(key)) {
                if (amulet) tooltip.set(i, NEW_E1);
            } else if (KEY_E2.equals(key)) {
                if (amulet) tooltip.set(i, NEW_E2);
            } else if (KEY_E3.equals(key)) {
                if (amulet) tooltip.set(i, NEW_E3);
            } else if (KEY_INF8.equals(key)) {
                if (infinitum) {
                    tooltip.set(i, NEW_INF1);
                    tooltip.add(i + 1, NEW_INF2);
                    tooltip.add(i + 2, newInf3);
                    // Steps past the two lines just inserted so they are not examined again.
                    i += 2;
                }
            }
        }
    }

    private static Component gold(String s) {
        return Component.m_237113_(s).m_130940_(ChatFormatting.GOLD);
    }

    /**
     * Drops trailing zeros without scientific notation: 2.50 becomes "2.5", and 10.0, which
     * stripTrailingZeros turns into 1E+1, prints as "10".
     */
    private static String trim(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }
}

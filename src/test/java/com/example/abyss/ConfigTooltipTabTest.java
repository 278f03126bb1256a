/*
 * Checks player-facing text and the config plumbing. This covers item tooltips built with a null
 * player, Enigmatic Legacy lines rewritten through ItemTooltipEvent, the main creative tab, the
 * /abyss config command with its Cloth Config screen and saved files, and seeding a new world from
 * defaultconfigs. Tooltip content depends on mc.f_91074_ and Screen.shiftDown, which are reset
 * after each test together with the opened screen.
 */
package com.example.abyss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.aizistral.enigmaticlegacy.registries.EnigmaticTabs;
import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.item.ModItems;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Tooltips, the creative tab, the config and /abyss config. */
class ConfigTooltipTabTest {
    private final Minecraft mc = Minecraft.m_91087_();

    @AfterEach
    void restore() {
        Game.restoreConfig();
        Screen.shiftDown = false;
        mc.f_91074_ = null;
        mc.f_91080_ = null;
    }

    /**
     * Uses a fresh stack and a null player, so any wearer-dependent text has to come from
     * mc.f_91074_.
     */
    private static List<String> tooltip(Item item) {
        return new ItemStack(item).m_41651_(null, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    void armourTooltipShowsEnabledEffectsWithLiveValues() {
        mc.f_91074_ = Game.wearFullSet(Game.clientPlayer("Abe"));
        // Without SHIFT the helmet shows five lines, blank ones included.
        assertEquals(List.of("Armour of the Abyss Apostle", "", "Hold SHIFT for more information", "", "Only the Cursed Ones can use this"),
                tooltip(ModItems.ABYSS_HELMET.get()));
        assertEquals("A template steeped in the abyss", tooltip(ModItems.ABYSS_UPGRADE_SMITHING_TEMPLATE.get()).get(0));
        Screen.shiftDown = true;
        List<String> lines = tooltip(ModItems.ABYSS_HELMET.get());
        assertTrue(lines.contains("Aura: 12 blocks around the wearer"), lines.toString());
        assertTrue(lines.contains("Every 10 seconds, health lower than 10 seconds ago is retraced"), lines.toString());
        assertTrue(lines.contains("Current cap: 50% of max health"), lines.toString());
        // No line may start with tooltip., so every key in use has a translation.
        assertTrue(lines.stream().noneMatch(l -> l.startsWith("tooltip.")), lines.toString());
        // With f_19613_ on the viewer, the shown cap rises from 50% to 55%, matching the 22 of 40
        // that ApostleTest expects.
        mc.f_91074_.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
        assertTrue(tooltip(ModItems.ABYSS_HELMET.get()).contains("Current cap: 55% of max health"));
        Game.set(AbyssServerConfig.AURA_ENABLED, false);
        assertTrue(tooltip(ModItems.ABYSS_HELMET.get()).stream().noneMatch(l -> l.startsWith("Aura")));
        // SHIFT is still held here, yet the template shows a single line.
        assertEquals(List.of("Only the Worthy Ones can use this"), tooltip(ModItems.ABYSS_UPGRADE_SMITHING_TEMPLATE.get()));
    }

    /**
     * Posts an ItemTooltipEvent with a null player over six Enigmatic Legacy keys and returns the
     * lines as the listeners left them.
     */
    private static List<String> enigmaticLines() {
        List<Component> lines = new ArrayList<>();
        for (String key : List.of("desolationRing1", "desolationRing2", "eldritchAmulet1", "eldritchAmulet2", "eldritchAmulet3", "theInfinitum8")) {
            lines.add(Component.m_237115_("tooltip.enigmaticlegacy." + key));
        }
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(EnigmaticItems.DESOLATION_RING), null, lines, TooltipFlag.f_256752_));
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void enigmaticLinesAreReplacedForAFullSetWearer() {
        mc.f_91074_ = Game.wearFullSet(Game.clientPlayer("Bea"));
        List<String> lines = enigmaticLines();
        // A full-set viewer gets 8 lines, two more than were posted, with the listed replacements
        // at 0, 4, 5 and 7.
        assertEquals(8, lines.size());
        assertEquals("With the Abyss set: monsters spawn around you again", lines.get(0));
        assertEquals("Death keeps your soul crystals", lines.get(4));
        assertEquals("Each strike wounds the soul", lines.get(5));
        assertEquals("Struck targets cannot heal or gain beneficial effects for 10 seconds", lines.get(7));
        Game.set(AbyssServerConfig.DESOLATION_ENABLED, false);
        assertEquals("Stops monsters from spawning near you", enigmaticLines().get(0));
        mc.f_91074_ = Game.clientPlayer("Cid");
        assertEquals(6, enigmaticLines().size());
    }

    @Test
    void mainTabListsTheSetRightAfterTheAbyssalHeart() {
        List<Item> items = EnigmaticTabs.MAIN.getDisplayItems().stream().map(ItemStack::m_41720_).toList();
        // The whole tab must equal this list, so it holds exactly these six items, with the
        // abyssal heart first and the template and four pieces after it.
        assertEquals(List.of(EnigmaticItems.ABYSSAL_HEART, ModItems.ABYSS_UPGRADE_SMITHING_TEMPLATE.get(), ModItems.ABYSS_HELMET.get(),
                ModItems.ABYSS_CHESTPLATE.get(), ModItems.ABYSS_LEGGINGS.get(), ModItems.ABYSS_BOOTS.get()), items);
    }

    @Test
    void opensScreenForOpsAndSavesBothFiles() throws Exception {
        ServerPlayer op = new ServerPlayer(Game.LEVEL, "Op", 2);
        CommandSourceStack source = op.m_20203_();
        // A successful execution returns 1 and leaves the Cloth Config screen, with six
        // categories, in mc.f_91080_.
        assertEquals(1, Game.LOADER.commands.execute("abyss config", source));
        assertEquals("Opened the Abyss config screen.", source.feedback.get(0).getString());
        ConfigBuilder.ClothConfigScreen screen = assertInstanceOf(ConfigBuilder.ClothConfigScreen.class, mc.f_91080_);
        assertEquals(6, screen.categories.size());

        // Entries are found by their Chinese labels for the aura radius and the trail's master
        // switch; save writes both the world's serverconfig file and the client file.
        entry(screen, "光环半径（格）").setValue(20);
        entry(screen, "移动残像 · 整开关").setValue(false);
        screen.save();
        assertEquals(20, AbyssServerConfig.AURA_RADIUS.get());
        assertTrue(Files.readString(Game.DIR.resolve("saves/world/serverconfig/abyss-server.toml")).contains("radius = 20"));
        assertTrue(Files.readString(Game.DIR.resolve("config/abyss-client.toml")).contains("enabled = false"));
        // Both values are saved back to the defaults because these edits bypass Game.set, so
        // restoreConfig would not undo them for later tests.
        entry(screen, "光环半径（格）").setValue(12);
        entry(screen, "移动残像 · 整开关").setValue(true);
        screen.save();

        CommandSourceStack console = new CommandSourceStack(null, 4);
        // A console source without a player returns 0 with a failure message; the Guest built with
        // 0 makes execute throw CommandSyntaxException instead.
        assertEquals(0, Game.LOADER.commands.execute("abyss config", console));
        assertEquals("只有玩家才能打开配置界面。", console.failures.get(0).getString());
        assertThrows(CommandSyntaxException.class,
                () -> Game.LOADER.commands.execute("abyss config", new ServerPlayer(Game.LEVEL, "Guest", 0).m_20203_()));
    }

    @SuppressWarnings("unchecked")
    private static AbstractConfigListEntry<Object> entry(ConfigBuilder.ClothConfigScreen screen, String name) {
        return (AbstractConfigListEntry<Object>) screen.categories.stream().map(ConfigCategory::getEntries).flatMap(List::stream)
                .filter(e -> e.getFieldName().getString().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void newWorldStartsFromTheEditedSeedFile() throws Exception {
        Path seed = Game.DIR.resolve("defaultconfigs/abyss-server.toml");
        String original = Files.readString(seed);
        // Only the seed file in defaultconfigs is edited, from radius 12 to 33; a world started
        // afterwards picks that up, while the existing world keeps its own file.
        Files.writeString(seed, original.replace("radius = 12", "radius = 33"));
        try {
            Game.LOADER.startWorld("second");
            assertEquals(33, AbyssServerConfig.AURA_RADIUS.get());
        } finally {
            Files.writeString(seed, original);
            Game.LOADER.startWorld("world");
        }
        assertEquals(12, AbyssServerConfig.AURA_RADIUS.get());
        try (Stream<Path> worlds = Files.list(Game.DIR.resolve("saves"))) {
            // Two worlds now exist under saves, and the first world's file never received 33.
            assertEquals(2, worlds.count());
        }
        assertFalse(Files.readString(Game.DIR.resolve("saves/world/serverconfig/abyss-server.toml")).contains("radius = 33"));
    }
}

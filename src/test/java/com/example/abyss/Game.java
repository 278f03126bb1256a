/*
 * Starts the shared test game once, in the static initializer, when the class is first used: it
 * wipes the test-run directory, loads the mod and starts a world named world. The helpers build
 * server and client players and dress them in the set. set and restoreConfig work as a pair, so
 * tests can change config values and have them put back.
 */
package com.example.abyss;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.example.abyss.item.ModItems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;

/** The game the tests play in: the mod loaded once by the loader, and one started world. */
public final class Game {
    public static final Path DIR = Path.of("test-run").toAbsolutePath();
    public static final ModLoader LOADER;
    public static final ServerLevel LEVEL;
    /**
     * Holds the value each entry had before its first change in the current test.
     */
    private static final Map<ForgeConfigSpec.ConfigValue<Object>, Object> CHANGED = new HashMap<>();

    static {
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.walk(DIR)) {
                // Reverse order deletes children before their directories, so each directory is
                // empty when its own delete runs; the results of delete are ignored.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        LOADER = ModLoader.load(DIR);
        // LEVEL is the world started here; later startWorld calls do not reassign it.
        LEVEL = LOADER.startWorld("world");
    }

    private Game() {}

    /** Sets a config value until {@link #restoreConfig()}. */
    @SuppressWarnings("unchecked")
    public static <T> void set(ForgeConfigSpec.ConfigValue<T> entry, T value) {
        // putIfAbsent keeps the first original, so an entry set twice is still restored to its
        // value from before the first set.
        CHANGED.putIfAbsent((ForgeConfigSpec.ConfigValue<Object>) entry, entry.get());
        entry.set(value);
    }

    public static void restoreConfig() {
        // Writes each remembered value back and forgets it, so a second call does nothing.
        CHANGED.forEach(ForgeConfigSpec.ConfigValue::set);
        CHANGED.clear();
    }

    /** A player in the world, cursed and worthy, at the origin. */
    public static ServerPlayer player(String name) {
        ServerPlayer player = new ServerPlayer(LEVEL, name, 0);
        // Every player gets the cursed ring and WORTHY membership; tests that need an unworthy
        // player remove that membership afterwards.
        SuperpositionHandler.equipCurio(player, new ItemStack(EnigmaticItems.CURSED_RING));
        SuperpositionHandler.WORTHY.add(player.m_20148_());
        LEVEL.m_7967_(player);
        return player;
    }

    /** A player as the client sees it. */
    public static LocalPlayer clientPlayer(String name) {
        return new LocalPlayer(Minecraft.m_91087_().f_91073_, name);
    }

    /** Puts the four Abyss pieces on. */
    public static <T extends LivingEntity> T wearFullSet(T entity) {
        entity.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.ABYSS_HELMET.get()));
        entity.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.ABYSS_CHESTPLATE.get()));
        entity.m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.ABYSS_LEGGINGS.get()));
        entity.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.ABYSS_BOOTS.get()));
        return entity;
    }
}

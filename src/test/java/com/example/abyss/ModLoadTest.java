/*
 * Checks what loading the mod leaves behind: the five abyss items in the Forge item registry, one
 * server and one client config with their file names, the client file on disk and a loaded server
 * spec. It also checks the seeded defaults file, the abyss config command and the abyss:main
 * network channel. The second test shows that ensureSeedFile keeps a seed file that already has
 * text, then writes the first text back.
 */
package com.example.abyss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.abyss.config.AbyssServerConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The loader loads the mod. */
class ModLoadTest {

    @Test
    void loaderRegistersItemsConfigsSeedCommandAndChannel() throws Exception {
        // The seed goes under defaultconfigs in Game.DIR, not under config, where the client file
        // is checked.
        Path seed = Game.DIR.resolve("defaultconfigs/abyss-server.toml");
        for (String id : List.of("abyss_helmet", "abyss_chestplate", "abyss_leggings", "abyss_boots", "abyss_upgrade_smithing_template")) {
            assertNotNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation("abyss", id)), id);
        }
        assertEquals("abyss-server.toml", ConfigTracker.INSTANCE.configs(ModConfig.Type.SERVER).get(0).getFileName());
        assertEquals("abyss-client.toml", ConfigTracker.INSTANCE.configs(ModConfig.Type.CLIENT).get(0).getFileName());
        assertTrue(Files.exists(Game.DIR.resolve("config/abyss-client.toml")));
        assertTrue(AbyssServerConfig.SPEC.isLoaded());

        String text = Files.readString(seed);
        // The seed must contain its Chinese comment and the radius = 12 default. The file text is
        // passed as the failure message so a failing run shows what was written.
        assertTrue(text.contains("#深渊套效果总开关"), text);
        assertTrue(text.contains("radius = 12"), text);
        assertTrue(Game.LOADER.commands.getRoot().getChildren().get("abyss").getChildren().containsKey("config"));
        assertNotNull(NetworkRegistry.getChannel(new ResourceLocation("abyss", "main")));
    }

    @Test
    void seedFileWithContentIsLeftAlone() throws Exception {
        Path seed = Game.DIR.resolve("defaultconfigs/abyss-server.toml");
        String before = Files.readString(seed);
        Files.writeString(seed, "# edited\n");
        try {
            AbyssServerConfig.ensureSeedFile();
            assertEquals("# edited\n", Files.readString(seed));
        } finally {
            Files.writeString(seed, before);
        }
    }
}

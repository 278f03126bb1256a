// Stand-in for Forge's FMLConfig (default config folder name only).
package net.minecraftforge.fml.loading;

/**
 * FML settings. Only the name of the folder holding default (seed) server configs is provided.
 */
public final class FMLConfig {

    private FMLConfig() {
    }

    /** The default config folder, relative to the game directory. */
    public static String defaultConfigPath() {
        return "defaultconfigs";
    }
}

// Stand-in for Forge's ModLoadingContext (config registration only).
package net.minecraftforge.fml;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Registers a mod's configs with {@link ConfigTracker#INSTANCE}. The loader names the mod being
 * constructed with {@link #setActiveModId} before constructing it; registrations are made on
 * behalf of that mod.
 */
public final class ModLoadingContext {

    /**
     * One context for every thread; Forge keeps one per thread.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private volatile String activeModId;

    private ModLoadingContext() {
    }

    /** The single context. */
    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Sets the id of the mod being loaded (called by the loader); {@code null} clears it. */
    public void setActiveModId(String modId) {
        this.activeModId = modId;
    }

    /** Registers {@code spec} under the given file name (relative to the type's config folder). */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        String modId = activeModId;
        if (modId == null) {
            throw new IllegalStateException("registerConfig called with no active mod; call setActiveModId first");
        }
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, modId, fileName));
    }

    /** Registers {@code spec} as {@code <modid>-<type>.toml}, e.g. {@code abyss-server.toml}. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        String modId = activeModId;
        if (modId == null) {
            throw new IllegalStateException("registerConfig called with no active mod; call setActiveModId first");
        }
        registerConfig(type, spec, modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
    }
}

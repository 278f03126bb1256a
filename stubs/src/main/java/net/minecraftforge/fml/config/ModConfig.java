// Stand-in for Forge's ModConfig.
package net.minecraftforge.fml.config;

import java.util.Objects;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * One registered config of a mod: its {@link Type}, its spec, the TOML file name it is stored
 * under and the id of the mod that registered it.
 */
public final class ModConfig {

    /** Where a config lives and when it is loaded. */
    public enum Type {
        /** Loaded at startup from the game's config folder, on both sides. */
        COMMON,
        /** Loaded at startup from the game's config folder, on the client only. */
        CLIENT,
        /** Loaded per world from {@code <world>/serverconfig}. */
        SERVER
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;
    private final String modId;

    /** Creates a config record; {@link net.minecraftforge.fml.ModLoadingContext} registers it. */
    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = Objects.requireNonNull(type, "type");
        this.spec = Objects.requireNonNull(spec, "spec");
        this.modId = Objects.requireNonNull(modId, "modId");
        this.fileName = Objects.requireNonNull(fileName, "fileName");
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    public String getModId() {
        return modId;
    }

    @Override
    public String toString() {
        return "ModConfig[" + modId + ", " + type + ", " + fileName + "]";
    }
}

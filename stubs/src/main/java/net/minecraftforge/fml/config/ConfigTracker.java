// Stand-in for Forge's ConfigTracker and its TOML file handling, on night-config.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the registered {@link ModConfig}s by type and loads them from TOML files for the loader:
 * each file is opened, corrected against its spec (written back when it changed or was new) and
 * attached to the spec. Files are only written on load, on correction and on explicit saves.
 */
public final class ConfigTracker {

    /** The tracker used by {@link net.minecraftforge.fml.ModLoadingContext}. */
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final Map<ModConfig.Type, List<ModConfig>> configs = new EnumMap<>(ModConfig.Type.class);
    private final Map<ModConfig, CommentedFileConfig> openFiles = new HashMap<>();

    private ConfigTracker() {
        for (ModConfig.Type type : ModConfig.Type.values()) {
            configs.put(type, new ArrayList<>());
        }
    }

    /** Adds a config; two configs of one type may not share a file name. */
    public synchronized void trackConfig(ModConfig config) {
        List<ModConfig> ofType = configs.get(config.getType());
        for (ModConfig other : ofType) {
            if (other.getFileName().equals(config.getFileName())) {
                throw new IllegalArgumentException("Duplicate config file name " + config.getFileName()
                        + " (" + other.getModId() + ", " + config.getModId() + ")");
            }
        }
        ofType.add(config);
    }

    /** The configs registered for {@code type}, in registration order. */
    public synchronized List<ModConfig> configs(ModConfig.Type type) {
        return List.copyOf(configs.get(type));
    }

    /**
     * Loads every config of {@code type} from {@code dir/<fileName>}, creating the folder and
     * file when missing, and attaches each to its spec (replacing any config loaded before).
     *
     * @throws UncheckedIOException if the folder or a file cannot be created
     */
    public synchronized void loadConfigs(ModConfig.Type type, Path dir) {
        for (ModConfig config : configs.get(type)) {
            Path file = dir.resolve(config.getFileName());
            boolean isNew = Files.notExists(file);
            try {
                Files.createDirectories(file.toAbsolutePath().getParent());
                if (isNew) {
                    Files.createFile(file);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot create config file " + file, e);
            }
            CommentedFileConfig fileConfig = CommentedFileConfig.builder(file)
                    .sync()
                    .preserveInsertionOrder()
                    .writingMode(WritingMode.REPLACE)
                    .build();
            fileConfig.load();
            int corrections = config.getSpec().correct(fileConfig);
            if (corrections > 0 || isNew) {
                fileConfig.save();
            }
            CommentedFileConfig previous = openFiles.put(config, fileConfig);
            config.getSpec().setConfig(fileConfig);
            if (previous != null) {
                previous.close();
            }
        }
    }

    /**
     * Loads the SERVER configs of a world: for each one whose file is missing from
     * {@code worldServerConfigDir}, {@code defaultConfigsDir/<fileName>} is copied there first
     * (when it exists); then {@link #loadConfigs} runs on the world folder.
     *
     * @throws UncheckedIOException if a default file cannot be copied
     */
    public synchronized void loadServerConfigs(Path worldServerConfigDir, Path defaultConfigsDir) {
        for (ModConfig config : configs.get(ModConfig.Type.SERVER)) {
            Path target = worldServerConfigDir.resolve(config.getFileName());
            Path seed = defaultConfigsDir.resolve(config.getFileName());
            if (Files.notExists(target) && Files.isRegularFile(seed)) {
                try {
                    Files.createDirectories(worldServerConfigDir);
                    Files.copy(seed, target);
                } catch (IOException e) {
                    throw new UncheckedIOException("Cannot copy default config " + seed + " to " + target, e);
                }
            }
        }
        loadConfigs(ModConfig.Type.SERVER, worldServerConfigDir);
    }
}

// Stand-in for Forge's FMLPaths (game directory only).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

/**
 * Well-known game paths. Only {@link #GAMEDIR} exists; the loader sets it with
 * {@link #setGameDir}, and it defaults to the current directory.
 */
public enum FMLPaths {
    /** The game directory ({@code run/} in development). */
    GAMEDIR;

    private static volatile Path gameDir = Paths.get(".");

    /** Sets the game directory (called by the loader). */
    public static void setGameDir(Path dir) {
        gameDir = Objects.requireNonNull(dir, "dir");
    }

    /** The path this entry stands for. */
    public Path get() {
        return gameDir;
    }
}

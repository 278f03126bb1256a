// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() { super(false); }

    /**
     * This gives an unmodifiable list; Minecraft's gives a new mutable one.
     */
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> predicate) {
        return getEntities().stream().filter(e -> e instanceof ServerPlayer p && predicate.test(p)).map(ServerPlayer.class::cast).toList();
    }
}

// Stand-in for Forge's PacketDistributor: which player a packet goes to.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);

    public record PacketTarget(NetworkDirection direction, Object target) {}

    private final NetworkDirection direction;

    private PacketDistributor(NetworkDirection direction) { this.direction = direction; }

    /**
     * Holds the player, not Forge's send-to-player function.
     */
    public PacketTarget with(Supplier<T> target) { return new PacketTarget(direction, target.get()); }
}

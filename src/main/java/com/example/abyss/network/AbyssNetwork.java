/*
 * Creates the mod's network channel and registers the one message it carries, a server-to-client
 * signal that opens the config screen. Call init before any packet is sent. registerMessage takes
 * its id from the packetId counter in call order, so both sides must register in the same order
 * for the ids to match. Both version predicates accept only a string equal to "1".
 */
package com.example.abyss.network;

import com.example.abyss.client.gui.AbyssConfigScreen;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class AbyssNetwork {

    public static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("abyss", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Counter for message ids. It starts at 0, so OpenConfigScreenPacket receives id 0.
     */
    private static int packetId;

    private AbyssNetwork() {}

    public static void init() {
        CHANNEL.registerMessage(packetId++, OpenConfigScreenPacket.class,
                OpenConfigScreenPacket::encode,
                OpenConfigScreenPacket::decode,
                AbyssNetwork::handleOpenConfigScreen,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    private static void handleOpenConfigScreen(OpenConfigScreenPacket msg,
                                               Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Ignores the message if it arrives in any other direction, such as a client sending it to
        // the server.
        if (ctx.getDirection() != NetworkDirection.PLAY_TO_CLIENT) return;
        // The screen change is queued to the main game thread instead of running on the network
        // thread that invokes this handler.
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            mc.m_91152_(AbyssConfigScreen.create(mc.f_91080_));
        });
        ctx.setPacketHandled(true);
    }

    /** Empty payload — the packet itself is the signal. */
    public static final class OpenConfigScreenPacket {
        public static void encode(OpenConfigScreenPacket msg, FriendlyByteBuf buf) {}
        public static OpenConfigScreenPacket decode(FriendlyByteBuf buf) {
            return new OpenConfigScreenPacket();
        }
    }
}

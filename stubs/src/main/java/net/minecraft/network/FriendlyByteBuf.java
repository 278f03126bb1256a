// Stand-in for Minecraft's FriendlyByteBuf: the packets the mod sends carry no payload.
package net.minecraft.network;

public class FriendlyByteBuf {
}

// Stand-in for Minecraft's MessageSignature.
package net.minecraft.network.chat;

public class MessageSignature {
}

// Stand-in for Minecraft's FriendlyByteBuf: bytes written, then read back.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public int readableBytes() { return out.size(); }
    public void writeByte(int b) { out.write(b); }
}

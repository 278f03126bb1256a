// Stand-in for Mojang's BufferBuilder: draws nothing.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    public BufferBuilder(int capacity) {
    }
}

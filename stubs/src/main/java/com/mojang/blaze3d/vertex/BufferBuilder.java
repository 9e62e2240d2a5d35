// Stand-in for the game's BufferBuilder: only the members the mod calls.
package com.mojang.blaze3d.vertex;

/** A vertex consumer that counts the vertices it receives. */
public class BufferBuilder implements VertexConsumer {
    private int vertices;

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices++;
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    public int vertexCount() {
        return vertices;
    }
}

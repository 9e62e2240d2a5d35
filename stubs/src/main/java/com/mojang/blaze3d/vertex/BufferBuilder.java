// Stand-in for the game's BufferBuilder: only the members the mod calls.
package com.mojang.blaze3d.vertex;

/** A vertex consumer that counts the vertices it receives (and remembers the last colour). */
public class BufferBuilder implements VertexConsumer {
    private int vertices;
    private int lastColor = -1;

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices++;
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        lastColor = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
        return this;
    }

    public int vertexCount() {
        return vertices;
    }

    public int lastColor() {
        return lastColor;
    }
}

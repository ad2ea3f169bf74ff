// Stand-in for Mojang's VertexConsumer (rendering only).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);
}

// Stand-in for Mojang's BufferBuilder: no vertices are kept, only the centre of a textured shape, so the game can aim at images.
package com.mojang.blaze3d.vertex;

import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private final ResourceLocation texture;
    private final Vector3f sum = new Vector3f();
    private int vertices;

    BufferBuilder(ResourceLocation texture) {
        this.texture = texture;
    }

    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        sum.add(pose.transformPosition(x, y, z, new Vector3f()));
        vertices++;
        return this;
    }

    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    public MeshData buildOrThrow() {
        return new MeshData(texture, vertices == 0 ? sum : sum.div(vertices));
    }
}

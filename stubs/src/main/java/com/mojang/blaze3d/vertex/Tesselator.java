// Stand-in for Mojang's Tesselator: hands out a BufferBuilder; textured quads remember their texture.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    public static Tesselator getInstance() {
        return INSTANCE;
    }

    public BufferBuilder begin(VertexFormat.Mode mode, VertexFormat format) {
        return new BufferBuilder(format == DefaultVertexFormat.POSITION_TEX_COLOR ? RenderSystem.getShaderTexture() : null);
    }
}

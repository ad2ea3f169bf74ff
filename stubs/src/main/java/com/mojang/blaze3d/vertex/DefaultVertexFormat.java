// Stand-in for Mojang's DefaultVertexFormat (rendering only).
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat();
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat();

    private DefaultVertexFormat() {}
}

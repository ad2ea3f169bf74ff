// Stand-in for Mojang's VertexFormat (rendering only).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        QUADS, TRIANGLE_FAN
    }
}

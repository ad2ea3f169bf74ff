// Stand-in for Minecraft's BakedQuad (rendering only).
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
    public int[] getVertices() {
        return new int[0];
    }
}

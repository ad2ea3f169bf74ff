// Stand-in for Minecraft's TextureAtlasSprite (rendering only: the whole texture).
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    public float getU0() {
        return 0.0F;
    }

    public float getV0() {
        return 0.0F;
    }

    public float getU1() {
        return 1.0F;
    }

    public float getV1() {
        return 1.0F;
    }
}

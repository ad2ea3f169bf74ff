// Stand-in for the base mod's IrisCompat: whether a shader pack (and its shadow pass) is active, as the script sets.
package net.solocraft.client.renderer.shader;

public final class IrisCompat {
    public static boolean shaderPack, shadowPass;

    private IrisCompat() {}

    public static boolean isShaderPackInUse() {
        return shaderPack;
    }

    public static boolean isRenderingShadowPass() {
        return shaderPack && shadowPass;
    }
}

// Stand-in for LWJGL's GL11: there is no GL context here, so the one call the mod makes does nothing.
package org.lwjgl.opengl;

public final class GL11 {
    private GL11() {}

    public static void glDepthRange(double near, double far) {
    }
}

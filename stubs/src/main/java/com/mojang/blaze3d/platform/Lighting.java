// Stand-in for Mojang's Lighting (rendering only).
package com.mojang.blaze3d.platform;

public final class Lighting {
    private Lighting() {}

    public static void setupForFlatItems() {
    }

    public static void setupFor3DItems() {
    }
}

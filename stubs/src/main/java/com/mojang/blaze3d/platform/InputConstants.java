// Stand-in for Mojang's InputConstants: which keys are held (set through KeyMapping.set).
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    private static final Set<Integer> HELD = new HashSet<>();

    private InputConstants() {}

    public static boolean isKeyDown(int keyCode) {
        return HELD.contains(keyCode);
    }

    public static void setKeyDown(int keyCode, boolean down) {
        if (down) HELD.add(keyCode);
        else HELD.remove(keyCode);
    }
}

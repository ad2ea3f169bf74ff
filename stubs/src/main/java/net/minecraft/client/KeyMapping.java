// Stand-in for Minecraft's KeyMapping: held state and queued clicks; the host presses keys by GLFW code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final String category;
    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    /** The translation key of the action, shown in the controls screen. */
    public String getName() {
        return name;
    }

    /** The translation key of the controls-screen group. */
    public String getCategory() {
        return category;
    }

    public boolean isDown() {
        return down;
    }

    /** True once per queued click. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** The bound key's name, e.g. "F". */
    public Component getTranslatedKeyMessage() {
        return Component.literal(key > 32 && key < 127 ? String.valueOf((char) key) : "KEY " + key);
    }

    /** Stand-in host input: holds or releases a key; a press also queues a click on the registered mappings bound to it. */
    public static void set(int keyCode, boolean down) {
        InputConstants.setKeyDown(keyCode, down);
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings) {
            if (mapping.key != keyCode) continue;
            if (down && !mapping.down) mapping.clickCount++;
            mapping.down = down;
        }
    }
}

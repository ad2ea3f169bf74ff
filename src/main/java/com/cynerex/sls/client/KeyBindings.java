package com.cynerex.sls.client;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

public final class KeyBindings {
    /**
     * Translation key of the controls-screen group these four mappings appear under.
     */
    private static final String CATEGORY = "key.categories.sls";

    /**
     * Only default keys; players can rebind them, so code reads these mappings rather than the
     * GLFW codes.
     */
    public static final KeyMapping CLOSE_SYSTEM = new KeyMapping("key.sls.close_system", GLFW.GLFW_KEY_U, CATEGORY);
    public static final KeyMapping TOGGLE_FREE_VIEW = new KeyMapping("key.sls.toggle_free_view", GLFW.GLFW_KEY_H, CATEGORY);
    public static final KeyMapping TOGGLE_MENU_VISIBILITY = new KeyMapping("key.sls.toggle_menu_visibility", GLFW.GLFW_KEY_G, CATEGORY);
    public static final KeyMapping RADIAL_MENU = new KeyMapping("key.sls.radial_menu", GLFW.GLFW_KEY_F, CATEGORY);

    private KeyBindings() {
    }

    /**
     * Live name of the radial-menu key as the player has bound it (e.g. "F"). Reading
     * the KeyMapping rather than a hardcoded string means a rebound key shows up
     * correctly in every prompt.
     */
    public static String radialKeyName() {
        return RADIAL_MENU.getTranslatedKeyMessage().getString();
    }

    /**
     * A mapping left out of this registration is not listed in the controls screen for rebinding.
     */
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(CLOSE_SYSTEM);
        event.register(TOGGLE_FREE_VIEW);
        event.register(TOGGLE_MENU_VISIBILITY);
        event.register(RADIAL_MENU);
    }
}

/*
 * Lists the submenu entries of the System Wheel. Each entry holds an English label, translated
 * through SLSLang on every call to getDisplayName, and an icon location built once in the
 * constructor under the sololeveling namespace's textures/screens folder.
 */
package com.cynerex.sls.client.hud.wheel;

import com.cynerex.sls.client.SLSLang;

import net.minecraft.resources.ResourceLocation;

/**
 * Submenu entry inside the System Wheel, with its display name and icon.
 */
public enum SystemMenu {
    STATUS("Status", "invest.png"),
    INVENTORY("Inventory", "misc_items.png"),
    EQUIPMENT("Equipment", "armorbar.png"),
    SKILLS("Skills", "abilities.png"),
    QUESTS("Quests", "buttonquests.png"),
    SHOP("Shop", "buttonshop.png"),
    CRAFT("Craft", "buttoncrafting.png"),
    TRAINING("Training", "buttontrain.png"),
    PARTY("Party", "guildjoin.png"),
    TITLES("Titles", "idcard1.png"),
    REWARDS("Rewards", "buttonrewards.png"),
    SETTINGS("Settings", "system.png"),
    /**
     * SETTINGS and RESET_LAYOUT share one icon file, but the renderer draws a vector glyph for
     * RESET_LAYOUT instead of its texture.
     */
    RESET_LAYOUT("Reset Layout", "system.png");

    private final String displayName;
    private final ResourceLocation icon;

    SystemMenu(String displayName, String iconFile) {
        this.displayName = displayName;
        this.icon = ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/" + iconFile);
    }

    public String getDisplayName() {
        return SLSLang.text(displayName);
    }

    public ResourceLocation getIcon() {
        return icon;
    }
}

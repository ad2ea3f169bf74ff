/*
 * Groups the wheel's SystemMenu entries into four categories. Declaration order sets each
 * category's angle in RadialLayout, list order sets menu slot indices, and the label goes through
 * SLSLang.text on each read.
 */
package com.cynerex.sls.client.hud.wheel;

import com.cynerex.sls.client.SLSLang;

import java.util.List;

public enum RadialCategory {
    PLAYER("Player", List.of(SystemMenu.INVENTORY, SystemMenu.STATUS, SystemMenu.SKILLS)),
    PROGRESSION("Progression", List.of(SystemMenu.QUESTS, SystemMenu.TRAINING)),
    UTILITY("Utility", List.of(SystemMenu.SHOP, SystemMenu.CRAFT)),
    SYSTEM("System", List.of(SystemMenu.PARTY, SystemMenu.SETTINGS, SystemMenu.RESET_LAYOUT));

    private final String displayName;
    private final List<SystemMenu> menus;

    RadialCategory(String displayName, List<SystemMenu> menus) {
        this.displayName = displayName;
        this.menus = menus;
    }

    public String getDisplayName() {
        return SLSLang.text(displayName);
    }

    public List<SystemMenu> getMenus() {
        return menus;
    }
}

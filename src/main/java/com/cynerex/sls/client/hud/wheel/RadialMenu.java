/*
 * Holds the single shared selection state of the radial wheel, from open() through pointer updates
 * to confirmSelection(). updateSelection maps a pointer position to the centre, to a category, or
 * to a menu of the most recently hovered category. confirmSelection returns the chosen menu and
 * closes the wheel.
 */
package com.cynerex.sls.client.hud.wheel;

import java.util.List;

public final class RadialMenu {
    private static final RadialMenu INSTANCE = new RadialMenu();

    private RadialCategory activeCategory;
    private RadialCategory selectedCategory;
    private SystemMenu selectedMenu;
    private boolean centerSelected;
    private boolean open;

    private RadialMenu() {
    }

    public static RadialMenu get() {
        return INSTANCE;
    }

    public void open() {
        // Calling open() while already open keeps the current selection.
        if (open) {
            return;
        }
        open = true;
        activeCategory = null;
        selectedCategory = null;
        selectedMenu = null;
        centerSelected = false;
    }

    public void close() {
        open = false;
        activeCategory = null;
        selectedCategory = null;
        selectedMenu = null;
        centerSelected = false;
    }

    public boolean isOpen() {
        return open;
    }

    public void updateSelection(float x, float y) {
        // While closed, only the highlight is cleared. Checks then run centre, categories, menus,
        // so where boxes overlap the earlier check wins.
        if (!open) {
            clearSelection();
            return;
        }

        if (RadialLayout.isInsideCenter(x, y)) {
            selectedCategory = null;
            selectedMenu = null;
            activeCategory = null;
            centerSelected = true;
            return;
        }
        centerSelected = false;

        for (RadialCategory category : RadialCategory.values()) {
            if (RadialLayout.isInsideCategory(category, x, y)) {
                selectedCategory = category;
                selectedMenu = null;
                activeCategory = category;
                return;
            }
        }

        // Leaving every category box clears the highlighted category but keeps activeCategory, so
        // its menus stay hit-testable as the pointer moves outward; only the centre, open(),
        // close() or another category replace it.
        selectedCategory = null;
        selectedMenu = null;
        if (activeCategory == null) {
            return;
        }

        List<SystemMenu> menus = activeCategory.getMenus();
        for (int i = 0; i < menus.size(); i++) {
            if (RadialLayout.isInsideMenu(activeCategory, i, x, y)) {
                selectedMenu = menus.get(i);
                return;
            }
        }
    }

    public SystemMenu confirmSelection() {
        // Returns null when no menu is highlighted; the wheel closes either way.
        SystemMenu result = selectedMenu;
        close();
        return result;
    }

    public SystemMenu getSelectedMenu() {
        return selectedMenu;
    }

    public RadialCategory getSelectedCategory() {
        return selectedCategory;
    }

    public RadialCategory getActiveCategory() {
        return activeCategory;
    }

    public boolean isCenterSelected() {
        return centerSelected;
    }

    public void clearSelection() {
        // Unlike close(), keeps the wheel open and activeCategory set.
        selectedCategory = null;
        selectedMenu = null;
        centerSelected = false;
    }

    public String getSelectionKey() {
        // Names the highlight with priority centre, then menu, then category, such as
        // "menu:INVENTORY"; null when nothing is highlighted.
        if (centerSelected) {
            return "center";
        }
        if (selectedMenu != null) {
            return "menu:" + selectedMenu.name();
        }
        if (selectedCategory != null) {
            return "category:" + selectedCategory.name();
        }
        return null;
    }
}

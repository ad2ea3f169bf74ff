/*
 * Computes positions on the radial wheel in a unit space centred on the origin and tests pointer
 * coordinates against them. Categories sit evenly on a ring of radius CATEGORY_RADIUS, and each
 * category's menus fan out on an outer ring around the same angle. Hit tests use axis-aligned
 * boxes around those points, padded beyond the drawn size.
 */
package com.cynerex.sls.client.hud.wheel;

import java.util.List;

public final class RadialLayout {
    public static final float CENTER_HALF_SIZE = 0.108f;

    public static final float CATEGORY_RADIUS = 0.235f;
    public static final float CATEGORY_WIDTH = 0.215f;
    public static final float CATEGORY_HEIGHT = 0.092f;

    public static final float MENU_RADIUS = 0.455f;
    public static final float MENU_WIDTH = 0.185f;
    public static final float MENU_HEIGHT = 0.108f;
    public static final float MENU_ICON_SIZE = 0.049f;

    /**
     * PLAYER and SYSTEM use slightly larger radii and tighter angle steps than the default 34°,
     * and SYSTEM menus are also shifted by SYSTEM_MENU_Y_OFFSET.
     */
    private static final float PLAYER_MENU_RADIUS = MENU_RADIUS + 0.015f;
    private static final float SYSTEM_MENU_RADIUS = MENU_RADIUS + 0.005f;
    private static final double PLAYER_MENU_ANGLE_STEP = Math.toRadians(27.5);
    private static final double SYSTEM_MENU_ANGLE_STEP = Math.toRadians(25.0);
    private static final double DEFAULT_MENU_ANGLE_STEP = Math.toRadians(34.0);
    private static final float SYSTEM_MENU_Y_OFFSET = -0.025f;

    private static final float CATEGORY_HIT_PADDING = 0.030f;
    private static final float MENU_HIT_PADDING = 0.018f;

    private RadialLayout() {
    }

    public record Node(float x, float y) {
    }

    public static Node categoryNode(RadialCategory category) {
        if (category == null) {
            return new Node(0.0f, 0.0f);
        }
        // With four categories PLAYER sits at -π/2, giving (0, -0.235), then PROGRESSION (0.235,
        // 0), UTILITY (0, 0.235) and SYSTEM (-0.235, 0); a null category maps to the origin.
        double angle = categoryAngle(category);
        return new Node(
                (float) (Math.cos(angle) * CATEGORY_RADIUS),
                (float) (Math.sin(angle) * CATEGORY_RADIUS)
        );
    }

    public static Node menuNode(RadialCategory category, int menuIndex) {
        // Null or empty categories map to the origin. Out-of-range indices clamp to the first or
        // last menu, so index 5 of three menus is placed as index 2.
        if (category == null) {
            return new Node(0.0f, 0.0f);
        }

        List<SystemMenu> menus = category.getMenus();
        int count = menus.size();
        if (count <= 0) {
            return new Node(0.0f, 0.0f);
        }

        int clampedIndex = Math.max(0, Math.min(menuIndex, count - 1));
        double centerOffset = (count - 1) * 0.5;
        float radius = switch (category) {
            case PLAYER -> PLAYER_MENU_RADIUS;
            case SYSTEM -> SYSTEM_MENU_RADIUS;
            default -> MENU_RADIUS;
        };
        double angleStep = switch (category) {
            case PLAYER -> PLAYER_MENU_ANGLE_STEP;
            case SYSTEM -> SYSTEM_MENU_ANGLE_STEP;
            default -> DEFAULT_MENU_ANGLE_STEP;
        };

        // Menus are centred on the category angle: PLAYER's three menus have centerOffset 1, so
        // indices 0, 1 and 2 sit at -27.5°, 0° and +27.5° from it, at radius 0.47.
        double angle = categoryAngle(category) + (clampedIndex - centerOffset) * angleStep;
        float yOffset = category == RadialCategory.SYSTEM ? SYSTEM_MENU_Y_OFFSET : 0.0f;
        return new Node(
                (float) (Math.cos(angle) * radius),
                (float) (Math.sin(angle) * radius) + yOffset
        );
    }

    public static boolean isInsideCenter(float x, float y) {
        return Math.abs(x) <= CENTER_HALF_SIZE && Math.abs(y) <= CENTER_HALF_SIZE;
    }

    public static boolean isInsideCategory(RadialCategory category, float x, float y) {
        Node node = categoryNode(category);
        // Padding applies on both sides of the node
        return contains(node, x, y, CATEGORY_WIDTH + CATEGORY_HIT_PADDING * 2.0f, CATEGORY_HEIGHT + CATEGORY_HIT_PADDING * 2.0f);
    }

    public static boolean isInsideMenu(RadialCategory category, int menuIndex, float x, float y) {
        Node node = menuNode(category, menuIndex);
        // After padding the menu box grows from 0.185 × 0.108 to 0.221 × 0.144.
        return contains(node, x, y, MENU_WIDTH + MENU_HIT_PADDING * 2.0f, MENU_HEIGHT + MENU_HIT_PADDING * 2.0f);
    }

    private static boolean contains(Node node, float x, float y, float width, float height) {
        float halfW = width * 0.5f;
        float halfH = height * 0.5f;
        // Bounds are inclusive, so a point exactly on an edge counts as inside.
        return x >= node.x() - halfW
                && x <= node.x() + halfW
                && y >= node.y() - halfH
                && y <= node.y() + halfH;
    }

    private static double categoryAngle(RadialCategory category) {
        RadialCategory[] categories = RadialCategory.values();
        // The step is 2π divided by the category count, starting at -π/2, so adding a category
        // respaces every ring.
        double step = Math.PI * 2.0 / categories.length;
        return -Math.PI / 2.0 + step * category.ordinal();
    }
}

/*
 * Draws the System Wheel in a y-up space centered on the origin, reading open state, selection and
 * active category from RadialMenu and all positions and sizes from RadialLayout on every call.
 * render returns at once when the wheel is closed; otherwise it issues layers in a fixed order:
 * core rings, core-to-category connectors, the center close button, category panels, then the
 * active category's submenus. Shapes go through HologramStyle helpers, and text goes through the
 * game font into the shared buffer source. The renderer keeps no per-frame state, and its single
 * instance is reached only through get.
 */
package com.cynerex.sls.client.hud.wheel;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.SLSLang;
import com.cynerex.sls.client.hud.HologramStyle;
import com.cynerex.sls.client.hud.SystemHudManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.network.chat.Component;

/**
 * Draws the radial System Wheel: a center close button, the category panels and the submenus of the active category.
 */
public final class RadialMenuRenderer {

    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    private static final RadialMenuRenderer INSTANCE = new RadialMenuRenderer();

    /**
     * Packed ARGB colors: the leading byte is opacity, so the cyan family runs from fully opaque
     * CYAN (FF) down to CYAN_FAINT (24).
     */
    private static final int CYAN = 0xFF57DFFF;
    private static final int CYAN_BRIGHT = 0xFFB6F6FF;
    private static final int CYAN_SOFT = 0xC463D8F3;
    private static final int CYAN_MID = 0x8F4ACDEB;
    private static final int CYAN_DIM = 0x4F48BBD9;
    private static final int CYAN_FAINT = 0x2448BBD9;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int TEXT = 0xFFF4FBFF;
    private static final int TEXT_SOFT = 0xFFD3EAF2;
    private static final int PANEL = 0xC1081724;
    private static final int PANEL_INNER = 0xA10C2331;
    private static final int PANEL_ACTIVE = 0xD2103447;
    private static final int PANEL_SELECTED = 0xE019516B;

    private RadialMenuRenderer() {
    }

    public static RadialMenuRenderer get() {
        return INSTANCE;
    }

    public void render(PoseStack poseStack, float partialTick) {
        RadialMenu wheel = RadialMenu.get();
        if (!wheel.isOpen()) {
            return;
        }

        // Connectors are issued before the center and category panels so the panels are drawn
        // after the line ends, and submenus come last so they are issued after everything else.
        renderSystemCore(poseStack, wheel);
        renderMainConnectors(poseStack, wheel);
        renderCenter(poseStack, wheel);
        renderCategories(poseStack, wheel);
        renderActiveCategoryMenus(poseStack, wheel);
    }

    /**
     * Draws two thin rings at radii 0.143 and 0.158, then one dot on the outer ring in the
     * direction of each category, larger and brighter for the active one.
     */
    private void renderSystemCore(PoseStack poseStack, RadialMenu wheel) {
        HologramStyle.strokeCircle(poseStack, 0.0f, 0.0f, 0.143f, 32, CYAN_FAINT, 0.0020f);
        HologramStyle.strokeCircle(poseStack, 0.0f, 0.0f, 0.158f, 40, 0x3C57DFFF, 0.0015f);

        for (RadialCategory category : RadialCategory.values()) {
            RadialLayout.Node node = RadialLayout.categoryNode(category);
            float len = length(node.x(), node.y());
            // A category at the origin has no direction, and dividing by a zero length would give
            // NaN coordinates, so it gets no dot.
            if (len <= 0.0001f) {
                continue;
            }
            float nx = node.x() / len;
            float ny = node.y() / len;
            boolean active = category == wheel.getActiveCategory();
            int c = active ? CYAN_BRIGHT : CYAN_MID;
            drawPixel(poseStack, nx * 0.158f, ny * 0.158f, active ? 0.0100f : 0.0070f, c);
        }
    }

    private void renderMainConnectors(PoseStack poseStack, RadialMenu wheel) {
        for (RadialCategory category : RadialCategory.values()) {
            RadialLayout.Node node = RadialLayout.categoryNode(category);
            float len = length(node.x(), node.y());
            if (len <= 0.0001f) {
                continue;
            }

            float nx = node.x() / len;
            float ny = node.y() / len;
            boolean active = category == wheel.getActiveCategory();
            int color = active ? CYAN_BRIGHT : CYAN_DIM;
            float startX = nx * 0.164f;
            float startY = ny * 0.164f;
            // Stops the line just short of the category panel: its distance minus the panel's edge
            // distance minus a 0.006 gap, floored at 0.172 so it never ends before the 0.164
            // start. Example: a category at (0.4, 0) is horizontal, so it ends at 0.4 - 0.1075 -
            // 0.006 = 0.2865.
            float endDistance = Math.max(0.172f, len - categoryEdgeDistance(nx, ny) - 0.006f);
            float endX = nx * endDistance;
            float endY = ny * endDistance;

            HologramStyle.drawLine(poseStack, startX, startY, endX, endY, active ? 0xD857DFFF : 0x7357DFFF, active ? 0.0030f : 0.0018f);
            float midX = (startX + endX) * 0.5f;
            float midY = (startY + endY) * 0.5f;
            drawPixel(poseStack, midX, midY, active ? 0.0090f : 0.0060f, color);
        }
    }

    /**
     * Gives a rough center-to-edge distance of a category panel along a unit direction: 0.1075
     * when the direction is mostly horizontal, otherwise 0.046. An exact diagonal, where |nx|
     * equals |ny|, gets the vertical value.
     */
    private float categoryEdgeDistance(float nx, float ny) {
        if (Math.abs(nx) > Math.abs(ny)) {
            return 0.1075f;
        }
        return 0.0460f;
    }

    /**
     * The close button is a square of side 2 * CENTER_HALF_SIZE wrapped in an outline 0.013 larger
     * on each side and holding a second outline 0.018 inside, all brighter when the center is
     * selected.
     */
    private void renderCenter(PoseStack poseStack, RadialMenu wheel) {
        float half = RadialLayout.CENTER_HALF_SIZE;
        float size = half * 2.0f;
        boolean selected = wheel.isCenterSelected();

        HologramStyle.strokeBeveledPanel(poseStack, 0.0f, 0.0f, size + 0.026f, size + 0.026f,
                0.020f, selected ? 0x7657DFFF : 0x4057DFFF, selected ? 0.0060f : 0.0040f);
        drawPanel(poseStack, 0.0f, 0.0f, size, size, 0.017f,
                selected ? PANEL_SELECTED : PANEL_ACTIVE,
                selected ? WHITE : CYAN_BRIGHT, selected);

        HologramStyle.strokeBeveledPanel(poseStack, 0.0f, 0.0f, size - 0.036f, size - 0.036f,
                0.010f, selected ? 0xE0FFFFFF : 0x9B57DFFF, 0.0015f);
        drawPixelCorners(poseStack, 0.0f, 0.0f, size, size, selected ? WHITE : CYAN_BRIGHT, 0.0100f, 0.0090f);
        renderText(poseStack, SLSLang.text("CLOSE"), 0.0f, 0.031f, selected, 0.0038f);
        renderText(poseStack, SLSLang.text("ALL"), 0.0f, -0.005f, selected, 0.0038f);
        // Shows the open-window count over the limit, for example "3/5", always in the unselected
        // text color.
        renderText(poseStack, SystemHudManager.get().getOpenWindowCount() + "/" + SystemHudManager.get().getMaxOpenWindows(), 0.0f, -0.058f, false, 0.0029f);
    }

    /**
     * Draws every category panel, whether or not it is active, with its icon above center and its
     * upper-cased name below.
     */
    private void renderCategories(PoseStack poseStack, RadialMenu wheel) {
        for (RadialCategory category : RadialCategory.values()) {
            RadialLayout.Node node = RadialLayout.categoryNode(category);
            float x = node.x();
            float y = node.y();
            boolean selected = category == wheel.getSelectedCategory();
            boolean active = category == wheel.getActiveCategory();
            float width = RadialLayout.CATEGORY_WIDTH;
            float height = RadialLayout.CATEGORY_HEIGHT;

            // Selected wins over active, and active wins over plain, for both fill and border.
            int fill = selected ? PANEL_SELECTED : active ? PANEL_ACTIVE : PANEL;
            int border = selected ? WHITE : active ? CYAN_BRIGHT : CYAN;
            drawPanel(poseStack, x, y, width, height, 0.013f, fill, border, selected || active);
            drawPixelCorners(poseStack, x, y, width, height, active || selected ? CYAN_BRIGHT : CYAN_SOFT, 0.0080f, 0.0060f);
            // A short rail just under the top edge, spanning 44% of the panel width.
            float railHalf = width * 0.22f;
            HologramStyle.drawLine(poseStack, x - railHalf, y + height * 0.5f - 0.008f, x + railHalf, y + height * 0.5f - 0.008f,
                    selected ? WHITE : active ? CYAN_BRIGHT : CYAN_MID, 0.0016f);

            renderCategoryIcon(poseStack, category, x, y + 0.017f, selected || active);
            renderText(poseStack, category.getDisplayName().toUpperCase(), x, y - 0.027f, selected || active, 0.00275f);
        }
    }

    /**
     * Submenus appear only for the active category and are hidden while the center button is
     * selected.
     */
    private void renderActiveCategoryMenus(PoseStack poseStack, RadialMenu wheel) {
        RadialCategory active = wheel.getActiveCategory();
        if (active == null || wheel.isCenterSelected()) {
            return;
        }

        List<SystemMenu> menus = active.getMenus();
        RadialLayout.Node parent = RadialLayout.categoryNode(active);
        for (int i = 0; i < menus.size(); i++) {
            SystemMenu menu = menus.get(i);
            // The list index picks the slot, so a menu's position on screen follows its order in
            // getMenus.
            RadialLayout.Node node = RadialLayout.menuNode(active, i);
            float x = node.x();
            float y = node.y();
            boolean selected = menu == wheel.getSelectedMenu();
            // The connector is drawn before its panel so the panel is issued after the line end.
            drawSubmenuConnector(poseStack, parent, node, selected);

            float width = RadialLayout.MENU_WIDTH;
            float height = RadialLayout.MENU_HEIGHT;
            int fill = selected ? PANEL_SELECTED : PANEL;
            int border = selected ? WHITE : CYAN_SOFT;
            drawPanel(poseStack, x, y, width, height, 0.012f, fill, border, selected);
            drawPixelCorners(poseStack, x, y, width, height, selected ? WHITE : CYAN_SOFT, 0.0060f, 0.0050f);
            float left = x - width * 0.5f;
            // A vertical accent bar 0.004 wide, inset 0.006 from the left edge and 0.010 from the
            // top and bottom.
            HologramStyle.fillQuad(poseStack, left + 0.006f, y - height * 0.5f + 0.010f, left + 0.010f,
                    y + height * 0.5f - 0.010f, selected ? WHITE : CYAN);

            float iconY = y + 0.017f;
            // Icons are drawn at 88% of the layout icon size so they sit inside the panel with a
            // margin.
            float iconSize = RadialLayout.MENU_ICON_SIZE * 0.88f;
            renderSubmenuIcon(poseStack, menu, x, iconY, iconSize, selected);
            renderText(poseStack, menu.getDisplayName().toUpperCase(), x, y - 0.037f, selected, 0.00275f);
        }
    }

    /**
     * INVENTORY, PARTY and RESET_LAYOUT get a drawn mini button with a vector glyph; every other
     * menu draws its icon texture over the full 0..1 UV range, slightly translucent when not
     * selected.
     */
    private void renderSubmenuIcon(PoseStack poseStack, SystemMenu menu, float x, float y, float iconSize, boolean selected) {
        if (menu == SystemMenu.INVENTORY) {
            drawMiniSystemButton(poseStack, x, y, iconSize, selected);
            drawInventoryGlyph(poseStack, x, y, selected);
            return;
        }
        if (menu == SystemMenu.PARTY) {
            drawMiniSystemButton(poseStack, x, y, iconSize, selected);
            drawPartyGlyph(poseStack, x, y, selected);
            return;
        }
        if (menu == SystemMenu.RESET_LAYOUT) {
            drawMiniSystemButton(poseStack, x, y, iconSize, selected);
            drawResetGlyph(poseStack, x, y, selected);
            return;
        }
        HologramStyle.fillTexturedQuad(poseStack, menu.getIcon(), x - iconSize * 0.5f, y - iconSize * 0.5f,
                x + iconSize * 0.5f, y + iconSize * 0.5f, 0.0f, 0.0f, 1.0f, 1.0f, selected ? 0xFFFFFFFF : 0xF2FFFFFF);
    }

    /**
     * Builds a small square button: fill, outline, a highlight bar along the top edge (inset 0.003
     * on the left and 0.010 on the right), and corner pixels.
     */
    private void drawMiniSystemButton(PoseStack poseStack, float x, float y, float size, boolean selected) {
        float half = size * 0.5f;
        int fill = selected ? 0xB91B5268 : 0xA20A1A27;
        int border = selected ? WHITE : CYAN_BRIGHT;
        HologramStyle.fillQuad(poseStack, x - half, y - half, x + half, y + half, fill);
        HologramStyle.strokeQuad(poseStack, x - half, y - half, x + half, y + half, border, selected ? 0.0022f : 0.0017f);
        HologramStyle.fillQuad(poseStack, x - half + 0.003f, y + half - 0.005f, x + half - 0.010f, y + half - 0.002f,
                selected ? WHITE : CYAN);
        drawPixelCorners(poseStack, x, y, size, size, selected ? WHITE : CYAN_SOFT, 0.0045f, 0.0025f);
    }

    /**
     * A 3x3 grid of outlined squares 0.008 wide whose centers are 0.0105 apart, leaving gaps of
     * 0.0025, shifted down by 0.001.
     */
    private void drawInventoryGlyph(PoseStack poseStack, float x, float y, boolean selected) {
        int color = selected ? WHITE : CYAN_BRIGHT;
        float cell = 0.0080f;
        float step = 0.0105f;
        float t = 0.00125f;
        for (int row = -1; row <= 1; row++) {
            for (int col = -1; col <= 1; col++) {
                float cx = x + col * step;
                float cy = y + row * step - 0.001f;
                HologramStyle.strokeQuad(poseStack, cx - cell * 0.5f, cy - cell * 0.5f, cx + cell * 0.5f,
                        cy + cell * 0.5f, color, t);
            }
        }
    }

    /**
     * A 22-segment circle of radius 0.0145 with a two-segment hook at its upper right and a dot
     * near the center.
     */
    private void drawResetGlyph(PoseStack poseStack, float x, float y, boolean selected) {
        int color = selected ? WHITE : CYAN_BRIGHT;
        float thickness = selected ? 0.00215f : 0.0017f;
        float radius = 0.0145f;
        HologramStyle.strokeCircle(poseStack, x, y, radius, 22, color, thickness);
        HologramStyle.drawLine(poseStack, x + radius * 0.50f, y + radius * 0.92f, x + radius * 1.18f, y + radius * 0.84f, color, thickness);
        HologramStyle.drawLine(poseStack, x + radius * 1.18f, y + radius * 0.84f, x + radius * 0.94f, y + radius * 0.22f, color, thickness);
        drawPixel(poseStack, x - radius * 0.12f, y - radius * 0.04f, 0.0048f, color);
    }

    /**
     * One full-size figure raised by 0.002, flanked by two figures at 72% scale that sit 0.013 to
     * each side and 0.004 lower.
     */
    private void drawPartyGlyph(PoseStack poseStack, float x, float y, boolean selected) {
        int color = selected ? WHITE : CYAN_BRIGHT;
        float t = selected ? 0.00190f : 0.00145f;
        drawPersonGlyph(poseStack, x, y + 0.002f, 1.0f, color, t);
        drawPersonGlyph(poseStack, x - 0.013f, y - 0.004f, 0.72f, color, t);
        drawPersonGlyph(poseStack, x + 0.013f, y - 0.004f, 0.72f, color, t);
    }

    /**
     * A filled square head sitting 0.006 * scale above the anchor, over three lines: two slanted
     * sides and a flat top across the shoulders.
     */
    private void drawPersonGlyph(PoseStack poseStack, float x, float y, float scale, int color, float thickness) {
        float head = 0.0065f * scale;
        HologramStyle.fillQuad(poseStack, x - head * 0.5f, y + 0.006f * scale, x + head * 0.5f, y + 0.006f * scale + head, color);
        HologramStyle.drawLine(poseStack, x - 0.0075f * scale, y - 0.010f * scale, x - 0.0040f * scale, y + 0.001f * scale, color, thickness);
        HologramStyle.drawLine(poseStack, x - 0.0040f * scale, y + 0.001f * scale, x + 0.0040f * scale, y + 0.001f * scale, color, thickness);
        HologramStyle.drawLine(poseStack, x + 0.0040f * scale, y + 0.001f * scale, x + 0.0075f * scale, y - 0.010f * scale, color, thickness);
    }

    /**
     * Runs from the edge of the category panel to the edge of the submenu panel along the line
     * between their centers. Example: parent (0.4, 0), child (0.4, 0.2) gives direction (0, 1),
     * which is vertical, so the line starts at y = 0.046 + 0.004 = 0.05 and ends at 0.2 -
     * (MENU_HEIGHT / 2 + 0.004).
     */
    private void drawSubmenuConnector(PoseStack poseStack, RadialLayout.Node parent, RadialLayout.Node child, boolean selected) {
        float dx = child.x() - parent.x();
        float dy = child.y() - parent.y();
        float len = length(dx, dy);
        if (len <= 0.0001f) {
            return;
        }
        float nx = dx / len;
        float ny = dy / len;
        float parentEdge = categoryEdgeDistance(nx, ny) + 0.004f;
        float childEdge;
        // The dominant axis of the direction picks half the menu's width or half its height as the
        // child's edge distance, plus a 0.004 gap.
        if (Math.abs(nx) > Math.abs(ny)) {
            childEdge = RadialLayout.MENU_WIDTH * 0.5f + 0.004f;
        } else {
            childEdge = RadialLayout.MENU_HEIGHT * 0.5f + 0.004f;
        }
        float x0 = parent.x() + nx * parentEdge;
        float y0 = parent.y() + ny * parentEdge;
        float x1 = child.x() - nx * childEdge;
        float y1 = child.y() - ny * childEdge;
        HologramStyle.drawLine(poseStack, x0, y0, x1, y1, selected ? 0xDEB6F6FF : 0x6957DFFF, selected ? 0.0026f : 0.0016f);
        drawPixel(poseStack, (x0 + x1) * 0.5f, (y0 + y1) * 0.5f, selected ? 0.0080f : 0.0050f,
                selected ? WHITE : CYAN_SOFT);
    }

    /**
     * Stacks five layers: a glow outline 0.007 outside each edge, the fill, the border, an inner
     * outline 0.008 inside each edge, and a PANEL_INNER fill 0.015 inside each edge. Inner bevels
     * shrink but are floored, so a bevel of 0.012 gives 0.008 and then 0.006, while 0.006 gives
     * 0.004 and then 0.003.
     */
    private void drawPanel(PoseStack poseStack, float x, float y, float width, float height, float bevel,
                           int fill, int border, boolean emphasized) {
        HologramStyle.strokeBeveledPanel(poseStack, x, y, width + 0.014f, height + 0.014f, bevel + 0.004f,
                emphasized ? 0x5657DFFF : 0x2657DFFF, emphasized ? 0.0042f : 0.0030f);
        HologramStyle.fillBeveledPanel(poseStack, x, y, width, height, bevel, fill);
        HologramStyle.strokeBeveledPanel(poseStack, x, y, width, height, bevel, border, emphasized ? 0.0028f : 0.0020f);
        HologramStyle.strokeBeveledPanel(poseStack, x, y, width - 0.016f, height - 0.016f, Math.max(0.004f, bevel - 0.004f),
                emphasized ? 0x9B57DFFF : 0x5B57DFFF, 0.0012f);
        HologramStyle.fillBeveledPanel(poseStack, x, y, width - 0.030f, height - 0.030f, Math.max(0.003f, bevel - 0.006f), PANEL_INNER);
    }

    /**
     * Puts one block diagonally outside each corner, offset by the given amount, plus one smaller
     * block (58% size) near each corner, 0.004 in from the side and 0.002 beyond the top or bottom
     * edge.
     */
    private void drawPixelCorners(PoseStack poseStack, float x, float y, float width, float height, int color, float block, float offset) {
        float hw = width * 0.5f;
        float hh = height * 0.5f;
        drawPixel(poseStack, x - hw - offset, y + hh + offset, block, color);
        drawPixel(poseStack, x + hw + offset, y + hh + offset, block, color);
        drawPixel(poseStack, x - hw - offset, y - hh - offset, block, color);
        drawPixel(poseStack, x + hw + offset, y - hh - offset, block, color);
        float inner = block * 0.58f;
        drawPixel(poseStack, x - hw + 0.004f, y + hh + 0.002f, inner, color);
        drawPixel(poseStack, x + hw - 0.004f, y + hh + 0.002f, inner, color);
        drawPixel(poseStack, x - hw + 0.004f, y - hh - 0.002f, inner, color);
        drawPixel(poseStack, x + hw - 0.004f, y - hh - 0.002f, inner, color);
    }

    /**
     * Each case draws a fixed vector icon. A category without a case here draws no icon, since the
     * switch has no default.
     */
    private void renderCategoryIcon(PoseStack poseStack, RadialCategory category, float x, float y, boolean active) {
        int color = active ? WHITE : CYAN_BRIGHT;
        float t = active ? 0.0028f : 0.0022f;
        switch (category) {
            case PLAYER -> {
                HologramStyle.strokeQuad(poseStack, x - 0.010f, y + 0.002f, x + 0.010f, y + 0.022f, color, t);
                HologramStyle.drawLine(poseStack, x - 0.024f, y - 0.020f, x - 0.015f, y - 0.004f, color, t);
                HologramStyle.drawLine(poseStack, x - 0.015f, y - 0.004f, x + 0.015f, y - 0.004f, color, t);
                HologramStyle.drawLine(poseStack, x + 0.015f, y - 0.004f, x + 0.024f, y - 0.020f, color, t);
            }
            case SYSTEM -> {
                float s = 0.0100f;
                drawPixel(poseStack, x - 0.012f, y + 0.011f, s, color);
                drawPixel(poseStack, x + 0.012f, y + 0.011f, s, color);
                drawPixel(poseStack, x - 0.012f, y - 0.011f, s, color);
                drawPixel(poseStack, x + 0.012f, y - 0.011f, s, color);
            }
            case PROGRESSION -> {
                HologramStyle.fillQuad(poseStack, x - 0.024f, y - 0.017f, x - 0.016f, y - 0.005f, color);
                HologramStyle.fillQuad(poseStack, x - 0.005f, y - 0.017f, x + 0.003f, y + 0.006f, color);
                HologramStyle.fillQuad(poseStack, x + 0.014f, y - 0.017f, x + 0.022f, y + 0.017f, color);
                HologramStyle.drawLine(poseStack, x - 0.025f, y + 0.002f, x + 0.024f, y + 0.021f, color, t);
            }
            case UTILITY -> {
                HologramStyle.drawLine(poseStack, x - 0.020f, y - 0.017f, x + 0.020f, y + 0.019f, color, t + 0.0005f);
                HologramStyle.drawLine(poseStack, x - 0.020f, y + 0.019f, x + 0.020f, y - 0.017f, color, t + 0.0005f);
                drawPixel(poseStack, x - 0.021f, y - 0.018f, 0.0070f, color);
                drawPixel(poseStack, x + 0.021f, y - 0.018f, 0.0070f, color);
            }
        }
    }

    /**
     * A filled square of side size centered on (x, y).
     */
    private void drawPixel(PoseStack poseStack, float x, float y, float size, int color) {
        float h = size * 0.5f;
        HologramStyle.fillQuad(poseStack, x - h, y - h, x + h, y + h, color);
    }

    private float length(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Draws text centered on (x, y). It is shifted 0.008 forward on z and scaled with negative y,
     * because the font lays glyphs out downward while the wheel is y-up. The -width / 2 offset
     * centers it horizontally and -4 is about half a line height. Example: text 60 font units wide
     * at scale 0.00275 spans 0.165 wheel units.
     */
    private void renderText(PoseStack poseStack, String text, float x, float y, boolean selected, float scale) {
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        int width = font.width(text);
        poseStack.pushPose();
        poseStack.translate(x, y, 0.008f);
        poseStack.scale(scale, -scale, scale);
        // Drawn without a shadow, with a zero background color and full brightness, into the
        // shared buffer source rather than flushed here.
        font.drawInBatch(
                Component.literal(text),
                -width * 0.5f, -4.0f,
                selected ? WHITE : TEXT,
                false,
                poseStack.last().pose(),
                mc.renderBuffers().bufferSource(),
                HologramStyle.textDisplayMode(),
               0,
                LightTexture.FULL_BRIGHT
        );
        // Restores the pose so the translate and scale do not leak into shapes drawn afterward.
        poseStack.popPose();
    }
}

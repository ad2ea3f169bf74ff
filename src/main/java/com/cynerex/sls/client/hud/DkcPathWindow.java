/*
 * Shows the Demon King's Castle tower as a scrollable list of up to 20 floors, with a detail panel
 * and action buttons for the selected floor. Progress is read from the player's open PathMenu each
 * time it is needed and is never cached here. The constructor lays out the clickable elements and
 * picks an initial selection. Two fields, startFloor and selectedFloor, are shared state: row
 * clicks, the focus button and the mouse wheel change them, and render re-clamps both against the
 * revealed range before it draws anything. Back, exit and enter clicks go to SLRContainerBridge,
 * which receives this window and, for entry, the selected floor.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.solocraft.dkc.DkcFloorRegistry;
import net.solocraft.world.inventory.PathMenu;

public final class DkcPathWindow extends AbstractSLRWindow {
    /**
     * Used for both the close button and the panel texture, and returned from getWidth.
     */
    private static final float WIDTH = 1.52F;
    private static final float HEIGHT = 1.24F;
    /**
     * Centering subtracts VISIBLE_ROWS / 2, which is 3, so a centered selection has three rows
     * above it.
     */
    private static final int VISIBLE_ROWS = 7;
    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath("sls", "textures/gui/dkc_background.png");
    private static final int ACCENT = 0xFFFF4A4A;
    private static final int ACCENT_SOFT = 0xFFF06A6A;
    private static final int ACCENT_DIM = 0xAA7A1F28;
    private static final int ACCENT_DEEP = 0xFFC62839;
    private static final int GOLD = 0xFFFFD966;
    private static final int GREEN = 0xFF91E6A8;
    private static final int CYAN = 0xFF87D8F7;
    private static final int TEXT = 0xFFF1F5F8;
    private static final int TEXT_SOFT = 0xFFD7E4ED;
    /**
     * Each floor row is FLOOR_ROW_H tall and separated by FLOOR_GAP, so rows step 0.100 in y. Row
     * 6 spans 0.342 - 0.600 = -0.258 down to -0.344, which stays inside the tower frame drawn from
     * -0.390 to 0.380.
     */
    private static final float FLOOR_X0 = -0.686F;
    private static final float FLOOR_X1 = -0.142F;
    private static final float FLOOR_TOP = 0.342F;
    private static final float FLOOR_ROW_H = 0.086F;
    private static final float FLOOR_GAP = 0.014F;

    private final UIElement backButton;
    private final UIElement focusButton;
    private final UIElement exitButton;
    private final UIElement enterButton;
    /**
     * Index 0 is the top row and shows the highest floor in the visible window, because
     * floorForRow returns topFloor - row.
     */
    private final UIElement[] floorRows = new UIElement[VISIBLE_ROWS];
    /**
     * Lowest floor of the visible window. It is kept between 1 and maxStartFloor.
     */
    private int startFloor = 1;
    /**
     * Drives the detail panel and the enter button, and is kept within 1 and revealedMax.
     */
    private int selectedFloor = 1;

    public DkcPathWindow() {
        addCloseButton(WIDTH, HEIGHT);
        this.backButton = addElement(-0.690F, 0.445F, -0.510F, 0.505F, player ->
                SLRContainerBridge.backFromDkc(this));
        this.focusButton = addElement(-0.690F, -0.525F, -0.405F, -0.455F, player -> focusProgress());
        this.exitButton = addElement(-0.390F, -0.525F, -0.135F, -0.455F, player ->
                SLRContainerBridge.exitDkc(this));
        // The lambda reads selectedFloor when it is clicked, not when it is built, so entry always
        // targets the current selection.
        this.enterButton = addElement(0.355F, -0.525F, 0.685F, -0.455F, player ->
                SLRContainerBridge.enterDkcFloor(this, selectedFloor));
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            // Copies the loop index into an effectively final local so the click lambda can
            // capture it.
            int row = i;
            // For example, row 2 has its top edge at 0.342 - 2 * 0.100 = 0.142 and its bottom edge
            // at 0.056.
            float y1 = FLOOR_TOP - i * (FLOOR_ROW_H + FLOOR_GAP);
            this.floorRows[i] = addElement(FLOOR_X0, y1 - FLOOR_ROW_H, FLOOR_X1, y1,
                    player -> selectRow(row));
        }
        // The menu can still be null here. In that case both fields stay at 1, and render shows a
        // waiting message until the data arrives.
        PathMenu menu = menu();
        if (menu != null) {
            // Same rule as focusProgress: use the current floor while inside the castle, otherwise
            // the highest unlocked floor.
            int initial = menu.insideDkc() && menu.currentFloor() > 0 ? menu.currentFloor() : menu.highestUnlockedFloor();
            selectedFloor = clampFloor(initial <= 0 ? 1 : initial);
            // The selection is clamped to the revealed range before centering, so the window
            // centers on a floor that is actually listed.
            clampSelectionToRevealed(menu);
            centerOnSelected(menu);
        }
    }

    private PathMenu menu() {
        var player = Minecraft.getInstance().player;
        // Returns null whenever the open container is not a PathMenu, and every caller checks for
        // that.
        return player != null && player.containerMenu instanceof PathMenu path ? path : null;
    }

    // Highest floor shown in the list: current progress plus one floor ahead.
    private int revealedMax(PathMenu menu) {
        // Without menu data only floor 1 is revealed.
        if (menu == null) return 1;
        int unlocked = Math.max(menu.highestUnlockedFloor(), menu.clearedFloors());
        if (menu.insideDkc()) unlocked = Math.max(unlocked, menu.currentFloor());
        // One extra floor beyond progress is shown, capped at 20 and at least 1. Unlocked 5 gives
        // 6, unlocked 20 gives 20, and unlocked 0 gives 1.
        return Math.max(1, Math.min(20, unlocked + (unlocked < 20 ? 1 : 0)));
    }

    private int maxStartFloor(PathMenu menu) {
        // With 12 floors revealed this is 12 - 7 + 1 = 6, so the window can scroll to 6..12. With
        // 6 or fewer revealed it stays at 1.
        return Math.max(1, revealedMax(menu) - VISIBLE_ROWS + 1);
    }

    private void clampSelectionToRevealed(PathMenu menu) {
        selectedFloor = Math.max(1, Math.min(selectedFloor, revealedMax(menu)));
    }

    private void selectRow(int row) {
        PathMenu menu = menu();
        int floor = floorForRow(row, menu);
        // Ignores clicks on rows that map below floor 1. This happens when fewer than seven floors
        // are revealed.
        if (floor < 1 || floor > revealedMax(menu)) return;
        selectedFloor = floor;
    }

    private int floorForRow(int row, PathMenu menu) {
        // The top row is capped at the last revealed floor. With startFloor 1 and revealedMax 4,
        // the rows give floors 4, 3, 2, 1, 0, -1 and -2, and the last three are hidden.
        int topFloor = Math.min(revealedMax(menu), startFloor + VISIBLE_ROWS - 1);
        return topFloor - row;
    }

    private void focusProgress() {
        PathMenu menu = menu();
        if (menu == null) return;
        // The floor is chosen the same way as in the constructor, then it is clamped and centered.
        int floor = menu.insideDkc() && menu.currentFloor() > 0 ? menu.currentFloor() : menu.highestUnlockedFloor();
        selectedFloor = clampFloor(floor <= 0 ? 1 : floor);
        clampSelectionToRevealed(menu);
        centerOnSelected(menu);
    }

    private void centerOnSelected(PathMenu menu) {
        int maxStart = maxStartFloor(menu);
        // With selected floor 10 and 12 floors revealed, 10 - 3 = 7 is capped to maxStart 6,
        // giving the window 6..12. With selected floor 2, -1 is raised to 1.
        startFloor = Math.max(1, Math.min(maxStart, selectedFloor - VISIBLE_ROWS / 2));
    }

    private static int clampFloor(int floor) {
        // Fixed tower range: floors 1 to 20.
        return Math.max(1, Math.min(20, floor));
    }

    @Override
    public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
        drawWindowTitle(poseStack, "DEMON KING'S CASTLE", -0.390F, 0.505F, 0.390F, 0.578F, ACCENT, 0.00565F);
        drawDkcActionButton(poseStack, backButton, "< Back", true);

        PathMenu menu = menu();
        // Without menu data only the frame, title, back button and close button are drawn.
        if (menu == null) {
            drawCenteredText(poseStack, "Waiting for tower data...", 0.000F, 0.000F, TEXT_SOFT, 0.00400F);
            renderCloseButton(poseStack);
            return;
        }

        // Menu values are read again every frame, so both fields are re-clamped before the
        // row-to-floor mapping is used.
        clampSelectionToRevealed(menu);
        startFloor = Math.max(1, Math.min(startFloor, maxStartFloor(menu)));
        renderFloorColumn(poseStack, menu);
        renderFloorDetails(poseStack, menu);
        renderBottomActions(poseStack, menu);
        // The close button is drawn after all the panels.
        renderCloseButton(poseStack);
    }

    private void renderFloorColumn(PoseStack poseStack, PathMenu menu) {
        drawSectionHeaderLeft(poseStack, "TOWER", -0.700F, 0.392F, -0.130F, 0.455F, ACCENT);
        // Shows the cleared count as two digits, for example "05/20 CLEARED". It turns gold once
        // the menu reports the tower conquered.
        drawRightFittedTextInRect(poseStack,
                String.format("%02d/20 CLEARED", menu.clearedFloors()),
                -0.505F, 0.392F, -0.130F, 0.455F, menu.conquered() ? GOLD : GREEN, 0.00340F, 0.00270F, 0.01000F);
        drawTechFramePanel(poseStack, -0.700F, -0.390F, -0.130F, 0.380F,
                0x4208070B, 0x99A1323E, 0.00200F);

        int revealMax = revealedMax(menu);
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int floor = floorForRow(i, menu);
            UIElement row = floorRows[i];
            boolean visible = floor >= 1 && floor <= revealMax;
            // The enabled flag of each row is refreshed every frame from the current window, so a
            // row with no floor is switched off.
            row.setEnabled(visible);
            if (!visible) continue;
            renderFloorButton(poseStack, menu, row, floor);
        }
    }

    private void renderFloorButton(PoseStack poseStack, PathMenu menu, UIElement row, int floor) {
        boolean selected = floor == selectedFloor;
        boolean unlocked = isAccessible(menu, floor);
        boolean cleared = menu.isFloorCleared(floor);
        boolean here = menu.insideDkc() && menu.currentFloor() == floor;
        String specialTag = specialTag(floor);
        int specialColor = specialTagColor(floor);
        int fill = selected ? 0xC92A1218 : row.isHovered() ? 0x9E241018 : 0x78130A11;
        // Border priority: selected, then the player's current floor, then a special tag, then
        // cleared, then unlocked, then the locked grey.
        int border = selected ? ACCENT : here ? GOLD : specialTag != null ? specialColor : cleared ? 0xB866D693 : unlocked ? ACCENT_DIM : 0x665D5660;

        HologramStyle.fillQuad(poseStack, row.x0, row.y0, row.x1, row.y1, fill);
        HologramStyle.strokeQuad(poseStack, row.x0, row.y0, row.x1, row.y1, border, selected ? 0.00310F : 0.00200F);
        if (selected) {
            // The selected row also gets a solid accent bar on its left edge and a thin strip
            // along its top.
            HologramStyle.fillQuad(poseStack, row.x0 + 0.004F, row.y0 + 0.005F, row.x0 + 0.011F, row.y1 - 0.005F, ACCENT);
            HologramStyle.fillQuad(poseStack, row.x0 + 0.013F, row.y1 - 0.007F, row.x1 - 0.013F, row.y1 - 0.003F, 0xB2FF5A5A);
        }

        float numberX0 = row.x0 + 0.012F;
        float numberX1 = row.x0 + 0.093F;
        HologramStyle.fillQuad(poseStack, numberX0, row.y0 + 0.010F, numberX1, row.y1 - 0.010F,
                selected ? 0xB8451A22 : 0x7A221015);
        HologramStyle.strokeQuad(poseStack, numberX0, row.y0 + 0.010F, numberX1, row.y1 - 0.010F,
                selected ? 0xE6FF9A9A : 0x997E3741, 0.00160F);
        drawCenteredFittedTextInRect(poseStack, String.format("F%02d", floor), numberX0, row.y0 + 0.010F, numberX1, row.y1 - 0.010F,
                unlocked || cleared ? GOLD : 0xFFB3BDC6, 0.00355F, 0.00280F);

        // A special tag (BOSS or PACT) replaces the access state in the chip.
        String state = specialTag != null ? specialTag : shortState(menu, floor);
        int stateColor = specialTag != null ? specialColor : here ? GOLD : cleared ? GREEN : unlocked ? 0xFFFF9DA8 : 0xFFB3BDC6;
        float stateX0 = row.x1 - 0.105F;
        float stateX1 = row.x1 - 0.008F;
        HologramStyle.fillQuad(poseStack, stateX0, row.y0 + 0.012F, stateX1, row.y1 - 0.012F, stateChipFill(stateColor));
        HologramStyle.strokeQuad(poseStack, stateX0, row.y0 + 0.012F, stateX1, row.y1 - 0.012F,
                0x99000000 | (stateColor & 0x00FFFFFF), 0.00150F);
        drawCenteredFittedTextInRect(poseStack, state, stateX0, row.y0 + 0.012F, stateX1, row.y1 - 0.012F,
                stateColor, 0.00295F, 0.00235F);
        drawLeftFittedTextInRect(poseStack, floorListName(floor), numberX1 + 0.010F, row.y0, stateX0 - 0.008F, row.y1,
                unlocked || cleared ? TEXT : 0xFFBBC5CD, 0.00325F, 0.00235F, 0.00400F);
    }

    private static int stateChipFill(int color) {
        int rgb = color & 0x00FFFFFF;
        // Keeps the RGB and sets alpha to 0x34, so GREEN 0xFF91E6A8 becomes the faint fill
        // 0x3491E6A8.
        return 0x34000000 | rgb;
    }

    private void renderFloorDetails(PoseStack poseStack, PathMenu menu) {
        // selectedFloor is clamped to 1..20 again before any menu or registry lookup.
        int floor = clampFloor(selectedFloor);
        boolean unlocked = isAccessible(menu, floor);
        boolean cleared = menu.isFloorCleared(floor);
        boolean here = menu.insideDkc() && menu.currentFloor() == floor;
        drawTechFramePanel(poseStack, -0.090F, 0.155F, 0.690F, 0.455F,
                0x70100B10, 0xC4B03A48, 0.00240F);
        drawSectionHeaderLeft(poseStack, "FLOOR " + String.format("%02d", floor), -0.070F, 0.365F, 0.170F, 0.425F, ACCENT);

        String specialTag = specialTag(floor);
        boolean permitRequired = needsEntryPermit(menu, floor);
        // Unlike the row chip, this color also covers a floor that is waiting for a permit, shown
        // in gold.
        int stateColor = here ? GOLD : cleared ? GREEN : unlocked ? 0xFFFF9DA8 : permitRequired ? GOLD : 0xFFC0CAD2;
        float stateX0 = 0.190F;
        // The state band narrows when a tag chip has to share the header line.
        float stateX1 = specialTag != null ? 0.445F : 0.665F;
        drawReadabilityBand(poseStack, stateX0, 0.365F, stateX1, 0.425F, stateColor);
        drawCenteredBoldFittedTextInRect(poseStack, detailState(menu, floor), stateX0, 0.365F, stateX1, 0.425F,
                stateColor, 0.00305F, 0.00225F);
        if (specialTag != null) {
            int tagColor = specialTagColor(floor);
            HologramStyle.fillQuad(poseStack, 0.470F, 0.364F, 0.662F, 0.424F, stateChipFill(tagColor));
            HologramStyle.strokeQuad(poseStack, 0.470F, 0.364F, 0.662F, 0.424F,
                    0xAA000000 | (tagColor & 0x00FFFFFF), 0.00190F);
            drawCenteredBoldFittedTextInRect(poseStack, specialTag + " FLOOR", 0.470F, 0.364F, 0.662F, 0.424F,
                    tagColor, 0.00295F, 0.00220F);
        }
        drawWrappedText(poseStack, floorDisplayName(floor), -0.055F, 0.285F, 0xFFFFFFFF, 0.00400F, 0.690F, 0.046F, 2);
        drawWrappedText(poseStack, floorObjective(menu, floor), -0.055F, 0.195F, TEXT_SOFT, 0.00255F, 0.690F, 0.028F, 3);

        drawTechFramePanel(poseStack, -0.090F, -0.060F, 0.690F, 0.140F,
                0x58100B10, 0x99A1323E, 0.00200F);
        drawSectionHeaderLeft(poseStack, specialTag != null ? specialTag + " DATA" : "GARRISON",
                -0.070F, 0.080F, 0.245F, 0.130F, GOLD);
        renderEncounterCard(poseStack, menu, floor);
        drawTechFramePanel(poseStack, -0.090F, -0.315F, 0.690F, -0.100F,
                0x4F0F0A10, 0x887D2A33, 0.00190F);
        drawSectionHeaderLeft(poseStack, "FLOOR STATE", -0.070F, -0.170F, 0.270F, -0.120F, GOLD);
        // Floor formed is reported by the menu. Otherwise an accessible floor shows "Forms on
        // entry".
        String generated = menu.isFloorGenerated(floor) ? "Floor formed" : unlocked ? "Forms on entry" : "Unformed";
        drawFloorStatePair(poseStack, "Structure", generated, -0.050F, 0.120F, 0.345F, -0.220F, unlocked || cleared ? TEXT_SOFT : 0xFFBBC5CD);
        drawFloorStatePair(poseStack, "Access", shortState(menu, floor), 0.365F, 0.500F, 0.660F, -0.220F, stateColor);
    }

    private void renderEncounterCard(PoseStack poseStack, PathMenu menu, int floor) {
        // Floors 1, 10, 15 and 20 have fixed cards. Every other floor shows defender counts, the
        // active cap and the knight share from DkcFloorRegistry.
        if (floor == 1) {
            drawDetailPairWide(poseStack, "Boss", "CERBERUS", -0.050F, 0.055F, 0xFFFFD7A1);
            drawDetailPairWide(poseStack, "Type", "Threshold Guardian", -0.050F, 0.005F, TEXT_SOFT);
        } else if (floor == 10) {
            drawDetailPairWide(poseStack, "Boss", "VULCAN", -0.050F, 0.055F, 0xFFFFD7A1);
            drawDetailPairWide(poseStack, "Defenders", String.valueOf(DkcFloorRegistry.requiredKills(floor)), -0.050F, 0.005F, TEXT_SOFT);
        } else if (floor == 15) {
            // The pact outcome is checked before the slaughter outcome, so if both flags were set
            // this would show PACT FORMED.
            String radiru = menu.radiruPact() ? "PACT FORMED" : menu.radiruSlaughtered() ? "HOUSE FALLEN" : "DECISION PENDING";
            drawDetailPairWide(poseStack, "House", "RADIRU", -0.050F, 0.055F, 0xFFFFD7A1);
            drawDetailPairWide(poseStack, "Outcome", radiru, -0.050F, 0.005F,
                    menu.radiruPact() ? GREEN : menu.radiruSlaughtered() ? ACCENT : GOLD);
        } else if (floor == 20) {
            drawDetailPairWide(poseStack, "Boss", "BARAN", -0.050F, 0.055F, 0xFFFFD7A1);
            drawDetailPairWide(poseStack, "Mount", "KAISELIN", -0.050F, 0.005F, TEXT_SOFT);
        } else {
            drawDetailPair(poseStack, "Defenders", String.valueOf(DkcFloorRegistry.requiredKills(floor)), -0.050F, 0.055F, TEXT_SOFT);
            drawDetailPair(poseStack, "Active cap", String.valueOf(DkcFloorRegistry.activeEnemyCap(floor)), 0.285F, 0.055F, TEXT_SOFT);
            // Converts the fraction to a whole percent, for example 0.25 gives 25. Any share above
            // zero is highlighted.
            int knights = Math.round(DkcFloorRegistry.knightShare(floor) * 100.0F);
            drawDetailPair(poseStack, "Knights", knights + "%", -0.050F, 0.005F, knights > 0 ? 0xFFFFC878 : TEXT_SOFT);
        }
    }

    private void drawDetailPair(PoseStack poseStack, String label, String value, float x, float y, int valueColor) {
        // The column is chosen from x. Labels left of 0.100 put their value in 0.135..0.270, and
        // all others use 0.475..0.660.
        boolean leftColumn = x < 0.100F;
        float labelX = x;
        float valueX0 = leftColumn ? 0.135F : 0.475F;
        float valueX1 = leftColumn ? 0.270F : 0.660F;
        drawText(poseStack, label.toUpperCase(), labelX, y, 0xFFB9AEB1, 0.00270F);
        drawInlineFittedText(poseStack, value, valueX0, valueX1, y, valueColor, 0.00305F, 0.00210F);
    }

    private void drawDetailPairWide(PoseStack poseStack, String label, String value, float x, float y, int valueColor) {
        drawText(poseStack, label.toUpperCase(), x, y, 0xFFB9AEB1, 0.00270F);
        drawInlineFittedText(poseStack, value, 0.135F, 0.650F, y, valueColor, 0.00305F, 0.00210F);
    }

    private void drawFloorStatePair(PoseStack poseStack, String label, String value,
                                    float labelX, float valueX0, float valueX1, float y, int valueColor) {
        drawText(poseStack, label.toUpperCase(), labelX, y, 0xFFB9AEB1, 0.00270F);
        drawInlineFittedText(poseStack, value, valueX0, valueX1, y, valueColor, 0.00285F, 0.00205F);
    }

    private void drawInlineFittedText(PoseStack poseStack, String text, float x0, float x1, float y,
                                      int color, float maxScale, float minScale) {
        // Null or empty text draws nothing.
        if (text == null || text.isEmpty()) return;
        Font font = Minecraft.getInstance().font;
        int pixelWidth = font.width(text);
        // A floor of 0.001 keeps the width positive even when the bounds are equal or reversed.
        float available = Math.max(0.001F, x1 - x0);
        float scale = maxScale;
        // Text shrinks only when it would overflow, and never below minScale. For example, 100
        // pixels at 0.00305 needs 0.305 but only 0.135 is free, so 0.00135 is computed and then
        // raised to 0.00210, which still overflows. The pixelWidth check avoids dividing by zero.
        if (pixelWidth > 0 && pixelWidth * scale > available) {
            scale = Math.max(minScale, available / pixelWidth);
        }
        drawText(poseStack, text, x0, y, color, scale);
    }

    private void renderBottomActions(PoseStack poseStack, PathMenu menu) {
        // The focus button is always enabled. Its label reflects which floor focusProgress will
        // jump to.
        drawDkcActionButton(poseStack, focusButton, menu.insideDkc() ? "FIND CURRENT" : "FIND HIGHEST", true);
        // The exit button can only be used while the player is inside the castle.
        exitButton.setEnabled(menu.insideDkc());
        drawDkcActionButton(poseStack, exitButton, "EXIT CASTLE", exitButton.isEnabled());
        int floor = clampFloor(selectedFloor);
        boolean canEnter = canEnter(menu, floor);
        // The enabled flag is recomputed every frame from canEnter, so a click uses the state
        // drawn most recently.
        enterButton.setEnabled(canEnter);
        drawDkcActionButton(poseStack, enterButton, enterLabel(menu, floor), canEnter);
        HologramStyle.fillQuad(poseStack, -0.690F, -0.595F, -0.135F, -0.550F, 0x4A100B10);
        HologramStyle.strokeQuad(poseStack, -0.690F, -0.595F, -0.135F, -0.550F, 0x886A2A34, 0.00150F);
        drawCenteredFittedTextInRect(poseStack, "MOUSE WHEEL  ·  SCROLL FLOORS", -0.690F, -0.595F, -0.135F, -0.550F,
                0xFFD7C9CD, 0.00265F, 0.00215F);
    }

    private void drawDkcActionButton(PoseStack poseStack, UIElement button, String label, boolean enabled) {
        // Disabled buttons use a fixed muted style and ignore hover.
        if (!enabled) {
            HologramStyle.fillQuad(poseStack, button.x0, button.y0, button.x1, button.y1, 0x4D140B10);
            HologramStyle.strokeQuad(poseStack, button.x0, button.y0, button.x1, button.y1, 0x88633A42, 0.00200F);
            drawCenteredBoldFittedTextInRect(poseStack, label, button.x0, button.y0, button.x1, button.y1,
                    0xFF9B9499, 0.00335F, 0.00245F);
            return;
        }
        int fill = button.isHovered() ? 0xD63D0E16 : 0xB21A0A10;
        int border = button.isHovered() ? 0xFFFFB0B0 : ACCENT_SOFT;
        HologramStyle.fillQuad(poseStack, button.x0, button.y0, button.x1, button.y1, fill);
        HologramStyle.strokeQuad(poseStack, button.x0, button.y0, button.x1, button.y1, border, button.isHovered() ? 0.00300F : 0.00220F);
        HologramStyle.fillQuad(poseStack, button.x0 + 0.004F, button.y1 - 0.006F, button.x1 - 0.004F, button.y1 - 0.003F,
                button.isHovered() ? 0xFFFF8585 : 0xCCFF5050);
        drawCenteredBoldFittedTextInRect(poseStack, label, button.x0, button.y0, button.x1, button.y1,
                0xFFFFFFFF, 0.00355F, 0.00250F);
    }

    private static boolean isAccessible(PathMenu menu, int floor) {
        // A cleared floor counts as accessible even when the menu does not report it as unlocked.
        return menu.isFloorUnlocked(floor) || menu.isFloorCleared(floor);
    }

    private static boolean canEnter(PathMenu menu, int floor) {
        if (!isAccessible(menu, floor)) return false;
        // Inside the castle, any accessible floor except the current one can be entered, with no
        // dimension check.
        if (menu.insideDkc()) return menu.currentFloor() != floor;
        // Outside the castle, entry needs a known entity standing in the Overworld. A null entity
        // blocks entry.
        return menu.entity != null && net.minecraft.world.level.Level.OVERWORLD.equals(menu.entity.level().dimension());
    }

    private static String enterLabel(PathMenu menu, int floor) {
        // The checks run in the same order as canEnter, so the label names the first reason entry
        // is blocked.
        if (!isAccessible(menu, floor)) return needsEntryPermit(menu, floor) ? "ENTRY PERMIT" : "FLOOR SEALED";
        if (menu.insideDkc() && menu.currentFloor() == floor) return "YOU ARE HERE";
        if (!menu.insideDkc() && (menu.entity == null
                || !net.minecraft.world.level.Level.OVERWORLD.equals(menu.entity.level().dimension()))) {
            return "OVERWORLD ONLY";
        }
        return "ENTER FLOOR";
    }

    private static String shortState(PathMenu menu, int floor) {
        if (menu.insideDkc() && menu.currentFloor() == floor) return "HERE";
        if (menu.isFloorCleared(floor)) return "CLEAR";
        // The highest unlocked floor is marked CURRENT, and lower unlocked floors are marked OPEN.
        if (menu.isFloorUnlocked(floor)) return floor == menu.highestUnlockedFloor() ? "CURRENT" : "OPEN";
        return needsEntryPermit(menu, floor) ? "PERMIT" : "SEALED";
    }

    private static String detailState(PathMenu menu, int floor) {
        if (menu.insideDkc() && menu.currentFloor() == floor) return "YOU ARE HERE";
        if (menu.isFloorCleared(floor)) return "RE-ENTRY READY";
        if (menu.isFloorUnlocked(floor)) return "AVAILABLE";
        if (needsEntryPermit(menu, floor)) return "PERMIT REQUIRED";
        // Floor 1 shows "FIRST SEAL". A sealed floor 7 shows "CLEAR FLOOR 6".
        return floor <= 1 ? "FIRST SEAL" : "CLEAR FLOOR " + (floor - 1);
    }

    private static boolean needsEntryPermit(PathMenu menu, int floor) {
        // A permit is needed only above floor 1, on a floor that is still locked, once enough
        // floors are cleared and the transition from the floor below is not armed. For example,
        // floor 6 with 5 floors cleared and floor 5's transition unarmed needs a permit.
        return floor > 1 && !menu.isFloorUnlocked(floor)
                && menu.clearedFloors() >= floor - 1
                && !menu.isTransitionArmed(floor - 1);
    }

    private static String floorObjective(PathMenu menu, int floor) {
        // The four special floors have fixed text. Every other floor builds its goal from the
        // registry's required kill count.
        return switch (floor) {
            case 1 -> "Defeat Cerberus at the Ashen Threshold.";
            case 10 -> "Purge 32 defenders, then defeat Vulcan.";
            case 15 -> menu.radiruPact() ? "House Radiru stands as your sanctuary."
                    : menu.radiruSlaughtered() ? "House Radiru has fallen by your hand."
                      : "Defeat 30 defenders and decide House Radiru's fate.";
            case 20 -> "Defeat Baran and Kaiselin at the Tempest Throne.";
            default -> "Defeat " + DkcFloorRegistry.requiredKills(floor) + " castle defenders.";
        };
    }

    private static String specialTag(int floor) {
        if (floor == 15) return "PACT";
        // Floor 15 is always tagged PACT, whatever the registry says. Any other floor is tagged
        // BOSS only if the registry marks it as a boss floor, and untagged floors return null.
        return DkcFloorRegistry.isBossFloor(floor) ? "BOSS" : null;
    }

    private static int specialTagColor(int floor) {
        // Only read when specialTag returned a tag: cyan for the pact floor, the accent red for
        // boss floors.
        return floor == 15 ? CYAN : ACCENT;
    }

    private static String floorListName(int floor) {
        // Short names for the list rows, which have little width.
        return switch (floor) {
            case 1 -> "Cerberus Gate";
            case 10 -> "Vulcan Forge";
            case 15 -> "House Radiru";
            case 20 -> "Baran Throne";
            default -> DkcFloorRegistry.name(floor);
        };
    }

    private static String floorDisplayName(int floor) {
        // Long names for the detail title, which wraps.
        return switch (floor) {
            case 1 -> "Cerberus - Ashen Threshold";
            case 10 -> "Vulcan - Ember Crucible";
            case 15 -> "House Radiru - Pact Chamber";
            case 20 -> "Baran - Tempest Throne";
            default -> DkcFloorRegistry.name(floor);
        };
    }

    @Override
    public boolean consumesScroll() {
        // Reports that this window takes mouse-wheel input.
        return true;
    }

    @Override
    public boolean mouseScrolled(LocalPlayer player, double delta) {
        PathMenu menu = menu();
        // Without menu data, or with a zero delta, nothing scrolls and false is returned.
        if (menu == null || delta == 0.0D) return false;
        int old = startFloor;
        // A negative delta moves the window toward floor 1, and a positive one moves it toward
        // maxStartFloor. The result is true only when startFloor actually changed, so scrolling at
        // either end returns false.
        if (delta < 0.0D) startFloor = Math.max(1, startFloor - 1);
        else startFloor = Math.min(maxStartFloor(menu), startFloor + 1);
        return startFloor != old;
    }

    @Override
    public void onClose(LocalPlayer player) {
        // Passes the PathMenu class and this window to the bridge when the window closes.
        SLRContainerBridge.closeExpected(PathMenu.class, this);
    }

    @Override
    public float getWidth() {
        return WIDTH;
    }

    @Override
    public float getHeight() {
        return HEIGHT;
    }
}

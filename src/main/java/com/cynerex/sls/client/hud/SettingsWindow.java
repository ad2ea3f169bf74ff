package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.SLSTutorialScreen;
import com.cynerex.sls.client.SLSTutorialState;
import com.cynerex.sls.client.hud.wheel.SystemMenu;
import com.cynerex.sls.slr.SLRGuiSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Direct settings controls. Actions are applied immediately when a button is pressed.
 */
public final class SettingsWindow extends AbstractSLRWindow {
    /**
     * Constant order sets the tab order: tab i selects Category.values()[i], and the label is the
     * text drawn on that tab.
     */
    private enum Category {
        INTERFACE("INTERFACE"),
        COMFORT("COMFORT"),
        HELP("HELP");

        private final String label;

        Category(String label) {
            this.label = label;
        }
    }

    private static final float WIDTH = 1.56F;
    private static final float HEIGHT = 1.22F;
    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath(
            "sololeveling",
            "textures/screens/panel_rework_empty_small.png");
    private final UIElement backButton;
    /**
     * One tab per Category, so adding a constant adds a tab and narrows all tabs automatically.
     */
    private final UIElement[] tabs = new UIElement[Category.values().length];
    /**
     * Four rows at most. INTERFACE uses all four; COMFORT and HELP use only rows 0 and 1.
     */
    private final UIElement[] primaryButtons = new UIElement[4];
    private final UIElement[] secondaryButtons = new UIElement[4];
    private Category category = Category.INTERFACE;
    private int focusedRow;

    public SettingsWindow() {
        addCloseButton(WIDTH, HEIGHT);
        backButton = addElement(-0.70F, 0.405F, -0.515F, 0.470F,
                player -> SystemHudManager.get().replaceWindow(this, new StatusWindow(), SystemMenu.STATUS));

        float tabLeft = -0.69F;
        float tabGap = 0.018F;
        // Three tabs share 1.38 units minus two gaps: (1.38 - 0.036) / 3 = 0.448 each, so the
        // strip runs from -0.69 to 0.69.
        float tabWidth = (1.38F - tabGap * (tabs.length - 1)) / tabs.length;
        for (int index = 0; index < tabs.length; index++) {
            // Copied into a per-iteration local so each lambda keeps its own index.
            int selected = index;
            float left = tabLeft + index * (tabWidth + tabGap);
            tabs[index] = addElement(left, 0.300F, left + tabWidth, 0.370F, player -> {
                category = Category.values()[selected];
                // Focus returns to the first row so the description panel matches the new
                // category.
                focusedRow = 0;
            });
        }

        for (int row = 0; row < 4; row++) {
            int selectedRow = row;
            // Rows step down by 0.145 (0.135, -0.010, -0.155, -0.300). This must match
            // drawSettingRow so the buttons sit inside their row backgrounds.
            float centerY = 0.135F - row * 0.145F;
            secondaryButtons[row] = addElement(0.275F, centerY - 0.040F, 0.425F, centerY + 0.040F,
                    player -> activateSecondary(player, selectedRow));
            primaryButtons[row] = addElement(0.455F, centerY - 0.040F, 0.690F, centerY + 0.040F,
                    player -> activatePrimary(player, selectedRow));
        }
    }

    /**
     * Row numbers here must match the labels in renderRows and the buttons enabled in
     * configureButtons. Rows a category does not handle do nothing, and a null player is ignored.
     */
    private void activatePrimary(LocalPlayer player, int row) {
        if (player == null) return;
        SystemHudManager hud = SystemHudManager.get();
        switch (category) {
            case INTERFACE -> {
                // Row 0 is the "+" control and steps the scale up by one. The secondary button
                // steps it down by one.
                if (row == 0) hud.adjustGlobalUiScale(1, player);
                if (row == 1) hud.cycleLayoutMode(player);
                if (row == 2) hud.cycleHudProfile(1, player);
                if (row == 3) hud.resetCurrentLayout(player);
            }
            case COMFORT -> {
                if (row == 0) SLSVisualConfig.toggleOpeningAnimations();
                if (row == 1) SLRGuiSounds.increaseVolume();
            }
            case HELP -> {
                if (row == 0) Minecraft.getInstance().setScreen(new SLSTutorialScreen(null));
                if (row == 1) {
                    SLSTutorialState.reset();
                    SLRGuiSounds.select();
                }
            }
        }
    }

    /**
     * Only INTERFACE row 0 and COMFORT row 1 have a "-" button. Every other row is a no-op here.
     */
    private void activateSecondary(LocalPlayer player, int row) {
        if (player == null) return;
        switch (category) {
            case INTERFACE -> {
                if (row == 0) SystemHudManager.get().adjustGlobalUiScale(-1, player);
            }
            case COMFORT -> {
                if (row == 1) SLRGuiSounds.decreaseVolume();
            }
            default -> {
            }
        }
    }

    @Override
    public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
        HologramStyle.fillQuad(poseStack, -0.7488F, -0.5246F, 0.7488F, 0.5246F, 0x12070E14);
        drawWindowTitle(poseStack, "SETTINGS", -0.295F, 0.455F, 0.295F, 0.520F, 0xff64d8ff, 0.0058F);
        drawButton(poseStack, backButton, "< Back");

        for (int index = 0; index < tabs.length; index++) {
            drawTab(poseStack, tabs[index], Category.values()[index].label,
                    category == Category.values()[index]);
        }
        drawCenteredFittedTextInRect(poseStack, categoryDescription(),
                -0.675F, 0.245F, 0.675F, 0.290F, 0xffb5cedb, 0.00335F, 0.00285F);

        // The enabled state is rebuilt every frame from the current category. This has to run
        // before the focus update and row drawing, because both read isEnabled().
        configureButtons();
        updateFocusedRowFromHover();
        renderRows(poseStack);
        renderDescriptionPanel(poseStack);
        // Drawn last so the close button sits above the rows and the description panel.
        renderCloseButton(poseStack);
    }

    private void configureButtons() {
        // Everything is disabled first, so rows the current category does not use stay disabled
        // after a tab switch.
        for (UIElement element : primaryButtons) element.setEnabled(false);
        for (UIElement element : secondaryButtons) element.setEnabled(false);
        switch (category) {
            case INTERFACE -> {
                for (int row = 0; row < 4; row++) primaryButtons[row].setEnabled(true);
                secondaryButtons[0].setEnabled(true);
            }
            case COMFORT -> {
                primaryButtons[0].setEnabled(true);
                primaryButtons[1].setEnabled(true);
                secondaryButtons[1].setEnabled(true);
            }
            case HELP -> {
                primaryButtons[0].setEnabled(true);
                primaryButtons[1].setEnabled(true);
            }
        }
    }
    private void renderRows(PoseStack poseStack) {
        SystemHudManager hud = SystemHudManager.get();
        switch (category) {
            case INTERFACE -> {
                drawSettingRow(poseStack, 0, "System UI Scale",
                        hud.getGlobalUiScalePercent() + "%",
                        "Sets the base size for every SLS window. Ctrl + wheel adjusts one window from that base.",
                        "+", "-");
                drawSettingRow(poseStack, 1, "Layout Mode", hud.getLayoutModeName(),
                        "Dome keeps windows in front; Surround spreads them around you.",
                        "Change", null);
                drawSettingRow(poseStack, 2, "HUD Profile", hud.getHudProfileName(),
                        "Switches between Default and your saved Custom layouts.",
                        "Change", null);
                drawSettingRow(poseStack, 3, "Reset Layout", "",
                        "Rebuilds window positions without changing their size or lock state.",
                        "Reset", null);
            }
            case COMFORT -> {
                drawSettingRow(poseStack, 0, "Opening Animations",
                        onOff(SLSVisualConfig.isOpeningAnimationsEnabled()),
                        "Turns the short System window opening animation on or off.",
                        "Toggle", null);
                drawSettingRow(poseStack, 1, "SLS Sound Volume",
                        SLRGuiSounds.getVolumePercent() + "%",
                        "Controls only SLS menu and System sounds.",
                        "+", "-");
            }
            case HELP -> {
                drawSettingRow(poseStack, 0, "Tutorial", "AVAILABLE",
                        "Open the complete SLS tutorial whenever you need it.",
                        "Open", null);
                drawSettingRow(poseStack, 1, "Reset Tutorial", "PROGRESS",
                        "Clears tutorial progress and enables the first-use prompt again.",
                        "Reset", null);
            }
        }
    }

    private String categoryDescription() {
        return switch (category) {
            case INTERFACE -> "Window size, layout and HUD profiles.";
            case COMFORT -> "Animation and audio comfort options.";
            case HELP -> "Tutorial and recovery tools.";
        };
    }

    private void drawSettingRow(PoseStack poseStack, int row, String label, String value,
                                String description, String primary, String secondary) {
        // Same row formula as the constructor. The background is ±0.052 tall, slightly larger than
        // the ±0.040 buttons inside it.
        float centerY = 0.135F - row * 0.145F;
        float top = centerY - 0.052F;
        float bottom = centerY + 0.052F;
        boolean focused = row == focusedRow;
        HologramStyle.fillQuad(poseStack, -0.690F, top, 0.690F, bottom,
                focused ? 0x3A17303D : 0x2814232E);
        HologramStyle.strokeQuad(poseStack, -0.690F, top, 0.690F, bottom,
                focused ? 0xAA64D4FF : 0x5564D8FF, focused ? 0.0028F : 0.0022F);
        drawLeftFittedTextInRect(poseStack, label, -0.650F, top + 0.008F,
                0.175F, bottom - 0.008F, 0xffffffff, 0.00445F, 0.00355F, 0.0060F);
        drawRightFittedTextInRect(poseStack, value, 0.050F, top + 0.008F,
                0.255F, bottom - 0.008F, 0xff64d8ff, 0.00375F, 0.00295F, 0.0040F);
        // A button is drawn only when it has a label and configureButtons enabled it. Both must
        // agree, or the button stays invisible.
        if (secondary != null && secondaryButtons[row].isEnabled()) {
            drawButton(poseStack, secondaryButtons[row], secondary);
        }
        if (primary != null && primaryButtons[row].isEnabled()) {
            drawButton(poseStack, primaryButtons[row], primary);
        }
    }

    /**
     * Focus follows the mouse. The topmost hovered enabled button wins, and when nothing is
     * hovered the previous focus is kept.
     */
    private void updateFocusedRowFromHover() {
        // The row counts must match configureButtons and renderRows.
        int rows = switch (category) {
            case INTERFACE -> 4;
            case COMFORT, HELP -> 2;
        };
        // Keeps focus within this category's rows. For example, a focus of 3 with 2 rows becomes
        // 1.
        focusedRow = Math.max(0, Math.min(focusedRow, rows - 1));
        for (int row = 0; row < rows; row++) {
            if ((primaryButtons[row].isEnabled() && primaryButtons[row].isHovered())
                    || (secondaryButtons[row].isEnabled() && secondaryButtons[row].isHovered())) {
                focusedRow = row;
                return;
            }
        }
    }

    private void renderDescriptionPanel(PoseStack poseStack) {
        float left = -0.690F;
        float right = 0.690F;
        float top = -0.535F;
        float bottom = -0.370F;
        HologramStyle.fillQuad(poseStack, left, top, right, bottom, 0x50101D27);
        HologramStyle.strokeQuad(poseStack, left, top, right, bottom, 0x8864D8FF, 0.0024F);
        drawLeftFittedTextInRect(poseStack, "DESCRIPTION", left + 0.026F, bottom -
                0.047F, left + 0.330F, bottom - 0.010F, 0xff64d8ff, 0.00335F, 0.00285F, 0.0020F);
        drawWrappedText(poseStack, focusedDescription(), left + 0.026F,
                bottom - 0.068F, 0xffd5e5ed, 0.00305F, right - left - 0.052F, 0.034F, 3);
    }

    /**
     * These texts repeat the descriptions passed in renderRows and must be changed together. The
     * default branch covers INTERFACE row 3.
     */
    private String focusedDescription() {
        return switch (category) {
            case INTERFACE -> switch (focusedRow) {
                case 0 -> "Sets the base size for every SLS window. Ctrl + wheel adjusts one window from that base.";
                case 1 -> "Dome keeps windows in front; Surround spreads them around you.";
                case 2 -> "Switches between Default and your saved Custom layouts.";
                default -> "Rebuilds window positions without changing their size or lock state.";
            };
            case COMFORT -> focusedRow == 0
                    ? "Turns the short System window opening animation on or off."
                    : "Controls only SLS menu and System sounds.";
            case HELP -> focusedRow == 0
                    ? "Open the complete SLS tutorial whenever you need it."
                    : "Clears tutorial progress and enables the first-use prompt again.";
        };
    }

    private void drawTab(PoseStack poseStack, UIElement tab, String label, boolean active) {
        // An active tab ignores hover, so the selected tab's fill does not change under the mouse.
        int fill = active ? 0x6635BFF0 : (tab.isHovered() ? 0x4435BFF0 : 0x2814232E);
        int stroke = active ? 0xFFFFFFFF : 0xAA64D4FF;
        HologramStyle.fillQuad(poseStack, tab.x0, tab.y0, tab.x1, tab.y1, fill);
        HologramStyle.strokeQuad(poseStack, tab.x0, tab.y0, tab.x1, tab.y1, stroke, 0.0024F);
        drawCenteredFittedTextInRect(poseStack, label, tab.x0, tab.y0,
                tab.x1, tab.y1, 0xffffffff, 0.00375F, 0.00305F);
    }

    private static String onOff(boolean value) {
        return value ? "ON" : "OFF";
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

/*
 * Shows the player's sixteen skill slots as two pages of eight rows, with a Change button and an X
 * button on each row. The page is 1 or 2 and starts from the page stored in the player's data.
 * displaySlot turns a 1-based row into a slot number for the current page. Change replaces this
 * window with a SkillListWindow for that slot, and X clears the slot straight away. Render reads
 * the slot contents from the player on every frame, and the page toggle button and mouse wheel
 * switch between the two pages.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.hud.wheel.SystemMenu;
import com.cynerex.sls.slr.SLRActions;
import com.cynerex.sls.slr.SLRPlayerData;
import com.cynerex.sls.slr.SLRSkillIcons;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.procedures.ReturnAbilitySlotColorProcedure;
import net.solocraft.procedures.ReturnAbilitySlotProcedure;
import net.solocraft.procedures.SkillSlotHelper;

public final class SkillsWindow extends AbstractSLRWindow {
    private static final float WIDTH = 1.36F;
    private static final float HEIGHT = 1.20F;

    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath(
            "sololeveling",
            "textures/screens/panel_rework_empty_small.png"
    );

    private static final float LEFT = -0.500F;
    private static final float RIGHT = 0.525F;

    /**
     * Rows are centred from 0.205 downward in steps of 0.082, so row 7 is centred at 0.205 - 0.574
     * = -0.369.
     */
    private static final float FIRST_Y = 0.205F;
    private static final float ROW_STEP = 0.082F;
    private static final float ROW_H = 0.070F;

    private static final float NUMBER_X0 = -0.475F;
    private static final float NUMBER_X1 = -0.410F;

    private static final float ICON_X0 = -0.395F;
    private static final float ICON_X1 = -0.325F;

    private static final float SKILL_X0 = -0.305F;
    /**
     * The skill name column ends at 0.250, which leaves room for the Change and X buttons starting
     * at 0.270.
     */
    private static final float SKILL_X1 = 0.250F;

    private final UIElement pageButton;
    private final UIElement[] changeButtons = new UIElement[8];
    private final UIElement[] clearButtons = new UIElement[8];

    /**
     * One-based page, only ever 1 or 2.
     */
    private int page;

    public SkillsWindow(LocalPlayer player) {
        // The stored page is clamped to 1..2, so 0 becomes 1 and 3 becomes 2.
        this.page = Math.max(1, Math.min(2, SLRPlayerData.skillPage(player)));
        addCloseButton(WIDTH, HEIGHT);

        this.pageButton = addElement(
                0.325F,
                0.325F,
                0.485F,
                0.378F,
                clicker -> this.page = this.page == 1 ? 2 : 1
        );

        for (int i = 0; i < 8; i++) {
            // One-based row number captured for the click lambdas. The slot is worked out from it
            // only at click time.
            int row = i + 1;
            float centerY = FIRST_Y - i * ROW_STEP;

            this.changeButtons[i] = addElement(
                    0.270F,
                    centerY - 0.026F,
                    0.425F,
                    centerY + 0.026F,
                    clicker -> {
                        // Since the slot is computed when clicked, the same button targets slot 3
                        // on page 1 and slot 11 on page 2.
                        int slot = displaySlot(row);

                        SystemHudManager.get().replaceWindow(
                                this,
                                new SkillListWindow(slot),
                                SystemMenu.SKILLS
                        );
                    }
            );

            this.clearButtons[i] = addElement(
                    0.445F,
                    centerY - 0.026F,
                    0.505F,
                    centerY + 0.026F,
                    clicker -> {
                        int slot = displaySlot(row);

                        // Clears the slot and leaves this window open. The next render reads the
                        // slot data again.
                        SLRActions.clearSkill(slot);
                    }
            );
        }
    }

    /**
     * Page 2 adds 8 to the row, so row 3 maps to slot 11. Page 1 uses the row unchanged.
     */
    private int displaySlot(int row) {
        return this.page == 2
                ? row + 8
                : row;
    }

    @Override
    public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);

        drawWindowTitle(
                poseStack,
                "SKILL SLOTS",
                -0.280F,
                0.425F,
                0.280F,
                0.485F,
                0xFF64D8FF,
                0.0056F
        );

        drawLeftFittedTextInRect(
                poseStack,
                this.page == 1 ? "SLOTS 1 - 8" : "SLOTS 9 - 16",
                -0.500F,
                0.325F,
                0.230F,
                0.378F,
                0xFFE7F8FF,
                0.00380F,
                0.00320F,
                0.015F
        );

        // The button is labelled with the page it switches to, not the page currently shown.
        drawButton(
                poseStack,
                this.pageButton,
                this.page == 1 ? "Page 2" : "Page 1"
        );

        float headerY0 = 0.247F;
        float headerY1 = 0.301F;

        HologramStyle.fillQuad(
                poseStack,
                LEFT,
                headerY0,
                RIGHT,
                headerY1,
                0xA80A141C
        );

        HologramStyle.strokeQuad(
                poseStack,
                LEFT,
                headerY0,
                RIGHT,
                headerY1,
                0xAA64D8FF,
                0.00220F
        );

        drawCenteredBoldFittedTextInRect(
                poseStack,
                "#",
                NUMBER_X0,
                headerY0,
                NUMBER_X1,
                headerY1,
                -1,
                0.00330F,
                0.00290F
        );

        drawCenteredBoldFittedTextInRect(
                poseStack,
                "ICON",
                ICON_X0,
                headerY0,
                ICON_X1,
                headerY1,
                -1,
                0.00315F,
                0.00270F
        );

        drawBoldFittedText(
                poseStack,
                "SKILL",
                SKILL_X0 + 0.008F,
                (headerY0 + headerY1) * 0.5F + 0.014F,
                -1,
                0.00330F,
                SKILL_X1 - SKILL_X0 - 0.016F,
                0.00290F
        );

        drawCenteredBoldFittedTextInRect(
                poseStack,
                "ACTION",
                0.270F,
                headerY0,
                0.505F,
                headerY1,
                -1,
                0.00315F,
                0.00270F
        );

        LocalPlayer player = Minecraft.getInstance().player;

        if (player != null) {
            // Player variables are fetched once per frame and used for the raw slot id of every
            // row.
            SololevelingModVariables.PlayerVariables vars =
                    SLRPlayerData.raw(player);

            for (int i = 0; i < 8; i++) {
                int slot = displaySlot(i + 1);
                float centerY = FIRST_Y - i * ROW_STEP;

                float y0 = centerY - ROW_H * 0.5F;
                float y1 = centerY + ROW_H * 0.5F;

                int fill = i % 2 == 0
                        ? 0x301B5D89
                        : 0x2214232E;

                HologramStyle.fillQuad(
                        poseStack,
                        LEFT,
                        y0,
                        RIGHT,
                        y1,
                        fill
                );

                HologramStyle.strokeQuad(
                        poseStack,
                        LEFT,
                        y0,
                        RIGHT,
                        y1,
                        0x4864D8FF,
                        0.00170F
                );

                String number =
                        slot < 10
                                ? "0" + slot
                                : String.valueOf(slot);

                drawCenteredFittedTextInRect(
                        poseStack,
                        number,
                        NUMBER_X0,
                        y0,
                        NUMBER_X1,
                        y1,
                        -1,
                        0.00380F,
                        0.00340F
                );

                // The raw slot id decides emptiness and the icon, while the displayed name and
                // colour come from separate procedures keyed by player and slot.
                String raw =
                        SkillSlotHelper.getSlot(vars, slot);

                String skill =
                        ReturnAbilitySlotProcedure.execute(player, slot);

                int color =
                        ReturnAbilitySlotColorProcedure.execute(player, slot);

                // Only a null or blank id counts as empty here. The string "empty" is not treated
                // specially.
                boolean empty =
                        raw == null || raw.isBlank();

                float iconSize = 0.050F;
                float iconX = -0.360F - iconSize * 0.5F;
                float iconY = centerY - iconSize * 0.5F;

                if (!empty) {
                    HologramStyle.fillTexturedQuad(
                            poseStack,
                            SLRSkillIcons.texture(raw),
                            iconX,
                            iconY,
                            iconX + iconSize,
                            iconY + iconSize
                    );
                } else {
                    drawSlot(
                            poseStack,
                            iconX,
                            iconY,
                            iconSize,
                            false
                    );
                }

                drawLeftFittedTextInRect(
                        poseStack,
                        empty ? "Not set" : skill,
                        SKILL_X0,
                        y0,
                        SKILL_X1,
                        y1,
                        empty ? 0xFFC2D2DE : color,
                        0.00390F,
                        0.00300F,
                        0.010F
                );

                // Change and X are drawn on every row, including empty slots.
                drawButton(
                        poseStack,
                        this.changeButtons[i],
                        "Change"
                );

                drawButton(
                        poseStack,
                        this.clearButtons[i],
                        "X"
                );
            }
        }

        drawCenteredText(
                poseStack,
                "Mouse wheel changes page",
                0.000F,
                -0.455F,
                0xFFD7E4ED,
                0.00310F
        );

        renderCloseButton(poseStack);
    }

    @Override
    public boolean consumesScroll() {
        return true;
    }

    /**
     * Scrolling up always selects page 1 and scrolling down always selects page 2, with no
     * wrap-around. Returns true only when the page changed. The player argument is not read.
     */
    @Override
    public boolean mouseScrolled(LocalPlayer player, double delta) {
        if (delta == 0.0D) {
            return false;
        }

        int previous = this.page;
        this.page = delta > 0.0D ? 1 : 2;

        return this.page != previous;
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

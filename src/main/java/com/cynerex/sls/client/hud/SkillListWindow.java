/*
 * Shows the available skills as a paged list of eight rows and lets the player equip one into the
 * single skill slot picked before this window opened. The constructor registers every clickable
 * region once at fixed row positions. Each click handler and each render pass works out the skill
 * index from the shared page field as page * 8 + row + 1, so the same eight Equip buttons serve
 * every page. Skill data is read through SkillListHelper on every frame and on every click, not
 * kept between them. A successful Equip or the Back button replaces this window with a new
 * SkillsWindow. The arrow buttons and the mouse wheel change page, and render pulls page back into
 * range if the list gets shorter.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.hud.wheel.SystemMenu;
import com.cynerex.sls.slr.SLRActions;
import com.cynerex.sls.slr.SLRSkillIcons;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.solocraft.util.JobSkillManager;
import net.solocraft.util.SkillListHelper;

public final class SkillListWindow extends AbstractSLRWindow {
    private static final float WIDTH = 1.36F;
    private static final float HEIGHT = 1.20F;

    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath(
            "sololeveling",
            "textures/screens/panel_rework_empty_small.png"
    );

    /*
     * Same row coordinates as SkillsWindow.
     */
    private static final float LEFT = -0.500F;
    private static final float RIGHT = 0.525F;

    /**
     * FIRST_Y is the centre of the top row, and each later row sits ROW_STEP lower, so row 7 is
     * centred at 0.185 - 7 * 0.082 = -0.389. ROW_H is smaller than ROW_STEP, which leaves a 0.012
     * gap between the row backgrounds.
     */
    private static final float FIRST_Y = 0.185F;
    private static final float ROW_STEP = 0.082F;
    private static final float ROW_H = 0.070F;

    /**
     * Column x ranges are shared by the header cells and by every row, which keeps each header
     * label over its column.
     */
    private static final float NUMBER_X0 = -0.475F;
    private static final float NUMBER_X1 = -0.410F;

    private static final float ICON_X0 = -0.395F;
    private static final float ICON_X1 = -0.325F;

    private static final float SKILL_X0 = -0.305F;
    private static final float SKILL_X1 = 0.300F;

    /**
     * Slot number, from 1 to 16, that an Equip click writes the chosen skill into.
     */
    private final int targetSlot;

    private final UIElement backButton;

    private final UIElement previousButton;

    private final UIElement nextButton;

    /**
     * One button per visible row at a fixed position. Which skill a button equips depends on page
     * at the time of the click.
     */
    private final UIElement[] equipButtons =
            new UIElement[8];

    private final UIElement[] skillHoverAreas =
            new UIElement[8];

    /**
     * Zero-based page index. The arrow buttons and mouse wheel change it, and render clamps it to
     * the current page count.
     */
    private int page;

    public SkillListWindow(int targetSlot) {
        // Clamped to 1..16, so 0 becomes 1 and 20 becomes 16.
        this.targetSlot =
                Math.max(
                        1,
                        Math.min(
                                16,
                                targetSlot
                        )
                );

        addCloseButton(WIDTH, HEIGHT);

        // Goes back to the slot list without equipping anything. The new SkillsWindow reads its
        // starting page from the player.
        backButton =
                addElement(
                        -0.505F,
                        0.325F,
                        -0.340F,
                        0.378F,
                        player -> SystemHudManager.get().replaceWindow(
                                this,
                                new SkillsWindow(player),
                                SystemMenu.SKILLS
                        )
                );

        previousButton =
                addElement(
                        -0.525F,
                        -0.500F,
                        -0.400F,
                        -0.445F,
                        player -> {
                            // Does not go below the first page.
                            if (page > 0) {
                                page--;
                            }
                        }
                );

        nextButton =
                addElement(
                        0.400F,
                        -0.500F,
                        0.525F,
                        -0.445F,
                        player -> {
                            // Highest valid page index. Flooring it at 0 keeps max at 0 when
                            // pageCount returns 0, and a pageCount of 3 gives max 2.
                            int max =
                                    Math.max(
                                            0,
                                            SkillListHelper.pageCount(
                                                    player,
                                                    8
                                            ) - 1
                                    );

                            if (page < max) {
                                page++;
                            }
                        }
                );

        for (int i = 0; i < 8; i++) {
            // Per-iteration copy of the loop variable, because the click lambda below can only
            // capture an effectively final value.
            int row = i;
            float centerY = FIRST_Y - i * ROW_STEP;

            /*
             * Purely visual hover region over the rendered icon and skill name.
             * The actual Equip button remains the normal SLR UIElement.
             */
            skillHoverAreas[i] =
                    addElement(
                            ICON_X0,
                            centerY - 0.030F,
                            SKILL_X1,
                            centerY + 0.030F,
                            null
                    );

            // Equip region for this row. At ±0.026 it is shorter than the row's half-height of
            // 0.035.
            equipButtons[i] =
                    addElement(
                            0.325F,
                            centerY - 0.026F,
                            0.505F,
                            centerY + 0.026F,
                            player -> {
                                // One-based index into the skill list. For example, page 1 and row
                                // 2 give 1 * 8 + 2 + 1 = 11.
                                int index = page * 8 + row + 1;

                                String raw =
                                        SkillListHelper.rawSkillAt(
                                                player,
                                                index
                                        );

                                // Uses the same empty test as render: null, blank or the literal
                                // "empty". The region stays registered on empty rows, so this
                                // check is what makes a click there do nothing.
                                if (raw == null
                                        || raw.isBlank()
                                        || "empty".equals(raw)) {
                                    return;
                                }

                                // Equips by list index into the clamped target slot, then returns
                                // to the slot list.
                                SLRActions.equipSkill(
                                        targetSlot,
                                        index
                                );

                                SystemHudManager.get().replaceWindow(
                                        this,
                                        new SkillsWindow(player),
                                        SystemMenu.SKILLS
                                );
                            }
                    );
        }
    }

    /**
     * Draws the panel, title and column headers, then the eight rows of the current page, then the
     * paging controls and the page label. The tooltip for a hovered skill comes after the rows so
     * it is drawn over them, and the close button is drawn last.
     */
    @Override
    public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(
                poseStack,
                PANEL,
                WIDTH,
                HEIGHT
        );

        drawWindowTitle(
                poseStack,
                "SKILL LIST",
                -0.280F,
                0.425F,
                0.280F,
                0.485F,
                0xFF64D8FF,
                0.0056F
        );

        drawButton(poseStack, backButton, "< Back");

        drawCenteredText(
                poseStack,
                "Choose a skill for slot " + targetSlot,
                0.000F,
                0.390F,
                0xFFE2EDF5,
                0.00360F
        );

        float headerY0 = 0.237F;
        float headerY1 = 0.291F;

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

        // A colour of -1 is 0xFFFFFFFF, which is opaque white.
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

        // The skill header is left-aligned. It is inset 0.008 from SKILL_X0 and its width is
        // reduced by 0.016, which leaves the same margin on both sides.
        drawBoldFittedText(
                poseStack,
                "AVAILABLE SKILL",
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
                0.325F,
                headerY0,
                0.505F,
                headerY1,
                -1,
                0.00315F,
                0.00270F
        );

        LocalPlayer player =
                Minecraft.getInstance().player;

        // These defaults produce a "Page 1 / 1" label and draw no rows when there is no local
        // player.
        int pageCount = 1;
        String hoveredSkill = null;

        if (player != null) {
            // Held at 1 or more, so the label never shows 0 pages and the clamp below never sets
            // page to -1.
            pageCount =
                    Math.max(
                            1,
                            SkillListHelper.pageCount(
                                    player,
                                    8
                            )
                    );

            // If the list shrinks from 3 pages to 2 while page is 2, page becomes 1.
            if (page >= pageCount) {
                page = pageCount - 1;
            }

            for (int i = 0; i < 8; i++) {
                int index =
                        page * 8
                                + i
                                + 1;

                float centerY =
                        FIRST_Y - i * ROW_STEP;

                float y0 =
                        centerY - ROW_H * 0.5F;
                float y1 =
                        centerY + ROW_H * 0.5F;

                // Hover comes from the invisible region over the icon and name, not from the Equip
                // button.
                boolean skillHovered =
                        skillHoverAreas[i].isHovered();

                int fill;

                // The hover highlight takes the place of the alternating row stripe.
                if (skillHovered) {
                    fill =
                            0x49306F91;
                } else if (i % 2 == 0) {
                    fill =
                            0x301B5D89;
                } else {
                    fill =
                            0x2214232E;
                }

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

                String raw =
                        SkillListHelper.rawSkillAt(
                                player,
                                index
                        );

                String label =
                        SkillListHelper.displaySkillAt(
                                player,
                                index
                        );

                int color =
                        SkillListHelper.colorAt(
                                player,
                                index
                        );

                // Same empty test as the Equip click handler, so the row display and the click
                // behaviour agree.
                boolean empty =
                        raw == null
                                || raw.isBlank()
                                || "empty".equals(raw);

                // Pads to two digits, so 5 becomes "05" and 12 stays "12".
                drawCenteredFittedTextInRect(
                        poseStack,
                        index < 10
                                ? "0" + index
                                : String.valueOf(index),
                        NUMBER_X0,
                        y0,
                        NUMBER_X1,
                        y1,
                        -1,
                        0.00380F,
                        0.00340F
                );

                float iconSize = 0.050F;
                // -0.360 is the midpoint of ICON_X0 and ICON_X1, which centres the 0.050 icon in
                // its column.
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
                        empty ? "Empty" : label,
                        SKILL_X0,
                        y0,
                        SKILL_X1,
                        y1,
                        empty
                                ? 0xFFC2D2DE
                                : color,
                        0.00390F,
                        0.00300F,
                        0.010F
                );

                // Both the Equip button and the tooltip are limited to rows that hold a skill.
                if (!empty) {
                    drawButton(
                            poseStack,
                            equipButtons[i],
                            "Equip"
                    );

                    if (skillHovered) {
                        hoveredSkill = raw;
                    }
                }
            }
        }

        if (page > 0) {
            drawButton(
                    poseStack,
                    previousButton,
                    "<"
            );
        }

        if (page + 1 < pageCount) {
            drawButton(
                    poseStack,
                    nextButton,
                    ">"
            );
        }

        drawCenteredText(
                poseStack,
                "Page " + (page + 1) + " / " + pageCount,
                0.000F,
                -0.455F,
                0xFFE2EDF5,
                0.00340F
        );

        // Only one tooltip is shown, and it is for the last hovered row that holds a skill.
        if (player != null && hoveredSkill != null) {
            renderNativeSkillTooltip(
                    poseStack,
                    player,
                    hoveredSkill
            );
        }

        renderCloseButton(poseStack);
    }

    /**
     * Fetches the tooltip lines for the hovered skill from JobSkillManager and draws them in a
     * fixed box to the right of the rows. The first line is styled as a title and at most five
     * lines are drawn. Returns without drawing when the tooltip list is null or empty.
     */
    private void renderNativeSkillTooltip(
            PoseStack poseStack,
            LocalPlayer player,
            String rawSkill
    ) {
        List<Component> tooltip =
                JobSkillManager.tooltip(
                        player,
                        rawSkill
                );

        if (tooltip == null || tooltip.isEmpty()) {
            return;
        }

        float x0 = 0.555F;
        float x1 = 1.285F;
        float y1 = 0.285F;
        float y0 = -0.115F;

        float pad = 0.030F;
        float textScale = 0.00325F;
        float lineHeight = 0.043F;
        // Text width inside the padding: 1.285 - 0.555 - 0.060 = 0.670.
        float maxWidth = x1 - x0 - pad * 2.000F;

        HologramStyle.fillQuad(
                poseStack,
                x0,
                y0,
                x1,
                y1,
                0xE50A141C
        );

        HologramStyle.strokeQuad(
                poseStack,
                x0,
                y0,
                x1,
                y1,
                0xE664D8FF,
                0.00240F
        );

        // Thin accent strip along the top edge of the box.
        HologramStyle.fillQuad(
                poseStack,
                x0 + 0.004F,
                y1 - 0.006F,
                x1 - 0.004F,
                y1 - 0.002F,
                0xCC64D8FF
        );

        // Each drawn component moves y down. The title moves it by lineHeight + 0.009 = 0.052, and
        // every later component by 2 * lineHeight = 0.086 to leave room for two wrapped lines.
        // Starting at 0.235, five components start at 0.235, 0.183, 0.097, 0.011 and -0.075, all
        // above the cutoff of y0 + 0.025 = -0.090.
        float y = y1 - 0.050F;
        int componentCount = Math.min(tooltip.size(), 5);

        for (int i = 0; i < componentCount; i++) {
            if (y <= y0 + 0.025F) {
                break;
            }

            Component component =
                    tooltip.get(i);

            // Skipped components do not move y, so they leave no gap. The index still advances, so
            // if the first component is blank the next one is not styled as a title.
            if (component ==
                    null
                    || component.getString().isBlank()) {
                continue;
            }

            int color =
                    componentColor(
                            component,
                            i == 0
                                    ? 0xFF64D8FF
                                    : 0xFFDCEAF3
                    );

            // The title is drawn slightly larger and kept to one line, and the other components
            // may wrap to two lines.
            float scale =
                    i == 0
                            ? textScale + 0.00030F
                            : textScale;

            int maxLines =
                    i == 0
                            ? 1
                            : 2;

            drawWrappedText(
                    poseStack,
                    component.getString(),
                    x0 + pad,
                    y,
                    color,
                    scale,
                    maxWidth,
                    lineHeight,
                    maxLines
            );

            y -= i == 0
                    ? lineHeight + 0.009F
                    : lineHeight * 2.000F;
        }
    }

    /**
     * Uses the component's style colour with alpha forced to opaque, so a colour value of 0x55FF55
     * becomes 0xFF55FF55. Returns the fallback when the component or its colour is null.
     */
    private static int componentColor(
            Component component,
            int fallback
    ) {
        if (component
                == null) {
            return fallback;
        }

        if (component.getStyle().getColor()
                == null) {
            return fallback;
        }

        return 0xFF000000
                | component.getStyle()
                .getColor()
                .getValue();
    }

    @Override
    public boolean consumesScroll() {
        return true;
    }

    /**
     * Scrolling up goes back a page and scrolling down goes forward, held within 0..max. Returns
     * true only when page actually changed, so scrolling up on page 0 returns false. Also returns
     * false when there is no player or the scroll amount is zero.
     */
    @Override
    public boolean mouseScrolled(
            LocalPlayer player,
            double delta
    ) {
        if (player == null
                || delta == 0.0D) {
            return false;
        }

        int max =
                Math.max(
                        0,
                        SkillListHelper.pageCount(
                                player,
                                8
                        ) - 1
                );

        int previous =
                page;

        page =
                delta > 0.0D
                        ? Math.max(
                        0,
                        page - 1
                )
                        : Math.min(
                        max,
                        page + 1
                );

        return page != previous;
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

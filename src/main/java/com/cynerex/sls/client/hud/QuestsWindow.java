/*
 * Shows the quest hub: four stacked wide buttons that either swap this window for a daily-quest,
 * job-change or rewards window, or hand off to the bridge to open the dungeon path. The job-change
 * and dungeon buttons are enabled only while their quest managers report them visible for the
 * current player. This check runs in the constructor and again at the top of every render, so the
 * buttons appear or vanish as quest state changes without reopening the window. Disabled buttons
 * are not drawn, which leaves a gap in the list at their fixed position.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.hud.wheel.SystemMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.solocraft.util.DkcQuestManager;
import net.solocraft.util.JobChangeQuestManager;

public final class QuestsWindow extends AbstractSLRWindow {
    private static final float WIDTH = 1.10F;
    private static final float HEIGHT = 0.86F;
    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_empty_small.png");
    private final UIElement dailyButton;
    private final UIElement pathButton;
    private final UIElement jobButton;
    private final UIElement rewardsButton;

    public QuestsWindow(LocalPlayer player) {
        addCloseButton(WIDTH, HEIGHT);
        // Each button has a fixed slot, spaced 0.130 apart from y 0.215 down to -0.275; the order
        // here is not the vertical order, since the job button sits above the path button.
        dailyButton = addElement(-0.430f, 0.115f, 0.430f, 0.215f, p -> SystemHudManager.get().replaceWindow(this, new DailyQuestWindow(), SystemMenu.QUESTS));
        jobButton = addElement(-0.430f, -0.015f, 0.430f, 0.085f, p -> SystemHudManager.get().replaceWindow(this, new JobChangeWindow(), SystemMenu.QUESTS));
        pathButton = addElement(-0.430f, -0.145f, 0.430f, -0.045f, p -> SLRContainerBridge.openDkcPath(this, p));
        // Unlike the others, this button opens its window under the REWARDS menu entry instead of
        // QUESTS.
        rewardsButton = addElement(-0.430f, -0.275f, 0.430f, -0.175f, p -> SystemHudManager.get().replaceWindow(this, new RewardsWindow(), SystemMenu.REWARDS));
        updateVisibility(player);
    }

    private void updateVisibility(LocalPlayer player) {
        // A null player turns both conditional buttons off.
        pathButton.setEnabled(player != null && DkcQuestManager.isVisible(player));
        jobButton.setEnabled(player != null && JobChangeQuestManager.isVisible(player));
    }

    @Override public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
        LocalPlayer player = Minecraft.getInstance().player;
        // Refreshed every frame so the enabled flags follow the managers' current answers before
        // anything is drawn.
        updateVisibility(player);
        drawWindowTitle(poseStack, "QUESTS", -0.240f, 0.310f, 0.240f, 0.370f, 0xFF64D8FF, 0.0054f);
        drawSectionHeaderCentered(poseStack, "SYSTEM OBJECTIVES", -0.240f, 0.265f, 0.240f, 0.315f, 0xFF64D8FF);
        drawWideButton(poseStack, dailyButton, "DAILY QUESTS", "Daily objectives and progress");
        if (jobButton.isEnabled()) drawWideButton(poseStack, jobButton, "JOB CHANGE QUEST", "Class advancement objective");
        if (pathButton.isEnabled()) {
            Component label = DkcQuestManager.buttonLabel(player);
            // Uses the manager's label in upper case when there is one, otherwise falls back to a
            // fixed title.
            String title = label == null ? "DUNGEON QUEST" : label.getString().toUpperCase();
            drawWideButton(poseStack, pathButton, title, "Dungeon progression objective");
        }
        drawWideButton(poseStack, rewardsButton, "REWARDS", "Claim completed System rewards");
        renderCloseButton(poseStack);
    }

    /**
     * Draws the frame, a title in the upper half, a subtitle in the lower half and a ">" marker at
     * the right edge.
     */
    private void drawWideButton(PoseStack poseStack, UIElement button, String title, String subtitle) {
        int fill = button.isHovered() ? 0x5535BFF0 : 0x2914232E;
        int border = button.isHovered() ? -1 : 0xAA64D8FF;
        drawTechFramePanel(poseStack, button.x0, button.y0, button.x1, button.y1, fill, border, 0.0026f);
        // Text stops 0.095 short of the right edge so it cannot run into the ">" marker, which
        // occupies x1 - 0.080 to x1 - 0.015.
        float textRight = button.x1 - 0.095f;
        float centerY = (button.y0 + button.y1) * 0.5f;
        drawLeftFittedTextInRect(poseStack, title, button.x0 + 0.015f, centerY + 0.002f, textRight, button.y1 - 0.008f, 0xFFFFFFFF, 0.0042f, 0.0030f, 0.010f);
        drawLeftFittedTextInRect(poseStack, subtitle, button.x0 + 0.015f, button.y0 + 0.008f, textRight, centerY - 0.002f, 0xFFD7E4ED, 0.0032f, 0.0026f, 0.010f);
        drawCenteredFittedTextInRect(poseStack, ">", button.x1 - 0.080f, button.y0, button.x1 - 0.015f, button.y1, 0xFF64D8FF, 0.0048f, 0.0038f);
    }

    @Override public float getWidth() { return WIDTH; }
    @Override public float getHeight() { return HEIGHT; }
}

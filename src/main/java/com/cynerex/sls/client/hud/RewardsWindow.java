/*
 * Lists the player's pending rewards in a five-row window with a Claim button on each row,
 * scrolled by the mouse wheel. The five claim elements are created once and reused; render maps
 * each row to reward index scrollOffset + row, enables the rows that have a reward and disables
 * the rest. Clicks send a 1-based slot number, which is the reward index plus one. Both render and
 * mouseScrolled re-read the reward list and clamp scrollOffset to the range 0 to size - 5, so the
 * offset stays valid if the list shrinks between frames.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.hud.wheel.SystemMenu;
import com.cynerex.sls.slr.SLRActions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.solocraft.util.RewardManager;

public final class RewardsWindow extends AbstractSLRWindow {
    private static final float WIDTH = 1.06F;
    private static final float HEIGHT = 0.94F;
    private static final int VISIBLE_ROWS = 5;

    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_empty_small.png");
    private final UIElement backButton;
    private final List<UIElement> claimButtons = new ArrayList<>();
    /**
     * First reward index shown in the top row; always clamped to 0 to max(0, size - VISIBLE_ROWS).
     */
    private int scrollOffset;

    public RewardsWindow() {
        addCloseButton(WIDTH, HEIGHT);
        backButton = addElement(-0.475f, 0.275f, -0.310f, 0.335f,
            p -> SystemHudManager.get().replaceWindow(this, new QuestsWindow(p), SystemMenu.QUESTS));

        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int visibleRow = row;
            float centerY = 0.205f - row * 0.125f;
            UIElement button = addElement(0.275f, centerY - 0.038f, 0.440f, centerY + 0.038f,
                p -> SLRActions.claimReward(p, scrollOffset + visibleRow + 1));
            claimButtons.add(button);
        }
    }

    @Override
    public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
        drawWindowTitle(poseStack, "REWARDS", -0.240f, 0.335f, 0.240f, 0.395f, 0xFF64D8FF, 0.0054f);
        drawButton(poseStack, backButton, "< Back");

        LocalPlayer player = Minecraft.getInstance().player;
        List<String> rewards = player == null ? List.of() : RewardManager.allRewards(player);
        // For example, 8 rewards give maxOffset 3, so the rows can show rewards 0 to 4 at most up
        // to 3 to 7.
        int maxOffset = Math.max(0, rewards.size() - VISIBLE_ROWS);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset));

        if (rewards.isEmpty()) {
            // With nothing to show, every claim button is disabled so no empty row can be clicked.
            for (UIElement button : claimButtons) button.setEnabled(false);
            drawCenteredText(poseStack, "No rewards to collect", 0.000f, 0.030f, 0xFFC2D2DE, 0.0040f);
        } else {
            for (int row = 0; row < VISIBLE_ROWS; row++) {
                int rewardIndex = scrollOffset + row;
                UIElement button = claimButtons.get(row);
                // Rows past the end of a short list are disabled and skipped; with 3 rewards, rows
                // 3 and 4 stay off.
                boolean visible = rewardIndex < rewards.size();
                button.setEnabled(visible);
                if (!visible) continue;

                float centerY = 0.205f - row * 0.125f;
                // Slot numbers are 1-based to match the value claimReward receives.
                int slot = rewardIndex + 1;
                String rewardName = RewardManager.displayName(rewards.get(rewardIndex));
                HologramStyle.fillQuad(poseStack, -0.450f, centerY - 0.050f, 0.450f, centerY + 0.050f,
                    button.isHovered() ? 0x4435BFF0 : 0x2214232E);
                HologramStyle.strokeQuad(poseStack, -0.450f, centerY - 0.050f, 0.450f, centerY + 0.050f,
                    button.isHovered() ? -1 : 0x5564D8FF, 0.0020f);
                drawLeftFittedTextInRect(poseStack, "SLOT " + slot, -0.420f, centerY + 0.002f, 0.245f, centerY + 0.045f, 0xFFD7E4ED, 0.0032f, 0.0028f, 0.008f);
                drawLeftFittedTextInRect(poseStack, rewardName, -0.420f, centerY - 0.045f, 0.245f, centerY - 0.002f, 0xFFFFFFFF, 0.0037f, 0.0027f, 0.008f);
                drawButton(poseStack, button, "Claim");
            }
        }

        if (rewards.size() > VISIBLE_ROWS) {
            // With 8 rewards and offset 3 this reads "4-8 / 8"; the line is only shown when there
            // are more rewards than rows.
            drawCenteredText(poseStack, "Mouse wheel  ·  " + (scrollOffset + 1) + "-" + Math.min(rewards.size(), scrollOffset + VISIBLE_ROWS) + " / " + rewards.size(),
                0.000f, -0.410f, 0xFFD7E4ED, 0.0030f);
        }
        renderCloseButton(poseStack);
    }

    @Override public boolean consumesScroll() { return true; }
    @Override public boolean mouseScrolled(LocalPlayer player, double delta) {
        List<String> rewards = player == null ? List.of() : RewardManager.allRewards(player);
        int maxOffset = Math.max(0, rewards.size() - VISIBLE_ROWS);
        if (maxOffset <= 0) return false;
        // A negative delta (wheel down) moves one row forward; any other value, including zero,
        // moves one row back.
        int next = scrollOffset + (delta < 0.0 ? 1 : -1);
        next = Math.max(0, Math.min(next, maxOffset));
        // Returns false when the clamp leaves the offset unchanged, such as scrolling up at the
        // top, so the caller can tell nothing moved.
        if (next == scrollOffset) return false;
        scrollOffset = next;
        return true;
    }
    @Override public float getWidth() { return WIDTH; }
    @Override public float getHeight() { return HEIGHT; }
}

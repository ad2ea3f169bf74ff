/*
 * Shows the player's job-change quest status by querying JobChangeQuestManager predicates on every
 * frame, so it holds no quest state of its own. The state label, its colour, the description and
 * the action label are each chosen by testing the predicates in a fixed priority order. The action
 * button sends the player either to vessel selection or to starting or resuming the trial, through
 * SLRContainerBridge. The back button swaps this window for the quests window.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.hud.wheel.SystemMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.solocraft.util.JobChangeQuestManager;

/**
 * Client HUD for the System's Job Change trial.
 *
 * <p>Mirrors the {@link JobChangeQuestManager} state and lets the player
 * enter the trial or open the vessel selection.</p>
 */
public final class JobChangeWindow extends AbstractSLRWindow {
    /**
     * These sizes also set the close button's placement and the panel texture size, and are
     * reported through getWidth and getHeight.
     */
    private static final float WIDTH = 1.12f;
    private static final float HEIGHT = 0.90f;
    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath(
            "sololeveling", "textures/screens/panel_rework_empty_small.png");

    private final UIElement backButton;
    private final UIElement actionButton;

    public JobChangeWindow() {
        addCloseButton(WIDTH, HEIGHT);
        // The callback receives the clicking player and asks the HUD manager to replace this
        // window in place with the quests menu.
        backButton = addElement(-0.485f, 0.32f, -0.315f, 0.38f,
                p -> SystemHudManager.get().replaceWindow(this, new QuestsWindow(p), SystemMenu.QUESTS));
        actionButton = addElement(-0.31f, -0.290f, 0.31f, -0.205f, this::activate);
    }

    /**
     * Clicks are ignored while the shadow presentation runs, matching the disabled button drawn in
     * render. A pending selection opens vessel selection, and any other state starts or resumes
     * the trial.
     */
    private void activate(LocalPlayer player) {
        if (player == null || JobChangeQuestManager.isShadowPresentation(player)) return;
        if (JobChangeQuestManager.isSelectionPending(player)) SLRContainerBridge.openVesselSelection(this, player);
        else SLRContainerBridge.activateJobChange(this, player);
    }

    @Override
    public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
        drawWindowTitle(poseStack, "JOB CHANGE QUEST", -0.310f, 0.335f, 0.310f, 0.395f,
                0xFF64D8FF, 0.0054f);
        drawButton(poseStack, backButton, "< Back");

        LocalPlayer player = Minecraft.getInstance().player;
        // With no local player only the frame, title, back button and close button are drawn,
        // since every state query needs a player.
        if (player == null) {
            renderCloseButton(poseStack);
            return;
        }

        String state = state(player);
        // Colour priority is selection, then advancement, then dungeon, then shadow presentation,
        // with the default blue for a fresh trial.
        int stateColor = JobChangeQuestManager.isSelectionPending(player) ? 0xFFFFD966
                : JobChangeQuestManager.isAdvancementActive(player) ? 0xFFA975FF
                : JobChangeQuestManager.isDungeonActive(player) ? 0xFFFF7A7A
                : JobChangeQuestManager.isShadowPresentation(player) ? 0xFFB39BFF
                : 0xFF64D8FF;
        HologramStyle.fillQuad(poseStack, -0.420f, 0.155f, 0.420f, 0.245f, 0x2914232E);
        HologramStyle.strokeQuad(poseStack, -0.420f, 0.155f, 0.420f, 0.245f, stateColor, 0.0025f);
        drawCenteredFittedTextInRect(poseStack, state, -0.420f, 0.155f, 0.420f, 0.245f,
                stateColor, 0.0042f, 0.0031f);

        if (JobChangeQuestManager.isAdvancementActive(player)) {
            int progress = JobChangeQuestManager.advancementPoints(player);
            int required = JobChangeQuestManager.requiredPoints(player);
            // Required points are floored at 1 to avoid dividing by zero, and the ratio is clamped
            // to 1. For example, 30 of 120 gives 0.25, so the fill ends at -0.400 + 0.200 =
            // -0.200.
            float ratio = Math.min(1.0f, (float) progress / Math.max(1, required));
            drawBoldText(poseStack, "ADVANCEMENT POINTS", -0.400f, 0.065f, 0xFFFFFFFF, 0.0034f);
            drawRightAlignedText(poseStack, progress + " / " + required, 0.400f, 0.065f,
                    0xFFFFFFFF, 0.0033f);
            HologramStyle.fillQuad(poseStack, -0.400f, 0.005f, 0.400f, 0.030f, 0x3314232E);
            HologramStyle.fillQuad(poseStack, -0.400f, 0.005f, -0.400f + 0.800f * ratio, 0.030f,
                    0xAA9C62FF);
            HologramStyle.strokeQuad(poseStack, -0.400f, 0.005f, 0.400f, 0.030f, 0x889C62FF, 0.0018f);
        } else {
            drawCenteredWrappedText(poseStack, description(player), 0.0f, 0.075f, 0xFFD7E4ED,
                    0.00350f, 0.760f, 0.050f, 3);
        }

        // The enabled flag is recomputed every frame so the button follows live quest state.
        boolean enabled = !JobChangeQuestManager.isShadowPresentation(player);
        actionButton.setEnabled(enabled);
        if (enabled) {
            drawButton(poseStack, actionButton, actionLabel(player));
        } else {
            // The disabled look is drawn by hand with a grey fill and outline instead of
            // drawButton.
            HologramStyle.fillQuad(poseStack, actionButton.x0, actionButton.y0, actionButton.x1,
                    actionButton.y1, 0x2218181D);
            HologramStyle.strokeQuad(poseStack, actionButton.x0, actionButton.y0, actionButton.x1,
                    actionButton.y1, 0x556C6570, 0.0023f);
            drawCenteredFittedTextInRect(poseStack, "ASSIGNMENT IN PROGRESS",
                    actionButton.x0, actionButton.y0, actionButton.x1, actionButton.y1,
                    0xFFC0CAD2, 0.0034f, 0.0026f);
        }
        // The close button is drawn last so it sits above everything else.
        renderCloseButton(poseStack);
    }

    /**
     * Checks run in priority order, so a pending selection outranks all other states and "TRIAL
     * READY" is the fallback.
     */
    private static String state(LocalPlayer player) {
        if (JobChangeQuestManager.isSelectionPending(player)) return "VESSEL SELECTION READY";
        if (JobChangeQuestManager.isShadowPresentation(player)) return "JOB ASSIGNMENT IN PROGRESS";
        if (JobChangeQuestManager.isAdvancementActive(player)) return "ADVANCEMENT PHASE";
        if (JobChangeQuestManager.isDungeonActive(player)) return "DUNGEON TRIAL ACTIVE";
        return "TRIAL READY";
    }

    /**
     * Advancement has no case here because render shows the progress bar instead of this text
     * while it is active.
     */
    private static String description(LocalPlayer player) {
        if (JobChangeQuestManager.isSelectionPending(player)) {
            return "The trial is complete. Choose the vessel that will define your new authority.";
        }
        if (JobChangeQuestManager.isShadowPresentation(player)) {
            return "The System is completing your Job assignment.";
        }
        if (JobChangeQuestManager.isDungeonActive(player)) {
            return "Your Job Change dungeon is active. Re-enter the trial to continue your attempt.";
        }
        return "Enter the Job Change trial and defeat the enemies waiting inside.";
    }

    private static String actionLabel(LocalPlayer player) {
        if (JobChangeQuestManager.isSelectionPending(player)) return "SELECT VESSEL";
        // Both the dungeon and advancement phases resume the same trial through activateJobChange.
        if (JobChangeQuestManager.isDungeonActive(player) || JobChangeQuestManager.isAdvancementActive(player)) {
            return "RESUME TRIAL";
        }
        return "ENTER TRIAL";
    }

    @Override public float getWidth() { return WIDTH; }
    @Override public float getHeight() { return HEIGHT; }
}

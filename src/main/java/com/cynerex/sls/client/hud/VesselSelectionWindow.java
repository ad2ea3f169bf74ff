package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.hud.wheel.SystemMenu;

import net.minecraft.resources.ResourceLocation;
import net.solocraft.SololevelingMod;
import net.solocraft.client.gui.system.VesselSelectionScreen;
import net.solocraft.network.VesselSelectionMessage;

/**
 * Vessel choice that ends the Job Change trial, shown in place of the base mod's
 * VesselSelectionScreen. The data is a snapshot: when the server re-opens the screen, the bridge
 * replaces this window with a fresh one.
 */
public final class VesselSelectionWindow extends AbstractSLRWindow {
    private static final float WIDTH = 1.12f;
    private static final float HEIGHT = 0.96f;
    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath(
            "sololeveling", "textures/screens/panel_rework_empty_small.png");
    // Vessel rows share the space between the info band and the bottom edge.
    private static final float LIST_TOP = 0.125f;
    private static final float LIST_BOTTOM = -0.440f;

    private final int advancementPoints;
    private final int requiredPoints;
    private final int limitPerVessel;
    private final int[] claimedCounts;
    private final UIElement backButton;
    private final UIElement[] chooseButtons = new UIElement[VesselSelectionScreen.VESSELS.length];

    /**
     * claimedCounts is indexed by vessel id and may be shorter than the vessel list; a missing
     * entry counts as 0 claimed.
     */
    public VesselSelectionWindow(int advancementPoints, int requiredPoints, int limitPerVessel,
                                 int[] claimedCounts, boolean selectable) {
        this.advancementPoints = advancementPoints;
        this.requiredPoints = requiredPoints;
        this.limitPerVessel = limitPerVessel;
        this.claimedCounts = claimedCounts;
        addCloseButton(WIDTH, HEIGHT);
        backButton = addElement(-0.505f, 0.350f, -0.335f, 0.410f,
                p -> SystemHudManager.get().replaceWindow(this, new QuestsWindow(p), SystemMenu.QUESTS));
        for (int i = 0; i < chooseButtons.length; i++) {
            int vessel = i;
            float y1 = LIST_TOP - i * rowPitch();
            float y0 = y1 - rowPitch() + 0.015f;
            chooseButtons[i] = addElement(0.230f, y0 + 0.010f, 0.445f, y1 - 0.010f,
                    p -> SololevelingMod.PACKET_HANDLER.sendToServer(new VesselSelectionMessage(vessel)));
            // A full vessel, or a window that only previews the choice, cannot be chosen.
            chooseButtons[i].setEnabled(selectable && claimed(i) < limitPerVessel);
        }
    }

    public static VesselSelectionWindow fromScreen(VesselSelectionScreen screen) {
        return new VesselSelectionWindow(screen.advancementPoints(), screen.requiredPoints(),
                screen.limitPerVessel(), screen.claimedCounts(), screen.selectable());
    }

    /**
     * Rows are at most 0.105 apart and shrink so every vessel fits the list.
     */
    private float rowPitch() {
        return Math.min(0.105f, (LIST_TOP - LIST_BOTTOM) / Math.max(1, chooseButtons.length));
    }

    private int claimed(int vessel) {
        return vessel < claimedCounts.length ? claimedCounts[vessel] : 0;
    }

    @Override
    public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
        drawWindowTitle(poseStack, "VESSEL SELECTION", -0.310f, 0.365f, 0.310f, 0.425f,
                0xFF64D8FF, 0.0054f);
        drawButton(poseStack, backButton, "< Back");
        drawCenteredWrappedText(poseStack, "Choose the vessel that will define your new authority.",
                0.0f, 0.300f, 0xFFD7E4ED, 0.00350f, 0.900f, 0.045f, 2);

        drawReadabilityBand(poseStack, -0.445f, 0.160f, 0.445f, 0.215f, 0xFFA975FF);
        drawLeftFittedTextInRect(poseStack, "TRIAL  " + advancementPoints + " / " + requiredPoints,
                -0.445f, 0.160f, 0.0f, 0.215f, 0xFFFFD966, 0.0036f, 0.0028f, 0.015f);
        drawRightFittedTextInRect(poseStack, "Limit  " + limitPerVessel + " per vessel",
                0.0f, 0.160f, 0.445f, 0.215f, 0xFFD7E4ED, 0.0034f, 0.0027f, 0.015f);

        for (int i = 0; i < chooseButtons.length; i++) {
            UIElement button = chooseButtons[i];
            // The row frame is the button's row: the button sits 0.010 inside it.
            float y0 = button.y0 - 0.010f;
            float y1 = button.y1 + 0.010f;
            boolean full = claimed(i) >= limitPerVessel;
            drawTechFramePanel(poseStack, -0.445f, y0, 0.445f, y1, 0x2214232E,
                    button.isHovered() ? 0xFFFFFFFF : 0x8864D8FF, 0.0025f);
            drawLeftFittedTextInRect(poseStack, VesselSelectionScreen.VESSELS[i], -0.445f, y0, 0.040f, y1,
                    0xFFFFFFFF, 0.0040f, 0.0027f, 0.015f);
            drawRightFittedTextInRect(poseStack, claimed(i) + " claimed", 0.040f, y0, 0.215f, y1,
                    full ? 0xFFFF7A7A : 0xFFD7E4ED, 0.0032f, 0.0026f, 0.008f);
            if (button.isEnabled()) {
                drawButton(poseStack, button, "CHOOSE");
            } else {
                // Disabled buttons are drawn by hand, as in JobChangeWindow.
                HologramStyle.fillQuad(poseStack, button.x0, button.y0, button.x1, button.y1, 0x2218181D);
                HologramStyle.strokeQuad(poseStack, button.x0, button.y0, button.x1, button.y1, 0x556C6570, 0.0023f);
                drawCenteredFittedTextInRect(poseStack, full ? "FULL" : "LOCKED", button.x0, button.y0,
                        button.x1, button.y1, 0xFFC0CAD2, 0.0034f, 0.0026f);
            }
        }
        renderCloseButton(poseStack);
    }

    @Override public float getWidth() { return WIDTH; }
    @Override public float getHeight() { return HEIGHT; }
}

/*
 * Placeholder window that shows a title, a fixed progress banner and a caller-supplied message.
 * Its back button replaces it with a window built by a stored factory, along with the menu entry
 * passed to replaceWindow. The two static factories fix that destination to either the status or
 * the quests window; the constructor is private, so these are the only ways to create one.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.hud.wheel.SystemMenu;

import java.util.function.Function;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PendingWindow extends AbstractSLRWindow {

    private static final float WIDTH = 0.96F;
    private static final float HEIGHT = 0.62F;
    private static final ResourceLocation PANEL =
            ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_empty_small.png");
    private final String title;
    private final String message;
    /**
     * Called with the clicking player when back is pressed, so the destination window is built
     * only at that moment; the status factory ignores the player.
     */
    private final Function<LocalPlayer, SystemWindow> backFactory;
    private final SystemMenu menu;
    private final UIElement backButton;

    private PendingWindow(String title, String message,
                          Function<LocalPlayer, SystemWindow> backFactory,
                          SystemMenu menu) {
        this.title = title;
        this.message = message;
        this.backFactory = backFactory;
        this.menu = menu;
        addCloseButton(WIDTH, HEIGHT);
        backButton = addElement(-0.430F, 0.085F, -0.265F, 0.145F,
                player -> SystemHudManager.get().replaceWindow(this, backFactory.apply(player), menu));
    }

    public static PendingWindow forStatus(String title, String message) {
        // Returns to a new status window under the status menu entry.
        return new PendingWindow(title, message, player -> new StatusWindow(), SystemMenu.STATUS);
    }

    public static PendingWindow forQuests(String title, String message) {
        // Returns to a quests window built from the clicking player, under the quests menu entry.
        return new PendingWindow(title, message, QuestsWindow::new, SystemMenu.QUESTS);
    }

    @Override
    public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
        drawWindowTitle(poseStack, this.title, -0.310F, 0.185F, 0.310F, 0.245F,
                0xFF64D8FF, 0.0052F);
        drawButton(poseStack, this.backButton, "< Back");
        // Banner box that frames the fixed heading and the wrapped message below it.
        HologramStyle.fillQuad(poseStack, -0.400F, -0.145F, 0.400F, 0.055F, 0x3314232E);
        HologramStyle.strokeQuad(poseStack, -0.400F, -0.145F, 0.400F, 0.055F, 0x8864D8FF, 0.0025F);
        drawCenteredFittedTextInRect(poseStack, "3D CONVERSION IN PROGRESS", -0.360F, -0.035F,
                0.360F, 0.035F, 0xFFFFD966, 0.0039F, 0.0031F);
        drawCenteredWrappedText(poseStack, this.message, 0F, -0.065F, 0xFFD0DEE8,
                0.0032F, 0.700F, 0.042F, 2);
        renderCloseButton(poseStack);
    }

    @Override public float getWidth() { return WIDTH; }
    @Override public float getHeight() { return HEIGHT; }
}

/*
 * Draws a 3x3 potion shop grid over an open StorePotionNewMenu container and sends a purchase for
 * whichever cell is clicked. The constructor lays out the close, back and nine slot elements once,
 * and render rebuilds the visuals each frame from the same layout constants. Cell index i is used
 * both for the buy request and to read the item shown from the menu's slot i, so layout order and
 * container order must agree. If the player's open container is not a StorePotionNewMenu, render
 * shows only the frame, title, back and close buttons.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.slr.SLRPlayerData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.solocraft.world.inventory.StorePotionNewMenu;

public final class PotionShopWindow extends AbstractSLRWindow {
    private static final float WIDTH = 1.18F;
    private static final float HEIGHT = 1.00F;
    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_empty_small.png");
    private static final String[] COL_PRICE = {"100G", "400G", "800G"};
    private static final String[] ROW_LABEL = {"HP", "MP", "FTG"};
    private final UIElement backButton;
    /**
     * Cells in row-major order: index r * 3 + c, so row 0 holds indices 0 to 2.
     */
    private final UIElement[] slots = new UIElement[9];

    public PotionShopWindow() {
        addCloseButton(WIDTH, HEIGHT);
        backButton = addElement(-0.510f, 0.350f, -0.345f, 0.405f, p -> SLRContainerBridge.backFromPotions(this));
        // These values must match the copy in render, or the drawn labels drift away from the
        // clickable cells.
        float startX = -0.285f, startY = 0.205f, slotSize = 0.105f, gapX = 0.120f, gapY = 0.155f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                int index = r * 3 + c;
                // Column pitch is slotSize + gapX = 0.225 and rows step down by 0.155, so r=1, c=2
                // gives index 5 at x 0.165 to 0.270 and y 0.050 to 0.155.
                float x = startX + c * (slotSize + gapX);
                float y = startY - r * gapY;
                // index is a fresh local in each pass, so each lambda captures its own cell number
                // and sends it to buyPotion.
                slots[index] = addElement(x, y, x + slotSize, y + slotSize, p -> SLRContainerBridge.buyPotion(index));
            }
        }
    }

    @Override public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
        drawWindowTitle(poseStack, "POTION SHOP", -0.270f, 0.425f, 0.270f, 0.485f, 0xFF64D8FF, 0.0055f);
        drawButton(poseStack, backButton, "< Back");
        LocalPlayer player = Minecraft.getInstance().player;
        // Bails out before the grid when there is no player or the container has closed or
        // changed, so the cast below is only used on a matching menu.
        if (player == null || !(player.containerMenu instanceof StorePotionNewMenu menu)) {
            renderCloseButton(poseStack);
            return;
        }

        float startX = -0.285f, startY = 0.205f, slotSize = 0.105f, gapX = 0.120f, gapY = 0.155f;
        drawSectionHeaderCentered(poseStack, "POTION GRID", -0.145f, 0.315f, 0.145f, 0.372f, 0xFFB48CFF);
        for (int c = 0; c < 3; c++) {
            // Centres each price over its column, for example column 0 at -0.285 + 0.0525 =
            // -0.2325.
            float cx = startX + c * (slotSize + gapX) + slotSize * 0.5f;
            drawCenteredBoldText(poseStack, COL_PRICE[c], cx, 0.354f, 0xFFFFE17A, 0.00345f);
        }
        for (int r = 0; r < 3; r++) {
            // Row labels sit at the vertical centre of their row, nudged up by 0.012.
            float cy = startY - r * gapY + slotSize * 0.5f;
            int color = r == 0 ? 0xFFFF7A7A : r == 1 ? 0xFF72B8FF : 0xFFFFD966;
            drawCenteredBoldText(poseStack, ROW_LABEL[r], -0.425f, cy + 0.012f, color, 0.0040f);
        }
        for (int i = 0; i < slots.length; i++) {
            UIElement element = slots[i];
            drawTechFramePanel(poseStack, element.x0, element.y0, element.x1, element.y1,
                element.isHovered() ? 0x3A2A2442 : 0x2414232E, element.isHovered() ? -1 : 0x88B48CFF, 0.0023f);
            // A null slot is drawn as an empty stack instead of failing.
            Slot slot = menu.get().get(i);
            ItemStack stack = slot == null ? ItemStack.EMPTY : slot.getItem();
            drawItem(poseStack, stack, (element.x0 + element.x1) * 0.5f, (element.y0 + element.y1) * 0.5f, 0.072f);
        }
        drawReadabilityBand(poseStack, -0.300f, -0.402f, 0.300f, -0.345f, 0xFFB48CFF);
        // Gold is rounded to the nearest whole number for display.
        drawCenteredBoldText(poseStack, "GOLD  " + Math.round(SLRPlayerData.golds(player)), 0.0f, -0.363f, 0xFFFFE17A, 0.00375f);
        renderCloseButton(poseStack);
    }

    /**
     * Passes the expected menu class to the bridge along with this window.
     */
    @Override public void onClose(LocalPlayer player) { SLRContainerBridge.closeExpected(StorePotionNewMenu.class, this); }
    @Override public float getWidth() { return WIDTH; }
    @Override public float getHeight() { return HEIGHT; }
}

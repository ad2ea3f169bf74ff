/*
 * Draws the weapon store over whatever ShopMenu the local player has open. The constructor lays
 * out a back button, six offer cards and a refresh button, and each one hands its click to
 * SLRContainerBridge. Render reads the player's current container menu every frame to fill the
 * cards. When no ShopMenu is open, it draws only the panel, title, back and close buttons. Closing
 * the window goes through SLRContainerBridge.closeExpected with ShopMenu.class, so the bridge
 * knows which menu this window belonged to.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.slr.SLRPlayerData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.solocraft.world.inventory.ShopMenu;

/** Weapon store: the six ShopMenu offers, bought straight into the System inventory. */
public final class WeaponShopWindow extends AbstractSLRWindow {
    private static final float WIDTH = 1.16F;
    private static final float HEIGHT = 0.96F;
    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_empty_small.png");
    private final UIElement backButton;
    private final UIElement refreshButton;
    /**
     * One card per ShopMenu offer; render looks up menu slot i for card i, so card order and slot
     * order must stay the same.
     */
    private final UIElement[] offers = new UIElement[6];

    public WeaponShopWindow() {
        addCloseButton(WIDTH, HEIGHT);
        backButton = addElement(-0.500F, 0.350F, -0.335F, 0.410F, p -> SLRContainerBridge.backFromWeapons(this));
        // Offers fill two columns of three, in ShopMenu slot order: 0 1 / 2 3 / 4 5. Cards are 0.14
        // tall and 0.16 apart.
        for (int i = 0; i < offers.length; i++) {
            // The loop counter is copied so each click lambda captures its own offer index rather
            // than the changing loop variable.
            int index = i;
            // Even indices go in the left column and odd ones in the right; the row is i / 2. For
            // example, i = 3 gives x = 0.015 and y = 0.085 - 0.160 = -0.075, so the card spans
            // -0.075 to 0.065.
            float x = i % 2 == 0 ? -0.490F : 0.015F;
            float y = 0.085F - (i / 2) * 0.160F;
            offers[i] = addElement(x, y, x + 0.475F, y + 0.140F, p -> SLRContainerBridge.buyWeapon(index));
        }
        // The bottom row (i = 4, 5) starts at y = 0.085 - 0.320 = -0.235, so this button, ending
        // at -0.270, sits 0.035 below the cards.
        refreshButton = addElement(-0.180F, -0.330F, 0.180F, -0.270F, p -> SLRContainerBridge.refreshWeapons());
    }

    @Override
    public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
        drawWindowTitle(poseStack, "WEAPON SHOP", -0.270F, 0.370F, 0.270F, 0.430F, 0xFF64D8FF, 0.0055F);
        drawButton(poseStack, backButton, "< Back");

        LocalPlayer player = Minecraft.getInstance().player;
        // Without an open ShopMenu only the chrome and the close button are drawn.
        if (player == null || !(player.containerMenu instanceof ShopMenu menu)) {
            renderCloseButton(poseStack);
            return;
        }
        drawSectionHeaderCentered(poseStack, "WEAPON STOCK", -0.175F, 0.262F, 0.175F, 0.314F, 0xFF64D8FF);
        for (int i = 0; i < offers.length; i++) {
            UIElement offer = offers[i];
            drawTechFramePanel(poseStack, offer.x0, offer.y0, offer.x1, offer.y1,
                    offer.isHovered() ? 0x4435BFF0 : 0x2214232E, offer.isHovered() ? 0xFFFFFFFF : 0x8864D8FF, 0.0025F);
            // A null slot is drawn like an empty stack, so a menu with a gap at this index still
            // renders its card.
            Slot slot = menu.get().get(i);
            ItemStack stack = slot == null ? ItemStack.EMPTY : slot.getItem();
            float centerY = (offer.y0 + offer.y1) * 0.5F;
            // The slot square starts 0.020 in and is 0.090 wide, so its centre is x0 + 0.065,
            // which is where the item is drawn.
            drawSlot(poseStack, offer.x0 + 0.020F, centerY - 0.045F, 0.090F, offer.isHovered());
            drawItem(poseStack, stack, offer.x0 + 0.065F, centerY, 0.066F);
            // An empty offer slot leaves the card blank apart from its frame and slot.
            if (!stack.isEmpty()) {
                // The card is split at centerY: the item name fills the upper half and its count
                // the lower half.
                drawLeftFittedTextInRect(poseStack, stack.getHoverName().getString(), offer.x0 + 0.120F, centerY,
                        offer.x1, offer.y1 - 0.008F, 0xFFE2EDF5, 0.0038F, 0.0026F, 0.008F);
                drawLeftFittedTextInRect(poseStack, "x" + stack.getCount(), offer.x0 + 0.120F, offer.y0 + 0.008F,
                        offer.x1, centerY, 0xFFD7E4ED, 0.0032F, 0.0027F, 0.008F);
            }
        }
        drawButton(poseStack, refreshButton, "Refresh");
        drawReadabilityBand(poseStack, -0.300F, -0.420F, 0.300F, -0.363F, 0xFF64D8FF);
        // Gold is rounded to a whole number for display only.
        drawCenteredBoldText(poseStack, "GOLD  " + Math.round(SLRPlayerData.golds(player)), 0.0F, -0.381F, 0xFFFFE17A, 0.00375F);
        renderCloseButton(poseStack);
    }

    @Override public void onClose(LocalPlayer player) { SLRContainerBridge.closeExpected(ShopMenu.class, this); }
    @Override public float getWidth() { return WIDTH; }
    @Override public float getHeight() { return HEIGHT; }
}

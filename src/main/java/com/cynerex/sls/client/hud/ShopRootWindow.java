package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.slr.SLRPlayerData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.solocraft.world.inventory.StoreGUIMenu;

/** Root store menu that leads to the category-specific store windows. */
public final class ShopRootWindow extends AbstractSLRWindow {
    private static final float WIDTH = 1.08F;
    private static final float HEIGHT = 0.82F;
    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath(
            "sololeveling",
            "textures/screens/panel_rework_empty_small.png");
    private final UIElement backButton;
    private final UIElement weaponsButton;
    private final UIElement foodButton;
    private final UIElement potionsButton;


    public ShopRootWindow() {
        addCloseButton(WIDTH, HEIGHT);
        // The back action goes through SLRContainerBridge with the store menu class rather than
        // replacing the window directly.
        backButton = addElement(-0.470F, 0.275F, -0.315F, 0.335F,
                player -> SLRContainerBridge.backToStatus(this, StoreGUIMenu.class));
        // Store category indices are 0 weapons, 1 foods and 2 potions. Cards are 0.10 tall and
        // stacked 0.14 apart, leaving a 0.04 gap.
        weaponsButton = addElement(-0.410F, 0.105F, 0.410F, 0.205F,
                player -> SLRContainerBridge.openStoreCategory(this, 0));
        foodButton = addElement(-0.410F, -0.035F, 0.410F, 0.065F,
                player -> SLRContainerBridge.openStoreCategory(this, 1));
        potionsButton = addElement(-0.410F, -0.175F, 0.410F, -0.075F,
                player -> SLRContainerBridge.openStoreCategory(this, 2));
    }

    @Override
    public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
        HologramStyle.fillQuad(poseStack, -0.470F, -0.230F, 0.470F, 0.225F, 0x18070E14);
        drawWindowTitle(poseStack, "SHOP", -0.220F, 0.295F, 0.220F, 0.355F, 0xff64d8ff, 0.0055F);
        drawButton(poseStack, backButton, "< Back");
        drawCategoryCard(poseStack, weaponsButton, "WEAPONS", "Blades and combat gear", 0xff64d8ff);
        drawCategoryCard(poseStack, foodButton, "FOODS", "Consumables and supplies", 0xff8bf0c2);
        drawCategoryCard(poseStack, potionsButton, "POTIONS", "HP / MP / fatigue recovery", 0xffb48cff);

        LocalPlayer player = Minecraft.getInstance().player;
        // The gold readout and its band are drawn only when a local player exists.
        if (player != null) {
            drawReadabilityBand(poseStack, -0.255F, -0.305F, 0.255F, -0.245F, 0xff64d8ff);
            // Gold is rounded to the nearest whole number for display.
            drawCenteredBoldText(poseStack, "GOLD  " + Math.round(SLRPlayerData.golds(player)),
                    0F, -0.265F, 0xffffe17a, 0.00395F);
        }
        renderCloseButton(poseStack);
    }

    private void drawCategoryCard(PoseStack poseStack, UIElement button, String title,
                                  String subtitle, int accent) {
        // On hover the stroke turns white. Otherwise the accent keeps its RGB with alpha forced to
        // 0xAA, for example 0xff8bf0c2 becomes 0xAA8bf0c2.
        drawTechFramePanel(poseStack, button.x0, button.y0, button.x1, button.y1,
                button.isHovered() ? 0x3A14232E : 0x24101921,
                button.isHovered() ? 0xFFFFFFFF : (0xAA000000 | (accent & 0x00FFFFFF)),
                button.isHovered() ? 0.0030F : 0.0023F);
        // Text stops 0.100 short of the right edge to leave room for the ">" arrow drawn between
        // x1 - 0.090 and x1 - 0.016.
        drawLeftFittedTextInRect(poseStack, title, button.x0 + 0.018F, button.y0 + 0.010F,
                button.x1 - 0.100F, button.y1, 0xffffffff, 0.00425F, 0.00300F, 0.0060F);
        drawLeftFittedTextInRect(poseStack, subtitle, button.x0 + 0.018F, button.y0,
                button.x1 - 0.100F, button.y0 + 0.050F, 0xffd7e4ed, 0.00300F, 0.00250F, 0.0060F);
        drawCenteredFittedTextInRect(poseStack, ">", button.x1 - 0.090F, button.y0,
                button.x1 - 0.016F, button.y1, accent, 0.00480F, 0.00380F);
    }

    @Override
    public void onClose(LocalPlayer player) {
        SLRContainerBridge.closeExpected(StoreGUIMenu.class, this);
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

/*
 * Holographic window for a crafting menu: it places 40 clickable slots in window-local coordinates
 * and draws the contents of the player's open SpecialCraftingGUIMenu. The constructor registers
 * every element once: back and craft buttons, four crafting slots (menu indices 0–3), 27 main
 * inventory slots (4–30) and 9 hotbar slots (31–39). Each slot's click handler passes its menu
 * index to SLRContainerBridge. render always draws the frames and headers, but draws slots and the
 * held item only while the player's open menu is a SpecialCraftingGUIMenu.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.solocraft.world.inventory.SpecialCraftingGUIMenu;

public final class CraftWindow extends AbstractSLRWindow {
    private static final float WIDTH = 1.34F;
    private static final float HEIGHT = 1.26F;

    /**
     * Same units as WIDTH and HEIGHT; a row of nine spans 9 × 0.064 + 8 × 0.01 = 0.656.
     */
    private static final float SLOT = 0.064F;
    private static final float GAP = 0.01F;
    private static final float INV_CENTER_X = 0.0F;
    private static final float MAIN_START_Y = -0.175F;
    private static final float HOTBAR_Y = -0.49F;
    /**
     * The frames reach past the slot rows, which span ±0.328, so there is a margin around the
     * slots.
     */
    private static final float INV_FRAME_X0 = -0.385F;
    private static final float INV_FRAME_X1 = 0.385F;
    private static final float INV_FRAME_Y0 = -0.345F;
    private static final float INV_FRAME_Y1 = -0.105F;
    private static final float HOTBAR_FRAME_X0 = -0.385F;
    private static final float HOTBAR_FRAME_X1 = 0.385F;
    private static final float HOTBAR_FRAME_Y0 = -0.515F;
    private static final float HOTBAR_FRAME_Y1 = -0.415F;
    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_empty_small.png");

    private final UIElement backButton;
    private final UIElement craftButton;
    /**
     * Indexed by menu slot index, so each element lines up with the same entry in menu.slots.
     */
    private final UIElement[] menuSlots = new UIElement[40];

    public CraftWindow() {
        addCloseButton(WIDTH, HEIGHT);

        this.backButton = addElement(-0.59F, 0.465F, -0.42F, 0.525F, player -> SLRContainerBridge.backToStatus(this, SpecialCraftingGUIMenu.class));
        this.craftButton = addElement(-0.155F, 0.025F, 0.155F, 0.095F, player -> SLRContainerBridge.craft());

        // Listed in screen order rather than index order: slot 0 sits top centre under INPUT I, 2
        // at left (INPUT III), 3 in the centre (OUTPUT) and 1 at right (INPUT II).
        addCraftSlot(0, -0.045F, 0.3F, 0.09F);
        addCraftSlot(2, -0.315F, 0.145F, 0.09F);
        addCraftSlot(3, -0.045F, 0.145F, 0.09F);
        addCraftSlot(1, 0.225F, 0.145F, 0.09F);

        float startX = inventoryStartX();

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Row 0 takes ids 4–12 and row 2 takes ids 22–30; later rows are placed lower
                // because y decreases.
                int slotId = 4 + row * 9 + col;
                float x = startX + col * (SLOT + GAP);
                float y = MAIN_START_Y - row * (SLOT + GAP);
                // slotId is a new local in each iteration, so each lambda keeps its own index.
                menuSlots[slotId] = addElement(x, y, x + SLOT, y + SLOT, player -> SLRContainerBridge.clickCraftSlot(player, slotId));
            }
        }

        for (int col = 0; col < 9; col++) {
            // The hotbar follows the 27 main slots, taking ids 31–39.
            int slotId = 31 + col;
            float x = startX + col * (SLOT + GAP);
            menuSlots[slotId] = addElement(x, HOTBAR_Y, x + SLOT, HOTBAR_Y + SLOT, player -> SLRContainerBridge.clickCraftSlot(player, slotId));
        }
    }

    private void addCraftSlot(int slotId, float x, float y, float size) {
        menuSlots[slotId] = addElement(x, y, x + size, y + size, player -> SLRContainerBridge.clickCraftSlot(player, slotId));
    }

    private static float inventoryStartX() {
        // With the constants this is 0.656, so the rows start at x = -0.328 and are centered on
        // INV_CENTER_X.
        float width = 9 * SLOT + 8 * GAP;
        return INV_CENTER_X - width * 0.5F;
    }

    @Override
    public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
        drawWindowTitle(poseStack, "SYSTEM CRAFTING", -0.345F, 0.535F, 0.345F, 0.607F, 0xFF64D8FF, 0.0055F);

        drawButton(poseStack, backButton, "< Back");

        drawTechFramePanel(poseStack, -0.42F, 0.115F, 0.42F, 0.45F, 0x240A141C, 0x8864D8FF, 0.0023F);
        drawSectionHeaderCentered(poseStack, "INPUT I", -0.125F, 0.402F, 0.125F, 0.438F, 0xFF64D8FF);
        drawSectionHeaderCentered(poseStack, "INPUT III", -0.405F, 0.245F, -0.225F, 0.278F, 0xFF64D8FF);
        drawSectionHeaderCentered(poseStack, "OUTPUT", -0.125F, 0.245F, 0.125F, 0.278F, 0xFF9FEAFF);
        drawSectionHeaderCentered(poseStack, "INPUT II", 0.225F, 0.245F, 0.405F, 0.278F, 0xFF64D8FF);

        HologramStyle.drawLine(poseStack, 0.0F, 0.287F, 0.0F, 0.278F, 0x7764D8FF, 0.0018F);
        HologramStyle.drawLine(poseStack, -0.27F, 0.132F, 0.27F, 0.132F, 0x3364D8FF, 0.0015F);

        drawButton(poseStack, craftButton, "CRAFT");

        HologramStyle.fillQuad(poseStack, -0.52F, -0.01F, 0.52F, -0.006F, 0x5564D8FF);

        LocalPlayer player = Minecraft.getInstance().player;
        // If the player has no menu or a different one open, only the static frame, headers and
        // buttons appear.
        if (player != null && player.containerMenu instanceof SpecialCraftingGUIMenu menu) {
            renderMenuSlot(poseStack, menu, 0, true);
            renderMenuSlot(poseStack, menu, 1, true);
            renderMenuSlot(poseStack, menu, 2, true);
            renderMenuSlot(poseStack, menu, 3, true);

            drawSectionHeaderCentered(poseStack, "INVENTORY", -0.175F, -0.095F, 0.175F, -0.055F, 0xFF64D8FF);
            drawTechFramePanel(poseStack, INV_FRAME_X0, INV_FRAME_Y0, INV_FRAME_X1, INV_FRAME_Y1, 0x17101822, 0x5564D8FF, 0.0018F);
            // The inclusive ranges match the ids assigned in the constructor.
            for (int slot = 4; slot <= 30; slot++) {
                renderMenuSlot(poseStack, menu, slot, false);
            }

            drawSectionHeaderCentered(poseStack, "HOTBAR", -0.16F, -0.395F, 0.16F, -0.355F, 0xFF64D8FF);
            drawTechFramePanel(poseStack, HOTBAR_FRAME_X0, HOTBAR_FRAME_Y0, HOTBAR_FRAME_X1, HOTBAR_FRAME_Y1, 0x17101822, 0x5564D8FF, 0.0018F);
            for (int slot = 31; slot <= 39; slot++) {
                renderMenuSlot(poseStack, menu, slot, false);
            }
            // The stack held on the cursor is shown in a separate box to the right of the hotbar.
            ItemStack carried = menu.getCarried();
            float heldX0 = 0.405F;
            float heldY0 = -0.515F;
            float heldX1 = 0.565F;
            float heldY1 = -0.415F;
            // With an item held, the box is brighter and shows the item and its count; when empty
            // it shows only a dimmed label placed lower.
            if (!carried.isEmpty()) {
                HologramStyle.fillQuad(poseStack, heldX0, heldY0, heldX1, heldY1, 0x332FAED6);
                HologramStyle.strokeQuad(poseStack, heldX0, heldY0, heldX1, heldY1, 0xDD9FEAFF, 0.0025F);
                drawCenteredText(poseStack, "HELD", 0.485F, -0.43F, 0xFF9FEAFF, 0.0028F);
                drawItem(poseStack, carried, 0.485F, -0.48F, 0.056F);
                drawItemCount(poseStack, carried, 0.503F, -0.5F);
            } else {
                HologramStyle.fillQuad(poseStack, heldX0, heldY0, heldX1, heldY1, 0x1B101822);
                HologramStyle.strokeQuad(poseStack, heldX0, heldY0, heldX1, heldY1, 0x5564D8FF, 0.0025F);
                drawCenteredText(poseStack, "HELD", 0.485F, -0.467F, 0x8064D8FF, 0.0026F);
            }
        }

        renderCloseButton(poseStack);
    }

    private void renderMenuSlot(PoseStack poseStack, SpecialCraftingGUIMenu menu, int slotId, boolean large) {
        UIElement element = menuSlots[slotId];
        // Skips ids that have no element or that the menu does not have, so a menu with fewer
        // slots does not throw.
        if (element == null || slotId >= menu.slots.size()) {
            return;
        }
        float size = element.x1 - element.x0;
        // Slot 3, the output, is always highlighted whether or not it is hovered.
        drawSlot(poseStack, element.x0, element.y0, size, element.isHovered() || slotId == 3);
        Slot slot = menu.slots.get(slotId);
        ItemStack stack = slot.getItem();
        // The item is centered in the slot and scaled to 70% of the slot for crafting slots and
        // 72% for inventory slots.
        drawItem(poseStack, stack, (element.x0 + element.x1) * 0.5F, (element.y0 + element.y1) * 0.5F, size * (large ? 0.7F : 0.72F));
        // The count is placed in the right part of the slot, near its lower edge (y0 is the
        // bottom, since y grows upward).
        drawItemCount(poseStack, stack, element.x0 + size * 0.58F, element.y0 + size * 0.10F);
    }

    @Override
    public void onClose(LocalPlayer player) {
        // Hands the closing to the bridge and names the menu class this window expects to close.
        SLRContainerBridge.closeExpected(SpecialCraftingGUIMenu.class, this);
    }

    @Override
    public boolean playHoverSound() {
        // Turns off the hover sound for this window's elements.
        return false;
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

/*
 * Draws the HUD inventory panel: a 3×9 grid of system-storage slots read from the client cache,
 * the player's own nine hotbar slots, a carried-item card, a sort button and an item details
 * panel. Clicks change nothing locally: each slot sends its kind and index to the server, and the
 * sort button sends the next mode. The display changes only when the cache or the player inventory
 * updates. Opening the window asks the server for a fresh sync.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.inventory.SystemInventoryClientCache;
import com.cynerex.sls.network.AddonNetwork;
import com.cynerex.sls.network.RequestSystemInventorySyncMessage;
import com.cynerex.sls.network.SystemInventoryClickMessage;
import com.cynerex.sls.network.SystemInventorySortMessage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class InventoryWindow extends AbstractSLRWindow {
    /**
     * Sizes are in window units on a 1.60 × 0.86 panel; each slot steps 0.078 (SLOT + GAP).
     */
    private static final float WIDTH = 1.60f, HEIGHT = 0.86f, SLOT = 0.066f, GAP = 0.012f;
    private static final float GRID_CENTER_X = -0.095f, MAIN_START_Y = 0.150f, HOTBAR_Y = -0.315f;
    private static final float HELD_SLOT_SIZE = 0.09f, HELD_SLOT_X = 0.300f, HELD_SLOT_Y = -0.327f;
    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_empty_small.png");
    /**
     * Length comes from the cache size, and the constructor fills the first 27 entries (three rows
     * of nine).
     */
    private final UIElement[] systemSlots = new UIElement[SystemInventoryClientCache.SIZE];
    private final UIElement[] hotbarSlots = new UIElement[9];
    private final UIElement sortButton;
    /**
     * -1 means no sort yet, so the button shows plain "SORT".
     */
    private int sortMode = -1;
    /**
     * Last non-empty stack hovered; it stays shown after the pointer leaves until another hover or
     * onOpen.
     */
    private ItemStack inspectedStack = ItemStack.EMPTY;

    private static final String[] SORT_MODES = { "TYPE", "RARITY", "NAME", "QUANTITY" };

    public InventoryWindow() {
        addCloseButton(WIDTH, HEIGHT);

        float startX = startX();
        sortButton = addElement(0.270f, 0.225f, 0.430f, 0.285f, p -> sortInventory());
        // These positions use the same formula as render, so the two must change together or hit
        // areas and drawn slots drift apart.
        for (int row=0; row<3; row++) for (int col=0; col<9; col++) {
            int systemIndex = row * 9 + col; float x = startX + col * (SLOT + GAP); float y = MAIN_START_Y - row * (SLOT + GAP);
            // systemIndex is a new local each iteration, so each lambda keeps its own index. For
            // example, row 1, col 2 gives index 11 at x ≈ -0.284, y = 0.072.
            systemSlots[systemIndex] = addElement(x, y, x + SLOT, y + SLOT, p -> AddonNetwork.CHANNEL.sendToServer(new SystemInventoryClickMessage(true, systemIndex)));
        }
        // false marks a hotbar click, whose index is the player inventory slot 0–8.
        for (int col=0; col<9; col++) { int hotbarIndex = col; float x = startX + col * (SLOT + GAP); hotbarSlots[col] = addElement(x, HOTBAR_Y, x + SLOT, HOTBAR_Y + SLOT, p -> AddonNetwork.CHANNEL.sendToServer(new SystemInventoryClickMessage(false, hotbarIndex))); }
    }

    /**
     * Cycles -1 → 0 (TYPE) → 1 → 2 → 3 → 0; the server receives only the mode index.
     */
    private void sortInventory() {
        sortMode = (sortMode + 1) % SORT_MODES.length;
        AddonNetwork.CHANNEL.sendToServer(new SystemInventorySortMessage(sortMode));
    }

    /**
     * The grid is 0.690 wide (9 × 0.066 + 8 × 0.012), so the left edge is -0.095 − 0.345 = -0.440.
     */
    private static float startX() { float total = 9f * SLOT + 8f * GAP; return GRID_CENTER_X - total * 0.5f; }
    /**
     * Clears the inspected stack before requesting sync, so details from an earlier session are
     * not shown.
     */
    @Override public void onOpen(LocalPlayer player) { inspectedStack = ItemStack.EMPTY; AddonNetwork.CHANNEL.sendToServer(new RequestSystemInventorySyncMessage()); }

    @Override public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
        HologramStyle.fillQuad(poseStack, -0.768f, -0.3698f, 0.768f, 0.3698f, 0x12070E14);
        drawWindowTitle(poseStack, "INVENTORY", -0.260f, 0.300f, 0.260f, 0.360f, 0xFF64D8FF, 0.0054f);
        drawSectionHeaderLeft(poseStack, "SYSTEM STORAGE", startX() - 0.005f, 0.238f, 0.250f, 0.296f, 0xFF64D8FF);
        drawButton(poseStack, sortButton, sortMode < 0 ? "SORT" : "SORT: " + SORT_MODES[sortMode]);
        LocalPlayer player = Minecraft.getInstance().player;
        // Without a player, only the frame, headers, empty details and close button are drawn.
        if (player == null) { 
            ItemDetailsPanel.render(this, poseStack, ItemStack.EMPTY, 0.445f, -0.360f, 0.755f, 0.292f, null, null, 0xFF9FEAFF); 
            renderCloseButton(poseStack);
            return; 
        }
        float startX = startX();
        for (int row=0; row<3; row++) for (int col=0; col<9; col++) {
            int systemIndex = row * 9 + col; float x = startX + col * (SLOT + GAP); float y = MAIN_START_Y - row * (SLOT + GAP);
            UIElement element = systemSlots[systemIndex]; drawInventorySlot(poseStack, x, y, SLOT, element.isHovered());
            ItemStack stack = SystemInventoryClientCache.getItem(systemIndex);
            // A copy is kept so later changes to the cached stack do not alter what the details
            // panel shows.
            if (element.isHovered() && !stack.isEmpty()) inspectedStack = stack.copy();
            drawItem(poseStack, stack, x + SLOT * 0.5f, y + SLOT * 0.5f, 0.04752f); drawItemCountInSlot(poseStack, stack, x, y, SLOT);
        }
        HologramStyle.fillQuad(poseStack, -0.535f, -0.155f, 0.555f, -0.151f, 0x9964D8FF);
        drawSectionHeaderCentered(poseStack, "HOTBAR", startX, -0.232f, startX + 9f * SLOT + 8f * GAP, -0.178f, 0xFF64D8FF);
        int cursorAccent = 0xFF9FEAFF;
        drawReadabilityBand(poseStack, 0.262f, -0.232f, 0.442f, -0.178f, cursorAccent);
        HologramStyle.fillQuad(poseStack, 0.262f + 0.003f, -0.232f + 0.003f, 0.442f - 0.003f, -0.232f + 0.006f, cursorAccent);
        drawCenteredBoldFittedTextInRect(poseStack, "SYSTEM CURSOR", 0.262f, -0.232f, 0.442f, -0.178f, 0xFFFFFFFF, 0.0038f, 0.0020f);
        for (int col=0; col<9; col++) {
            // The hotbar reads the local player inventory directly, not the cache; the selected
            // slot gets an extra outer stroke.
            float x = startX + col * (SLOT + GAP); UIElement element = hotbarSlots[col]; boolean selected = col == player.getInventory().selected;
            drawInventorySlot(poseStack, x, HOTBAR_Y, SLOT, selected || element.isHovered());
            if (selected) HologramStyle.strokeQuad(poseStack, x - 0.005f, HOTBAR_Y - 0.005f, x + SLOT + 0.005f, HOTBAR_Y + SLOT + 0.005f, 0xFFE9FBFF, 0.0025f);
            ItemStack stack = player.getInventory().getItem(col);
            if (element.isHovered() && !stack.isEmpty()) inspectedStack = stack.copy();
            drawItem(poseStack, stack, x + SLOT * 0.5f, HOTBAR_Y + SLOT * 0.5f, 0.04752f); drawItemCountInSlot(poseStack, stack, x, HOTBAR_Y, SLOT);
        }
        ItemStack carried = SystemInventoryClientCache.getCursor(); boolean hasCarried = !carried.isEmpty();
        float cardX0 = 0.265f, cardY0 = HELD_SLOT_Y - 0.028f, cardX1 = 0.445f, cardY1 = -0.230f;
        HologramStyle.fillQuad(poseStack, cardX0, cardY0, cardX1, cardY1, hasCarried ? 0x332FAED6 : 0x2214232E);
        HologramStyle.strokeQuad(poseStack, cardX0, cardY0, cardX1, cardY1, hasCarried ? 0xDD9FEAFF : 0x6664D8FF, 0.0025f);
        drawSlot(poseStack, HELD_SLOT_X, HELD_SLOT_Y, HELD_SLOT_SIZE, hasCarried);
        if (hasCarried) { drawItem(poseStack, carried, HELD_SLOT_X + HELD_SLOT_SIZE * 0.5f, HELD_SLOT_Y + HELD_SLOT_SIZE * 0.5f, 0.0648f); drawItemCountInSlot(poseStack, carried, HELD_SLOT_X, HELD_SLOT_Y, HELD_SLOT_SIZE); }
        // Shown until the cache reports synced, while the slots draw whatever the cache holds.
        if (!SystemInventoryClientCache.isSynced()) drawCenteredFittedText(poseStack, "Syncing System Inventory...", 0.0f, -0.390f, 0xFFB7D7E8, 0.0030f, 0.520f, 0.0026f);
        // A carried stack takes priority over the hovered one in the details panel.
        ItemStack details = hasCarried ? carried : inspectedStack;
        // An empty stack gives an empty quantity string instead of "x0".
        String count = details == null || details.isEmpty() ? "" : "x" + details.getCount();
        ItemDetailsPanel.render(this, poseStack, details, 0.445f, -0.360f, 0.755f, 0.292f, "QUANTITY", count, 0xFF9FEAFF);
        renderCloseButton(poseStack);
    }

    /**
     * An active slot gets an extra outline 0.004 outside its edges.
     */
    private void drawInventorySlot(PoseStack poseStack, float x, float y, float size, boolean active) {
        drawSlot(poseStack, x, y, size, active);
        if (active) HologramStyle.strokeQuad(poseStack, x - 0.004f, y - 0.004f, x + size + 0.004f, y + size + 0.004f, 0xCCB9F4FF, 0.0022f);
    }

    /**
     * Hover sounds are turned off for this window.
     */
    @Override public boolean playHoverSound() { return false; }
    @Override public float getWidth() { return WIDTH; }
    @Override public float getHeight() { return HEIGHT; }
}

/*
 * Covers the craft and training windows end to end. Item moves go out as container click packets,
 * buttons send their button messages, and results are checked on the server player's inventory
 * through count().
 */
package com.cynerex.sls.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

class CraftTrainingTest extends GameTest {
    @Test
    void craftMovesItemsByContainerClicksAndCrafts() {
        run("give 4 minecraft:diamond 3", "recipes minecraft:golden_apple,1=minecraft:diamond");
        // Opening craft from the radial cancels the native screen and shows the HOTBAR section in
        // the world.
        assertContains(openFromRadial("UTILITY", "CRAFT"), "screen cancelled SpecialCraftingGUIScreen");
        assertTrue(worldTexts().contains("HOTBAR"));
        run(WorldPoint.look("INVENTORY", "INVENTORY", "HOTBAR", 1.28));
        assertContains(run("click", "tick"), "packet C->S ServerboundContainerClickPacket");
        run(WorldPoint.look("INPUT I", "INPUT I", "CRAFT", 0.2));
        assertContains(run("click", "tick"), "packet C->S ServerboundContainerClickPacket");
        assertContains(clickOn("CRAFT"), "packet C->S SpecialCraftingGUIButtonMessage");
        assertContains(clickOn("X"), "packet C->S ServerboundContainerClosePacket");
        assertEquals(2, count(Items.DIAMOND));
        assertEquals(1, count(Items.GOLDEN_APPLE));
    }

    @Test
    void craftWithoutItsContainerSendsNothing() {
        run("command sls debug open craft");
        assertFalse(worldTexts().contains("HOTBAR"));
        assertFalse(clickOn("CRAFT").contains("packet C->S SpecialCraftingGUIButtonMessage"));
    }

    @Test
    void trainingSpawnsOneBotAndKeepsTheContainerForTheServer() {
        openFromRadial("PROGRESSION", "TRAINING");
        // Spawning keeps the container open for the server and closes the window; reopening shows
        // DEFEAT CURRENT BOT FIRST, whose click sends no button message.
        List<String> out = clickOn("SPAWN TRAINING BOT");
        assertContains(out, "training bot spawned");
        assertFalse(out.contains("packet C->S ServerboundContainerClosePacket"));
        assertFalse(worldTexts().contains("SIMULATION OVERVIEW"));
        openFromRadial("PROGRESSION", "TRAINING");
        assertFalse(clickOn("DEFEAT CURRENT BOT FIRST").contains("packet C->S TrainingGUIButtonMessage"));
    }

    /**
     * Sums the stack sizes of every slot in the server player's inventory that holds item, so the
     * check sees what the server applied; returns 0 when none match.
     */
    private static int count(Item item) {
        Inventory inventory = game.serverPlayer().getInventory();
        int total = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            total += inventory.getItem(i).is(item) ? inventory.getItem(i).getCount() : 0;
        }
        return total;
    }
}

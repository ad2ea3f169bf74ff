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
import standin.Trace;

class CraftTrainingTest extends GameTest {
    @Test
    void craftMovesItemsByContainerClicksAndCrafts() {
        run("give 4 minecraft:diamond 3", "recipes minecraft:golden_apple,1=minecraft:diamond");
        assertContains(openFromRadial("UTILITY", "CRAFT"), "screen cancelled SpecialCraftingGUIScreen");
        assertTrue(worldTexts().contains("HOTBAR"));
        aimBetween("INVENTORY", "HOTBAR", 1.28F);
        assertContains(run("click", "tick"), "packet C->S ServerboundContainerClickPacket");
        aimBetween("INPUT I", "CRAFT", 0.2F);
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
        List<String> out = clickOn("SPAWN TRAINING BOT");
        assertContains(out, "training bot spawned");
        assertFalse(out.contains("packet C->S ServerboundContainerClosePacket"));
        assertFalse(worldTexts().contains("SIMULATION OVERVIEW"));
        openFromRadial("PROGRESSION", "TRAINING");
        assertFalse(clickOn("DEFEAT CURRENT BOT FIRST").contains("packet C->S TrainingGUIButtonMessage"));
    }

    private static int count(Item item) {
        Inventory inventory = game.serverPlayer().getInventory();
        int total = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            total += inventory.getItem(i).is(item) ? inventory.getItem(i).getCount() : 0;
        }
        return total;
    }

    /** Looks at the point a fraction t of the way from one world text to another (an empty slot has no text). */
    private static void aimBetween(String from, String to, float t) {
        List<Trace.Text> texts = Trace.frameTexts();
        Trace.Text a = texts.stream().filter(text -> text.text().equals(from)).findFirst().orElseThrow();
        Trace.Text b = texts.stream().filter(text -> text.text().equals(to)).findFirst().orElseThrow();
        double x = a.x() + (b.x() - a.x()) * t;
        double y = a.y() + (b.y() - a.y()) * t;
        double z = a.z() + (b.z() - a.z()) * t;
        double yaw = Math.toDegrees(Math.atan2(-x, z));
        double pitch = Math.toDegrees(-Math.asin(y / Math.sqrt(x * x + y * y + z * z)));
        run("look " + yaw + " " + pitch);
    }
}

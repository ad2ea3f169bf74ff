package com.cynerex.sls.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.cynerex.sls.client.hud.SystemHudManager;
import com.cynerex.sls.network.AddonNetwork;
import com.cynerex.sls.network.ClearSystemInventoryMessage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/**
 * Client-side debug commands for previewing SLS windows. Registered on the client
 * command dispatcher (RegisterClientCommandsEvent).
 *
 *   /sls debug open <id>   - open a single window by its id
 *   /sls debug closeall    - close every open window
 *   /sls debug notification player_unlocked - show the Player unlock notification
 *   /sls debug inventory clear - ask the server to clear the System Inventory and the cursor item
 *
 * <id> is one of: status, inventory, equipment, skills, skilllist, quests, dailyquest,
 * jobchange, vessel, dkc, shop, weaponshop, foodshop, potionshop, craft, training,
 * party, titles, settings, rewards.
 */
final class DebugCommands {
    private DebugCommands() {
    }

    /**
     * Each id becomes its own literal subcommand, so only these ids are suggested and accepted.
     */
    private static final String[] WINDOW_IDS = {
        "status", "inventory", "equipment", "skills", "skilllist", "quests", "dailyquest", "jobchange", "vessel", "dkc",
        "shop", "weaponshop", "foodshop", "potionshop", "craft", "training", "party", "titles", "settings", "rewards"
    };

    /**
     * Fixes the generic type to CommandSourceStack so the builders chain without casts.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /**
     * Builds /sls debug with the subcommands open <id>, closeall, notification player_unlocked and
     * inventory clear.
     */
    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> open = literal("open");
        for (String id : WINDOW_IDS) {
            // The enhanced-for variable is effectively final, so each lambda captures its own id.
            open.then(literal(id).executes(c -> openWindow(c.getSource(), id)));
        }

        LiteralArgumentBuilder<CommandSourceStack> notification = literal("notification")
            .then(literal("player_unlocked").executes(c -> showPlayerUnlocked(c.getSource())));

        LiteralArgumentBuilder<CommandSourceStack> inventory = literal("inventory")
            .then(literal("clear").executes(c -> clearSystemInventory(c.getSource())));

        dispatcher.register(literal("sls")
            .then(literal("debug")
                .then(open)
                .then(literal("closeall").executes(c -> closeAll(c.getSource())))
                .then(notification)
                .then(inventory)));
    }

    /**
     * Returns 1 on success and 0 on failure, as the Brigadier result count.
     */
    private static int openWindow(CommandSourceStack source, String id) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            source.sendFailure(Component.literal("SLS: no local player."));
            return 0;
        }
        boolean opened = SystemHudManager.get().openDebugWindow(id, player);
        if (!opened) {
            // openDebugWindow() reports only true or false, so the message names the window limit
            // as the likely cause.
            source.sendFailure(Component.literal("SLS: could not open '" + id + "'. Check the 5-window limit."));
            return 0;
        }
        source.sendSuccess(() -> Component.literal("SLS debug: opened " + id + "."), false);
        return 1;
    }

    private static int closeAll(CommandSourceStack source) {
        SystemHudManager.get().closeAllWindows();
        source.sendSuccess(() -> Component.literal("SLS debug: closed all windows."), false);
        return 1;
    }

    private static int showPlayerUnlocked(CommandSourceStack source) {
        SystemHudManager.get().showPlayerUnlocked(KeyBindings.radialKeyName());
        source.sendSuccess(() -> Component.literal("SLS debug: player unlock notification shown."), false);
        return 1;
    }

    /**
     * Asks the server to clear the local player's System Inventory and cursor item
     * (ClearSystemInventoryMessage); the server does the clearing.
     */
    private static int clearSystemInventory(CommandSourceStack source) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            source.sendFailure(Component.literal("SLS: no local player."));
            return 0;
        }
        // The success message is sent right after the request goes out, without waiting for the
        // server. It reports a request sent, not a confirmed clear.
        AddonNetwork.CHANNEL.sendToServer(new ClearSystemInventoryMessage());
        source.sendSuccess(() -> Component.literal("SLS debug: cleared System Inventory + cursor (hotbar untouched)."), false);
        return 1;
    }
}

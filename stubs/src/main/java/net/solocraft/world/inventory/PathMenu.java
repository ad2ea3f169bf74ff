// Stand-in for the base mod's PathMenu: the tower's floor progress, written by the server into the extra data buffer.
package net.solocraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.solocraft.init.SololevelingModMenus;
import net.solocraft.util.DkcQuestManager;

public class PathMenu extends PositionMenu {
    public final Player entity;
    private final boolean inside, pact, slaughtered;
    private final int current, cleared, armed, generated;

    /** Reads what DkcQuestManager.openPath writes after the position. */
    public PathMenu(int id, Inventory inventory, RegistryFriendlyByteBuf extra) {
        super(SololevelingModMenus.PATH, id, extra);
        entity = inventory.player;
        inside = extra.readBoolean();
        current = extra.readVarInt();
        cleared = extra.readVarInt();
        armed = extra.readVarInt();
        generated = extra.readVarInt();
        pact = extra.readBoolean();
        slaughtered = extra.readBoolean();
    }

    public boolean insideDkc() {
        return inside;
    }

    public int currentFloor() {
        return current;
    }

    public int clearedFloors() {
        return cleared;
    }

    public boolean conquered() {
        return cleared >= 20;
    }

    public boolean isFloorCleared(int floor) {
        return floor <= cleared;
    }

    public boolean isFloorUnlocked(int floor) {
        return DkcQuestManager.isUnlocked(floor, cleared, armed);
    }

    public int highestUnlockedFloor() {
        int highest = 1;
        for (int floor = 2; floor <= 20; floor++) {
            if (isFloorUnlocked(floor)) {
                highest = floor;
            }
        }
        return highest;
    }

    public boolean isFloorGenerated(int floor) {
        return (generated >> floor & 1) != 0;
    }

    /** Whether the way on from `floor` to the next floor is open. */
    public boolean isTransitionArmed(int floor) {
        return (armed >> floor & 1) != 0;
    }

    public boolean radiruPact() {
        return pact;
    }

    public boolean radiruSlaughtered() {
        return slaughtered;
    }
}

// Stand-in for the base mod's VesselSelectionScreen: the vessel choice with the job-change data it was opened with.
package net.solocraft.client.gui.system;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VesselSelectionScreen extends Screen {
    /** Display names; index = vessel id, job id = index + 1. */
    public static final String[] VESSELS = {"Assassin", "Mage", "Fighter", "Tanker", "Healer", "Ranger"};

    private final int advancementPoints, requiredPoints, limitPerVessel;
    private final int[] claimedCounts;
    private final boolean selectable;

    public VesselSelectionScreen(int advancementPoints, int requiredPoints, int limitPerVessel, int[] claimedCounts,
            boolean selectable) {
        super(Component.literal("Vessel Selection"));
        this.advancementPoints = advancementPoints;
        this.requiredPoints = requiredPoints;
        this.limitPerVessel = limitPerVessel;
        this.claimedCounts = claimedCounts;
        this.selectable = selectable;
    }

    public int advancementPoints() {
        return advancementPoints;
    }

    public int requiredPoints() {
        return requiredPoints;
    }

    public int limitPerVessel() {
        return limitPerVessel;
    }

    public int[] claimedCounts() {
        return claimedCounts;
    }

    public boolean selectable() {
        return selectable;
    }
}

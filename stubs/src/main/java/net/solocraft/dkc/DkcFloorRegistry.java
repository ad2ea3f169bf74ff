// Stand-in for the base mod's DkcFloorRegistry: per-floor garrison figures of the Demon King's Castle.
package net.solocraft.dkc;

public final class DkcFloorRegistry {
    private DkcFloorRegistry() {}

    public static int requiredKills(int floor) {
        return 20 + 5 * floor;
    }

    public static int activeEnemyCap(int floor) {
        return 6 + floor / 2;
    }

    /** No knights below floor 5, then 5% more a floor up to half the garrison. */
    public static float knightShare(int floor) {
        return Math.min(0.5F, Math.max(0, floor - 4) * 0.05F);
    }

    public static boolean isBossFloor(int floor) {
        return floor % 5 == 0;
    }

    public static String name(int floor) {
        return "Floor " + floor + (isBossFloor(floor) ? " Sanctum" : " Garrison");
    }
}

/*
 * Sends DkcFloorTravelMessage through AddonNetwork's channel and checks the server's teleport and
 * chat output. Nothing happens before the dkc menu is opened, and floors 0 and 21 are refused.
 * With all 20 floors cleared, floor 20 is still reachable and dkc_cleared stays 20.
 */
package com.cynerex.sls.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

import net.solocraft.network.SololevelingModVariables;
import standin.Trace;
import standin.Wire;

class DkcFloorTravelMessageTest extends GameTest {
    @Test
    void travelNeedsAPathMenuAndAFloorFromOneToTwenty() {
        run("player Player=true JOB=1 dkc_cleared=3", "tower floor=0 armed= generated=");
        assertTrue(travel(2).isEmpty(), "no PathMenu");
        run("command sls debug open dkc");
        assertEquals(List.of(), travel(0, 21));
        assertEquals(List.of("teleport floor 2"), travel(2));
    }

    @Test
    void aConqueredTowerTravelsAsNineteenClearedAndKeepsTwenty() {
        run("player Player=true JOB=1 dkc_cleared=20", "tower floor=0 armed= generated=", "command sls debug open dkc");
        assertEquals(List.of("teleport floor 20"), travel(20));
        assertEquals(20.0, SololevelingModVariables.of(game.serverPlayer()).dkc_cleared);
    }

    /** Sends the floors and returns what the server did (teleports and chat). */
    private static List<String> travel(int... floors) {
        // Clearing the trace first means only lines from these floors count; Wire.pump runs once
        // after all the sends, so one call can check several floors.
        Trace.clearLines();
        for (int floor : floors) {
            AddonNetwork.CHANNEL.sendToServer(new DkcFloorTravelMessage(floor));
        }
        Wire.pump();
        return Trace.lines().stream().filter(line -> line.startsWith("teleport") || line.startsWith("chat")).toList();
    }
}

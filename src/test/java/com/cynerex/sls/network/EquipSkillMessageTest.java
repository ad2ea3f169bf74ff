/*
 * Sends equip and clear requests through SLRActions and checks the server-side skill slots after
 * Wire.pump, then checks the client's copy.
 */
package com.cynerex.sls.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;
import com.cynerex.sls.slr.SLRActions;

import net.minecraft.client.Minecraft;
import net.solocraft.network.SololevelingModVariables;
import standin.Wire;

class EquipSkillMessageTest extends GameTest {
    @Test
    void serverChecksTheSlotAndTheListEntry() {
        run("skills empty dash", "player Pslot1=fire_ball Pslot16=fire_ball");
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(game.serverPlayer());
        // These three requests leave Pslot16 at fire_ball; only (16, 2) below sets it to dash, the
        // second listed skill.
        SLRActions.equipSkill(0, 2);
        SLRActions.equipSkill(17, 2);
        SLRActions.equipSkill(16, 1);
        Wire.pump();
        assertEquals("fire_ball", vars.Pslot16);
        SLRActions.equipSkill(16, 2);
        SLRActions.clearSkill(1);
        Wire.pump();
        assertEquals("dash", vars.Pslot16);
        assertEquals("", vars.Pslot1);
        // The client player's vars read dash too, so the change is sent back to the client.
        assertEquals("dash", SololevelingModVariables.of(Minecraft.getInstance().player).Pslot16);
    }
}

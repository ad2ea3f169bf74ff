// Stand-in for the base mod's SkillSlotHelper: skill slot N is the PlayerVariables field PslotN.
package net.solocraft.procedures;

import net.solocraft.network.SololevelingModVariables;

public final class SkillSlotHelper {
    private SkillSlotHelper() {}

    public static String getSlot(SololevelingModVariables.PlayerVariables vars, int slot) {
        try {
            return (String) SololevelingModVariables.PlayerVariables.class.getField("Pslot" + slot).get(vars);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No skill slot " + slot, e);
        }
    }

    public static void setSlot(SololevelingModVariables.PlayerVariables vars, int slot, String raw) {
        try {
            SololevelingModVariables.PlayerVariables.class.getField("Pslot" + slot).set(vars, raw);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No skill slot " + slot, e);
        }
    }
}

/*
 * Gives the UI typed reads of the player's variables capability, falling back to a fresh default
 * PlayerVariables when the player is null or lacks the capability, so callers never handle null.
 * Each getter calls raw again, which means a separate lookup per field. Numeric stats are floored
 * to int, and null strings become empty ones.
 */
package com.cynerex.sls.slr;

import net.minecraft.client.player.LocalPlayer;
import net.solocraft.network.SololevelingModVariables;

/** Read-only capability view used by the UI. */
public final class SLRPlayerData {
  private SLRPlayerData() {}

  public static SololevelingModVariables.PlayerVariables raw(LocalPlayer player) {
    if (player == null) return new SololevelingModVariables.PlayerVariables();
    // The fallback object is built on every call, even when the capability is present, and it is
    // not stored anywhere.
    return player.getCapability(SololevelingModVariables.PLAYER_VARIABLES_CAPABILITY, null)
        .orElse(new SololevelingModVariables.PlayerVariables());
  }

  public static boolean isPlayer(LocalPlayer player) { return player != null && raw(player).Player; }
  public static int level(LocalPlayer player) { return (int) Math.floor(raw(player).Level); }
  public static double xp(LocalPlayer player) { return raw(player).Xp; }
  public static double maxXp(LocalPlayer player) { return raw(player).MaxXP; }
  public static int strength(LocalPlayer player) { return (int) Math.floor(raw(player).Strength); }
  public static int agility(LocalPlayer player) { return (int) Math.floor(raw(player).Speed); }
  public static int perception(LocalPlayer player) { return (int) Math.floor(raw(player).perception); }
  public static int vitality(LocalPlayer player) { return (int) Math.floor(raw(player).Vitality); }
  public static int intelligence(LocalPlayer player) { return (int) Math.floor(raw(player).Intelligence); }
  public static int skillPoints(LocalPlayer player) { return (int) Math.floor(raw(player).SkillPoints); }
  /**
   * Stored fatigue is divided by 10 before flooring, so 57 reads as 5.
   */
  public static int fatigue(LocalPlayer player) { return (int) Math.floor(raw(player).Fatigue / 10.0); }
  public static double mana(LocalPlayer player) { return raw(player).Mana; }
  public static double mp(LocalPlayer player) { return raw(player).MP; }
  public static double golds(LocalPlayer player) { return raw(player).golds; }
  public static String rank(LocalPlayer player) { String rank = raw(player).ranking; return rank == null ? "" : rank; }
  public static double jobId(LocalPlayer player) { return raw(player).JOB; }

  public static String[] passiveSlots(LocalPlayer player) {
    SololevelingModVariables.PlayerVariables v = raw(player);
    // Index 0 is Pslot1 and index 15 is Pslot16; entries are returned as stored, without the
    // null-to-empty handling the string getters use.
    return new String[] {
        v.Pslot1, v.Pslot2, v.Pslot3, v.Pslot4, v.Pslot5, v.Pslot6, v.Pslot7, v.Pslot8,
        v.Pslot9, v.Pslot10, v.Pslot11, v.Pslot12, v.Pslot13, v.Pslot14, v.Pslot15, v.Pslot16
    };
  }

  /** Active-skill page, clamped to 1-2. */
  public static int skillPage(LocalPlayer player) {
    // A stored 0 reads as page 1, and 3.7 floors to 3 and then reads as page 2.
    return (int) Math.max(1, Math.min(2, Math.floor(raw(player).PskillPage)));
  }

  public static String abilities(LocalPlayer player) {
    String value = raw(player).abilities;
    return value == null ? "" : value;
  }

  public static String jobSkills(LocalPlayer player) {
    String value = raw(player).JobSkills;
    return value == null ? "" : value;
  }
}

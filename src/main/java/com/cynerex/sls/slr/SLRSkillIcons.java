package com.cynerex.sls.slr;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/** Skill icons from the base mod's textures. */
public final class SLRSkillIcons {
  private SLRSkillIcons() {}

  /**
   * The id is lower-cased and anything outside [a-z0-9_] becomes "_", e.g. "Shadow Exchange"
   * gives sololeveling:textures/screens/skills/shadow_exchange.png.
   */
  public static ResourceLocation texture(String raw) {
    String id = raw.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
    return ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/skills/" + id + ".png");
  }
}

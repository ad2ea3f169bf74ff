// Stand-in for the base mod's WeaponTooltipProfiles: appraisal profiles of its weapons, colours by rank.
package net.solocraft.client.gui;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class WeaponTooltipProfiles {
    /** traits is a flat list of name, detail, name, detail... */
    public record Profile(int primaryColor, int secondaryColor, String rank, String type, List<String> lore,
            List<String> traits) {}

    private static final Map<String, Profile> PROFILES = Map.of(
            "katana_s", profile("S", "Katana", "A blade forged for S-rank hunters, light enough to draw in a heartbeat.",
                    "Swift Draw", "Attack speed rises after each kill.", "Keen Edge", "Critical hits deal extra damage."),
            "dagger_knight_d", profile("D", "Dagger", "Standard issue of the knights' order.",
                    "Guard Break", "Heavy blows stagger blocking enemies."),
            "d_tier_sword", profile("D", "Sword", "A sturdier blade for hunters who survived their first gates.",
                    "Balanced", "No penalty while sprinting."),
            "e_tier_sword", profile("E", "Sword", "A plain blade sold to new hunters."));

    private WeaponTooltipProfiles() {}

    /** The profile of a base-mod weapon, or null. */
    public static Profile find(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id != null && "sololeveling".equals(id.getNamespace()) ? PROFILES.get(id.getPath()) : null;
    }

    private static Profile profile(String rank, String type, String lore, String... traits) {
        int primary = switch (rank) {
            case "S" -> 0xFFD966;
            case "A" -> 0xFF7A7A;
            case "B" -> 0xB48CFF;
            case "C" -> 0x8BF0C2;
            case "D" -> 0x64D8FF;
            default -> 0xC2D2DE;
        };
        return new Profile(primary, type.equals("Dagger") ? 0xB48CFF : 0xFF9D5C, rank, type, List.of(lore), List.of(traits));
    }
}

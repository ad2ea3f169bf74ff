/*
 * Lookup goes whole string first. Failing that, one listed prefix and one listed suffix may each
 * be translated, and the part that remains is looked up on its own.
 */
package com.cynerex.sls.client;

import java.text.Normalizer;
import java.util.Locale;

import net.minecraft.client.resources.language.I18n;

/**
 * Translates dynamic HUD text: the client looks up a stable key derived from the
 * exact English string and falls back to the given text if the locale has no
 * translation for it.
 */
public final class SLSLang {
    /**
     * Only the first prefix the text starts with is considered, so the order of this list decides
     * which one applies.
     */
    private static final String[] PREFIXES = {
        "Create a party named after ",
        "Choose a skill for slot ",
        "Mouse wheel  \u00b7  ",
        "CLEAR FLOOR ",
        "Leader: ",
        "Press [",
        "SORT: ",
        "GOLD  ",
        "FLOOR ",
        "SLOT ",
        "TRIAL  ",
        "Limit  ",
        "SHAKE ",
        "Page ",
        "Lv.",
        "Defeat "
    };

    private static final String[] SUFFIXES = {
        "] to open the System Radial.",
        " castle defenders.",
        " windows open",
        " per vessel",
        " claimed",
        " CLEARED",
        " FLOOR",
        " DATA",
        " Party"
    };

    private SLSLang() {}

    public static String text(String raw) {
        if (raw == null || raw.isEmpty()) return raw;
        String exact = exact(raw);
        // A translation of the whole string wins outright.
        if (!exact.equals(raw)) return exact;

        String result = raw;
        boolean changed = false;
        for (String prefix : PREFIXES) {
            if (!result.startsWith(prefix)) continue;
            String translated = exact(prefix);
            if (!translated.equals(prefix)) {
                // For example, "Page 3" with a translated "Page " becomes the translated prefix
                // plus exact("3"), which stays "3" when no key exists for it.
                result = translated + exact(result.substring(prefix.length()));
                changed = true;
            }
            // The loop breaks even when the matching prefix has no translation, so later prefixes
            // are never tried.
            break;
        }
        for (String suffix : SUFFIXES) {
            if (!result.endsWith(suffix)) continue;
            String translated = exact(suffix);
            if (!translated.equals(suffix)) {
                // The suffix is checked on the result after any prefix replacement, and the stem
                // in front of it is looked up again.
                result = exact(result.substring(0, result.length() - suffix.length())) + translated;
                changed = true;
            }
            break;
        }
        // When neither end was translated, the original string is returned unchanged.
        return changed ? result : raw;
    }

    private static String exact(String raw) {
        String key = key(raw);
        return I18n.exists(key) ? I18n.get(key) : raw;
    }

    /**
     * Builds the key by stripping accent marks, lowercasing, turning each run of other characters
     * into one underscore and trimming edge underscores. The slug is capped at 72 characters, and
     * the hex hashCode of the raw string is appended so texts with the same slug get distinct
     * keys.
     */
    public static String key(String raw) {
        String normalized = Normalizer.normalize(raw, Normalizer.Form.NFD)
            .replaceAll("\\p{M}+", "")
            .toLowerCase(Locale.ROOT)
            .replaceAll("[^a-z0-9]+", "_")
            .replaceAll("^_+|_+$", "");
        // Text made only of punctuation or symbols leaves an empty slug, so "text" is used in its
        // place.
        if (normalized.isEmpty()) normalized = "text";
        if (normalized.length() > 72) normalized = normalized.substring(0, 72).replaceAll("_+$", "");
        return "sls.text." + normalized + "_" + Integer.toHexString(raw.hashCode());
    }
}

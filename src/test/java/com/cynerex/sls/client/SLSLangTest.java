/*
 * Tests how SLSLang turns English HUD text into lang keys and back. Three entries are injected
 * straight into I18n's loaded table, so no lang file has to change other tests' output.
 */
package com.cynerex.sls.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.resources.language.I18n;

class SLSLangTest {
    // Added to this JVM's loaded lang table: a test lang file would translate other tests' HUD texts too.
    @BeforeAll
    @SuppressWarnings("unchecked")
    static void translations() throws ReflectiveOperationException {
        I18n.exists("");
        // This reads I18n's private static "table" field by reflection, so the test depends on
        // that field's name and on it being a mutable map.
        Field field = I18n.class.getDeclaredField("table");
        field.setAccessible(true);
        Map<String, String> table = (Map<String, String>) field.get(null);
        table.put(SLSLang.key("SHAKE "), "SECOUSSE ");
        table.put(SLSLang.key(" claimed"), " obtenus");
        table.put(SLSLang.key("SHAKE 9 claimed"), "TOUT");
    }

    @Test
    void exactKeyWinsAndPrefixAndSuffixAreBothTranslated() {
        // An entry for the whole text beats the prefix and suffix entries that would also match
        // it.
        assertEquals("TOUT", SLSLang.text("SHAKE 9 claimed"));
        // With no exact entry, the prefix "SHAKE " and the suffix " claimed" are each translated,
        // and the middle "4" is kept as it is.
        assertEquals("SECOUSSE 4 obtenus", SLSLang.text("SHAKE 4 claimed"));
    }

    @Test
    void keyIsTheNormalizedTextPlusItsHash() {
        // The name part lower-cases the text and drops its accent and punctuation, giving
        // "cafe_menu", then adds the hex of a hash.
        assertEquals("sls.text.cafe_menu_e17233e3", SLSLang.key("Café Menu!"));
        // Text with no letters or digits falls back to "text" as its name. "7c2" is the hex of
        // "?!".hashCode(), which is 63 * 31 + 33 = 1986.
        assertEquals("sls.text.text_7c2", SLSLang.key("?!"));
        // The name part keeps only the 71 a's and loses " tail", while the hash covers the whole
        // 76-character text, so long texts with the same start still get different keys.
        String longText = "a".repeat(71) + " tail";
        assertEquals("sls.text." + "a".repeat(71) + "_" + Integer.toHexString(longText.hashCode()), SLSLang.key(longText));
    }
}

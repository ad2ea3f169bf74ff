/*
 * Checks that packaged resources match the code. Each of the four key mappings must have a
 * translated name and the category "SLS System" in the loaded lang table. The mods.toml and the
 * mixin JSON must also agree on the client mixin class.
 */
package com.cynerex.sls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.client.KeyBindings;
import com.cynerex.sls.mixin.NewDailyQuestOverlayMixin;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.resources.language.I18n;

class ResourcesTest {
    @Test
    void keyMappingsAndTheirCategoryAreNamedInTheLangFile() {
        for (KeyMapping mapping : List.of(KeyBindings.RADIAL_MENU, KeyBindings.CLOSE_SYSTEM,
                KeyBindings.TOGGLE_FREE_VIEW, KeyBindings.TOGGLE_MENU_VISIBILITY)) {
            // The mapping's key name is passed as the assertion message, so a failure shows which
            // translation is missing.
            assertTrue(I18n.exists(mapping.getName()), mapping.getName());
            assertEquals("SLS System", I18n.get(mapping.getCategory()));
        }
    }

    @Test
    void modsTomlAndMixinConfigNameTheMixin() throws IOException {
        try (InputStream toml = getClass().getResourceAsStream("/META-INF/neoforge.mods.toml");
             InputStream mixins = getClass().getResourceAsStream("/sls.mixins.json")) {
            // This is a plain substring check, so the line must read exactly `config =
            // "sls.mixins.json"`, with those spaces and quotes.
            assertTrue(new String(toml.readAllBytes(), StandardCharsets.UTF_8).contains("config = \"sls.mixins.json\""));
            JsonObject json = JsonParser.parseReader(new InputStreamReader(mixins, StandardCharsets.UTF_8)).getAsJsonObject();
            // The fully qualified name is the config's "package" plus its first "client" entry;
            // only that first entry is compared with the mixin class.
            String mixin = json.get("package").getAsString() + "." + json.getAsJsonArray("client").get(0).getAsString();
            assertEquals(NewDailyQuestOverlayMixin.class.getName(), mixin);
        }
    }
}

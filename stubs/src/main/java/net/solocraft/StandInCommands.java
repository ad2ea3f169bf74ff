// Stand-in for the base mod's content and player-data input: the stand-in game's commands for the base mod.
//
// run(verb, args) takes the rest of the line split on whitespace; a "quoted value" may hold spaces.
// Lists are comma separated, BOOL is true or false, ITEM is an item id such as sololeveling:katana_s.
//   player FIELD=VALUE ...           set fields of the server copy of the player data (parsed to the field's
//                                    type; null clears a text field), then sync it to the client
//   offers weapon|food|potion ITEM,COUNT,PRICE ...
//                                    replace a shop's offers. weapon: the pool, shown six at a time (ShopButton 7
//                                    shows the next six); food: menu slots 0-2 (button 0 buys 16 of slot 1, 1 buys
//                                    8 of slot 0, 2 buys 1 of slot 2, each for that slot's price); potion: slots
//                                    0-8, rows HP/MP/fatigue. A purchase spends PRICE golds; short of gold, nothing
//   recipes RESULT,COUNT=IN,IN[,IN] ...   replace the special crafting recipes (one of each input)
//   skills ID ...                    replace the skill list (index 1 first; no ID empties it)
//   rewards FIELD:AMOUNT ...         replace the claimable rewards; claiming adds AMOUNT to that player field
//   party clear                      no party, no members, nearby parties or requests
//   party set KEY=VALUE ...          in=BOOL name=TEXT leader=NAME discoverable=BOOL glow=BOOL color=INT notice=TEXT
//   party member NAME [level=N] [rank=TEXT] [online=BOOL]      (NAME me is the local player)
//   party nearby NAME [members=N] [max=N] [distance=N] [requested=BOOL]   (full when members >= max)
//   party request NAME [online=BOOL]
//   tower KEY=VALUE ...              floor=N (current floor), inside=BOOL (true teleports into the castle at the
//                                    current floor, false out of it), armed=F,F (ways on from those floors open),
//                                    generated=F,F, pact=BOOL, slaughtered=BOOL. Cleared floors are the player
//                                    field dkc_cleared; the castle quest shows for Players with a JOB above 0
//   job KEY=VALUE ...                pending, shadow, advancement, dungeon (BOOL); points, required, limit (N);
//                                    claimed=N,N,... (per vessel). The job-change quest shows for Players with JOB 0
//   daily secret=BOOL revealed=BOOL  the secret daily quest flags
//   shader on|off [shadow]           whether a shader pack (and its shadow pass) is in use
//   open PanelRework2Screen|VesselSelectionScreen   the base mod opens that screen on the client
package net.solocraft;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.solocraft.client.gui.PanelRework2Screen;
import net.solocraft.client.gui.PartyClientState;
import net.solocraft.client.gui.system.VesselSelectionScreen;
import net.solocraft.client.renderer.shader.IrisCompat;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.procedures.DailyQuestHelper;
import net.solocraft.util.DkcQuestManager;
import net.solocraft.util.JobChangeQuestManager;
import net.solocraft.util.RewardManager;
import net.solocraft.util.SkillListHelper;
import net.solocraft.world.inventory.FoodGuiMenu;
import net.solocraft.world.inventory.OfferMenu;
import net.solocraft.world.inventory.ShopMenu;
import net.solocraft.world.inventory.SpecialCraftingGUIMenu;
import net.solocraft.world.inventory.StorePotionNewMenu;
import standin.Trace;

public final class StandInCommands {
    private static final Pattern WORD = Pattern.compile("[^\\s\"]*\"[^\"]*\"|\\S+");

    private StandInCommands() {}

    /** Runs a base-mod command; false when the verb is not one of them. */
    public static boolean run(String verb, String[] args) {
        List<String> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(String.join(" ", args));
        while (matcher.find()) {
            words.add(matcher.group().replace("\"", ""));
        }
        try {
            switch (verb) {
                case "player" -> player(words);
                case "offers" -> offers(words);
                case "recipes" -> recipes(words);
                case "skills" -> {
                    SkillListHelper.skills = List.copyOf(words);
                    Trace.emit("skills " + words.size());
                }
                case "rewards" -> rewards(words);
                case "party" -> party(words);
                case "tower" -> tower(words);
                case "job" -> job(words);
                case "daily" -> {
                    Map<String, String> values = values(words, 0);
                    DailyQuestHelper.secret = bool(values.getOrDefault("secret", "" + DailyQuestHelper.secret));
                    DailyQuestHelper.revealed = bool(values.getOrDefault("revealed", "" + DailyQuestHelper.revealed));
                    Trace.emit("daily secret=" + DailyQuestHelper.secret + " revealed=" + DailyQuestHelper.revealed);
                }
                case "shader" -> {
                    IrisCompat.shaderPack = words.get(0).equals("on");
                    IrisCompat.shadowPass = words.contains("shadow");
                    Trace.emit("shader " + (IrisCompat.shaderPack ? "on" : "off") + (IrisCompat.shadowPass ? " shadow" : ""));
                }
                case "open" -> open(words.get(0));
                default -> {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            Trace.emit("error " + verb + ": " + e.getMessage());
        }
        return true;
    }

    private static void player(List<String> words) {
        ServerPlayer player = serverPlayer();
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(player);
        for (Map.Entry<String, String> entry : values(words, 0).entrySet()) {
            Field field = field(entry.getKey());
            Class<?> type = field.getType();
            String text = entry.getValue();
            try {
                field.set(vars, type == boolean.class ? bool(text)
                        : type == double.class ? (Object) Double.parseDouble(text) : text.equals("null") ? null : text);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        vars.syncPlayerVariables(player);
        Trace.emit("player " + String.join(" ", words));
    }

    private static void offers(List<String> words) {
        List<OfferMenu.Offer> offers = new ArrayList<>();
        for (String word : words.subList(1, words.size())) {
            String[] parts = word.split(",");
            offers.add(new OfferMenu.Offer(item(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
        }
        switch (words.get(0)) {
            case "weapon" -> ShopMenu.pool = offers;
            case "food" -> FoodGuiMenu.offers = offers;
            case "potion" -> StorePotionNewMenu.offers = offers;
            default -> throw new IllegalArgumentException("unknown shop " + words.get(0));
        }
        Trace.emit("offers " + words.get(0) + " " + offers.size());
    }

    private static void recipes(List<String> words) {
        List<SpecialCraftingGUIMenu.Recipe> recipes = new ArrayList<>();
        for (String word : words) {
            String[] sides = word.split("=");
            String[] result = sides[0].split(",");
            recipes.add(new SpecialCraftingGUIMenu.Recipe(item(result[0]), Integer.parseInt(result[1]),
                    Arrays.stream(sides[1].split(",")).map(StandInCommands::item).toList()));
        }
        SpecialCraftingGUIMenu.recipes = recipes;
        Trace.emit("recipes " + recipes.size());
    }

    private static void rewards(List<String> words) {
        for (String word : words) {
            String[] parts = word.split(":");
            if (parts.length != 2 || field(parts[0]).getType() != double.class) {
                throw new IllegalArgumentException("not FIELD:AMOUNT of a number field: " + word);
            }
            Double.parseDouble(parts[1]);
        }
        RewardManager.REWARDS.clear();
        RewardManager.REWARDS.addAll(words);
        Trace.emit("rewards " + words.size());
    }

    private static void party(List<String> words) {
        Map<String, String> values = values(words, words.get(0).equals("set") ? 1 : 2);
        String name = words.size() > 1 ? words.get(1) : "";
        switch (words.get(0)) {
            case "clear" -> {
                PartyClientState.inParty = false;
                PartyClientState.MEMBERS.clear();
                PartyClientState.NEARBY.clear();
                PartyClientState.REQUESTS.clear();
            }
            case "set" -> values.forEach((key, value) -> {
                switch (key) {
                    case "in" -> PartyClientState.inParty = bool(value);
                    case "name" -> PartyClientState.partyName = value;
                    case "leader" -> {
                        PartyClientState.leaderId = id(value);
                        PartyClientState.leaderName = displayName(value);
                    }
                    case "discoverable" -> PartyClientState.discoverable = bool(value);
                    case "glow" -> PartyClientState.glowEnabled = bool(value);
                    case "color" -> PartyClientState.glowColor = Integer.decode(value);
                    case "notice" -> PartyClientState.notice = value;
                    default -> throw new IllegalArgumentException("unknown party key " + key);
                }
            });
            case "member" -> PartyClientState.MEMBERS.add(new PartyClientState.Member(id(name), displayName(name),
                    Integer.parseInt(values.getOrDefault("level", "1")), values.getOrDefault("rank", "E"), false,
                    bool(values.getOrDefault("online", "true"))));
            case "nearby" -> PartyClientState.NEARBY.add(new PartyClientState.NearbyParty(id(name), name,
                    Integer.parseInt(values.getOrDefault("members", "1")),
                    Integer.parseInt(values.getOrDefault("max", "4")),
                    Integer.parseInt(values.getOrDefault("distance", "10")), false,
                    bool(values.getOrDefault("requested", "false"))));
            case "request" -> PartyClientState.REQUESTS.add(new PartyClientState.JoinRequest(id(name), name,
                    bool(values.getOrDefault("online", "true"))));
            default -> throw new IllegalArgumentException("unknown party command " + words.get(0));
        }
        Trace.emit("party " + String.join(" ", words));
    }

    private static void tower(List<String> words) {
        Map<String, String> values = values(words, 0);
        values.forEach((key, value) -> {
            switch (key) {
                case "floor" -> DkcQuestManager.currentFloor = Integer.parseInt(value);
                case "armed" -> DkcQuestManager.armed = floors(value);
                case "generated" -> DkcQuestManager.generated = floors(value);
                case "pact" -> DkcQuestManager.pact = bool(value);
                case "slaughtered" -> DkcQuestManager.slaughtered = bool(value);
                case "inside" -> bool(value);
                default -> throw new IllegalArgumentException("unknown tower key " + key);
            }
        });
        ServerPlayer player = serverPlayer();
        if (values.containsKey("inside")) {
            if (bool(values.get("inside"))) {
                DkcQuestManager.enter(player, Math.max(1, DkcQuestManager.currentFloor));
            } else if (DkcQuestManager.isInside(player)) {
                DkcQuestManager.exit(player);
            }
        }
        Trace.emit("tower " + String.join(" ", words));
    }

    private static void job(List<String> words) {
        values(words, 0).forEach((key, value) -> {
            switch (key) {
                case "pending" -> JobChangeQuestManager.pending = bool(value);
                case "shadow" -> JobChangeQuestManager.shadow = bool(value);
                case "advancement" -> JobChangeQuestManager.advancement = bool(value);
                case "dungeon" -> JobChangeQuestManager.dungeon = bool(value);
                case "points" -> JobChangeQuestManager.points = Integer.parseInt(value);
                case "required" -> JobChangeQuestManager.required = Integer.parseInt(value);
                case "limit" -> JobChangeQuestManager.limit = Integer.parseInt(value);
                case "claimed" -> JobChangeQuestManager.claimed = value.isEmpty() ? new int[0]
                        : Arrays.stream(value.split(",")).mapToInt(Integer::parseInt).toArray();
                default -> throw new IllegalArgumentException("unknown job key " + key);
            }
        });
        Trace.emit("job " + String.join(" ", words));
    }

    private static void open(String screen) {
        Minecraft mc = Minecraft.getInstance();
        switch (screen) {
            case "PanelRework2Screen" -> mc.setScreen(new PanelRework2Screen());
            case "VesselSelectionScreen" -> mc.setScreen(new VesselSelectionScreen(JobChangeQuestManager.points,
                    JobChangeQuestManager.required, JobChangeQuestManager.limit, JobChangeQuestManager.claimed.clone(),
                    JobChangeQuestManager.pending));
            default -> throw new IllegalArgumentException("unknown screen " + screen);
        }
    }

    private static ServerPlayer serverPlayer() {
        Minecraft mc = Minecraft.getInstance();
        return mc.getSingleplayerServer().getPlayer(mc.player.getUUID());
    }

    /** KEY=VALUE words from index `from` on. */
    private static Map<String, String> values(List<String> words, int from) {
        Map<String, String> values = new HashMap<>();
        for (String word : words.subList(Math.min(from, words.size()), words.size())) {
            int eq = word.indexOf('=');
            if (eq < 0) {
                throw new IllegalArgumentException("expected KEY=VALUE: " + word);
            }
            values.put(word.substring(0, eq), word.substring(eq + 1));
        }
        return values;
    }

    private static boolean bool(String text) {
        if (!text.equals("true") && !text.equals("false")) {
            throw new IllegalArgumentException("expected true or false: " + text);
        }
        return text.equals("true");
    }

    private static Field field(String name) {
        try {
            return SololevelingModVariables.PlayerVariables.class.getField(name);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("unknown player field " + name);
        }
    }

    private static Item item(String id) {
        ResourceLocation location = ResourceLocation.parse(id);
        if (!BuiltInRegistries.ITEM.containsKey(location)) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        return BuiltInRegistries.ITEM.get(location);
    }

    /** Floors "1,2,5" as bits 1, 2 and 5. */
    private static int floors(String list) {
        return list.isEmpty() ? 0
                : Arrays.stream(list.split(",")).mapToInt(f -> 1 << Integer.parseInt(f)).reduce(0, (a, b) -> a | b);
    }

    /** Party people are named; "me" is the local player. */
    private static UUID id(String name) {
        Player me = Minecraft.getInstance().player;
        return name.equals("me") ? me.getUUID() : UUID.nameUUIDFromBytes(name.getBytes());
    }

    private static String displayName(String name) {
        return name.equals("me") ? Minecraft.getInstance().player.getName().getString() : name;
    }
}

// Stand-in for the base mod's PartyClientState: the client's party view, set by the script and changed by the actions.
package net.solocraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.solocraft.network.SololevelingModVariables;
import standin.Trace;

public final class PartyClientState {
    public record Snapshot(boolean inParty, String partyName, UUID leaderId, String leaderName, List<Member> members,
            List<NearbyParty> nearby, List<JoinRequest> requests, boolean discoverable, boolean glowEnabled,
            int glowColor, String notice) {}

    public record Member(UUID id, String name, int level, String rank, boolean leader, boolean online) {}

    public record NearbyParty(UUID id, String name, int members, int maxMembers, int distance, boolean available,
            boolean requested) {}

    public record JoinRequest(UUID id, String name, boolean online) {}

    // The party state (StandInCommands sets it; the actions below change it).
    public static boolean inParty, discoverable, glowEnabled;
    public static String partyName = "", leaderName = "", notice = "";
    public static UUID leaderId;
    public static int glowColor = 0x64D8FF;
    public static final List<Member> MEMBERS = new ArrayList<>();
    public static final List<NearbyParty> NEARBY = new ArrayList<>();
    public static final List<JoinRequest> REQUESTS = new ArrayList<>();

    private PartyClientState() {}

    public static Snapshot snapshot() {
        List<Member> members = MEMBERS.stream().map(m -> new Member(m.id(), m.name(), m.level(), m.rank(),
                m.id().equals(leaderId), m.online())).toList();
        List<NearbyParty> nearby = NEARBY.stream().map(p -> new NearbyParty(p.id(), p.name(), p.members(),
                p.maxMembers(), p.distance(), p.members() < p.maxMembers(), p.requested())).toList();
        return new Snapshot(inParty, partyName, leaderId, leaderName, members, nearby, List.copyOf(REQUESTS),
                discoverable, glowEnabled, glowColor, notice);
    }

    public static void requestSnapshot() {
        Trace.emit("party requestSnapshot");
    }

    public static void refresh() {
        Trace.emit("party refresh");
    }

    public static void sendAction(String action) {
        sendAction(action, new CompoundTag());
    }

    public static void sendAction(String action, CompoundTag payload) {
        Trace.emit("party action " + action + (payload.getAllKeys().isEmpty() ? "" : " " + payload));
        Player player = Minecraft.getInstance().player;
        UUID target = payload.contains("PlayerId") ? payload.getUUID("PlayerId")
                : payload.contains("PartyId") ? payload.getUUID("PartyId") : null;
        switch (action) {
            case "create" -> {
                inParty = true;
                partyName = payload.getString("Name");
                leaderId = player.getUUID();
                leaderName = player.getName().getString();
                MEMBERS.clear();
                SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(player);
                MEMBERS.add(new Member(leaderId, leaderName, (int) vars.Level, vars.ranking == null ? "" : vars.ranking,
                        true, true));
                notice = "Party created.";
            }
            case "disband", "leave" -> {
                inParty = false;
                MEMBERS.clear();
                REQUESTS.clear();
                notice = action.equals("disband") ? "Party disbanded." : "You left the party.";
            }
            case "toggle_discoverable" -> discoverable = !discoverable;
            case "set_glow" -> {
                glowEnabled = payload.getBoolean("Enabled");
                glowColor = payload.getInt("Color");
            }
            case "request_join", "cancel_request" -> NEARBY.replaceAll(p -> p.id().equals(target) ? new NearbyParty(p.id(),
                    p.name(), p.members(), p.maxMembers(), p.distance(), p.available(), action.equals("request_join")) : p);
            case "accept_request" -> REQUESTS.stream().filter(r -> r.id().equals(target)).findFirst().ifPresent(r -> {
                REQUESTS.remove(r);
                MEMBERS.add(new Member(r.id(), r.name(), 1, "E", false, r.online()));
                notice = r.name() + " joined the party.";
            });
            case "deny_request" -> REQUESTS.removeIf(r -> r.id().equals(target));
            case "transfer_leader" -> MEMBERS.stream().filter(m -> m.id().equals(target)).findFirst().ifPresent(m -> {
                leaderId = m.id();
                leaderName = m.name();
            });
            case "kick_member" -> MEMBERS.removeIf(m -> m.id().equals(target));
            default -> notice = "Unknown party action: " + action;
        }
    }
}

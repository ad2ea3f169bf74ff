/*
 * Party management window that draws its contents from PartyClientState.snapshot(), read fresh on
 * each render, click and scroll. Clicks become named actions, with CompoundTag payloads where
 * needed, sent through PartyClientState.sendAction. The constructor registers every clickable
 * element once at fixed positions. render calls updateEnabled before drawing, so enabled flags and
 * button visibility follow the latest snapshot. The window keeps only local view state: the
 * selected member, the two page indices that map visible rows onto the snapshot lists, and the
 * glow palette position.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.hud.wheel.SystemMenu;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.solocraft.client.gui.PartyClientState;

public final class PartyWindow extends AbstractSLRWindow {

    /**
     * Panel size, shared by the panel texture, the close button and getWidth/getHeight.
     */
    private static final float WIDTH = 1.50F;
    private static final float HEIGHT = 1.10F;
    private static final ResourceLocation PANEL =
            ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_empty_small.png");
    /**
     * Palette that cycleColor steps through; glowIndex starts at 0, so the first click sends the
     * second entry.
     */
    private static final int[] GLOW_COLORS = {0x3FC3FF, 0xFFD966, 0xA975FF, 0xFF6A8F};

    private final UIElement backButton;
    private final UIElement refreshButton;
    private final UIElement createButton;
    /**
     * Fixed row pools: eight member rows with no paging, so members past the eighth are never
     * shown; five nearby rows and two request slots per page.
     */
    private final UIElement[] memberRows = new UIElement[8];
    private final UIElement[] nearbyRows = new UIElement[5];
    private final UIElement[] acceptButtons = new UIElement[2];
    private final UIElement[] denyButtons = new UIElement[2];
    private final UIElement discoverableButton;
    private final UIElement leaveButton;
    private final UIElement outlineButton;
    private final UIElement colorButton;
    private final UIElement transferButton;
    private final UIElement kickButton;
    /**
     * Selection is kept as an id rather than a row index, so it follows the member if the list
     * reorders; selectedMember resolves it against each snapshot and yields null once that member
     * is gone.
     */
    private UUID selectedMemberId;
    private int nearbyPage;
    private int requestPage;
    private int glowIndex;

    public PartyWindow() {
        addCloseButton(WIDTH, HEIGHT);
        backButton = addElement(-0.675F, 0.375F, -0.505F, 0.435F,
                player -> SystemHudManager.get().replaceWindow(this, new StatusWindow(), SystemMenu.STATUS));
        refreshButton = addElement(0.405F, 0.375F, 0.575F, 0.435F, player -> PartyClientState.refresh());
        createButton = addElement(-0.530F, -0.005F, -0.160F, 0.065F, this::createParty);
        // Member rows step down by 0.068 and are 0.054 tall; row 0 spans y 0.163 to 0.217.
        for (int i = 0; i < this.memberRows.length; ++i) {
            final int index = i;
            float y = 0.190F - i * 0.068F;
            this.memberRows[i] = addElement(-0.665F, y - 0.027F, -0.055F, y + 0.027F,
                    player -> selectMember(index));
        }
        for (int i = 0; i < this.nearbyRows.length; ++i) {
            final int index = i;
            // Nearby rows step down by 0.110 and are 0.080 tall, so row 0 spans y 0.135 to 0.215.
            float y = 0.175F - i * 0.110F;
            this.nearbyRows[i] = addElement(0.055F, y - 0.040F, 0.665F, y + 0.040F,
                    player -> activateNearby(index));
        }
        // Request slots occupy the same right-hand area as the nearby rows; updateEnabled keeps
        // the two sets apart, since nearby rows need no party and request buttons need a party the
        // player leads.
        for (int i = 0; i < 2; ++i) {
            final int index = i;
            float y = 0.075F - i * 0.120F;
            this.acceptButtons[i] = addElement(0.335F, y - 0.028F, 0.480F, y + 0.028F,
                    player -> requestAction(index, true));
            this.denyButtons[i] = addElement(0.500F, y - 0.028F, 0.645F, y + 0.028F,
                    player -> requestAction(index, false));
        }
        // Transfer and remove both target the member chosen through selectMember.
        this.transferButton = addElement(-0.655F, -0.365F, -0.405F, -0.305F,
                player -> memberAction("transfer_leader"));
        this.kickButton = addElement(-0.385F, -0.365F, -0.135F, -0.305F,
                player -> memberAction("kick_member"));
        this.discoverableButton = addElement(-0.655F, -0.450F, -0.405F, -0.390F,
                player -> PartyClientState.sendAction("toggle_discoverable"));
        this.leaveButton = addElement(-0.385F, -0.450F, -0.135F, -0.390F, this::leaveOrDisband);
        this.outlineButton = addElement(0.055F, -0.450F, 0.300F, -0.390F, this::toggleOutline);
        this.colorButton = addElement(0.320F, -0.450F, 0.565F, -0.390F, this::cycleColor);
    }

    @Override
    public void onOpen(LocalPlayer player) {
        // Asks for a new snapshot when the window opens so its data does not stay stale.
        PartyClientState.requestSnapshot();
    }

    /**
     * Builds the party name from the trimmed player name, or "Hunter" if that is blank, plus "
     * Party", cut to 24 characters. An 18-character name gives exactly 24 and is kept whole; a
     * 20-character name gives 26, which is cut to the name plus " Pa".
     */
    private void createParty(LocalPlayer player) {
        if (player == null) {
            return;
        }
        String base = player.getName().getString().trim();
        if (base.isEmpty()) {
            base = "Hunter";
        }
        String name = base + " Party";
        if (name.length() > 24) {
            name = name.substring(0, 24).trim();
        }
        CompoundTag payload = new CompoundTag();
        payload.putString("Name", name);
        PartyClientState.sendAction("create", payload);
    }

    private void selectMember(int visibleIndex) {
        List<PartyClientState.Member> members = PartyClientState.snapshot().members();
        // Member rows are not paged, so the visible index is the list index; a click past the
        // list's end leaves the selection unchanged.
        if (visibleIndex >= 0 && visibleIndex < members.size()) {
            selectedMemberId = members.get(visibleIndex).id();
        }
    }

    private void activateNearby(int visibleIndex) {
        PartyClientState.Snapshot snapshot = PartyClientState.snapshot();
        // Maps the visible row onto the full list, e.g. page 1, row 2 gives index 7.
        int index = nearbyPage * nearbyRows.length + visibleIndex;
        if (index < 0 || index >= snapshot.nearby().size()) {
            return;
        }
        PartyClientState.NearbyParty party = snapshot.nearby().get(index);
        // Since && binds tighter, this skips a party with no id, or one that is neither available
        // nor already requested (shown as FULL). A requested party sends cancel_request, even if
        // it is also available.
        if (party.id() == null || !party.available() && !party.requested()) {
            return;
        }
        CompoundTag payload = new CompoundTag();
        payload.putUUID("PartyId", party.id());
        PartyClientState.sendAction(party.requested() ? "cancel_request" : "request_join", payload);
    }

    private void requestAction(int visibleIndex, boolean accept) {
        PartyClientState.Snapshot snapshot = PartyClientState.snapshot();
        // Two requests per page, so page 1, slot 0 is index 2.
        int index = requestPage * 2 + visibleIndex;
        if (index < 0 || index >= snapshot.requests().size()) {
            return;
        }
        PartyClientState.JoinRequest request = snapshot.requests().get(index);
        if (request.id() == null) {
            return;
        }
        CompoundTag payload = new CompoundTag();
        payload.putUUID("PlayerId", request.id());
        PartyClientState.sendAction(accept ? "accept_request" : "deny_request", payload);
    }

    private void leaveOrDisband(LocalPlayer player) {
        PartyClientState.Snapshot snapshot = PartyClientState.snapshot();
        if (!snapshot.inParty() || player == null) {
            return;
        }
        // A null leader id never equals the player's UUID, so the player then counts as a member
        // and sends leave rather than disband.
        boolean leader = Objects.equals(snapshot.leaderId(), player.getUUID());
        PartyClientState.sendAction(leader ? "disband" : "leave");
    }

    /**
     * Flips the outline state while resending the snapshot's current colour, so toggling never
     * changes the colour.
     */
    private void toggleOutline(LocalPlayer player) {
        PartyClientState.Snapshot snapshot = PartyClientState.snapshot();
        CompoundTag payload = new CompoundTag();
        payload.putBoolean("Enabled", !snapshot.glowEnabled());
        payload.putInt("Color", snapshot.glowColor());
        PartyClientState.sendAction("set_glow", payload);
    }

    /**
     * Steps the local palette index, not the snapshot's colour, and keeps the current enabled
     * state; from index 3 it wraps to (3 + 1) % 4 = 0.
     */
    private void cycleColor(LocalPlayer player) {
        PartyClientState.Snapshot snapshot = PartyClientState.snapshot();
        this.glowIndex = (this.glowIndex + 1) % GLOW_COLORS.length;
        CompoundTag payload = new CompoundTag();
        payload.putBoolean("Enabled", snapshot.glowEnabled());
        payload.putInt("Color", GLOW_COLORS[this.glowIndex]);
        PartyClientState.sendAction("set_glow", payload);
    }

    private void memberAction(String action) {
        // Needs a selection; the id is sent as it stands, and whether the target is valid is
        // decided in updateEnabled, which sets the transfer and kick buttons.
        if (selectedMemberId == null) {
            return;
        }
        CompoundTag payload = new CompoundTag();
        payload.putUUID("PlayerId", selectedMemberId);
        PartyClientState.sendAction(action, payload);
    }

    @Override
    public boolean consumesScroll() {
        return true;
    }

    @Override
    public boolean mouseScrolled(LocalPlayer player, double delta) {
        // A zero delta is left unconsumed.
        if (delta == 0) {
            return false;
        }
        PartyClientState.Snapshot snapshot = PartyClientState.snapshot();
        // Wheel up (positive delta) goes to the previous page; floorMod wraps, so page 0 with
        // three pages goes to page 2.
        int direction = delta > 0 ? -1 : 1;
        if (!snapshot.inParty()) {
            // Ceiling division: 11 nearby parties give (11 + 4) / 5 = 3 pages, and an empty list
            // still gives 1 page.
            int pages = Math.max(1, (snapshot.nearby().size() + nearbyRows.length - 1) / nearbyRows.length);
            nearbyPage = Math.floorMod(nearbyPage + direction, pages);
            // Reports the scroll as handled only when there is more than one page to move through.
            return pages > 1;
        }
        boolean leader = Objects.equals(snapshot.leaderId(), player == null ? null : player.getUUID());
        if (leader) {
            // Ceiling division by two: 3 requests give 2 pages, and 0 requests give 1 page.
            int pages = Math.max(1, (snapshot.requests().size() + 1) / 2);
            requestPage = Math.floorMod(requestPage + direction, pages);
            return pages > 1;
        }
        // A member who is not the leader has nothing to page through.
        return false;
    }

    @Override
    public void render(PoseStack poseStack, float partialTick) {
        drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
        HologramStyle.fillQuad(poseStack, -0.71999997F, -0.47300002F, 0.71999997F, 0.47300002F, 0x12070E14);
        drawWindowTitle(poseStack, "PARTY", -0.240F, 0.385F, 0.240F, 0.445F,
                0xFF64D8FF, 0.0054F);
        drawButton(poseStack, backButton, "< Back");
        drawButton(poseStack, refreshButton, "Refresh");
        PartyClientState.Snapshot snapshot = PartyClientState.snapshot();
        // render has no player parameter, so the local player is read from the client and may be
        // null.
        LocalPlayer player = Minecraft.getInstance().player;
        boolean leader = player != null && Objects.equals(snapshot.leaderId(), player.getUUID());
        // Must come before the section renderers, since renderMembers shows or hides buttons by
        // their enabled flags.
        updateEnabled(snapshot, player, leader);
        drawSection(poseStack, -0.690F, -0.475F, -0.025F, 0.315F, snapshot.inParty() ? "MEMBERS" : "YOUR PARTY");
        drawSection(poseStack, 0.025F, -0.475F, 0.690F, 0.315F,
                snapshot.inParty() && leader ? "JOIN REQUESTS" : "NEARBY PARTIES");
        if (snapshot.inParty()) {
            renderMembers(poseStack, snapshot, player, leader);
        } else {
            renderCreate(poseStack, player);
        }
        // Runs even while in a party; renderNearby then draws only the note shown to non-leaders
        // and returns.
        renderNearby(poseStack, snapshot);
        if (snapshot.inParty() && leader) {
            renderRequests(poseStack, snapshot);
        }
        if (!snapshot.notice().isBlank()) {
            drawCenteredFittedText(poseStack, snapshot.notice(), 0F, -0.510F,
                    0xFFFFD966, 0.0032F, 1.26F, 0.0026F);
        }
        renderCloseButton(poseStack);
    }

    private void updateEnabled(PartyClientState.Snapshot snapshot, LocalPlayer player, boolean leader) {
        this.createButton.setEnabled(!snapshot.inParty());
        for (int i = 0; i < this.memberRows.length; ++i) {
            this.memberRows[i].setEnabled(snapshot.inParty() && i < snapshot.members().size());
        }
        for (int i = 0; i < this.nearbyRows.length; ++i) {
            // Same index mapping as activateNearby, so a row is enabled only if a party exists at
            // this page position.
            int index = nearbyPage * nearbyRows.length + i;
            this.nearbyRows[i].setEnabled(!snapshot.inParty() && index < snapshot.nearby().size());
        }
        // A page left past the end after the list shrank falls back to the last page.
        requestPage = Math.min(requestPage, Math.max(0, (snapshot.requests().size() - 1) / 2));
        for (int i = 0; i < 2; ++i) {
            // Uses the clamped page above, so a shrinking list cannot leave both slots disabled on
            // an empty page.
            int index = requestPage * 2 + i;
            boolean active = snapshot.inParty() && leader && index < snapshot.requests().size();
            this.acceptButtons[i].setEnabled(active);
            this.denyButtons[i].setEnabled(active);
        }
        this.discoverableButton.setEnabled(snapshot.inParty() && leader);
        this.leaveButton.setEnabled(snapshot.inParty());
        this.outlineButton.setEnabled(snapshot.inParty());
        this.colorButton.setEnabled(snapshot.inParty());
        PartyClientState.Member selected = selectedMember(snapshot);
        // A target must be a member that still resolves in the snapshot, must not be the leader
        // and must not be the player, and only a leader may target. Transfer also requires the
        // target to be online; remove does not.
        boolean targetable = leader && selected != null && player != null
                && !selected.leader() && !Objects.equals(selected.id(), player.getUUID());
        this.transferButton.setEnabled(targetable && selected.online());
        this.kickButton.setEnabled(targetable);
    }

    private void renderCreate(PoseStack poseStack, LocalPlayer player) {
        drawCenteredText(poseStack, "No active party", -0.357F, 0.175F, 0xFFD8E4EE, 0.0041F);
        // Falls back to "Hunter" when there is no player, the same fallback createParty uses for a
        // blank name.
        String playerName = player == null ? "Hunter" : player.getName().getString();
        drawCenteredFittedText(poseStack, "Create a party named after " + fit(playerName, 18),
                -0.357F, 0.115F, 0xFFDDE9F2, 0.0031F, 0.545F, 0.0026F);
        drawButton(poseStack, createButton, "Create Party");
        drawCenteredWrappedText(poseStack, "Nearby parties appear on the right. Select one to request access.",
                -0.357F, -0.090F, 0xFFC2D2DE, 0.0030F, 0.520F, 0.043F, 3);
    }

    private void renderMembers(PoseStack poseStack, PartyClientState.Snapshot snapshot,
                               LocalPlayer player, boolean leader) {
        drawFittedText(poseStack, snapshot.partyName(), -0.655F, 0.255F,
                0xFFFFFFFF, 0.0040F, 0.390F, 0.0030F);
        drawRightAlignedText(poseStack, "Leader: " + snapshot.leaderName(), -0.055F, 0.255F,
                0xFFD7E4ED, 0.0029F);
        // Bounded by both the row pool and the member count.
        for (int i = 0; i < this.memberRows.length && i < snapshot.members().size(); ++i) {
            PartyClientState.Member member = snapshot.members().get(i);
            UIElement row = this.memberRows[i];
            boolean selected = Objects.equals(selectedMemberId, member.id());
            // Fill priority: selected, then hovered, then idle.
            int fill = selected ? 0x5535BFF0 : row.isHovered() ? 0x3A35BFF0 : 0x2414232E;
            HologramStyle.fillQuad(poseStack, row.x0, row.y0, row.x1, row.y1, fill);
            HologramStyle.strokeQuad(poseStack, row.x0, row.y0, row.x1, row.y1,
                    selected ? 0xFFFFFFFF : 0x5564D8FF, 0.0020F);
            // A star prefix marks the leader's row.
            String marker = member.leader() ? "\u2605 " : "";
            drawLeftFittedTextInRect(poseStack, marker + member.name(), row.x0 + 0.005F, row.y0,
                    row.x0 + 0.390F, row.y1, member.online() ? 0xFFFFFFFF : 0xFFC2D2DE,
                    0.0034F, 0.0026F, 0.010F);
            drawRightFittedTextInRect(poseStack, "Lv." + member.level() + "  " + member.rank(),
                    row.x0 + 0.400F, row.y0, row.x1 - 0.005F, row.y1,
                    0xFF64D8FF, 0.0029F, 0.0025F, 0.010F);
        }
        // Buttons are drawn only while enabled, so non-leaders never see the leader-only controls.
        if (this.transferButton.isEnabled()) {
            drawButton(poseStack, this.transferButton, "Transfer");
        }
        if (this.kickButton.isEnabled()) {
            drawButton(poseStack, this.kickButton, "Remove");
        }
        if (this.discoverableButton.isEnabled()) {
            drawButton(poseStack, this.discoverableButton,
                    snapshot.discoverable() ? "Public" : "Hidden");
        }
        if (this.leaveButton.isEnabled()) {
            drawButton(poseStack, this.leaveButton, leader ? "Disband" : "Leave");
        }
        if (this.outlineButton.isEnabled()) {
            drawButton(poseStack, this.outlineButton, snapshot.glowEnabled() ? "Outline ON" : "Outline OFF");
        }
        if (this.colorButton.isEnabled()) {
            drawButton(poseStack, this.colorButton, "Glow Color");
        }
    }

    private void renderNearby(PoseStack poseStack, PartyClientState.Snapshot snapshot) {
        if (snapshot.inParty()) {
            // A non-leader in a party sees only this note in the right section; a leader gets
            // renderRequests drawn there instead.
            if (!Objects.equals(snapshot.leaderId(), Minecraft.getInstance().player == null
                    ? null : Minecraft.getInstance().player.getUUID())) {
                drawCenteredWrappedText(poseStack, "Only the party leader can manage join requests.",
                        0.357F, 0.120F, 0xFFD7E4ED, 0.0032F, 0.540F, 0.045F, 2);
            }
            return;
        }
        if (snapshot.nearby().isEmpty()) {
            drawCenteredWrappedText(poseStack, "No discoverable parties nearby",
                    0.357F, 0.155F, 0xFFD7E4ED, 0.0035F, 0.520F, 0.046F, 2);
            drawCenteredWrappedText(poseStack, "Move within 96 blocks of a party member to detect their signal.",
                    0.357F, 0.055F, 0xFFC2D2DE, 0.0030F, 0.520F, 0.043F, 3);
            return;
        }
        int start = nearbyPage * nearbyRows.length;
        // Rows start at the page offset and stop at the list's end, so the last page may show
        // fewer than five.
        for (int i = 0; i < this.nearbyRows.length && start + i < snapshot.nearby().size(); ++i) {
            PartyClientState.NearbyParty party = snapshot.nearby().get(start + i);
            UIElement row = this.nearbyRows[i];
            int fill = row.isHovered() ? 0x4435BFF0 : 0x2814232E;
            HologramStyle.fillQuad(poseStack, row.x0, row.y0, row.x1, row.y1, fill);
            HologramStyle.strokeQuad(poseStack, row.x0, row.y0, row.x1, row.y1, 0x7764D8FF, 0.0022F);
            drawLeftFittedTextInRect(poseStack, party.name(), row.x0 + 0.005F,
                    (row.y0 + row.y1) * 0.5F, row.x0 + 0.400F, row.y1, 0xFFFFFFFF,
                    0.0035F, 0.0027F, 0.010F);
            drawLeftFittedTextInRect(poseStack, party.members() + "/" + party.maxMembers() + "  \u00b7  "
                    + party.distance() + "m", row.x0 + 0.005F, row.y0, row.x0 + 0.400F,
                    (row.y0 + row.y1) * 0.5F, 0xFFD7E4ED, 0.0028F, 0.0025F, 0.010F);
            // Label priority matches activateNearby: requested gives CANCEL, otherwise available
            // gives REQUEST, otherwise FULL. FULL rows are greyed because clicking them does
            // nothing.
            drawRightFittedTextInRect(poseStack, party.requested() ? "CANCEL"
                            : party.available() ? "REQUEST" : "FULL", row.x0 + 0.410F, row.y0,
                    row.x1 - 0.005F, row.y1, party.available() || party.requested()
                            ? 0xFF64D8FF : 0xFFC2D2DE, 0.0029F, 0.0025F, 0.010F);
        }
        // Same page count as mouseScrolled; the indicator shows pages counted from 1.
        int pages = Math.max(1, (snapshot.nearby().size() + nearbyRows.length - 1) / nearbyRows.length);
        if (pages > 1) {
            drawCenteredText(poseStack, "Mouse wheel  \u00b7  " + (nearbyPage + 1) + " / " + pages,
                    0.357F, -0.370F, 0xFFC2D2DE, 0.0029F);
        }
    }

    private void renderRequests(PoseStack poseStack, PartyClientState.Snapshot snapshot) {
        int start = requestPage * 2;
        // With no requests, no slots are drawn.
        if (snapshot.requests().isEmpty()) {
            drawCenteredText(poseStack, "No pending requests", 0.357F, 0.120F, 0xFFC2D2DE, 0.0033F);
            return;
        }
        for (int i = 0; i < 2 && start + i < snapshot.requests().size(); ++i) {
            PartyClientState.JoinRequest request = snapshot.requests().get(start + i);
            UIElement accept = this.acceptButtons[i];
            UIElement deny = this.denyButtons[i];
            // The requester's name sits to the left of that slot's buttons and takes its vertical
            // bounds from the accept button.
            drawLeftFittedTextInRect(poseStack, request.name(), 0.055F, accept.y0, 0.325F, accept.y1,
                    request.online() ? 0xFFFFFFFF : 0xFFC2D2DE, 0.0034F,
                    0.0026F, 0.008F);
            drawButton(poseStack, accept, "Accept");
            drawButton(poseStack, deny, "Deny");
        }
        int pages = Math.max(1, (snapshot.requests().size() + 1) / 2);
        if (pages > 1) {
            drawCenteredText(poseStack, "Mouse wheel  \u00b7  " + (this.requestPage + 1) + " / " + pages,
                    0.357F, -0.180F, 0xFFC2D2DE, 0.0029F);
        }
    }

    /**
     * Linear search by id; returns null when nothing is selected or the selected member has left
     * the list, e.g. after a kick.
     */
    private PartyClientState.Member selectedMember(PartyClientState.Snapshot snapshot) {
        if (selectedMemberId == null) {
            return null;
        }
        for (PartyClientState.Member member : snapshot.members()) {
            if (Objects.equals(member.id(), selectedMemberId)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Draws a section box with a border, then a header strip inset 0.010 at the sides and lying
     * 0.012 to 0.065 below the top edge, and fits the title into that strip.
     */
    private void drawSection(PoseStack poseStack, float x0, float y0, float x1, float y1, String title) {
        HologramStyle.fillQuad(poseStack, x0, y0, x1, y1, 0x1F14232E);
        HologramStyle.strokeQuad(poseStack, x0, y0, x1, y1, 0x5564D8FF, 0.0025F);
        HologramStyle.fillQuad(poseStack, x0 + 0.010F, y1 - 0.065F, x1 - 0.010F, y1 - 0.012F, 0x2514232E);
        drawLeftFittedTextInRect(poseStack, title, x0 + 0.010F, y1 - 0.065F, x1 - 0.010F,
                y1 - 0.012F, 0xFF64D8FF, 0.0035F, 0.0030F, 0.012F);
    }

    @Override public float getWidth() { return WIDTH; }
    @Override public float getHeight() { return HEIGHT; }
}

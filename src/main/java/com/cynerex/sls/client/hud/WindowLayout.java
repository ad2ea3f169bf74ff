/*
 * Arranges HUD windows on a sphere around the player by choosing a yaw and pitch offset for each
 * one so that their projected angular rectangles do not collide. In surround mode windows are
 * spread over evenly spaced yaw slots at pitch 0. In front mode they are packed into one or two
 * rows inside a yaw band centred on the player's body yaw. Every collision test goes through
 * projectedBounds and overlapsAt. These map a window's world size, its user scale and a margin to
 * yaw and pitch extents at WINDOW_DISTANCE. The public methods move windows directly with
 * setSphericalOffset. Most of them snapshot positions first and write them back when a layout
 * attempt fails. Windows marked locked in WindowPreferences are kept where they are by the packing
 * and relaxation routines.
 */
package com.cynerex.sls.client.hud;

import com.cynerex.sls.client.hud.wheel.SystemMenu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

final class WindowLayout {
    /**
     * Multiplied with the per-menu user scale in projectedBounds to turn a window's width and
     * height into world size.
     */
    private static final float WINDOW_WORLD_SCALE = 0.90f;
    /**
     * World-space gap kept between windows. projectedBounds adds half of it to each half extent,
     * so two neighbours end up separated by the whole margin.
     */
    private static final float COLLISION_MARGIN_WORLD = 0.03f;
    /**
     * Tolerance used in every angle comparison. Edges that touch within this amount do not count
     * as overlapping.
     */
    private static final float ANGLE_EPSILON = 0.01f;
    /**
     * Half width of the yaw band for automatic front placement. The band is body yaw ±96 degrees,
     * cut off at ±MAX_WINDOW_X_OFFSET.
     */
    private static final float AUTO_FRONT_HALF_YAW = 96.0f;
    /**
     * Half width of the band that relayoutForScaleChange may push windows into.
     */
    private static final float RESIZE_FRONT_HALF_YAW = 96.0f;
    /**
     * Lower bound for a row's pitch. packSurroundLayout also reuses it as the maximum distance, in
     * degrees, at which a locked window claims a slot.
     */
    private static final float AUTO_MIN_ROW_PITCH = 18.0f;
    /**
     * Upper bound for a row's pitch. Candidate pitches are clamped to ±34 degrees.
     */
    private static final float AUTO_MAX_ROW_PITCH = 34.0f;
    private static final float FRONT_SCAN_STEP = 0.5f;
    private static final float MANUAL_SCAN_STEP = 0.25f;
    /**
     * After this many relaxation moves the scale-change relayout gives up and restores the
     * snapshot.
     */
    private static final int MAX_RESIZE_RELAX_STEPS = 64;
    /**
     * Overlapping pairs whose pitches differ by more than this are treated as different rows and
     * are not resolved by moving sideways.
     */
    private static final float RESIZE_ROW_PITCH_TOLERANCE = 4.0f;

    /**
     * Tries, in order: the saved preference position, a sideways nudge at that pitch, the nearest
     * free spot for the current mode, and finally a repack of all windows including the new one.
     * Returns true once one of these succeeds.
     */
    boolean placeNew(SystemWindow window,
                     SystemMenu menu,
                     List<SystemWindow> openWindows,
                     Map<SystemWindow, SystemMenu> windowMenus,
                     WindowPreferences preferences,
                     HudAnchor anchor,
                     LocalPlayer player) {
        if (window == null) return false;
        if (menu != null && preferences.hasPosition(menu)) {
            // The saved position is clamped into the allowed offset range before it is tested.
            window.setSphericalOffset(clampYaw(preferences.getYaw(menu)), clampPitch(preferences.getPitch(menu)));
            if (!overlaps(window, menu, openWindows, windowMenus, preferences)) {
                return true;
            }
            // Keeps the saved pitch and scans the whole allowed yaw range for a free spot.
            if (resolveOverlap(window, menu, openWindows, windowMenus, preferences)) {
                return true;
            }
            // Clearing the saved position stops later opens from starting there. The window keeps
            // the clamped saved offset unless a later step moves it.
            preferences.resetPosition(menu);
        }
        if (SLSVisualConfig.getLayoutMode() == SLSVisualConfig.LayoutMode.SURROUND) {
            if (placeNearestSurround(window, menu, openWindows, windowMenus, preferences)) {
                return true;
            }
            // The packer gets copies, so the caller's list and map are not changed by adding the
            // new window.
            List<SystemWindow> all = new ArrayList<>(openWindows);
            all.add(window);
            Map<SystemWindow, SystemMenu> effectiveMenus = new LinkedHashMap<>(windowMenus);
            effectiveMenus.put(window, menu);
            return packSurroundLayout(all, effectiveMenus, preferences);
        }
        if (placeNearestFront(window, menu, openWindows, windowMenus, preferences, anchor, player)) {
            return true;
        }
        // packFrontLayout refuses whenever a window is locked, so the method stops here instead of
        // building copies for it.
        if (hasLockedWindow(openWindows, windowMenus, preferences)) {
            return false;
        }
        List<SystemWindow> all = new ArrayList<>(openWindows);
        all.add(window);
        Map<SystemWindow, SystemMenu> effectiveMenus = new LinkedHashMap<>(windowMenus);
        effectiveMenus.put(window, menu);
        return packFrontLayout(all, effectiveMenus, preferences, anchor, player);
    }

    /**
     * Repositions every open window for the current mode and returns whether the result is
     * collision-free. Positions are restored from the snapshot on failure. In front mode with
     * locked windows, the locked ones stay where they are and each unlocked window is then placed
     * greedily, in list order, at its nearest free front spot.
     */
    boolean relayoutAll(List<SystemWindow> openWindows,
                        Map<SystemWindow, SystemMenu> windowMenus,
                        WindowPreferences preferences,
                        HudAnchor anchor,
                        LocalPlayer player) {
        if (openWindows == null || openWindows.isEmpty()) {
            return true;
        }
        // Taken before any packing, because the packers and placeNearestFront move windows while
        // they search.
        Map<SystemWindow, float[]> original = snapshotPositions(openWindows);
        if (SLSVisualConfig.getLayoutMode() == SLSVisualConfig.LayoutMode.SURROUND) {
            if (packSurroundLayout(openWindows, windowMenus, preferences)) {
                return true;
            }
            restorePositions(original);
            return false;
        }
        if (!hasLockedWindow(openWindows, windowMenus, preferences)) {
            if (packFrontLayout(openWindows, windowMenus, preferences, anchor, player)) {
                return true;
            }
            restorePositions(original);
            return false;
        }
        // Starts with only the locked windows. Unlocked windows are added one at a time as they
        // are placed.
        List<SystemWindow> placed = new ArrayList<>();
        for (SystemWindow window : openWindows) {
            if (preferences.isLocked(windowMenus.get(window))) {
                placed.add(window);
            }
        }
        // If the locked windows already collide with each other, no placement of the rest can fix
        // that.
        if (hasAnyOverlap(placed, windowMenus, preferences, COLLISION_MARGIN_WORLD)) {
            restorePositions(original);
            return false;
        }
        for (SystemWindow window : openWindows) {
            if (placed.contains(window)) {
                continue;
            }
            SystemMenu menu = windowMenus.get(window);
            // Each window is checked only against the windows placed so far. Windows not yet
            // placed still sit at their old offsets but are ignored here.
            if (!placeNearestFront(window, menu, placed, windowMenus, preferences, anchor, player)) {
                restorePositions(original);
                return false;
            }
            placed.add(window);
        }
        return true;
    }

    /**
     * Called after the focus window's scale changed. Returns true if nothing overlaps, either from
     * the start or after relaxation. Relaxation keeps the focus window and locked windows fixed
     * and repeatedly slides one window of the first overlapping pair sideways until it clears the
     * other. Any failure restores every window to its snapshot. Surround mode is not relaxed.
     */
    boolean relayoutForScaleChange(SystemWindow focusWindow,
                                   List<SystemWindow> openWindows,
                                   Map<SystemWindow, SystemMenu> windowMenus,
                                   WindowPreferences preferences,
                                   HudAnchor anchor,
                                   LocalPlayer player) {
        if (focusWindow == null || openWindows == null || openWindows.isEmpty()) {
            return false;
        }
        Map<SystemWindow, float[]> original = snapshotPositions(openWindows);
        // No collision after the resize, so no window needs to move.
        if (!hasAnyOverlap(openWindows, windowMenus, preferences, COLLISION_MARGIN_WORLD)) {
            return true;
        }
        if (SLSVisualConfig.getLayoutMode() == SLSVisualConfig.LayoutMode.SURROUND) {
            restorePositions(original);
            return false;
        }

        // The push band is body yaw ±96 degrees, cut off at the global yaw limit.
        float bodyCenterYaw = bodyPlacement(anchor, player, 0.0f, 0.0f)[0];
        float frontMin = Math.max(-HudAnchor.MAX_WINDOW_X_OFFSET, bodyCenterYaw - RESIZE_FRONT_HALF_YAW);
        float frontMax = Math.min(HudAnchor.MAX_WINDOW_X_OFFSET, bodyCenterYaw + RESIZE_FRONT_HALF_YAW);
        // A locked window overlapping the focus cannot be resolved, because neither of them may
        // move.
        for (SystemWindow other : openWindows) {
            if (other == focusWindow || !preferences.isLocked(windowMenus.get(other))) {
                continue;
            }
            if (pairOverlaps(focusWindow, other, windowMenus, preferences, COLLISION_MARGIN_WORLD)) {
                restorePositions(original);
                return false;
            }
        }

        // Each step resolves one overlapping pair. A move can create a new overlap further along,
        // and the next step handles it.
        for (int step = 0; step < MAX_RESIZE_RELAX_STEPS; step++) {
            SystemWindow[] pair = firstOverlapPair(openWindows, windowMenus, preferences);
            if (pair == null) {
                return true;
            }
            SystemWindow a = pair[0];
            SystemWindow b = pair[1];
            // Only side-by-side collisions are relaxed. Windows in different rows would need a
            // vertical move.
            if (Math.abs(a.getPitchOffset() - b.getPitchOffset()) > RESIZE_ROW_PITCH_TOLERANCE) {
                restorePositions(original);
                return false;
            }

            SystemWindow mover = chooseResizeMover(a, b, focusWindow, windowMenus, preferences, original);
            if (mover == null) {
                restorePositions(original);
                return false;
            }
            SystemWindow blocker = mover == a ? b : a;
            float moverYaw = mover.getYawOffset();
            float focusYaw = focusWindow.getYawOffset();
            int direction;
            // Pushes the mover away from the focus. Example: mover at yaw 20, focus at 0 gives
            // relative 20, so direction +1 and the yaw increases. If the mover sits on the focus
            // yaw, it moves away from the blocker. A blocker at -10 gives blockerRelative -10 ≤ 0,
            // so direction +1.
            float relative = Mth.wrapDegrees(moverYaw - focusYaw);
            if (relative > ANGLE_EPSILON) {
                direction = 1;
            } else if (relative < -ANGLE_EPSILON) {
                direction = -1;
            } else {
                float blockerRelative = Mth.wrapDegrees(blocker.getYawOffset() - focusYaw);
                direction = blockerRelative <= 0.0f ? 1 : -1;
            }

            // The yaw at which the mover's edge clears the blocker's facing edge.
            float targetYaw = requiredYawOutside(mover, blocker, direction, windowMenus, preferences);
            float originalYaw = original.get(mover)[0];
            float minAllowed = frontMin;
            float maxAllowed = frontMax;
            // The allowed range is widened to include the mover's starting yaw. Example: frontMax
            // 96 and original yaw 110 give maxAllowed 110, so a window that already sat outside
            // the band is not rejected for that alone.
            if (originalYaw < frontMin) {
                minAllowed = originalYaw;
            }
            if (originalYaw > frontMax) {
                maxAllowed = originalYaw;
            }
            if (targetYaw < minAllowed - ANGLE_EPSILON || targetYaw > maxAllowed + ANGLE_EPSILON) {
                restorePositions(original);
                return false;
            }
            // Forces progress of at least MANUAL_SCAN_STEP in the push direction when the computed
            // target would not move the window forward.
            if (direction > 0 && targetYaw <= moverYaw + ANGLE_EPSILON) {
                targetYaw = moverYaw + MANUAL_SCAN_STEP;
            } else if (direction < 0 && targetYaw >= moverYaw - ANGLE_EPSILON) {
                targetYaw = moverYaw - MANUAL_SCAN_STEP;
            }
            if (targetYaw < minAllowed - ANGLE_EPSILON || targetYaw > maxAllowed + ANGLE_EPSILON) {
                restorePositions(original);
                return false;
            }
            mover.setSphericalOffset(clampYaw(targetYaw), mover.getPitchOffset());
        }

        // Overlaps remain after the step limit, so the whole attempt is undone.
        restorePositions(original);
        return false;
    }

    /**
     * Clears the menu's saved position and places the window at the nearest free spot for the
     * current mode. If that fails it falls back to relayoutAll, whose result is not checked.
     */
    void resetWindow(SystemWindow window,
                     SystemMenu menu,
                     List<SystemWindow> openWindows,
                     Map<SystemWindow, SystemMenu> windowMenus,
                     WindowPreferences preferences,
                     HudAnchor anchor,
                     LocalPlayer player) {
        if (window == null) {
            return;
        }
        if (menu != null) {
            preferences.resetPosition(menu);
        }
        if (SLSVisualConfig.getLayoutMode() == SLSVisualConfig.LayoutMode.SURROUND) {
            List<SystemWindow> others = new ArrayList<>(openWindows);
            // The window is removed from the list because placeNearestSurround sizes its slot set
            // as placed.size() + 1, and leaving the window in would count it twice.
            others.remove(window);
            if (placeNearestSurround(window, menu, others, windowMenus, preferences)) {
                return;
            }
            relayoutAll(openWindows, windowMenus, preferences, anchor, player);
            return;
        }
        // The full list can be passed in front mode because overlapsAt skips the candidate by
        // identity.
        if (placeNearestFront(window, menu, openWindows, windowMenus, preferences, anchor, player)) {
            return;
        }
        relayoutAll(openWindows, windowMenus, preferences, anchor, player);
    }

    /**
     * Tests the window's current offsets, clamped, against the given windows with the standard
     * margin. The window itself is skipped if it is in the list.
     */
    boolean overlaps(SystemWindow window,
                     SystemMenu menu,
                     List<SystemWindow> openWindows,
                     Map<SystemWindow, SystemMenu> windowMenus,
                     WindowPreferences preferences) {
        if (window == null) return false;
        return overlapsAt(window, menu,
                clampYaw(window.getYawOffset()),
                clampPitch(window.getPitchOffset()),
                openWindows, windowMenus, preferences, COLLISION_MARGIN_WORLD);
    }

    /**
     * Keeps the window where it is if that spot is free. Otherwise it keeps the pitch and scans
     * yaw outward from the current yaw in MANUAL_SCAN_STEP increments over the whole allowed
     * range. Returns false and leaves the window unmoved when no free yaw exists.
     */
    boolean resolveOverlap(SystemWindow window,
                           SystemMenu menu,
                           List<SystemWindow> openWindows,
                           Map<SystemWindow, SystemMenu> windowMenus,
                           WindowPreferences preferences) {
        if (window == null) return false;
        float desiredYaw = clampYaw(window.getYawOffset());
        float desiredPitch = clampPitch(window.getPitchOffset());
        if (!overlapsAt(window, menu, desiredYaw, desiredPitch, openWindows, windowMenus, preferences, COLLISION_MARGIN_WORLD)) {
            window.setSphericalOffset(desiredYaw, desiredPitch);
            return true;
        }

        Float freeYaw = findNearestFreeYaw(window, menu, desiredYaw, desiredPitch,
                -HudAnchor.MAX_WINDOW_X_OFFSET, HudAnchor.MAX_WINDOW_X_OFFSET, openWindows, windowMenus, preferences, MANUAL_SCAN_STEP);
        if (freeYaw == null) {
            return false;
        }
        window.setSphericalOffset(freeYaw, desiredPitch);
        return true;
    }

    /**
     * Works out evenly spaced slots for the placed windows plus this one and tries the slots
     * nearest yaw 0 first. Around each slot it tries offsets 0, ±2, ±4 and so on up to ±12 degrees
     * (MANUAL_SCAN_STEP × 8 = 2). Pitch is always 0. Example: with 3 windows the slots are -120, 0
     * and 120, tried in the order 0, -120, 120, since the stable sort keeps -120 ahead of 120.
     */
    private boolean placeNearestSurround(SystemWindow window,
                                         SystemMenu menu,
                                         List<SystemWindow> placed,
                                         Map<SystemWindow, SystemMenu> windowMenus,
                                         WindowPreferences preferences) {
        int total = Math.max(1, (placed == null ? 0 : placed.size()) + 1);
        List<Float> slots = surroundSlots(total);
        slots.sort(Comparator.comparingDouble(yaw -> Math.abs(yaw)));

        for (float slot : slots) {
            for (float delta = 0.0f; delta <= 12.01f; delta += MANUAL_SCAN_STEP * 8.0f) {
                float[] offsets = delta <= ANGLE_EPSILON
                        ? new float[]{0.0f}
                        : new float[]{delta, -delta};
                for (float offset : offsets) {
                    float yaw = slot + offset;
                    // Candidates more than about 150 degrees from centre are skipped before any
                    // clamping.
                    if (yaw < -150.01f || yaw > 150.01f) continue;
                    if (!overlapsAt(window, menu, yaw, 0.0f, placed, windowMenus, preferences, COLLISION_MARGIN_WORLD)) {
                        window.setSphericalOffset(clampYaw(yaw), 0.0f);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Assigns each unlocked window the free slot nearest its current yaw that does not collide
     * with the windows placed so far. Windows are handled in list order, and locked windows stay
     * where they are. A final check across all pairs decides success, and failure restores the
     * snapshot.
     */
    private boolean packSurroundLayout(List<SystemWindow> windows,
                                       Map<SystemWindow, SystemMenu> windowMenus,
                                       WindowPreferences preferences) {
        if (windows == null || windows.isEmpty()) return true;
        Map<SystemWindow, float[]> original = snapshotPositions(windows);
        List<Float> slots = surroundSlots(windows.size());
        List<SystemWindow> placed = new ArrayList<>();
        for (SystemWindow window : windows) {
            if (preferences.isLocked(windowMenus.get(window))) {
                placed.add(window);
            }
        }
        if (hasAnyOverlap(placed, windowMenus, preferences, COLLISION_MARGIN_WORLD)) {
            restorePositions(original);
            return false;
        }
        // Locked windows claim the slot nearest to them, if it is close enough.
        List<Float> available = new ArrayList<>(slots);
        // A locked window removes its nearest slot from the pool only when that slot is within 18
        // degrees. A locked window far from every slot leaves all slots available.
        for (SystemWindow lockedWindow : placed) {
            if (available.isEmpty()) {
                break;
            }
            Float closest = available.stream()
                    .min(Comparator.comparingDouble(yaw -> angularDistance(yaw, lockedWindow.getYawOffset())))
                    .orElse(null);
            if (closest != null && angularDistance(closest, lockedWindow.getYawOffset()) < AUTO_MIN_ROW_PITCH) {
                available.remove(closest);
            }
        }

        for (SystemWindow window : windows) {
            if (placed.contains(window)) {
                continue;
            }
            SystemMenu menu = windowMenus.get(window);
            // Slots are reordered for each window, so every window starts with the slot closest to
            // where it currently sits.
            List<Float> ordered = new ArrayList<>(available);
            ordered.sort(Comparator.comparingDouble(yaw -> angularDistance(yaw, window.getYawOffset())));
            Float chosen = null;
            for (float yaw : ordered) {
                if (!overlapsAt(window, menu, yaw, 0.0f, placed, windowMenus, preferences, COLLISION_MARGIN_WORLD)) {
                    chosen = yaw;
                    break;
                }
            }
            if (chosen == null) {
                restorePositions(original);
                return false;
            }
            window.setSphericalOffset(clampYaw(chosen), 0.0f);
            available.remove(chosen);
            placed.add(window);
        }
        if (hasAnyOverlap(windows, windowMenus, preferences, COLLISION_MARGIN_WORLD)) {
            restorePositions(original);
            return false;
        }
        return true;
    }

    /**
     * Splits 360 degrees evenly and centres the set on yaw 0. Example: count 4 gives step 90 and
     * start -135, so the slots are -135, -45, 45 and 135. With an even count no slot lands on 0.
     */
    private List<Float> surroundSlots(int count) {
        List<Float> result = new ArrayList<>();
        if (count <= 0) {
            return result;
        }
        if (count == 1) {
            result.add(0.0f);
            return result;
        }
        float step = 360.0f / count;
        float start = -step * (count - 1) * 0.5f;
        for (int i = 0; i < count; i++) {
            result.add(clampYaw(start + step * i));
        }
        return result;
    }

    /**
     * Tries each candidate pitch and finds the free yaw nearest the body centre inside the front
     * band. Each result is scored as squared yaw distance plus squared (pitch × 1.35), and the
     * lowest score wins. Example: yaw 10 at pitch 0 scores 100, while yaw 0 at pitch 20 scores
     * 729, so the spot in the same row wins. Returns false without moving the window when no pitch
     * has room.
     */
    private boolean placeNearestFront(SystemWindow window,
                                      SystemMenu menu,
                                      List<SystemWindow> placed,
                                      Map<SystemWindow, SystemMenu> windowMenus,
                                      WindowPreferences preferences,
                                      HudAnchor anchor,
                                      LocalPlayer player) {
        // With zero offsets this is the body's own yaw, or 0 when anchor or player is null.
        float centerYaw = bodyPlacement(anchor, player, 0.0f, 0.0f)[0];
        float minYaw = Math.max(-HudAnchor.MAX_WINDOW_X_OFFSET, centerYaw - AUTO_FRONT_HALF_YAW);
        float maxYaw = Math.min(HudAnchor.MAX_WINDOW_X_OFFSET, centerYaw + AUTO_FRONT_HALF_YAW);
        List<Float> pitches = frontPitchCandidates(window, menu, placed, windowMenus, preferences);
        float bestYaw = 0.0f;
        float bestPitch = 0.0f;
        double bestScore = Double.POSITIVE_INFINITY;
        for (float pitch : pitches) {
            Float yaw = findNearestFreeYaw(window, menu, centerYaw, pitch,
                    minYaw, maxYaw, placed, windowMenus, preferences, FRONT_SCAN_STEP);
            if (yaw == null) {
                continue;
            }
            double score = Math.pow(Mth.wrapDegrees(yaw - centerYaw), 2.0)
                    + Math.pow(pitch * 1.35, 2.0);
            if (score < bestScore) {
                bestScore = score;
                bestYaw = yaw;
                bestPitch = pitch;
            }
        }
        // bestScore stays infinite only if every pitch candidate failed.
        if (!Double.isFinite(bestScore)) {
            return false;
        }
        window.setSphericalOffset(bestYaw, bestPitch);
        return true;
    }

    /**
     * Candidate rows are pitch 0 first, then the pitches of placed windows within ±34 degrees.
     * Once at least two windows are placed, a symmetric pair ±suggested is added as well.
     * Near-duplicates are dropped by addPitchCandidate.
     */
    private List<Float> frontPitchCandidates(SystemWindow window,
                                             SystemMenu menu,
                                             List<SystemWindow> placed,
                                             Map<SystemWindow, SystemMenu> windowMenus,
                                             WindowPreferences preferences) {
        List<Float> result = new ArrayList<>();
        addPitchCandidate(result, 0.0f);
        for (SystemWindow other : placed) {
            float pitch = other.getPitchOffset();
            if (Math.abs(pitch) <= AUTO_MAX_ROW_PITCH + ANGLE_EPSILON) {
                addPitchCandidate(result, pitch);
            }
        }
        if (placed.size() >= 2) {
            float suggested = suggestedRowPitch(window, menu, placed, windowMenus, preferences);
            addPitchCandidate(result, -suggested);
            addPitchCandidate(result, suggested);
        }
        return result;
    }

    /**
     * Clamps the value to ±34 degrees and skips it if it lies within FRONT_SCAN_STEP of a value
     * already in the list. Example: with 0 already present, adding 0.3 is ignored.
     */
    private void addPitchCandidate(List<Float> values, float value) {
        float clamped = Mth.clamp(value, -AUTO_MAX_ROW_PITCH, AUTO_MAX_ROW_PITCH);
        for (float existing : values) {
            if (Math.abs(existing - clamped) < FRONT_SCAN_STEP) {
                return;
            }
        }
        values.add(clamped);
    }

    /**
     * Rows at -p and +p are 2p apart, so p needs to be about half the required separation. The
     * factor 0.52 adds a little slack. Example: half heights 10 and 12 with a margin angle of 1
     * give 23, and 23 × 0.52 = 11.96, clamped up to 18.
     */
    private float suggestedRowPitch(SystemWindow candidate,
                                    SystemMenu candidateMenu,
                                    List<SystemWindow> placed,
                                    Map<SystemWindow, SystemMenu> windowMenus,
                                    WindowPreferences preferences) {
        float candidateHalf = halfAngularHeight(candidate, effectiveScale(preferences, candidateMenu));
        float largestHalf = 0.0f;
        for (SystemWindow other : placed) {
            largestHalf = Math.max(largestHalf, halfAngularHeight(other, effectiveScale(preferences, windowMenus.get(other))));
        }
        float separation = candidateHalf + largestHalf + marginToAngle(COLLISION_MARGIN_WORLD);
        return Mth.clamp(separation * 0.52f, AUTO_MIN_ROW_PITCH, AUTO_MAX_ROW_PITCH);
    }

    /**
     * Works only when no window is locked. First tries one row centred on the body yaw. Otherwise
     * it tries every split into a top row at -rowPitch and a bottom row at +rowPitch, with the
     * first window fixed in the top row. That is 2^(n-1) - 1 splits, for example 3 for n = 3. For
     * each split it scores the lowest row pitch that works and keeps the best plan.
     */
    private boolean packFrontLayout(List<SystemWindow> windows,
                                    Map<SystemWindow, SystemMenu> windowMenus,
                                    WindowPreferences preferences,
                                    HudAnchor anchor,
                                    LocalPlayer player) {
        if (windows == null || windows.isEmpty()) {
            return true;
        }
        if (hasLockedWindow(windows, windowMenus, preferences)) {
            return false;
        }
        Map<SystemWindow, float[]> original = snapshotPositions(windows);
        float centerYaw = bodyPlacement(anchor, player, 0.0f, 0.0f)[0];

        LayoutPlan single = buildSingleRowPlan(windows, windowMenus, preferences, centerYaw, 0.0f);
        if (single != null) {
            // Plans only space windows within a row, so the plan is applied and checked with the
            // real overlap test, then undone if it fails.
            applyPlan(single);
            if (!hasAnyOverlap(windows, windowMenus, preferences, COLLISION_MARGIN_WORLD)) {
                return true;
            }
            restorePositions(original);
        }

        LayoutPlan best = null;
        double bestScore = Double.POSITIVE_INFINITY;
        int count = windows.size();
        int fullMask = (1 << count) - 1;
        // Each mask splits the windows into a top and a bottom row; the first window always goes on top.
        for (int mask = 1; mask < fullMask; mask++) {
            if ((mask & 1) == 0) {
                continue;
            }
            List<SystemWindow> top = new ArrayList<>();
            List<SystemWindow> bottom = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                if ((mask & (1 << i)) != 0) {
                    top.add(windows.get(i));
                } else {
                    bottom.add(windows.get(i));
                }
            }
            if (top.isEmpty() || bottom.isEmpty()) {
                continue;
            }

            // Splits whose tallest windows cannot fit within the 34-degree limit are skipped
            // without scanning.
            float minimumRowPitch = requiredSymmetricRowPitch(top, bottom, windowMenus, preferences);
            if (minimumRowPitch > AUTO_MAX_ROW_PITCH + ANGLE_EPSILON) {
                continue;
            }
            // Row pitch rises in 0.5-degree steps. The break after the first collision-free pitch
            // means only the lowest workable pitch of each split is scored.
            for (float rowPitch = minimumRowPitch; rowPitch <= AUTO_MAX_ROW_PITCH + ANGLE_EPSILON; rowPitch += FRONT_SCAN_STEP) {
                LayoutPlan topPlan = buildSingleRowPlan(top, windowMenus, preferences, centerYaw, -rowPitch);
                LayoutPlan bottomPlan = buildSingleRowPlan(bottom, windowMenus, preferences, centerYaw, rowPitch);
                if (topPlan == null || bottomPlan == null) {
                    continue;
                }
                LayoutPlan combined = topPlan.merge(bottomPlan);
                applyPlan(combined);
                if (hasAnyOverlap(windows, windowMenus, preferences, COLLISION_MARGIN_WORLD)) {
                    restorePositions(original);
                    continue;
                }
                // A lower score is better. The wider row's span counts once, each window of
                // imbalance between the rows adds 2, and each degree of row pitch adds 0.08.
                double score = Math.max(topPlan.visibleSpanDegrees, bottomPlan.visibleSpanDegrees)
                        + Math.abs(top.size() - bottom.size()) * 2.0
                        + rowPitch * 0.08;
                if (score < bestScore) {
                    bestScore = score;
                    best = combined.copy();
                }
                restorePositions(original);
                break;
            }
        }
        if (best == null) {
            restorePositions(original);
            return false;
        }
        applyPlan(best);
        // The chosen plan is applied once more and checked before success is reported.
        return !hasAnyOverlap(windows, windowMenus, preferences, COLLISION_MARGIN_WORLD);
    }

    /**
     * Lays the windows edge to edge in list order at the given pitch. The first window's centre
     * starts at 0, and each next centre is the previous centre plus the previous right extent
     * minus the current left extent, margins included. The row is then shifted so its visible
     * middle lands on centerYaw. Returns null if the row would stick out of the front band.
     */
    private LayoutPlan buildSingleRowPlan(List<SystemWindow> row,
                                          Map<SystemWindow, SystemMenu> windowMenus,
                                          WindowPreferences preferences,
                                          float centerYaw,
                                          float pitch) {
        // An empty row yields an empty plan with span 0.
        if (row.isEmpty()) {
            return new LayoutPlan();
        }
        float minBand = Math.max(-HudAnchor.MAX_WINDOW_X_OFFSET, centerYaw - AUTO_FRONT_HALF_YAW);
        float maxBand = Math.min(HudAnchor.MAX_WINDOW_X_OFFSET, centerYaw + AUTO_FRONT_HALF_YAW);

        float[] centers = new float[row.size()];
        centers[0] = 0.0f;
        for (int i = 1; i < row.size(); i++) {
            SystemWindow previous = row.get(i - 1);
            SystemWindow current = row.get(i);
            ProjectedBounds previousBounds = projectedBounds(previous, effectiveScale(preferences, windowMenus.get(previous)),
                    centers[i - 1], pitch, COLLISION_MARGIN_WORLD);
            ProjectedBounds currentBounds = projectedBounds(current, effectiveScale(preferences, windowMenus.get(current)),
                    0.0f, pitch, COLLISION_MARGIN_WORLD);
            centers[i] = centers[i - 1] + previousBounds.rightYawOffset - currentBounds.leftYawOffset;
        }

        ProjectedBounds firstBounds = projectedBounds(row.get(0), effectiveScale(preferences, windowMenus.get(row.get(0))),
                centers[0], pitch, COLLISION_MARGIN_WORLD);
        int lastIndex = row.size() - 1;
        ProjectedBounds lastBounds = projectedBounds(row.get(lastIndex), effectiveScale(preferences, windowMenus.get(row.get(lastIndex))),
                centers[lastIndex], pitch, COLLISION_MARGIN_WORLD);
        float visibleLeft = centers[0] + firstBounds.leftYawOffset;
        float visibleRight = centers[lastIndex] + lastBounds.rightYawOffset;
        float span = visibleRight - visibleLeft;
        // Example: two windows with half extents of 10 degrees give centres 0 and 20 and a visible
        // range of -10 to 30. The shift is centerYaw - 10.
        float shift = centerYaw - ((visibleLeft + visibleRight) * 0.5f);
        float shiftedLeft = visibleLeft + shift;
        float shiftedRight = visibleRight + shift;
        if (shiftedLeft < minBand - ANGLE_EPSILON || shiftedRight > maxBand + ANGLE_EPSILON) {
            return null;
        }

        LayoutPlan plan = new LayoutPlan();
        plan.visibleSpanDegrees = span;
        for (int i = 0; i < row.size(); i++) {
            plan.positions.put(row.get(i), new float[]{clampYaw(centers[i] + shift), clampPitch(pitch)});
        }
        return plan;
    }

    /**
     * Half the required separation plus 0.75 degrees of slack, clamped to 18..35. The upper bound
     * is 1 degree above AUTO_MAX_ROW_PITCH, so the caller can tell that a split needs more than 34
     * and skip it. Example: half heights 15 and 20 with a margin angle of 1 give 36 × 0.5 + 0.75 =
     * 18.75.
     */
    private float requiredSymmetricRowPitch(List<SystemWindow> top,
                                            List<SystemWindow> bottom,
                                            Map<SystemWindow, SystemMenu> windowMenus,
                                            WindowPreferences preferences) {
        float topHalf = maxHalfHeight(top, windowMenus, preferences);
        float bottomHalf = maxHalfHeight(bottom, windowMenus, preferences);
        float requiredSeparation = topHalf + bottomHalf + marginToAngle(COLLISION_MARGIN_WORLD);
        return Mth.clamp(requiredSeparation * 0.5f + FRONT_SCAN_STEP * 1.5f, AUTO_MIN_ROW_PITCH, AUTO_MAX_ROW_PITCH + 1.0f);
    }

    /**
     * Largest unmargined half angular height in the list, or 0 for an empty list.
     */
    private float maxHalfHeight(List<SystemWindow> windows,
                                Map<SystemWindow, SystemMenu> windowMenus,
                                WindowPreferences preferences) {
        float result = 0.0f;
        for (SystemWindow window : windows) {
            result = Math.max(result, halfAngularHeight(window, effectiveScale(preferences, windowMenus.get(window))));
        }
        return result;
    }

    /**
     * Clamps the desired yaw into [minYaw, maxYaw] and scans outward one step at a time. At each
     * distance the larger yaw is tried before the smaller one. A candidate must keep the whole
     * window, margin included, inside the band and collide with nothing placed. Returns the first
     * hit, clamped, or null. Example: centre 10 in band [-96, 96] scans up to 106 degrees away.
     */
    private Float findNearestFreeYaw(SystemWindow window,
                                     SystemMenu menu,
                                     float desiredYaw,
                                     float pitch,
                                     float minYaw,
                                     float maxYaw,
                                     List<SystemWindow> placed,
                                     Map<SystemWindow, SystemMenu> windowMenus,
                                     WindowPreferences preferences,
                                     float step) {
        float center = Mth.clamp(desiredYaw, minYaw, maxYaw);
        float maxDistance = Math.max(center - minYaw, maxYaw - center);
        for (float delta = 0.0f; delta <= maxDistance + ANGLE_EPSILON; delta += step) {
            float right = center + delta;
            if (right <= maxYaw + ANGLE_EPSILON
                    && insideYawBand(window, menu, right, pitch, minYaw, maxYaw, preferences)
                    && !overlapsAt(window, menu, right, pitch, placed, windowMenus, preferences, COLLISION_MARGIN_WORLD)) {
                return clampYaw(right);
            }
            // At distance 0 the left and right candidates are the same yaw, so only one is tried.
            if (delta <= ANGLE_EPSILON) {
                continue;
            }
            float left = center - delta;
            if (left >= minYaw - ANGLE_EPSILON
                    && insideYawBand(window, menu, left, pitch, minYaw, maxYaw, preferences)
                    && !overlapsAt(window, menu, left, pitch, placed, windowMenus, preferences, COLLISION_MARGIN_WORLD)) {
                return clampYaw(left);
            }
        }
        return null;
    }

    /**
     * True when the window's projected edges, including half the margin, lie inside the band at
     * this yaw and pitch.
     */
    private boolean insideYawBand(SystemWindow window,
                                  SystemMenu menu,
                                  float yaw,
                                  float pitch,
                                  float minYaw,
                                  float maxYaw,
                                  WindowPreferences preferences) {
        ProjectedBounds bounds = projectedBounds(window, effectiveScale(preferences, menu), yaw, pitch, COLLISION_MARGIN_WORLD);
        return yaw + bounds.leftYawOffset >= minYaw - ANGLE_EPSILON
                && yaw + bounds.rightYawOffset <= maxYaw + ANGLE_EPSILON;
    }

    /**
     * Returns the first colliding pair in list order (i before j), so list order decides which
     * collision relaxation handles first.
     */
    private SystemWindow[] firstOverlapPair(List<SystemWindow> windows,
                                            Map<SystemWindow, SystemMenu> windowMenus,
                                            WindowPreferences preferences) {
        for (int i = 0; i < windows.size(); i++) {
            for (int j = i + 1; j < windows.size(); j++) {
                SystemWindow a = windows.get(i);
                SystemWindow b = windows.get(j);
                if (pairOverlaps(a, b, windowMenus, preferences, COLLISION_MARGIN_WORLD)) {
                    return new SystemWindow[]{a, b};
                }
            }
        }
        return null;
    }

    /**
     * The focus window and locked windows are fixed, and null means both windows of the pair are
     * fixed. If one is free it moves. If both are free, the one whose snapshot yaw was farther
     * from the focus moves, with ties going to the one farther from yaw 0. Example: focus at 0, a
     * originally at 30 and b at 25, so a moves. Snapshot yaws keep the choice stable while windows
     * shift.
     */
    private SystemWindow chooseResizeMover(SystemWindow a,
                                           SystemWindow b,
                                           SystemWindow focus,
                                           Map<SystemWindow, SystemMenu> windowMenus,
                                           WindowPreferences preferences,
                                           Map<SystemWindow, float[]> original) {
        boolean aFixed = a == focus || preferences.isLocked(windowMenus.get(a));
        boolean bFixed = b == focus || preferences.isLocked(windowMenus.get(b));
        if (aFixed && bFixed) {
            return null;
        }
        if (aFixed) {
            return b;
        }
        if (bFixed) {
            return a;
        }
        float focusYaw = focus.getYawOffset();
        float aOriginal = original.get(a)[0];
        float bOriginal = original.get(b)[0];
        float aDistance = angularDistance(aOriginal, focusYaw);
        float bDistance = angularDistance(bOriginal, focusYaw);
        if (Math.abs(aDistance - bDistance) > ANGLE_EPSILON) {
            return aDistance >= bDistance ? a : b;
        }
        return Math.abs(aOriginal) >= Math.abs(bOriginal) ? a : b;
    }

    /**
     * For direction > 0, the mover's left edge is placed just past the blocker's right edge,
     * otherwise the mirror case. Example: blocker at 10 with right extent 8 and mover left extent
     * -6 give 10 + 8 + 6 + 0.01 = 24.01.
     */
    private float requiredYawOutside(SystemWindow mover,
                                     SystemWindow blocker,
                                     int direction,
                                     Map<SystemWindow, SystemMenu> windowMenus,
                                     WindowPreferences preferences) {
        ProjectedBounds moverBounds = projectedBounds(mover, effectiveScale(preferences, windowMenus.get(mover)), mover.getYawOffset(), mover.getPitchOffset(), COLLISION_MARGIN_WORLD);
        ProjectedBounds blockerBounds = projectedBounds(blocker, effectiveScale(preferences, windowMenus.get(blocker)), blocker.getYawOffset(), blocker.getPitchOffset(), COLLISION_MARGIN_WORLD);
        if (direction > 0) {
            return blocker.getYawOffset() + blockerBounds.rightYawOffset - moverBounds.leftYawOffset + ANGLE_EPSILON;
        }
        return blocker.getYawOffset() + blockerBounds.leftYawOffset - moverBounds.rightYawOffset - ANGLE_EPSILON;
    }

    /**
     * Tests a at its current offsets against b alone.
     */
    private boolean pairOverlaps(SystemWindow a,
                                 SystemWindow b,
                                 Map<SystemWindow, SystemMenu> windowMenus,
                                 WindowPreferences preferences,
                                 float marginWorld) {
        List<SystemWindow> singleton = List.of(b);
        return overlapsAt(a, windowMenus.get(a), a.getYawOffset(), a.getPitchOffset(), singleton, windowMenus, preferences, marginWorld);
    }

    /**
     * The candidate is tested at a hypothetical yaw and pitch, and the other windows at their
     * current offsets. Each other centre is measured relative to the candidate yaw through
     * wrapDegrees, so windows on either side of ±180 degrees compare correctly. A collision needs
     * both the yaw and the pitch intervals to overlap by more than ANGLE_EPSILON. Pitch is
     * compared in absolute degrees.
     */
    private boolean overlapsAt(SystemWindow candidate,
                               SystemMenu candidateMenu,
                               float candidateYaw,
                               float candidatePitch,
                               List<SystemWindow> windows,
                               Map<SystemWindow, SystemMenu> windowMenus,
                               WindowPreferences preferences,
                               float marginWorld) {
        float candidateScale = effectiveScale(preferences, candidateMenu);
        ProjectedBounds candidateBounds = projectedBounds(candidate, candidateScale, candidateYaw, candidatePitch, marginWorld);
        for (SystemWindow other : windows) {
            if (other == candidate) continue;
            SystemMenu otherMenu = windowMenus.get(other);
            float otherScale = effectiveScale(preferences, otherMenu);
            ProjectedBounds otherBounds = projectedBounds(other, otherScale, other.getYawOffset(), other.getPitchOffset(), marginWorld);
            float otherCenterDelta = Mth.wrapDegrees(other.getYawOffset() - candidateYaw);
            float candidateLeft = candidateBounds.leftYawOffset;
            float candidateRight = candidateBounds.rightYawOffset;
            float otherLeft = otherCenterDelta + otherBounds.leftYawOffset;
            float otherRight = otherCenterDelta + otherBounds.rightYawOffset;
            boolean horizontalOverlap = candidateLeft < otherRight - ANGLE_EPSILON
                    && candidateRight > otherLeft + ANGLE_EPSILON;
            boolean verticalOverlap = candidateBounds.minPitch < otherBounds.maxPitch - ANGLE_EPSILON
                    && candidateBounds.maxPitch > otherBounds.minPitch + ANGLE_EPSILON;
            if (horizontalOverlap && verticalOverlap) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests every unordered pair once, which is quadratic in the number of windows.
     */
    private boolean hasAnyOverlap(List<SystemWindow> windows,
                                  Map<SystemWindow, SystemMenu> windowMenus,
                                  WindowPreferences preferences,
                                  float marginWorld) {
        for (int i = 0; i < windows.size(); i++) {
            for (int j = i + 1; j < windows.size(); j++) {
                if (pairOverlaps(windows.get(i), windows.get(j), windowMenus, preferences, marginWorld)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasLockedWindow(List<SystemWindow> windows,
                                    Map<SystemWindow, SystemMenu> windowMenus,
                                    WindowPreferences preferences) {
        for (SystemWindow window : windows) {
            if (preferences.isLocked(windowMenus.get(window))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keyed by identity and stores the raw, unclamped offsets, so restorePositions puts each
     * window back exactly where it was.
     */
    private Map<SystemWindow, float[]> snapshotPositions(List<SystemWindow> windows) {
        Map<SystemWindow, float[]> result = new IdentityHashMap<>();
        for (SystemWindow window : windows) {
            result.put(window, new float[]{window.getYawOffset(), window.getPitchOffset()});
        }
        return result;
    }

    private void restorePositions(Map<SystemWindow, float[]> original) {
        for (Map.Entry<SystemWindow, float[]> entry : original.entrySet()) {
            float[] position = entry.getValue();
            entry.getKey().setSphericalOffset(position[0], position[1]);
        }
    }

    /**
     * Adds the given offsets to the anchor's offsets for the body rotation and clamps the result.
     * With a null anchor or player, only the given offsets are clamped.
     */
    private float[] bodyPlacement(HudAnchor anchor, LocalPlayer player, float yaw, float pitch) {
        if (anchor == null || player == null) {
            return new float[]{clampYaw(yaw), clampPitch(pitch)};
        }
        float[] bodyCenter = anchor.getOffsetsForView(player, player.yBodyRot, 0.0f);
        return new float[]{clampYaw(bodyCenter[0] + yaw), clampPitch(bodyCenter[1] + pitch)};
    }

    private float effectiveScale(WindowPreferences preferences, SystemMenu menu) {
        return preferences.getScale(menu);
    }

    /**
     * Measured at yaw 0 and pitch 0 with no margin. The larger of |minPitch| and |maxPitch| is
     * taken as the half height.
     */
    private float halfAngularHeight(SystemWindow window, float userScale) {
        ProjectedBounds bounds = projectedBounds(window, userScale, 0.0f, 0.0f, 0.0f);
        return Math.max(Math.abs(bounds.minPitch), Math.abs(bounds.maxPitch));
    }

    // Projects the window's four corners onto the view sphere to get its angular extent around the given center.
    private ProjectedBounds projectedBounds(SystemWindow window,
                                            float userScale,
                                            float centerYawDeg,
                                            float centerPitchDeg,
                                            float marginWorld) {
        // The half margin is added to each half extent, so the extents of two neighbouring windows
        // together cover the whole margin.
        float visibleScale = WINDOW_WORLD_SCALE * userScale;
        double halfMargin = Math.max(0.0f, marginWorld) * 0.5;
        double halfWidth = window.getWidth() * 0.5 * visibleScale + halfMargin;
        double halfHeight = window.getHeight() * 0.5 * visibleScale + halfMargin;

        double yaw = Math.toRadians(centerYawDeg);
        double pitch = Math.toRadians(centerPitchDeg);
        double sinYaw = Math.sin(yaw);
        double cosYaw = Math.cos(yaw);
        double sinPitch = Math.sin(pitch);
        double cosPitch = Math.cos(pitch);
        // Centre on the sphere of radius WINDOW_DISTANCE. Yaw 0 and pitch 0 give (0, 0, D).
        // Positive yaw moves toward -X and positive pitch toward -Y.
        double centerX = -sinYaw * cosPitch * HudAnchor.WINDOW_DISTANCE;
        double centerY = -sinPitch * HudAnchor.WINDOW_DISTANCE;
        double centerZ = cosYaw * cosPitch * HudAnchor.WINDOW_DISTANCE;

        // In-plane axes perpendicular to the view direction, so the window rectangle faces the
        // sphere's centre.
        double rightX = -cosYaw;
        double rightY = 0.0;
        double rightZ = -sinYaw;
        double upX = -sinYaw * sinPitch;
        double upY = cosPitch;
        double upZ = cosYaw * sinPitch;

        float leftYawOffset = Float.POSITIVE_INFINITY;
        float rightYawOffset = Float.NEGATIVE_INFINITY;
        float minPitch = Float.POSITIVE_INFINITY;
        float maxPitch = Float.NEGATIVE_INFINITY;

        // Only the four corners are projected, and the extremes are taken over them.
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sy = -1; sy <= 1; sy += 2) {
                double x = centerX + rightX * halfWidth * sx + upX * halfHeight * sy;
                double y = centerY + rightY * halfWidth * sx + upY * halfHeight * sy;
                double z = centerZ + rightZ * halfWidth * sx + upZ * halfHeight * sy;
                // atan2(-x, z) inverts the centre formula, so the centre maps back to
                // centerYawDeg. Yaw is stored relative to the centre and wrapped, making the left
                // and right values signed offsets. Pitch stays absolute.
                float cornerYaw = (float) Math.toDegrees(Math.atan2(-x, z));
                float relativeYaw = Mth.wrapDegrees(cornerYaw - centerYawDeg);
                float cornerPitch = (float) Math.toDegrees(Math.atan2(-y, Math.sqrt(x * x + z * z)));
                leftYawOffset = Math.min(leftYawOffset, relativeYaw);
                rightYawOffset = Math.max(rightYawOffset, relativeYaw);
                minPitch = Math.min(minPitch, cornerPitch);
                maxPitch = Math.max(maxPitch, cornerPitch);
            }
        }
        return new ProjectedBounds(leftYawOffset, rightYawOffset, minPitch, maxPitch);
    }

    /**
     * Angle the margin subtends at WINDOW_DISTANCE. Negative margins count as 0.
     */
    private float marginToAngle(float marginWorld) {
        return (float) Math.toDegrees(Math.atan2(Math.max(0.0f, marginWorld), HudAnchor.WINDOW_DISTANCE));
    }

    /**
     * Shortest angular difference, between 0 and 180. Example: 170 and -170 give 20.
     */
    private float angularDistance(float a, float b) {
        return Math.abs(Mth.wrapDegrees(a - b));
    }

    /**
     * Wraps into -180..180, then clamps to ±MAX_WINDOW_X_OFFSET.
     */
    private float clampYaw(float value) {
        return Mth.clamp(Mth.wrapDegrees(value), -HudAnchor.MAX_WINDOW_X_OFFSET, HudAnchor.MAX_WINDOW_X_OFFSET);
    }

    /**
     * Pitch is only clamped, never wrapped.
     */
    private float clampPitch(float value) {
        return Mth.clamp(value, -HudAnchor.MAX_WINDOW_Y_OFFSET, HudAnchor.MAX_WINDOW_Y_OFFSET);
    }

    /**
     * Writes the plan's offsets as stored. buildSingleRowPlan already clamped them.
     */
    private void applyPlan(LayoutPlan plan) {
        for (Map.Entry<SystemWindow, float[]> entry : plan.positions.entrySet()) {
            float[] p = entry.getValue();
            entry.getKey().setSphericalOffset(p[0], p[1]);
        }
    }

    /**
     * Left and right are signed yaw offsets from the window centre. minPitch and maxPitch are
     * absolute pitches.
     */
    private static final class ProjectedBounds {
        final float leftYawOffset;
        final float rightYawOffset;
        final float minPitch;
        final float maxPitch;

        ProjectedBounds(float leftYawOffset, float rightYawOffset, float minPitch, float maxPitch) {
            this.leftYawOffset = leftYawOffset;
            this.rightYawOffset = rightYawOffset;
            this.minPitch = minPitch;
            this.maxPitch = maxPitch;
        }
    }

    /**
     * Planned yaw and pitch per window, keyed by identity, plus the widest row span used for
     * scoring.
     */
    private static final class LayoutPlan {
        final Map<SystemWindow, float[]> positions = new IdentityHashMap<>();
        float visibleSpanDegrees;

        /**
         * Copies this plan, then adds the other plan's entries over it, taking the other's arrays
         * as they are. The span becomes the wider of the two.
         */
        LayoutPlan merge(LayoutPlan other) {
            LayoutPlan merged = copy();
            merged.positions.putAll(other.positions);
            merged.visibleSpanDegrees = Math.max(visibleSpanDegrees, other.visibleSpanDegrees);
            return merged;
        }

        /**
         * Copies each position array, so changes to the copy do not reach this plan.
         */
        LayoutPlan copy() {
            LayoutPlan copy = new LayoutPlan();
            for (Map.Entry<SystemWindow, float[]> entry : positions.entrySet()) {
                float[] p = entry.getValue();
                copy.positions.put(entry.getKey(), new float[]{p[0], p[1]});
            }
            copy.visibleSpanDegrees = visibleSpanDegrees;
            return copy;
        }
    }
}

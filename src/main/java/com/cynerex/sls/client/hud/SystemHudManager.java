package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.math.Axis;
import com.cynerex.sls.client.hud.wheel.RadialMenu;
import com.cynerex.sls.client.hud.wheel.RadialMenuRenderer;
import com.cynerex.sls.client.hud.wheel.SystemMenu;
import com.cynerex.sls.slr.SLRGuiSounds;
import com.cynerex.sls.slr.SLRPlayerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.solocraft.util.JobChangeQuestManager;

import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Owns the System panel lifetime, windows, HUD state, profiles, input and rendering.
 */
public final class SystemHudManager {

    /* =========================================================================
     * Limites
     * ========================================================================= */

    /** Limite de janelas do sistema abertas ao mesmo tempo. */
    private static final int MAX_OPEN_WINDOWS = 5;

    /**
     * This base scale comes before the per-window user scale in both render and hit tests.
     */
    private static final float WINDOW_WORLD_SCALE = 0.90F;

    /** Passo angular usado durante o drag para detectar colisão com outras janelas. */
    private static final float DRAG_COLLISION_STEP_DEG = 0.35F;

    /** Duração do toast exibido ao virar Player: 5 segundos. */
    private static final long PLAYER_UNLOCK_TOAST_NS = 5_000_000_000L;

    /**
     * The animation runs in three phases: 15 ms flash, 35 ms width growth, then 55 ms height
     * growth. That is 105 ms in all.
     */
    private static final long WINDOW_FLASH_DURATION_NS = 15_000_000L;
    private static final long WINDOW_WIDTH_DURATION_NS = 35_000_000L;
    private static final long WINDOW_HEIGHT_DURATION_NS = 55_000_000L;
    private static final long WINDOW_OPEN_ANIMATION_NS =
            WINDOW_FLASH_DURATION_NS + WINDOW_WIDTH_DURATION_NS + WINDOW_HEIGHT_DURATION_NS;
    /**
     * The window starts at 2.5% of its size on both axes.
     */
    private static final float WINDOW_START_SCALE_X = 0.025F;
    private static final float WINDOW_START_SCALE_Y = 0.025F;
    /**
     * The flash ends at 10% of the width and at WINDOW_LINE_SCALE_Y in height.
     */
    private static final float WINDOW_FLASH_END_SCALE_X = 0.10F;
    /** Pequena linha/faixa central que o painel "desenha" antes de crescer. */
    private static final float WINDOW_LINE_SCALE_Y = 0.055F;

    /* =========================================================================
     * Imutáveis / Singleton
     * ========================================================================= */

    private static final SystemHudManager INSTANCE = new SystemHudManager();

    public static SystemHudManager get() {
        return INSTANCE;
    }

    /* =========================================================================
     * Subsistemas
     * ========================================================================= */

    private final HudAnchor       anchor = new HudAnchor();
    private final WindowLayout windowLayout = new WindowLayout();
    private final WindowDragController dragController = new WindowDragController();
    private final WindowPreferences preferences = new WindowPreferences();
    private final SystemToast toast = new SystemToast();

    /* =========================================================================
     * Estado
     * ========================================================================= */

    /**
     * Windows currently open, in paint order with the last item painted last.
     * The list is capped by {@link #MAX_OPEN_WINDOWS}; over-limit attempts are
     * rejected.
     */
    private final List<SystemWindow> openWindows = new ArrayList<>();

    /**
     * Mapa de janela → SystemMenu que ela representa.
     * Usado pelo layout/preferências e para detectar duplicatas.
     */
    private final Map<SystemWindow, SystemMenu> windowMenus = new HashMap<>();

    /** Per-window opening timestamp used for the opening animation. */
    private final Map<SystemWindow, Long> windowOpenTimes = new IdentityHashMap<>();

    /** Element currently under the crosshair across all windows, or null. */
    private UIElement hoveredElement;

    /**
     * Visibility toggle for every open System window.
     * <p>
     * While this flag is false the open windows do not render, do not receive
     * clicks, and cannot arm hover sounds.
     */
    private boolean windowsVisible = true;

    private SystemHudManager() {}

    /* =========================================================================
     * Public API — entrada do painel
     * ========================================================================= */

    /** Ativa / desativa o painel. */
    public void toggle(LocalPlayer player) {
        if (!canUseSystem(player)) return;
        if (anchor.isActive()) close(); else open(player);
    }

    public void open(LocalPlayer player) {
        if (!canUseSystem(player)) return;
        // Opening always restarts: an active panel is fully closed (windows, radial and toast)
        // before starting again.
        if (anchor.isActive() || !openWindows.isEmpty()) {
            close();
        }
        startSystem(player, true);
    }

    public boolean canUseSystem(LocalPlayer player) {
        return SLRPlayerData.isPlayer(player);
    }

    private void startSystem(LocalPlayer player, boolean clearToast) {
        // This is a no-op while the anchor is already active. That is why open closes first to get
        // a fresh start.
        if (player == null || anchor.isActive()) return;
        anchor.activate(player);
        SLRGuiSounds.systemOpen();
        dragController.clear();
        hoveredElement = null;
        windowsVisible = true;
        if (clearToast) {
            toast.clear();
        }
    }

    /**
     * Starts the System runtime if it is not active yet, keeping any visible
     * toast. The player gate can be bypassed for debug and direct routes.
     */
    private void ensureSystemActive(LocalPlayer player, boolean bypassPlayerGate) {
        if (player == null || (!bypassPlayerGate && !canUseSystem(player))) return;
        if (!anchor.isActive()) {
            startSystem(player, false);
        }
    }

    /** Called when player access disappears; closes the panel and the radial. */
    public void closeForAccessLoss() {
        // The wheel anchor is released even when the panel is inactive. The radial is closed even
        // when close is skipped.
        anchor.releaseWheelAnchor();
        if (anchor.isActive() || !openWindows.isEmpty()) {
            close();
        }
        RadialMenu.get().close();
    }

    public boolean shouldRender() {
        return anchor.isActive() || toast.isVisible();
    }

    public void showSystemToast(String title, String body) {
        // Null title or body is shown as an empty string.
        toast.show(title == null ? "" : title, body == null ? "" : body);
        SLRGuiSounds.select();
    }

    /** Mostra o toast avisando que o jogador virou Player, com a keybind do radial. */
    public void showPlayerUnlocked(String radialKeyName) {
        // A null or blank key name is shown as "?".
        String key = radialKeyName == null || radialKeyName.isBlank() ? "?" : radialKeyName;
        toast.show("YOU HAVE BECOME A PLAYER",
                "Press [" + key + "] to open the System Radial.",
                PLAYER_UNLOCK_TOAST_NS);
        SLRGuiSounds.systemOpen();
        // NÃO abre o painel automaticamente aqui. Apenas a barra avisa com a
        // keybind atual; o jogador decide quando abrir.
    }

    /** Opens the Status section directly. */
    public void openStatusFromSlrPanel(LocalPlayer player) {
        if (!canUseSystem(player)) return;
        ensureSystemActive(player, false);
        openMenuInternal(SystemMenu.STATUS, player, false);
    }

    /** Opens the Skills section directly, bypassing the player gate. */
    public void openSkillsFromSlrPanel(LocalPlayer player) {
        if (player == null) return;
        ensureSystemActive(player, true);
        openMenuInternal(SystemMenu.SKILLS, player, false);
    }

    /** Fecha o painel inteiro, descartando todas as janelas. */
    public void close() {
        // Whether the panel was active is captured before deactivation, so the close sound plays
        // only for a panel that was really active.
        boolean wasActive = anchor.isActive();
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            // onClose runs on every window before the lists are cleared.
            for (SystemWindow window : openWindows) window.onClose(player);
        }
        // Hover flags are cleared before the list is emptied, because clearAllHoverStates only
        // walks windows still in openWindows.
        clearAllHoverStates();
        openWindows.clear();
        windowMenus.clear();
        windowOpenTimes.clear();
        preferences.clearTemporaryDefaultStates();
        dragController.clear();
        hoveredElement = null;
        windowsVisible = true;
        // The radial closes together with the windows and releases its anchor.
        RadialMenu.get().close();
        anchor.releaseWheelAnchor();
        toast.clear();
        anchor.deactivate();
        if (wasActive) SLRGuiSounds.systemClose();
    }

    /** Fecha uma única janela; mantém o painel ativo se ainda houver outras. */
    public void closeWindow(SystemWindow window) {
        // A window that is not open is ignored.
        if (window == null || !openWindows.remove(window)) return;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) window.onClose(player);
        SystemMenu closedMenu = windowMenus.remove(window);
        windowOpenTimes.remove(window);
        preferences.forgetTemporaryState(closedMenu);
        dragController.remove(window);
        if (hoveredElement != null && window.getElements().contains(hoveredElement)) {
            hoveredElement = null;
        }
        clearWindowHover(window);

        // The panel stays active while the radial is open, even with no windows left.
        if (openWindows.isEmpty() && !RadialMenu.get().isOpen()) {
            anchor.deactivate();
            SLRGuiSounds.systemClose();
        }
    }

    public void closeAllWindows() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            for (SystemWindow window : openWindows) window.onClose(player);
        }
        clearAllHoverStates();
        openWindows.clear();
        windowMenus.clear();
        windowOpenTimes.clear();
        preferences.clearTemporaryDefaultStates();
        dragController.clear();
        hoveredElement = null;
        // Unlike close, this keeps the toast, the radial and the visibility flag.
        if (!RadialMenu.get().isOpen()) {
            anchor.deactivate();
            SLRGuiSounds.systemClose();
        }
    }

    public boolean hasOpenWindows() { return !openWindows.isEmpty(); }

    /** Número de janelas atualmente abertas no painel. */
    public int getOpenWindowCount() { return openWindows.size(); }

    /** Teto de janelas System simultâneas. */
    public int getMaxOpenWindows() { return MAX_OPEN_WINDOWS; }

    /** Localiza uma janela já aberta pelo tipo. */
    public SystemWindow findOpenWindow(Class<? extends SystemWindow> type) {
        if (type == null) return null;
        for (SystemWindow window : openWindows) {
            if (type.isInstance(window)) return window;
        }
        return null;
    }

    public boolean isOpen() { return anchor.isActive(); }

    /** Alterna a visibilidade de todas as janelas abertas. */
    public void toggleWindowsVisibility() {
        // Visibility can only be toggled with the panel active and at least one window open.
        if (!anchor.isActive() || openWindows.isEmpty()) return;

        windowsVisible = !windowsVisible;
        toast.show(windowsVisible ? "SYSTEM WINDOWS SHOWN" : "SYSTEM WINDOWS HIDDEN",
                windowsVisible
                        ? "All open system windows are visible again."
                        : "Press [G] to show your system windows again.");
        SLRGuiSounds.select();

        // Hiding drops the hovered element, because interact acts on hoveredElement alone.
        if (!windowsVisible) {
            hoveredElement = null;
            clearAllHoverStates();
        }
    }

    public boolean areWindowsVisible() {
        return windowsVisible;
    }

    public void toggleFreeView(LocalPlayer player) {
        if (!anchor.isActive() || player == null) return;
        anchor.toggleFreeView(player);
        boolean cameraLocked = !anchor.isFreeViewMode();
        toast.show("HUD LOCK", cameraLocked ? "ON" : "OFF");
        SLRGuiSounds.select();
    }

    public boolean isFreeView() {
        return anchor.isFreeViewMode();
    }

    public float getWindowBaseYaw(LocalPlayer player) {
        return anchor.getBaseYaw(player);
    }

    public float getWindowBasePitch(LocalPlayer player) {
        return anchor.getBasePitch(player);
    }

    public boolean beginWindowDrag(SystemWindow window, LocalPlayer player, float viewYaw, float viewPitch) {
        // A locked window gives feedback. A null window is refused silently.
        if (window == null || isWindowLocked(window)) {
            if (window != null && isWindowLocked(window)) {
                toast.show("WINDOW LOCKED", "Unlock it before moving it.");
                SLRGuiSounds.negative();
            }
            return false;
        }
        if (player == null) return false;
        // Dragging needs free view, so it is switched on here and reported as HUD LOCK OFF.
        if (!anchor.isFreeViewMode()) {
            anchor.setFreeViewMode(true, player);
            toast.show("HUD LOCK", "OFF");
        }
        return dragController.begin(window, player, viewYaw, viewPitch, anchor);
    }

    public void moveWindowToView(SystemWindow window, LocalPlayer player, float viewYaw, float viewPitch) {
        if (window == null) return;
        float previousYaw = window.getYawOffset();
        float previousPitch = window.getPitchOffset();

        dragController.update(window, player, viewYaw, viewPitch, anchor);

        // Test every angular step between the previous and requested position
        // and stop at the last position that did not overlap another window.
        float targetYaw = window.getYawOffset();
        float targetPitch = window.getPitchOffset();
        // wrapDegrees keeps the yaw delta in [-180, 180), so a drag across the ±180 seam takes the
        // short way round.
        float yawDelta = Mth.wrapDegrees(targetYaw - previousYaw);
        float pitchDelta = targetPitch - previousPitch;
        // Step count comes from the larger angular change. For example, a 1.0° yaw and 0.2° pitch
        // move gives ceil(1.0 / 0.35) = 3 steps. There is always at least one step, even for a
        // zero move.
        int steps = Math.max(1, (int) Math.ceil(Math.max(Math.abs(yawDelta), Math.abs(pitchDelta)) / DRAG_COLLISION_STEP_DEG));

        SystemMenu menu = windowMenus.get(window);
        float safeYaw = previousYaw;
        float safePitch = previousPitch;
        // update already moved the window to the target, so it goes back to the start and is
        // walked forward one step at a time.
        window.setSphericalOffset(previousYaw, previousPitch);
        for (int i = 1; i <= steps; i++) {
            float t = i / (float) steps;
            float testYaw = Mth.wrapDegrees(previousYaw + yawDelta * t);
            float testPitch = previousPitch + pitchDelta * t;
            window.setSphericalOffset(testYaw, testPitch);
            if (windowLayout.overlaps(window, menu, openWindows, windowMenus, preferences)) {
                // This restores the last step that did not overlap. If the very first step
                // collides, the window stays where it was.
                window.setSphericalOffset(safeYaw, safePitch);
                return;
            }
            safeYaw = testYaw;
            safePitch = testPitch;
        }
    }

    public void endWindowDrag(SystemWindow window) {
        // end returns false when this window was not being dragged, so nothing is resolved or
        // saved.
        if (!dragController.end(window)) return;
        SystemMenu menu = windowMenus.get(window);
        windowLayout.resolveOverlap(window, menu, openWindows, windowMenus, preferences);
        // If the window still overlaps after resolving, run the full layout.
        if (windowLayout.overlaps(window, menu, openWindows, windowMenus, preferences)) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                windowLayout.relayoutAll(openWindows, windowMenus, preferences, anchor, player);
            }
        }
        // Only persist a layout that ended inside free space.
        if (menu != null && !windowLayout.overlaps(window, menu, openWindows, windowMenus, preferences)) {
            preferences.savePosition(menu, window.getYawOffset(), window.getPitchOffset());
        }
    }

    public boolean isWindowLocked(SystemWindow window) {
        return preferences.isLocked(windowMenus.get(window));
    }

    public void toggleWindowLock(SystemWindow window) {
        SystemMenu menu = windowMenus.get(window);
        if (menu == null) return;
        boolean locked = preferences.toggleLocked(menu);
        toast.show(locked ? "WINDOW LOCKED" : "WINDOW UNLOCKED", menu.getDisplayName());
        SLRGuiSounds.select();
    }

    public float getWindowScale(SystemWindow window) {
        return preferences.getScale(windowMenus.get(window));
    }

    /* =========================================================================
     * Configurações globais de interface
     * ========================================================================= */

    /** Retorna a escala global aplicada ao sistema inteiro, em porcentagem. */
    public int getGlobalUiScalePercent() {
        // Stored as a factor. For example, 0.9 is shown as 90.
        return Math.round(SLSVisualConfig.getGlobalUiScale() * 100.0F);
    }

    /**
     * Ajuste global da escala. Se as janelas abertas não couberem sem
     * sobreposição, o valor é revertido.
     */
    public void adjustGlobalUiScale(int direction, LocalPlayer player) {
        float previous = SLSVisualConfig.getGlobalUiScale();
        // The returned value is compared with the old one. If they are equal, nothing changed, so
        // only the current percentage is shown and no relayout runs.
        float next = SLSVisualConfig.adjustGlobalUiScale(direction);
        if (Math.abs(next - previous) < 0.0001F) {
            toast.show("SYSTEM UI SCALE", Math.round(next * 100.0F) + "%");
            SLRGuiSounds.select();
            return;
        }

        boolean valid = true;
        if (!openWindows.isEmpty()) {
            // The relayout runs only when something already overlaps. The scale is valid only if
            // the relayout succeeds and no overlap remains.
            if (hasAnyWindowOverlap()) {
                valid = windowLayout.relayoutAll(openWindows, windowMenus, preferences, anchor, player);
            }
            valid = valid && !hasAnyWindowOverlap();
        }
        if (!valid) {
            // The old scale is restored and the layout is run again so windows return to spots
            // that fit that scale.
            SLSVisualConfig.setGlobalUiScale(previous);
            if (player != null && !openWindows.isEmpty()) {
                windowLayout.relayoutAll(openWindows, windowMenus, preferences, anchor, player);
            }
            toast.show("UI SCALE LIMITED", "Not enough free HUD space for a larger interface.");
            SLRGuiSounds.negative();
            return;
        }

        hoveredElement = null;
        clearAllHoverStates();
        toast.show("SYSTEM UI SCALE", Math.round(next * 100.0F) + "%");
        SLRGuiSounds.select();
    }

    public String getLayoutModeName() {
        return SLSVisualConfig.getLayoutMode().name();
    }

    public void cycleLayoutMode(LocalPlayer player) {
        SLSVisualConfig.LayoutMode previous = SLSVisualConfig.getLayoutMode();
        SLSVisualConfig.LayoutMode next = previous.next();
        SLSVisualConfig.setLayoutMode(next);
        // With no player or no open windows, any mode counts as valid.
        boolean valid = player == null || openWindows.isEmpty()
                || windowLayout.relayoutAll(openWindows, windowMenus, preferences, anchor, player);
        if (!valid || hasAnyWindowOverlap()) {
            SLSVisualConfig.setLayoutMode(previous);
            if (player != null && !openWindows.isEmpty()) {
                windowLayout.relayoutAll(openWindows, windowMenus, preferences, anchor, player);
            }
            toast.show("LAYOUT MODE", "Unlock or shrink System windows before changing layout.");
            SLRGuiSounds.negative();
            return;
        }
        hoveredElement = null;
        clearAllHoverStates();
        toast.show("LAYOUT MODE", next.name());
        SLRGuiSounds.select();
    }

    /**
     * Scroll redimensiona a janela embaixo da mira.
     * Aumentar só funciona se houver espaço; diminuir sempre funciona.
     */
    public boolean adjustScaleAtCrosshair(Vec3 cameraPos, Vec3 lookVector, LocalPlayer player,
                                          float partialTick, double delta) {
        // Scaling is ignored while inactive, hidden, with the radial open, or with no scroll.
        if (!anchor.isActive() || !windowsVisible || RadialMenu.get().isOpen() || delta == 0.0D) return false;
        SystemWindow window = findWindowUnderCrosshair(cameraPos, lookVector, player, partialTick);
        if (window == null) return false;
        SystemMenu menu = windowMenus.get(window);
        if (menu == null) return false;

        float step = delta > 0.0D ? WindowPreferences.SCALE_STEP : -WindowPreferences.SCALE_STEP;
        float previousScale = preferences.getScale(menu);
        float scale = preferences.adjustScale(menu, step);
        // An unchanged scale from adjustScale means no change was made. It is reported without a
        // relayout.
        if (Math.abs(scale - previousScale) < 0.0001F) {
            toast.show("WINDOW SCALE", menu.getDisplayName() + "  " + Math.round(scale * 100.0F) + "%");
            SLRGuiSounds.select();
            return true;
        }

        // Only growth triggers a relayout and a possible rollback. Shrinking is always kept.
        if (scale > previousScale) {
            // A growing panel may need a relayout; if there is no free space,
            // roll the scale change back.
            boolean layoutValid = windowLayout.relayoutForScaleChange(window, openWindows, windowMenus,
                    preferences, anchor, player);
            if (!layoutValid) {
                // The scale is put back to its previous value when no layout fits the larger
                // panel.
                scale = preferences.setScale(menu, previousScale);
                toast.show("WINDOW SCALE LIMITED", "Not enough free HUD space for a larger panel.");
                SLRGuiSounds.negative();
                return true;
            }
            hoveredElement = null;
            clearAllHoverStates();
        }

        toast.show("WINDOW SCALE", menu.getDisplayName() + "  " + Math.round(scale * 100.0F) + "%");
        SLRGuiSounds.select();
        return true;
    }

    /** Reseta a posição da janela dentro do layout atual. */
    public void resetWindowPosition(SystemWindow window) {
        SystemMenu menu = windowMenus.get(window);
        LocalPlayer player = Minecraft.getInstance().player;
        // The menu lookup runs before the null check. windowMenus is a HashMap, so get(null) just
        // returns null.
        if (window == null || menu == null || player == null) return;

        windowLayout.resetWindow(window, menu, openWindows, windowMenus, preferences, anchor, player);
        toast.show("POSITION RESET", menu.getDisplayName());
        SLRGuiSounds.select();
    }

    public void resetCurrentLayout(LocalPlayer player) {
        if (player == null) return;
        // Saved positions are cleared first, so relayoutAll places every open window afresh.
        preferences.resetAllPositions();
        windowLayout.relayoutAll(openWindows, windowMenus, preferences, anchor, player);
        hoveredElement = null;
        clearAllHoverStates();
        toast.show("LAYOUT RESET", preferences.getActiveProfileName());
        SLRGuiSounds.select();
    }

    public void cycleHudProfile(int direction, LocalPlayer player) {
        if (player == null || !canUseSystem(player)) return;
        // A profile cycle may activate the system without opening a window.
        // finishProfileSwitchGesture undoes that.
        ensureSystemActive(player, false);
        String profileName = preferences.cycleProfile(direction);
        windowLayout.relayoutAll(openWindows, windowMenus, preferences, anchor, player);
        hoveredElement = null;
        clearAllHoverStates();
        toast.show("HUD PROFILE", profileName);
        SLRGuiSounds.select();
    }

    public String getHudProfileName() {
        return preferences.getActiveProfileName();
    }

    /**
     * This ends a profile switch that may have activated the system with nothing to show.
     */
    public void finishProfileSwitchGesture() {
        if (openWindows.isEmpty() && !RadialMenu.get().isOpen()) {
            anchor.deactivate();
        }
    }

    /* =========================================================================
     * Pivot do círculo (radial)
     * ========================================================================= */

    /** Captura o ponto de giro do círculo. */
    public void openWheelAnchor(LocalPlayer player) {
        anchor.activateWheelAnchor(player);
    }

    /** Solta o pivot do wheel. */
    public void releaseWheelAnchor() {
        anchor.releaseWheelAnchor();
    }

    /* =========================================================================
     * Render
     * ========================================================================= */

    /** Renderiza as janelas abertas, o radial e o toast. */
    public void render(PoseStack poseStack, Vec3 cameraPos, LocalPlayer player, float partialTick) {
        Minecraft minecraft = Minecraft.getInstance();

        if (!anchor.isActive() && !toast.isVisible()) {
            return;
        }

        // Em terceira pessoa reabilita depth test pra a janela ser ocluída
        // por blocos do mundo (comportamento natural de objeto 3D). Em
        // primeira pessoa mantém NO_DEPTH pra a janela nunca ser cortada.
        boolean thirdPerson = minecraft.options.getCameraType()
                != CameraType.FIRST_PERSON;
        // This is a static flag read during the window draws that follow, so it is set once per
        // frame before any of them.
        HologramStyle.depthTestEnabled = thirdPerson;

        if (anchor.isActive() && windowsVisible) {
            // Hidden windows do not render, but they stay open with their
            // offsets unchanged.
            for (SystemWindow window : openWindows) {
                // Each push here is matched by popPanelTransform for the same window.
                anchor.pushWindowTransform(poseStack, cameraPos, player, partialTick,
                        window.getYawOffset(), window.getPitchOffset());

                Vector2f openingScale = getWindowOpeningScaleXY(window);
                float userScale = getWindowScale(window);
                poseStack.pushPose();
                // World scale and user scale, then the opening animation on X/Y.
                float worldScale = WINDOW_WORLD_SCALE * userScale;
                poseStack.scale(worldScale, worldScale, 1.0F);
                poseStack.scale(openingScale.x, openingScale.y, 1.0F);
                window.render(poseStack, partialTick);
                poseStack.popPose();

                anchor.popPanelTransform(poseStack);
            }
        }

        if (anchor.isActive() && RadialMenu.get().isOpen()) {
            // In first person with View Bobbing on, undo vanilla's bobbing on
            // the projection while the wheel is drawn.
            boolean unbobRadial = minecraft.options.getCameraType() == CameraType.FIRST_PERSON
                    && minecraft.options.bobView().get();
            Matrix4f previousProjection = null;
            VertexSorting previousSorting = null;
            if (unbobRadial) {
                // The projection is copied before it is replaced so finally can restore it even if
                // wheel rendering throws.
                previousProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
                previousSorting = RenderSystem.getVertexSorting();
                RenderSystem.setProjectionMatrix(
                        removeVanillaViewBobbing(previousProjection, player, partialTick), previousSorting);
            }
            try {
                anchor.pushWheelTransform(poseStack, cameraPos, player, partialTick);
                RadialMenuRenderer.get().render(poseStack, partialTick);
                anchor.popPanelTransform(poseStack);
                // The batch is flushed inside the try so the wheel's vertices draw with the
                // unbobbed projection, before finally puts the old one back.
                minecraft.renderBuffers().bufferSource().endBatch();
            } finally {
                if (unbobRadial && previousProjection != null && previousSorting != null) {
                    RenderSystem.setProjectionMatrix(previousProjection, previousSorting);
                }
            }
        }

        if (toast.isVisible()) {
            // O toast é desenhado preso à vista, a 0.72 de distância.
            anchor.pushViewTransform(poseStack, cameraPos, player, partialTick, 0.72F);
            toast.render(poseStack);
            anchor.popPanelTransform(poseStack);
        }

        // Drena o buffer para que os vértices das janelas não fiquem
        // atrasados para layers seguintes do frame.
        minecraft.renderBuffers().bufferSource().endBatch();
    }

    private static Matrix4f removeVanillaViewBobbing(Matrix4f source, LocalPlayer player, float partialTick) {
        Matrix4f result = new Matrix4f(source);
        if (player == null) return result;

        float walkDelta = player.walkDist - player.walkDistO;
        float phase = -(player.walkDist + walkDelta * partialTick);
        float bob = Mth.lerp(partialTick, player.oBob, player.bob);
        // Non-finite or near-zero bob leaves the projection unchanged.
        if (!Float.isFinite(phase) || !Float.isFinite(bob) || Math.abs(bob) < 0.000001F) return result;

        float phasePi = phase * Mth.PI;
        float sin = Mth.sin(phasePi);
        float cos = Mth.cos(phasePi);
        PoseStack bobStack = new PoseStack();
        bobStack.translate(sin * bob * 0.5F, -Math.abs(cos * bob), 0.0F);
        bobStack.mulPose(Axis.ZP.rotationDegrees(sin * bob * 3.0F));
        bobStack.mulPose(Axis.XP.rotationDegrees(Math.abs(Mth.cos(phasePi - 0.2F) * bob) * 5.0F));
        // The bob transform is rebuilt from walk distance and bob amount, and the projection is
        // multiplied by its inverse to cancel it.
        return result.mul(new Matrix4f(bobStack.last().pose()).invert());
    }

    private boolean isCameraBehindWindow(PoseStack poseStack) {
        Matrix4f inverse = new Matrix4f(poseStack.last().pose()).invert();
        Vector4f localCamera = inverse.transform(new Vector4f(0.0F, 0.0F, 0.0F, 1.0F));
        return localCamera.z > 0.0F;
    }

    /**
     * Converte um raio em ponto local da janela usando a matriz atual do
     * PoseStack. Este helper popa o pose depois de ler a matriz.
     */
    private Vector2f raycastAgainstPose(PoseStack scratch, Vec3 lookVector) {
        // The matrix is read before the pop, so it still holds the world, user and opening scales
        // pushed by the caller. Every caller must push exactly once first.
        Matrix4f inverse = new Matrix4f(scratch.last().pose()).invert();
        scratch.popPose();

        // The origin is a point (w = 1) and the look vector a direction (w = 0), so only the
        // origin picks up the translation.
        Vector4f originLocal = inverse.transform(new Vector4f(0.0F, 0.0F, 0.0F, 1.0F));
        Vector4f dirPoint = inverse.transform(new Vector4f((float) lookVector.x,
                (float) lookVector.y, (float) lookVector.z, 0.0F));
        Vector3f dirLocal = new Vector3f(dirPoint.x, dirPoint.y, dirPoint.z);

        // A ray almost parallel to the window plane has no usable hit.
        if (Math.abs(dirLocal.z) < 1.0e-5F) return null;
        float t = -originLocal.z / dirLocal.z;
        // A negative t means the plane lies behind the camera.
        if (t < 0.0F) return null;

        // The hit is in window-local units on the z = 0 plane, centred on the window. Callers
        // compare it against ± half width and height.
        return new Vector2f(
                originLocal.x + dirLocal.x * t,
                originLocal.y + dirLocal.y * t);
    }

    public Vector2f getWindowHit(SystemWindow window, Vec3 cameraPos, Vec3 lookVector,
                                 LocalPlayer player, float partialTick) {
        // Hit tests return nothing while hidden, inactive, or while any screen is open.
        if (!anchor.isActive() || !windowsVisible || Minecraft.getInstance().screen != null) {
            return null;
        }

        PoseStack scratch = new PoseStack();
        anchor.pushWindowTransform(scratch, cameraPos, player, partialTick,
                window.getYawOffset(), window.getPitchOffset());
        float userScale = getWindowScale(window);
        float hitScale = WINDOW_WORLD_SCALE * userScale;
        scratch.scale(hitScale, hitScale, 1.0F);
        // Keep picking tied to the visible shape while the open animation is
        // playing.
        Vector2f openingScale = getWindowOpeningScaleXY(window);
        // Picking uses the opening-animation scale too, so a window only a thin line wide cannot
        // be clicked across its full size.
        scratch.scale(openingScale.x, openingScale.y, 1.0F);
        // hit testing usa a mesma âncora de render.
        return raycastAgainstPose(scratch, lookVector);
    }

    public Vector2f getWheelHit(Vec3 cameraPos, Vec3 lookVector, LocalPlayer player, float partialTick) {
        if (!anchor.isActive() || Minecraft.getInstance().screen != null) {
            return null;
        }

        PoseStack scratch = new PoseStack();
        anchor.pushWheelTransform(scratch, cameraPos, player, partialTick);
        return raycastAgainstPose(scratch, lookVector);
    }

    /* =========================================================================
     * Hover
     * ========================================================================= */

    /**
     * Performs the per-frame hover hit-test. Only the top-most window under
     * the crosshair is tested for elements.
     */
    public void updateHover(Vec3 cameraPos, Vec3 lookVector, LocalPlayer player, float partialTick) {
        UIElement previousHovered = hoveredElement;
        hoveredElement = null;
        SystemWindow hoveredWindow = null;
        clearAllHoverStates();
        // State is reset before this guard, so while the radial is open or windows are hidden no
        // element stays hovered.
        if (RadialMenu.get().isOpen() || !anchor.isActive() || !windowsVisible) return;

        // Walk windows in reverse so the most-recently-rendered (top-most
        // visually) window grabs the cursor first.
        for (int wi = openWindows.size() - 1; wi >= 0; wi--) {
            SystemWindow window = openWindows.get(wi);
            Vector2f hit = getWindowHit(window, cameraPos, lookVector, player, partialTick);
            if (hit == null) continue;

            float halfW = window.getWidth() * 0.5F;
            float halfH = window.getHeight() * 0.5F;
            if (hit.x < -halfW || hit.x > halfW || hit.y < -halfH || hit.y > halfH) continue;

            for (UIElement e : window.getElements()) {
                boolean inside = e.isEnabled() && e.contains(hit.x, hit.y);
                e.setHovered(inside);
                // The first enabled element in list order wins where elements overlap.
                if (inside) { hoveredElement = e; hoveredWindow = window; break; }
            }
            // The first window whose rectangle holds the hit ends the search even when no element
            // matched. A top window therefore blocks the ones behind it.
            break;
        }
        // The sound plays only when hover moves onto a different element, and only if that window
        // allows hover sounds.
        if (hoveredElement != null && hoveredElement != previousHovered
                && hoveredWindow != null && hoveredWindow.playHoverSound()) {
            SLRGuiSounds.hover();
        }
    }

    public SystemWindow findWindowUnderCrosshair(Vec3 cameraPos, Vec3 lookVector, LocalPlayer player,
                                                 float partialTick) {
        if (!windowsVisible || Minecraft.getInstance().screen != null) return null;
        for (int wi = openWindows.size() - 1; wi >= 0; wi--) {
            SystemWindow window = openWindows.get(wi);
            Vector2f hit = getWindowHit(window, cameraPos, lookVector, player, partialTick);
            if (hit == null) continue;
            float halfW = window.getWidth() * 0.5F;
            float halfH = window.getHeight() * 0.5F;
            if (hit.x >= -halfW && hit.x <= halfW && hit.y >= -halfH && hit.y <= halfH) {
                return window;
            }
        }
        return null;
    }

    /** Atualiza seleção do radial. Usa camera+pivot ativo. */
    public void updateWheelHover(Vec3 cameraPos, Vec3 lookVector, LocalPlayer player, float partialTick) {
        RadialMenu wheel = RadialMenu.get();
        if (!wheel.isOpen()) return;

        Vector2f hit = getWheelHit(cameraPos, lookVector, player, partialTick);
        if (hit == null) {
            wheel.clearSelection();
            return;
        }

        String previousKey = wheel.getSelectionKey();
        boolean previousCenter = wheel.isCenterSelected();
        wheel.updateSelection(hit.x, hit.y);
        String currentKey = wheel.getSelectionKey();
        boolean currentCenter = wheel.isCenterSelected();
        // The hover sound plays when a new key is selected or the centre becomes selected.
        if ((currentKey != null && !currentKey.equals(previousKey))
                || (currentCenter && !previousCenter)) {
            SLRGuiSounds.hover();
        }
    }

    /* =========================================================================
     * Click
     * ========================================================================= */

    public boolean interact(LocalPlayer player) {
        // Apenas o elemento sob a mira reage; qualquer screen aberta bloqueia o click.
        if (Minecraft.getInstance().screen != null) return false;
        // This acts on the element found by the last updateHover call.
        if (hoveredElement != null && hoveredElement.isEnabled()) {
            hoveredElement.activate(player);
            return true;
        }
        return false;
    }

    /* =========================================================================
     * Scroll da janela sob o cursor
     * ========================================================================= */

    public boolean scrollAtCrosshair(Vec3 cameraPos, Vec3 lookVector, LocalPlayer player,
                                     float partialTick, double delta) {
        if (!anchor.isActive() || !windowsVisible || RadialMenu.get().isOpen() || delta == 0.0D) return false;
        SystemWindow window = findWindowUnderCrosshair(cameraPos, lookVector, player, partialTick);
        if (window == null) return false;
        boolean handled = window.mouseScrolled(player, delta);
        if (handled) SLRGuiSounds.select();
        // A window that consumes scroll swallows it even when it handled nothing.
        return handled || window.consumesScroll();
    }

    /* =========================================================================
     * API pública de navegação
     * ========================================================================= */

    /**
     * Abre o menu top-level indicado.
     * <p>
     * Comportamento:
     * - RESET_LAYOUT reseta o layout atual em vez de abrir uma janela.
     * - Se essa janela já está aberta → não faz nada (anti-duplicata).
     * - Máximo de 5 windows simultâneas. Acima disso toast "WINDOW LIMIT
     *   REACHED" e bip de negative.
     * - Caso contrário → constrói a nova window, posiciona sem sobreposição
     *   e abre.
     */
    public void openMenu(SystemMenu menu, LocalPlayer player) {
        if (!canUseSystem(player)) return;
        ensureSystemActive(player, false);
        if (menu == SystemMenu.RESET_LAYOUT) {
            resetCurrentLayout(player);
            return;
        }
        openMenuInternal(menu, player, false);
    }

    private void openMenuInternal(SystemMenu menu, LocalPlayer player, boolean debugDirect) {
        if (menu == null || player == null) return;

        // Anti-duplicate only for normal top-level categories. Debug may open
        // several windows of the same category.
        if (!debugDirect && windowMenus.containsValue(menu)) {
            return; // já está aberto
        }

        // The limit is checked before a pending window is built. addWindow checks it again for
        // other callers.
        if (openWindows.size() >= MAX_OPEN_WINDOWS) {
            toast.show("WINDOW LIMIT REACHED", "5/5 windows open");
            SLRGuiSounds.negative();
            return;
        }

        // SHOP, CRAFT e TRAINING abrem primeiro uma janela pendente; o
        // conteúdo real vem do servidor depois.
        SystemWindow window;
        if (!debugDirect && menu == SystemMenu.SHOP) {
            window = PendingWindow.forStatus("SHOP", "Opening the SLR shop...");
        } else if (!debugDirect && menu == SystemMenu.CRAFT) {
            window = PendingWindow.forStatus("SYSTEM CRAFTING", "Opening the SLR crafting container...");
        } else if (!debugDirect && menu == SystemMenu.TRAINING) {
            window = PendingWindow.forStatus("TRAINING", "Opening the SLR training system...");
        } else {
            window = createTopLevelWindow(menu, player);
        }

        if (!addWindow(window, menu, player)) return;

        // Pede ao servidor o container real de SHOP, CRAFT ou TRAINING para a
        // janela pendente.
        if (!debugDirect) {
            if (menu == SystemMenu.SHOP) {
                SLRContainerBridge.openStore(window, player);
            } else if (menu == SystemMenu.CRAFT) {
                SLRContainerBridge.openCraft(window, player);
            } else if (menu == SystemMenu.TRAINING) {
                SLRContainerBridge.openTraining(window, player);
            }
        }
    }

    private SystemWindow createTopLevelWindow(SystemMenu menu, LocalPlayer player) {
        return switch (menu) {
            case STATUS         -> new StatusWindow();
            case INVENTORY      -> new InventoryWindow();
            case EQUIPMENT      -> new EquipmentWindow();
            case SKILLS         -> new SkillsWindow(player);
            case QUESTS         -> new QuestsWindow(player);
            case SHOP           -> new ShopRootWindow();
            case CRAFT          -> new CraftWindow();
            case TRAINING       -> new TrainingWindow();
            case PARTY          -> new PartyWindow();
            case TITLES         -> new TitlesWindow();
            case REWARDS        -> new RewardsWindow();
            case SETTINGS       -> new SettingsWindow();
            // A null window makes addWindow return false without opening anything.
            case RESET_LAYOUT   -> null;
        };
    }

    /**
     * Anexa uma window pré-construída ao painel, registra o menu e propaga
     * o ciclo de vida (onOpen). Posiciona sem sobreposição.
     *
     * @return {@code true} quando a janela foi realmente inserida; {@code false}
     *         se faltar janela/jogador, o limite de janelas já estava atingido
     *         ou não há espaço livre no HUD.
     */
    private boolean addWindow(SystemWindow window, SystemMenu menu, LocalPlayer player) {
        if (window == null || player == null) return false;
        if (openWindows.size() >= MAX_OPEN_WINDOWS) {
            toast.show("WINDOW LIMIT REACHED", "5/5 windows open");
            SLRGuiSounds.negative();
            return false;
        }
        // The new window is placed against the windows already open. It is added to the list only
        // after it fits.
        if (!windowLayout.placeNew(window, menu, openWindows, windowMenus, preferences, anchor, player)) {
            toast.show("NO FREE HUD SPACE", "Move, unlock or shrink a System window first.");
            SLRGuiSounds.negative();
            return false;
        }
        window.onOpen(player);
        openWindows.add(window);
        if (menu != null) windowMenus.put(window, menu);
        // The open time starts the opening animation.
        windowOpenTimes.put(window, System.nanoTime());
        SLRGuiSounds.menuOpen();
        return true;
    }

    /**
     * Comando de debug: abre uma janela pelo id, sem exigir o gate de Player
     * e sem a checagem anti-duplicata.
     *
     * @return {@code true} quando o id é conhecido e a janela foi aberta.
     */
    public boolean openDebugWindow(String id, LocalPlayer player) {
        if (id == null || player == null) return false;
        ensureSystemActive(player, true);
        if (openWindows.size() >= MAX_OPEN_WINDOWS) {
            toast.show("WINDOW LIMIT REACHED", "5/5 windows open");
            SLRGuiSounds.negative();
            return false;
        }
        // Ids are trimmed, lower-cased and stripped of "_" and "-". For example, " Skill_List "
        // becomes "skilllist".
        String key = id.trim().toLowerCase(java.util.Locale.ROOT)
                .replace("_", "")
                .replace("-", "");
        if ("dkc".equals(key)) {
            SystemWindow pending = PendingWindow.forStatus("DEMON KING'S CASTLE", "Loading live tower data...");
            // The bridge request is sent only if the pending window was actually added.
            if (!addWindow(pending, SystemMenu.QUESTS, player)) return false;
            SLRContainerBridge.openDkcPathDebug(pending, player);
            return true;
        }

        SystemWindow window;
        SystemMenu menu;
        switch (key) {
            case "status" -> { window = new StatusWindow(); menu = SystemMenu.STATUS; }
            case "inventory" -> { window = new InventoryWindow(); menu = SystemMenu.INVENTORY; }
            case "equipment" -> { window = new EquipmentWindow(); menu = SystemMenu.EQUIPMENT; }
            case "skills" -> { window = new SkillsWindow(player); menu = SystemMenu.SKILLS; }
            case "skilllist" -> { window = new SkillListWindow(1); menu = SystemMenu.SKILLS; }
            case "quests" -> { window = new QuestsWindow(player); menu = SystemMenu.QUESTS; }
            case "dailyquest" -> { window = new DailyQuestWindow(); menu = SystemMenu.QUESTS; }
            case "jobchange" -> { window = new JobChangeWindow(); menu = SystemMenu.QUESTS; }
            case "vessel" -> {
                int points = JobChangeQuestManager.advancementPoints(player);
                int required = JobChangeQuestManager.requiredPoints(player);
                window = new VesselSelectionWindow(points, required, 1, new int[0], true);
                menu = SystemMenu.QUESTS;
            }
            case "shop" -> { window = new ShopRootWindow(); menu = SystemMenu.SHOP; }
            case "weaponshop" -> { window = new WeaponShopWindow(); menu = SystemMenu.SHOP; }
            case "foodshop" -> { window = new FoodShopWindow(); menu = SystemMenu.SHOP; }
            case "potionshop" -> { window = new PotionShopWindow(); menu = SystemMenu.SHOP; }
            case "craft" -> { window = new CraftWindow(); menu = SystemMenu.CRAFT; }
            case "training" -> { window = new TrainingWindow(); menu = SystemMenu.TRAINING; }
            case "party" -> { window = new PartyWindow(); menu = SystemMenu.PARTY; }
            case "titles" -> { window = new TitlesWindow(); menu = SystemMenu.TITLES; }
            case "settings" -> { window = new SettingsWindow(); menu = SystemMenu.SETTINGS; }
            case "rewards" -> { window = new RewardsWindow(); menu = SystemMenu.REWARDS; }
            default -> { return false; }
        }
        return addWindow(window, menu, player);
    }

    private void removeWindowForExistingStatus(SystemWindow window) {
        LocalPlayer player = Minecraft.getInstance().player;
        SystemMenu oldMenu = windowMenus.get(window);
        if (player != null) window.onClose(player);
        clearWindowHover(window);
        openWindows.remove(window);
        windowMenus.remove(window);
        windowOpenTimes.remove(window);
        dragController.remove(window);
        // Preferences are keyed by menu, and the surviving STATUS window shares the STATUS key, so
        // its temporary state is kept.
        if (oldMenu != SystemMenu.STATUS) preferences.forgetTemporaryState(oldMenu);
        if (hoveredElement != null && window.getElements().contains(hoveredElement)) hoveredElement = null;
    }

    /**
     * Substitui conteúdo de uma janela preservando slot (pitch/yaw).
     * <p>
     * ANTI-DUPLICATA: Se a window nova é uma {@link StatusWindow} e já existe
     * OUTRA instância STATUS aberta, a window OLD é removida e toca o som de
     * "select" como feedback.
     */
    public void replaceWindow(SystemWindow oldWindow, SystemWindow newWindow, SystemMenu menu) {
        if (oldWindow == null || newWindow == null) return;
        int index = openWindows.indexOf(oldWindow);
        if (index < 0) return;

        // ANTI-DUPLICATA: STATUS já aberta → remove a OLD.
        if (newWindow instanceof StatusWindow) {
            for (SystemWindow w : openWindows) {
                if (w != oldWindow && w instanceof StatusWindow) {
                    removeWindowForExistingStatus(oldWindow);
                    SLRGuiSounds.select(); // feedback de "já aberta"
                    return;
                }
            }
        }

        LocalPlayer player = Minecraft.getInstance().player;
        SystemMenu oldMenu = windowMenus.get(oldWindow);
        // The slot is read before onClose, so the replacement keeps the old yaw and pitch.
        float yaw = oldWindow.getYawOffset();
        float pitch = oldWindow.getPitchOffset();

        if (player != null) oldWindow.onClose(player);
        clearWindowHover(oldWindow);
        windowMenus.remove(oldWindow);
        windowOpenTimes.remove(oldWindow);

        // Quando o menu muda e o novo tem posição salva, usa essa posição;
        // senão mantém o slot da janela antiga.
        if (menu != null && menu != oldMenu && preferences.hasPosition(menu)) {
            newWindow.setSphericalOffset(preferences.getYaw(menu), preferences.getPitch(menu));
        } else {
            newWindow.setSphericalOffset(yaw, pitch);
        }
        if (player != null) newWindow.onOpen(player);
        // The new window takes the old index, so paint order and the window count stay the same.
        openWindows.set(index, newWindow);
        if (menu != null) windowMenus.put(newWindow, menu);

        // Resolve a sobreposição; se ainda sobrepor, refaz o layout inteiro.
        windowLayout.resolveOverlap(newWindow, menu, openWindows, windowMenus, preferences);
        if (windowLayout.overlaps(newWindow, menu, openWindows, windowMenus, preferences) && player != null) {
            windowLayout.relayoutAll(openWindows, windowMenus, preferences, anchor, player);
        }
        // The opening animation restarts for the replacement.
        windowOpenTimes.put(newWindow, System.nanoTime());
        hoveredElement = null;
        // Any drag in progress carries over to the new window.
        dragController.transfer(oldWindow, newWindow);
        SLRGuiSounds.menuOpen();
    }

    /** X/Y da animação de abertura. Não toca em layout/colisão nem em yaw/pitch. */
    private Vector2f getWindowOpeningScaleXY(SystemWindow window) {
        // Com as animações de abertura desligadas, retornamos um fator neutro
        // e limpamos o timer para a janela aparecer inteira imediatamente.
        if (!SLSVisualConfig.isOpeningAnimationsEnabled()) {
            // Clearing the timer means windows opened while animations were off do not animate if
            // animations are turned back on.
            windowOpenTimes.remove(window);
            return new Vector2f(1.0F, 1.0F);
        }

        Long startedAt = windowOpenTimes.get(window);
        if (startedAt == null) return new Vector2f(1.0F, 1.0F);

        long elapsedNs = System.nanoTime() - startedAt;
        // Once 105 ms have passed, the timer is dropped and the window draws at full scale.
        if (elapsedNs >= WINDOW_OPEN_ANIMATION_NS) {
            windowOpenTimes.remove(window);
            return new Vector2f(1.0F, 1.0F);
        }

        // 1) Flash rápido: anuncia que o painel abriu.
        if (elapsedNs < WINDOW_FLASH_DURATION_NS) {
            // For example, at 7.5 ms t = 0.5, eased = 0.875, and X = 0.025 + 0.875 × 0.075 ≈
            // 0.091.
            float t = elapsedNs / (float) WINDOW_FLASH_DURATION_NS;
            float eased = easeOutCubic(t);
            return new Vector2f(
                    Mth.lerp(eased, WINDOW_START_SCALE_X, WINDOW_FLASH_END_SCALE_X),
                    Mth.lerp(eased, WINDOW_START_SCALE_Y, WINDOW_LINE_SCALE_Y));
        }

        // 2) Depois do flash, a linha expande no eixo horizontal.
        long afterFlashNs = elapsedNs - WINDOW_FLASH_DURATION_NS;
        // This phase covers 15 to 50 ms after opening. X grows from 0.10 to 1 while Y stays at the
        // line height.
        if (afterFlashNs < WINDOW_WIDTH_DURATION_NS) {
            float t = afterFlashNs / (float) WINDOW_WIDTH_DURATION_NS;
            float eased = easeOutCubic(t);
            return new Vector2f(
                    Mth.lerp(eased, WINDOW_FLASH_END_SCALE_X, 1.0F),
                    WINDOW_LINE_SCALE_Y);
        }

        // 3) Enquanto mantém largura cheia, o eixo vertical expande até o fim.
        long afterWidthNs = afterFlashNs - WINDOW_WIDTH_DURATION_NS;
        // This phase covers 50 to 105 ms. Y grows from 0.055 to 1 at full width.
        float t = afterWidthNs / (float) WINDOW_HEIGHT_DURATION_NS;
        float eased = easeOutCubic(t);
        return new Vector2f(1.0F, Mth.lerp(eased, WINDOW_LINE_SCALE_Y, 1.0F));
    }

    /** Easing cúbico de saída, com t limitado a [0, 1]. */
    private static float easeOutCubic(float t) {
        t = Mth.clamp(t, 0.0F, 1.0F);
        float inv = 1.0F - t;
        // For example, t = 0.5 gives 1 − 0.5³ = 0.875.
        return 1.0F - inv * inv * inv;
    }

    private boolean hasAnyWindowOverlap() {
        for (SystemWindow window : openWindows) {
            SystemMenu menu = windowMenus.get(window);
            if (windowLayout.overlaps(window, menu, openWindows, windowMenus, preferences)) return true;
        }
        return false;
    }

    private void clearWindowHover(SystemWindow window) {
        for (UIElement e : window.getElements()) e.setHovered(false);
    }

    private void clearAllHoverStates() {
        for (SystemWindow window : openWindows) clearWindowHover(window);
    }
}

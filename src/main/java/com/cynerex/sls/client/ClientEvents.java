/*
 * Feeds client-side NeoForge events into the SLS HUD: ModBus registers the key mappings, and
 * GameBus handles per-tick key input, mouse scroll, right clicks, screen opening, logout and world
 * rendering. GameBus keeps static state shared by these handlers: the radial key's held state from
 * the previous tick, whether a profile scroll happened during the current hold, and the window
 * being dragged. The dragging flag is set only on a successful drag start and cleared only in
 * stopDragging, which every reset path calls. Rendering works at two stages: AFTER_PARTICLES
 * either draws the HUD at once or captures a frame, and AFTER_LEVEL passes that captured frame to
 * ShaderSafeHudRenderer.
 */
package com.cynerex.sls.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;
import com.cynerex.sls.SLS;
import com.cynerex.sls.client.hud.SLRContainerBridge;
import com.cynerex.sls.client.hud.SLRPanelBridge;
import com.cynerex.sls.client.hud.ShaderSafeHudRenderer;
import com.cynerex.sls.client.hud.SystemHudManager;
import com.cynerex.sls.client.hud.SystemWindow;
import com.cynerex.sls.client.hud.wheel.RadialMenu;
import com.cynerex.sls.client.hud.wheel.SystemMenu;
import com.cynerex.sls.inventory.SystemInventoryClientCache;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

/**
 * Holds the two nested subscriber classes; the private constructor keeps it from being
 * instantiated.
 */
public final class ClientEvents {
    private static final Logger LOGGER = LogUtils.getLogger();

    private ClientEvents() {
    }

    /**
     * Key mapping registration is a mod-bus event, so this subscriber sits on the MOD bus, and on
     * the client dist only.
     */
    @EventBusSubscriber(modid = SLS.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModBus {
        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            KeyBindings.register(event);
        }
    }

    /**
     * Subscribes on the default game event bus, client dist only; all its state is static and
     * shared across the handlers below.
     */
    @EventBusSubscriber(modid = SLS.MODID, value = Dist.CLIENT)
    public static final class GameBus {
        /**
         * Radial key state at the end of the last tick; comparing it with the current state gives
         * the press edge and the release edge.
         */
        private static boolean radialWasDown;
        /**
         * Set when a scroll cycled the HUD profile during the current radial hold; on release it
         * makes the handler finish the profile gesture instead of picking a wheel segment.
         */
        private static boolean radialProfileScrolled;
        /**
         * Set together with dragTarget when beginWindowDrag succeeds; both are cleared together in
         * stopDragging.
         */
        private static boolean dragging;
        private static SystemWindow dragTarget;

        @SubscribeEvent
        public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
            DebugCommands.register(event.getDispatcher());
        }

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            // Runs before the player null check so the tutorial manager can reset its own counters
            // while no world is loaded.
            SLSTutorialManager.tick(mc);
            LocalPlayer player = mc.player;
            SystemHudManager hud = SystemHudManager.get();

            // No local player: all input state is dropped here so nothing carries over into the
            // next world or session.
            if (player == null) {
                hud.releaseWheelAnchor();
                radialWasDown = false;
                radialProfileScrolled = false;
                stopDragging();
                PlayerAccessController.reset();
                return;
            }

            RadialMenu wheel = RadialMenu.get();
            // These two run on every in-world tick, including ticks where a GUI screen is open.
            PlayerAccessController.tick(player);
            SLRPanelBridge.tick(player);

            // While a GUI screen is open the wheel and any drag are cancelled. radialWasDown keeps
            // following the key, so a key still held when the screen closes is not seen as a new
            // press edge.
            if (mc.screen != null) {
                wheel.close();
                hud.releaseWheelAnchor();
                stopDragging();
                radialWasDown = KeyBindings.RADIAL_MENU.isDown();
                return;
            }

            // Single-tap keys: consumeClick() fires once per press.
            while (KeyBindings.CLOSE_SYSTEM.consumeClick()) {
                if (hud.isOpen()) {
                    hud.close();
                    stopDragging();
                }
            }
            // Every queued click is drained, so two presses landing in one tick toggle free view
            // twice and leave it as it was.
            while (KeyBindings.TOGGLE_FREE_VIEW.consumeClick()) {
                hud.toggleFreeView(player);
            }
            while (KeyBindings.TOGGLE_MENU_VISIBILITY.consumeClick()) {
                hud.toggleWindowsVisibility();
                // Hiding the windows also ends a drag, because the dragged window is no longer
                // shown.
                if (!hud.areWindowsVisible()) {
                    stopDragging();
                }
            }

            // Radial menu: press-and-hold. consumeClick() also catches taps that
            // were released before this tick saw the key held.
            boolean radialDown = KeyBindings.RADIAL_MENU.isDown();
            boolean radialPressed = false;
            while (KeyBindings.RADIAL_MENU.consumeClick()) {
                radialPressed = true;
            }
            // A new press always cancels a drag and clears the scroll flag. The wheel opens only
            // when canUseSystem allows it, and the HUD is opened first if it is closed; without
            // access the wheel is closed instead.
            if (radialPressed || (radialDown && !radialWasDown)) {
                stopDragging();
                radialProfileScrolled = false;
                if (hud.canUseSystem(player)) {
                    if (!hud.isOpen()) {
                        hud.open(player);
                    }
                    hud.openWheelAnchor(player);
                    wheel.open();
                } else {
                    wheel.close();
                }
            }

            // While the key is held, wheel hover follows the camera's pitch and yaw through
            // directionFromRotation, not the player's view vector.
            if (radialDown && wheel.isOpen()) {
                float partialTick = interactionPartialTick(mc);
                Camera camera = mc.gameRenderer.getMainCamera();
                Vec3 cameraPos = camera.getPosition();
                Vec3 lookVec = Vec3.directionFromRotation(camera.getXRot(), camera.getYRot());
                hud.updateWheelHover(cameraPos, lookVec, player, partialTick);
            }

            // Release edge: the key was down last tick and is up now. A profile scroll during the
            // hold takes priority over a wheel pick. Otherwise the centre closes all windows, a
            // segment opens its menu, and a release with nothing selected closes the HUD only when
            // no window is open.
            if (!radialDown && radialWasDown) {
                if (radialProfileScrolled) {
                    wheel.close();
                    hud.finishProfileSwitchGesture();
                } else if (wheel.isOpen()) {
                    // The centre state is read into a local before confirmSelection runs, so the
                    // choice below uses the state at the moment of release.
                    boolean closeAllSelected = wheel.isCenterSelected();
                    SystemMenu selected = wheel.confirmSelection();
                    if (closeAllSelected) {
                        hud.closeAllWindows();
                    } else if (selected != null) {
                        hud.openMenu(selected, player);
                    } else if (!hud.hasOpenWindows()) {
                        hud.close();
                    }
                }
                // The wheel anchor is released on every release edge, whichever branch ran.
                hud.releaseWheelAnchor();
                radialProfileScrolled = false;
            }
            // Stored after both edge checks so the next tick compares against this tick's key
            // state.
            radialWasDown = radialDown;

            // Ends a drag that has lost its purpose because the HUD closed or the target is gone.
            if (dragging && (!hud.isOpen() || dragTarget == null)) {
                stopDragging();
            }

            // Pointer hover is refreshed only when the wheel is closed and no window is being
            // dragged; it uses the player's interpolated view vector.
            if (hud.isOpen() && !wheel.isOpen() && !dragging) {
                float partialTick = interactionPartialTick(mc);
                Vec3 cameraPos = mc.gameRenderer.getMainCamera().getPosition();
                Vec3 lookVec = player.getViewVector(partialTick);
                hud.updateHover(cameraPos, lookVec, player, partialTick);
            }
        }

        @SubscribeEvent
        public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
            Minecraft mc = Minecraft.getInstance();
            LocalPlayer player = mc.player;
            if (player == null || mc.screen != null) {
                return;
            }

            SystemHudManager hud = SystemHudManager.get();
            // Scroll while holding the radial key cycles the HUD profile: a negative delta
            // (scrolling down) gives +1 and a positive one gives -1. The wheel closes and the flag
            // is set so that the key's release finishes the profile gesture. The event is
            // cancelled so the vanilla handler does not also process the scroll.
            if (KeyBindings.RADIAL_MENU.isDown() && hud.canUseSystem(player) && event.getScrollDeltaY() != 0.0D) {
                int direction = event.getScrollDeltaY() < 0.0D ? 1 : -1;
                hud.cycleHudProfile(direction, player);
                RadialMenu.get().close();
                radialProfileScrolled = true;
                event.setCanceled(true);
                return;
            }

            // Any other scroll acts only on visible windows while the wheel is closed.
            if (!hud.isOpen() || !hud.areWindowsVisible() || RadialMenu.get().isOpen()) {
                return;
            }

            float partialTick = interactionPartialTick(mc);
            Vec3 cameraPos = mc.gameRenderer.getMainCamera().getPosition();
            Vec3 lookVec = player.getViewVector(partialTick);
            // Ctrl+scroll adjusts the scale of the window at the crosshair, and a plain scroll
            // scrolls it. Each cancels the event only when the HUD reports it handled the scroll;
            // otherwise vanilla scrolling goes ahead.
            if (Screen.hasControlDown()) {
                if (hud.adjustScaleAtCrosshair(cameraPos, lookVec, player, partialTick, event.getScrollDeltaY())) {
                    event.setCanceled(true);
                }
                return;
            }

            if (hud.scrollAtCrosshair(cameraPos, lookVec, player, partialTick, event.getScrollDeltaY())) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onMouseButton(InputEvent.MouseButton.Pre event) {
            // Only the right mouse button is handled; every other button passes through untouched.
            if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                return;
            }

            Minecraft mc = Minecraft.getInstance();
            LocalPlayer player = mc.player;
            if (player == null) {
                stopDragging();
                return;
            }

            SystemHudManager hud = SystemHudManager.get();
            boolean pressed = event.getAction() == GLFW.GLFW_PRESS;

            // Opening a GUI screen cancels both the drag and the wheel, whatever the action.
            if (mc.screen != null) {
                stopDragging();
                RadialMenu.get().close();
                return;
            }

            // Releasing the right button ends a drag and is consumed as well, so the world never
            // sees the release of a drag that began with a cancelled press.
            if (!pressed && dragging) {
                stopDragging();
                event.setCanceled(true);
                return;
            }

            if (!hud.isOpen()) {
                return;
            }

            // Shift+right press starts a drag on the window under the crosshair, passing the
            // player's current yaw and pitch. The click is consumed whenever a window is hit, even
            // when beginWindowDrag refuses, so it does not reach the world.
            if (pressed && Screen.hasShiftDown() && !RadialMenu.get().isOpen()) {
                float partialTick = interactionPartialTick(mc);
                Vec3 cameraPos = mc.gameRenderer.getMainCamera().getPosition();
                Vec3 lookVec = player.getViewVector(partialTick);
                SystemWindow target = hud.findWindowUnderCrosshair(cameraPos, lookVec, player, partialTick);
                if (target != null) {
                    if (hud.beginWindowDrag(target, player, player.getViewYRot(partialTick), player.getViewXRot(partialTick))) {
                        dragging = true;
                        dragTarget = target;
                    }
                    event.setCanceled(true);
                }
                return;
            }

            // Hover is refreshed right before interact so the click acts on what the crosshair
            // points at now rather than at the last tick. The event is cancelled only if interact
            // handled it.
            if (pressed && !RadialMenu.get().isOpen() && !dragging) {
                float partialTick = interactionPartialTick(mc);
                Vec3 cameraPos = mc.gameRenderer.getMainCamera().getPosition();
                Vec3 lookVec = player.getViewVector(partialTick);
                hud.updateHover(cameraPos, lookVec, player, partialTick);
                if (hud.interact(player)) {
                    event.setCanceled(true);
                }
            }
        }

        @SubscribeEvent
        public static void onScreenOpening(ScreenEvent.Opening event) {
            // The SLR panel bridge gets the first chance to handle the screen;
            // otherwise the container bridge may handle it.
            if (SLRPanelBridge.onScreenOpening(event)) {
                return;
            }
            SLRContainerBridge.onScreenOpening(event);
        }

        @SubscribeEvent
        public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
            radialWasDown = false;
            radialProfileScrolled = false;
            stopDragging();
            PlayerAccessController.reset();
            SLRPanelBridge.reset();
            SLRContainerBridge.reset();
            SystemInventoryClientCache.clear();
            ShaderSafeHudRenderer.clearPendingFrame();
            SystemHudManager.get().close();
        }

        @SubscribeEvent
        public static void onRenderLevelStage(RenderLevelStageEvent event) {
            // AFTER_LEVEL only replays the frame captured earlier; all other work happens at
            // AFTER_PARTICLES.
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) {
                ShaderSafeHudRenderer.renderPendingFrame(event);
                return;
            }

            if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
                return;
            }

            Minecraft mc = Minecraft.getInstance();
            LocalPlayer player = mc.player;
            if (player == null) {
                // The pending frame is cleared on every path that draws nothing, so AFTER_LEVEL
                // never gets a capture from an earlier frame.
                ShaderSafeHudRenderer.clearPendingFrame();
                return;
            }

            SystemHudManager hud = SystemHudManager.get();
            if (!hud.shouldRender()) {
                ShaderSafeHudRenderer.clearPendingFrame();
                return;
            }

            PoseStack poseStack = event.getPoseStack();
            Vec3 cameraPos = event.getCamera().getPosition();
            float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
            boolean screenOpen = mc.screen != null;
            if (screenOpen) {
                stopDragging();
                RadialMenu.get().close();
            }

            // A dragged window is moved to the player's current view on every rendered frame,
            // using the render partial tick.
            if (!screenOpen && dragging && dragTarget != null && hud.areWindowsVisible()) {
                hud.moveWindowToView(dragTarget, player, player.getViewYRot(partialTick), player.getViewXRot(partialTick));
            }

            // Hover is also refreshed per frame with the render partial tick: camera rotation
            // while the wheel is open, the player view vector otherwise.
            if (!screenOpen) {
                if (RadialMenu.get().isOpen()) {
                    Vec3 radialLookVec = Vec3.directionFromRotation(event.getCamera().getXRot(), event.getCamera().getYRot());
                    hud.updateWheelHover(cameraPos, radialLookVec, player, partialTick);
                } else if (!dragging && hud.areWindowsVisible()) {
                    Vec3 lookVec = player.getViewVector(partialTick);
                    hud.updateHover(cameraPos, lookVec, player, partialTick);
                }
            }

            // The push and pop bracket the view-bobbing reversal; finally keeps the pose stack
            // balanced even if rendering throws.
            poseStack.pushPose();
            undoVanillaViewBobbing(poseStack, mc, player, partialTick);
            try {
                // The shader-safe path only captures the frame for AFTER_LEVEL. The direct path
                // clears any old capture, renders now, and calls endBatch so the buffered HUD
                // geometry is drawn at this stage.
                if (ShaderSafeHudRenderer.shouldUseShaderSafePath()) {
                    ShaderSafeHudRenderer.captureFrame(poseStack, cameraPos, player, partialTick);
                } else {
                    ShaderSafeHudRenderer.clearPendingFrame();
                    hud.render(poseStack, cameraPos, player, partialTick);
                    mc.renderBuffers().bufferSource().endBatch();
                }
            } finally {
                poseStack.popPose();
            }
        }

        /**
         * Applies the inverse of the bobbing transform: translate(tx, ty), then rotate Z, then
         * rotate X, undone in reverse order with negated values. For example, with bob 0.1 and
         * phase -0.5 (sin 1, cos 0) this gives tx 0.05, ty 0, Z 0.3 degrees and X about 0.099
         * degrees. It does nothing when the View Bobbing option is off.
         */
        private static void undoVanillaViewBobbing(PoseStack poseStack, Minecraft mc, LocalPlayer player, float partialTick) {
            if (player == null || !mc.options.bobView().get()) {
                return;
            }

            float walkDelta = player.walkDist - player.walkDistO;
            float phase = -(player.walkDist + walkDelta * partialTick);
            float bob = Mth.lerp(partialTick, player.oBob, player.bob);
            float sin = Mth.sin(phase * (float) Math.PI);
            float cos = Mth.cos(phase * (float) Math.PI);
            float translateX = sin * bob * 0.5F;
            float translateY = -Math.abs(cos * bob);
            float rotateZ = sin * bob * 3.0F;
            float rotateX = Math.abs(Mth.cos(phase * (float) Math.PI - 0.2F) * bob) * 5.0F;

            poseStack.mulPose(Axis.XP.rotationDegrees(-rotateX));
            poseStack.mulPose(Axis.ZP.rotationDegrees(-rotateZ));
            poseStack.translate(-translateX, -translateY, 0.0F);
        }

        /**
         * Partial tick taken from the client timer, for tick and input handlers that have no
         * render event to supply one.
         */
        private static float interactionPartialTick(Minecraft mc) {
            return mc.getTimer().getGameTimeDeltaPartialTick(false);
        }

        /**
         * Safe to call repeatedly: without a target it only resets the flags, so every reset path
         * can call it without checking first.
         */
        private static void stopDragging() {
            if (dragTarget != null) {
                SystemHudManager.get().endWindowDrag(dragTarget);
            }
            dragging = false;
            dragTarget = null;
        }
    }
}

package com.cynerex.sls.client.hud;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

/**
 * Tracks the one window being dragged. The window keeps the yaw/pitch offset it had from the view
 * when the drag began, so it moves with the view instead of snapping its centre to the crosshair.
 */
final class WindowDragController {
    private SystemWindow dragged;
    private float grabYaw;
    private float grabPitch;

    boolean begin(SystemWindow window, LocalPlayer player, float viewYaw, float viewPitch, HudAnchor anchor) {
        float[] view = anchor.getOffsetsForView(player, viewYaw, viewPitch);
        this.dragged = window;
        this.grabYaw = Mth.wrapDegrees(window.getYawOffset() - view[0]);
        this.grabPitch = window.getPitchOffset() - view[1];
        return true;
    }

    /**
     * Only the window being dragged moves; any other window is left alone.
     */
    void update(SystemWindow window, LocalPlayer player, float viewYaw, float viewPitch, HudAnchor anchor) {
        if (window == null || window != this.dragged) {
            return;
        }
        float[] view = anchor.getOffsetsForView(player, viewYaw, viewPitch);
        window.setSphericalOffset(Mth.wrapDegrees(view[0] + this.grabYaw), view[1] + this.grabPitch);
    }

    /**
     * Returns whether this window was being dragged, and forgets that drag.
     */
    boolean end(SystemWindow window) {
        boolean wasDragged = window != null && window == this.dragged;
        if (wasDragged) {
            this.dragged = null;
        }
        return wasDragged;
    }

    void remove(SystemWindow window) {
        if (window == this.dragged) {
            this.dragged = null;
        }
    }

    void clear() {
        this.dragged = null;
    }

    /**
     * A replacement window takes over the drag, with the same grab offset.
     */
    void transfer(SystemWindow oldWindow, SystemWindow newWindow) {
        if (oldWindow != null && oldWindow == this.dragged) {
            this.dragged = newWindow;
        }
    }
}

/*
 * Places world-space HUD panels at a fixed distance around the player using angles instead of
 * screen coordinates. The base direction is either a locked yaw (free view) or the live view yaw
 * plus a stored offset (follow mode), and base pitch is always zero. Window offsets are turned
 * into world yaw/pitch through a forward/right/up basis, and getOffsetsFromBase maps in the other
 * direction. Each push method pushes a PoseStack pose that must be matched by popPanelTransform.
 * View pushes, and window pushes outside first person, share one smoothing state for the
 * eye-to-camera offset.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Smooth yaw + pitch anchoring for HUD windows.
 */
public class HudAnchor {
    /**
     * Radius in world units from the eye (or the camera in first person) at which windows sit; it
     * is also the plane distance for legacy planar offsets, and the wheel uses 0.74 of it (about
     * 0.99).
     */
    static final float WINDOW_DISTANCE = 1.34F;
    private static final float MAX_PITCH = 85.0F;
    /**
     * Window offsets are clamped to ±150° yaw and ±46° pitch both when they are resolved into
     * world angles and when they are derived back from them.
     */
    static final float MAX_WINDOW_X_OFFSET = 150.0F;
    static final float MAX_WINDOW_Y_OFFSET = 46.0F;
    private static final float LEGACY_PLANAR_OFFSET_UNIT = 0.016F;

    private boolean active;
    private boolean freeViewMode;
    /**
     * Base yaw while in free view; follow mode instead uses the live view yaw plus
     * followYawOffset.
     */
    private float lockedYaw;
    private float lockedPitch;
    private float followYawOffset;
    /**
     * The layout fields are snapshots taken in activate and are read only by
     * bodyPlacementToCurrentOffsets.
     */
    private float layoutBodyYaw;
    private float layoutReferenceYaw;
    private float layoutReferencePitch;
    private float wheelLockedYaw;
    private float wheelLockedPitch;
    private boolean wheelAnchorCaptured;
    /**
     * Last smoothed eye-to-camera vector; null makes the next stabilizer call start from the raw
     * offset.
     */
    private Vec3 stabilizedEyeCameraOffset;
    private long lastStabilizerUpdateNanos;

    /**
     * Starts in free view with the base locked at the player's current yaw, records the layout
     * reference at that same moment, and clears the stabilizer so the first frame uses the raw
     * offset.
     */
    public void activate(LocalPlayer player) {
        this.lockedYaw = player.getYRot();
        this.lockedPitch = Mth.clamp(player.getXRot(), -MAX_PITCH, MAX_PITCH);
        this.followYawOffset = 0.0F;
        this.layoutReferenceYaw = this.lockedYaw;
        this.layoutReferencePitch = 0.0F;
        this.layoutBodyYaw = player.yBodyRot;
        this.freeViewMode = true;
        this.stabilizedEyeCameraOffset = null;
        this.lastStabilizerUpdateNanos = 0L;
        this.active = true;
    }

    /**
     * Locked yaw and follow offset are kept, so a later activate overwrites them rather than
     * relying on this reset.
     */
    public void deactivate() {
        this.active = false;
        this.freeViewMode = false;
        this.wheelAnchorCaptured = false;
        this.stabilizedEyeCameraOffset = null;
        this.lastStabilizerUpdateNanos = 0L;
    }

    public boolean isActive() {
        return this.active;
    }

    public void toggleFreeView(LocalPlayer player) {
        this.setFreeViewMode(!this.freeViewMode, player);
    }

    public boolean isFreeViewMode() {
        return this.freeViewMode;
    }

    /**
     * Converts between the two representations so the base yaw does not jump: with lockedYaw 30
     * and view yaw 90, leaving free view stores offset -60, and getBaseYaw then returns 90 + -60 =
     * 30.
     */
    public void setFreeViewMode(boolean freeViewMode, LocalPlayer player) {
        if (this.freeViewMode == freeViewMode) {
            return;
        }
        // Without a player the mode flips with no conversion, so the base yaw can jump on the next
        // follow-mode frame.
        if (player == null) {
            this.freeViewMode = freeViewMode;
            return;
        }

        float currentViewYaw = player.getViewYRot(1.0F);
        if (freeViewMode) {
            this.lockedYaw = Mth.wrapDegrees(currentViewYaw + this.followYawOffset);
        } else {
            this.followYawOffset = Mth.wrapDegrees(this.lockedYaw - currentViewYaw);
        }
        this.freeViewMode = freeViewMode;
    }

    public float getLockedYaw() {
        return lockedYaw;
    }

    public float getBaseYaw(LocalPlayer player) {
        return this.getBaseYaw(player, 1.0F);
    }

    public float getBaseYaw(LocalPlayer player, float partialTick) {
        if (this.freeViewMode || player == null) {
            return this.lockedYaw;
        }
        return Mth.wrapDegrees(player.getViewYRot(partialTick) + this.followYawOffset);
    }

    public float getBasePitch(LocalPlayer player) {
        return this.getBasePitch(player, 1.0F);
    }

    /**
     * Pitch is ignored on purpose here: windows stay arranged around the horizontal plane and only
     * yaw follows the view.
     */
    public float getBasePitch(LocalPlayer player, float partialTick) {
        return 0.0F;
    }

    public float[] getOffsetsForView(LocalPlayer player, float viewYawDeg, float viewPitchDeg) {
        return this.getOffsetsFromBase(
            this.getBaseYaw(player),
            this.getBasePitch(player),
            viewYawDeg,
            Mth.clamp(viewPitchDeg, -MAX_PITCH, MAX_PITCH)
        );
    }

    /**
     * Applies a body-locked layout placement using the last recorded body yaw and converts
     * the resulting direction into the current free-view offsets.
     */
    public float[] bodyPlacementToCurrentOffsets(LocalPlayer player, float bodyYawOffsetDeg, float bodyPitchOffsetDeg) {
        // The player is not read; the body direction at zero pitch is offset, then expressed
        // against the activation yaw and zero pitch. Example: body yaw 10, reference yaw 40, zero
        // offsets give world yaw 10 and a returned yaw offset of +30.
        float[] worldAngles = this.resolveWindowAngles(this.layoutBodyYaw, 0.0F, bodyYawOffsetDeg, bodyPitchOffsetDeg);
        return this.getOffsetsFromBase(this.layoutReferenceYaw, this.layoutReferencePitch, worldAngles[0], worldAngles[1]);
    }

    public float[] getWorldAngles(LocalPlayer player, float yawOffsetDeg, float pitchOffsetDeg) {
        return this.getWorldAngles(player, 1.0F, yawOffsetDeg, pitchOffsetDeg);
    }

    public float[] getWorldAngles(LocalPlayer player, float partialTick, float yawOffsetDeg, float pitchOffsetDeg) {
        float baseYaw = this.getBaseYaw(player, partialTick);
        float basePitch = this.getBasePitch(player, partialTick);
        return this.resolveWindowAngles(baseYaw, basePitch, yawOffsetDeg, pitchOffsetDeg);
    }

    /**
     * Projects the target direction onto the base basis. A positive yaw offset means lower world
     * yaw (base 40, target 10 gives +30), and a negative pitch offset means above the base,
     * matching the game's convention that negative pitch looks up.
     */
    private float[] getOffsetsFromBase(float baseYawDeg, float basePitchDeg, float targetYawDeg, float targetPitchDeg) {
        float basePitch = Mth.clamp(basePitchDeg, -MAX_PITCH, MAX_PITCH);
        Vec3 forward = Vec3.directionFromRotation(basePitch, baseYawDeg).normalize();
        Vec3 right = Vec3.directionFromRotation(0.0F, baseYawDeg - 90.0F).normalize();
        Vec3 up = forward.cross(right).normalize();
        Vec3 target = Vec3.directionFromRotation(Mth.clamp(targetPitchDeg, -MAX_PITCH, MAX_PITCH), targetYawDeg).normalize();

        double forwardComponent = target.dot(forward);
        double rightComponent = target.dot(right);
        double upComponent = target.dot(up);
        // Rounding can push the dot product slightly past ±1, where asin would return NaN.
        double clampedUp = Math.max(-1.0, Math.min(1.0, upComponent));
        float pitchOffset = (float) Math.toDegrees(-Math.asin(clampedUp));
        float yawOffset = (float) Math.toDegrees(Math.atan2(rightComponent, forwardComponent));

        return new float[]{
            Mth.clamp(Mth.wrapDegrees(yawOffset), -MAX_WINDOW_X_OFFSET, MAX_WINDOW_X_OFFSET),
            Mth.clamp(pitchOffset, -MAX_WINDOW_Y_OFFSET, MAX_WINDOW_Y_OFFSET)
        };
    }

    /**
     * Builds the direction from clamped local offsets in the same basis that getOffsetsFromBase
     * uses, then reads world yaw/pitch back off that vector.
     */
    private float[] resolveWindowAngles(float baseYawDeg, float basePitchDeg, float yawOffsetDeg, float pitchOffsetDeg) {
        float basePitch = Mth.clamp(basePitchDeg, -MAX_PITCH, MAX_PITCH);
        float localPitch = Mth.clamp(pitchOffsetDeg, -MAX_WINDOW_Y_OFFSET, MAX_WINDOW_Y_OFFSET);
        float localYaw = Mth.clamp(yawOffsetDeg, -MAX_WINDOW_X_OFFSET, MAX_WINDOW_X_OFFSET);

        Vec3 forward = Vec3.directionFromRotation(basePitch, baseYawDeg).normalize();
        Vec3 right = Vec3.directionFromRotation(0.0F, baseYawDeg - 90.0F).normalize();
        Vec3 up = forward.cross(right).normalize();

        double yawRad = Math.toRadians(localYaw);
        double pitchRad = Math.toRadians(localPitch);
        double cosPitch = Math.cos(pitchRad);
        double sinPitch = Math.sin(pitchRad);
        double cosYaw = Math.cos(yawRad);
        double sinYaw = Math.sin(yawRad);

        // Positive pitch means "look below the base plane".
        Vec3 dir = forward.scale(cosPitch * cosYaw)
            .add(right.scale(cosPitch * sinYaw))
            .add(up.scale(-sinPitch))
            .normalize();

        double clampedY = Math.max(-1.0, Math.min(1.0, dir.y));
        float resolvedPitch = (float) Math.toDegrees(-Math.asin(clampedY));
        // atan2(-x, z) is the game's yaw convention: yaw 0 faces +z and yaw 90 faces -x.
        float resolvedYaw = (float) Math.toDegrees(Math.atan2(-dir.x, dir.z));

        return new float[]{resolvedYaw, resolvedPitch};
    }

    /**
     * Treats offsets as points on a plane WINDOW_DISTANCE ahead; for example x 50 becomes 0.8
     * units, so yaw = atan2(0.8, 1.34) ≈ 30.8°.
     */
    static float[] legacyPlanarToAngular(float xOffset, float yOffset) {
        double xWorld = xOffset * LEGACY_PLANAR_OFFSET_UNIT;
        double yWorld = yOffset * LEGACY_PLANAR_OFFSET_UNIT;
        float yaw = (float) Math.toDegrees(Math.atan2(xWorld, WINDOW_DISTANCE));
        // Pitch is measured against the true horizontal distance to the point, so wide x offsets
        // do not exaggerate the elevation.
        double horizontalDistance = Math.sqrt((WINDOW_DISTANCE * WINDOW_DISTANCE) + (xWorld * xWorld));
        float pitch = (float) Math.toDegrees(Math.atan2(yWorld, horizontalDistance));

        return new float[]{
            Mth.clamp(yaw, -MAX_WINDOW_X_OFFSET, MAX_WINDOW_X_OFFSET),
            Mth.clamp(pitch, -MAX_WINDOW_Y_OFFSET, MAX_WINDOW_Y_OFFSET)
        };
    }

    /**
     * Captures the camera angles once; repeat calls do nothing until releaseWheelAnchor, so the
     * wheel stays fixed while the view moves.
     */
    public void activateWheelAnchor(LocalPlayer player) {
        if (player == null || this.wheelAnchorCaptured) {
            return;
        }
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        this.wheelLockedYaw = camera.getYRot();
        this.wheelLockedPitch = Mth.clamp(camera.getXRot(), -MAX_PITCH, MAX_PITCH);
        this.wheelAnchorCaptured = true;
    }

    public void releaseWheelAnchor() {
        this.wheelAnchorCaptured = false;
    }

    public boolean isWheelAnchorCaptured() {
        return this.wheelAnchorCaptured;
    }

    /**
     * In first person the wheel is placed relative to the camera. Otherwise the raw, unsmoothed
     * eye-to-camera offset is added.
     */
    public void pushWheelTransform(PoseStack poseStack, Vec3 cameraPos, LocalPlayer player, float partialTick) {
        if (!this.wheelAnchorCaptured) {
            this.activateWheelAnchor(player);
        }

        float distance = WINDOW_DISTANCE * 0.74F;
        Vec3 dir = Vec3.directionFromRotation(this.wheelLockedPitch, this.wheelLockedYaw);
        boolean firstPerson = Minecraft.getInstance().options.getCameraType() == CameraType.FIRST_PERSON;
        Vec3 relative = firstPerson
            ? dir.scale(distance)
            : player.getEyePosition(partialTick).subtract(cameraPos).add(dir.scale(distance));

        poseStack.pushPose();
        poseStack.translate(relative.x, relative.y, relative.z);
        // The yaw turn and the pitch tilt make the panel face along the anchor direction; the
        // caller must pop this pose with popPanelTransform.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - this.wheelLockedYaw));
        poseStack.mulPose(Axis.XP.rotationDegrees(-this.wheelLockedPitch));
    }

    /**
     * Uses the player's raw rotation rather than the anchor's base, and always goes through the
     * smoothed offset, even in first person.
     */
    public void pushViewTransform(PoseStack poseStack, Vec3 cameraPos, LocalPlayer player, float partialTick, float distance) {
        this.computeAndPushFacingDirection(poseStack, cameraPos, player, partialTick, player.getYRot(), player.getXRot(), distance);
    }

    public void pushWindowTransform(PoseStack poseStack, Vec3 cameraPos, LocalPlayer player, float partialTick, float yawOffsetDeg, float pitchOffsetDeg) {
        float[] resolvedPosition = this.getWorldAngles(player, partialTick, yawOffsetDeg, pitchOffsetDeg);
        // The facing yaw comes from the same yaw offset at zero pitch offset, so the panel turns
        // only horizontally by yaw and tilts only by the resolved pitch.
        float horizontalFacingYaw = this.getWorldAngles(player, partialTick, yawOffsetDeg, 0.0F)[0];
        Vec3 eyePos = player.getEyePosition(partialTick);
        Vec3 dir = Vec3.directionFromRotation(resolvedPosition[1], resolvedPosition[0]);
        Vec3 relative = this.windowEyeCameraOffset(eyePos, cameraPos).add(dir.scale(WINDOW_DISTANCE));

        poseStack.pushPose();
        poseStack.translate(relative.x, relative.y, relative.z);
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - horizontalFacingYaw));
        poseStack.mulPose(Axis.XP.rotationDegrees(-resolvedPosition[1]));
    }

    /**
     * In first person the window is placed relative to the camera itself, without any eye offset;
     * otherwise the stabilized eye-to-camera offset is used.
     */
    private Vec3 windowEyeCameraOffset(Vec3 eyePos, Vec3 cameraPos) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.options.getCameraType() == CameraType.FIRST_PERSON) {
            return Vec3.ZERO;
        }
        return this.stabilizedEyeCameraOffset(eyePos, cameraPos);
    }

    private void computeAndPushFacingDirection(PoseStack poseStack, Vec3 cameraPos, LocalPlayer player, float partialTick, float yawToUse, float pitchToUse, float distance) {
        Vec3 eyePos = player.getEyePosition(partialTick);
        Vec3 dir = Vec3.directionFromRotation(pitchToUse, yawToUse);
        Vec3 relative = this.stabilizedEyeCameraOffset(eyePos, cameraPos).add(dir.scale(distance));

        poseStack.pushPose();
        poseStack.translate(relative.x, relative.y, relative.z);
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - yawToUse));
        poseStack.mulPose(Axis.XP.rotationDegrees(-pitchToUse));
    }

    /**
     * Smooths the eye-to-camera vector between frames. It passes through the raw value when
     * anti-shake is off, snaps on large or first samples, and holds inside a dead zone; otherwise
     * it eases toward the raw value.
     */
    private Vec3 stabilizedEyeCameraOffset(Vec3 eyePos, Vec3 cameraPos) {
        Vec3 raw = eyePos.subtract(cameraPos);
        if (!SLSVisualConfig.isMenuAntiShakeEnabled()) {
            this.stabilizedEyeCameraOffset = raw;
            this.lastStabilizerUpdateNanos = System.nanoTime();
            return raw;
        }

        // Large jumps should snap immediately; HUD follow smoothing only tames tiny creak/shake deltas.
        // A jump is measured from the last stabilized offset, not from the eye, so the long third
        // person offset is still smoothed.
        if (this.stabilizedEyeCameraOffset != null && raw.subtract(this.stabilizedEyeCameraOffset).lengthSqr() > 0.25) {
            this.stabilizedEyeCameraOffset = raw;
            this.lastStabilizerUpdateNanos = System.nanoTime();
            return raw;
        }

        long now = System.nanoTime();
        if (this.stabilizedEyeCameraOffset == null || this.lastStabilizerUpdateNanos == 0L) {
            this.stabilizedEyeCameraOffset = raw;
            this.lastStabilizerUpdateNanos = now;
            return raw;
        }

        Vec3 delta = raw.subtract(this.stabilizedEyeCameraOffset);
        double distance = delta.length();
        // Changes under 0.0015 units keep the stored offset; updating the timestamp stops the next
        // dt from piling up.
        if (distance < 0.0015) {
            this.lastStabilizerUpdateNanos = now;
            return this.stabilizedEyeCameraOffset;
        }
        // Moves between 0.12 and 0.5 units also snap, so only small shake is eased.
        if (distance > 0.12) {
            this.stabilizedEyeCameraOffset = raw;
            this.lastStabilizerUpdateNanos = now;
            return raw;
        }

        // dt is capped at 0.05 s, and alpha is clamped to 0.08–0.72. At dt 0.016 alpha ≈ 1 −
        // e^−0.352 ≈ 0.30, at 0.05 it is ≈ 0.67, and at dt 0 it is raised to 0.08.
        double dt = Math.min(0.05, Math.max(0.0, (now - this.lastStabilizerUpdateNanos) / 1_000_000_000.0));
        double alpha = 1.0 - Math.exp(-22.0 * dt);
        alpha = Mth.clamp(alpha, 0.08, 0.72);
        this.stabilizedEyeCameraOffset = this.stabilizedEyeCameraOffset.add(delta.scale(alpha));
        this.lastStabilizerUpdateNanos = now;
        return this.stabilizedEyeCameraOffset;
    }

    /**
     * Pops the pose pushed by any of the push methods; every push needs exactly one pop.
     */
    public void popPanelTransform(PoseStack poseStack) {
        poseStack.popPose();
    }
}

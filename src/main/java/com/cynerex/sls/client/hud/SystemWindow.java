/*
 * Contract for every HUD window: render draws the window and getElements supplies its clickable
 * areas. The defaults give a 0.60 × 0.80 window with empty open/close hooks, no spherical offset,
 * no scroll handling and hover sounds enabled.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;

public interface SystemWindow {
	void render(PoseStack poseStack, float partialTick);

	List<UIElement> getElements();

	default void onOpen(LocalPlayer player) {
	}

	default void onClose(LocalPlayer player) {
	}

	default float getYawOffset() {
		return 0.0F;
	}

	default float getPitchOffset() {
		return 0.0F;
	}

	default void setSphericalOffset(float yawOffsetDeg, float pitchOffsetDeg) {}

	default float getWidth() {
		return 0.60F;
	}

	default float getHeight() {
		return 0.80F;
	}

	default boolean mouseScrolled(LocalPlayer player, double delta) {
		return false;
	}

	default boolean consumesScroll() {
		return false;
	}

	default boolean playHoverSound() {
		return true;
	}
}

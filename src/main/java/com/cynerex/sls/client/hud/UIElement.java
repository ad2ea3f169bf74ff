/*
 * A rectangular clickable area in window coordinates, with hover and enabled flags and an action
 * that receives the local player. Bounds are inclusive and assume x0 ≤ x1 and y0 ≤ y1. A disabled
 * element never reports a hit, never stays hovered and ignores activate.
 */
package com.cynerex.sls.client.hud;

import com.cynerex.sls.slr.SLRGuiSounds;

import java.util.function.Consumer;

import net.minecraft.client.player.LocalPlayer;

public class UIElement {
	public final float x0;
	public final float y0;
	public final float x1;
	public final float y1;
	private final Consumer<LocalPlayer> onActivate;
	private boolean hovered;
	private boolean enabled = true;

	public UIElement(float x0, float y0, float x1, float y1, Consumer<LocalPlayer> onActivate) {
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
		this.onActivate = onActivate;
	}

	public boolean contains(float localX, float localY) {
		return enabled && localX >= x0 && localX <= x1 && localY >= y0 && localY <= y1;
	}

	public void setHovered(boolean hovered) {
		// A disabled element cannot become hovered, even if the pointer is over it.
		this.hovered = enabled && hovered;
	}

	public boolean isHovered() {
		return hovered;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			this.hovered = false;
		}
	}

	public void activate(LocalPlayer player) {
		if (!enabled || onActivate == null) {
			return;
		}
		// The select sound plays only when the action will run, just before it.
		SLRGuiSounds.select();
		onActivate.accept(player);
	}
}

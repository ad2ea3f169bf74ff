/*
 * Holds one short message, a title and a body, together with an expiry time on the System.nanoTime
 * clock. While that time has not passed, render draws the message as a framed hologram card
 * centred on the current pose. Calling show replaces any message on screen and restarts the timer.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.SLSLang;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

final class SystemToast {
	/**
	 * Default display time of 1.65 seconds.
	 */
	private static final long DURATION_NS = 1_650_000_000L;
	private static final float WIDTH = 0.72F;
	private static final float HEIGHT = 0.18F;
	private String title = "";
	private String body = "";
	private long untilNs;

	void show(String title, String body) {
		show(title, body, DURATION_NS);
	}

	void show(String title, String body, long durationNs) {
		// Null text becomes empty, so render and SLSLang.text never receive null from this class.
		this.title = title == null ? "" : title;
		this.body = body == null ? "" : body;
		// A zero or negative duration is raised to 1 ns, so the deadline still falls after the
		// moment of the call.
		this.untilNs = System.nanoTime() + Math.max(1L, durationNs);
	}

	boolean isVisible() {
		return System.nanoTime() < untilNs;
	}

	void clear() {
		untilNs = 0L;
		title = "";
		body = "";
	}

	void render(PoseStack poseStack) {
		if (!isVisible()) {
			return;
		}
		float halfW = WIDTH * 0.5F;
		float halfH = HEIGHT * 0.5F;
		HologramStyle.fillQuad(poseStack, -halfW, -halfH, halfW, halfH, 0xD0122430);
		HologramStyle.strokeQuad(poseStack, -halfW, -halfH, halfW, halfH, 0xFF64D8FF, 0.004F);
		HologramStyle.drawCornerBrackets(poseStack, -halfW, -halfH, halfW, halfH, 0.04F, 0xFF64D8FF);
		drawCentered(poseStack, title, 0.035F, 0xFFFFFFFF, 0.0045F);
		drawCentered(poseStack, body, -0.035F, 0xFFD7E4ED, 0.0034F);
	}

	private void drawCentered(PoseStack poseStack, String text, float y, int color, float scale) {
		Minecraft mc = Minecraft.getInstance();
		Font font = mc.font;
		String localized = SLSLang.text(text);
		int width = font.width(localized);
		// Shrinks the text so width × scale never exceeds 0.66 window units. For example, a
		// 200-pixel title at 0.0045 would be 0.9 wide, so it is drawn at 0.0033 instead. Zero
		// width keeps the requested scale and avoids dividing by zero.
		float fittedScale = width <= 0 ? scale : Math.min(scale, 0.66F / width);
		poseStack.pushPose();
		// The small z offset places the text in front of the card's quads.
		poseStack.translate(0.0F, y, 0.008F);
		// The negative y scale turns the font's downward y into the window's upward y.
		poseStack.scale(fittedScale, -fittedScale, fittedScale);
		// Shifting x by half the width centres the text horizontally. 0xF000F0 is full-bright
		// packed light, so the text ignores world lighting.
		font.drawInBatch(Component.literal(localized), -width * 0.5F, -4.0F, color, false,
				poseStack.last().pose(), mc.renderBuffers().bufferSource(), HologramStyle.textDisplayMode(), 0, 0xF000F0);
		poseStack.popPose();
	}
}

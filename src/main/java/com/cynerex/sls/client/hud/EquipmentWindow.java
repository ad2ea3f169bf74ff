/*
 * Shows a fixed placeholder panel saying the equipment system is unavailable. Its only interactive
 * element is the close button, and it reads no player data.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;

public final class EquipmentWindow extends AbstractSLRWindow {
	private static final float WIDTH = 1.18F;
	private static final float HEIGHT = 1.04F;
	private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_empty_small.png");

	public EquipmentWindow() {
		addCloseButton(WIDTH, HEIGHT);
	}

	@Override
	public void render(PoseStack poseStack, float partialTick) {
		drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT); HologramStyle.fillQuad(poseStack, -WIDTH*.48F, -HEIGHT*.43F, WIDTH*.48F, HEIGHT*.43F, 0x18070E14);
		drawWindowTitle(poseStack, "EQUIPMENT", -0.25F, .365F, 0.25F, .435F, 0xFF64D8FF, .0053F);
		// A framed box centred near the origin holds the bold heading above and the smaller
		// explanatory line below.
		HologramStyle.fillQuad(poseStack, -.315F,-.095F,.315F,.105F,0x3514232E); HologramStyle.strokeQuad(poseStack,-.315F,-.095F,.315F,.105F,0x9964D8FF,.0024F);
		drawCenteredBoldFittedTextInRect(poseStack, "WORK IN PROGRESS", -.285F,.010F,.285F,.080F,0xFFFFFFFF,.0049F,.0036F);
		drawCenteredFittedTextInRect(poseStack, "Equipment system currently unavailable", -.275F,-.065F,.275F,-.005F,0xFFC2DCEB,.0030F,.0023F);
		renderCloseButton(poseStack);
	}
	@Override public float getWidth(){return WIDTH;}
	@Override public float getHeight(){return HEIGHT;}
}

/*
 * Window for the training menu. It explains the training bot and offers a button that asks
 * SLRContainerBridge to spawn one. On every frame it reads the player's istraining flag; while
 * training is active the spawn button is disabled and drawn as a red notice instead. The back
 * action and onClose both pass TrainingGUIMenu.class and this window to SLRContainerBridge.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.world.inventory.TrainingGUIMenu;

public final class TrainingWindow extends AbstractSLRWindow {
	private static final float WIDTH = 1.08F;
	private static final float HEIGHT = 0.84F;

	private static final ResourceLocation PANEL =
			ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_empty_small.png");
	private final UIElement backButton;
	private final UIElement spawnButton;

	public TrainingWindow() {
		addCloseButton(WIDTH, HEIGHT);
		backButton = addElement(-0.465F, 0.285F, -0.300F, 0.345F,
				p -> SLRContainerBridge.backToStatus(this, TrainingGUIMenu.class));
		spawnButton = addElement(-0.300F, -0.235F, 0.300F, -0.145F, p -> SLRContainerBridge.spawnTrainingBot(this));
	}

	@Override
	public void render(PoseStack poseStack, float partialTick) {
		drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
		// A faint backdrop behind the whole content area, drawn before the framed overview panel.
		HologramStyle.fillQuad(poseStack, -0.420F, -0.175F, 0.420F, 0.220F, 0x16070E14);

		drawWindowTitle(poseStack, "TRAINING", -0.230F, 0.325F, 0.230F, 0.385F, 0xFF64D8FF, 0.0055F);
		drawButton(poseStack, backButton, "< Back");
		drawTechFramePanel(poseStack, -0.410F, -0.095F, 0.410F, 0.205F, 0x22101822, 0x8864D8FF, 0.0022F);
		drawSectionHeaderCentered(poseStack, "SIMULATION OVERVIEW", -0.175F, 0.175F, 0.175F, 0.220F, 0xFF64D8FF);
		drawCenteredWrappedText(poseStack, "Spawn a training bot to test your skills and gain experience.",
				0.000F, 0.110F, 0xFFE2EDF5, 0.00370F, 0.720F, 0.052F, 3);
		drawCenteredFittedTextInRect(poseStack, "The bot's strength scales with your level.",
				-0.380F, -0.067F, 0.380F, -0.006F, 0xFFD7E4ED, 0.00335F, 0.00265F);

		LocalPlayer player = Minecraft.getInstance().player;
		boolean active = isTrainingActive(player);
		// Recomputed every frame before drawing. Disabling clears hover and makes contains reject
		// clicks, so no further bot can be requested from this button while training is active.
		spawnButton.setEnabled(!active);
		if (active) {
			drawTechFramePanel(poseStack, spawnButton.x0, spawnButton.y0, spawnButton.x1, spawnButton.y1,
					0x2218181D, 0x88FF8A96, 0.0023F);
			drawCenteredFittedTextInRect(poseStack, "DEFEAT CURRENT BOT FIRST",
					spawnButton.x0, spawnButton.y0, spawnButton.x1, spawnButton.y1,
					0xFFFF8A96, 0.00350F, 0.00260F);
		} else {
			drawButton(poseStack, spawnButton, "SPAWN TRAINING BOT");
		}

		renderCloseButton(poseStack);
	}

	/**
	 * A missing player and a player without the capability both count as not training.
	 */
	private static boolean isTrainingActive(LocalPlayer player) {
		if (player == null) {
			return false;
		}
		return player.getCapability(SololevelingModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.map(vars -> vars.istraining).orElse(false);
	}

	@Override
	public void onClose(LocalPlayer player) {
		SLRContainerBridge.closeExpected(TrainingGUIMenu.class, this);
	}

	@Override
	public float getWidth() {
		return WIDTH;
	}

	@Override
	public float getHeight() {
		return HEIGHT;
	}
}

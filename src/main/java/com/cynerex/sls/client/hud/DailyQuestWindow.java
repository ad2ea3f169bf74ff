/*
 * Draws the daily quest panel from the local player's synced variables. It shows a status line
 * with a countdown, then three objective rows for mining, combat and travel, each with progress
 * text and a bar. Targets come from target() and double when the helper reports a secret quest. A
 * revealed secret quest switches the accent from blue to red. complete() and drawObjective() apply
 * the same met-or-waived test, so the header, footer and row colours agree.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.hud.wheel.SystemMenu;
import com.cynerex.sls.slr.SLRPlayerData;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.procedures.DailyQuestHelper;

public final class DailyQuestWindow extends AbstractSLRWindow {
	private static final float WIDTH = 1.34F;
	private static final float HEIGHT = 1.30F;
	private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_empty_small.png");
	private static final float LEFT = -0.565F;
	private static final float RIGHT = 0.565F;
	/**
	 * Kept as a field so render() can draw the label over the same bounds that receive the click.
	 */
	private final UIElement backButton;

	public DailyQuestWindow() {
		addCloseButton(WIDTH, HEIGHT);
		// Daily Quest -> Quests is one level above daily, not above the whole System stack.
		backButton = addElement(LEFT, 0.455F, -0.395F, 0.515F,
				p -> SystemHudManager.get().replaceWindow(this, new QuestsWindow(p), SystemMenu.QUESTS));
	}

	@Override
	public void render(PoseStack poseStack, float partialTick) {
		drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
		HologramStyle.fillQuad(poseStack, -WIDTH * .48F, -HEIGHT * .43F, WIDTH * .48F, HEIGHT * .43F, 0x12070E14);
		drawWindowTitle(poseStack, "DAILY QUEST", -0.30F, .485F, 0.30F, .555F, 0xFF64D8FF, .0056F);
		drawButton(poseStack, backButton, "< Back");

		LocalPlayer player = Minecraft.getInstance().player;
		// With no player there are no variables to read, so only the frame, title and back button
		// are drawn, but the close button is still rendered before returning.
		if (player == null) {
			renderCloseButton(poseStack);
			return;
		}

		var vars = SLRPlayerData.raw(player);
		boolean secret = DailyQuestHelper.isSecretQuest(player);
		boolean revealed = DailyQuestHelper.isSecretQuestRevealed(player);
		boolean all = complete(vars, secret);
		// Accent colour for headers, frames and unfinished rows: red once the secret quest is
		// revealed, blue otherwise.
		int accent = revealed ? 0xFFFF355E : 0xFF64D8FF;

		drawTechFramePanel(poseStack, LEFT, .365F, RIGHT, .435F, 0x3314232E, 0x8864D8FF, .0023F);
		String status;
		// An inactive quest whose counts all meet their targets reads COMPLETED. An active one
		// prefers the all-met message over the secret message.
		if (!vars.ActiveDaily) {
			status = all ? "COMPLETED" : "INACTIVE";
		} else if (all) {
			status = "ALL OBJECTIVES COMPLETE";
		} else if (revealed) {
			status = "SECRET OBJECTIVES ACTIVE";
		} else {
			status = "QUEST IN PROGRESS";
		}
		// Met objectives turn the status green, overriding both the blue and red accents.
		int statusColor = all ? 0xFF63E38B : accent;
		drawLeftFittedTextInRect(poseStack, status, -0.555F, .365F, 0.35F,
				.435F, statusColor, .004F, .0031F, 0.010F);
		drawRightFittedTextInRect(poseStack, timer(vars), 0.35F, .365F, RIGHT - .01F,
				.435F, vars.ActiveDaily ? 0xFFFFFFFF : 0xFFFF6A6A, .0040F, .0032F, .010F);

		drawReadabilityBand(poseStack, LEFT, .295F, RIGHT, .345F, accent);
		drawLeftFittedTextInRect(poseStack, revealed ? "SECRET OBJECTIVES" : "AUTOMATIC OBJECTIVES",
				LEFT + .005F, .295F, RIGHT - .005F, .345F, accent, .0038F, .0032F, .012F);

		// Row centres are .190, -.055 and -.300, and each box spans ±.090, so neighbouring boxes
		// leave a .065 gap (.100 down to .035).
		drawObjective(poseStack, vars, secret, 0, .190F, accent);
		drawObjective(poseStack, vars, secret, 1, -.055F, accent);
		drawObjective(poseStack, vars, secret, 2, -.300F, accent);

		String footer;
		int footerColor;
		if (!vars.ActiveDaily) {
			footer = all ? "Today's Daily Quest is complete." : "No active Daily Quest.";
			footerColor = all ? 0xFF63E38B : 0xFFD7E4ED;
		} else {
			footer = all ? "All objectives complete." : "Progress is tracked automatically.";
			footerColor = all ? 0xFF63E38B : 0xFFD7E4ED;
		}
		drawCenteredFittedText(poseStack, footer, 0.0F, -.555F, footerColor, .0035F, 1.0F, .0029F);
		renderCloseButton(poseStack);
	}

	private void drawObjective(PoseStack poseStack, SololevelingModVariables.PlayerVariables vars, boolean secret, int index,
			float y, int accent) {
		float left = LEFT, right = RIGHT;
		float top = y - .090F, bottom = y + .090F;
		double progress = progress(vars, index);
		double target = target(secret, index);
		// Only the combat row (index 1) can be waived. A waived row counts as done and shows a
		// full bar whatever its points are.
		boolean waived = index == 1 && vars.dailyCombatWaived;
		boolean done = waived || progress >= target;
		int completeColor = 0xFF63E38B;

		drawTechFramePanel(poseStack, left, top, right, bottom,
				done ? 0x3346D978 : 0x2D14232E, done ? completeColor : 0x7764D8FF, .0022F);
		HologramStyle.fillQuad(poseStack, left + .006F, top + .010F, left + .013F, bottom - .010F,
				done ? completeColor : accent);
		drawLeftFittedTextInRect(poseStack, name(index), left + .010F, y + .025F, 0.325F,
				bottom - .006F, done ? completeColor : 0xFFFFFFFF,
				.0040F, .0032F, .010F);

		// Distance is divided by 1000 for kilometres, e.g. RUN 750 against target 1000 shows 0.75
		// / 1.00 KM. Other rows show rounded counts such as 12 / 32.
		String progressText;
		if (waived)
			progressText = "WAIVED";
		else if (index == 2)
			progressText = String.format(Locale.ROOT, "%.2f / %.2f KM", progress / 1000.0, target / 1000.0);
		else
			progressText = Math.round(progress) + " / " + Math.round(target);
		drawRightFittedTextInRect(poseStack, progressText, 0.325F, y + .025F, right - .010F,
				bottom - .006F, done ? completeColor : accent,
				.0035F, .0029F, .010F);

		drawWrappedText(poseStack, description(vars, index), left + .025F, y + .012F,
				0xFFD0DEE8, .0031F, 0.9F, .0330F, 2);
		// The fill is progress over the target, with the divisor kept at least 1, e.g. 16 mined of
		// 32 gives 0.5.
		HologramStyle.drawBar(poseStack, left + .025F, y - .068F, right - .025F, y - .052F,
				waived ? 1.0F : (float) (progress / Math.max(1.0, target)),
				done ? completeColor : accent);
	}

	/**
	 * Secret quests double every target (32→64, 8→16, 500→1000). Indices outside 0–2 get 1.0.
	 */
	private static double target(boolean secret, int index) {
		return switch (index) {
			case 0 -> secret ? 64.0 : 32.0;
			case 1 -> secret ? 16.0 : 8.0;
			case 2 -> secret ? 1000.0 : 500.0;
			default -> 1.0;
		};
	}

	/**
	 * Reads the per-day counters that match target() by index, with RUN feeding the distance row.
	 */
	private static double progress(SololevelingModVariables.PlayerVariables vars, int index) {
		return switch (index) {
			case 0 -> vars.dailyMinedBlocks;
			case 1 -> vars.dailyThreatPoints;
			case 2 -> vars.RUN;
			default -> 0.0;
		};
	}

	private static String name(int index) {
		return switch (index) {
			case 0 -> "MINING DRILL";
			case 1 -> "COMBAT READINESS";
			case 2 -> "ENDURANCE";
			default -> "";
		};
	}

	private static String description(SololevelingModVariables.PlayerVariables vars, int index) {
		return switch (index) {
			case 0 -> "Stone, ores, Nether/End stone and mana deposits";
			case 1 -> vars.dailyCombatWaived ? "Waived on Peaceful difficulty" : "Defeat hostiles or the System Training Bot";
			case 2 -> "Travel on foot";
			default -> "";
		};
	}

	/**
	 * Requires all three objectives, treating a waived combat row as met exactly as
	 * drawObjective() does.
	 */
	private static boolean complete(SololevelingModVariables.PlayerVariables vars, boolean secret) {
		return vars.dailyMinedBlocks >= target(secret, 0)
				&& (vars.dailyCombatWaived || vars.dailyThreatPoints >= target(secret, 1))
				&& vars.RUN >= target(secret, 2);
	}

	/**
	 * Shows --:-- when inactive or at zero. Otherwise it divides by 20 and rounds up, so 1210
	 * gives 61, shown as 01:01.
	 */
	private static String timer(SololevelingModVariables.PlayerVariables vars) {
		if (!vars.ActiveDaily || vars.dailytimer <= 0.0)
			return "--:--";
		long total = Math.max(0, (long) Math.ceil(vars.dailytimer / 20.0));
		return String.format(Locale.ROOT, "%02d:%02d", total / 60L, total % 60L);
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

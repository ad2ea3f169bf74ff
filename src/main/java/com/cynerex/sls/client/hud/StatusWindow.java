/*
 * Draws the character status panel each frame. Stat values, identity lines and HP/MP text are read
 * from the player through procedures, and clickable buttons spend stat points, cycle the spend
 * multiplier or switch to the titles window. Layout is written in a 300-unit-wide GUI space where
 * y grows downward. addElementAtGui and drawGuiFittedText scale those coordinates by PX and negate
 * y to reach window units. The multiplier index is the only mutable state. Stat buttons read it
 * when clicked, so cycling it changes what later clicks spend without rebuilding any button.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.hud.wheel.SystemMenu;
import com.cynerex.sls.slr.SLRActions;

import java.util.Locale;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.solocraft.procedures.ReturnAgilityProcedure;
import net.solocraft.procedures.ReturnFatigueProcedure;
import net.solocraft.procedures.ReturnHPProcedure;
import net.solocraft.procedures.ReturnIntelligenceProcedure;
import net.solocraft.procedures.ReturnJobProcedure;
import net.solocraft.procedures.ReturnLevelProcedure;
import net.solocraft.procedures.ReturnMPProcedure;
import net.solocraft.procedures.ReturnNameProcedure;
import net.solocraft.procedures.ReturnPerceptionProcedure;
import net.solocraft.procedures.ReturnSPProcedure;
import net.solocraft.procedures.ReturnStrengthProcedure;
import net.solocraft.procedures.ReturnTitleProcedure;
import net.solocraft.procedures.ReturnVitalityProcedure;

public final class StatusWindow extends AbstractSLRWindow {
	/**
	 * Points spent per stat click. The index starts at 0, so a new window spends 1 per click.
	 */
	private static final int[] INVESTMENT_MULTIPLIERS = {1, 5, 10};
	/**
	 * Matches unsigned integers or decimals such as "250" or "1234.5". A leading "-" is never part
	 * of a match, so it stays in the text and only the digits after it are compacted.
	 */
	private static final Pattern NUMBER_PATTERN = Pattern.compile("\\d+(?:\\.\\d+)?");
	private static final float WIDTH = 1.12F;
	private static final float HEIGHT = 0.896F;
	/**
	 * Window units per GUI unit: 1.12 / 300 ≈ 0.003733, so 300 GUI units span the full panel
	 * width.
	 */
	private static final float PX = WIDTH / 300.0F;

	private static final ResourceLocation PANEL =
			ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_8.png");
	private static final ResourceLocation STRENGTH =
			ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/atlas/imagebutton_invest2.png");
	private static final ResourceLocation AGILITY =
			ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/atlas/imagebutton_invest21.png");
	private static final ResourceLocation PERCEPTION =
			ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/atlas/imagebutton_invest22.png");
	private static final ResourceLocation VITALITY =
			ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/atlas/imagebutton_invest23.png");
	private static final ResourceLocation INTELLIGENCE =
			ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/atlas/imagebutton_invest24.png");

	private final UIElement strengthButton;
	private final UIElement agilityButton;
	private final UIElement perceptionButton;
	private final UIElement vitalityButton;
	private final UIElement intelligenceButton;
	private final UIElement titlesButton;
	private final UIElement investmentMultiplierButton;
	/**
	 * Always 0..2 because cycleInvestmentMultiplier wraps it with a modulo.
	 */
	private int investmentMultiplierIndex;

	public StatusWindow() {
		addCloseButton(WIDTH, HEIGHT);
		// Each stat button is 7×7 GUI units. The left column sits at x = -87 and the right at x =
		// 85, with rows 16 units apart, beside the values drawn in render.
		strengthButton = addGuiButton(-87.0F, 29.0F, 7.0F, 7.0F, SLRActions.Stat.STRENGTH);
		agilityButton = addGuiButton(-87.0F, 45.0F, 7.0F, 7.0F, SLRActions.Stat.AGILITY);
		perceptionButton = addGuiButton(-87.0F, 61.0F, 7.0F, 7.0F, SLRActions.Stat.PERCEPTION);
		vitalityButton = addGuiButton(85.0F, 29.0F, 7.0F, 7.0F, SLRActions.Stat.VITALITY);
		intelligenceButton = addGuiButton(85.0F, 45.0F, 7.0F, 7.0F, SLRActions.Stat.INTELLIGENCE);
		investmentMultiplierButton = addElementAtGui(82.0F, 59.0F, 28.0F, 11.0F, player -> cycleInvestmentMultiplier());
		// Replaces this window with a fresh TitlesWindow. TitlesWindow's back button does the
		// reverse and returns a new StatusWindow.
		titlesButton = addElementAtGui(-78.0F, -63.0F, 150.0F, 17.0F, player ->
				SystemHudManager.get().replaceWindow(this, new TitlesWindow(), SystemMenu.TITLES));
	}

	private UIElement addGuiButton(float x, float y, float w, float h, SLRActions.Stat stat) {
		// The stat is fixed when the button is built, but the multiplier is read only when the
		// lambda runs, so it uses whatever x1/x5/x10 is selected at click time.
		return addElementAtGui(x, y, w, h, player ->
				SLRActions.spendStatPoint(player, stat, selectedInvestmentMultiplier()));
	}

	private void cycleInvestmentMultiplier() {
		// Cycles 0→1→2→0, so the label goes x1, x5, x10, then back to x1.
		investmentMultiplierIndex = (investmentMultiplierIndex + 1) % INVESTMENT_MULTIPLIERS.length;
	}

	private int selectedInvestmentMultiplier() {
		return INVESTMENT_MULTIPLIERS[investmentMultiplierIndex];
	}

	/**
	 * Takes a rectangle whose (x, y) is its top-left corner in y-down GUI units. After negation
	 * the bottom edge y + h becomes y0 and the top edge y becomes y1, keeping y0 < y1 for
	 * UIElement.contains. For example, the strength button (-87, 29, 7, 7) becomes x0 ≈ -0.3248,
	 * x1 ≈ -0.2987, y0 = -0.1344, y1 ≈ -0.1083.
	 */
	private UIElement addElementAtGui(float x, float y, float w, float h, Consumer<LocalPlayer> action) {
		float x0 = x * PX;
		float x1 = (x + w) * PX;
		float y0 = -(y + h) * PX;
		float y1 = -y * PX;
		return addElement(x0, y0, x1, y1, action);
	}

	@Override
	public void render(PoseStack poseStack, float partialTick) {
		drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
		LocalPlayer player = Minecraft.getInstance().player;
		// Without a local player all text is skipped, but the panel, stat buttons, multiplier
		// button and close button still draw.
		if (player != null) {
			drawGuiFittedText(poseStack, ReturnStrengthProcedure.execute(player), -40.0F, 30.0F, 0xFFFFFFFF, 48.0F);
			drawGuiFittedText(poseStack, ReturnVitalityProcedure.execute(player), 27.0F, 30.0F, 0xFFFFFFFF, 50.0F);
			drawGuiFittedText(poseStack, ReturnAgilityProcedure.execute(player), -40.0F, 45.0F, 0xFFFFFFFF, 48.0F);
			drawGuiFittedText(poseStack, ReturnIntelligenceProcedure.execute(player), 28.0F, 45.0F, 0xFFFFFFFF, 49.0F);
			drawGuiFittedText(poseStack, ReturnPerceptionProcedure.execute(player), -40.0F, 61.0F, 0xFFFFFFFF, 48.0F);
			drawGuiFittedText(poseStack, ReturnSPProcedure.execute(player), 28.0F, 61.0F, 0xFFFFD966, 49.0F);
			drawGuiFittedText(poseStack, ReturnNameProcedure.execute(player), -74.0F, -72.0F, 0xFFFFFFFF, 138.0F);
			// The titles button spans GUI y -63 to -46 and covers this line at y -57. Hovering the
			// button therefore recolours the title text to show it is clickable.
			drawGuiFittedText(poseStack, ReturnTitleProcedure.execute(player), -74.0F, -57.0F,
					titlesButton.isHovered() ? 0xFF64D8FF : 0xFFD8E4EE, 138.0F);
			drawGuiFittedText(poseStack, ReturnJobProcedure.execute(player), -74.0F, -41.0F, 0xFFD8E4EE, 138.0F);
			drawGuiFittedText(poseStack, ReturnFatigueProcedure.execute(player), -74.0F, -27.0F, 0xFFD8E4EE, 138.0F);
			drawGuiFittedText(poseStack, ReturnLevelProcedure.execute(player), -74.0F, -85.0F, 0xFFFFFFFF, 138.0F);
			drawGuiFittedText(poseStack, ReturnHPProcedure.execute(player), -79.0F, -9.0F, 0xFFFF6A6A, 74.0F);
			// Only the mana text is compacted. Every other value is drawn exactly as its procedure
			// returns it.
			drawGuiFittedText(poseStack, compactManaText(ReturnMPProcedure.execute(player)), 3.0F, -9.0F, 0xFF6EC8FF, 77.0F);
		}
		drawTextureButton(poseStack, strengthButton, STRENGTH);
		drawTextureButton(poseStack, agilityButton, AGILITY);
		drawTextureButton(poseStack, perceptionButton, PERCEPTION);
		drawTextureButton(poseStack, vitalityButton, VITALITY);
		drawTextureButton(poseStack, intelligenceButton, INTELLIGENCE);
		drawButton(poseStack, investmentMultiplierButton, "x" + selectedInvestmentMultiplier());
		renderCloseButton(poseStack);
	}

	/**
	 * Replaces each number in the text with its compact form and leaves the other characters
	 * alone. For example, "1500/25000" becomes "1.5K/25K". Null or empty input is returned as
	 * given.
	 */
	private static String compactManaText(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		Matcher matcher = NUMBER_PATTERN.matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			try {
				double value = Double.parseDouble(matcher.group());
				// quoteReplacement stops any '$' or '\' in the formatted text from being read as a
				// group reference by appendReplacement.
				matcher.appendReplacement(result, Matcher.quoteReplacement(formatCompactNumber(value)));
			} catch (NumberFormatException ignored) {
				// On a parse failure the matched digits are written back unchanged, so the text is
				// still rebuilt in full.
				matcher.appendReplacement(result, Matcher.quoteReplacement(matcher.group()));
			}
		}
		// Copies whatever follows the last match. Without it, text after the final number would be
		// lost.
		matcher.appendTail(result);
		return result.toString();
	}

	/**
	 * Values below 1000 keep at most one decimal. Larger values are divided into thousands,
	 * millions or billions and given a K, M or B suffix. Examples: 2,500,000 gives "2.5M", and
	 * 1,000,000,000 gives "1B".
	 */
	private static String formatCompactNumber(double value) {
		double abs = Math.abs(value);
		if (abs < 1_000.0) {
			// Checks for a whole value before casting, so 7.0 prints "7" rather than "7.0".
			if (value == Math.rint(value)) {
				return Long.toString((long) value);
			}
			// "%.1f" rounding can produce a whole number, e.g. 2.96 gives "3.0". trimTrailingZero
			// then reduces it to "3".
			return trimTrailingZero(String.format(Locale.ROOT, "%.1f", value));
		}

		double divisor;
		String suffix;
		if (abs >= 1_000_000_000.0) {
			divisor = 1_000_000_000.0;
			suffix = "B";
		} else if (abs >= 1_000_000.0) {
			divisor = 1_000_000.0;
			suffix = "M";
		} else {
			divisor = 1_000.0;
			suffix = "K";
		}

		double compact = value / divisor;
		// Quotients of 10 or more, and whole quotients, drop decimals, e.g. 12,345 gives "12K".
		// Others keep one decimal, e.g. 1,500 gives "1.5K".
		String number = Math.abs(compact) >= 10.0 || compact == Math.rint(compact)
				? String.format(Locale.ROOT, "%.0f", compact)
				: trimTrailingZero(String.format(Locale.ROOT, "%.1f", compact));
		return number + suffix;
	}

	/**
	 * Removes only an exact ".0" ending: "10.0" becomes "10", while "10.5" and "100" stay as they
	 * are.
	 */
	private static String trimTrailingZero(String value) {
		return value.endsWith(".0") ? value.substring(0, value.length() - 2) : value;
	}

	private void drawGuiFittedText(PoseStack poseStack, String text, float x, float y, int color, float maxGuiWidth) {
		// Callers stay in GUI units. The position, the width limit maxGuiWidth and both scale
		// factors are multiplied by PX here, and only y is negated.
		drawFittedText(poseStack, text, x * PX, -y * PX, color, 1.02F * PX, maxGuiWidth * PX, 0.68F * PX);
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

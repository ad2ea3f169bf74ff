/*
 * Lists two titles, ids 0 and 1, from the player's mod variables, lets the player equip an
 * unlocked one, and links back to the status window. On every frame renderTitleRow draws a row and
 * also sets whether its element can be clicked, so clickability follows unlock and equip changes.
 * Clicks call SLRActions.selectTitle with the row id. Hovering a row shows that title's tooltip
 * lines in a box below the rows.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.hud.wheel.SystemMenu;
import com.cynerex.sls.slr.SLRActions;
import com.cynerex.sls.slr.SLRPlayerData;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.solocraft.network.SololevelingModVariables;
import net.solocraft.util.TitleManager;

public final class TitlesWindow extends AbstractSLRWindow {
	private static final float WIDTH = 1.02F;
	private static final float HEIGHT = 0.76F;

	private static final ResourceLocation PANEL =
			ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_empty_small.png");
	private final UIElement backButton;
	private final UIElement title0;
	private final UIElement title1;

	public TitlesWindow() {
		addCloseButton(WIDTH, HEIGHT);
		backButton = addElement(-0.455F, 0.175F, -0.290F, 0.235F,
				p -> SystemHudManager.get().replaceWindow(this, new StatusWindow(), SystemMenu.STATUS));
		title0 = addElement(-0.420F, 0.020F, 0.420F, 0.145F, p -> SLRActions.selectTitle(0));
		title1 = addElement(-0.420F, -0.155F, 0.420F, -0.030F, p -> SLRActions.selectTitle(1));
	}

	@Override
	public void render(PoseStack poseStack, float partialTick) {
		drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
		drawWindowTitle(poseStack, "TITLES", -0.220F, 0.265F, 0.220F, 0.325F, 0xFF64D8FF, 0.0052F);
		drawButton(poseStack, backButton, "< Back");
		drawCenteredBoldText(poseStack, "AVAILABLE TITLES", 0.0F, 0.245F, 0xFFFFFFFF, 0.0037F);

		LocalPlayer player = Minecraft.getInstance().player;
		if (player != null) {
			SololevelingModVariables.PlayerVariables vars = SLRPlayerData.raw(player);
			renderTitleRow(poseStack, vars, 0, title0, 0.082F);
			renderTitleRow(poseStack, vars, 1, title1, -0.092F);
			// The row rectangles do not overlap, so at most one row can be hovered and at most one
			// tooltip is drawn.
			if (title0.isHovered()) {
				renderNativeTitleTooltip(poseStack, vars, 0);
			} else if (title1.isHovered()) {
				renderNativeTitleTooltip(poseStack, vars, 1);
			}
		}

		renderCloseButton(poseStack);
	}

	private void renderTitleRow(PoseStack poseStack, SololevelingModVariables.PlayerVariables vars, int id,
								  UIElement element, float centerY) {
		boolean unlocked = TitleManager.isUnlocked(vars, id);
		// Compares the stored title value, truncated to int, with this row's id.
		boolean equipped = (int) vars.title == id;
		// Only an unlocked title that is not already equipped can be clicked. setEnabled(false)
		// also clears hover, so the equipped row never shows the hover fill.
		element.setEnabled(unlocked && !equipped);

		// Fill priority runs equipped (gold tint), then hovered, then a dim default. The border
		// runs equipped, then unlocked, then locked.
		int fill = equipped ? 0x445E4B12 : element.isHovered() ? 0x4435BFF0 : 0x2214232E;
		int border = equipped ? 0xFFFFD966 : unlocked ? 0xAA64D8FF : 0x55657584;
		HologramStyle.fillQuad(poseStack, element.x0, element.y0, element.x1, element.y1, fill);
		HologramStyle.strokeQuad(poseStack, element.x0, element.y0, element.x1, element.y1, border, 0.0025F);
		String name = TitleManager.displayName(id);
		String state = equipped ? "EQUIPPED" : unlocked ? "SELECT" : "LOCKED";
		// The name fills the left of the row and stops 0.210 short of the right edge. The state
		// label fills the area from 0.205 short of the right edge, leaving a 0.005 gap between
		// them.
		drawLeftFittedTextInRect(poseStack, name, element.x0 + 0.012F, centerY + 0.002F,
				element.x1 - 0.210F, element.y1 - 0.006F, unlocked ? 0xFFFFFFFF : 0xFFC2D2DE,
				0.00400F, 0.00300F, 0.01000F);
		drawRightFittedTextInRect(poseStack, state, element.x1 - 0.205F, centerY + 0.002F,
				element.x1 - 0.012F, element.y1 - 0.006F,
				equipped ? 0xFFFFD966 : unlocked ? 0xFF64D8FF : 0xFFFF6A6A,
				0.00340F, 0.00280F, 0.00600F);

		// Only title 1, while locked, shows a kill counter in the lower half of its row. The count
		// is capped at 20 and truncated: 27 kills shows "20/20", and 7.9 shows "7/20".
		if (id == 1 && !unlocked) {
			drawLeftFittedTextInRect(poseStack, (int) Math.min(vars.wolfAssassinKills, 20.0) + "/20",
					element.x0 + 0.012F, element.y0 + 0.006F, element.x1 - 0.012F, centerY - 0.002F,
					0xFFD7E4ED, 0.00320F, 0.00280F, 0.01000F);
		}
	}

	/**
	 * Draws the hovered title's tooltip into a fixed box below the rows. Lines start at y -0.221
	 * and step down 0.034 after the first line and 0.029 after the others. The loop stops once y
	 * is no longer above -0.300, so lines land at -0.221, -0.255 and -0.284, and a fourth line
	 * would be cut off.
	 */
	private void renderNativeTitleTooltip(PoseStack poseStack, SololevelingModVariables.PlayerVariables vars,
								int titleId) {
		List<Component> tooltip = TitleManager.tooltip(vars, titleId);
		if (tooltip == null || tooltip.isEmpty()) {
			return;
		}

		float x0 = -0.420F;
		float x1 = 0.420F;
		float y0 = -0.315F;
		float y1 = -0.190F;
		float pad = 0.018F;
		float maxWidth = x1 - x0 - pad * 2.0F;

		HologramStyle.fillQuad(poseStack, x0, y0, x1, y1, 0xD90A141C);
		HologramStyle.strokeQuad(poseStack, x0, y0, x1, y1, 0xAA64D8FF, 0.0020F);

		float y = -0.221F;
		int count = Math.min(tooltip.size(), 4);
		for (int i = 0; i < count && y > -0.300F; i++) {
			Component component = tooltip.get(i);
			// A skipped line does not move y, so it takes no space. It still counts toward the
			// first four entries checked.
			if (component == null || component.getString().isBlank()) {
				continue;
			}
			int color = componentColor(component, i == 0 ? 0xFF64D8FF : 0xFFDCEAF3);
			float scale = i == 0 ? 0.00335F : 0.00285F;
			drawWrappedText(poseStack, component.getString(), x0 + pad, y, color, scale, maxWidth, 0.033F, 1);
			y -= i == 0 ? 0.034F : 0.029F;
		}
	}

	/**
	 * Uses the component's own style colour, OR-ing in full alpha because TextColor holds RGB
	 * only. Components without a colour get the fallback.
	 */
	private static int componentColor(Component component, int fallback) {
		if (component == null || component.getStyle().getColor() == null) {
			return fallback;
		}
		return 0xFF000000 | component.getStyle().getColor().getValue();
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

/*
 * Renders a three-row food shop over the player's open FoodGuiMenu. Each row reads its item from a
 * menu slot and pairs it with a fixed amount and gold price. Clicking a row passes the row index
 * to SLRContainerBridge.buyFood, while the back button goes through
 * SLRContainerBridge.backFromFood. Closing reports the expected menu type to the bridge. Row
 * contents and the gold balance are drawn only while that menu is open.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.slr.SLRPlayerData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.solocraft.world.inventory.FoodGuiMenu;

public final class FoodShopWindow extends AbstractSLRWindow {
	private static final float WIDTH = 1.12F;
	private static final float HEIGHT = .88F;
	private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath("sololeveling", "textures/screens/panel_rework_empty_small.png");
	// FoodGuiMenu slot shown in each row.
	private static final int[] MENU_SLOT = {1, 0, 2};
	/**
	 * PRICE and AMOUNT are indexed by row, not by slot, so row 0 shows slot 1's item at x16 for 25
	 * GOLD.
	 */
	private static final String[] PRICE = {"25 GOLD", "40 GOLD", "100 GOLD"};
	private static final String[] AMOUNT = {"x16", "x8", "x1"};
	private final UIElement backButton;
	private final UIElement[] rows = new UIElement[3];

	public FoodShopWindow() {
		addCloseButton(WIDTH, HEIGHT);
		backButton = addElement(-.48F,.28F,-.315F,.335F,p->SLRContainerBridge.backFromFood(this));
		// Rows are centred at y .16, 0 and -.16, each .12 tall. The lambda captures the copy index
		// because the loop variable i is not effectively final.
		for(int i=0;i<rows.length;i++){int index=i;float y=.16F - i*.16F;rows[i]=addElement(-.455F,y-.060F,.455F,y+.060F,p->SLRContainerBridge.buyFood(index));}
	}

	@Override
	public void render(PoseStack poseStack, float partialTick) {
		drawPanelTexture(poseStack, PANEL, WIDTH, HEIGHT);
		drawWindowTitle(poseStack, "FOOD SHOP", -0.25F, .355F, 0.25F, .415F, 0xFF64D8FF, .0055F);
		drawButton(poseStack, backButton, "< Back");
		drawSectionHeaderCentered(poseStack, "FOOD STOCK",-.175F,.218F,.175F,.270F,0xFF64D8FF);
		drawCenteredBoldText(poseStack,"ITEM",-.125F,.254F,0xFFFFFFFF,.00315F);
		drawCenteredBoldText(poseStack,"PRICE",.350F,.254F,0xFFFFFFFF,.00315F);

		LocalPlayer player = Minecraft.getInstance().player;
		// Any other open container, or no player, leaves only the static headers and the close
		// button.
		if (!(player != null && player.containerMenu instanceof FoodGuiMenu menu)) {
			renderCloseButton(poseStack);
			return;
		}
		for (int i=0;i<rows.length;i++){
			UIElement row=rows[i];
			drawTechFramePanel(poseStack,row.x0,row.y0,row.x1,row.y1,row.isHovered()?0x4435BFF0:0x2214232E,row.isHovered()?0xFFFFFFFF:0x8864D8FF,.0025F);
			// A null slot falls back to an empty stack, which shows the placeholder name "Food
			// item".
			Slot hiddenSlot = menu.get().get(MENU_SLOT[i]);
			ItemStack stack=hiddenSlot==null?ItemStack.EMPTY:hiddenSlot.getItem();
			float centeredY=(row.y0+row.y1)*.5F;
			drawSlot(poseStack,row.x0+.022F,centeredY-.039F,.078F,row.isHovered());
			drawItem(poseStack,stack,row.x0+.061F,centeredY,.058F);
			String itemName=stack.isEmpty()?"Food item":stack.getHoverName().getString();
			drawLeftFittedTextInRect(poseStack,itemName,row.x0+.120F,row.y0+.030F,.265F,row.y1,0xFFE2EDF5,.0040F,.0028F,.008F);
			drawLeftFittedTextInRect(poseStack,AMOUNT[i],row.x0+.120F,row.y0,.265F,row.y0+.050F,0xFFD7E4ED,.0032F,.0027F,.008F);
			drawRightFittedTextInRect(poseStack,PRICE[i],.275F,row.y0,row.x1-.010F,row.y1,0xFFFFD966,.0038F,.0030F,.008F);
		}
		drawReadabilityBand(poseStack,-.30F,-.362F,.30F,-.305F,0xFF8BF0C2);
		// The balance is rounded to a whole number for display.
		drawCenteredBoldText(poseStack,"GOLD  " + Math.round(SLRPlayerData.golds(player)),0,-.323F,0xFFFFE17A,.00375F);
		renderCloseButton(poseStack);
	}
	/**
	 * Hands the expected menu class and this window to the bridge when the window closes.
	 */
	@Override public void onClose(LocalPlayer player){SLRContainerBridge.closeExpected(FoodGuiMenu.class,this);}
	@Override public float getWidth(){return WIDTH;}
	@Override public float getHeight(){return HEIGHT;}
}

/*
 * Turns UI clicks into server packets, most of them carrying a button id plus the player's current
 * block position. Inventory clicks go through the client's game mode instead, and skill equipping
 * uses the addon's own channel. Methods that need a position do nothing when the player is null,
 * and spendStatPoint asks SLRPlayerData first so that no packet goes out while skill points are
 * zero.
 */
package com.cynerex.sls.slr;

import com.cynerex.sls.network.AddonNetwork;
import com.cynerex.sls.network.EquipSkillMessage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.ClickType;
import net.solocraft.SololevelingMod;
import net.solocraft.network.AbilitiesGUIButtonMessage;
import net.solocraft.network.PanelRework2ButtonMessage;
import net.solocraft.network.QuestsButtonMessage;
import net.solocraft.network.RewardPanelButtonMessage;
import net.solocraft.network.SystemSettingsButtonMessage;
import net.solocraft.network.TitleSelectionMessage;

/** Client-side bridge from UI clicks to server packets. */
public final class SLRActions {
  private SLRActions() {}

  /**
   * Each constant carries the button id sent in the stat-spend packet, so reordering the constants
   * does not change which stat the server raises.
   */
  public enum Stat {
    STRENGTH(0), AGILITY(1), PERCEPTION(2), VITALITY(3), INTELLIGENCE(4);
    private final int slrButtonId;
    Stat(int slrButtonId) { this.slrButtonId = slrButtonId; }
  }

  public static void spendStatPoint(LocalPlayer player, Stat stat) { spendStatPoint(player, stat, 1); }
  /**
   * Only amounts of 5 or 10 pass through, and anything else, such as 3, 0 or a negative number, is
   * sent as 1. The check only requires at least one point, so a request for 10 with 4 points still
   * reaches the server.
   */
  public static void spendStatPoint(LocalPlayer player, Stat stat, int investmentAmount) {
    if (player == null || stat == null || SLRPlayerData.skillPoints(player) <= 0) return;
    int amount = investmentAmount == 5 || investmentAmount == 10 ? investmentAmount : 1;
    BlockPos pos = player.blockPosition();
    SololevelingMod.PACKET_HANDLER.sendToServer(new PanelRework2ButtonMessage(stat.slrButtonId, pos.getX(), pos.getY(), pos.getZ(), amount));
  }

  public static void statusAction(LocalPlayer player, int id) {
    if (player == null) return;
    BlockPos pos = player.blockPosition();
    SololevelingMod.PACKET_HANDLER.sendToServer(new PanelRework2ButtonMessage(id, pos.getX(), pos.getY(), pos.getZ()));
  }

  public static void abilityAction(LocalPlayer player, int id) {
    if (player == null) return;
    BlockPos pos = player.blockPosition();
    SololevelingMod.PACKET_HANDLER.sendToServer(new AbilitiesGUIButtonMessage(id, pos.getX(), pos.getY(), pos.getZ()));
  }

  public static void systemSettingAction(LocalPlayer player, int id) {
    if (player == null) return;
    BlockPos pos = player.blockPosition();
    SololevelingMod.PACKET_HANDLER.sendToServer(new SystemSettingsButtonMessage(id, pos.getX(), pos.getY(), pos.getZ()));
  }

  public static void openQuest(LocalPlayer player, int id) {
    if (player == null) return;
    BlockPos pos = player.blockPosition();
    SololevelingMod.PACKET_HANDLER.sendToServer(new QuestsButtonMessage(id, pos.getX(), pos.getY(), pos.getZ()));
  }

  /**
   * Slots are numbered from 1 and shifted by 99, so slot 1 sends button id 100 and slot 3 sends
   * 102, while slot 0 or below sends nothing.
   */
  public static void claimReward(LocalPlayer player, int slot) {
    if (player == null || slot < 1) return;
    BlockPos pos = player.blockPosition();
    SololevelingMod.PACKET_HANDLER.sendToServer(new RewardPanelButtonMessage(99 + slot, pos.getX(), pos.getY(), pos.getZ()));
  }

  public static void selectTitle(int titleId) {
    SololevelingMod.PACKET_HANDLER.sendToServer(new TitleSelectionMessage(titleId));
  }

  /** Inventory page slots 0-8 are the 36-44 hotbar range of the player menu. */
  public static void clickInventoryIndex(LocalPlayer player, int inventoryIndex) {
    if (player == null || inventoryIndex < 0 || inventoryIndex > 35) return;
    // Indices 9-35 already match the player menu's main inventory slots, so only the hotbar is
    // remapped: index 3 becomes menu slot 39.
    int menuSlot = inventoryIndex < 9 ? 36 + inventoryIndex : inventoryIndex;
    clickPlayerMenuSlot(player, menuSlot);
  }

  public static void clickPlayerMenuSlot(LocalPlayer player, int menuSlot) {
    Minecraft mc = Minecraft.getInstance();
    // Needs a client game mode; the click is a left-button PICKUP on the player's own inventory
    // menu, acting as if the user clicked that slot.
    if (player == null || mc.gameMode == null || menuSlot < 0 || menuSlot > 45) return;
    mc.gameMode.handleInventoryMouseClick(player.inventoryMenu.containerId, menuSlot, 0,
        ClickType.PICKUP, player);
  }

  public static void equipSkill(int targetSlot, int skillIndex) {
    AddonNetwork.CHANNEL.sendToServer(new EquipSkillMessage(targetSlot, skillIndex));
  }

  /**
   * Clearing reuses the equip message with skill index 0 rather than a separate packet type.
   */
  public static void clearSkill(int targetSlot) {
    AddonNetwork.CHANNEL.sendToServer(new EquipSkillMessage(targetSlot, 0));
  }
}

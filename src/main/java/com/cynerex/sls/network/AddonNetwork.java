/*
 * Registers the addon's packet types on the host mod's shared channel, pairing each message class
 * with its encode, decode and handle functions and, for all but one, the direction it may travel.
 * Registration runs at most once: the guard flag, checked and set under the class lock, makes
 * repeated calls return immediately, so calls from more than one setup path do not register
 * anything twice. Other classes send through CHANNEL, which is the same channel object these
 * messages are registered on.
 */
package com.cynerex.sls.network;

import net.solocraft.SololevelingMod;
import net.solocraft.network.compat.LegacyNetworkChannel;
import net.solocraft.network.compat.NetworkDirection;

public final class AddonNetwork {
	/**
	 * Alias of the host mod's packet handler, so sending through it reaches the handlers
	 * registered below.
	 */
	public static final LegacyNetworkChannel CHANNEL = SololevelingMod.PACKET_HANDLER;
	/**
	 * Set inside the synchronized register method before any message is added; only read and
	 * written under that lock.
	 */
	private static boolean registered;

	private AddonNetwork() {
	}

	public static synchronized void register() {
		if (registered) {
			return;
		}
		registered = true;

		// EquipSkillMessage is the only registration here without a direction argument, so it gets
		// whatever the host's four-argument overload applies.
		SololevelingMod.addNetworkMessage(EquipSkillMessage.class, EquipSkillMessage::encode,
				EquipSkillMessage::decode, EquipSkillMessage::handle);
		SololevelingMod.addNetworkMessage(RequestSystemInventorySyncMessage.class,
				RequestSystemInventorySyncMessage::encode, RequestSystemInventorySyncMessage::decode,
				RequestSystemInventorySyncMessage::handle, NetworkDirection.PLAY_TO_SERVER);
		SololevelingMod.addNetworkMessage(SystemInventorySyncMessage.class, SystemInventorySyncMessage::encode,
				SystemInventorySyncMessage::decode, SystemInventorySyncMessage::handle, NetworkDirection.PLAY_TO_CLIENT);
		SololevelingMod.addNetworkMessage(SystemInventoryClickMessage.class, SystemInventoryClickMessage::encode,
				SystemInventoryClickMessage::decode, SystemInventoryClickMessage::handle, NetworkDirection.PLAY_TO_SERVER);
		SololevelingMod.addNetworkMessage(SystemInventorySortMessage.class, SystemInventorySortMessage::encode,
				SystemInventorySortMessage::decode, SystemInventorySortMessage::handle, NetworkDirection.PLAY_TO_SERVER);
		SololevelingMod.addNetworkMessage(BeginShopCaptureMessage.class, BeginShopCaptureMessage::encode,
				BeginShopCaptureMessage::decode, BeginShopCaptureMessage::handle, NetworkDirection.PLAY_TO_SERVER);
		SololevelingMod.addNetworkMessage(ClearSystemInventoryMessage.class, ClearSystemInventoryMessage::encode,
				ClearSystemInventoryMessage::decode, ClearSystemInventoryMessage::handle, NetworkDirection.PLAY_TO_SERVER);
		SololevelingMod.addNetworkMessage(OpenDebugDkcMessage.class, OpenDebugDkcMessage::encode,
				OpenDebugDkcMessage::decode, OpenDebugDkcMessage::handle, NetworkDirection.PLAY_TO_SERVER);
		SololevelingMod.addNetworkMessage(DkcFloorTravelMessage.class, DkcFloorTravelMessage::encode,
				DkcFloorTravelMessage::decode, DkcFloorTravelMessage::handle, NetworkDirection.PLAY_TO_SERVER);
		SololevelingMod.addNetworkMessage(SystemShopPurchaseMessage.class, SystemShopPurchaseMessage::encode,
				SystemShopPurchaseMessage::decode, SystemShopPurchaseMessage::handle, NetworkDirection.PLAY_TO_SERVER);
		SololevelingMod.addNetworkMessage(SafeFoodMenuMessage.class, SafeFoodMenuMessage::encode,
				SafeFoodMenuMessage::decode, SafeFoodMenuMessage::handle, NetworkDirection.PLAY_TO_SERVER);
		// The only server-to-client type besides the inventory sync; for example,
		// SystemShopPurchaseMessage sends it when the system inventory is full.
		SololevelingMod.addNetworkMessage(SystemToastMessage.class, SystemToastMessage::encode,
				SystemToastMessage::decode, SystemToastMessage::handle, NetworkDirection.PLAY_TO_CLIENT);
	}
}

// Stand-in for the base mod's StoreGUIMenu: the store's root menu (weapons, foods, potions).
package net.solocraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.solocraft.init.SololevelingModMenus;

public class StoreGUIMenu extends PositionMenu {
    public StoreGUIMenu(int id, Inventory inventory, RegistryFriendlyByteBuf extra) {
        super(SololevelingModMenus.STORE_GUI, id, extra);
    }
}

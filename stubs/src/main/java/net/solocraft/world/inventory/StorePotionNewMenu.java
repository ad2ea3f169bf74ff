// Stand-in for the base mod's StorePotionNewMenu: the 3x3 potion grid (rows HP, MP, fatigue).
package net.solocraft.world.inventory;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.solocraft.init.SololevelingModMenus;

public class StorePotionNewMenu extends OfferMenu {
    public static List<Offer> offers = List.of();

    public StorePotionNewMenu(int id, Inventory inventory, RegistryFriendlyByteBuf extra) {
        super(SololevelingModMenus.STORE_POTION_NEW, id, extra, 9);
        if (inventory.player instanceof ServerPlayer) {
            fill(offers, 0);
        }
    }
}

// Stand-in for the base mod's FoodGuiMenu: three food offers.
package net.solocraft.world.inventory;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.solocraft.init.SololevelingModMenus;

public class FoodGuiMenu extends OfferMenu {
    public static List<Offer> offers = List.of();

    public FoodGuiMenu(int id, Inventory inventory, RegistryFriendlyByteBuf extra) {
        super(SololevelingModMenus.FOOD_GUI, id, extra, 3);
        if (inventory.player instanceof ServerPlayer) {
            fill(offers, 0);
        }
    }
}

// Stand-in for the base mod's ShopMenu: six weapon offers drawn in turn from the weapon pool.
package net.solocraft.world.inventory;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.solocraft.init.SololevelingModMenus;

public class ShopMenu extends OfferMenu {
    public static List<Offer> pool = List.of();
    private static int draw;

    public ShopMenu(int id, Inventory inventory, RegistryFriendlyByteBuf extra) {
        super(SololevelingModMenus.SHOP, id, extra, 6);
        if (inventory.player instanceof ServerPlayer) {
            fill(pool, draw);
        }
    }

    /** Shows the next six weapons of the pool. */
    public void drawNext() {
        draw = pool.isEmpty() ? 0 : (draw + 6) % pool.size();
        fill(pool, draw);
        broadcastChanges();
    }
}

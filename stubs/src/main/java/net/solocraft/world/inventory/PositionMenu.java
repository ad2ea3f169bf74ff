// Stand-in plumbing for the base mod's menus: the block position read from the extra data buffer.
package net.solocraft.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public abstract class PositionMenu extends AbstractContainerMenu {
    public final int x, y, z;

    PositionMenu(MenuType<?> type, int id, RegistryFriendlyByteBuf extra) {
        super(type, id);
        BlockPos pos = extra.readBlockPos();
        x = pos.getX();
        y = pos.getY();
        z = pos.getZ();
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}

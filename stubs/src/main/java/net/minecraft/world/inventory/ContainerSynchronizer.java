// Stand-in for Minecraft's ContainerSynchronizer: how a server-side menu sends its content to the client.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    /** Copies of every slot's stack, and the carried stack. */
    void sendContent(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried);
}

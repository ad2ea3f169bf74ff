// Stand-in for the base mod's TrainingGUIMenu: the training menu (spawning goes through TrainingGUIButtonMessage).
package net.solocraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.solocraft.init.SololevelingModMenus;

public class TrainingGUIMenu extends PositionMenu {
    public TrainingGUIMenu(int id, Inventory inventory, RegistryFriendlyByteBuf extra) {
        super(SololevelingModMenus.TRAINING_GUI, id, extra);
    }
}

// Stand-in for Minecraft's Player: inventory, the open menu, view bobbing and the profile name.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public float oBob;
    public float bob;
    private final Inventory inventory = new Inventory(this);
    private final String name;

    protected Player(Level level, UUID uuid, String name) {
        super(level, uuid);
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    /** Does nothing on the client; ServerPlayer shows it. */
    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public boolean isLocalPlayer() {
        return false;
    }
}

// Stand-in for Minecraft's ServerPlayer: the integrated server's player; menus, messages, drops and teleports reach the client through Wire.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import standin.Trace;
import standin.Wire;

public class ServerPlayer extends Player {
    private int containerCounter;

    /** The client's copy (the inventory menu for id 0, else the open menu with that id) takes the content. */
    private final ContainerSynchronizer synchronizer = (menu, items, carried) ->
            Wire.toClient("ClientboundContainerSetContentPacket", () -> {
                LocalPlayer player = Minecraft.getInstance().player;
                if (player == null) return;
                AbstractContainerMenu target = menu.containerId == 0 ? player.inventoryMenu : player.containerMenu;
                if (target.containerId != menu.containerId) return;
                for (int i = 0; i < items.size() && i < target.slots.size(); i++) target.getSlot(i).set(items.get(i));
                target.setCarried(carried);
            });

    /** Joins the server (registers itself with it). */
    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        inventoryMenu.setSynchronizer(synchronizer);
        server.addPlayer(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** The per-tick menu sync of the real server player. */
    public void tick() {
        // Never checks stillValid; the real tick closes a menu the player may no longer use.
        containerMenu.broadcastChanges();
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, null);
    }

    /** Opens the menu here and, through ClientboundOpenScreenPacket, its client copy and screen. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        int id = containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf data = null;
        if (extraData != null) {
            data = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
            extraData.accept(data);
        }
        RegistryFriendlyByteBuf sent = data;
        Component title = provider.getDisplayName();
        menu.setSynchronizer(synchronizer);
        containerMenu = menu;
        List<ItemStack> items = new ArrayList<>();
        menu.slots.forEach(slot -> items.add(slot.getItem().copy()));
        Wire.toClient("ClientboundOpenScreenPacket", () -> {
            Minecraft mc = Minecraft.getInstance();
            LocalPlayer player = mc.player;
            AbstractContainerMenu clientMenu = menu.getType().create(id, player.getInventory(), sent);
            for (int i = 0; i < items.size() && i < clientMenu.slots.size(); i++) clientMenu.getSlot(i).set(items.get(i));
            player.containerMenu = clientMenu;
            var screen = MenuScreens.create(clientMenu, player.getInventory(), title);
            if (screen != null) mc.setScreen(screen);
        });
        return OptionalInt.of(id);
    }

    /** Closes the menu here and, through ClientboundContainerClosePacket, on the client. */
    @Override
    public void closeContainer() {
        Wire.toClient("ClientboundContainerClosePacket", () -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc.screen instanceof AbstractContainerScreen<?>) mc.setScreen(null);
            if (mc.player != null) mc.player.containerMenu = mc.player.inventoryMenu;
        });
        containerMenu.removed(this);
        super.closeContainer();
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // Only writes a trace line; the real one sends the message to the client's chat or action
        // bar.
        Trace.emit((actionBar ? "actionbar " : "chat ") + message.getString());
    }

    /**
     * includeThrowerName is ignored here; the real drop uses it to record the player as thrower.
     */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        Trace.emit("drop " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
        return new ItemEntity(level(), getX(), getY() + 1.32, getZ(), stack);
    }

    /** Moves this player; the client player follows through ClientboundPlayerPositionPacket. */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        setLevel(level);
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        Wire.toClient("ClientboundPlayerPositionPacket", () -> {
            Minecraft mc = Minecraft.getInstance();
            LocalPlayer player = mc.player;
            if (player == null) return;
            if (!player.level().dimension().equals(level.dimension())) {
                mc.level = new ClientLevel(level.dimension());
                player.setLevel(mc.level);
            }
            player.setPos(x, y, z);
            player.setYRot(yRot);
            player.setXRot(xRot);
        });
    }
}

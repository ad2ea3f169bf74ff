// Stand-in for the base mod's menu registry: the menu types, their client screens, and opening a menu for a player.
package net.solocraft.init;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.solocraft.client.gui.FoodGuiScreen;
import net.solocraft.client.gui.PathScreen;
import net.solocraft.client.gui.ShopScreen;
import net.solocraft.client.gui.SpecialCraftingGUIScreen;
import net.solocraft.client.gui.StoreGUIScreen;
import net.solocraft.client.gui.StorePotionNewScreen;
import net.solocraft.client.gui.TrainingGUIScreen;
import net.solocraft.world.inventory.FoodGuiMenu;
import net.solocraft.world.inventory.PathMenu;
import net.solocraft.world.inventory.ShopMenu;
import net.solocraft.world.inventory.SpecialCraftingGUIMenu;
import net.solocraft.world.inventory.StoreGUIMenu;
import net.solocraft.world.inventory.StorePotionNewMenu;
import net.solocraft.world.inventory.TrainingGUIMenu;

public final class SololevelingModMenus {
    public static final MenuType<StoreGUIMenu> STORE_GUI = MenuType.create(StoreGUIMenu::new);
    public static final MenuType<ShopMenu> SHOP = MenuType.create(ShopMenu::new);
    public static final MenuType<FoodGuiMenu> FOOD_GUI = MenuType.create(FoodGuiMenu::new);
    public static final MenuType<StorePotionNewMenu> STORE_POTION_NEW = MenuType.create(StorePotionNewMenu::new);
    public static final MenuType<SpecialCraftingGUIMenu> SPECIAL_CRAFTING_GUI = MenuType.create(SpecialCraftingGUIMenu::new);
    public static final MenuType<TrainingGUIMenu> TRAINING_GUI = MenuType.create(TrainingGUIMenu::new);
    public static final MenuType<PathMenu> PATH = MenuType.create(PathMenu::new);

    private SololevelingModMenus() {}

    public static void registerScreens() {
        MenuScreens.register(STORE_GUI, StoreGUIScreen::new);
        MenuScreens.register(SHOP, ShopScreen::new);
        MenuScreens.register(FOOD_GUI, FoodGuiScreen::new);
        MenuScreens.register(STORE_POTION_NEW, StorePotionNewScreen::new);
        MenuScreens.register(SPECIAL_CRAFTING_GUI, SpecialCraftingGUIScreen::new);
        MenuScreens.register(TRAINING_GUI, TrainingGUIScreen::new);
        MenuScreens.register(PATH, PathScreen::new);
    }

    public static void openStore(Player player, int x, int y, int z) {
        open(player, STORE_GUI, "Store", x, y, z);
    }

    public static void open(Player player, MenuType<?> type, String title, int x, int y, int z) {
        open(player, type, title, buffer -> buffer.writeBlockPos(new BlockPos(x, y, z)));
    }

    /** Opens the menu for the (server) player; `extra` writes the data both the server and the client menu read. */
    public static void open(Player player, MenuType<?> type, String title, Consumer<RegistryFriendlyByteBuf> extra) {
        ((ServerPlayer) player).openMenu(new SimpleMenuProvider((id, inventory, owner) -> {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), owner.registryAccess());
            extra.accept(buffer);
            return type.create(id, inventory, buffer);
        }, Component.literal(title)), extra);
    }
}

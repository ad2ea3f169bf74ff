// Stand-in for the base mod's main class: the @Mod entry point, its shared network channel and its content.
package net.solocraft;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.solocraft.init.SololevelingModItems;
import net.solocraft.init.SololevelingModMenus;
import net.solocraft.network.AbilitiesGUIButtonMessage;
import net.solocraft.network.ButtonMessage;
import net.solocraft.network.FoodGuiButtonMessage;
import net.solocraft.network.OpenVesselSelectionMessage;
import net.solocraft.network.PanelRework2ButtonMessage;
import net.solocraft.network.PathButtonMessage;
import net.solocraft.network.PlayerVariablesSyncMessage;
import net.solocraft.network.QuestsButtonMessage;
import net.solocraft.network.RewardPanelButtonMessage;
import net.solocraft.network.ShopButtonMessage;
import net.solocraft.network.SpecialCraftingGUIButtonMessage;
import net.solocraft.network.StoreGUIButtonMessage;
import net.solocraft.network.StorePotionNewButtonMessage;
import net.solocraft.network.SystemSettingsButtonMessage;
import net.solocraft.network.TitleSelectionMessage;
import net.solocraft.network.TrainingGUIButtonMessage;
import net.solocraft.network.VesselSelectionMessage;
import net.solocraft.network.compat.LegacyNetworkChannel;
import net.solocraft.network.compat.NetworkDirection;
import net.solocraft.network.compat.NetworkEvent;
import net.solocraft.world.inventory.FoodGuiMenu;
import net.solocraft.world.inventory.OfferMenu;
import net.solocraft.world.inventory.ShopMenu;
import net.solocraft.world.inventory.SpecialCraftingGUIMenu;
import net.solocraft.world.inventory.StorePotionNewMenu;

@Mod("sololeveling")
public class SololevelingMod {
    public static final LegacyNetworkChannel PACKET_HANDLER = new LegacyNetworkChannel();

    static {
        ButtonMessage.register(PanelRework2ButtonMessage.class,
                b -> new PanelRework2ButtonMessage(b.readInt(), b.readInt(), b.readInt(), b.readInt(), b.readInt()));
        ButtonMessage.button(AbilitiesGUIButtonMessage.class, AbilitiesGUIButtonMessage::new);
        ButtonMessage.button(SystemSettingsButtonMessage.class, SystemSettingsButtonMessage::new);
        ButtonMessage.button(QuestsButtonMessage.class, QuestsButtonMessage::new);
        ButtonMessage.button(RewardPanelButtonMessage.class, RewardPanelButtonMessage::new);
        ButtonMessage.button(StoreGUIButtonMessage.class, StoreGUIButtonMessage::new);
        ButtonMessage.button(ShopButtonMessage.class, ShopButtonMessage::new);
        ButtonMessage.button(FoodGuiButtonMessage.class, FoodGuiButtonMessage::new);
        ButtonMessage.button(StorePotionNewButtonMessage.class, StorePotionNewButtonMessage::new);
        ButtonMessage.button(TrainingGUIButtonMessage.class, TrainingGUIButtonMessage::new);
        ButtonMessage.button(SpecialCraftingGUIButtonMessage.class, SpecialCraftingGUIButtonMessage::new);
        ButtonMessage.button(PathButtonMessage.class, PathButtonMessage::new);
        ButtonMessage.button(TitleSelectionMessage.class, (id, x, y, z) -> new TitleSelectionMessage(id));
        ButtonMessage.button(VesselSelectionMessage.class, (id, x, y, z) -> new VesselSelectionMessage(id));
        addNetworkMessage(PlayerVariablesSyncMessage.class, PlayerVariablesSyncMessage::encode,
                PlayerVariablesSyncMessage::decode, PlayerVariablesSyncMessage::handler, NetworkDirection.PLAY_TO_CLIENT);
        addNetworkMessage(OpenVesselSelectionMessage.class, OpenVesselSelectionMessage::encode,
                OpenVesselSelectionMessage::decode, OpenVesselSelectionMessage::handler, NetworkDirection.PLAY_TO_CLIENT);
    }

    /** Loads the base mod's content: shop offers and crafting recipes (the script may replace them). */
    public SololevelingMod(IEventBus modBus, ModContainer container) {
        ShopMenu.pool = List.of(
                new OfferMenu.Offer(SololevelingModItems.E_TIER_SWORD, 1, 100),
                new OfferMenu.Offer(SololevelingModItems.DAGGER_KNIGHT_D, 1, 250),
                new OfferMenu.Offer(SololevelingModItems.D_TIER_SWORD, 1, 300),
                new OfferMenu.Offer(Items.IRON_SWORD, 1, 80),
                new OfferMenu.Offer(Items.BOW, 1, 120),
                new OfferMenu.Offer(Items.ARROW, 32, 40),
                new OfferMenu.Offer(SololevelingModItems.KATANA_S, 1, 2000),
                new OfferMenu.Offer(Items.DIAMOND_SWORD, 1, 900));
        FoodGuiMenu.offers = List.of(
                new OfferMenu.Offer(Items.COOKED_BEEF, 8, 40),
                new OfferMenu.Offer(Items.APPLE, 16, 25),
                new OfferMenu.Offer(Items.GOLDEN_APPLE, 1, 100));
        StorePotionNewMenu.offers = List.of(
                new OfferMenu.Offer(SololevelingModItems.HP_POTION, 1, 100),
                new OfferMenu.Offer(SololevelingModItems.HP_POTION, 5, 400),
                new OfferMenu.Offer(SololevelingModItems.HP_POTION, 10, 800),
                new OfferMenu.Offer(SololevelingModItems.MP_POTION, 1, 100),
                new OfferMenu.Offer(SololevelingModItems.MP_POTION, 5, 400),
                new OfferMenu.Offer(SololevelingModItems.MP_POTION, 10, 800),
                new OfferMenu.Offer(SololevelingModItems.FATIGUE_POTION, 1, 100),
                new OfferMenu.Offer(SololevelingModItems.FATIGUE_POTION, 5, 400),
                new OfferMenu.Offer(SololevelingModItems.FATIGUE_POTION, 10, 800));
        SpecialCraftingGUIMenu.recipes = List.of(new SpecialCraftingGUIMenu.Recipe(
                SololevelingModItems.E_TIER_SWORD, 1, List.of(Items.IRON_SWORD, Items.DIAMOND, Items.GOLD_INGOT)));
        SololevelingModMenus.registerScreens();
    }

    public static <T> void addNetworkMessage(Class<T> type, BiConsumer<T, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> handler) {
        PACKET_HANDLER.register(type, encoder, decoder, handler, null);
    }

    public static <T> void addNetworkMessage(Class<T> type, BiConsumer<T, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> handler,
            NetworkDirection direction) {
        PACKET_HANDLER.register(type, encoder, decoder, handler, direction);
    }
}

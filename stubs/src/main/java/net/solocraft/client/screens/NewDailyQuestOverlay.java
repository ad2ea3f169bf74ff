// Stand-in for the base mod's NewDailyQuestOverlay: the daily-quest warning drawn while a daily quest is active.
package net.solocraft.client.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.solocraft.network.SololevelingModVariables;

@EventBusSubscriber(modid = "sololeveling", value = Dist.CLIENT)
public class NewDailyQuestOverlay {
    @SubscribeEvent
    public static void eventHandler(RenderGuiEvent.Pre event) {
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(player);
        if (vars.ActiveDaily) {
            long seconds = (long) Math.ceil(vars.dailytimer / 20.0);
            int alpha = (int) (Math.max(0, Math.min(1, vars.overlay_alpha_dailyquestwarning)) * 255);
            event.getGuiGraphics().drawString(Minecraft.getInstance().font, String.format(
                    "DAILY QUEST INCOMPLETE  %02d:%02d", seconds / 60, seconds % 60), 8, 8, alpha << 24 | 0xFF5555);
        }
    }
}

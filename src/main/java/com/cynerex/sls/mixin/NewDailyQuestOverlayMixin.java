/*
 * Injects at the head of a daily-quest overlay's render handler and cancels it when there is no
 * local player or when the player's daily-quest warning alpha is effectively zero, so the
 * overlay's drawing code runs only while it can be seen.
 */
package com.cynerex.sls.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.solocraft.network.SololevelingModVariables;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(
        targets = "net.solocraft.client.screens.NewDailyQuestOverlay",
        remap = false
)
public abstract class NewDailyQuestOverlayMixin {
    @Inject(
            method = "eventHandler",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void sls$skipInactiveDailyQuestOverlay(RenderGuiEvent.Pre event, CallbackInfo ci) {
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            ci.cancel();
            return;
        }

        // A missing capability falls back to a newly built PlayerVariables, so the alpha check
        // still reads a value instead of failing.
        double alpha = player.getCapability(SololevelingModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(new SololevelingModVariables.PlayerVariables()).overlay_alpha_dailyquestwarning;
        // The 0.001 threshold also treats tiny leftovers such as 0.0005 as invisible.
        if (alpha <= 0.001D) {
            ci.cancel();
        }
    }
}

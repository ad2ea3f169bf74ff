// Stand-in for the base mod's player-panel button message: stat points (ids 0-4), store/crafting/training menus (5, 8, 9).
package net.solocraft.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.solocraft.init.SololevelingModMenus;

public class PanelRework2ButtonMessage extends ButtonMessage {
    private final int amount;

    public PanelRework2ButtonMessage(int buttonID, int x, int y, int z) {
        this(buttonID, x, y, z, 1);
    }

    public PanelRework2ButtonMessage(int buttonID, int x, int y, int z, int amount) {
        super(buttonID, x, y, z);
        this.amount = amount;
    }

    @Override
    void write(FriendlyByteBuf buffer) {
        super.write(buffer);
        buffer.writeInt(amount);
    }

    @Override
    void run(ServerPlayer player) {
        switch (buttonID) {
            case 0, 1, 2, 3, 4 -> invest(player);
            case 5 -> SololevelingModMenus.openStore(player, x, y, z);
            case 8 -> SololevelingModMenus.open(player, SololevelingModMenus.SPECIAL_CRAFTING_GUI, "Crafting", x, y, z);
            case 9 -> SololevelingModMenus.open(player, SololevelingModMenus.TRAINING_GUI, "Training", x, y, z);
            default -> { }
        }
    }

    /** Moves up to `amount` SkillPoints into STR, AGI (Speed), PER, VIT or INT. */
    private void invest(ServerPlayer player) {
        SololevelingModVariables.PlayerVariables vars = SololevelingModVariables.of(player);
        int points = (int) Math.min(amount, Math.floor(vars.SkillPoints));
        if (points <= 0) {
            return;
        }
        vars.SkillPoints -= points;
        switch (buttonID) {
            case 0 -> vars.Strength += points;
            case 1 -> vars.Speed += points;
            case 2 -> vars.perception += points;
            case 3 -> vars.Vitality += points;
            default -> vars.Intelligence += points;
        }
        vars.syncPlayerVariables(player);
    }
}

// Stand-in for the base mod's PanelRework2Screen: its own player panel (the addon replaces it with its Status window).
package net.solocraft.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PanelRework2Screen extends Screen {
    public PanelRework2Screen() {
        super(Component.literal("Player Panel"));
    }
}

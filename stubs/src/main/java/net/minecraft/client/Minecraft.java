// Stand-in for Minecraft's Minecraft: the client singleton (player, level, screen, renderers, integrated server).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import standin.Trace;

/**
 * Only one instance exists, created when the class loads, and nothing starts the integrated server
 * unless setSingleplayerServer is called.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Options options = new Options();
    public final Font font = new Font();
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    private final SoundManager soundManager = new SoundManager();
    private final LanguageManager languageManager = new LanguageManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final DeltaTracker timer = runsNormally -> 1.0F;
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Posts ScreenEvent.Opening for a new screen; unless cancelled, the old screen is removed and the new one initialised at 480x270. */
    public void setScreen(Screen newScreen) {
        // Only cancellation is honoured here; a replacement screen set by a listener is ignored,
        // unlike NeoForge's hook, which opens it.
        if (newScreen != null && NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, newScreen)).isCanceled()) {
            Trace.emit("screen cancelled " + newScreen.getClass().getSimpleName());
            return;
        }
        if (screen != null) screen.removed();
        screen = newScreen;
        // A null screen just closes here, whereas Minecraft's opens the title screen when there is
        // no level.
        if (newScreen == null) {
            Trace.emit("screen close");
            return;
        }
        newScreen.init(this, 480, 270);
        Trace.emit("screen open " + newScreen.getClass().getSimpleName());
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Stand-in: the host starts the integrated server. */
    public void setSingleplayerServer(MinecraftServer server) {
        singleplayerServer = server;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /** The partial tick is 1: views and positions are the current ones. */
    public DeltaTracker getTimer() {
        return timer;
    }
}

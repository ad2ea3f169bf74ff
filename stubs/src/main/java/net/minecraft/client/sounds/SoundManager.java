// Stand-in for Minecraft's SoundManager: playing a sound is traced as "sound <namespace:path>".
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;
import standin.Trace;

public class SoundManager {
    public void play(SoundInstance sound) {
        Trace.emit("sound " + sound.getLocation());
    }
}

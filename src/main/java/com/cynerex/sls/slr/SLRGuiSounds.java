/*
 * Plays the panel's UI sounds through the client sound manager, scaling each fixed base volume by
 * one global multiplier. The multiplier is read from a properties file when the class loads and
 * written back whenever it changes. All sounds share one cooldown, and systemOpen/systemClose
 * share a flag so that their sounds play only on a real open or close transition.
 */
package com.cynerex.sls.slr;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.solocraft.init.SololevelingModSounds;

/** Client UI sounds with a persisted global volume multiplier. */
public final class SLRGuiSounds {
  private static final float OPEN_VOLUME = 0.50f;
  private static final float CLOSE_VOLUME = 0.50f;
  private static final float NOTIFICATION_VOLUME = 0.50f;
  private static final float NEGATIVE_VOLUME = 0.62f;
  private static final float PITCH = 1.0f;
  /**
   * The cooldown is shared by every sound, so a hover 50 ms after an open is dropped, not delayed.
   */
  private static final long COOLDOWN_MS = 90L;
  private static final float VOLUME_STEP = 0.10f;
  private static final Path CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve("sls-audio.properties");
  /**
   * The legacy file is read only when the current file is missing; saves always go to CONFIG_FILE,
   * so after the first change the legacy file is no longer used.
   */
  private static final Path LEGACY_CONFIG_FILE =
      FMLPaths.CONFIGDIR.get().resolve("slrsystemaddon-audio.properties");
  private static boolean active;
  private static long lastSoundMs;
  /**
   * This field must stay below both path fields, because static initializers run in order and
   * loadVolume reads those paths.
   */
  private static float volume = loadVolume();

  private SLRGuiSounds() {}

  public static void systemOpen() {
    if (!active) {
      active = true;
      play(SololevelingModSounds.PANELOPEN.get(), PITCH, OPEN_VOLUME);
    }
  }

  public static void systemClose() {
    if (active) {
      active = false;
      play(SololevelingModSounds.PANELCLOSE.get(), PITCH, CLOSE_VOLUME);
    }
  }

  public static void menuOpen() {
    play(SololevelingModSounds.PANELOPEN.get(), PITCH, OPEN_VOLUME);
  }

  public static void select() {
    play(SololevelingModSounds.PANELOPEN.get(), PITCH, NOTIFICATION_VOLUME);
  }

  public static void hover() {
    play(SololevelingModSounds.PANELOPEN.get(), PITCH, NOTIFICATION_VOLUME);
  }

  public static void negative() {
    play(SololevelingModSounds.SYSTEM_NEGATIVE.get(), PITCH, NEGATIVE_VOLUME);
  }

  public static float getVolume() {
    return volume;
  }

  /** Returns the clamped global multiplier as a 0-100 percentage. */
  public static int getVolumePercent() {
    // Loading clamps the value but does not round it, so a stored 0.55 reports 55 until the next
    // setVolume snaps it to tenths.
    return Math.round(volume * 100.0f);
  }

  /**
   * Adjusts the global multiplier by an arbitrary delta.
   */
  public static void adjustVolume(float delta) {
    setVolume(volume + delta);
  }

  /**
   * Increases the global volume by one 10% step.
   */
  public static void increaseVolume() {
    adjustVolume(VOLUME_STEP);
  }

  /**
   * Decreases the global volume by one 10% step.
   *
   * <p>The multiplier is clamped between 0% and 100%, then persisted to the UTF-8 properties file.
   */
  public static void decreaseVolume() {
    adjustVolume(-VOLUME_STEP);
  }

  public static void setVolume(float newVolume) {
    float clamped = Math.max(0.0f, Math.min(1.0f, newVolume));
    // Keep adjustments on stable decile boundaries.
    clamped = Math.round(clamped * 10.0f) / 10.0f;
    // Returning on an unchanged value avoids a file write when stepping past a limit, such as
    // increasing at 100%.
    if (Float.compare(volume, clamped) == 0) {
      return;
    }
    volume = clamped;
    saveVolume();
  }

  private static void play(SoundEvent sound, float pitch, float baseVolume) {
    // A zero multiplier returns before the cooldown check, so muted calls do not delay the next
    // audible sound, and dropped calls never update lastSoundMs.
    if (sound == null || volume <= 0.0f) {
      return;
    }
    Minecraft mc = Minecraft.getInstance();
    if (mc == null || mc.getSoundManager() == null) {
      return;
    }
    long now = Util.getMillis();
    if (now - lastSoundMs < COOLDOWN_MS) {
      return;
    }
    lastSoundMs = now;
    float finalVolume = baseVolume * volume;
    mc.getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, finalVolume));
  }

  private static float loadVolume() {
    Path source = Files.isRegularFile(CONFIG_FILE) ? CONFIG_FILE
        : Files.isRegularFile(LEGACY_CONFIG_FILE) ? LEGACY_CONFIG_FILE : null;
    if (source == null) {
      return 1.0f;
    }
    Properties properties = new Properties();
    try (Reader reader = Files.newBufferedReader(source)) {
      properties.load(reader);
      float loaded = Float.parseFloat(properties.getProperty("volume", "1.0"));
      // A missing key defaults to 1.0, and an unreadable file or non-numeric value also falls back
      // to full volume.
      return Math.max(0.0f, Math.min(1.0f, loaded));
    } catch (IOException | NumberFormatException ignored) {
      return 1.0f;
    }
  }

  private static void saveVolume() {
    Properties properties = new Properties();
    // The file is rewritten with only this key, so any other entries in it are lost on save.
    properties.setProperty("volume", Float.toString(volume));
    try {
      Files.createDirectories(CONFIG_FILE.getParent());
      try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
        properties.store(writer, "SLS - Solo Leveling System client audio settings");
      }
    } catch (IOException ignored) {
      // A failed config write must not interrupt gameplay or UI interaction.
    }
  }
}

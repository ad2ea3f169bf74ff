// Stand-in for Minecraft's DeltaTracker: the partial tick of the frame.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}

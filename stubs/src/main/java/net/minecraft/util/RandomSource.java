// Stand-in for Minecraft's RandomSource (only seeded by the item-model code; draws no numbers here).
package net.minecraft.util;

public interface RandomSource {
    void setSeed(long seed);

    static RandomSource create() {
        return seed -> {};
    }
}

// Stand-in for Minecraft's Level: a dimension with a game clock and a side.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(ResourceLocation.withDefaultNamespace("dimension"), ResourceLocation.withDefaultNamespace("overworld"));
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** Stand-in: the host advances the clock. */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}

// Stand-in for Minecraft's BlockState (only passed as null to item models).
package net.minecraft.world.level.block.state;

public class BlockState {
}

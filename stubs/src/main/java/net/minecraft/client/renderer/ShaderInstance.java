// Stand-in for Minecraft's ShaderInstance (no GL here).
package net.minecraft.client.renderer;

public class ShaderInstance {
}

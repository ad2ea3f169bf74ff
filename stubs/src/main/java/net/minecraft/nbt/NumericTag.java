// Stand-in for Minecraft's NumericTag: any number tag, read as any number type.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();
}

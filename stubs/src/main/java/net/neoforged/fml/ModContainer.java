// Stand-in for FML's ModContainer: the loaded mod (the host constructs one per mod and hands it to the @Mod constructor).
package net.neoforged.fml;

public class ModContainer {
    public ModContainer(String modId) {
    }
}

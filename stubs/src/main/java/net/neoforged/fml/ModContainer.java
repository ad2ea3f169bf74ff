// Stand-in for FML's ModContainer: the loaded mod's id (the host constructs one per mod).
package net.neoforged.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}

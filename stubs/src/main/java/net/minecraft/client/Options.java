// Stand-in for Minecraft's Options: camera type (first person), view bobbing and the registered key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /** Filled by RegisterKeyMappingsEvent. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);

    /** Always first person here. */
    public CameraType getCameraType() {
        return CameraType.FIRST_PERSON;
    }

    public OptionInstance<Boolean> bobView() {
        return bobView;
    }
}

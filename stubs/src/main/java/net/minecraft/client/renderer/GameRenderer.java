// Stand-in for Minecraft's GameRenderer: the main camera and (no-op) shaders.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance SHADER = new ShaderInstance();
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }

    /**
     * Both getters share one empty shader.
     */
    public static ShaderInstance getPositionColorShader() {
        return SHADER;
    }

    public static ShaderInstance getPositionTexColorShader() {
        return SHADER;
    }
}

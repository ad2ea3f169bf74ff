// Stand-in for Minecraft's RenderType (rendering only: named constants).
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType GLINT = new RenderType();
    private static final RenderType GLINT_TRANSLUCENT = new RenderType();
    private static final RenderType ENTITY_GLINT = new RenderType();
    private static final RenderType ENTITY_GLINT_DIRECT = new RenderType();
    private static final RenderType ARMOR_ENTITY_GLINT = new RenderType();

    private RenderType() {}

    public static RenderType glint() {
        return GLINT;
    }

    public static RenderType glintTranslucent() {
        return GLINT_TRANSLUCENT;
    }

    public static RenderType entityGlint() {
        return ENTITY_GLINT;
    }

    public static RenderType entityGlintDirect() {
        return ENTITY_GLINT_DIRECT;
    }

    public static RenderType armorEntityGlint() {
        return ARMOR_ENTITY_GLINT;
    }

    /**
     * Every type reports 1536 here; Minecraft's sizes vary by type.
     */
    public int bufferSize() {
        return 1536;
    }
}

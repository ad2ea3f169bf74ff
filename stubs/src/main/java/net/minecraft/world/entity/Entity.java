// Stand-in for Minecraft's Entity: level, position, rotation, view vectors, persistent data and capabilities.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.EntityCapability;

public abstract class Entity {
    public float yRotO;
    public float xRotO;
    public float walkDist;
    public float walkDistO;
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    /** Stand-in: moves the entity to another level (teleports). */
    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * Gives the class's simple name here; Minecraft gives the custom name if one is set, else the
     * entity type's name.
     */
    public Component getName() {
        return Component.literal(getClass().getSimpleName());
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getViewYRot(float partialTick) {
        return partialTick == 1.0F ? yRot : Mth.lerp(partialTick, yRotO, yRot);
    }

    public float getViewXRot(float partialTick) {
        return partialTick == 1.0F ? xRot : Mth.lerp(partialTick, xRotO, xRot);
    }

    public Vec3 getViewVector(float partialTick) {
        return Vec3.directionFromRotation(getViewXRot(partialTick), getViewYRot(partialTick));
    }

    /** Position plus the player eye height 1.62. */
    public Vec3 getEyePosition(float partialTick) {
        // partialTick is ignored here; Minecraft interpolates from the previous tick's position
        // and adds the entity's own eye height.
        return new Vec3(x, y + 1.62, z);
    }

    public RegistryAccess registryAccess() {
        // Always empty here; Minecraft returns the level's registry access.
        return RegistryAccess.EMPTY;
    }

    /** The same live tag on every call. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public <T, C> T getCapability(EntityCapability<T, C> capability, C context) {
        return capability.provider().apply(this, context);
    }
}

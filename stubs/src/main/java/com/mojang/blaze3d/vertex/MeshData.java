// Stand-in for Mojang's MeshData: a built shape; for a textured one, its texture and centre.
package com.mojang.blaze3d.vertex;

import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;

public record MeshData(ResourceLocation texture, Vector3f centre) {
}

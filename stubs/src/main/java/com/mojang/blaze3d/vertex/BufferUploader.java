// Stand-in for Mojang's BufferUploader: a drawn image is recorded as "[texture name]" at its centre.
package com.mojang.blaze3d.vertex;

import standin.Trace;

public final class BufferUploader {
    private BufferUploader() {}

    public static void drawWithShader(MeshData mesh) {
        if (mesh.texture() == null) return;
        String path = mesh.texture().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.png$", "");
        Trace.text("[" + name + "]", true, mesh.centre().x, mesh.centre().y, mesh.centre().z);
    }
}

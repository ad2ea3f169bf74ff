// Stand-in for Mojang's ByteBufferBuilder (rendering only: holds nothing).
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder {
    public ByteBufferBuilder(int capacity) {
    }
}

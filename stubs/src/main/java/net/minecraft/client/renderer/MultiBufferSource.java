// Stand-in for Minecraft's MultiBufferSource (rendering only: buffers that draw nothing).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import java.util.Map;

public interface MultiBufferSource {
    /**
     * Arguments are ignored; the source draws nothing.
     */
    static BufferSource immediate(ByteBufferBuilder buffer) {
        return new BufferSource();
    }

    static BufferSource immediateWithBuffers(Map<RenderType, ByteBufferBuilder> fixedBuffers, ByteBufferBuilder buffer) {
        return new BufferSource();
    }

    class BufferSource implements MultiBufferSource {
        public void endBatch() {
        }
    }
}

/*
 * Runs the sync and shop-purchase messages through buffers bound to the server player's
 * registries. The sync checks read a decoded message by encoding it again and walking the output:
 * a VarInt count, that many stacks through ItemStack.OPTIONAL_STREAM_CODEC, then the cursor stack.
 */
package com.cynerex.sls.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class MessageCodecTest extends GameTest {
    private static RegistryFriendlyByteBuf buffer() {
        return new RegistryFriendlyByteBuf(Unpooled.buffer(), game.serverPlayer().registryAccess());
    }

    /** Decodes the wire and encodes the result again, which shows what the decoded message holds. */
    private static RegistryFriendlyByteBuf decodeAndEncodeAgain(RegistryFriendlyByteBuf wire) {
        RegistryFriendlyByteBuf again = buffer();
        SystemInventorySyncMessage.encode(SystemInventorySyncMessage.decode(wire), again);
        return again;
    }

    private static void assertCursorIsTwoApples(RegistryFriendlyByteBuf buffer) {
        ItemStack cursor = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
        assertTrue(cursor.is(Items.APPLE) && cursor.getCount() == 2);
        // No byte may remain after the cursor, so the cursor must be the last field.
        assertEquals(0, buffer.readableBytes());
    }

    @Test
    void syncMessageKeepsTwentySevenStacksAndStillReadsTheCursor() {
        List<ItemStack> thirty = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            thirty.add(new ItemStack(Items.DIAMOND, i));
        }
        RegistryFriendlyByteBuf wire = buffer();
        SystemInventorySyncMessage.encode(new SystemInventorySyncMessage(thirty, new ItemStack(Items.APPLE, 2)), wire);
        // Of the 30 diamond stacks, with counts 1 to 30, only the first 27 survive the round trip,
        // still in order.
        RegistryFriendlyByteBuf again = decodeAndEncodeAgain(wire);
        assertEquals(27, again.readVarInt());
        for (int i = 1; i <= 27; i++) {
            assertEquals(i, ItemStack.OPTIONAL_STREAM_CODEC.decode(again).getCount());
        }
        assertCursorIsTwoApples(again);

        RegistryFriendlyByteBuf negative = buffer();
        // A count of -1 decodes as no stacks, and the cursor written right after it is still read.
        negative.writeVarInt(-1);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(negative, new ItemStack(Items.APPLE, 2));
        again = decodeAndEncodeAgain(negative);
        assertEquals(0, again.readVarInt());
        assertCursorIsTwoApples(again);
    }

    @Test
    void shopPurchaseIsAByteThenAVarInt() {
        RegistryFriendlyByteBuf wire = buffer();
        SystemShopPurchaseMessage.encode(new SystemShopPurchaseMessage(SystemShopPurchaseMessage.POTION, 300), wire);
        // 3 bytes: one for the kind (POTION is 2) and two for VarInt 300, since 300 exceeds the
        // 127 that a single VarInt byte holds.
        assertEquals(3, wire.readableBytes());
        assertEquals(2, wire.readByte());
        assertEquals(300, wire.readVarInt());
    }
}

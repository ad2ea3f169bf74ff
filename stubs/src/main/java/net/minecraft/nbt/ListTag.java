// Stand-in for Minecraft's ListTag: an ordered list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Accepts elements of any type; the real list of this API throws UnsupportedOperationException
 * when an added tag's type differs from its elements'.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public byte getId() {
        return TAG_LIST;
    }

    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : this) copy.add(tag.copy());
        return copy;
    }

    public CompoundTag getCompound(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** Type id of the elements (0 when empty). */
    int getElementType() {
        return isEmpty() ? TAG_END : get(0).getId();
    }

    public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(size());
        for (Tag tag : this) tag.write(out);
    }

    static ListTag readPayload(DataInput in) throws IOException {
        byte type = in.readByte();
        int size = in.readInt();
        ListTag list = new ListTag();
        for (int i = 0; i < size; i++) list.add(Tag.read(type, in));
        return list;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < size(); i++) sb.append(i == 0 ? "" : ",").append(get(i));
        return sb.append(']').toString();
    }
}

// Stand-in for Minecraft 1.21.1: an NBT list whose elements share one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Object> elements = new ArrayList<>();

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    byte getElementType() {
        return elements.isEmpty() ? TAG_END : CompoundTag.typeOf(elements.get(0));
    }

    /** Adds a raw value as read from binary NBT. */
    void addValue(Object value) {
        elements.add(value);
    }

    /**
     * Accepts any tag without checking it against the first element's type, unlike the game, which
     * rejects a mismatched type.
     */
    public boolean add(Tag tag) {
        return elements.add(tag);
    }

    public int size() {
        return elements.size();
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    public CompoundTag getCompound(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag getList(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) instanceof ListTag l ? l : new ListTag();
    }

    public int getInt(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) instanceof Number n ? n.intValue() : 0;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Object e : elements) copy.elements.add(CompoundTag.copyValue(e));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ListTag other) || other.elements.size() != elements.size()) return false;
        for (int i = 0; i < elements.size(); i++) {
            if (!java.util.Objects.deepEquals(elements.get(i), other.elements.get(i))) return false;
        }
        return true;
    }

    /**
     * Hashes only the size, unlike the game, which hashes the elements.
     */
    @Override
    public int hashCode() {
        return elements.size();
    }

    @Override
    public String toString() {
        return elements.toString();
    }
}

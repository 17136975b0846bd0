// Stand-in for Minecraft 1.20.1's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    /** getCompound(index): an empty compound where the element is missing or not a compound. */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < size() && get(index) instanceof CompoundTag compound) {
            return compound;
        }
        return new CompoundTag();
    }
}

// Stand-in for Minecraft 1.20.1's Tag: the common type of NBT values. Tags are Java-serialisable
// so that the stand-in server can write saved data to disk and read it back.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    /** The NBT type id of a compound tag. */
    int TAG_COMPOUND = 10;
}

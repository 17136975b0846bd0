// Stand-in for Minecraft 1.20.1's DimensionDataStorage: saved data kept by name, read from and
// written to <folder>/<name>.dat (a serialised CompoundTag) when the storage has a folder.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;

    /** A null folder keeps the data in memory only. */
    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /** computeIfAbsent(load, create, name) */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag stored = readTag(file(name));
            data = stored == null ? create.get() : load.apply(stored);
            cache.put(name, data);
        }
        return (T) data;
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (folder != null && data.isDirty()) {
                writeTag(file(name), data.m_7176_(new CompoundTag()));
                data.setDirty(false);
            }
        });
    }

    private Path file(String name) {
        return folder == null ? null : folder.resolve(name + ".dat");
    }

    public static CompoundTag readTag(Path file) {
        if (file == null || !Files.exists(file)) {
            return null;
        }
        // The file holds a Java-serialised CompoundTag, unlike Minecraft, which stores saved data
        // as compressed NBT.
        try (InputStream in = Files.newInputStream(file); ObjectInputStream objects = new ObjectInputStream(in)) {
            return (CompoundTag) objects.readObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void writeTag(Path file, CompoundTag tag) {
        try {
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(file); ObjectOutputStream objects = new ObjectOutputStream(out)) {
                objects.writeObject(tag);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

// Stand-in for Forge's ForgeRegistries: the registries the mod adds to.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.Feature;

import java.util.HashMap;
import java.util.Map;

public final class ForgeRegistries {
    public static final IForgeRegistry<Feature<?>> FEATURES = new MapRegistry<>();

    private ForgeRegistries() {
    }

    private static final class MapRegistry<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> values = new HashMap<>();

        @Override
        public void register(ResourceLocation id, V value) {
            // A repeated id silently replaces the old value here, unlike Forge, which rejects
            // duplicate names.
            values.put(id, value);
        }

        @Override
        public V getValue(ResourceLocation id) {
            return values.get(id);
        }
    }
}

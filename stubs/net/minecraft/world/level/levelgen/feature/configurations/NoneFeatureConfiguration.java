// Stand-in for Minecraft 1.20.1's NoneFeatureConfiguration: the empty configuration.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

/**
 * CODEC here is an empty object, while Minecraft's always decodes to INSTANCE.
 */
public final class NoneFeatureConfiguration implements FeatureConfiguration {
    public static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();
    /** CODEC */
    public static final Codec<NoneFeatureConfiguration> f_67815_ = new Codec<>() { };

    private NoneFeatureConfiguration() {
    }
}

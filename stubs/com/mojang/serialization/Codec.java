// Stand-in for DataFixerUpper's Codec: only named as the type a feature is built with.
package com.mojang.serialization;

public interface Codec<A> {
}

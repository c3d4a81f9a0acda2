// Stand-in for DataFixerUpper: a codec for a map-shaped value, kept here as the factory it rebuilds values with.
package com.mojang.serialization;

public record MapCodec<A>() {
}

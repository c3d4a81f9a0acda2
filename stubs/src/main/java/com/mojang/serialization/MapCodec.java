// Stand-in for DataFixerUpper: a codec for a map-shaped value, kept here as the factory it rebuilds values with.
package com.mojang.serialization;

import java.util.function.Function;

public record MapCodec<A>(Function<?, ? extends A> factory) {
}

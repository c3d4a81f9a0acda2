// Stand-in for DataFixerUpper: a codec for a map-shaped value; here an empty marker that blocks and structures return.
package com.mojang.serialization;

public record MapCodec<A>() {
}

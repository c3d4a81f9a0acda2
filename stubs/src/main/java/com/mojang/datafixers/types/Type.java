// Stand-in for DataFixerUpper: a data-fixer schema type (only passed as null when building block entity types).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}

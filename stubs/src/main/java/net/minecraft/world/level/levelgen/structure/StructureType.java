// Stand-in for Minecraft 1.21.1: a registered kind of structure, naming the codec its instances load with.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}

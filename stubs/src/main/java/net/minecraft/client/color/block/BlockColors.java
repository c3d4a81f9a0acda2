// Stand-in for Minecraft 1.21.1: the client's block tint handlers by block; -1 (no tint) for others.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BlockColors {
    /**
     * Starts empty, unlike the game's, which holds vanilla tints such as grass and water.
     */
    private final Map<Block, BlockColor> blockColors = new HashMap<>();

    public int getColor(BlockState state, @Nullable BlockAndTintGetter level, @Nullable BlockPos pos, int tintIndex) {
        BlockColor color = blockColors.get(state.getBlock());
        return color == null ? -1 : color.getColor(state, level, pos, tintIndex);
    }

    public void register(BlockColor blockColor, Block... blocks) {
        for (Block block : blocks) blockColors.put(block, blockColor);
    }
}

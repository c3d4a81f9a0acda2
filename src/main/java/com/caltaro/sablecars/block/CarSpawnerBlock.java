package com.caltaro.sablecars.block;

import com.caltaro.sablecars.item.CarSpawnerItem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Mirrors {@link com.caltaro.sablecars.item.CarSpawnerItem}: when the Car
 * Spawner block is placed, it removes itself and spawns a car in its place.
 */
public class CarSpawnerBlock extends Block {

    public CarSpawnerBlock() {
        super(BlockBehaviour.Properties.of()
                .strength(3.5f)
                .requiresCorrectToolForDrops());
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Only the server spawns cars. The pattern match also binds serverLevel, which is needed
        // for scheduling.
        if (level.isClientSide || !(level instanceof ServerLevel serverLevel)) return;

        // Copy the position before the lambda captures it, because the spawn runs later.
        BlockPos carPos = pos.immutable();
        // Consume the block. Flag 2 sends the change to clients without neighbour updates.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);

        // Schedule the car spawn two server ticks later
        int tick = serverLevel.getServer().getTickCount() + 2;
        // TickTask runs once the server tick count reaches tick. The car therefore spawns after
        // the block is already air, two ticks from now.
        serverLevel.getServer().tell(new TickTask(tick, () ->
                CarSpawnerItem.spawnCar(serverLevel, carPos)));
    }

}

/*
 * Game-bus listeners that stop players from editing the mod's blocks directly. Breaking any block
 * in the sablecars namespace is cancelled. Placing a block against one is also cancelled unless
 * the block beneath the new position is a top-half car frame slab. The palette and layout designer
 * blocks are exempt from both rules.
 */
package com.caltaro.sablecars;

import com.caltaro.sablecars.block.CarLayoutDesignerBlock;
import com.caltaro.sablecars.block.CarPaletteBlock;
import com.caltaro.sablecars.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = SableCars.MODID, bus = EventBusSubscriber.Bus.GAME)
public class ModEvents {

    // Prevent breaking any sablecars block directly
    @SubscribeEvent
    static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (isCarBlock(event.getState())) {
            event.setCanceled(true);
        }
    }

    // Prevent placing blocks against car blocks, except directly above a top-half car frame slab.
    @SubscribeEvent
    static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only the clicked block is tested, so placing against ordinary blocks next to a car is
        // unaffected.
        if (!isCarBlock(event.getPlacedAgainst())) return;

        BlockPos newPos = event.getPos();
        BlockState below = event.getLevel().getBlockState(newPos.below());
        // Placing on top of a car floor made of top slabs checks the block below the new position,
        // finds TYPE TOP and lets the placement through.
        if (below.is(ModBlocks.CAR_FRAME_SLAB.get()) && below.getValue(SlabBlock.TYPE) == SlabType.TOP) {
            return; // allow — placing above a top-half car frame slab
        }

        event.setCanceled(true);
    }

    private static boolean isCarBlock(BlockState state) {
        // These two blocks share the namespace but must stay breakable and buildable like normal
        // blocks.
        if (state.getBlock() instanceof CarPaletteBlock) return false;
        if (state.getBlock() instanceof CarLayoutDesignerBlock) return false;
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // The namespace is matched as a literal equal to MODID, so any block the mod registers
        // counts unless excluded above.
        return key != null && "sablecars".equals(key.getNamespace());
    }
}

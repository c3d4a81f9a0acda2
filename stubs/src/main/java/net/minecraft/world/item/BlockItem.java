// Stand-in for Minecraft 1.21.1 + NeoForge: item that places its block; posts BlockEvent.EntityPlaceEvent first and places nothing when it is cancelled.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) {
            return InteractionResult.FAIL;
        }
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        // The placed state is always the block's default state in this stub, unlike Minecraft,
        // which asks the block's getStateForPlacement for the context; no place sound is played
        // either.
        BlockState placed = block.defaultBlockState();
        BlockState against = level.getBlockState(pos.relative(context.getClickedFace().getOpposite()));
        // NeoForge: the place event comes first; a cancelled placement leaves the world as it was.
        BlockEvent.EntityPlaceEvent event = new BlockEvent.EntityPlaceEvent(level, pos, placed, against, player);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) {
            return InteractionResult.FAIL;
        }
        if (!level.setBlock(pos, placed, 11)) {
            return InteractionResult.FAIL;
        }
        if (player == null || !player.getAbilities().instabuild) {
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}

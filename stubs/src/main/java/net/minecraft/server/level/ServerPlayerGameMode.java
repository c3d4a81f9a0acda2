// Stand-in for Minecraft 1.21.1 + NeoForge: the host's part of a player's block and item input (use on block, use in air, break).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Breaking a block: BlockEvent.BreakEvent first; a cancelled break leaves the block. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) {
            return false;
        }
        return level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Right-click in the air: the held item's use; the stack it returns goes into the hand. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        ItemStack resultStack = result.getObject();
        if (resultStack != stack) {
            player.setItemInHand(hand, resultStack);
        }
        if (player.getItemInHand(hand).isEmpty()) {
            player.setItemInHand(hand, ItemStack.EMPTY);
        }
        return result.getResult();
    }

    /** Right-click on a block: the block's useItemOn, then (main hand) useWithoutItem, then the held item's useOn. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
                                       BlockHitResult hitResult) {
        BlockState state = level.getBlockState(hitResult.getBlockPos());
        ItemInteractionResult itemResult = state.useItemOn(stack, level, player, hand, hitResult);
        if (itemResult.consumesAction()) {
            return itemResult.result();
        }
        if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
            InteractionResult blockResult = state.useWithoutItem(level, player, hitResult);
            if (blockResult.consumesAction()) {
                return blockResult;
            }
        }
        if (!stack.isEmpty()) {
            InteractionResult result = stack.useOn(new UseOnContext(player, hand, hitResult));
            if (player.getItemInHand(hand).isEmpty()) {
                player.setItemInHand(hand, ItemStack.EMPTY);
            }
            return result;
        }
        return InteractionResult.PASS;
    }
}

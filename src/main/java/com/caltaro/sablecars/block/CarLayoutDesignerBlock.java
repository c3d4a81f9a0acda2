/*
 * Sends a designer block's stored layout data to the player who right-clicks it. The block holds
 * no layout state itself. Its block entity stores the layout name, two corners, preview model id,
 * texture variants and physics JSON. On a server-side click the block reads each of these through
 * getters and packs them into one payload addressed only to that player.
 */
package com.caltaro.sablecars.block;

import com.mojang.serialization.MapCodec;
import com.caltaro.sablecars.block.entity.CarLayoutDesignerBlockEntity;
import com.caltaro.sablecars.network.OpenLayoutDesignerPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * The Car Layout Designer machine block.
 *
 * <p>Right-clicking it sends the block entity's current layout data to the player
 * so the client can open the designer screen.
 */
public class CarLayoutDesignerBlock extends BaseEntityBlock {

    /**
     * Built by simpleCodec from the Properties constructor; codec() hands this same instance back.
     */
    public static final MapCodec<CarLayoutDesignerBlock> CODEC = simpleCodec(CarLayoutDesignerBlock::new);

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    public CarLayoutDesignerBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * Defaults used when no Properties are supplied: diamond map colour, metal sound, strength 3.5
     * for both hardness and resistance.
     */
    public CarLayoutDesignerBlock() {
        this(BlockBehaviour.Properties.of()
                .mapColor(MapColor.DIAMOND)
                .strength(3.5f, 3.5f)
                .sound(SoundType.METAL)
                .noOcclusion());
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed designer gets its own block entity, so every machine keeps a separate
        // layout.
        return new CarLayoutDesignerBlockEntity(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default, so MODEL is needed for the block model to
        // show at all.
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client only reports success so the hand swings. The payload is built and sent from
        // the server side below.
        if (level.isClientSide) return InteractionResult.SUCCESS;

        // Both checks must pass: sendToPlayer needs a ServerPlayer, and the data comes from this
        // position's designer block entity. If either fails, the click returns FAIL and nothing is
        // sent.
        if (player instanceof ServerPlayer sp
                && level.getBlockEntity(pos) instanceof CarLayoutDesignerBlockEntity be) {
            // The block position travels with the stored fields in one payload.
            PacketDistributor.sendToPlayer(sp, new OpenLayoutDesignerPayload(
                    pos,
                    be.getLayoutName(),
                    be.getCorner1(),
                    be.getCorner2(),
                    be.getPreviewModelId(),
                    be.getTextureVariants(),
                    be.getPhysicsJson()));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.FAIL;
    }
}

// Stand-in for Minecraft 1.21.1: a level: blocks and block entities with their tickers, kept in maps.
// Unset positions below y = 64 are stone, the rest air. Subclasses add players, entities and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelAccessor, LevelHeightAccessor {
    /** Terrain of unset positions: stone below this height, air from it up. */
    public static final int GROUND_HEIGHT = 64;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, Runnable> blockEntityTickers = new LinkedHashMap<>();

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public abstract List<? extends Player> players();

    public abstract boolean addFreshEntity(Entity entity);

    public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                                   float volume, float pitch);

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public RegistryAccess registryAccess() {
        // Always the empty registry access here, unlike Minecraft, which returns the registries of
        // the running game.
        return RegistryAccess.EMPTY;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : players()) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blockStates.get(pos);
        if (state != null) return state;
        // Unset positions read as flat terrain in this stub, unlike Minecraft, which reads the
        // state from the loaded chunk.
        return pos.getY() < GROUND_HEIGHT ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Every block entity in the level, in the order they were created. */
    public List<BlockEntity> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /**
     * Sets the state; removes the old block entity if the block changed, calls onPlace, creates the block entity
     * of an EntityBlock and (re)binds its ticker, then with flag 2 sends the block update to clients.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        blockStates.put(pos, state);

        BlockEntity oldEntity = blockEntities.get(pos);
        if (oldEntity != null && !state.is(old.getBlock())) {
            removeBlockEntity(pos);
        } else if (oldEntity != null) {
            oldEntity.setBlockState(state);
        }

        if (!isClientSide) state.onPlace(this, pos, old, false);

        if (getBlockState(pos) == state && state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity entity = blockEntities.get(pos);
            if (entity == null) {
                entity = entityBlock.newBlockEntity(pos, state);
                if (entity != null) {
                    entity.setLevel(this);
                    blockEntities.put(pos, entity);
                }
            }
            if (entity != null) bindTicker(pos, entityBlock, state, entity);
        }

        // Only flag bit 2 is acted on in this stub, unlike Minecraft, where bit 1 also updates
        // neighbours and further bits change how clients are told.
        if ((flags & 2) != 0) sendBlockUpdated(pos, old, getBlockState(pos), flags);
        return true;
    }

    private <T extends BlockEntity> void bindTicker(BlockPos pos, EntityBlock block, BlockState state, T entity) {
        @SuppressWarnings("unchecked")
        net.minecraft.world.level.block.entity.BlockEntityType<T> type =
                (net.minecraft.world.level.block.entity.BlockEntityType<T>) entity.getType();
        BlockEntityTicker<T> ticker = block.getTicker(this, state, type);
        if (ticker == null) {
            blockEntityTickers.remove(pos);
        } else {
            blockEntityTickers.put(pos, () -> {
                if (!entity.isRemoved()) ticker.tick(this, pos, entity.getBlockState(), entity);
            });
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity entity = blockEntities.remove(pos);
        blockEntityTickers.remove(pos);
        if (entity != null) entity.setRemoved();
    }

    /** Runs every block entity ticker once. */
    protected void tickBlockEntities() {
        for (Runnable ticker : new ArrayList<>(blockEntityTickers.values())) ticker.run();
    }

    /** Delivers the block entity's update packet (if it makes one) to its handleUpdateTag, as clients receive it. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // The update is handed straight to the same block entity here, unlike Minecraft, where the
        // server sends the packet to the clients tracking the chunk.
        BlockEntity entity = blockEntities.get(pos);
        if (entity == null) return;
        Packet<?> packet = entity.getUpdatePacket();
        if (packet instanceof ClientboundBlockEntityDataPacket data) {
            entity.handleUpdateTag(data.getTag(), registryAccess());
        }
    }
}

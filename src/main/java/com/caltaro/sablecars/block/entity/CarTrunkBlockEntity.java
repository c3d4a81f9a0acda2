/*
 * Holds a car trunk's 27 item slots and serves them as a three-row chest menu. The container
 * counts how many players have it open, and the first open and last close switch the trunk block's
 * IS_OPEN state on the server. Item changes mark this block entity as changed, and saveAdditional
 * and loadAdditional write and read the slots through ContainerHelper.
 */
package com.caltaro.sablecars.block.entity;

import com.caltaro.sablecars.block.CarTrunkBlock;
import com.caltaro.sablecars.registry.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The trunk's 27-slot storage. Its block reads {@link CarTrunkBlock#IS_OPEN} while a player has it
 * open.
 */
public class CarTrunkBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Number of players viewing the trunk right now; it is not saved, so it restarts at zero after
     * a load.
     */
    private int openCount = 0;

    /**
     * 27 slots match the 3 × 9 grid that ChestMenu.threeRows expects.
     */
    private final SimpleContainer items = new SimpleContainer(27) {
        @Override
        public void startOpen(Player player) {
            // The post-increment compares the old count: going from 0 to 1 opens the lid, while
            // going from 1 to 2 changes nothing.
            if (openCount++ == 0) setOpen(true);
        }

        @Override
        public void stopOpen(Player player) {
            // The count never goes below zero; going from 2 to 1 leaves the lid open, and only 1
            // to 0 closes it.
            if (openCount > 0 && --openCount == 0) setOpen(false);
        }

        @Override
        public void setChanged() {
            super.setChanged();
            // Forwarding the change marks the block entity dirty, so edited items are saved with
            // the chunk.
            CarTrunkBlockEntity.this.setChanged();
        }
    };

    public CarTrunkBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.CAR_TRUNK.get(), pos, state);
    }

    private void setOpen(boolean open) {
        // Before the block entity has a level, or on the client, the lid state is left alone.
        if (level == null || level.isClientSide) return;
        BlockState state = level.getBlockState(worldPosition);
        // If the block here no longer has IS_OPEN, the state is not touched; flag 3 updates
        // neighbours and clients.
        if (state.hasProperty(CarTrunkBlock.IS_OPEN)) {
            level.setBlock(worldPosition, state.setValue(CarTrunkBlock.IS_OPEN, open), 3);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.sablecars.car_trunk");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // The menu works directly on this container, so its startOpen and stopOpen calls drive the
        // lid.
        return ChestMenu.threeRows(containerId, inventory, items);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items.getItems(), registries);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items.getItems(), registries);
    }
}

package com.caltaro.sablecars.block;

import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;
import com.caltaro.sablecars.block.entity.CarTrunkBlockEntity;
import com.caltaro.sablecars.item.FuelCanisterItem;
import com.caltaro.sablecars.registry.ModItems;
import com.caltaro.sablecars.registry.ModSounds;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An invisible, non-colliding block used for car hull positions.
 *
 * <p>{@code getVisualShape} and {@code getCollisionShape} return empty, so the block renders
 * nothing and the player walks through it freely; {@code getShape} is a full cube, so the player
 * can still aim at it to refuel or reach the trunk.
 */
public class CarFrameBlock extends Block {

    public CarFrameBlock() {
        // The same properties as the other invisible car blocks: it breaks instantly, resists
        // explosions at maximum, has no collision and gives no light.
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.NONE)
                .noOcclusion()
                .noCollission()
                .strength(0f, Float.MAX_VALUE)
                .lightLevel(s -> 0));
    }

    // ── Visual: fully invisible ───────────────────────────────────────────────

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return Shapes.block();
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();
    }

    @Override
    public VoxelShape getVisualShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();
    }

    @Override
    public float getShadeBrightness(BlockState state, BlockGetter getter, BlockPos pos) {
        return 1.0F;
    }

    // ── Fuel refueling: right-click to add fuel to nearby car center block ────

    /**
     * Right-clicking with fuel refuels a {@link CarCenterBlockEntity} found nearby.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state,
            Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return tryFuelInteraction(stack, level, pos, player);
    }

    /**
     * Shared fuel-interaction logic.
     * If {@code stack} is a fuel item, scans the area within ±5 (x), ±3 (y), ±5 (z)
     * of {@code pos} for the nearest {@link CarCenterBlockEntity} and inserts the fuel,
     * or reports that the tank is full.
     *
     * @return {@link ItemInteractionResult#PASS_TO_DEFAULT_BLOCK_INTERACTION} if the item
     *         is not a fuel item or no car center block was found;
     *         {@link ItemInteractionResult#SUCCESS} otherwise.
     */
    static ItemInteractionResult tryFuelInteraction(ItemStack stack, Level level,
            BlockPos pos, Player player) {
        // The client reports success for any item, fuel or not; only the server checks the item
        // and changes state.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;

        int fuelToAdd = getFuelValue(stack);
        // Non-fuel items go on to the default interaction before any scan takes place.
        if (fuelToAdd <= 0) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        CarCenterBlockEntity center = nearestCenter(level, pos);
        if (center == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        // A full tank still counts as handled: the message is shown, no item is used,
        // and SUCCESS is returned.
        if (center.getFuelTicks() >= center.getFuelCapacity()) {
            player.displayClientMessage(
                    Component.literal("⛽ Tank is full!")
                            .withStyle(ChatFormatting.YELLOW), true);
        } else {
            // The full fuel value is passed even when it is more than the tank has
            // room for.
            center.addFuel(fuelToAdd);
            // Creative players add fuel without using up the item.
            if (!player.isCreative()) {
                // A canister loses one durability point per use and is removed once
                // that reaches its max damage; if max damage were 8, the eighth use
                // would remove it.
                if (stack.is(ModItems.FUEL_CANISTER.get())) {
                    int newDamage = stack.getDamageValue() + 1;
                    if (newDamage >= stack.getMaxDamage()) {
                        stack.shrink(1);
                    } else {
                        stack.setDamageValue(newDamage);
                    }
                } else {
                    // Every other fuel uses up one item per click.
                    stack.shrink(1);
                }
            }
            // Integer division rounds down, so 4499 of 6000 ticks shows 74%.
            int pct = center.getFuelTicks() * 100 / center.getFuelCapacity();
            player.displayClientMessage(
                    Component.literal("⛽ Fuel: " + pct + "%")
                            .withStyle(ChatFormatting.GREEN), true);
            // A null player sends the sound to everyone nearby, including the player
            // who refuelled.
            level.playSound(null, pos, ModSounds.CAR_FILL_TANK.get(), SoundSource.BLOCKS, 1f, 1f);
        }
        return ItemInteractionResult.SUCCESS;
    }

    /**
     * The car center nearest to {@code pos} within ±5 (x), ±3 (y), ±5 (z), so a click acts on the
     * car clicked even when another car is parked within range; null when there is none.
     */
    static CarCenterBlockEntity nearestCenter(Level level, BlockPos pos) {
        CarCenterBlockEntity nearest = null;
        int best = Integer.MAX_VALUE;
        for (int dx = -5; dx <= 5; dx++)
            for (int dy = -3; dy <= 3; dy++)
                for (int dz = -5; dz <= 5; dz++) {
                    int distSq = dx * dx + dy * dy + dz * dz;
                    if (distSq < best && level.getBlockEntity(pos.offset(dx, dy, dz)) instanceof CarCenterBlockEntity center) {
                        nearest = center;
                        best = distSq;
                    }
                }
        return nearest;
    }

    // ── Empty-hand access to an adjacent trunk ────────────────────────────────

    /**
     * Right-clicking with an empty hand opens the first {@link CarTrunkBlockEntity}
     * found among the 26 neighbouring positions.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level,
            BlockPos pos, Player player, BlockHitResult hit) {
        // The client claims the click; the server finds the trunk and opens it.
        if (level.isClientSide) return InteractionResult.SUCCESS;

        // Trunks are searched in dx, dy, dz order, so when several are adjacent the one with the
        // lowest dx opens.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    if (level.getBlockEntity(pos.offset(dx, dy, dz)) instanceof CarTrunkBlockEntity trunk) {
                        player.openMenu(trunk);
                        return InteractionResult.SUCCESS;
                    }
                }
        // PASS lets the click go on to other handling when no trunk is adjacent.
        return InteractionResult.PASS;
    }

    // ── Fuel value helper ──────────────────────────────────────────────────────

    /**
     * Returns the fuel ticks a given stack provides, or 0 if it is not a fuel item.
     */
    static int getFuelValue(ItemStack stack) {
        // Each fuel value is a number of fuel ticks. A coal block gives 7200, nine times coal's
        // 800.
        if (stack.is(ModItems.FUEL_CANISTER.get())) return FuelCanisterItem.FUEL_TICKS;
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL))  return 800;
        if (stack.is(Items.COAL_BLOCK))                        return 7200;
        if (stack.is(Items.BLAZE_ROD))                         return 2400;
        return 0;
    }
}

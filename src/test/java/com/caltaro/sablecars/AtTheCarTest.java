/*
 * Tests a spawned standard car through simulated clicks, ticks and captured sounds, messages and
 * network payloads from TestGame. Every test spawns its own car and places offsets from origin,
 * the block below the centre. The tests cover unbreakable panels, fuelling from any panel, trunk
 * storage and its lid, seating and driver input, engine lights and sounds, door sync to clients,
 * and ladder steps.
 */
package com.caltaro.sablecars;

import com.caltaro.sablecars.api.CarBlockType;
import com.caltaro.sablecars.block.CarDoorBlock;
import com.caltaro.sablecars.block.CarLightBlock;
import com.caltaro.sablecars.block.CarTrunkBlock;
import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;
import com.caltaro.sablecars.block.entity.CarSeatBlockEntity;
import com.caltaro.sablecars.block.entity.CarTrunkBlockEntity;
import com.caltaro.sablecars.client.CarClientState;
import com.caltaro.sablecars.item.CarSpawnerItem;
import com.caltaro.sablecars.network.DoorSyncPayload;
import com.caltaro.sablecars.network.DriverStatePayload;
import com.caltaro.sablecars.network.EngineStatePayload;
import com.caltaro.sablecars.network.EngineSyncPayload;
import com.caltaro.sablecars.registry.ModBlocks;
import com.caltaro.sablecars.registry.ModItems;
import com.caltaro.sablecars.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class AtTheCarTest {

    /**
     * Checks only the most recent sound, so each call must come right after the action that plays
     * it; no recorded sounds means false.
     */
    private static boolean played(SoundEvent sound) {
        var sounds = TestGame.level().playedSounds;
        return !sounds.isEmpty() && sounds.get(sounds.size() - 1).sound() == sound;
    }

    @Test
    void carBlocksCannotBeBrokenOrBuiltAgainstButTheRoofSlabCan() {
        BlockPos origin = TestGame.spawnStandardCar().getBlockPos().below();
        ServerPlayer player = TestGame.player();
        ServerLevel level = TestGame.level();
        BlockPos frame = origin.offset(1, 0, 2); // no trunk beside it
        // Breaking a frame block fails and the frame stays in place.
        assertFalse(player.gameMode.destroyBlock(frame));
        assertEquals(ModBlocks.CAR_FRAME.get(), level.getBlockState(frame).getBlock());

        // A block item used on the frame's side places nothing next to it.
        TestGame.use(frame, Direction.EAST, new ItemStack(ModItems.CAR_LAYOUT_DESIGNER.get()));
        assertTrue(level.getBlockState(frame.relative(Direction.EAST)).isAir());
        // The roof slab's top face, though, accepts a placed block one level above it.
        TestGame.use(origin.offset(0, 3, 0), Direction.UP, new ItemStack(ModItems.CAR_LAYOUT_DESIGNER.get()));
        assertEquals(ModBlocks.CAR_LAYOUT_DESIGNER.get(), level.getBlockState(origin.offset(0, 4, 0)).getBlock());

        // A loose palette FRAME block, away from any car, breaks normally.
        BlockPos palette = TestGame.freshSpot();
        level.setBlockAndUpdate(palette, ModBlocks.PALETTE_BLOCKS.get(CarBlockType.FRAME).get().defaultBlockState());
        assertTrue(player.gameMode.destroyBlock(palette));
        assertTrue(level.getBlockState(palette).isAir());
    }

    @Test
    void fuelItemsOnAnyCarPanelFillTheNearestTankAndOtherItemsPassOn() {
        CarCenterBlockEntity centre = TestGame.spawnStandardCar();
        BlockPos origin = centre.getBlockPos().below();
        // Another car parked one block to the west, its centre within reach of this car's rear frame.
        BlockPos west = origin.offset(-6, 0, 0);
        // The second car's centre sits at west.above(), which is checked below to still hold no
        // fuel.
        CarSpawnerItem.spawnCar(TestGame.level(), west);
        BlockPos frame = origin.offset(-1, 0, -2);
        // One of the two coal items is used and adds 800 fuel ticks, shown as 3%.
        ItemStack coal = new ItemStack(Items.COAL, 2);
        TestGame.use(frame, coal);
        assertEquals(800, centre.getFuelTicks());
        assertEquals(0, ((CarCenterBlockEntity) TestGame.level().getBlockEntity(west.above())).getFuelTicks());
        assertEquals(1, coal.getCount());
        assertEquals("⛽ Fuel: 3%", TestGame.lastMessage());
        assertTrue(played(ModSounds.CAR_FILL_TANK.get()));

        ItemStack canister = new ItemStack(ModItems.FUEL_CANISTER.get());
        // Three canister uses on the dashboard leave 1 of its 4 charges; the fourth, on the
        // centre, empties the canister and fills the tank to capacity.
        for (int i = 0; i < 3; i++) TestGame.use(origin.offset(1, 2, 2), canister); // the dashboard
        List<Component> lines = new ArrayList<>();
        canister.getItem().appendHoverText(canister, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        assertEquals("Charges remaining: 1 / 4", lines.get(1).getString());
        TestGame.use(centre.getBlockPos(), canister);
        assertTrue(canister.isEmpty());
        assertEquals(centre.getFuelCapacity(), centre.getFuelTicks());
        assertEquals("⛽ Fuel: 100%", TestGame.lastMessage());

        // With a full tank, the blaze rod is not consumed and the player is told the tank is full.
        ItemStack blaze = new ItemStack(Items.BLAZE_ROD);
        TestGame.use(frame, blaze);
        assertEquals("⛽ Tank is full!", TestGame.lastMessage());
        assertEquals(1, blaze.getCount());

        BlockPos door = origin.offset(1, 2, 1);
        // A non-fuel item on a door falls through to the door's own click and opens it.
        TestGame.use(door, new ItemStack(ModItems.CAR_SPAWNER.get()));
        assertTrue(TestGame.level().getBlockState(door).getValue(CarDoorBlock.IS_OPEN));
    }

    @Test
    void trunkOpensFromItselfAndTheFrameBesideItAndKeepsItsItems() {
        BlockPos origin = TestGame.spawnStandardCar().getBlockPos().below();
        BlockPos trunkPos = origin.offset(0, 1, -2);
        ServerPlayer player = TestGame.player();
        // The frame has an outline for the player to aim at, though nothing collides with it.
        BlockState frame = TestGame.level().getBlockState(origin.offset(-1, 0, -2));
        // The outline is checked with an empty collision context, the same one used for aiming.
        assertFalse(frame.getShape(TestGame.level(), origin.offset(-1, 0, -2), CollisionContext.empty()).isEmpty());
        // Clicking the frame beside the trunk opens the trunk's chest menu and raises its lid;
        // closing the menu lowers it again.
        TestGame.use(origin.offset(-1, 0, -2), ItemStack.EMPTY);
        assertInstanceOf(ChestMenu.class, player.containerMenu);
        assertTrue(TestGame.level().getBlockState(trunkPos).getValue(CarTrunkBlock.IS_OPEN));
        ((ChestMenu) player.containerMenu).getContainer().setItem(3, new ItemStack(Items.COAL, 5));
        player.closeContainer();
        assertFalse(TestGame.level().getBlockState(trunkPos).getValue(CarTrunkBlock.IS_OPEN));

        TestGame.use(trunkPos, ItemStack.EMPTY);
        assertTrue(TestGame.level().getBlockState(trunkPos).getValue(CarTrunkBlock.IS_OPEN));
        player.closeContainer();

        // Saving and loading into a new block entity must keep the 5 coal in slot 3.
        CarTrunkBlockEntity trunk = (CarTrunkBlockEntity) TestGame.level().getBlockEntity(trunkPos);
        var saved = trunk.saveWithoutMetadata(TestGame.level().registryAccess());
        CarTrunkBlockEntity loaded = new CarTrunkBlockEntity(trunkPos, trunk.getBlockState());
        loaded.loadWithComponents(saved, TestGame.level().registryAccess());
        player.openMenu(loaded);
        ItemStack stored = ((ChestMenu) player.containerMenu).getContainer().getItem(3);
        player.closeContainer();
        assertTrue(stored.is(Items.COAL));
        assertEquals(5, stored.getCount());
    }

    @Test
    void seatsMountAndEjectAndTheDriverSeatReadsInputWhileTheEngineRuns() {
        CarCenterBlockEntity centre = TestGame.spawnStandardCar();
        BlockPos origin = centre.getBlockPos().below();
        ServerPlayer player = TestGame.player();
        BlockPos driverPos = origin.offset(1, 1, 1);
        CarSeatBlockEntity driver = (CarSeatBlockEntity) TestGame.level().getBlockEntity(driverPos);

        // Mounting rides the player on an armour stand, sends a driver-state payload with the
        // centre's key, and syncs the engine as off.
        TestGame.use(driverPos, ItemStack.EMPTY);
        assertEquals("Driver seat", TestGame.lastMessage());
        assertInstanceOf(ArmorStand.class, player.getVehicle());
        assertEquals(new DriverStatePayload(true, centre.getBlockPos().asLong()),
                TestGame.delivered(DriverStatePayload.class).get(TestGame.delivered(DriverStatePayload.class).size() - 1));
        assertTrue(TestGame.delivered(EngineSyncPayload.class).contains(
                new EngineSyncPayload(centre.getBlockPos().asLong(), false)));

        // One tick with the handbrake key held sets the seat's handbraking flag.
        Minecraft.getInstance().pressKey(SableCarsClient.KEY_HANDBRAKE, true);
        TestGame.tick(1);
        assertTrue(driver.handbraking);
        ArmorStand stand = (ArmorStand) player.getVehicle();
        // Clicking the seat you are sitting in dismounts you, removes the stand and clears the
        // handbrake.
        TestGame.use(driverPos, ItemStack.EMPTY);
        Minecraft.getInstance().pressKey(SableCarsClient.KEY_HANDBRAKE, false);
        assertEquals("Exited car", TestGame.lastMessage());
        assertNull(player.getVehicle());
        assertTrue(stand.isRemoved());
        assertFalse(driver.handbraking);

        // Moving from a passenger seat to the driver seat leaves the player in the driver seat.
        TestGame.use(origin.offset(-1, 1, 1), ItemStack.EMPTY);
        assertEquals("Passenger seat", TestGame.lastMessage());
        TestGame.use(driverPos, ItemStack.EMPTY);
        TestGame.tick(1);
        // After one tick the passenger seat is empty and the driver seat is occupied.
        assertFalse(((CarSeatBlockEntity) TestGame.level().getBlockEntity(origin.offset(-1, 1, 1))).isOccupied());
        assertNotNull(player.getVehicle());
        assertTrue(driver.isOccupied());
        centre.toggleEngine();
        // With the engine running, forward input zza = 1 becomes throttle −1, while xxa = −1
        // becomes steer −1.
        player.zza = 1f;
        player.xxa = -1f;
        TestGame.tick(1);
        assertEquals(-1f, driver.throttle);
        assertEquals(-1f, driver.steer);
        // With the engine off, throttle drops to 0 even though input is still held.
        centre.toggleEngine();
        TestGame.tick(1);
        assertEquals(0f, driver.throttle);
        player.zza = 0f;
        player.xxa = 0f;
        TestGame.use(driverPos, ItemStack.EMPTY);
    }

    @Test
    void dashboardSwitchesTheEngineLightsAndSounds() {
        CarCenterBlockEntity centre = TestGame.spawnStandardCar();
        BlockPos origin = centre.getBlockPos().below();
        BlockPos head = origin.offset(-1, 1, 2);
        BlockPos tail = origin.offset(1, 1, -2);
        // The headlight gives no light until the engine runs; once it does, head lights reach 15
        // and tail lights 7.
        assertEquals(0, TestGame.level().getBlockState(head).getLightEmission());

        TestGame.use(origin.offset(1, 2, 2), ItemStack.EMPTY);
        assertTrue(centre.isRunning);
        assertTrue(TestGame.level().getBlockState(head).getValue(CarLightBlock.RUNNING));
        assertEquals(15, TestGame.level().getBlockState(head).getLightEmission());
        assertEquals(7, TestGame.level().getBlockState(tail).getLightEmission());
        assertTrue(played(ModSounds.CAR_START.get()));
        var states = TestGame.delivered(EngineStatePayload.class);
        assertTrue(states.get(states.size() - 1).running());

        // A second dashboard click stops the engine, darkens the tail light and plays the off
        // sound.
        TestGame.use(origin.offset(1, 2, 2), ItemStack.EMPTY);
        assertFalse(centre.isRunning);
        assertEquals(0, TestGame.level().getBlockState(tail).getLightEmission());
        assertTrue(played(ModSounds.CAR_OFF.get()));
    }

    @Test
    void doorsAndTheTrunkLidReachEveryPlayerOnTheNextPhysicsTick() {
        CarCenterBlockEntity centre = TestGame.spawnStandardCar();
        BlockPos origin = centre.getBlockPos().below();
        long key = centre.getBlockPos().asLong();
        // One tick after the door opens, its sound is played, a DoorSyncPayload for this centre's
        // key is sent, and client door 0 reads open.
        TestGame.use(origin.offset(1, 2, 1), ItemStack.EMPTY);
        TestGame.tick(1);
        assertTrue(TestGame.level().playedSounds.stream().anyMatch(s -> s.sound() == ModSounds.CAR_DOOR_OPEN.get()));
        assertTrue(TestGame.delivered(DoorSyncPayload.class).stream().anyMatch(p -> p.posLong() == key));
        assertTrue(CarClientState.getDoor(key, 0));

        // The trunk lid counts as client door 4; it opens while the menu is open and closes, with
        // its sound, a tick after the menu closes.
        TestGame.use(origin.offset(0, 1, -2), ItemStack.EMPTY);
        TestGame.tick(1);
        assertTrue(CarClientState.getDoor(key, 4));
        TestGame.player().closeContainer();
        TestGame.tick(1);
        assertFalse(CarClientState.getDoor(key, 4));
        assertTrue(played(ModSounds.CAR_TRUNK_CLOSE.get()));
    }

    @Test
    void climbStepsAreLadders() {
        BlockPos origin = TestGame.spawnStandardCar().getBlockPos().below();
        // A step block at this offset must act as a ladder for the player.
        BlockPos step = origin.offset(-2, 1, -1);
        var state = TestGame.level().getBlockState(step);
        assertTrue(state.getBlock().isLadder(state, TestGame.level(), step, TestGame.player()));
    }
}

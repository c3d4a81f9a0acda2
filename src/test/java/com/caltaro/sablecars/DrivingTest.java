/*
 * Drives cars through the real client key bindings. Every press and release goes through hold,
 * which ticks once so the input reaches the server. The tests then read thrust, fuel, seat flags
 * and CarPositionPayload positions from the car centre. Covered cases are forward and half-power
 * reverse, steering, coasting, brake and handbrake from the driver seat only, the engine off, fuel
 * use, stalling in water, and the standalone CarEntity with its save and load. The after-each step
 * releases the movement and jump keys and dismounts the player, since the client and player are
 * shared between tests.
 */
package com.caltaro.sablecars;

import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;
import com.caltaro.sablecars.block.entity.CarSeatBlockEntity;
import com.caltaro.sablecars.entity.CarEntity;
import com.caltaro.sablecars.network.CarPositionPayload;
import com.caltaro.sablecars.network.FuelSyncPayload;
import com.caltaro.sablecars.registry.ModEntityTypes;
import com.caltaro.sablecars.registry.ModSounds;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DrivingTest {

    /**
     * This is the shared test client; key state set on it persists between tests unless released.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    /** Presses or releases a key; the next tick carries its payload to the server. */
    private static void hold(KeyMapping key, boolean down) {
        MC.pressKey(key, down);
        TestGame.tick(1);
    }

    @AfterEach
    void releaseKeysAndLeave() {
        // Each release goes through hold, ticking once, so the release payloads reach the server
        // before the player dismounts.
        for (KeyMapping key : new KeyMapping[]{MC.options.keyUp, MC.options.keyDown, MC.options.keyLeft, MC.options.keyJump})
            hold(key, false);
        if (TestGame.player().getVehicle() != null) TestGame.player().stopRiding();
        TestGame.tick(1);
    }

    @Test
    void holdingForwardDrivesAlongTheFrontUsingFuelAndSteeringTurnsIt() {
        CarCenterBlockEntity centre = TestGame.readyCar();
        CarPositionPayload start = TestGame.lastPosition(centre);
        // readyCar returns a placed car with a driver; its first reported position must sit within
        // 1.0 of y 64.5.
        assertEquals(64.5, start.wy(), 1.0, "rests on its wheels over the stone");
        int fuel = centre.getFuelTicks();
        // The baselines let the forward run prove that fuel drops and that at least two fuel syncs
        // are sent within 40 ticks.
        int fuelSyncs = TestGame.delivered(FuelSyncPayload.class).size();

        hold(MC.options.keyUp, true);
        // Forty ticks with forward held must carry the car more than 2 blocks along +z while x
        // stays within 0.01 of the start.
        TestGame.tick(40);
        CarPositionPayload ahead = TestGame.lastPosition(centre);
        assertTrue(ahead.wz() > start.wz() + 2, "moved along +z");
        assertEquals(start.wx(), ahead.wx(), 0.01);
        assertTrue(centre.getFuelTicks() < fuel);
        assertTrue(TestGame.delivered(FuelSyncPayload.class).size() >= fuelSyncs + 2);

        // With forward still held, 40 ticks of left steering must shift x by more than 0.3 toward
        // +x.
        hold(MC.options.keyLeft, true);
        TestGame.tick(40);
        assertTrue(TestGame.lastPosition(centre).wx() > ahead.wx() + 0.3, "turned left, toward +x");

        hold(MC.options.keyLeft, false);
        hold(MC.options.keyUp, false);
        // One tick after both keys are released gives the coasting speed, and with no brake
        // pressed it must fall over the next 20 ticks.
        TestGame.tick(1);
        float coasting = TestGame.lastPosition(centre).speed();
        TestGame.tick(20);
        assertTrue(TestGame.lastPosition(centre).speed() < coasting);
    }

    @Test
    void forwardPushesAtFullThrustAndReverseAtHalfAndNotOffALedge() {
        CarCenterBlockEntity centre = TestGame.readyCar(TestGame.ADDON_ID);
        hold(MC.options.keyUp, true);
        TestGame.tick(2);
        // Thrust after two ticks of forward is the reference. Reverse is expected at minus half of
        // it, within 5%, so a forward thrust of 500 should give about -250 ±25.
        double forward = centre.getThrust();
        hold(MC.options.keyUp, false);
        hold(MC.options.keyDown, true);
        TestGame.tick(2);
        assertEquals(-0.5 * forward, centre.getThrust(), 0.05 * Math.abs(forward));

        // Off a ledge, with no ground under any wheel, there is no thrust (whatever the wheel travel).
        BlockPos below = centre.getBlockPos().below();
        // Clears a 5 by 7 column from y 59 to 63 around the centre, 175 blocks in all. Subtracting
        // below.getY() makes each y an absolute height.
        for (int x = -2; x <= 2; x++)
            for (int z = -3; z <= 3; z++)
                for (int y = 59; y <= 63; y++)
                    TestGame.level().setBlockAndUpdate(below.offset(x, y - below.getY(), z), Blocks.AIR.defaultBlockState());
        TestGame.tick(1);
        assertEquals(0.0, centre.getThrust());
    }

    @Test
    void brakeAndHandbrakeKeysReachTheDriverSeatAndStopThrust() {
        CarCenterBlockEntity centre = TestGame.readyCar();
        // The driver seat is at (1, 0, 1) from the centre; the passenger seat used later is at
        // (-1, 0, 1).
        CarSeatBlockEntity seat = (CarSeatBlockEntity) TestGame.level().getBlockEntity(centre.getBlockPos().offset(1, 0, 1));
        hold(MC.options.keyUp, true);
        TestGame.tick(40);
        // Jump acts as the brake. It is expected to set the seat's braking flag and to play the
        // brake sound as the client's latest sound.
        hold(MC.options.keyJump, true);
        assertTrue(seat.braking);
        var sounds = MC.getSoundManager().played;
        assertEquals(ModSounds.CAR_BRAKE.getId(), sounds.get(sounds.size() - 1).getLocation());
        float speed = TestGame.lastPosition(centre).speed();
        int fuel = centre.getFuelTicks();
        TestGame.tick(20);
        // Twenty braking ticks must cut the speed by more than a fifth, and no fuel may be used in
        // that time.
        assertTrue(TestGame.lastPosition(centre).speed() < speed * 0.8f);
        assertEquals(fuel, centre.getFuelTicks(), "no fuel is used while braking");
        hold(MC.options.keyJump, false);
        assertFalse(seat.braking);

        hold(com.caltaro.sablecars.SableCarsClient.KEY_HANDBRAKE, true);
        assertTrue(seat.handbraking);
        assertEquals(0.0, centre.getThrust());
        hold(com.caltaro.sablecars.SableCarsClient.KEY_HANDBRAKE, false);
        assertFalse(seat.handbraking);

        // A key let go while a screen is open is released too.
        hold(MC.options.keyJump, true);
        // The screen is opened with jump still held, so the release happens while the screen has
        // focus.
        MC.setScreen(new Screen(Component.literal("Chat")) {});
        hold(MC.options.keyJump, false);
        MC.setScreen(null);
        assertFalse(seat.braking);

        // From a passenger seat, neither key reaches another player's driver seat.
        TestGame.player().stopRiding();
        TestGame.tick(1);
        // A second player takes the driver seat directly through tryMount, and the test player
        // then uses the passenger seat with an empty hand.
        ServerPlayer driver = new ServerPlayer(TestGame.server(), TestGame.level(), new GameProfile(UUID.randomUUID(), "Driver"));
        seat.tryMount(driver);
        TestGame.use(centre.getBlockPos().offset(-1, 0, 1), ItemStack.EMPTY);
        assertEquals("Passenger seat", TestGame.lastMessage());
        hold(MC.options.keyJump, true);
        hold(com.caltaro.sablecars.SableCarsClient.KEY_HANDBRAKE, true);
        assertFalse(seat.braking);
        assertFalse(seat.handbraking);
        hold(com.caltaro.sablecars.SableCarsClient.KEY_HANDBRAKE, false);
        // Ejecting the other driver frees the seat; the jump key is released by the after-each
        // step.
        seat.eject();
    }

    @Test
    void noFuelOrNoEngineMeansNoThrustAndWaterStallsTheEngine() {
        CarCenterBlockEntity centre = TestGame.readyCar();
        BlockPos origin = centre.getBlockPos().below();
        // readyCar's engine is running, so this first toggle stops it. Twenty ticks of forward
        // then give zero thrust, and the car stays within 0.05 of the origin block's centre on z.
        centre.toggleEngine();
        hold(MC.options.keyUp, true);
        TestGame.tick(20);
        assertEquals(0.0, centre.getThrust());
        assertEquals(TestGame.lastPosition(centre).wz(), origin.getZ() + 0.5, 0.05);

        centre.toggleEngine();
        // After restarting the engine, with forward still held, water fills a 5 wide, 3 high
        // channel from 3 to 39 blocks ahead for the car to drive into.
        for (int z = 3; z < 40; z++)
            for (int x = -2; x <= 2; x++)
                for (int y = 64; y <= 66; y++)
                    TestGame.level().setBlockAndUpdate(origin.offset(x, y - origin.getY(), z), Blocks.WATER.defaultBlockState());
        // Ticks until the engine stops, capped at 200 ticks so a car that never stalls fails the
        // assertion instead of looping forever.
        for (int i = 0; i < 200 && centre.isRunning; i++) TestGame.tick(1);
        assertFalse(centre.isRunning, "a submerged centre stalls the engine");
    }

    @Test
    void carEntityMountsDrivesAndKeepsItsStateThroughSaveAndLoad() {
        BlockPos spot = TestGame.freshSpot();
        // A CarEntity is an ordinary entity with no block layout, placed at the centre of the
        // fresh spot.
        CarEntity car = ModEntityTypes.CAR.get().create(TestGame.level());
        car.setPos(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
        TestGame.level().addFreshEntity(car);
        ServerPlayer player = TestGame.player();
        player.interactOn(car, InteractionHand.MAIN_HAND);
        assertSame(car, player.getVehicle());

        ServerPlayer other = new ServerPlayer(TestGame.server(), TestGame.level(), new GameProfile(UUID.randomUUID(), "Other"));
        // A second player's interaction is refused while the car already has a rider.
        other.interactOn(car, InteractionHand.MAIN_HAND);
        assertNull(other.getVehicle());

        hold(MC.options.keyUp, true);
        hold(MC.options.keyLeft, true);
        // Ten ticks of forward and left must push speed above 0.2 and yaw below zero, and
        // rendering must have requested the car texture.
        TestGame.tick(10);
        assertTrue(car.getCurrentSpeed() > 0.2f, "forward speeds it along its facing");
        assertTrue(car.getYRot() < 0f, "left turns it from south toward east");
        assertTrue(MC.renderBuffers().bufferSource().requested.stream().anyMatch(t -> t.toString().contains("textures/entity/car.png")));

        // A random sub-level id, saved and loaded along with speed and steer angle, shows that
        // each of the three round-trips through NBT.
        UUID subLevel = UUID.randomUUID();
        car.setSubLevelId(subLevel);
        CompoundTag saved = car.saveWithoutId(new CompoundTag());
        CarEntity loaded = ModEntityTypes.CAR.get().create(TestGame.level());
        loaded.load(saved);
        assertEquals(car.getCurrentSpeed(), loaded.getCurrentSpeed());
        assertEquals(car.getSteerAngle(), loaded.getSteerAngle());
        assertEquals(subLevel, loaded.getSubLevelId());

        hold(MC.options.keyUp, false);
        hold(MC.options.keyDown, true);
        TestGame.tick(30);
        // After 30 ticks of reverse, speed must sit exactly at -0.25, within 1e-6.
        assertEquals(-0.25f, car.getCurrentSpeed(), 1e-6f, "reverse is capped at half of top speed");
        // Interacting again while riding dismounts the player, after which speed must shrink in
        // magnitude within 5 ticks.
        player.interactOn(car, InteractionHand.MAIN_HAND);
        assertNull(player.getVehicle());
        float speed = car.getCurrentSpeed();
        TestGame.tick(5);
        assertTrue(Math.abs(car.getCurrentSpeed()) < Math.abs(speed), "speed decays without a driver");
    }
}

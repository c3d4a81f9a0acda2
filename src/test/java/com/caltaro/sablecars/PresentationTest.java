/*
 * Checks what a player sees and hears while using a car: the HUD fuel and speed strings, a widened
 * field of view, the engine loop sound, the GeckoLib wheel and door animations, and the clearing
 * of CarClientState on logout. Every check reads what the test client recorded after ticking the
 * shared game. That includes gui.strings, the sound manager's played list and fovModifier. The
 * after-each step releases forward and dismounts the player, so each test starts on foot.
 */
package com.caltaro.sablecars;

import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;
import com.caltaro.sablecars.client.CarClientState;
import com.caltaro.sablecars.client.CarEngineLoopSound;
import com.caltaro.sablecars.client.besr.CarCenterBESR;
import com.caltaro.sablecars.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animation.AnimationController;

import static org.junit.jupiter.api.Assertions.*;

class PresentationTest {

    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        MC.pressKey(MC.options.keyUp, false);
        if (TestGame.player().getVehicle() != null) TestGame.player().stopRiding();
        TestGame.tick(1);
    }

    /**
     * Counts engine loops that are still active and lie strictly within 10 blocks on x of this
     * centre. The isActive check leaves out stopped loops, and the x window leaves out loops from
     * cars at other test spots.
     */
    private static long loopsFor(CarCenterBlockEntity centre) {
        return MC.getSoundManager().played.stream()
                .filter(s -> s instanceof CarEngineLoopSound && MC.getSoundManager().isActive(s)
                        && s.getX() > centre.getBlockPos().getX() - 10 && s.getX() < centre.getBlockPos().getX() + 10)
                .count();
    }

    @Test
    void hudShowsFuelAndSpeedWhileDrivingAndTheFovWidens() {
        CarCenterBlockEntity centre = TestGame.readyCar();
        MC.pressKey(MC.options.keyUp, true);
        TestGame.tick(60);
        GuiGraphics gui = MC.gui;
        var fuel = gui.strings.stream().filter(s -> s.text().startsWith("⛽ ")).findFirst().orElseThrow();
        // The percentage uses integer division; for example, 937 of 1000 fuel ticks gives 93.
        int pct = centre.getFuelTicks() * 100 / centre.getFuelCapacity();
        // The bar is expected to have 10 cells: nine or ten filled and at most one empty, followed
        // by the percentage. The colour 0xFF55FF55 is an opaque green.
        assertTrue(fuel.text().matches("⛽ █{9,10}░{0,1} " + pct + "%"), fuel.text());
        assertEquals(0xFF55FF55, fuel.color());
        var speed = gui.strings.stream().filter(s -> s.text().endsWith(" km/h")).findFirst().orElseThrow();
        // A smaller y means the speed line is drawn above the fuel line.
        assertTrue(speed.y() < fuel.y());
        assertNotEquals("0 km/h", speed.text());
        assertTrue(MC.fovModifier > 1.0f && MC.fovModifier <= 1.15f);

        // Dismounting must remove the fuel line by the next tick.
        TestGame.player().stopRiding();
        TestGame.tick(1);
        assertTrue(MC.gui.strings.stream().noneMatch(s -> s.text().startsWith("⛽ ")));
    }

    @Test
    void engineLoopPlaysOnceFollowsTheCarAndStopsWithTheEngine() {
        CarCenterBlockEntity centre = TestGame.readyCar();
        TestGame.tick(5);
        assertEquals(1, loopsFor(centre));
        SoundInstance loop = MC.getSoundManager().played.stream().filter(s -> s instanceof CarEngineLoopSound
                && MC.getSoundManager().isActive(s) && Math.abs(s.getX() - centre.getBlockPos().getX()) < 10).findFirst().orElseThrow();
        float idlePitch = loop.getPitch();
        // Only sounds started after forward is pressed are searched for the throttle sound, so an
        // earlier throttle cannot satisfy the check.
        int played = MC.getSoundManager().played.size();
        MC.pressKey(MC.options.keyUp, true);
        TestGame.tick(2);
        assertTrue(MC.getSoundManager().played.subList(played, MC.getSoundManager().played.size()).stream()
                .anyMatch(s -> s.getLocation().equals(ModSounds.CAR_THROTTLE.getId())));
        TestGame.tick(40);
        assertEquals(1, loopsFor(centre));
        assertTrue(loop.getPitch() > idlePitch);
        // After 42 ticks of driving, the same loop instance must still be the only one, must play
        // at a higher pitch, and must sit more than one block along +z from where the centre block
        // was.
        assertTrue(loop.getZ() > centre.getBlockPos().getZ() + 1, "follows the car");

        // Using the dashboard switches the engine off, and the loop must be gone within 2 ticks.
        TestGame.use(centre.getBlockPos().offset(1, 1, 2), ItemStack.EMPTY); // the dashboard
        TestGame.tick(2);
        assertEquals(0, loopsFor(centre));
    }

    @Test
    void wheelsRollWhileForwardIsHeldAndDoorControllersFollowTheDoors() throws InterruptedException {
        CarCenterBlockEntity centre = TestGame.readyCar();
        // The bone comes from the baked model shared by the renderer, so rotation applied while
        // rendering shows up on it here.
        var model = new CarCenterBESR.CarGeoModel();
        var bone = model.getBakedModel(ResourceLocation.parse("sablecars:geo/cars/car.geo.json"))
                .getBone("wheel_front_left").orElseThrow();
        float before = bone.getRotX();
        MC.pressKey(MC.options.keyUp, true);
        // The 20 ms sleeps let real time pass between game ticks while forward is held.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            TestGame.tick(1);
        }
        assertNotEquals(before, bone.getRotX());

        BlockPos origin = centre.getBlockPos().below();
        // The door at (1, 2, 1) from the origin must move the front-left door controller, found
        // under the centre's position, onto its open animation within 2 ticks.
        TestGame.use(origin.offset(1, 2, 1), ItemStack.EMPTY);
        TestGame.tick(2);
        AnimationController<?> door = centre.getAnimatableInstanceCache()
                .getManagerForId(centre.getBlockPos().asLong()).getAnimationControllers().get("door_front_left");
        assertEquals("animation.car.leftfrontdooropen",
                door.getCurrentRawAnimation().getAnimationStages().get(0).animationName());
    }

    @Test
    void loggingOutClearsTheClientCarState() {
        CarCenterBlockEntity centre = TestGame.readyCar();
        TestGame.tick(2);
        assertTrue(CarClientState.isEngineRunning(centre.getBlockPos().asLong()));
        // The logout event is posted directly. One tick later, the client state for this car, the
        // driver flag and the engine loop must all be cleared.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        TestGame.tick(1);
        assertFalse(CarClientState.isEngineRunning(centre.getBlockPos().asLong()));
        assertFalse(CarClientState.isDriver);
        assertEquals(0, loopsFor(centre));
        // Riding anything else shows no fuel bar until fuel data arrives.
        TestGame.player().stopRiding();
        // Forced riding is used so the stand accepts the player.
        ArmorStand stand = new ArmorStand(TestGame.level(), 0.5, 64, 0.5);
        TestGame.level().addFreshEntity(stand);
        TestGame.player().startRiding(stand, true);
        TestGame.tick(1);
        assertTrue(MC.gui.strings.stream().noneMatch(s -> s.text().startsWith("⛽ ")));
    }
}

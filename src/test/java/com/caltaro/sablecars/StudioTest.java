/*
 * Drives the Car Studio screen of a layout designer block with simulated clicks and typing on the
 * test client. It then checks the server-side designer block entity, saved definition files,
 * registered car types and chat messages. openStudio places a designer at a fresh spot and opens
 * its screen, click presses a widget by its label, and type replaces an edit box's text. The tests
 * cover the Example layout, saving with a physics preset and spawning a test car, and requests
 * from out of reach. They also cover save validation, loading a saved car, the wheel and corner
 * preview state with its toggle key, and palette block shapes and tints.
 */
package com.caltaro.sablecars;

import com.caltaro.sablecars.api.CarBlockType;
import com.caltaro.sablecars.api.CarDefinitionFile;
import com.caltaro.sablecars.api.CarDefinitionManager;
import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;
import com.caltaro.sablecars.block.entity.CarLayoutDesignerBlockEntity;
import com.caltaro.sablecars.client.CarClientState;
import com.caltaro.sablecars.client.screen.CarLayoutDesignerScreen;
import com.caltaro.sablecars.registry.ModBlocks;
import com.caltaro.sablecars.registry.ModCarTypes;
import com.caltaro.sablecars.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class StudioTest {

    private static final Minecraft MC = Minecraft.getInstance();

    /** Places a designer on the ground at a fresh spot and right-clicks it, opening Car Studio. */
    private static BlockPos openStudio() {
        BlockPos pos = TestGame.freshSpot();
        // Placing the item on the block below puts the designer at pos; using pos with an empty
        // hand opens the screen, which appears after one tick.
        TestGame.use(pos.below(), new ItemStack(ModItems.CAR_LAYOUT_DESIGNER.get()));
        TestGame.use(pos, ItemStack.EMPTY);
        TestGame.tick(1);
        assertInstanceOf(CarLayoutDesignerScreen.class, MC.screen);
        return pos;
    }

    private static void click(String label) {
        // The first widget whose label matches is clicked at its centre, followed by a tick so any
        // request reaches the server. If no widget matches, the test fails.
        for (var child : MC.screen.children())
            if (child instanceof AbstractWidget w && w.getMessage().getString().equals(label)) {
                assertTrue(MC.clickScreen(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0));
                TestGame.tick(1);
                return;
            }
        fail("no widget " + label);
    }

    private static List<EditBox> boxes() {
        // Boxes come in the screen's child order, so callers index them by position: 0 is the car
        // name and 3 is corner 1 x.
        return MC.screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
    }

    private static void type(EditBox box, String text) {
        // Clicking focuses the box and clearing it first makes the typed text replace the old
        // value instead of appending to it.
        MC.clickScreen(box.getX() + 2, box.getY() + 2);
        box.setValue("");
        MC.typeText(text);
    }

    private static CarLayoutDesignerBlockEntity designer(BlockPos pos) {
        return (CarLayoutDesignerBlockEntity) TestGame.level().getBlockEntity(pos);
    }

    @Test
    void exampleThenApplyAndTestSavesTheCarWithItsPhysicsAndSpawnsIt() {
        BlockPos pos = openStudio();
        click("Example");
        assertEquals("[SableCars] Example car placed — 50 palette blocks.", TestGame.lastMessage());
        // Example must fill the region with 50 palette blocks, set corner 2 to (2, 3, 3), and
        // leave the screen open.
        assertEquals(new BlockPos(2, 3, 3), designer(pos).getCorner2());
        assertInstanceOf(CarLayoutDesignerScreen.class, MC.screen);

        type(boxes().get(0), "Roadster");
        // The Physics tab's Truck preset is what later shows up in the saved file as a max thrust
        // of 500.
        click("Physics");
        click("Truck");
        click("Apply & Test");
        var messages = TestGame.player().messages;
        // Apply & Test sends two messages. The save report is second to last and the spawn report
        // is last.
        assertEquals("[SableCars] Car \"Roadster\" saved (50 blocks).", messages.get(messages.size() - 2).getString());
        assertEquals("[SableCars] Test car spawned east of the designer.", TestGame.lastMessage());

        // The name "Roadster" is stored under the lowercase id "roadster", both as a file and as
        // the registered sablecars:roadster type.
        CarDefinitionFile saved = CarDefinitionManager.load("roadster");
        assertArrayEquals(new int[]{0, 1, 0}, saved.layout.center_offset());
        assertEquals(50, saved.layout.blocks().size());
        assertEquals(500.0, saved.physics.max_thrust);
        assertTrue(ModCarTypes.has(ResourceLocation.parse("sablecars:roadster")));
        // The test car's centre is expected 8 blocks along +x and one up from the designer.
        assertTrue(TestGame.level().getBlockEntity(pos.offset(4 + 4, 1, 0)) instanceof CarCenterBlockEntity c
                && c.getCarTypeId().equals(ResourceLocation.parse("sablecars:roadster")));
    }

    @Test
    void studioRequestsFromAPlayerOutOfReachChangeNothing() {
        BlockPos pos = openStudio();
        BlockPos corner2 = designer(pos).getCorner2();
        var messages = TestGame.player().messages;
        for (String button : List.of("Example", "Load", "Save Car")) {
            // For each button, the player first stands 3.5 blocks away to reopen the studio, then
            // moves 20.5 blocks away before clicking. Each request is therefore sent from out of
            // reach.
            TestGame.player().setPos(pos.getX() + 0.5, 64, pos.getZ() - 3.5);
            TestGame.use(pos, ItemStack.EMPTY);
            TestGame.tick(1);
            TestGame.player().setPos(pos.getX() + 0.5, 64, pos.getZ() - 20.5);
            int shown = messages.size();
            click(button);
            assertEquals(shown, messages.size(), button);
        }
        // Nothing may be placed, and corner 2 must be unchanged, after all three refused requests.
        assertTrue(TestGame.level().getBlockState(pos.above()).isAir());
        assertEquals(corner2, designer(pos).getCorner2());
    }

    @Test
    void saveRefusesAnEmptyBoxAMissingCentreAndTwoCentres() {
        BlockPos pos = openStudio();
        // With the screen closed, saveLayout is called directly on the block entity, and its
        // returned string is the user-facing message.
        MC.setScreen(null);
        CarLayoutDesignerBlockEntity be = designer(pos);
        // The checks run in order. An empty region comes first, then a region with a frame but no
        // centre, then two centres, which reports the count 2. None of the three writes a file.
        assertEquals("No palette blocks found in the region. Place them first!", be.saveLayout());
        BlockState centre = ModBlocks.PALETTE_BLOCKS.get(CarBlockType.CENTER).get().defaultBlockState();
        TestGame.level().setBlockAndUpdate(pos.offset(1, 0, 0),
                ModBlocks.PALETTE_BLOCKS.get(CarBlockType.FRAME).get().defaultBlockState());
        assertEquals("No CENTER palette block found. Add one to mark the car's center.", be.saveLayout());
        TestGame.level().setBlockAndUpdate(pos.offset(0, 1, 0), centre);
        TestGame.level().setBlockAndUpdate(pos.offset(0, 2, 0), centre);
        assertEquals("Multiple CENTER palette blocks found (2). Remove all but one.", be.saveLayout());
        assertNull(CarDefinitionManager.load(be.getLayoutName()));
    }

    @Test
    void loadLaysOutASavedCarAndTakesItsSettings() {
        BlockPos first = openStudio();
        CarLayoutDesignerBlockEntity be = designer(first);
        // A single centre block, with both corners at (0, 1, 0), makes a one-block car that
        // carries a preview model id.
        TestGame.level().setBlockAndUpdate(first.offset(0, 1, 0),
                ModBlocks.PALETTE_BLOCKS.get(CarBlockType.CENTER).get().defaultBlockState());
        be.setLayoutName("tiny");
        be.setCorner1(new BlockPos(0, 1, 0));
        be.setCorner2(new BlockPos(0, 1, 0));
        be.setPreviewModelId("sablecars:tiny_model");
        assertEquals("Car \"tiny\" saved (1 blocks).", be.saveLayout());

        // A second designer at another fresh spot loads "tiny". The centre must land at the same
        // relative offset, and the corners and preview model id must be taken over.
        BlockPos pos = openStudio();
        type(boxes().get(0), "tiny");
        click("Load");
        assertEquals("[SableCars] Loaded \"tiny\" — 1 palette blocks placed.", TestGame.lastMessage());
        assertEquals(ModBlocks.PALETTE_BLOCKS.get(CarBlockType.CENTER).get(),
                TestGame.level().getBlockState(pos.offset(0, 1, 0)).getBlock());
        assertEquals("sablecars:tiny_model", designer(pos).getPreviewModelId());
        assertEquals(new BlockPos(0, 1, 0), designer(pos).getCorner2());
        assertInstanceOf(CarLayoutDesignerScreen.class, MC.screen);

        // Loading an unknown name must report it by name.
        type(boxes().get(0), "nothing_here");
        click("Load");
        assertEquals("[SableCars] No saved car named \"nothing_here\" found.", TestGame.lastMessage());
    }

    @Test
    void cornerAndWheelEditsFeedThePreviewWhichF7Toggles() {
        openStudio();
        click("Wheels");
        // The baseline row count is the number of wheels the first designer holds; adding one
        // raises the client-side list by one.
        int rows = CarClientState.designerWheelOffsets.size();
        click("+ Add Wheel");
        assertEquals(rows + 1, CarClientState.designerWheelOffsets.size());

        // Another designer shows its own wheels as soon as it opens.
        BlockPos pos = openStudio();
        // The second designer shows the baseline count again, so the wheel added to the first one
        // does not carry over to it.
        assertEquals(rows, CarClientState.designerWheelOffsets.size());
        assertEquals(pos, CarClientState.designerBlockPos);
        type(boxes().get(3), "5"); // corner 1 x
        // Typing updates the client preview's corner 1 at once, without any save.
        assertEquals(5, CarClientState.designerCorner1.getX());
        click("Wheels");
        // The ✕ button removes one wheel row, leaving one fewer than the baseline.
        click("✕");
        assertEquals(rows - 1, CarClientState.designerWheelOffsets.size());
        MC.setScreen(null);

        TestGame.tick(1);
        // For example, if the designer started with 4 wheels, removing one leaves 3, and with the
        // region box that makes 4 line boxes.
        assertEquals(1 + (rows - 1), LevelRenderer.LINE_BOXES.size()); // the box and each wheel
        // One press and release toggles the preview off, reported in chat, and no line boxes are
        // drawn. The second toggle turns it back on for later tests.
        MC.pressKey(SableCarsClient.KEY_TOGGLE_DESIGNER_PREVIEW, true);
        MC.pressKey(SableCarsClient.KEY_TOGGLE_DESIGNER_PREVIEW, false);
        TestGame.tick(1);
        assertEquals("Car preview: §cOFF", TestGame.lastMessage());
        assertTrue(LevelRenderer.LINE_BOXES.isEmpty());
        MC.pressKey(SableCarsClient.KEY_TOGGLE_DESIGNER_PREVIEW, true);
        MC.pressKey(SableCarsClient.KEY_TOGGLE_DESIGNER_PREVIEW, false);
        TestGame.tick(1);
    }

    @Test
    void paletteBlocksHaveTheirTypesShapeAndTint() {
        BlockState seat = ModBlocks.PALETTE_BLOCKS.get(CarBlockType.SEAT).get().defaultBlockState();
        var shape = seat.getShape(TestGame.level(), BlockPos.ZERO, CollisionContext.empty());
        // The seat's shape tops out at 15/16 of a block, which is 0.9375.
        assertEquals(15.0 / 16, shape.max(Direction.Axis.Y), 1e-9);
        // The block tint is masked to its RGB bits before comparing; the item tint must carry full
        // alpha, 0xFF000000, on top of the same colour.
        assertEquals(CarBlockType.SEAT.color(), MC.getBlockColors().getColor(seat, null, null, 0) & 0xFFFFFF);
        ItemStack item = new ItemStack(ModItems.PALETTE_ITEMS.get(CarBlockType.DOOR_EAST).get());
        assertEquals(0xFF000000 | CarBlockType.DOOR_EAST.color(), MC.getItemColors().getColor(item, 0), "opaque");
    }
}

/*
 * Checks three ways of producing a car with spawner items: using the spawner item on a block face,
 * using it in the air to pick a type from CarSpawnerScreen, and placing the spawner block item.
 * Success is read from the car centre block entity one block above the spot. Assembly is read from
 * a delivered CarPositionPayload for that centre. The file also covers creative mode keeping the
 * item, the tooltip lines, and a spawner built with a fixed type that opens no picker.
 */
package com.caltaro.sablecars;

import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;
import com.caltaro.sablecars.client.screen.CarSpawnerScreen;
import com.caltaro.sablecars.item.CarSpawnerItem;
import com.caltaro.sablecars.network.CarPositionPayload;
import com.caltaro.sablecars.registry.ModCarTypes;
import com.caltaro.sablecars.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SpawnerTest {

    /**
     * Holds once any position report for this centre has been delivered, which these tests take as
     * the car having been assembled.
     */
    private static boolean assembled(BlockPos centre) {
        return TestGame.delivered(CarPositionPayload.class).stream().anyMatch(p -> p.carPosLong() == centre.asLong());
    }

    @Test
    void spawnerOnABlockFaceSpawnsItsCarAndIsUsedUpUnlessCreative() {
        BlockPos origin = TestGame.freshSpot();
        ItemStack spawner = new ItemStack(ModItems.CAR_SPAWNER.get());
        // The type is stored on the stack, and using it on the block under the spot leaves the
        // centre one above the spot and consumes the single item.
        CarSpawnerItem.setSelectedTypeId(spawner, TestGame.ADDON_ID);
        TestGame.use(origin.below(), spawner);
        assertTrue(TestGame.level().getBlockEntity(origin.above()) instanceof CarCenterBlockEntity centre
                && centre.getCarTypeId().equals(TestGame.ADDON_ID) && centre.textureVariant.equals("car"));
        assertTrue(spawner.isEmpty());
        // Eleven ticks covers the delay before assembly that the spawn command test also shows.
        TestGame.tick(11);
        assertTrue(assembled(origin.above()));

        BlockPos second = TestGame.freshSpot();
        ServerPlayer player = TestGame.player();
        // instabuild marks the player as creative. The finally block clears it again so later
        // tests use up their items.
        player.getAbilities().instabuild = true;
        try {
            ItemStack kept = new ItemStack(ModItems.CAR_SPAWNER.get());
            TestGame.use(second.below(), kept);
            assertEquals(1, kept.getCount());
        } finally {
            player.getAbilities().instabuild = false;
        }
    }

    @Test
    void spawnerInTheAirOpensThePickerWhoseRowSetsTheType() {
        TestGame.freshSpot();
        ServerPlayer player = TestGame.player();
        ItemStack spawner = new ItemStack(ModItems.CAR_SPAWNER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, spawner);
        // Using the item with no block targeted opens the picker on the client after one tick.
        player.gameMode.useItem(player, TestGame.level(), spawner, InteractionHand.MAIN_HAND);
        TestGame.tick(1);
        Minecraft mc = Minecraft.getInstance();
        assertInstanceOf(CarSpawnerScreen.class, mc.screen);
        // An add-on's row shows its namespace on the 9 px line under its name, inside the 20 px row.
        var name = mc.gui.strings.stream().filter(s -> s.text().equals("Buggy")).findFirst().orElseThrow();
        var namespace = mc.gui.strings.stream().filter(s -> s.text().equals("testaddon")).findFirst().orElseThrow();
        // The row's top is name.y - 2. If the name is at y 100, the namespace must be at or below
        // 109 and end by 118, which leaves exactly y 109.
        assertTrue(namespace.y() >= name.y() + 9 && namespace.y() + 9 <= name.y() - 2 + 20);

        // The panel is centred; rows of 20 start 4 below the list under the 22 px title.
        int listTop = (mc.getWindow().getGuiScaledHeight() - 200) / 2 + 22;
        assertTrue(mc.clickScreen(mc.getWindow().getGuiScaledWidth() / 2.0, listTop + 4 + 20 + 10));
        TestGame.tick(1);
        assertNull(mc.screen);
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        // The choice made in the picker must be stored on the stack in the player's hand.
        assertEquals(TestGame.ADDON_ID, ((CarSpawnerItem) held.getItem()).getSelectedTypeId(held));

        List<Component> lines = new ArrayList<>();
        held.getItem().appendHoverText(held, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        assertEquals("Car type: Buggy", lines.get(0).getString());
        assertEquals("Right-click in air to change", lines.get(1).getString());

        // A spawner constructed with a fixed type opens no picker when used in the air.
        ItemStack locked = new ItemStack(new CarSpawnerItem(ModCarTypes.STANDARD_ID, new Item.Properties()));
        player.setItemInHand(InteractionHand.MAIN_HAND, locked);
        player.gameMode.useItem(player, TestGame.level(), locked, InteractionHand.MAIN_HAND);
        TestGame.tick(1);
        assertNull(mc.screen);
    }

    @Test
    void placedSpawnerBlockGivesWayToAStandardCarTwoTicksLater() {
        BlockPos pos = TestGame.freshSpot();
        TestGame.use(pos.below(), new ItemStack(ModItems.CAR_SPAWNER_BLOCK.get()));
        // Right after placement the spot already holds air. The standard car's centre must be
        // absent after one tick and present after the second.
        assertTrue(TestGame.level().getBlockState(pos).isAir());
        TestGame.tick(1);
        assertNull(TestGame.level().getBlockEntity(pos.above()));
        TestGame.tick(1);
        assertTrue(TestGame.level().getBlockEntity(pos.above()) instanceof CarCenterBlockEntity centre
                && centre.getCarTypeId().equals(ModCarTypes.STANDARD_ID));
    }
}

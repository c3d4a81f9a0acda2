/*
 * Checks world features in the booted test game: the garage structure places a single piece at a
 * known spot and that piece survives saving and loading, both creative tabs list their items in a
 * fixed order, and the block under a car sets how much speed it sheds while coasting. Every test
 * reaches the game through TestGame, whose static setup boots it, so server, level and registries
 * are ready. Each coastLoss call spawns its car at a fresh spot 100 blocks along x from the last,
 * so no two runs share ground.
 */
package com.caltaro.sablecars;

import com.caltaro.sablecars.api.CarBlockType;
import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;
import com.caltaro.sablecars.registry.ModItems;
import com.caltaro.sablecars.registry.ModStructurePieceTypes;
import com.caltaro.sablecars.registry.ModStructures;
import com.caltaro.sablecars.worldgen.structure.GaragePiece;
import com.caltaro.sablecars.worldgen.structure.GarageStructure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class WorldTest {

    @Test
    void garageGeneratesOnePieceOnTheSurfaceThatSavesAndLoads() {
        var server = TestGame.server();
        GarageStructure garage = new GarageStructure(new Structure.StructureSettings());
        assertSame(ModStructures.ABANDONED_GARAGE.get(), garage.type());
        var context = new Structure.GenerationContext(new ChunkGenerator(), new RandomState(),
                server.getStructureManager(), RandomSource.create(), 0L, new ChunkPos(2, 3), TestGame.level());
        var stub = garage.findValidGenerationPoint(context).orElseThrow();
        // Chunk (2, 3) covers x 32 to 47 and z 48 to 63, so the expected start (39, 64, 55) falls
        // inside the chunk being generated.
        assertEquals(new BlockPos(39, 64, 55), stub.position());
        var pieces = stub.getPiecesBuilder().build().pieces();
        assertEquals(1, pieces.size());
        GaragePiece piece = (GaragePiece) pieces.get(0);

        var saveContext = new StructurePieceSerializationContext(server.getResourceManager(),
                TestGame.level().registryAccess(), server.getStructureManager());
        CompoundTag tag = piece.createTag(saveContext);
        assertEquals("sablecars:garage", tag.getString("id"));
        GaragePiece loaded = (GaragePiece) ModStructurePieceTypes.GARAGE.get().load(saveContext, tag);
        // Saving the loaded piece must give a tag equal to the first, so every field createTag
        // writes has to be read back by load.
        assertEquals(tag, loaded.createTag(saveContext));
    }

    private static List<Item> tab(String name) {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("sablecars", name));
        return tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
    }

    @Test
    void creativeTabsListTheirItemsInOrderUnderTheirTitles() {
        // Called only so the game is booted before the creative tab registry is read.
        TestGame.server();
        assertEquals(List.of(ModItems.CAR_SPAWNER.get(), ModItems.FUEL_CANISTER.get()), tab("sablecars_tab"));
        List<Item> builder = new ArrayList<>(List.of(ModItems.CAR_LAYOUT_DESIGNER.get()));
        // The builder tab lists the layout designer first, then one palette item per CarBlockType
        // in the enum's declaration order.
        for (CarBlockType type : CarBlockType.values()) builder.add(ModItems.PALETTE_ITEMS.get(type).get());
        assertEquals(builder, tab("sablecars_builder_tab"));
        assertEquals("Sable Cars Builder", BuiltInRegistries.CREATIVE_MODE_TAB
                .get(ResourceLocation.parse("sablecars:sablecars_builder_tab")).getDisplayName().getString());
    }

    /** The forward speed a car on this ground loses coasting for a second after 30 ticks of throttle. */
    private static float coastLoss(Block ground) {
        CarCenterBlockEntity centre = TestGame.readyCar();
        BlockPos origin = centre.getBlockPos().below();
        // Paves a strip 7 blocks wide (x −3 to 3) and 44 long (z −3 to 40) in the layer just under
        // the spawn origin, so the car runs on the tested block.
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 40; z++)
                TestGame.level().setBlockAndUpdate(origin.offset(x, -1, z), ground.defaultBlockState());
        Minecraft mc = Minecraft.getInstance();
        mc.pressKey(mc.options.keyUp, true);
        TestGame.tick(30);
        mc.pressKey(mc.options.keyUp, false);
        // Two ticks after releasing the key, the newest reported speed is taken as the start of
        // the coast.
        TestGame.tick(2);
        float coasting = TestGame.lastPosition(centre).speed();
        // Twenty ticks are one second at the game's 20 ticks per second.
        TestGame.tick(20);
        TestGame.player().stopRiding();
        TestGame.tick(1);
        // A positive result is speed lost; a coast from 8.0 down to 6.5 gives 1.5.
        return coasting - TestGame.lastPosition(centre).speed();
    }

    @Test
    void softGroundSlowsACoastingCarRoadLetsItRollFurtherAndIceFurthest() {
        // Sand must lose over 0.5 more than stone, stone bricks over 0.1 less than stone, and ice
        // over 0.05 less than stone bricks, so the order must hold with room to spare.
        float plain = coastLoss(Blocks.STONE);
        assertTrue(coastLoss(Blocks.SAND) > plain + 0.5f);
        float road = coastLoss(Blocks.STONE_BRICKS);
        assertTrue(road < plain - 0.1f);
        assertTrue(coastLoss(Blocks.ICE) < road - 0.05f);
    }
}

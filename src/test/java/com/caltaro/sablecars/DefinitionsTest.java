package com.caltaro.sablecars;

import com.caltaro.sablecars.api.CarDefinitionFile;
import com.caltaro.sablecars.api.CarDefinitionManager;
import com.caltaro.sablecars.api.CarDefinitionReloadListener;
import com.caltaro.sablecars.api.CarType;
import com.caltaro.sablecars.api.event.RegisterCarTypesEvent;
import com.caltaro.sablecars.api.layout.CarLayoutEntry;
import com.caltaro.sablecars.api.layout.CarLayoutFile;
import com.caltaro.sablecars.api.layout.CarLayoutManager;
import com.caltaro.sablecars.api.layout.JsonCarLayout;
import com.caltaro.sablecars.api.layout.TemplateCarLayout;
import com.caltaro.sablecars.network.SyncCarDefinitionsPayload;
import com.caltaro.sablecars.registry.ModBlocks;
import com.caltaro.sablecars.registry.ModCarTypes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DefinitionsTest {

    private static final String CAR_JSON = """
            {"model": "sablecars:car", "layout": {"center_offset": [0, 0, 0], "assembly_min": [0, 0, 0],
             "assembly_max": [0, 0, 0], "blocks": [{"x": 0, "y": 0, "z": 0, "type": "center"}]}}""";

    private static void write(Path file, String json) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    @Test
    void datapackAndConfigCarsLoadOnReloadAndABadFileIsSkipped() throws Exception {
        TestGame.server();
        Path game = FMLPaths.GAMEDIR.get();
        write(game.resolve("world/datapacks/vans/data/vanmod/cars/van.json"), CAR_JSON);
        Path cars = FMLPaths.CONFIGDIR.get().resolve("sablecars/cars");
        write(cars.resolve("sedan.json"), CAR_JSON);
        write(cars.resolve("broken.json"), "{\"model\": \"sablecars:car\"}");
        write(cars.resolve("badmodel.json"), CAR_JSON.replace("sablecars:car", "Bad Model"));

        TestGame.server().getCommands().performPrefixedCommand(
                TestGame.player().createCommandSourceStack(), "/sablecars reload");
        assertTrue(ModCarTypes.has(ResourceLocation.parse("vanmod:van")));
        assertTrue(ModCarTypes.has(ResourceLocation.parse("sablecars:sedan")));
        assertFalse(ModCarTypes.has(ResourceLocation.parse("sablecars:broken")));
        assertFalse(ModCarTypes.has(ResourceLocation.parse("sablecars:badmodel")));
        assertEquals(List.of("car"), ModCarTypes.get(ResourceLocation.parse("sablecars:sedan")).textureVariants());
    }

    @Test
    void aCarSavedUnderAMixedCaseNameLoadsUnderItsLowerCaseId() {
        CarDefinitionFile def = CarDefinitionManager.fromJson(CAR_JSON);
        assertTrue(CarDefinitionManager.save("MyCar", def));
        assertEquals(ResourceLocation.parse("sablecars:mycar"), CarDefinitionManager.configCarId("MyCar"));
        assertTrue(Files.exists(FMLPaths.CONFIGDIR.get().resolve("sablecars/cars/mycar.json")));
        CarDefinitionManager.loadAll(TestGame.server().getResourceManager());
        assertTrue(ModCarTypes.has(ResourceLocation.parse("sablecars:mycar")));
    }

    @Test
    void syncedDefinitionsApplyOnAMultiplayerClientUntilLogout() {
        TestGame.server();
        ResourceLocation ghost = ResourceLocation.parse("remote:ghost");
        var payload = new SyncCarDefinitionsPayload(List.of(new SyncCarDefinitionsPayload.Entry(ghost, CAR_JSON)));
        Minecraft mc = Minecraft.getInstance();

        PacketDistributor.sendToPlayer(TestGame.player(), payload);
        TestGame.tick(1);
        assertFalse(ModCarTypes.has(ghost), "singleplayer keeps its own definitions");

        mc.singleplayerServer = false;
        try {
            PacketDistributor.sendToPlayer(TestGame.player(), payload);
            TestGame.tick(1);
            assertTrue(ModCarTypes.has(ghost));
            // A client resource reload keeps the server's cars.
            new CarDefinitionReloadListener().onResourceManagerReload(
                    new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of()));
            assertTrue(ModCarTypes.has(ghost));
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            CarDefinitionManager.loadAll(TestGame.server().getResourceManager());
            assertFalse(ModCarTypes.has(ghost));
        } finally {
            mc.singleplayerServer = true;
        }
    }

    @Test
    void addOnLayoutsPlaceTheirBlocksAndMissingOnesPlaceNothing() {
        TestGame.server();
        CarLayoutFile file = new CarLayoutFile(new int[]{0, 1, 0}, new int[]{-1, 0, -1}, new int[]{1, 2, 1},
                List.of(new CarLayoutEntry(0, 1, 0, "center"), new CarLayoutEntry(1, 0, -1, "frame")));
        assertTrue(CarLayoutManager.save("addon_layout", file));
        BlockPos origin = TestGame.freshSpot();
        JsonCarLayout layout = JsonCarLayout.fromConfig("addon_layout");
        layout.place(TestGame.level(), origin);
        assertEquals(ModBlocks.CAR_CENTER.get(), TestGame.level().getBlockState(origin.offset(0, 1, 0)).getBlock());
        assertEquals(ModBlocks.CAR_FRAME.get(), TestGame.level().getBlockState(origin.offset(1, 0, -1)).getBlock());
        assertEquals(new BlockPos(0, 1, 0), layout.centerOffset());

        BlockPos empty = TestGame.freshSpot();
        JsonCarLayout.fromResource("/assets/none/layouts/missing.json", getClass()).place(TestGame.level(), empty);
        new TemplateCarLayout(ResourceLocation.parse("addon:no_template"), BlockPos.ZERO, BlockPos.ZERO, BlockPos.ZERO)
                .place(TestGame.level(), empty);
        assertTrue(TestGame.level().getBlockState(empty.above()).isAir());
    }

    @Test
    void carTypeBuildersRefuseGapsAndBuiltTypesStayFixed() {
        TestGame.server();
        CarType.Builder builder = CarType.builder().sounds(ModCarTypes.STANDARD.sounds());
        assertThrows(NullPointerException.class, builder::build);
        builder.layout(ModCarTypes.STANDARD.layout());
        assertEquals(List.of("car"), builder.build().textureVariants());
        assertEquals(List.of("red"), builder.addTextures("red").build().textureVariants());
        assertThrows(NullPointerException.class, () -> CarType.builder().layout(ModCarTypes.STANDARD.layout()).build());
        assertThrows(IllegalArgumentException.class,
                () -> new RegisterCarTypesEvent().register(ModCarTypes.STANDARD_ID, ModCarTypes.STANDARD));
    }
}

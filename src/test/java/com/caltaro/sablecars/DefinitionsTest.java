/*
 * Checks how car definitions reach the car type registry. They arrive from datapacks and config
 * files at boot, and from the server to clients through a sync payload on login. The file also
 * checks how layout files and templates turn into placed blocks, and that CarType.Builder and
 * RegisterCarTypesEvent reject incomplete or duplicate input. Several tests reload the single
 * registry with CarDefinitionManager.loadAll. For that reason the login test restores the server's
 * definitions in a finally block before later tests run.
 */
package com.caltaro.sablecars;

import com.caltaro.sablecars.api.CarDefinitionManager;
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

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DefinitionsTest {

    @Test
    void datapackAndConfigCarsLoadAtBootOnBothSidesAndBadFilesAreSkipped() {
        // The sedan comes from the config, while the van is a datapack car in another namespace;
        // the two assertions below tell which listener loaded which.
        ResourceLocation sedan = ResourceLocation.parse("sablecars:sedan");
        ResourceLocation van = ResourceLocation.parse("vanmod:van");
        // The client's listener loaded the config cars before the server's data; the server's added the datapack's.
        assertTrue(TestGame.typesBeforeServerData.contains(sedan));
        assertFalse(TestGame.typesBeforeServerData.contains(van));
        // "My Van.json" takes the id the Car Studio gives that name.
        assertTrue(TestGame.TYPES_AT_BOOT.containsAll(List.of(van, sedan, CarDefinitionManager.configCarId("My Van"))));
        // Files that fail to parse or point at a bad model are expected to be left out, without
        // stopping the other types from loading.
        assertFalse(TestGame.TYPES_AT_BOOT.contains(ResourceLocation.parse("sablecars:broken")));
        assertFalse(TestGame.TYPES_AT_BOOT.contains(ResourceLocation.parse("sablecars:badmodel")));
        // A type declaring no textures is expected to end up with the single variant "car", the
        // same default the builder test below shows.
        assertEquals(List.of("car"), ModCarTypes.get(sedan).textureVariants());
    }

    @Test
    void loggingInSyncsTheDefinitionsWhichOnlyAMultiplayerClientKeepsUntilLogout() {
        TestGame.server();
        ResourceLocation van = ResourceLocation.parse("vanmod:van");
        Minecraft mc = Minecraft.getInstance();
        // The client's own resources hold no cars, so a client reload keeps the datapack car only if it was synced.
        ResourceManager clientResources = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of());
        try {
            // The baseline count, taken before logging out and back in, lets the assertion after
            // one tick measure exactly one new sync payload.
            int synced = TestGame.delivered(SyncCarDefinitionsPayload.class).size();
            Main.logOut();
            Main.logIn();
            TestGame.tick(1);
            assertEquals(synced + 1, TestGame.delivered(SyncCarDefinitionsPayload.class).size());
            // While the client counts as singleplayer, reloading from the empty client resources
            // is expected to drop the synced van.
            CarDefinitionManager.loadAll(clientResources);
            assertFalse(ModCarTypes.has(van), "singleplayer keeps its own definitions");

            // Client and server share one registry here, so the server's data is loaded again first.
            CarDefinitionManager.loadAll(TestGame.server().getResourceManager());
            // Marking the client as multiplayer makes the synced definitions survive a client
            // reload until logout, which the next two reload checks show.
            mc.singleplayerServer = false;
            Main.logOut();
            Main.logIn();
            TestGame.tick(1);
            CarDefinitionManager.loadAll(clientResources);
            assertTrue(ModCarTypes.has(van));
            Main.logOut();
            CarDefinitionManager.loadAll(clientResources);
            assertFalse(ModCarTypes.has(van));
        } finally {
            // Restores singleplayer, logs back in if a failed assertion left the player out, and
            // reloads the server's data so later tests see the datapack cars again.
            mc.singleplayerServer = true;
            if (mc.player == null) Main.logIn();
            CarDefinitionManager.loadAll(TestGame.server().getResourceManager());
        }
    }

    @Test
    void addOnLayoutsPlaceTheirBlocksAndMissingOrBrokenOnesPlaceNothing() throws IOException {
        TestGame.server();
        // The layout puts a "center" entry at (0, 1, 0) and a "frame" entry at (1, 0, -1). Those
        // are the offsets where the assertions below expect CAR_CENTER and CAR_FRAME, and
        // centerOffset() is expected to return the first array.
        CarLayoutFile file = new CarLayoutFile(new int[]{0, 1, 0}, new int[]{-1, 0, -1}, new int[]{1, 2, 1},
                List.of(new CarLayoutEntry(0, 1, 0, "center"), new CarLayoutEntry(1, 0, -1, "frame")));
        // save reports success as a boolean, and fromConfig then reads the same name back from the
        // config layouts folder.
        assertTrue(CarLayoutManager.save("addon_layout", file));
        BlockPos origin = TestGame.freshSpot();
        JsonCarLayout layout = JsonCarLayout.fromConfig("addon_layout");
        layout.place(TestGame.level(), origin);
        assertEquals(ModBlocks.CAR_CENTER.get(), TestGame.level().getBlockState(origin.offset(0, 1, 0)).getBlock());
        assertEquals(ModBlocks.CAR_FRAME.get(), TestGame.level().getBlockState(origin.offset(1, 0, -1)).getBlock());
        assertEquals(new BlockPos(0, 1, 0), layout.centerOffset());

        // A missing resource, invalid JSON and an absent template all place into this one spot, so
        // a single air check above it covers all three.
        BlockPos empty = TestGame.freshSpot();
        JsonCarLayout.fromResource("/assets/none/layouts/missing.json", getClass()).place(TestGame.level(), empty);
        // A hand-edited layout that is not valid JSON loads as nothing, like a missing one.
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("sablecars/layouts/broken_layout.json"), "{\"blocks\": [");
        JsonCarLayout.fromConfig("broken_layout").place(TestGame.level(), empty);
        new TemplateCarLayout(ResourceLocation.parse("addon:no_template"), BlockPos.ZERO, BlockPos.ZERO, BlockPos.ZERO)
                .place(TestGame.level(), empty);
        assertTrue(TestGame.level().getBlockState(empty.above()).isAir());
    }

    @Test
    void carTypeBuildersRefuseGapsAndBuiltTypesStayFixed() {
        TestGame.server();
        // The builder has sounds but no layout yet, so build is expected to throw. Once a layout
        // is added, textures default to "car". addTextures("red") then replaces that default
        // instead of adding to it. The same builder is reused across these builds.
        CarType.Builder builder = CarType.builder().sounds(ModCarTypes.STANDARD.sounds());
        assertThrows(NullPointerException.class, builder::build);
        builder.layout(ModCarTypes.STANDARD.layout());
        assertEquals(List.of("car"), builder.build().textureVariants());
        assertEquals(List.of("red"), builder.addTextures("red").build().textureVariants());
        // A layout without sounds fails the same way, so both parts are required.
        assertThrows(NullPointerException.class, () -> CarType.builder().layout(ModCarTypes.STANDARD.layout()).build());
        // Even a fresh event refuses the standard id, since that id is already registered.
        assertThrows(IllegalArgumentException.class,
                () -> new RegisterCarTypesEvent().register(ModCarTypes.STANDARD_ID, ModCarTypes.STANDARD));
    }
}

/*
 * Checks, once the test server has started, that all of the mod's registrations are present. That
 * means the centre block and its block entity, a palette block and item for each CarBlockType, the
 * car entity, the mod's sounds, both creative tabs, the network payloads, and the standard and
 * add-on car types. The sound and payload counts are exact, so adding or removing one means
 * updating the numbers here.
 */
package com.caltaro.sablecars;

import com.caltaro.sablecars.api.CarBlockType;
import com.caltaro.sablecars.registry.ModBlocks;
import com.caltaro.sablecars.registry.ModCarTypes;
import com.caltaro.sablecars.registry.ModItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LoadingTest {

    /**
     * Builds an id in the sablecars namespace for registry lookups.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("sablecars", path);
    }

    @Test
    void launcherLoadsEveryRegisterPayloadAndCarType() {
        TestGame.server();
        assertSame(ModBlocks.CAR_CENTER.get(), BuiltInRegistries.BLOCK.get(id("car_center")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id("car_center")));
        for (CarBlockType type : CarBlockType.values()) {
            // Each palette block and item share the id palette_<key>, and the registered item must
            // be the very instance ModItems holds for that type.
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id("palette_" + type.key())));
            assertSame(ModItems.PALETTE_ITEMS.get(type).get(), BuiltInRegistries.ITEM.get(id("palette_" + type.key())));
        }
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(id("car")));
        // Only sounds in the sablecars namespace are counted, so sounds registered by other mods
        // do not change the expected 10.
        assertEquals(10, BuiltInRegistries.SOUND_EVENT.stream()
                .filter(s -> "sablecars".equals(BuiltInRegistries.SOUND_EVENT.getKey(s).getNamespace())).count());
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(id("sablecars_tab")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(id("sablecars_builder_tab")));
        assertEquals(15, NetworkRegistry.registeredCount());
        assertTrue(ModCarTypes.has(ModCarTypes.STANDARD_ID));
        assertTrue(ModCarTypes.has(TestGame.ADDON_ID));
    }
}

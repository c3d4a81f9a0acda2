/*
 * Builds two creative tabs on a register supplied by the caller: a main tab for the car spawner
 * and fuel canister, and a builder tab for the layout designer and every palette item. Both tabs
 * come after the spawn egg tab. Their icons and contents are read lazily through item holders, so
 * those items must be registered before a tab is shown.
 */
package com.caltaro.sablecars.registry;

import com.caltaro.sablecars.api.CarBlockType;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {

    public static void register(DeferredRegister<CreativeModeTab> register) {

        // Main tab — the car spawner and the fuel canister.
        register.register("sablecars_tab", () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.sablecars"))
                .withTabsBefore(CreativeModeTabs.SPAWN_EGGS)
                .icon(() -> ModItems.CAR_SPAWNER.get().getDefaultInstance())
                .displayItems((params, output) -> {
                    output.accept(ModItems.CAR_SPAWNER.get());
                    output.accept(ModItems.FUEL_CANISTER.get());
                })
                .build());

        // Builder tab — the layout designer plus one palette block per
        // car block type.
        register.register("sablecars_builder_tab", () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.sablecars_builder"))
                .withTabsBefore(CreativeModeTabs.SPAWN_EGGS)
                .icon(() -> ModItems.CAR_LAYOUT_DESIGNER.get().getDefaultInstance())
                .displayItems((params, output) -> {
                    output.accept(ModItems.CAR_LAYOUT_DESIGNER.get());

                    // Items appear in enum declaration order. This lookup relies on
                    // ModItems.PALETTE_ITEMS holding an entry for each type, which its static loop
                    // over the same values() fills.
                    for (CarBlockType type : CarBlockType.values()) {
                        output.accept(ModItems.PALETTE_ITEMS.get(type).get());
                    }
                })
                .build());
    }
}

/*
 * Registers the mod's items under the sablecars namespace: the single-stack car spawner, the fuel
 * canister, block items for several ModBlocks entries, and one block item per palette block. Each
 * block item is bound to a ModBlocks holder, so it resolves only after its block exists. The
 * palette loop reads ModBlocks.PALETTE_BLOCKS, which makes ModBlocks initialize and fill its map
 * first.
 */
package com.caltaro.sablecars.registry;

import com.caltaro.sablecars.api.CarBlockType;
import com.caltaro.sablecars.item.CarSpawnerItem;
import com.caltaro.sablecars.item.FuelCanisterItem;

import java.util.EnumMap;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("sablecars");

    public static final DeferredItem<CarSpawnerItem> CAR_SPAWNER =
            ITEMS.register("car_spawner", () ->
                    new CarSpawnerItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<FuelCanisterItem> FUEL_CANISTER =
            ITEMS.register("fuel_canister", FuelCanisterItem::new);

    /**
     * BlockItems for the car structure blocks.
     */
    public static final DeferredItem<BlockItem> CAR_FRAME =
            ITEMS.registerSimpleBlockItem("car_frame", ModBlocks.CAR_FRAME);

    public static final DeferredItem<BlockItem> CAR_CENTER =
            ITEMS.registerSimpleBlockItem("car_center", ModBlocks.CAR_CENTER);

    public static final DeferredItem<BlockItem> CAR_SEAT =
            ITEMS.registerSimpleBlockItem("car_seat", ModBlocks.CAR_SEAT);

    public static final DeferredItem<BlockItem> CAR_SPAWNER_BLOCK =
            ITEMS.registerSimpleBlockItem("car_spawner_block", ModBlocks.CAR_SPAWNER_BLOCK);

    public static final DeferredItem<BlockItem> CAR_LAYOUT_DESIGNER =
            ITEMS.registerSimpleBlockItem("car_layout_designer", ModBlocks.CAR_LAYOUT_DESIGNER);

    /**
     * One plain BlockItem per component, for the palette blocks registered
     * in {@link ModBlocks#PALETTE_BLOCKS}. They are listed in the builder tab
     * of {@link ModCreativeTabs}.
     */
    public static final EnumMap<CarBlockType, DeferredItem<BlockItem>> PALETTE_ITEMS =
            new EnumMap<>(CarBlockType.class);
    static {
        // Uses the same palette_<key> names as ModBlocks, so each item shares its block's registry
        // id. The creative builder tab reads this map for every type.
        for (CarBlockType type : CarBlockType.values()) {
            PALETTE_ITEMS.put(type, ITEMS.registerSimpleBlockItem("palette_" + type.key(),
                    ModBlocks.PALETTE_BLOCKS.get(type)));
        }
    }
}

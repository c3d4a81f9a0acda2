/*
 * Declares the blocks under the sablecars namespace through one deferred register. It covers fixed
 * car parts, two light blocks that differ only in a constructor argument, two climb blocks of one
 * class with mirrored shapes, and one palette block for each CarBlockType. Each supplier runs at
 * registration, so each block instance is made by the registry event. ModItems and
 * ModBlockEntityTypes look up these holders, and class initialization fills PALETTE_BLOCKS before
 * ModItems reads it.
 */
package com.caltaro.sablecars.registry;

import com.caltaro.sablecars.api.CarBlockType;
import com.caltaro.sablecars.block.CarCenterBlock;
import com.caltaro.sablecars.block.CarClimbBlock;
import com.caltaro.sablecars.block.CarDashboardBlock;
import com.caltaro.sablecars.block.CarDoorBlock;
import com.caltaro.sablecars.block.CarFrameBlock;
import com.caltaro.sablecars.block.CarFrameSlabBlock;
import com.caltaro.sablecars.block.CarLayoutDesignerBlock;
import com.caltaro.sablecars.block.CarLightBlock;
import com.caltaro.sablecars.block.CarPaletteBlock;
import com.caltaro.sablecars.block.CarSeatBlock;
import com.caltaro.sablecars.block.CarSpawnerBlock;
import com.caltaro.sablecars.block.CarTrunkBlock;

import java.util.EnumMap;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("sablecars");

    public static final DeferredBlock<CarFrameBlock> CAR_FRAME =
            BLOCKS.register("car_frame", () -> new CarFrameBlock());

    public static final DeferredBlock<CarFrameSlabBlock> CAR_FRAME_SLAB =
            BLOCKS.register("car_frame_slab", () -> new CarFrameSlabBlock());

    public static final DeferredBlock<CarCenterBlock> CAR_CENTER =
            BLOCKS.register("car_center", () -> new CarCenterBlock());

    public static final DeferredBlock<CarSeatBlock> CAR_SEAT =
            BLOCKS.register("car_seat", () -> new CarSeatBlock());

    public static final DeferredBlock<CarTrunkBlock> CAR_TRUNK =
            BLOCKS.register("car_trunk", () -> new CarTrunkBlock());

    public static final DeferredBlock<CarDoorBlock> CAR_DOOR =
            BLOCKS.register("car_door", () -> new CarDoorBlock());

    /**
     * A constructor reference can serve as the supplier here because the class has a no-argument
     * constructor.
     */
    public static final DeferredBlock<CarSpawnerBlock> CAR_SPAWNER_BLOCK =
            BLOCKS.register("car_spawner_block", CarSpawnerBlock::new);

    /**
     * Headlight and taillight share CarLightBlock and differ only in the integer passed here.
     */
    public static final DeferredBlock<CarLightBlock> CAR_HEADLIGHT =
            BLOCKS.register("car_headlight", () -> new CarLightBlock(15));

    public static final DeferredBlock<CarDashboardBlock> CAR_DASHBOARD =
            BLOCKS.register("car_dashboard", CarDashboardBlock::new);

    public static final DeferredBlock<CarLightBlock> CAR_TAILLIGHT =
            BLOCKS.register("car_taillight", () -> new CarLightBlock(7));

    /** Left-side climb block; its shape is a 2px-thick slab along the east face. */
    public static final DeferredBlock<CarClimbBlock> CAR_CLIMB_LEFT = BLOCKS.register("car_climb_left",
            () -> new CarClimbBlock(Block.box(14, 0, 0, 16, 16, 16)));

    /** Right-side climb block; its shape is a 2px-thick slab along the west face. */
    public static final DeferredBlock<CarClimbBlock> CAR_CLIMB_RIGHT = BLOCKS.register("car_climb_right",
            () -> new CarClimbBlock(Block.box(0, 0, 0, 2, 16, 16)));

    public static final DeferredBlock<CarLayoutDesignerBlock> CAR_LAYOUT_DESIGNER =
            BLOCKS.register("car_layout_designer", () -> new CarLayoutDesignerBlock());

    /**
     * One palette block for every {@link CarBlockType}, registered as
     * {@code palette_<key>}.
     */
    public static final EnumMap<CarBlockType, DeferredBlock<CarPaletteBlock>> PALETTE_BLOCKS =
            new EnumMap<>(CarBlockType.class);
    static {
        // The enhanced-for variable is new on each pass, so each lambda captures its own type.
        // Names follow palette_<key>, so two types with the same key would clash on one registry
        // name. Java runs static initializers in text order, so PALETTE_BLOCKS is already assigned
        // when this block runs.
        for (CarBlockType type : CarBlockType.values()) {
            PALETTE_BLOCKS.put(type, BLOCKS.register("palette_" + type.key(),
                    () -> new CarPaletteBlock(type)));
        }
    }
}

/*
 * Lists the palette of block kinds a car is assembled from. Each constant pairs a lookup key, an
 * RGB tint and a label with a supplier that builds the real block state it stands for. That state
 * is built lazily through the supplier, so ModBlocks entries are resolved only when realState is
 * called, not when the enum loads. fromKey maps stored keys back to constants, and any key it does
 * not recognise becomes FRAME.
 */
package com.caltaro.sablecars.api;

import com.caltaro.sablecars.block.CarDoorBlock;
import com.caltaro.sablecars.block.CarSeatBlock;
import com.caltaro.sablecars.registry.ModBlocks;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * Every block type a car can be assembled from.
 *
 * Each entry carries:
 * <ul>
 *   <li>{@link #key()}         — lower-case identifier used by {@link #fromKey(String)}.</li>
 *   <li>{@link #color()}       — RGB int used to tint the palette block and item.</li>
 *   <li>{@link #displayName()} — human-readable label.</li>
 *   <li>{@link #realState()}   — the real block state this entry stands for.</li>
 * </ul>
 */
public enum CarBlockType {

    FRAME("frame",       0x888888, "Frame",
            () -> ModBlocks.CAR_FRAME.get().defaultBlockState()),

    /**
     * Both slab entries share one slab block and differ only in the slab half they set.
     */
    FRAME_SLAB_BOTTOM("frame_slab_bottom", 0xB4B4B4, "Frame Slab (Bottom)",
            () -> ModBlocks.CAR_FRAME_SLAB.get().defaultBlockState()
                    .setValue(SlabBlock.TYPE, SlabType.BOTTOM)),

    FRAME_SLAB_TOP("frame_slab_top", 0x5A5A5A, "Frame Slab (Top)",
            () -> ModBlocks.CAR_FRAME_SLAB.get().defaultBlockState()
                    .setValue(SlabBlock.TYPE, SlabType.TOP)),

    /**
     * The "required × 1" text is part of the label only; this enum does not count or enforce it.
     */
    CENTER("center",     0xFFCC00, "Car Center  [required × 1]",
            () -> ModBlocks.CAR_CENTER.get().defaultBlockState()),

    /**
     * Seat and driver seat share the seat block and differ only in the IS_DRIVER property.
     */
    SEAT("seat",         0x8B5E3C, "Seat",
            () -> ModBlocks.CAR_SEAT.get().defaultBlockState()
                    .setValue(CarSeatBlock.IS_DRIVER, false)),

    DRIVER_SEAT("driver_seat", 0xE84323, "Driver Seat  [required × 1]",
            () -> ModBlocks.CAR_SEAT.get().defaultBlockState()
                    .setValue(CarSeatBlock.IS_DRIVER, true)),

    /**
     * Both door entries start closed and differ only in the direction they face.
     */
    DOOR_EAST("door_east", 0x3A6FD8, "Door (East / right side)",
            () -> ModBlocks.CAR_DOOR.get().defaultBlockState()
                    .setValue(CarDoorBlock.FACING,  Direction.EAST)
                    .setValue(CarDoorBlock.IS_OPEN,  false)),

    DOOR_WEST("door_west", 0x7AAEF8, "Door (West / left side)",
            () -> ModBlocks.CAR_DOOR.get().defaultBlockState()
                    .setValue(CarDoorBlock.FACING,  Direction.WEST)
                    .setValue(CarDoorBlock.IS_OPEN,  false)),

    TRUNK("trunk",       0x008B8B, "Trunk (storage)",
            () -> ModBlocks.CAR_TRUNK.get().defaultBlockState()),

    HEADLIGHT("headlight", 0xFFFF55, "Headlight",
            () -> ModBlocks.CAR_HEADLIGHT.get().defaultBlockState()),

    TAILLIGHT("taillight", 0xFF3333, "Taillight",
            () -> ModBlocks.CAR_TAILLIGHT.get().defaultBlockState()),

    DASHBOARD("dashboard", 0x9B30D0, "Dashboard",
            () -> ModBlocks.CAR_DASHBOARD.get().defaultBlockState()),

    /** Left-side climb step. */
    CLIMB_LEFT("climb_left",  0x228B22, "Climb Step (left)",
            () -> ModBlocks.CAR_CLIMB_LEFT.get().defaultBlockState()),

    /** Right-side climb step. */
    CLIMB_RIGHT("climb_right", 0x44CC44, "Climb Step (right)",
            () -> ModBlocks.CAR_CLIMB_RIGHT.get().defaultBlockState());

    private final String           key;
    private final int              color;
    private final String           displayName;
    private final Supplier<BlockState> realStateFactory;

    CarBlockType(String key, int color, String displayName,
                 Supplier<BlockState> realStateFactory) {
        this.key               = key;
        this.color             = color;
        this.displayName       = displayName;
        this.realStateFactory  = realStateFactory;
    }

    public String key()         { return key; }
    /**
     * The value is plain RGB with no alpha byte; the item tint handler ORs in full alpha before
     * using it.
     */
    public int    color()       { return color; }
    public String displayName() { return displayName; }

    /**
     * Converts this palette entry to the real block state it stands for.
     */
    public BlockState realState() {
        // The supplier runs on every call, so the result reflects the registered blocks at call
        // time.
        return realStateFactory.get();
    }

    /** Case-insensitive lookup by key; unknown keys fall back to {@link #FRAME}. */
    public static CarBlockType fromKey(String key) {
        for (CarBlockType t : values()) {
            // The key is lower-cased under the root locale, so the match does not depend on the
            // system language. For example, "Driver_Seat" finds DRIVER_SEAT.
            if (t.key.equals(key.toLowerCase(Locale.ROOT))) return t;
        }
        // An unrecognised key, such as "wheel", quietly maps to the plain frame block rather than
        // failing.
        return FRAME;
    }
}

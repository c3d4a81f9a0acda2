package com.caltaro.sablecars.internal;

import com.caltaro.sablecars.api.CarBlockType;
import com.caltaro.sablecars.api.CarLayout;
import com.caltaro.sablecars.api.layout.CarLayoutEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

// Standard Car — assembly area 5 wide × 6 deep × 4 tall
public final class StandardCarLayout implements CarLayout {

    /**
     * Must stay on the CENTER cell put below at (0, 1, 0). spawnCar looks for the center block
     * entity at origin plus this offset.
     */
    private static final BlockPos CENTER_OFF = new BlockPos(0, 1, 0);
    /**
     * Inclusive corners covering every entry. x runs -2..2 for the climb ladders, y runs 0..3, and
     * z runs -2..3 because the floor loop reaches dz = 3.
     */
    private static final BlockPos ASM_MIN = new BlockPos(-2, 0, -2);
    private static final BlockPos ASM_MAX = new BlockPos(2, 3, 3);

    private static final List<CarLayoutEntry> ENTRIES = buildEntries();

    private static List<CarLayoutEntry> buildEntries() {
        // Later puts replace a cell's type but keep the position where the cell was first
        // inserted. Placement therefore follows first-appearance order, and each cell is placed
        // once. The layout ends with 50 distinct cells.
        Map<BlockPos, CarBlockType> m = new LinkedHashMap<>();
        // ── Base frame layer (y = 0) ──
        m.put(new BlockPos(-1, 0, -2), CarBlockType.FRAME);
        m.put(new BlockPos(1, 0, -2), CarBlockType.FRAME);
        m.put(new BlockPos(-1, 0, 2), CarBlockType.FRAME);
        m.put(new BlockPos(1, 0, 2), CarBlockType.FRAME);

        // ─── Floor (y = 1) ─── every cell starts as a top slab; the CENTER,
        // ─── the seats and the trunk then replace their cells.
        for (int dz = -2; dz <= 3; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                // This fills 3 × 6 = 18 cells. The CENTER, seats, trunk, low headlights and tail
                // lights later retype some of them.
                m.put(new BlockPos(dx, 1, dz), CarBlockType.FRAME_SLAB_TOP);
            }
        }
        m.put(new BlockPos(0, 1, 0), CarBlockType.CENTER);
        m.put(new BlockPos(1, 1, 1), CarBlockType.DRIVER_SEAT);
        m.put(new BlockPos(-1, 1, 1), CarBlockType.SEAT);
        m.put(new BlockPos(-1, 1, -1), CarBlockType.SEAT);
        m.put(new BlockPos(0, 1, -1), CarBlockType.SEAT);
        m.put(new BlockPos(1, 1, -1), CarBlockType.SEAT);
        m.put(new BlockPos(0, 1, -2), CarBlockType.TRUNK);

        // ─── Height-2 (y = 2) ─── front (z = +2) and rear (z = -2) rows are
        // ─── bottom slabs; doors sit on both sides, climb ladders at z = -1.
        for (int dx = -1; dx <= 1; dx++) {
            // (1, 2, 2) in the front row is later turned into the DASHBOARD.
            m.put(new BlockPos(dx, 2, 2), CarBlockType.FRAME_SLAB_BOTTOM);
            m.put(new BlockPos(dx, 2, -2), CarBlockType.FRAME_SLAB_BOTTOM);
        }
        m.put(new BlockPos(1, 2, 1), CarBlockType.DOOR_EAST);
        m.put(new BlockPos(-1, 2, 1), CarBlockType.DOOR_WEST);
        m.put(new BlockPos(1, 2, 0), CarBlockType.DOOR_EAST);
        m.put(new BlockPos(-1, 2, 0), CarBlockType.DOOR_WEST);
        m.put(new BlockPos(-2, 1, -1), CarBlockType.CLIMB_LEFT);
        m.put(new BlockPos(-2, 2, -1), CarBlockType.CLIMB_LEFT);
        m.put(new BlockPos(2, 1, -1), CarBlockType.CLIMB_RIGHT);
        m.put(new BlockPos(2, 2, -1), CarBlockType.CLIMB_RIGHT);

        // ── Roof (y = 3) ──
        // ┄┄ The front edge is a bottom slab row; TOP slabs span the deck;
        // ┄┄ the climb ladders continue up at z = -1.
        for (int dx = -1; dx <= 1; dx++) {
            m.put(new BlockPos(dx, 3, 2), CarBlockType.FRAME_SLAB_BOTTOM);
        }
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                // (-1, 3, 1) and (1, 3, 1) are retyped to HEADLIGHT further down.
                m.put(new BlockPos(dx, 3, dz), CarBlockType.FRAME_SLAB_TOP);
            }
        }
        m.put(new BlockPos(-2, 3, -1), CarBlockType.CLIMB_LEFT);
        m.put(new BlockPos(2, 3, -1), CarBlockType.CLIMB_RIGHT);

        // ── Exterior lighting ──
        // ─── A high headlight pair on the roof (y = 3, z = 1) ───
        m.put(new BlockPos(-1, 3, 1), CarBlockType.HEADLIGHT);
        m.put(new BlockPos(1, 3, 1), CarBlockType.HEADLIGHT);
        // ─── A low headlight pair at the front (y = 1, z = 2), plus the
        // ─── dashboard above the right one.
        m.put(new BlockPos(-1, 1, 2), CarBlockType.HEADLIGHT);
        m.put(new BlockPos(1, 1, 2), CarBlockType.HEADLIGHT);
        m.put(new BlockPos(1, 2, 2), CarBlockType.DASHBOARD);

        // ─── Tail lights at y = 1, z = -2 ───
        m.put(new BlockPos(-1, 1, -2), CarBlockType.TAILLIGHT);
        m.put(new BlockPos(1, 1, -2), CarBlockType.TAILLIGHT);

        List<CarLayoutEntry> list = new ArrayList<>(m.size());
        for (var e : m.entrySet())
            list.add(new CarLayoutEntry(e.getKey().getX(), e.getKey().getY(), e.getKey().getZ(), e.getValue().key()));
        // Read-only, because entries() hands out this shared list.
        return Collections.unmodifiableList(list);
    }

    public static List<CarLayoutEntry> entries() {
        return ENTRIES;
    }

    @Override
    public void place(ServerLevel level, BlockPos origin) {
        // Each block overwrites whatever is at its target position.
        for (CarLayoutEntry e : ENTRIES)
            level.setBlockAndUpdate(origin.offset(e.x(), e.y(), e.z()),
                    CarBlockType.fromKey(e.type()).realState());
    }

    @Override
    public BlockPos centerOffset() {
        return CENTER_OFF;
    }

    @Override
    public BlockPos assemblyMin() {
        return ASM_MIN;
    }

    @Override
    public BlockPos assemblyMax() {
        return ASM_MAX;
    }
}

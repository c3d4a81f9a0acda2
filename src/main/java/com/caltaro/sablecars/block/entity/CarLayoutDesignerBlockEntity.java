/*
 * Holds the settings of a car layout planner block and turns the blocks placed around it into a
 * saved car definition. Each setter updates one of the name, the two corner offsets, the preview
 * model, the comma-separated texture list or the physics JSON, and marks the entity changed so NBT
 * keeps it. saveLayout scans the box between the corners for palette blocks and checks that
 * exactly one CENTER exists. It then builds a CarLayoutFile with offsets relative to this block
 * and hands a CarDefinitionFile to CarDefinitionManager.save. The GeckoLib cache is used for
 * rendering, and no animation controllers are registered.
 */
package com.caltaro.sablecars.block.entity;

import com.caltaro.sablecars.api.CarBlockType;
import com.caltaro.sablecars.api.CarDefinitionFile;
import com.caltaro.sablecars.api.CarDefinitionManager;
import com.caltaro.sablecars.api.layout.CarLayoutEntry;
import com.caltaro.sablecars.api.layout.CarLayoutFile;
import com.caltaro.sablecars.block.CarPaletteBlock;
import com.caltaro.sablecars.registry.ModBlockEntityTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Stores layout-planner specific configuration only. */
public class CarLayoutDesignerBlockEntity extends BlockEntity implements GeoBlockEntity {
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    private String layoutName = "my_car";
    /**
     * The default corners span x -3..3, y 0..4 and z -3..4 relative to this block, so saveLayout
     * scans 7×5×8 = 280 positions.
     */
    private BlockPos corner1 = new BlockPos(-3, 0, -3);
    private BlockPos corner2 = new BlockPos(3, 4, 4);
    private String previewModelId = "sablecars:car";
    /**
     * When this is empty, parseTextures falls back to a single texture named after the model path.
     */
    private String textureVariants = "";
    /**
     * Kept as raw text; CarDefinitionManager.physicsFromJson parses it only when saving.
     */
    private String physicsJson = "";

    public CarLayoutDesignerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntityTypes.CAR_LAYOUT_DESIGNER.get(), pos, blockState);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    public String getLayoutName() {
        return layoutName;
    }

    /** Returns the position of corner 1, relative to this block. */
    public BlockPos getCorner1() {
        return corner1;
    }

    /** Returns the position of corner 2, relative to this block. */
    public BlockPos getCorner2() {
        return corner2;
    }

    public String getPreviewModelId() {
        return previewModelId;
    }

    public String getTextureVariants() {
        return textureVariants;
    }

    public String getPhysicsJson() {
        return physicsJson;
    }

    public void setLayoutName(String name) {
        this.layoutName = name;
        setChanged();
    }

    /** Sets corner 1 as a position relative to this block. */
    public void setCorner1(BlockPos c) {
        this.corner1 = c;
        setChanged();
    }

    /** Sets corner 2 as a position relative to this block. */
    public void setCorner2(BlockPos c) {
        this.corner2 = c;
        setChanged();
    }

    public void setPreviewModelId(String modelId) {
        this.previewModelId = modelId;
        setChanged();
    }

    public void setTextureVariants(String textures) {
        this.textureVariants = textures;
        setChanged();
    }

    public void setPhysicsJson(String json) {
        this.physicsJson = json;
        setChanged();
    }

    /**
     * Saves the current state as a car definition (layout, model,
     * textures and physics).
     *
     * @return a status/error message to show the player
     */
    public String saveLayout() {
        // The scan reads live world blocks, so it runs only on the server with a level attached.
        // Failure is reported as a returned message rather than by throwing.
        if (level == null || level.isClientSide) return "Cannot save on client side.";

        BlockPos origin = worldPosition;
        // Normalises the corners into a min and max per axis, so either corner may be the larger
        // one. For example, corner1 (3,4,4) and corner2 (-3,0,-3) still give x -3..3.
        int x1 = Math.min(corner1.getX(), corner2.getX());
        int y1 = Math.min(corner1.getY(), corner2.getY());
        int z1 = Math.min(corner1.getZ(), corner2.getZ());
        int x2 = Math.max(corner1.getX(), corner2.getX());
        int y2 = Math.max(corner1.getY(), corner2.getY());
        int z2 = Math.max(corner1.getZ(), corner2.getZ());

        List<CarLayoutEntry> entries = new ArrayList<>();
        BlockPos centerOff = null;
        int centerCount = 0;
        for (int dx = x1; dx <= x2; dx++) {
            for (int dy = y1; dy <= y2; dy++) {
                for (int dz = z1; dz <= z2; dz++) {
                    BlockPos world = origin.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(world);
                    // Only CarPaletteBlock instances are recorded. Each is stored with its offset
                    // from this block, not from the centre, and its type key; every other block in
                    // the box is ignored.
                    if (state.getBlock() instanceof CarPaletteBlock pb) {
                        CarBlockType type = pb.carBlockType();
                        entries.add(new CarLayoutEntry(dx, dy, dz, type.key()));
                        if (type == CarBlockType.CENTER) {
                            centerOff = new BlockPos(dx, dy, dz);
                            // Counting every CENTER, instead of stopping at the first, lets the
                            // checks below reject layouts that have two or more.
                            centerCount++;
                        }
                    }
                }
            }
        }

        // The checks run in this order, so an empty region reports missing palette blocks before a
        // missing CENTER. Once all three pass, centerOff is non-null.
        if (entries.isEmpty())
            return "No palette blocks found in the region. Place them first!";
        if (centerCount == 0)
            return "No CENTER palette block found. Add one to mark the car's center.";
        if (centerCount > 1)
            return "Multiple CENTER palette blocks found (" + centerCount + "). Remove all but one.";

        // The center, min and max corners are all stored relative to this block, matching the
        // entry offsets.
        CarLayoutFile layoutFile = new CarLayoutFile(
                new int[]{ centerOff.getX(), centerOff.getY(), centerOff.getZ() },
                new int[]{ x1, y1, z1 }, new int[]{ x2, y2, z2 }, entries);

        CarDefinitionFile def = new CarDefinitionFile();
        def.model    = previewModelId;
        def.textures = parseTextures();
        def.layout   = layoutFile;
        def.physics  = CarDefinitionManager.physicsFromJson(physicsJson);

        // A false result from the manager produces only a generic failure message here.
        boolean ok = CarDefinitionManager.save(layoutName, def);
        return ok ? "Car \"" + layoutName + "\" saved (" + entries.size() + " blocks)."
                  : "Failed to save car — check the server log for details.";
    }

    /** Parses texture variants field; falls back to the model path when empty. */
    private List<String> parseTextures() {
        // For example, an empty field with model "sablecars:car" yields ["car"]; a model without a
        // colon is used whole.
        if (textureVariants == null || textureVariants.trim().isEmpty()) {
            int colon = previewModelId.indexOf(':');
            return List.of(colon >= 0 ? previewModelId.substring(colon + 1) : previewModelId);
        }
        // Entries are trimmed and blanks dropped, so "red, ,blue " yields ["red", "blue"] and a
        // field of only commas yields an empty list.
        return Arrays.stream(textureVariants.split(","))
                .map(String::trim).filter(s -> !s.isEmpty()).toList();
    }

    // ── NBT ───────────────────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("name", layoutName);
        tag.putString("model", previewModelId);
        tag.putString("textures", textureVariants);
        tag.putString("physics", physicsJson);
        // Each corner is stored as three int keys, for example c1x, c1y and c1z.
        writePos(tag, "c1", corner1);
        writePos(tag, "c2", corner2);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys keep the field defaults, so a tag without some entries still loads.
        if (tag.contains("name"))     layoutName      = tag.getString("name");
        if (tag.contains("model"))    previewModelId  = tag.getString("model");
        if (tag.contains("textures")) textureVariants = tag.getString("textures");
        if (tag.contains("physics"))  physicsJson     = tag.getString("physics");
        // Only the x key is checked, so a missing y or z is read as 0 by getInt.
        if (tag.contains("c1x"))      corner1         = readPos(tag, "c1");
        if (tag.contains("c2x"))      corner2         = readPos(tag, "c2");
    }

    private static void writePos(CompoundTag tag, String prefix, BlockPos pos) {
        tag.putInt(prefix + "x", pos.getX());
        tag.putInt(prefix + "y", pos.getY());
        tag.putInt(prefix + "z", pos.getZ());
    }

    private static BlockPos readPos(CompoundTag tag, String prefix) {
        return new BlockPos(tag.getInt(prefix + "x"), tag.getInt(prefix + "y"), tag.getInt(prefix + "z"));
    }
}

package com.caltaro.sablecars.item;

import com.caltaro.sablecars.api.CarType;
import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;
import com.caltaro.sablecars.network.OpenCarSpawnerPayload;
import com.caltaro.sablecars.registry.ModCarTypes;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class CarSpawnerItem extends Item {

    private static final String TAG_CAR_TYPE = "carTypeId";

    /**
     * If non-null, this item is locked to one car type and right-click in air
     * does nothing. If null, right-click in air opens the GUI.
     */
    @Nullable
    private final ResourceLocation lockedTypeId;

    /** Generic factory — opens GUI, lets user pick car type. */
    public CarSpawnerItem(Properties properties) {
        super(properties);
        this.lockedTypeId = null;
    }

    /** Per-car-type factory — always places the given car type, no GUI. */
    public CarSpawnerItem(ResourceLocation carTypeId, Properties properties) {
        super(properties);
        this.lockedTypeId = carTypeId;
    }

    /**
     * Returns the car-type ID this item will spawn, falling back to the
     * standard type when none is stored or it can't be parsed.
     */
    public ResourceLocation getSelectedTypeId(ItemStack stack) {
        if (lockedTypeId != null)
            return lockedTypeId;
        // copyTag gives a copy, so reading never changes the stack's stored component.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (tag.contains(TAG_CAR_TYPE)) {
            try {
                // A stored ID that doesn't parse falls through to the standard type instead of
                // failing.
                return ResourceLocation.parse(tag.getString(TAG_CAR_TYPE));
            } catch (Exception ignored) {
            }
        }
        return ModCarTypes.STANDARD_ID;
    }

    /** Stores the chosen car type in the stack's custom data. */
    public static void setSelectedTypeId(ItemStack stack, ResourceLocation carTypeId) {
        // Copy, edit and set back keeps any other custom-data keys. The stack only changes through
        // stack.set.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putString(TAG_CAR_TYPE, carTypeId.toString());
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /**
     * Right-click on a block face → place ground-anchored car at the clicked
     * face.
     */
    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // The client only reports success. Placement happens on the server.
        if (ctx.getLevel().isClientSide)
            return InteractionResult.SUCCESS;
        if (!(ctx.getLevel() instanceof ServerLevel serverLevel))
            return InteractionResult.FAIL;
        if (ctx.getPlayer() == null)
            return InteractionResult.FAIL;

        // The car's origin is the block in front of the clicked face, so layout y = 0 sits on that
        // face.
        BlockPos origin = ctx.getClickedPos().relative(ctx.getClickedFace());
        spawnCar(serverLevel, origin, getSelectedTypeId(ctx.getItemInHand()));

        // Creative players keep the item.
        if (!ctx.getPlayer().getAbilities().instabuild)
            ctx.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }

    /**
     * Right-click in air → open car-picker GUI on the client (generic spawner
     * only). Locked variants have no GUI.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (lockedTypeId != null) {
            // Locked item: right-click does nothing (must use the block face).
            return InteractionResultHolder.pass(player.getItemInHand(hand));
        }
        // The server tells the client to open the picker. The client side only returns success.
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            PacketDistributor.sendToPlayer(sp, new OpenCarSpawnerPayload(hand));
        }
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }

    /** Shows the currently-selected car type in the tooltip. */
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> lines, TooltipFlag flag) {
        ResourceLocation id = getSelectedTypeId(stack);
        String name = formatTypeName(id);
        lines.add(Component.literal("Car type: ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(name).withStyle(ChatFormatting.YELLOW)));
        if (lockedTypeId == null) {
            lines.add(Component.literal("Right-click in air to change")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    /**
     * Convert {@code "standard"} → {@code "Standard"}, {@code "my_ssv"} →
     * {@code "My Ssv"}.
     */
    public static String formatTypeName(ResourceLocation id) {
        // Consecutive underscores leave empty words, which the loop skips. Example: "my__ssv"
        // gives "My Ssv".
        String[] words = id.getPath().replace('_', ' ').split(" ");
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty())
                continue;
            sb.append(Character.toUpperCase(word.charAt(0)));
            if (word.length() > 1)
                sb.append(word.substring(1));
            sb.append(' ');
        }
        // Drops the space added after the last word.
        return sb.toString().trim();
    }

    /** Convenience overload for places that always want Standard. */
    public static void spawnCar(ServerLevel level, BlockPos origin) {
        spawnCar(level, origin, ModCarTypes.STANDARD_ID);
    }

    /**
     * Places a car of the given type at {@code origin} and queues an
     * assemble-area command for 10 server ticks later.
     */
    public static void spawnCar(ServerLevel level, BlockPos origin, ResourceLocation carTypeId) {
        CarType carType = ModCarTypes.get(carTypeId);

        // 1. Place every block defined by the layout.
        carType.layout().place(level, origin);

        // 2. Set the car type + rolled variant on the center BE.
        BlockPos centerPos = origin.offset(carType.layout().centerOffset().getX(),
                carType.layout().centerOffset().getY(),
                carType.layout().centerOffset().getZ());
        // If no CarCenterBlockEntity is at the center, the type and variant are not set. Assembly
        // is still queued.
        if (level.getBlockEntity(centerPos) instanceof CarCenterBlockEntity be) {
            be.setCarType(carTypeId, carType.randomVariant(level.random));
        }

        // 3. Queue assembly of the layout's area on the server a few ticks later.
        BlockPos asmMin = origin.offset(
                carType.layout().assemblyMin().getX(),
                carType.layout().assemblyMin().getY(),
                carType.layout().assemblyMin().getZ());
        BlockPos asmMax = origin.offset(
                carType.layout().assemblyMax().getX(),
                carType.layout().assemblyMax().getY(),
                carType.layout().assemblyMax().getZ());

        // Targets a server tick 10 ahead, which is half a second at 20 ticks per second.
        int targetTick = level.getServer().getTickCount() + 10;
        level.getServer().tell(new TickTask(targetTick, () -> {
            // The coordinates are absolute. For the standard car at origin (100, 64, 200) the area
            // is 98 64 198 to 102 67 203.
            String cmd = String.format("sable assemble area %d %d %d %d %d %d",
                    asmMin.getX(), asmMin.getY(), asmMin.getZ(),
                    asmMax.getX(), asmMax.getY(), asmMax.getZ());
            // Runs as the server at permission level 4, in this level and centred on the origin.
            // The result does not depend on the player's own permissions.
            level.getServer().getCommands().performPrefixedCommand(
                    level.getServer().createCommandSourceStack()
                            .withLevel(level)
                            .withPosition(Vec3.atCenterOf(origin))
                            .withPermission(4),
                    cmd);
        }));
    }
}

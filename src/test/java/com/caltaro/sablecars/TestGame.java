package com.caltaro.sablecars;

import com.caltaro.sablecars.api.CarPhysicsConfig;
import com.caltaro.sablecars.api.CarType;
import com.caltaro.sablecars.api.event.RegisterCarTypesEvent;
import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;
import com.caltaro.sablecars.item.CarSpawnerItem;
import com.caltaro.sablecars.network.CarPositionPayload;
import com.caltaro.sablecars.registry.ModCarTypes;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** The game booted once per test run through the launcher, and the player's part of the host's input. */
final class TestGame {
    /** The car type an add-on registers through RegisterCarTypesEvent: the standard car with a shorter wheel travel. */
    static final ResourceLocation ADDON_ID = ResourceLocation.fromNamespaceAndPath("testaddon", "buggy");
    private static int nextX = 200;

    /** A config-folder car definition with one centre block. */
    static final String CAR_JSON = """
            {"model": "sablecars:car", "layout": {"center_offset": [0, 0, 0], "assembly_min": [0, 0, 0],
             "assembly_max": [0, 0, 0], "blocks": [{"x": 0, "y": 0, "z": 0, "type": "center"}]}}""";
    /** The car types registered when the server's data began to load, after the client's resources had. */
    static Set<ResourceLocation> typesBeforeServerData;
    /** The car types registered once the game had booted, before any test ran. */
    static final Set<ResourceLocation> TYPES_AT_BOOT;

    static {
        // As an add-on does: its listener on the game bus, added before the game starts.
        NeoForge.EVENT_BUS.addListener((RegisterCarTypesEvent event) -> event.register(ADDON_ID,
                CarType.builder().sounds(ModCarTypes.STANDARD.sounds()).layout(ModCarTypes.STANDARD.layout())
                        .physics(CarPhysicsConfig.builder().wheelMaxComp(1.0).build()).build()));
        NeoForge.EVENT_BUS.addListener((AddReloadListenerEvent event) -> typesBeforeServerData = typeIds());
        // Config cars are in place before the game starts; the test datapack car is among the test resources.
        Path cars = FMLPaths.CONFIGDIR.get().resolve("sablecars/cars");
        try {
            Files.createDirectories(cars);
            Files.writeString(cars.resolve("sedan.json"), CAR_JSON);
            Files.writeString(cars.resolve("My Van.json"), CAR_JSON);
            Files.writeString(cars.resolve("broken.json"), "{\"model\": \"sablecars:car\"}");
            Files.writeString(cars.resolve("badmodel.json"), CAR_JSON.replace("sablecars:car", "Bad Model"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Main.boot();
        TYPES_AT_BOOT = typeIds();
    }

    private static Set<ResourceLocation> typeIds() {
        return ModCarTypes.entries().stream().map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    static MinecraftServer server() { Main.boot(); return Main.server(); }
    static ServerPlayer player() { Main.boot(); return Main.player(); }
    static ServerLevel level() { return server().overworld(); }
    static void tick(int n) { Main.tick(n); }

    /** A fresh spot on the ground, away from every earlier one, with the player standing 3 blocks south of it. */
    static BlockPos freshSpot() {
        BlockPos pos = new BlockPos(nextX, 64, 0);
        nextX += 100;
        Minecraft.getInstance().setScreen(null);
        player().setPos(pos.getX() + 0.5, 64, pos.getZ() - 3.5);
        return pos;
    }

    /** Spawns a standard car at a fresh spot, lets Sable assemble it, and returns its centre. */
    static CarCenterBlockEntity spawnStandardCar() {
        return spawnCar(ModCarTypes.STANDARD_ID);
    }

    static CarCenterBlockEntity spawnCar(ResourceLocation type) {
        BlockPos origin = freshSpot();
        CarSpawnerItem.spawnCar(level(), origin, type);
        tick(11);
        return (CarCenterBlockEntity) level().getBlockEntity(origin.above());
    }

    static CarCenterBlockEntity readyCar() {
        return readyCar(ModCarTypes.STANDARD_ID);
    }

    /** A spawned car of the type, fuelled, with the player in the driver seat, the engine on and the car settled. */
    static CarCenterBlockEntity readyCar(ResourceLocation type) {
        CarCenterBlockEntity centre = spawnCar(type);
        BlockPos origin = centre.getBlockPos().below();
        centre.addFuel(centre.getFuelCapacity());
        use(origin.offset(1, 1, 1), ItemStack.EMPTY);
        use(origin.offset(1, 2, 2), ItemStack.EMPTY);
        tick(30);
        return centre;
    }

    /** Right-clicks the top face of the block at pos holding stack in the main hand. */
    static InteractionResult use(BlockPos pos, ItemStack stack) {
        return use(pos, Direction.UP, stack);
    }

    static InteractionResult use(BlockPos pos, Direction face, ItemStack stack) {
        ServerPlayer p = player();
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return p.gameMode.useItemOn(p, level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    /** The newest position and speed the car reported to the client. */
    static CarPositionPayload lastPosition(CarCenterBlockEntity centre) {
        var all = delivered(CarPositionPayload.class);
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i).carPosLong() == centre.getBlockPos().asLong()) return all.get(i);
        return null;
    }

    /** The payloads of one kind delivered so far, in order. */
    static <T> List<T> delivered(Class<T> kind) {
        return NetworkRegistry.DELIVERED.stream().filter(kind::isInstance).map(kind::cast).toList();
    }

    static String lastMessage() {
        var messages = player().messages;
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString();
    }

    private TestGame() {}
}

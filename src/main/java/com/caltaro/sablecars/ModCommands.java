/*
 * Registers the operator-only /sablecars command tree with three subcommands. reload rebuilds car
 * definitions from the server's resources and pushes the resulting registry to every online
 * player. list prints the registered ids. spawn resolves an id and places that car in front of the
 * invoking player. Each handler returns a count that becomes the command's numeric result, and 0
 * means the command failed or found nothing.
 */
package com.caltaro.sablecars;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.caltaro.sablecars.api.CarDefinitionManager;
import com.caltaro.sablecars.api.CarType;
import com.caltaro.sablecars.item.CarSpawnerItem;
import com.caltaro.sablecars.network.SyncCarDefinitionsPayload;
import com.caltaro.sablecars.registry.ModCarTypes;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ModCommands {

    public static void register(RegisterCommandsEvent event) {
        // The permission check on the root literal covers every subcommand, so all three need
        // level 2.
        event.getDispatcher().register(
            Commands.literal("sablecars")
                .requires(src -> src.hasPermission(2))

                // /sablecars reload
                .then(Commands.literal("reload")
                    .executes(ctx -> {
                        CarDefinitionManager.loadAll(
                            ctx.getSource().getServer().getResourceManager());
                        // The sync payload is built after loading so clients receive whatever the
                        // reload left in the registry, not the previous set.
                        PacketDistributor.sendToAllPlayers(
                            SyncCarDefinitionsPayload.fromRegistry());
                        // Read after the reload, so the message and the result both report the new
                        // total, which is 0 if no definitions loaded.
                        int count = ModCarTypes.entries().size();
                        ctx.getSource().sendSuccess(
                            () -> Component.literal(
                                "[SableCars] Reloaded — " + count + " car type(s) registered."),
                            true);
                        return count;
                    }))

                // /sablecars list
                .then(Commands.literal("list")
                    .executes(ctx -> {
                        StringBuilder sb = new StringBuilder("[SableCars] Registered car types:");
                        for (Map.Entry<ResourceLocation, CarType> e : ModCarTypes.entries()) {
                            sb.append("\n  • ").append(e.getKey());
                        }
                        String msg = sb.toString();
                        // False keeps the listing private to the sender.
                        ctx.getSource().sendSuccess(() -> Component.literal(msg), false);
                        return ModCarTypes.entries().size();
                    }))

                // /sablecars spawn <id>
                .then(Commands.literal("spawn")
                    .then(Commands.argument("id", StringArgumentType.greedyString())
                        .executes(ctx -> spawn(ctx.getSource(),
                            StringArgumentType.getString(ctx, "id").trim())))));
    }

    private static int spawn(CommandSourceStack src, String idString) {
        ResourceLocation id;
        try {
            // A bare id gets the mod's namespace, so "sedan" becomes sablecars:sedan, while
            // "other:van" is parsed as given. Malformed ids, such as ones with uppercase letters,
            // throw, and the catch turns that into a failure message.
            id = idString.contains(":")
                ? ResourceLocation.parse(idString)
                : ResourceLocation.fromNamespaceAndPath("sablecars", idString);
        } catch (Exception e) {
            src.sendFailure(Component.literal("[SableCars] Invalid car id: " + idString));
            return 0;
        }

        if (!ModCarTypes.has(id)) {
            src.sendFailure(Component.literal("[SableCars] Unknown car type '" + id + "' — try /sablecars list"));
            return 0;
        }

        // Console and command-block sources have no player entity and fall through to the failure
        // at the end.
        if (src.getEntity() instanceof ServerPlayer player) {
            // Spawn 5 blocks in front of the player, at the player's height
            // The horizontal direction the player faces, whatever the pitch.
            Vec3 look = Vec3.directionFromRotation(0f, player.getYRot());
            // containing floors each coordinate. A player at x 10.3, z 2.5 with yaw 0 faces +z, so
            // the origin becomes block (10, y, 7).
            BlockPos origin = BlockPos.containing(
                player.getX() + look.x * 5.0,
                player.getY(),
                player.getZ() + look.z * 5.0
            );
            CarSpawnerItem.spawnCar(player.serverLevel(), origin, id);
            src.sendSuccess(() -> Component.literal("[SableCars] Spawned '" + id + "'."), true);
            // One car spawned, so the result is 1.
            return 1;
        }

        src.sendFailure(Component.literal("[SableCars] Only players can spawn cars."));
        return 0;
    }

    /**
     * Holds only static members and is never instantiated.
     */
    private ModCommands() {}
}

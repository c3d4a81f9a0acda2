// Stand-in for NeoForge 21.1: sends payloads between the integrated server and the one client in this process.
package net.neoforged.neoforge.network;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Client to server: handled with the player of this client (the server's first player) as context player. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = clientOwner();
        if (sender == null) {
            return;
        }
        NetworkRegistry.deliver(payload, true, sender);
        for (CustomPacketPayload p : payloads) {
            NetworkRegistry.deliver(p, true, sender);
        }
    }

    /** Server to the player's client; only the singleplayer owner has a client in this process. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player == null || player != clientOwner()) {
            return;
        }
        NetworkRegistry.deliver(payload, false, Minecraft.getInstance().player);
        for (CustomPacketPayload p : payloads) {
            NetworkRegistry.deliver(p, false, Minecraft.getInstance().player);
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            sendToPlayer(player, payload, payloads);
        }
    }

    private static ServerPlayer clientOwner() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.getPlayerList().getPlayers().isEmpty()) {
            return null;
        }
        return server.getPlayerList().getPlayers().get(0);
    }
}

// Stand-in for NeoForge 21.1: the registered payloads per direction; delivers one through its codec to its handler.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<CustomPacketPayload.Type<?>, Entry<?>> TO_SERVER = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Entry<?>> TO_CLIENT = new HashMap<>();
    /** Every payload delivered, in order, as received (decoded) on the other side; a test reads it. */
    public static final List<CustomPacketPayload> DELIVERED = new ArrayList<>();

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer) {
        if (TO_SERVER.containsKey(type) || TO_CLIENT.containsKey(type)) {
            throw new IllegalStateException("Payload " + type + " is already registered");
        }
        (toServer ? TO_SERVER : TO_CLIENT).put(type, new Entry<>(codec, handler));
    }

    /** How many payload types are registered, both directions together. */
    public static int registeredCount() {
        return TO_SERVER.size() + TO_CLIENT.size();
    }

    /**
     * Host: sends the payload towards the server (toServer) or the client. It arrives only when registered for that
     * direction: it is encoded into a FriendlyByteBuf, decoded again and handed to the handler, whose context player
     * is {@code receiver}. Returns whether it was delivered.
     */
    public static boolean deliver(CustomPacketPayload payload, boolean toServer, Player receiver) {
        Entry<?> entry = (toServer ? TO_SERVER : TO_CLIENT).get(payload.type());
        if (entry == null || receiver == null) {
            return false;
        }
        entry.deliver(payload, receiver);
        return true;
    }

    private record Entry<T>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player receiver) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, (T) payload);
            T received = codec.decode(buf);
            DELIVERED.add((CustomPacketPayload) received);
            handler.handle(received, new IPayloadContext() {
                @Override
                public Player player() {
                    return receiver;
                }

                @Override
                public CompletableFuture<Void> enqueueWork(Runnable task) {
                    // As in the game, the work runs on the receiving side's main thread, at its next tick.
                    if (receiver instanceof ServerPlayer sp) {
                        sp.server.tell(new TickTask(sp.server.getTickCount(), task));
                    } else {
                        Minecraft.getInstance().tell(task);
                    }
                    return CompletableFuture.completedFuture(null);
                }
            });
        }
    }
}

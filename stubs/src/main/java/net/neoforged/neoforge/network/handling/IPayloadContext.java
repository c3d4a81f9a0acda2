// Stand-in for NeoForge 21.1: what a payload handler knows: the receiving side's player, and a main-thread work queue.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player: the client's LocalPlayer, or the ServerPlayer that sent it. */
    Player player();

    /** Queues the task on the receiving side's main thread; it runs at that side's next tick. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}

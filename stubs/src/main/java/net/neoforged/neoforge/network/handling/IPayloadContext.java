// Stand-in for NeoForge 21.1: what a payload handler knows: the receiving side's player, and a main-thread work queue.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player: the client's LocalPlayer, or the ServerPlayer that sent it. */
    Player player();

    /** Runs the task on the main thread; here the handler already runs there, so it runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}

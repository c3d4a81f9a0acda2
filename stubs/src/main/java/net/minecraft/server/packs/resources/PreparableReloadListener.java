// Stand-in for Minecraft 1.21.1: a listener run when packs (re)load: prepare off-thread, then apply.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager manager,
                                   ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                   Executor backgroundExecutor, Executor gameExecutor);

    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T value);
    }

    /** Host helper: runs one listener to completion on the calling thread, as a reload of {@code manager} does. */
    static void reloadNow(PreparableReloadListener listener, ResourceManager manager) {
        listener.reload(CompletableFuture::completedFuture, manager, InactiveProfiler.INSTANCE,
                InactiveProfiler.INSTANCE, Runnable::run, Runnable::run).join();
    }
}

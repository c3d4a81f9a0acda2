// Stand-in for NeoForge 21.1: remembers the running server for code that has no level at hand.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class ServerLifecycleHooks {
    @Nullable
    private static MinecraftServer currentServer;

    /** Host: the server is starting. */
    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }

    /** Host: the server has stopped. */
    public static void handleServerStopped(MinecraftServer server) {
        if (currentServer == server) {
            currentServer = null;
        }
    }

    @Nullable
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }
}

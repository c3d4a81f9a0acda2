// Stand-in for Minecraft 1.21.1: who runs a command, where, with which permission level; feedback goes to the source.
package net.minecraft.commands;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final CommandSource source;
    private final ServerLevel level;
    private final int permissionLevel;
    private final MinecraftServer server;
    @Nullable
    private final Entity entity;

    public CommandSourceStack(CommandSource source, ServerLevel level, int permissionLevel, MinecraftServer server,
                              @Nullable Entity entity) {
        this.source = source;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.entity = entity;
    }

    public CommandSourceStack withLevel(ServerLevel level) {
        return new CommandSourceStack(source, level, permissionLevel, server, entity);
    }

    /** No command reads the position here, so the source stays as it is. */
    public CommandSourceStack withPosition(Vec3 position) {
        // Hands back this same stack at its old position, whereas the game's withPosition returns
        // a new stack at the given position.
        return this;
    }

    public CommandSourceStack withPermission(int permissionLevel) {
        return new CommandSourceStack(source, level, permissionLevel, server, entity);
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored and the message goes only to the source; the game may also relay
        // it to operators and the server log.
        source.sendSystemMessage(message.get());
    }

    /** Sends the message in red. */
    public void sendFailure(Component message) {
        source.sendSystemMessage(Component.literal("").append(message).withStyle(ChatFormatting.RED));
    }
}

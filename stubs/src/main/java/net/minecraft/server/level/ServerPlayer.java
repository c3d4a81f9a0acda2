// Stand-in for Minecraft 1.21.1: the server's player: level, menus, command source (level 4), messages printed and kept in a list.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    /** Every chat, system and action-bar message this player was shown, in order. */
    public final List<Component> messages = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, BlockPos.ZERO, 0.0F, gameProfile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** The player's own command source: singleplayer owner, permission level 4. */
    public CommandSourceStack createCommandSourceStack() {
        // Fixed at 4; the game asks the server for this profile's permission level.
        return new CommandSourceStack(this, serverLevel(), 4, server, this);
    }

    @Override
    public void sendSystemMessage(Component message) {
        messages.add(message);
        System.out.println("[Chat] " + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
        System.out.println((actionBar ? "[Action bar] " : "[Chat] ") + message.getString());
    }

    @Override
    public OptionalInt openMenu(MenuProvider menuProvider) {
        if (menuProvider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = menuProvider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        // Unlike the game, no open-screen packet, initMenu call or open event; only a print.
        containerMenu = menu;
        System.out.println("[Menu] opened " + menuProvider.getDisplayName().getString());
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        // The game also sends a close packet; this stub sends nothing.
        containerMenu.removed(this);
        super.closeContainer();
    }
}

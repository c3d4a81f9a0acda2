// Stand-in for Minecraft 1.21.1: something that receives command feedback (a player or the server console).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void sendSystemMessage(Component message);
}

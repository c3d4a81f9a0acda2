// Stand-in for Minecraft 1.21.1: the client's in-game packet handler (type only).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}

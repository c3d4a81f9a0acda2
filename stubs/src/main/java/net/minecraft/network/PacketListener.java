// Stand-in for Minecraft 1.21.1: the side that handles a packet.
package net.minecraft.network;

public interface PacketListener {
}

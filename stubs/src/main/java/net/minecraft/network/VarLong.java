// Stand-in for Minecraft 1.21.1: variable-length long encoding (7 bits per byte).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class VarLong {
    public static ByteBuf write(ByteBuf buffer, long value) {
        while ((value & -128L) != 0L) {
            buffer.writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        buffer.writeByte((int) value);
        return buffer;
    }

    public static long read(ByteBuf buffer) {
        long result = 0L;
        int shift = 0;
        byte b;
        do {
            b = buffer.readByte();
            result |= (long) (b & 127) << shift;
            shift += 7;
            if (shift > 70) {
                throw new RuntimeException("VarLong too big");
            }
        } while ((b & 128) == 128);
        return result;
    }
}

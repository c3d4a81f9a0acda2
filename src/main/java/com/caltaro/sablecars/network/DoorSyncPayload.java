/*
 * Sends the open state of a car's four doors and trunk from the server to the client as one int of
 * bit flags. The handler unpacks them through the five accessors and passes them to
 * CarClientState.updateDoors. Packing happens in the five-boolean constructor and unpacking in the
 * accessors, and both must keep the same bit assignment.
 */
package com.caltaro.sablecars.network;

import com.caltaro.sablecars.client.CarClientState;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DoorSyncPayload(long posLong, int doorBits) implements CustomPacketPayload {

    // Convenience constructor — packs the door flags into doorBits by position
    public DoorSyncPayload(long posLong,
                           boolean fl, boolean fr, boolean bl, boolean br, boolean trunk) {
        this(posLong, pack(fl, fr, bl, br, trunk));
    }

    /**
     * Bits 0x01 front-left, 0x02 front-right, 0x04 back-left, 0x08 back-right and 0x10 trunk; no
     * accessor reads any higher bit of doorBits.
     */
    public boolean fl()    { return (doorBits & 0x01) != 0; }
    public boolean fr()    { return (doorBits & 0x02) != 0; }
    public boolean bl()    { return (doorBits & 0x04) != 0; }
    public boolean br()    { return (doorBits & 0x08) != 0; }
    public boolean trunk() { return (doorBits & 0x10) != 0; }

    /**
     * Example: fl and trunk true and the rest false give 0x01 | 0x10 = 0x11 = 17, and fl() and
     * trunk() then read true while the other accessors read false.
     */
    private static int pack(boolean fl, boolean fr, boolean bl, boolean br, boolean trunk) {
        int b = 0;
        if (fl)    b |= 0x01;
        if (fr)    b |= 0x02;
        if (bl)    b |= 0x04;
        if (br)    b |= 0x08;
        if (trunk) b |= 0x10;
        return b;
    }

    public static final Type<DoorSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "door_sync"));

    /**
     * doorBits goes out as a fixed four-byte INT, although only its low five bits carry flags.
     */
    public static final StreamCodec<FriendlyByteBuf, DoorSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_LONG, DoorSyncPayload::posLong,
                    ByteBufCodecs.INT,      DoorSyncPayload::doorBits,
                    DoorSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @OnlyIn(Dist.CLIENT)
    public static void handle(DoorSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() ->
                CarClientState.updateDoors(payload.posLong(),
                        payload.fl(), payload.fr(),
                        payload.bl(), payload.br(), payload.trunk()));
    }
}

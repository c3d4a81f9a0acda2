/*
 * Sends the full set of loaded car definitions from server to client as id/JSON pairs.
 * fromRegistry snapshots CarDefinitionManager.serializedDefinitions() into entries, and
 * SaveCarLayoutPayload broadcasts it after a successful save. On a client not hosting a
 * singleplayer server, the handler parses each entry's JSON back into a CarDefinitionFile, drops
 * and logs those that fail, and hands the rest to applySynced.
 */
package com.caltaro.sablecars.network;

import com.caltaro.sablecars.SableCars;
import com.caltaro.sablecars.api.CarDefinitionFile;
import com.caltaro.sablecars.api.CarDefinitionManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C packet carrying every loaded car definition to the client.
 *
 * <p>Definitions travel as JSON and are re-parsed on the client by
 * {@link CarDefinitionManager#fromJson}.
 */
public record SyncCarDefinitionsPayload(List<Entry> entries) implements CustomPacketPayload {

    /** One car: its registry id and JSON. */
    public record Entry(ResourceLocation id, String json) {}

    /** Maximum length of one definition's JSON string. */
    private static final int MAX_JSON = 262_144;

    public static final Type<SyncCarDefinitionsPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sablecars", "sync_car_definitions"));

    public static final StreamCodec<FriendlyByteBuf, SyncCarDefinitionsPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // A VarInt count comes before the entries, and the reader loops exactly
                        // that many times; each entry is its id followed by its JSON.
                        buf.writeVarInt(p.entries().size());
                        for (Entry e : p.entries()) {
                            buf.writeResourceLocation(e.id());
                            buf.writeUtf(e.json(), MAX_JSON);
                        }
                    },
                    buf -> {
                        int count = buf.readVarInt();
                        List<Entry> list = new ArrayList<>(count);
                        for (int i = 0; i < count; i++) {
                            list.add(new Entry(buf.readResourceLocation(),
                                    buf.readUtf(MAX_JSON)));
                        }
                        return new SyncCarDefinitionsPayload(list);
                    });

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** Snapshot of the currently-loaded registry as a sync payload. */
    public static SyncCarDefinitionsPayload fromRegistry() {
        // Entries follow the iteration order of serializedDefinitions; the JSON strings are copied
        // as given and not parsed here.
        List<Entry> list = new ArrayList<>();
        CarDefinitionManager.serializedDefinitions()
                .forEach((id, json) -> list.add(new Entry(id, json)));
        return new SyncCarDefinitionsPayload(list);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handle(SyncCarDefinitionsPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // In singleplayer the synced definitions are not applied.
            if (Minecraft.getInstance().hasSingleplayerServer()) {
                return;
            }
            // LinkedHashMap keeps the order the entries arrived in; a repeated id replaces the
            // earlier definition.
            Map<ResourceLocation, CarDefinitionFile> defs =
                    new LinkedHashMap<>();
            for (Entry e : payload.entries()) {
                // A null result marks JSON that failed to parse. Such entries are logged and left
                // out, and the rest are still applied.
                var def = CarDefinitionManager.fromJson(e.json());
                if (def != null) {
                    defs.put(e.id(), def);
                } else {
                    SableCars.LOGGER.warn(
                            "[SyncCarDefinitions] Skipping malformed synced definition '{}'", e.id());
                }
            }
            // applySynced gets only the parsed definitions, which is an empty map if every entry
            // failed.
            CarDefinitionManager.applySynced(defs);
        });
    }
}

/*
 * Entry point of the mod, built by the loader with the mod event bus. The constructor wires three
 * kinds of hooks: mod-bus listeners for common setup and network payload registration, game-bus
 * listeners for data reloads, player logins and commands, and each deferred register attached to
 * the mod bus so its entries get registered. Car types are filled in two stages during setup,
 * first the built-in defaults and then whatever other mods add through RegisterCarTypesEvent. Car
 * definitions reach clients as one sync payload, sent to each player at login and again to
 * everyone on /sablecars reload.
 */
package com.caltaro.sablecars;

import com.mojang.logging.LogUtils;
import com.caltaro.sablecars.api.CarDefinitionReloadListener;
import com.caltaro.sablecars.api.event.RegisterCarTypesEvent;
import com.caltaro.sablecars.network.BrakePayload;
import com.caltaro.sablecars.network.CarPositionPayload;
import com.caltaro.sablecars.network.DoorSyncPayload;
import com.caltaro.sablecars.network.DriverStatePayload;
import com.caltaro.sablecars.network.EngineStatePayload;
import com.caltaro.sablecars.network.EngineSyncPayload;
import com.caltaro.sablecars.network.FuelSyncPayload;
import com.caltaro.sablecars.network.HandbrakePayload;
import com.caltaro.sablecars.network.LoadCarLayoutPayload;
import com.caltaro.sablecars.network.OpenCarSpawnerPayload;
import com.caltaro.sablecars.network.OpenLayoutDesignerPayload;
import com.caltaro.sablecars.network.PlaceExampleCarPayload;
import com.caltaro.sablecars.network.SaveCarLayoutPayload;
import com.caltaro.sablecars.network.SetSpawnerTypePayload;
import com.caltaro.sablecars.network.SyncCarDefinitionsPayload;
import com.caltaro.sablecars.registry.ModBlockEntityTypes;
import com.caltaro.sablecars.registry.ModBlocks;
import com.caltaro.sablecars.registry.ModCarTypes;
import com.caltaro.sablecars.registry.ModCreativeTabs;
import com.caltaro.sablecars.registry.ModEntityTypes;
import com.caltaro.sablecars.registry.ModItems;
import com.caltaro.sablecars.registry.ModSounds;
import com.caltaro.sablecars.registry.ModStructurePieceTypes;
import com.caltaro.sablecars.registry.ModStructures;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(SableCars.MODID)
public class SableCars {
    /**
     * The same string appears as a literal in the commands' default namespace and the
     * block-protection check, so changing it here alone would desynchronise them.
     */
    public static final String MODID = "sablecars";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Created and owned here, then filled by ModCreativeTabs.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    public SableCars(IEventBus modEventBus, ModContainer modContainer) {
        // Mod-bus events fire during loading, before any world exists.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerPayloads);

        // Game-bus events fire at runtime, per server and per player.
        NeoForge.EVENT_BUS.addListener(this::onAddReloadListeners);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(ModCommands::register);

        // Attaching a register subscribes it to the registry event, which only fires after
        // construction, so entries added to these registers before then are still registered.
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntityTypes.BLOCK_ENTITY_TYPES.register(modEventBus);
        ModEntityTypes.ENTITY_TYPES.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        ModStructures.STRUCTURE_TYPES.register(modEventBus);
        ModStructurePieceTypes.STRUCTURE_PIECE_TYPES.register(modEventBus);
        // The tab register is attached first and filled on the next line; that order works because
        // entries only need to exist before the registry event fires.
        CREATIVE_MODE_TABS.register(modEventBus);
        ModCreativeTabs.register(CREATIVE_MODE_TABS);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Common setup can run in parallel across mods, so the registry changes are deferred to
        // the main thread to avoid concurrent mutation.
        event.enqueueWork(() -> {
            ModCarTypes.initDefaults();               // populate built-ins first
            // Posting after the defaults means external listeners see the built-ins already
            // present and can add alongside them or replace them.
            NeoForge.EVENT_BUS.post(new RegisterCarTypesEvent()); // then let external mods add
        });
        // Logged when the handler returns, which can be before the queued work above has actually
        // run.
        LOGGER.info("Sable Cars common setup complete.");
    }

    private void onAddReloadListeners(AddReloadListenerEvent event) {
        // A fresh listener is supplied every time the server builds its reload list, that is, at
        // startup and on each data reload.
        event.addListener(new CarDefinitionReloadListener());
    }

    private void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The check narrows the event's Player to ServerPlayer, which is needed to address a
        // packet.
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Players who join later missed any earlier reload broadcast, so each one gets the
            // current registry on login.
            PacketDistributor.sendToPlayer(sp, SyncCarDefinitionsPayload.fromRegistry());
        }
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The version string "1" must match between client and server for the channel to connect,
        // so bump it whenever a payload's format changes. playToServer handlers run on the server
        // for packets sent by clients, and playToClient handlers run on the client. Every payload
        // class must appear here once before it can be sent.
        event.registrar("1")
            .playToServer(BrakePayload.TYPE,
                BrakePayload.STREAM_CODEC,
                (payload, context) -> BrakePayload.handle(payload, context))
            .playToServer(HandbrakePayload.TYPE,
                HandbrakePayload.STREAM_CODEC,
                (payload, context) -> HandbrakePayload.handle(payload, context))
            .playToClient(FuelSyncPayload.TYPE,
                FuelSyncPayload.STREAM_CODEC,
                (payload, context) -> FuelSyncPayload.handle(payload, context))
            .playToClient(DoorSyncPayload.TYPE,
                DoorSyncPayload.STREAM_CODEC,
                (payload, context) -> DoorSyncPayload.handle(payload, context))
            .playToClient(DriverStatePayload.TYPE,
                DriverStatePayload.STREAM_CODEC,
                (payload, context) -> DriverStatePayload.handle(payload, context))
            .playToClient(EngineStatePayload.TYPE,
                EngineStatePayload.STREAM_CODEC,
                (payload, context) -> EngineStatePayload.handle(payload, context))
            .playToClient(EngineSyncPayload.TYPE,
                EngineSyncPayload.STREAM_CODEC,
                (payload, context) -> EngineSyncPayload.handle(payload, context))
            .playToClient(CarPositionPayload.TYPE,
                CarPositionPayload.STREAM_CODEC,
                (payload, context) -> CarPositionPayload.handle(payload, context))
            .playToClient(OpenLayoutDesignerPayload.TYPE,
                OpenLayoutDesignerPayload.STREAM_CODEC,
                (payload, context) -> OpenLayoutDesignerPayload.handle(payload, context))
            .playToServer(SaveCarLayoutPayload.TYPE,
                SaveCarLayoutPayload.STREAM_CODEC,
                (payload, context) -> SaveCarLayoutPayload.handle(payload, context))
            .playToServer(LoadCarLayoutPayload.TYPE,
                LoadCarLayoutPayload.STREAM_CODEC,
                (payload, context) -> LoadCarLayoutPayload.handle(payload, context))
            .playToServer(PlaceExampleCarPayload.TYPE,
                PlaceExampleCarPayload.STREAM_CODEC,
                (payload, context) -> PlaceExampleCarPayload.handle(payload, context))
            .playToClient(SyncCarDefinitionsPayload.TYPE,
                SyncCarDefinitionsPayload.STREAM_CODEC,
                (payload, context) -> SyncCarDefinitionsPayload.handle(payload, context))
            .playToClient(OpenCarSpawnerPayload.TYPE,
                OpenCarSpawnerPayload.STREAM_CODEC,
                (payload, context) -> OpenCarSpawnerPayload.handle(payload, context))
            .playToServer(SetSpawnerTypePayload.TYPE,
                SetSpawnerTypePayload.STREAM_CODEC,
                (payload, context) -> SetSpawnerTypePayload.handle(payload, context));
    }
}

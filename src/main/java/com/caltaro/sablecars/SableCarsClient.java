/*
 * Wires the car mod's client side into NeoForge: setup events register key mappings, a
 * car-definition reload listener, renderers and palette tints, and per-tick and per-frame handlers
 * then read and write static fields in CarClientState. The tick handler flips the designer-preview
 * flag, and the level-render handler checks that flag before drawing the designer's bounds box and
 * wheel-mount boxes. Logging out clears that shared state through clearAll. While the player rides
 * any vehicle, raw key events for the jump key and the handbrake key become brake and handbrake
 * packets sent to the server. The FOV handler keeps a smoothed boost in a static field, so it
 * relies on being called repeatedly to converge.
 */
package com.caltaro.sablecars;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.caltaro.sablecars.api.CarDefinitionReloadListener;
import com.caltaro.sablecars.block.CarPaletteBlock;
import com.caltaro.sablecars.client.CarClientState;
import com.caltaro.sablecars.client.CarHud;
import com.caltaro.sablecars.client.CarSoundManager;
import com.caltaro.sablecars.client.besr.CarCenterBESR;
import com.caltaro.sablecars.client.besr.CarLayoutDesignerBESR;
import com.caltaro.sablecars.client.renderer.CarRenderer;
import com.caltaro.sablecars.network.BrakePayload;
import com.caltaro.sablecars.network.HandbrakePayload;
import com.caltaro.sablecars.registry.ModBlockEntityTypes;
import com.caltaro.sablecars.registry.ModBlocks;
import com.caltaro.sablecars.registry.ModEntityTypes;
import com.caltaro.sablecars.registry.ModItems;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side (logical client) event subscribers for Sable Cars.
 */
@Mod(value = "sablecars", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "sablecars", value = Dist.CLIENT)
public class SableCarsClient {

    // -------------------------------------------------------------------------
    // Key mappings
    // -------------------------------------------------------------------------

    /**
     * Toggle the world-space preview of the Car Layout Designer's bounds and wheel mounts.
     * Default key: F7.
     */
    public static final KeyMapping KEY_TOGGLE_DESIGNER_PREVIEW =
            new KeyMapping(
                    "key.sablecars.toggle_designer_preview",
                    296,
                    "key.categories.sablecars");

    /**
     * The mod loader calls this with the mod's container, and it only logs; the handlers below are
     * static and are bound through the class-level bus-subscriber annotation.
     */
    public SableCarsClient(ModContainer container) {
        SableCars.LOGGER.info("Sable Cars client init.");
    }

    /**
     * Hand brake while riding a car.
     * Default key: X.
     */
    public static final KeyMapping KEY_HANDBRAKE =
            new KeyMapping(
                    "key.sablecars.handbrake",
                    88,
                    "key.categories.sablecars");

    // -------------------------------------------------------------------------
    // Setup
    // -------------------------------------------------------------------------

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        SableCars.LOGGER.info("Sable Cars client setup complete.");
    }

    // -------------------------------------------------------------------------
    // Key mapping registration
    // -------------------------------------------------------------------------

    @SubscribeEvent
    static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Registering both mappings puts them in the controls screen so they can be rebound;
        // onKeyInput reads the handbrake's binding on every event, so a rebind takes effect at
        // once.
        event.register(KEY_TOGGLE_DESIGNER_PREVIEW);
        event.register(KEY_HANDBRAKE);
    }

    // -------------------------------------------------------------------------
    // Resource reload listener
    // -------------------------------------------------------------------------

    @SubscribeEvent
    static void onRegisterClientReloadListeners(RegisterClientReloadListenersEvent event) {
        // Car definitions are loaded again on every client resource reload, not only at startup.
        event.registerReloadListener(new CarDefinitionReloadListener());
    }

    // -------------------------------------------------------------------------
    // Renderer registration
    // -------------------------------------------------------------------------

    @SubscribeEvent
    static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The car-center block entity, the car entity and the layout-designer block entity each
        // get their own renderer factory.
        event.registerBlockEntityRenderer(
                ModBlockEntityTypes.CAR_CENTER.get(),
                CarCenterBESR::new);
        event.registerEntityRenderer(
                ModEntityTypes.CAR.get(),
                CarRenderer::new);

        event.registerBlockEntityRenderer(
                ModBlockEntityTypes.CAR_LAYOUT_DESIGNER.get(),
                CarLayoutDesignerBESR::new);
    }

    // -------------------------------------------------------------------------
    // Block / item tints
    // -------------------------------------------------------------------------

    @SubscribeEvent
    static void onRegisterBlockColors(RegisterColorHandlersEvent.Block event) {
        // All palette blocks: tint with the block type's identification colour.
        Block[] palette = ModBlocks.PALETTE_BLOCKS.values().stream()
                .map(h -> h.get())
                .toArray(Block[]::new);
        // Only the blocks in palette receive this handler, and the instanceof test covers an entry
        // that is not a CarPaletteBlock, which gets 0xFFFFFFFF, meaning white or no visible tint.
        event.register((state, level, pos, tintIndex) -> {
            Block b = state.getBlock();
            return b instanceof CarPaletteBlock pb ? pb.carBlockType().color() : 0xFFFFFFFF;
        }, palette);
    }

    /**
     * Item tints mirror the block tints, but they reach the palette block through the item's
     * BlockItem.
     */
    @SubscribeEvent
    static void onRegisterItemColors(RegisterColorHandlersEvent.Item event) {
        Item[] items = ModItems.PALETTE_ITEMS.values().stream()
                .map(h -> h.get())
                .toArray(Item[]::new);
        event.register((stack, tintIndex) -> {
            Item item = stack.getItem();
            if (item instanceof BlockItem bi &&
                    bi.getBlock() instanceof CarPaletteBlock pb) {
                // Item tints are read as ARGB, so the plain RGB colour is made opaque.
                return 0xFF000000 | pb.carBlockType().color();
            }
            // Non-palette items and items that are not block items fall back to opaque white,
            // leaving the texture untinted.
            return 0xFFFFFFFF;
        }, items);
    }

    // -------------------------------------------------------------------------
    // Client ticks
    // -------------------------------------------------------------------------

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // Toggle the designer preview and report the new state in the action bar.
        while (KEY_TOGGLE_DESIGNER_PREVIEW.consumeClick()) {
            // consumeClick is drained in a loop, so two presses counted within one tick flip the
            // flag twice and leave it unchanged.
            CarClientState.showDesignerPreview = !CarClientState.showDesignerPreview;
            // The flag still flips when no player exists, and only the action-bar message is
            // skipped.
            if (mc.player != null) {
                mc.player.displayClientMessage(
                        Component.literal("Car preview: " +
                                (CarClientState.showDesignerPreview
                                        ? "§aON" : "§cOFF")),
                        true);
            }
        }

        // Sound state is advanced on every client tick, after key handling, whether or not the
        // player is driving.
        CarSoundManager.tick(mc);
    }

    @SubscribeEvent
    static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Shared car state is reset on logout, so values from this connection are not read by the
        // next world or server.
        CarClientState.clearAll();
    }

    // -------------------------------------------------------------------------
    // HUD rendering
    // -------------------------------------------------------------------------

    @SubscribeEvent
    static void onRenderGui(RenderGuiEvent.Post event) {
        // The HUD is drawn after the vanilla GUI on every frame; whether anything shows is decided
        // inside CarHud.
        CarHud.render(event.getGuiGraphics(), Minecraft.getInstance());
    }

    /** Smoothed FOV widening applied while driving fast. */
    private static float fovBoost = 0f;

    @SubscribeEvent
    static void onComputeFov(ComputeFovModifierEvent event) {
        // The target drops to zero when the player is not the driver, so the boost eases back to
        // normal instead of snapping.
        float targetBoost = 0f;
        if (CarClientState.isDriver) {
            double speed = CarClientState.getCarSpeed(CarClientState.driverCarPos);
            // The boost grows at 0.005 per unit of speed and is capped at 0.15. For example, speed
            // 20 gives 0.1, and any speed of 30 or more gives the full 0.15, a 15% larger FOV
            // modifier.
            targetBoost = (float) Math.min(0.15, speed * 0.005);
        }
        // Each call moves the boost 8% of the remaining gap toward the target. From 0 toward 0.1,
        // this gives 0.008 after one call and 0.01536 after two. The easing rate depends on how
        // often the FOV event fires.
        fovBoost += (targetBoost - fovBoost) * 0.08f;
        // Below 0.002 the modifier is left alone, so a decaying boost stops touching the FOV
        // rather than multiplying by almost 1 forever.
        if (fovBoost > 0.002f)
            event.setNewFovModifier(event.getNewFovModifier() * (1f + fovBoost));
    }

    // -------------------------------------------------------------------------
    // World-space designer preview (toggle with F7)
    // -------------------------------------------------------------------------

    @SubscribeEvent
    static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per stage, so filtering to one stage draws the preview once per
        // frame, after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (!CarClientState.showDesignerPreview) return;

        BlockPos origin = CarClientState.designerBlockPos;
        // With no designer position known, nothing is drawn even when the preview is on.
        if (origin == null) return;

        BlockPos c1 = CarClientState.designerCorner1;
        BlockPos c2 = CarClientState.designerCorner2;

        // The corners are treated as offsets from the designer block, because the pose is
        // translated to origin before the box is drawn.
        int minX = Math.min(c1.getX(), c2.getX());
        int minY = Math.min(c1.getY(), c2.getY());
        int minZ = Math.min(c1.getZ(), c2.getZ());
        // Adding 1 to each maximum makes the box enclose the whole block at the far corner. For
        // example, corners (0,0,0) and (2,1,-1) give a box from (0,0,-1) to (3,2,1).
        int maxX = Math.max(c1.getX(), c2.getX()) + 1;
        int maxY = Math.max(c1.getY(), c2.getY()) + 1;
        int maxZ = Math.max(c1.getZ(), c2.getZ()) + 1;

        Vec3 cam = event.getCamera().getPosition();
        // Level rendering poses are camera-relative, so the designer block's world position is
        // turned into an offset from the camera.
        double dx = origin.getX() - cam.x;
        double dy = origin.getY() - cam.y;
        double dz = origin.getZ() - cam.z;

        PoseStack ps = event.getPoseStack();
        // The push and pop pair keeps the translation from leaking into later rendering in this
        // stage.
        ps.pushPose();
        ps.translate(dx, dy, dz);

        MultiBufferSource.BufferSource buf = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer lines = buf.getBuffer(RenderType.lines());

        // The bounds box is drawn in orange at 85% opacity.
        LevelRenderer.renderLineBox(ps, lines,
                new AABB(minX, minY, minZ, maxX, maxY, maxZ),
                1.0f, 0.75f, 0.0f, 0.85f);

        List<double[]> wheels = CarClientState.designerWheelOffsets;
        if (wheels != null) {
            for (double[] w : wheels) {
                // Null entries, and entries with fewer than three values, are skipped instead of
                // throwing.
                if (w == null || w.length < 3) continue;
                // A wheel centre is its offset added to (0.5, 1.5, 0.5), the centre of the block
                // one above the designer block. For example, offset (1,0,-2) gives centre
                // (1.5,1.5,-1.5) and a half-block cube extending 0.25 on each side.
                double wx = 0.5 + w[0];
                double wy = 1.5 + w[1];
                double wz = 0.5 + w[2];
                LevelRenderer.renderLineBox(ps, lines,
                        new AABB(
                                wx - 0.25, wy - 0.25, wz - 0.25,
                                wx + 0.25, wy + 0.25, wz + 0.25),
                        0.2f, 0.9f, 1.0f, 0.9f);
            }
        }
        // Flushing the line batch here draws the boxes now, while this stage's depth and pose
        // apply, instead of at a later shared flush.
        buf.endBatch(RenderType.lines());
        ps.popPose();
    }

    // -------------------------------------------------------------------------
    // Driving controls: jump key = brake, handbrake key = handbrake
    // -------------------------------------------------------------------------

    @SubscribeEvent
    static void onKeyInput(InputEvent.Key event) {
        // Action 2 is GLFW's key repeat; dropping it sends exactly one packet per press and one
        // per release.
        if (event.getAction() == 2) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // Any vehicle qualifies, and on foot these keys send nothing.
        if (mc.player.getVehicle() != null) {
            // Keys pressed while a screen is open are not forwarded as brake input; releases are,
            // so a brake let go over a screen does not stay on.
            if (mc.screen != null && event.getAction() == 1) return;
            // Action 1 is a press and every other remaining action is a release, so held is true
            // on press and false on release.
            boolean held = (event.getAction() == 1);
            // The raw key code is compared with the jump key's current binding, so a rebound jump
            // key still works as the brake.
            if (event.getKey() == mc.options.keyJump.getKey().getValue()) {
                PacketDistributor.sendToServer(new BrakePayload(held));
                // The brake sound plays only on press, never on release.
                if (held) CarSoundManager.playBrakeSound(mc);
            } else if (event.getKey() == KEY_HANDBRAKE.getKey().getValue()) {
                PacketDistributor.sendToServer(new HandbrakePayload(held));
                if (held) CarSoundManager.playBrakeSound(mc);
            }
            return;
        }
    }

}

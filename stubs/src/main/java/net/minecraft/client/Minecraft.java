// Stand-in for Minecraft 1.21.1 (the client): one instance with player, options, sounds, font, window, screen; the host drives its ticks, frames and input.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final int NO_OVERLAY = 10 << 16;
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window(427, 240);
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers;
    private Map<EntityType<?>, EntityRenderer<?>> entityRenderers;
    private double mouseX;
    private double mouseY;

    public LocalPlayer player;
    /** The one world (the integrated server's level); null outside a world. */
    public ServerLevel level;
    public Screen screen;
    /** Setting: whether this client runs the integrated server (false plays the multiplayer path). */
    public boolean singleplayerServer = true;
    /** Host: the field-of-view modifier the last frame computed. */
    public float fovModifier = 1.0F;
    /** Host: what the last frame's GUI (HUD and screen) drew. */
    public GuiGraphics gui = new GuiGraphics();
    private final List<Runnable> pendingTasks = new ArrayList<>();

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer;
    }

    /** Replaces the current screen with the new one (null: none); for a new screen, releases held keys and builds its widgets. */
    public void setScreen(Screen guiScreen) {
        screen = guiScreen;
        if (guiScreen != null) {
            KeyMapping.releaseAll();
            guiScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** Host: the client enters the world as the given server player. */
    public void joinWorld(ServerLevel level, ServerPlayer serverPlayer) {
        this.level = level;
        this.player = new LocalPlayer(this, serverPlayer);
    }

    /** Host: the client leaves the world (posts ClientPlayerNetworkEvent.LoggingOut first). */
    public void disconnect() {
        if (player != null) NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        setScreen(null);
        player = null;
        level = null;
    }

    /** Runs the task on the client's main thread, at its next tick. */
    public void tell(Runnable task) {
        pendingTasks.add(task);
    }

    /** Host: one client tick — queued tasks, the screen, the player (riding input), the sounds, then ClientTickEvent.Post. */
    public void tick() {
        List<Runnable> due = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        due.forEach(Runnable::run);
        if (player != null) player.tick();
        soundManager.tick(false);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * Host: one frame — block entity and entity renderers, the level stage event, the field of view, then the
     * GUI (RenderGuiEvent.Post) and the screen into a fresh {@link #gui}. Drawing is only recorded.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderFrame() {
        float partialTick = 1.0F;
        if (blockEntityRenderers == null) {
            blockEntityRenderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
            entityRenderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        }
        LevelRenderer.LINE_BOXES.clear();
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        buffers.requested.clear();

        if (level != null && player != null) {
            Camera camera = new Camera(new Vec3(player.getX(), player.getY() + 1.62, player.getZ()));
            Vec3 cam = camera.getPosition();
            PoseStack poseStack = new PoseStack();
            for (Entity entity : level.getAllEntities()) {
                EntityRenderer renderer = entityRenderers.get(entity.getType());
                if (renderer == null) continue;
                poseStack.pushPose();
                poseStack.translate(entity.getX() - cam.x, entity.getY() - cam.y, entity.getZ() - cam.z);
                renderer.render(entity, entity.getYRot(), partialTick, poseStack, buffers, FULL_BRIGHT);
                poseStack.popPose();
            }
            for (BlockEntity blockEntity : level.getBlockEntities()) {
                BlockEntityRenderer renderer = blockEntityRenderers.get(blockEntity.getType());
                if (renderer == null) continue;
                BlockPos pos = blockEntity.getBlockPos();
                poseStack.pushPose();
                poseStack.translate(pos.getX() - cam.x, pos.getY() - cam.y, pos.getZ() - cam.z);
                renderer.render(blockEntity, partialTick, poseStack, buffers, FULL_BRIGHT, NO_OVERLAY);
                poseStack.popPose();
            }
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                    poseStack, camera));
            fovModifier = NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(1.0F)).getNewFovModifier();
        }

        GuiGraphics graphics = new GuiGraphics();
        if (player != null) NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        if (screen != null) screen.render(graphics, (int) mouseX, (int) mouseY, partialTick);
        gui = graphics;
    }

    /**
     * Host: a key goes down or up. With a screen open a press goes to the screen first (and ends there if it
     * takes it); otherwise the key's mappings follow it and a press counts a click. Then InputEvent.Key is posted.
     */
    public void pressKey(KeyMapping mapping, boolean down) {
        InputConstants.Key key = mapping.getKey();
        if (down && screen != null && screen.keyPressed(key.getValue(), 0, 0)) return;
        if (!down) {
            KeyMapping.set(key, false);
        } else if (screen == null) {
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key.getValue(), down ? 1 : 0));
    }

    /** Host: a left click at a GUI-scaled point on the current screen; true when a widget took it. */
    public boolean clickScreen(double x, double y) {
        mouseX = x;
        mouseY = y;
        return screen != null && screen.mouseClicked(x, y, 0);
    }

    /** Host: types the characters into the current screen (its focused widget). */
    public void typeText(String text) {
        for (char c : text.toCharArray()) {
            if (screen != null) screen.charTyped(c, 0);
        }
    }
}

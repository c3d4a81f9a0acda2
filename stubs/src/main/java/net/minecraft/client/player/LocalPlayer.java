// Stand-in for Minecraft 1.21.1 (client player): the client's copy of the one ServerPlayer; mirrors it and sends it the riding input.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class LocalPlayer extends Player {
    protected final Minecraft minecraft;
    private final ServerPlayer serverPlayer;

    public LocalPlayer(Minecraft minecraft, ServerPlayer serverPlayer) {
        super(serverPlayer.level(), serverPlayer.blockPosition(), serverPlayer.getYRot(), serverPlayer.getGameProfile());
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
        mirrorServerPlayer();
    }

    /**
     * One client tick: takes the server player's position, rotation and motion; while riding, the movement
     * keys become the strafe/forward input (forward zza 1, left xxa 1), which the server player receives
     * too, as the game's player input packet does.
     */
    @Override
    public void tick() {
        super.tick();
        mirrorServerPlayer();
        if (getVehicle() != null) {
            Options options = minecraft.options;
            zza = impulse(options.keyUp.isDown(), options.keyDown.isDown());
            xxa = impulse(options.keyLeft.isDown(), options.keyRight.isDown());
            serverPlayer.xxa = xxa;
            serverPlayer.zza = zza;
        }
    }

    private static float impulse(boolean positive, boolean negative) {
        return positive == negative ? 0.0F : positive ? 1.0F : -1.0F;
    }

    private void mirrorServerPlayer() {
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        setYRot(serverPlayer.getYRot());
        setXRot(serverPlayer.getXRot());
        setDeltaMovement(serverPlayer.getDeltaMovement());
    }

    @Nullable
    @Override
    public Entity getVehicle() {
        return serverPlayer.getVehicle();
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return serverPlayer.getItemInHand(hand);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        serverPlayer.displayClientMessage(message, actionBar);
    }
}

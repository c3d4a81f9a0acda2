// Stand-in for Minecraft 1.21.1: outcome of using an item on a block (Block#useItemOn).
package net.minecraft.world;

public enum ItemInteractionResult {
    SUCCESS,
    PASS_TO_DEFAULT_BLOCK_INTERACTION;

    public boolean consumesAction() {
        return this == SUCCESS;
    }

    public InteractionResult result() {
        return this == SUCCESS ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}

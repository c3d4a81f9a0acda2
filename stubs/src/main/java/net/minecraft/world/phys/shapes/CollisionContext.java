// Stand-in for Minecraft 1.21.1: who is asking for a shape (only the empty, entity-less context here).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {
    };

    static CollisionContext empty() {
        return EMPTY;
    }
}

// Stand-in for Sable (physics library): a sub-level: a boxed part of the world with its own id and pose.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import java.util.UUID;

public abstract class SubLevel {
    private final UUID uniqueId;
    protected final Pose3d pose = new Pose3d();

    protected SubLevel(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    /** Maps plot positions to where they are in the world now. */
    public Pose3dc logicalPose() {
        return pose;
    }
}

// Stand-in for Sable (physics library): read-only pose of a sub-level, mapping plot positions to the world.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaterniondc;

public interface Pose3dc {
    Quaterniondc orientation();

    Vec3 transformPosition(Vec3 plotPosition);
}

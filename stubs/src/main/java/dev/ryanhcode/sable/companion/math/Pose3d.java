// Stand-in for Sable (physics library): a pose: world position of the rotation point plus an orientation about it.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;

public class Pose3d implements Pose3dc {
    /** Where the rotation point is in the world. */
    public final Vector3d position = new Vector3d();
    public final Quaterniond orientation = new Quaterniond();
    /** The point, in plot coordinates, the body turns about. */
    public final Vector3d rotationPoint = new Vector3d();

    @Override
    public Quaterniondc orientation() {
        return orientation;
    }

    /** world = position + orientation * (plot - rotationPoint) */
    @Override
    public Vec3 transformPosition(Vec3 plotPosition) {
        Vector3d v = new Vector3d(plotPosition.x, plotPosition.y, plotPosition.z).sub(rotationPoint);
        orientation.transform(v).add(position);
        return new Vec3(v.x, v.y, v.z);
    }
}

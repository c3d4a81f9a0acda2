// Stand-in for Sable (physics library): the rigid body of a sub-level: its linear and angular velocity (world frame).
package dev.ryanhcode.sable.api.physics.handle;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public class RigidBodyHandle {
    private final Vector3d linearVelocity = new Vector3d();
    private final Vector3d angularVelocity = new Vector3d();

    public Vector3d getLinearVelocity(Vector3d dest) {
        return dest.set(linearVelocity);
    }

    public Vector3d getAngularVelocity(Vector3d dest) {
        return dest.set(angularVelocity);
    }

    public void addLinearAndAngularVelocity(Vector3dc linear, Vector3dc angular) {
        linearVelocity.add(linear);
        angularVelocity.add(angular);
    }
}

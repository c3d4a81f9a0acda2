// Stand-in for Minecraft 1.21.1: an immutable double-precision 3D vector/position.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

/**
 * An immutable point or vector with double components.
 */
public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atCenterOf(Vec3i pos) {
        return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    /** The unit look vector for a pitch (xRot) and yaw (yRot) in degrees, as entities look. */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        // This stub uses exact Math.cos and Math.sin, unlike the game's table-based Mth, so
        // results can differ slightly.
        float cosYaw = (float) Math.cos(-yRot * (Math.PI / 180.0) - Math.PI);
        float sinYaw = (float) Math.sin(-yRot * (Math.PI / 180.0) - Math.PI);
        float cosPitch = (float) -Math.cos(-xRot * (Math.PI / 180.0));
        float sinPitch = (float) Math.sin(-xRot * (Math.PI / 180.0));
        return new Vec3(sinYaw * cosPitch, sinPitch, cosYaw * cosPitch);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}

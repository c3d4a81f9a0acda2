// Stand-in for Sable (physics library): an actor whose propeller pushes its sub-level against the direction it blows.
package dev.ryanhcode.sable.api.block.propeller;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import net.minecraft.core.Direction;
import org.joml.Vector3d;

public interface BlockEntitySubLevelPropellerActor extends BlockEntitySubLevelActor {
    BlockEntityPropeller getPropeller();

    /** While the propeller runs, adds getThrust() / mass * timeStep against the direction it blows air. */
    @Override
    default void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {
        BlockEntityPropeller propeller = getPropeller();
        if (propeller == null || !propeller.isActive()) {
            return;
        }
        Direction blows = propeller.getBlockDirection();
        Vector3d push = new Vector3d(-blows.getStepX(), -blows.getStepY(), -blows.getStepZ());
        // The direction is the block's, in the plot; the body carries it round with its orientation.
        subLevel.logicalPose().orientation().transform(push);
        push.mul(propeller.getThrust() / subLevel.getMass() * timeStep);
        handle.addLinearAndAngularVelocity(push, new Vector3d());
    }
}

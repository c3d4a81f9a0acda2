// Stand-in for Sable (physics library): a server sub-level: a box of world blocks moved as one rigid body.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.joml.Vector3d;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ServerSubLevel extends SubLevel {
    public static final double GRAVITY = 9.81;

    private final ServerLevel level;
    private final int minX, minY, minZ, maxX, maxY, maxZ;
    private final RigidBodyHandle handle = new RigidBodyHandle();

    /** The plot is the box itself (plot = world at first): the pose starts at the box's centre, unrotated. */
    public ServerSubLevel(ServerLevel level, UUID uniqueId, BlockPos corner1, BlockPos corner2) {
        super(uniqueId);
        this.level = level;
        this.minX = Math.min(corner1.getX(), corner2.getX());
        this.minY = Math.min(corner1.getY(), corner2.getY());
        this.minZ = Math.min(corner1.getZ(), corner2.getZ());
        this.maxX = Math.max(corner1.getX(), corner2.getX());
        this.maxY = Math.max(corner1.getY(), corner2.getY());
        this.maxZ = Math.max(corner1.getZ(), corner2.getZ());
        pose.rotationPoint.set((minX + maxX + 1) / 2.0, (minY + maxY + 1) / 2.0, (minZ + maxZ + 1) / 2.0);
        pose.position.set(pose.rotationPoint);
    }

    public ServerLevel getLevel() {
        return level;
    }

    /** Mass: one per non-air block in the box (at least 1). */
    public double getMass() {
        int blocks = 0;
        for (BlockPos pos : positions()) {
            if (!level.getBlockState(pos).isAir()) {
                blocks++;
            }
        }
        return Math.max(1, blocks);
    }

    /** One physics step: the actors in the box act, then gravity, position and orientation integrate. */
    public void tick(double timeStep) {
        List<BlockEntitySubLevelActor> actors = new ArrayList<>();
        for (BlockPos pos : positions()) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof BlockEntitySubLevelActor actor) {
                actors.add(actor);
            }
        }
        for (BlockEntitySubLevelActor actor : actors) {
            actor.sable$physicsTick(this, handle, timeStep);
        }

        handle.addLinearAndAngularVelocity(new Vector3d(0, -GRAVITY * timeStep, 0), new Vector3d());
        Vector3d linear = handle.getLinearVelocity(new Vector3d());
        pose.position.fma(timeStep, linear);
        // Angular velocity is in world axes; Quaterniond.integrate takes body axes.
        Vector3d angular = pose.orientation.transformInverse(handle.getAngularVelocity(new Vector3d()));
        pose.orientation.integrate(timeStep, angular.x, angular.y, angular.z).normalize();
    }

    private List<BlockPos> positions() {
        List<BlockPos> list = new ArrayList<>();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    list.add(new BlockPos(x, y, z));
                }
            }
        }
        return list;
    }
}

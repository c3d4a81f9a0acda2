// Stand-in for Minecraft 1.21.1 (level renderer): renderLineBox records each box (in the pose's space) and its colour.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class LevelRenderer {
    /** Line boxes drawn this frame, moved by the pose stack (camera-relative); cleared by the client each frame. */
    public static final List<LineBox> LINE_BOXES = new ArrayList<>();

    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box,
                                     float red, float green, float blue, float alpha) {
        Matrix4f pose = poseStack.last().pose();
        Vector3f min = pose.transformPosition(new Vector3f((float) box.minX, (float) box.minY, (float) box.minZ));
        Vector3f max = pose.transformPosition(new Vector3f((float) box.maxX, (float) box.maxY, (float) box.maxZ));
        LINE_BOXES.add(new LineBox(min.x, min.y, min.z, max.x, max.y, max.z, red, green, blue, alpha));
    }

    public record LineBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
                          float red, float green, float blue, float alpha) {
    }
}

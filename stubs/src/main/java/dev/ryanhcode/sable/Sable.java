// Stand-in for Sable (physics library): its entry point: registers the `sable assemble area` command.
package dev.ryanhcode.sable;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class Sable {
    private Sable() {
    }

    /** Host: adds Sable's listeners to the game bus. */
    public static void init() {
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> registerCommands(event.getDispatcher()));
    }

    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("sable")
                .requires(src -> src.hasPermission(2))
                .then(Commands.literal("assemble")
                        .then(Commands.literal("area")
                                .then(Commands.argument("x1", IntegerArgumentType.integer())
                                .then(Commands.argument("y1", IntegerArgumentType.integer())
                                .then(Commands.argument("z1", IntegerArgumentType.integer())
                                .then(Commands.argument("x2", IntegerArgumentType.integer())
                                .then(Commands.argument("y2", IntegerArgumentType.integer())
                                .then(Commands.argument("z2", IntegerArgumentType.integer())
                                        .executes(Sable::assembleArea))))))))));
    }

    private static int assembleArea(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        BlockPos a = new BlockPos(IntegerArgumentType.getInteger(ctx, "x1"),
                IntegerArgumentType.getInteger(ctx, "y1"), IntegerArgumentType.getInteger(ctx, "z1"));
        BlockPos b = new BlockPos(IntegerArgumentType.getInteger(ctx, "x2"),
                IntegerArgumentType.getInteger(ctx, "y2"), IntegerArgumentType.getInteger(ctx, "z2"));
        ServerLevel level = src.getLevel();
        if (!hasBlocks(level, a, b)) {
            src.sendFailure(Component.literal("No blocks to assemble in that area"));
            return 0;
        }
        ServerSubLevel subLevel = SubLevelContainer.getContainer(level).assemble(a, b);
        src.sendSuccess(() -> Component.literal("Assembled sub-level " + subLevel.getUniqueId()), true);
        return 1;
    }

    private static boolean hasBlocks(ServerLevel level, BlockPos a, BlockPos b) {
        for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++) {
            for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++) {
                for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++) {
                    if (!level.getBlockState(new BlockPos(x, y, z)).isAir()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

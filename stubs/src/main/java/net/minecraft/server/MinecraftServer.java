// Stand-in for Minecraft 1.21.1: the integrated server: one overworld, players, commands, data packs, queued tasks and the tick.
package net.minecraft.server;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.fml.loading.FMLPaths;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class MinecraftServer implements CommandSource {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final StructureTemplateManager structureManager;
    private final List<TickTask> pendingTasks = new ArrayList<>();
    private int tickCount;
    /** Every message sent to the server console (command feedback of server sources), in order. */
    public final List<Component> messages = new ArrayList<>();

    public MinecraftServer() {
        this.overworld = new ServerLevel(this);
        this.structureManager = new StructureTemplateManager(getResourceManager());
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The console's command source: permission level 4, no entity. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld, 4, this, null);
    }

    /** Data from the classpath (data/) and from each folder under <game dir>/world/datapacks/ (read afresh). */
    public ResourceManager getResourceManager() {
        Path datapacks = FMLPaths.GAMEDIR.get().resolve("world").resolve("datapacks");
        List<Path> packs = new ArrayList<>();
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> folders = Files.list(datapacks)) {
                folders.filter(Files::isDirectory).sorted().forEach(packs::add);
            } catch (IOException e) {
                throw new RuntimeException("Could not list " + datapacks, e);
            }
        }
        return new MultiPackResourceManager(PackType.SERVER_DATA, packs);
    }

    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Queues a task; it runs in the first server tick whose count has reached the task's tick. */
    public void tell(TickTask task) {
        pendingTasks.add(task);
    }

    /** One server tick: due tasks, the overworld (block entities, entities), then Sable's physics step. */
    public void tickServer() {
        tickCount++;
        List<TickTask> due = new ArrayList<>();
        for (TickTask task : pendingTasks) {
            if (task.getTick() <= tickCount) {
                due.add(task);
            }
        }
        pendingTasks.removeAll(due);
        for (TickTask task : due) {
            task.run();
        }
        overworld.tick();
        SubLevelContainer.getContainer(overworld).tick();
    }

    @Override
    public void sendSystemMessage(Component message) {
        messages.add(message);
        System.out.println("[Server] " + message.getString());
    }
}

// Stand-in for the game's launcher (Minecraft client main + FML mod loading): boots the mod, integrated server and client, then ticks.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Main {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    /**
     * The game's holders of vanilla entries whose static initialisers register them (as the game's bootstrap):
     * the vanilla blocks (and with them the fluids) and items, so they are in their registries before the mod's.
     */
    private static final String[] VANILLA_BOOTSTRAP = {
        "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.item.Items",
    };

    static {
        // The event bus logs through log4j-api; without a log4j implementation use its simple logger quietly.
        if (System.getProperty("log4j2.loggerContextFactory") == null) {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        }
    }

    private static boolean booted;
    private static RuntimeException bootFailure;
    private static MinecraftServer server;
    private static ServerPlayer player;

    private Main() {
    }

    /** Boots, then runs 20 ticks a second while reading standard input; end of input logs out and exits. */
    public static void main(String[] args) throws InterruptedException {
        boot();
        System.out.println("Sable Cars is running. Type /commands as the player; end input (Ctrl-D) to quit.");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        String eof = new String("EOF");
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                System.err.println("Could not read standard input: " + e);
            }
            lines.add(eof);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        long nextTick = System.nanoTime();
        while (true) {
            long wait = nextTick - System.nanoTime();
            String line = wait > 0 ? lines.poll(wait, TimeUnit.NANOSECONDS) : lines.poll();
            if (line == null) {
                tick(1);
                nextTick += 50_000_000L;
                if (System.nanoTime() - nextTick > 1_000_000_000L) {
                    nextTick = System.nanoTime(); // more than a second behind: skip the missed ticks
                }
            } else if (line == eof) {
                break;
            } else {
                chat(line);
            }
        }
        logOut();
        ServerLifecycleHooks.handleServerStopped(server);
        System.exit(0);
    }

    /** Loads the mod and starts the integrated server and the client, once per JVM. */
    public static synchronized void boot() {
        if (bootFailure != null) {
            throw new IllegalStateException("Boot failed earlier", bootFailure);
        }
        if (booted) {
            return;
        }
        booted = true;
        try {
            doBoot();
        } catch (RuntimeException e) {
            bootFailure = e;
            throw e;
        } catch (Exception e) {
            bootFailure = new IllegalStateException("Boot failed", e);
            throw bootFailure;
        }
    }

    /** n times: one server tick, one client tick, one client frame. */
    public static void tick(int n) {
        boot();
        Minecraft mc = Minecraft.getInstance();
        for (int i = 0; i < n; i++) {
            // Server tick, client tick and frame run in lockstep on this one thread; in the game
            // the integrated server ticks on its own thread and frames are not tied to ticks.
            server.tickServer();
            mc.tick();
            mc.renderFrame();
        }
    }

    public static MinecraftServer server() {
        return server;
    }

    public static ServerPlayer player() {
        return player;
    }

    private static void doBoot() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Main.class.getClassLoader();
        }
        URL toml = loader.getResource(MODS_TOML);
        if (toml == null) {
            throw new IllegalStateException(MODS_TOML + " is not on the classpath");
        }
        String modId = readModId(toml);

        // Find the mod's entry classes and subscribers (loaded, not initialised).
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : classNames(toml)) {
            Class<?> cls;
            try {
                // Every class in the mod's folder is loaded to read its annotations; FML instead
                // finds @Mod and @EventBusSubscriber classes by scanning class files without
                // loading them.
                cls = Class.forName(name, false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            Mod mod = cls.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                modClasses.add(cls);
            }
            EventBusSubscriber sub = cls.getAnnotation(EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))
                    && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                subscribers.add(cls);
            }
        }
        if (modClasses.isEmpty()) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
        }
        // Common entry classes first, then the client-only ones.
        modClasses.sort(Comparator.comparing((Class<?> c) ->
                !Arrays.asList(c.getAnnotation(Mod.class).dist()).contains(Dist.DEDICATED_SERVER))
                .thenComparing(Class::getName));

        bootstrapVanilla(loader);

        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId);
        for (Class<?> cls : modClasses) {
            construct(cls, container, modBus);
        }
        for (Class<?> cls : subscribers) {
            registerSubscriber(cls, modBus);
        }
        dev.ryanhcode.sable.Sable.init();

        // Registration, then setup.
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.stream().toList()) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        // Posted on this thread with its enqueued work run at once; FML dispatches setup events to
        // mods in parallel on worker threads and runs enqueued work afterwards on the main thread.
        FMLCommonSetupEvent common = modBus.post(new FMLCommonSetupEvent());
        common.runEnqueuedWork();
        FMLClientSetupEvent client = modBus.post(new FMLClientSetupEvent());
        client.runEnqueuedWork();
        modBus.post(new RegisterPayloadHandlersEvent());

        Minecraft mc = Minecraft.getInstance();
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterColorHandlersEvent.Block(mc.getBlockColors()));
        modBus.post(new RegisterColorHandlersEvent.Item(mc.getItemColors()));
        RegisterClientReloadListenersEvent clientReload = modBus.post(new RegisterClientReloadListenersEvent());
        // No packs are passed, so client listeners reload from an empty pack list, unlike the
        // game, which reloads them from the vanilla and mod resource packs.
        ResourceManager clientResources = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of());
        for (PreparableReloadListener listener : clientReload.getListeners()) {
            PreparableReloadListener.reloadNow(listener, clientResources);
        }

        // The integrated server: data, commands, then the player joins.
        server = new MinecraftServer();
        // Only the about-to-start hook is called; in the game the server-starting and
        // server-started hooks follow once the world loads, and main later calls the stopped hook
        // without a stopping one.
        ServerLifecycleHooks.handleServerAboutToStart(server);
        AddReloadListenerEvent reload = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        ResourceManager serverResources = server.getResourceManager();
        for (PreparableReloadListener listener : reload.getListeners()) {
            PreparableReloadListener.reloadNow(listener, serverResources);
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));

        logIn();
    }

    /** The player joins the integrated server at 0.5, 64, 0.5: placed in the world, the client joins, logged in. */
    public static void logIn() {
        player = new ServerPlayer(server, server.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev"));
        // A fixed position; the game puts a new player at the world spawn.
        player.setPos(0.5, 64, 0.5);
        server.getPlayerList().placeNewPlayer(player);
        Minecraft.getInstance().joinWorld(server.overworld(), player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** A console line from the player: "/..." runs as their command, anything else is chat. */
    private static void chat(String line) {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        } else if (!line.isBlank()) {
            // Sent as a system message with the name prefix built here, unlike the game, whose
            // signed player chat is formatted by its chat type.
            Component message = Component.literal("<" + player.getGameProfile().getName() + "> " + line);
            for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) {
                p.sendSystemMessage(message);
            }
        }
    }

    /** The client leaves and the server logs the player out. */
    public static void logOut() {
        Minecraft.getInstance().disconnect();
        server.getPlayerList().remove(player);
    }

    private static String readModId(URL toml) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                Matcher m = MOD_ID.matcher(line);
                if (m.find()) {
                    return m.group(1);
                }
            }
        }
        throw new IllegalStateException("No modId in " + toml);
    }

    /** The names of the classes in the classpath folder that holds the mods.toml. */
    private static List<String> classNames(URL toml) throws Exception {
        List<String> names = new ArrayList<>();
        Path root = Paths.get(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(Files::isRegularFile)
                    .forEach(f -> addClassName(root.relativize(f).toString().replace('\\', '/'), names));
        }
        Collections.sort(names);
        return names;
    }

    private static void addClassName(String path, List<String> names) {
        if (path.endsWith(".class") && !path.endsWith("module-info.class") && !path.endsWith("package-info.class")) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }

    private static void bootstrapVanilla(ClassLoader loader) {
        for (String name : VANILLA_BOOTSTRAP) {
            try {
                Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing vanilla class " + name, e);
            }
        }
    }

    /** Constructs a mod entry class with its public constructor, injecting the mod bus and container. */
    private static void construct(Class<?> cls, ModContainer container, IEventBus modBus) throws Exception {
        Constructor<?>[] constructors = cls.getConstructors();
        if (constructors.length != 1) {
            throw new IllegalStateException(cls.getName() + " must have exactly one public constructor");
        }
        // Only IEventBus and ModContainer parameters are filled; NeoForge's loader also accepts a
        // Dist parameter in a mod constructor.
        Class<?>[] types = constructors[0].getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) {
                args[i] = modBus;
            } else if (types[i] == ModContainer.class) {
                args[i] = container;
            } else {
                throw new IllegalStateException(cls.getName() + ": cannot inject constructor parameter " + types[i]);
            }
        }
        try {
            constructors[0].newInstance(args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        }
    }

    /**
     * Registers a subscriber class's static @SubscribeEvent methods. As in FML, each goes to the mod bus when its
     * event is an IModBusEvent and to the game bus otherwise.
     */
    private static void registerSubscriber(Class<?> cls, IEventBus modBus) {
        for (Method method : cls.getDeclaredMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) || params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalStateException("@SubscribeEvent method " + method
                        + " must be static and take one event in an @EventBusSubscriber class");
            }
            IEventBus bus = IModBusEvent.class.isAssignableFrom(params[0]) ? modBus : NeoForge.EVENT_BUS;
            addStaticListener(bus, method, sub);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Event> void addStaticListener(IEventBus bus, Method method, SubscribeEvent sub) {
        Class<T> type = (Class<T>) method.getParameterTypes()[0];
        method.setAccessible(true);
        bus.addListener(sub.priority(), sub.receiveCanceled(), type, event -> {
            try {
                method.invoke(null, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            }
        });
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException r) {
            return r;
        }
        if (t instanceof Error e) {
            throw e;
        }
        return new IllegalStateException(t);
    }
}

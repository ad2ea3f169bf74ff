// The stand-in game: loads the mods like NeoForge's loader, joins a world and runs typed commands (README, host.md).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.solocraft.StandInCommands;
import net.minecraft.client.KeyMapping;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class StandInGame {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final String PLAYER_NAME = "Dev";

    private final Minecraft mc = Minecraft.getInstance();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /** "target.Class#method" -> the mixin handlers injected at its HEAD. */
    private final Map<String, List<Method>> headInjectors = new HashMap<>();
    private ServerPlayer serverPlayer;
    private double mouseX = 240;
    private double mouseY = 135;

    private record ModInfo(String id, URL root, List<String> dependencies, List<String> mixinConfigs) {}

    /** Reads commands from standard input, one a line; the optional argument is the config folder. */
    public static void main(String[] args) throws IOException {
        Trace.setListener(System.out::println);
        StandInGame game = boot(Path.of(args.length > 0 ? args[0] : "run/config"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                game.run(line);
            } catch (RuntimeException e) {
                Trace.emit("error " + e);
            }
        }
    }

    /** Loads every mod on the classpath (the one per JVM run), then joins a world. */
    public static StandInGame boot(Path configDir) {
        FMLPaths.CONFIGDIR.set(configDir);
        StandInGame game = new StandInGame();
        game.loadMods();
        game.join();
        return game;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Runs one command line, then delivers the packets it caused. */
    public void run(String line) {
        String text = line.strip();
        if (text.isEmpty() || text.startsWith("#")) return;
        String[] words = text.split("\\s+");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        String rest = text.substring(words[0].length()).strip();
        switch (words[0]) {
            case "tick" -> tick(args.length > 0 ? Integer.parseInt(args[0]) : 1);
            case "give" -> give(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]));
            case "press" -> key(args[0], true);
            case "release" -> key(args[0], false);
            case "look" -> look(Float.parseFloat(args[0]), Float.parseFloat(args[1]));
            case "aim" -> aim(rest);
            case "click" -> click(rest);
            case "scroll" -> scroll(Double.parseDouble(args[0]));
            case "frame" -> frame();
            case "command" -> command(rest.startsWith("/") ? rest.substring(1) : rest);
            case "logout" -> logout();
            case "join" -> join();
            case "hold" -> Wire.hold(args[0].equals("on"));
            default -> {
                if (!StandInCommands.run(words[0], args)) Trace.emit("error unknown command: " + words[0]);
            }
        }
        Wire.pump();
    }

    // ---- loading, as NeoForge's loader does it -------------------------------------------------

    private void loadMods() {
        Map<String, ModInfo> found = new LinkedHashMap<>();
        try {
            for (URL toml : Collections.list(getClass().getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                ModInfo info = readModsToml(toml);
                found.put(info.id(), info);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<String> order = new ArrayList<>();
        for (String id : found.keySet()) addInOrder(id, found, order);
        // Mixins are applied before any mod class is loaded, so a mod loaded earlier is still targeted.
        for (String id : order) found.get(id).mixinConfigs().forEach(this::readMixinConfig);
        for (String id : order) loadMod(found.get(id));
        // FMLCommonSetupEvent reaches each mod's bus in turn on this thread, in discovery order,
        // where NeoForge dispatches it to mods in parallel; no other lifecycle event, such as
        // FMLClientSetupEvent, is posted.
        for (ModInfo info : found.values()) buses.get(info.id()).post(new FMLCommonSetupEvent());
        for (ModInfo info : found.values()) buses.get(info.id()).post(new RegisterKeyMappingsEvent(mc.options));
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
    }

    private final Map<String, IEventBus> buses = new HashMap<>();

    /** Dependencies that are present load first. */
    private static void addInOrder(String id, Map<String, ModInfo> found, List<String> order) {
        if (order.contains(id) || !found.containsKey(id)) return;
        // Every listed dependency that is present loads first, whatever its ordering field says,
        // where NeoForge orders mods by that field and leaves NONE unconstrained.
        for (String dependency : found.get(id).dependencies()) addInOrder(dependency, found, order);
        order.add(id);
    }

    /** The few keys the loader needs: [[mods]] modId, [[dependencies.x]] modId and [[mixins]] config. */
    private static ModInfo readModsToml(URL toml) throws IOException {
        String id = null;
        String table = "";
        List<String> dependencies = new ArrayList<>();
        List<String> mixins = new ArrayList<>();
        try (InputStream in = toml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.strip();
                if (line.startsWith("[")) {
                    table = line;
                    continue;
                }
                String[] pair = line.split("=", 2);
                if (pair.length < 2) continue;
                String key = pair[0].strip();
                // Only one leading and one trailing quote are stripped, so modId = "x" # note
                // yields x" # note, where a TOML parser would give x.
                String value = pair[1].strip().replaceAll("^\"|\"$", "");
                if (table.equals("[[mods]]") && key.equals("modId")) id = value;
                else if (table.startsWith("[[dependencies") && key.equals("modId")) dependencies.add(value);
                else if (table.equals("[[mixins]]") && key.equals("config")) mixins.add(value);
            }
        }
        String spec = toml.toString();
        URL root = new URL(spec.substring(0, spec.length() - "META-INF/neoforge.mods.toml".length()));
        return new ModInfo(id, root, dependencies, mixins);
    }

    private void loadMod(ModInfo info) {
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        buses.put(info.id(), modBus);
        for (Class<?> type : annotatedClasses(info.root())) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(info.id())) construct(type, modBus, new ModContainer(info.id()));
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(info.id())
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                subscribe(type, subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS);
            }
        }
        Trace.emit("loaded mod " + info.id());
    }

    private static void construct(Class<?> type, IEventBus modBus, ModContainer container) {
        try {
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                Object[] args = new Object[params.length];
                // Any parameter that is not an IEventBus gets the ModContainer, so a Dist
                // parameter, which NeoForge also fills, makes newInstance throw
                // IllegalArgumentException.
                for (int i = 0; i < params.length; i++) args[i] = params[i] == IEventBus.class ? modBus : container;
                constructor.newInstance(args);
                return;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct " + type, e);
        }
    }

    /** Each static @SubscribeEvent method goes on the bus the subscriber chose; a bus refuses events that are not its own. */
    @SuppressWarnings("unchecked")
    private void subscribe(Class<?> type, IEventBus bus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || !Modifier.isStatic(method.getModifiers())) continue;
            Class<Event> event = (Class<Event>) method.getParameterTypes()[0];
            List<Method> injectors = headInjectors.getOrDefault(type.getName() + "#" + method.getName(), List.of());
            // Mixin handlers run only when the bus calls this listener, not on direct calls to the
            // method, whereas Mixin rewrites the target's bytecode so that every call runs them.
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), event, e -> {
                for (Method injector : injectors) {
                    // The callback is cancellable whatever the @Inject's cancellable flag says,
                    // where Mixin throws on cancelling a callback that is not; a cancel here skips
                    // the later handlers and the subscriber.
                    CallbackInfo callback = new CallbackInfo(method.getName(), true);
                    invoke(injector, e, callback);
                    if (callback.isCancelled()) return;
                }
                invoke(method, e);
            });
        }
    }

    private static void invoke(Method method, Object... args) {
        try {
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) throw runtime;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The classes of one mod file that carry @Mod or @EventBusSubscriber (found in the class bytes, as the loader's scan does). */
    private List<Class<?>> annotatedClasses(URL root) {
        List<Class<?>> classes = new ArrayList<>();
        Consumer<String> check = name -> {
            byte[] bytes = readResource(name);
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            if (text.contains(MOD) || text.contains(SUBSCRIBER)) classes.add(loadClass(name));
        };
        try {
            if (root.getProtocol().equals("jar")) {
                try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                    jar.stream().map(entry -> entry.getName()).filter(n -> n.endsWith(".class")).forEach(check);
                }
            } else {
                Path dir = Path.of(root.toURI());
                try (Stream<Path> files = Files.walk(dir)) {
                    files.map(p -> dir.relativize(p).toString().replace('\\', '/')).filter(n -> n.endsWith(".class")).forEach(check);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    private byte[] readResource(String name) {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Class<?> loadClass(String resourceName) {
        try {
            return Class.forName(resourceName.replace('/', '.').replaceAll("\\.class$", ""), false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Applies a mixin config's HEAD injections: each @Inject handler runs before its target method. */
    private void readMixinConfig(String config) {
        JsonObject json = JsonParser.parseString(new String(readResource(config), StandardCharsets.UTF_8)).getAsJsonObject();
        String pkg = json.get("package").getAsString();
        for (String side : new String[] {"mixins", "client"}) {
            if (!json.has(side)) continue;
            for (JsonElement name : json.getAsJsonArray(side)) {
                String mixin = pkg + "." + name.getAsString();
                List<String> targets = mixinTargets(mixin);
                for (Method handler : loadClass(mixin.replace('.', '/')).getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    // Other injection points, every @At after the first, and other Mixin
                    // annotations such as @Redirect or @Overwrite are ignored, where Mixin applies
                    // them all.
                    if (inject == null || !inject.at()[0].value().equals("HEAD")) continue;
                    for (String target : targets) {
                        for (String method : inject.method()) {
                            // The key holds the bare name, so a method selector that includes a
                            // descriptor, which Mixin accepts, never matches a subscriber.
                            headInjectors.computeIfAbsent(target + "#" + method, k -> new ArrayList<>()).add(handler);
                        }
                    }
                }
            }
        }
    }

    /** @Mixin is kept in the class file only, so its targets are read with ASM as the mixin loader does. */
    private List<String> mixinTargets(String mixin) {
        List<String> targets = new ArrayList<>();
        new ClassReader(readResource(mixin.replace('.', '/') + ".class")).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (!descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return null;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String ignored, Object value) {
                                targets.add(value instanceof org.objectweb.asm.Type type ? type.getClassName() : (String) value);
                            }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        return targets;
    }

    // ---- the world and the commands -------------------------------------------------------------

    /** One LocalPlayer on the client and its ServerPlayer on the integrated server. */
    private void join() {
        // The server is made on the first join only and outlives logout, so a later join reuses
        // it, whereas the game stops the integrated server on leaving a world.
        if (mc.getSingleplayerServer() == null) mc.setSingleplayerServer(new MinecraftServer());
        MinecraftServer server = mc.getSingleplayerServer();
        UUID id = UUID.nameUUIDFromBytes(PLAYER_NAME.getBytes(StandardCharsets.UTF_8));
        serverPlayer = new ServerPlayer(server, server.overworld(), id, PLAYER_NAME);
        mc.level = new ClientLevel(Level.OVERWORLD);
        mc.player = new LocalPlayer(mc.level, id, PLAYER_NAME);
        serverPlayer.setPos(0.5, 64, 0.5);
        mc.player.setPos(0.5, 64, 0.5);
        // Join posts no ClientPlayerNetworkEvent.LoggingIn, although logout posts LoggingOut;
        // NeoForge posts both.
        Trace.emit("joined as " + PLAYER_NAME);
    }

    private void logout() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        mc.setScreen(null);
        mc.player = null;
        mc.level = null;
        Trace.emit("logged out");
    }

    /** A game tick is 50 ms: the server ticks the player, then the client ticks. */
    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            Level level = serverPlayer.level();
            level.setGameTime(level.getGameTime() + 1);
            serverPlayer.tick();
            // Only the Post phases of PlayerTickEvent and ClientTickEvent are posted, where
            // NeoForge also posts Pre; the pump between the halves delivers server packets before
            // the client ticks.
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(serverPlayer));
            Wire.pump();
            if (mc.player != null) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(mc.player));
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            Wire.pump();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void give(int slot, String item, int count) {
        serverPlayer.getInventory().setItem(slot, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item)), count));
        serverPlayer.inventoryMenu.broadcastChanges();
    }

    /** Letters are GLFW key codes; shift, ctrl and esc by name; rmb is the right mouse button. */
    private void key(String name, boolean down) {
        if (name.equals("rmb")) {
            mouseButton(down);
            return;
        }
        int code = switch (name) {
            case "shift" -> 340;
            case "ctrl" -> 341;
            case "esc" -> 256;
            default -> Character.toUpperCase(name.charAt(0));
        };
        // A screen gets keyPressed with scancode and modifiers 0 and never keyReleased, and no
        // InputEvent.Key is posted, where NeoForge posts one for each key action.
        if (down && mc.screen != null) mc.screen.keyPressed(code, 0, 0);
        KeyMapping.set(code, down);
    }

    private void look(float yaw, float pitch) {
        LocalPlayer player = mc.player;
        player.setYRot(yaw);
        player.setXRot(pitch);
        player.yRotO = yaw;
        player.xRotO = pitch;
        player.yBodyRot = yaw;
    }

    /** Turns the view onto the middle of the world text, drawn in the last frame, that is or contains the given text. */
    private void aim(String wanted) {
        Trace.Text target = findText(wanted, true);
        double length = Math.sqrt(target.x() * target.x() + target.y() * target.y() + target.z() * target.z());
        float yaw = (float) Math.toDegrees(Math.atan2(-target.x(), target.z()));
        float pitch = (float) Math.toDegrees(-Math.asin(target.y() / length));
        look(yaw, pitch);
    }

    private Trace.Text findText(String wanted, boolean world) {
        List<Trace.Text> texts = Trace.frameTexts().stream().filter(t -> t.world() == world).toList();
        return texts.stream().filter(t -> t.text().equals(wanted)).findFirst()
                .or(() -> texts.stream().filter(t -> t.text().contains(wanted)).findFirst())
                .orElseThrow(() -> new IllegalStateException("no text \"" + wanted + "\" in the last frame"));
    }

    /** In the world: a right click (press and release). On a screen: a left click on the given text, as the screen shows it now. */
    private void click(String text) {
        if (mc.screen != null) {
            Trace.beginFrame();
            mc.screen.render(new GuiGraphics(), (int) mouseX, (int) mouseY, 1.0F);
            Trace.Text target = findText(text, false);
            mouseX = target.x();
            mouseY = target.y();
            mc.screen.mouseClicked(mouseX, mouseY, 0);
            if (mc.screen != null) mc.screen.mouseReleased(mouseX, mouseY, 0);
            return;
        }
        mouseButton(true);
        mouseButton(false);
    }

    private void mouseButton(boolean press) {
        // Button 1 is GLFW's right button, actions 1 and 0 press and release; only the Pre event
        // is posted, and an uncancelled click reaches no key mapping, unlike the game.
        boolean taken = NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(1, press ? 1 : 0, 0)).isCanceled();
        Trace.emit("mouse " + (press ? "press " : "release ") + (taken ? "taken" : "passed on"));
    }

    private void scroll(double delta) {
        if (mc.screen != null) {
            mc.screen.mouseScrolled(mouseX, mouseY, 0, delta);
            return;
        }
        boolean taken = NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, delta, mouseX, mouseY, false, false, false)).isCanceled();
        Trace.emit("scroll " + (taken ? "taken" : "passed on"));
    }

    /** The level stages, the GUI layer and the open screen; then every text drawn. */
    private void frame() {
        Trace.beginFrame();
        // Only these two stages and RenderGuiEvent.Pre are posted, where NeoForge posts every
        // level stage and RenderGuiEvent.Post as well.
        for (RenderLevelStageEvent.Stage stage : List.of(RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_LEVEL)) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), mc.gameRenderer.getMainCamera(), mc.getTimer()));
        }
        GuiGraphics graphics = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics, mc.getTimer()));
        if (mc.screen != null) mc.screen.render(graphics, (int) mouseX, (int) mouseY, 1.0F);
        for (Trace.Text text : Trace.frameTexts()) Trace.emit((text.world() ? "world " : "screen ") + text.text());
    }

    private void command(String line) {
        try {
            commands.execute(line, new CommandSourceStack());
        } catch (IllegalArgumentException e) {
            Trace.emit("error " + e.getMessage());
        }
    }
}

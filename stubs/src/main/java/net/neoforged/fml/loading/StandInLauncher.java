/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mods that {@code META-INF/neoforge.mods.toml} declares as the client does: one {@link ModContainer}
 * and bus per mod, each {@code @Mod} class constructed, each {@code @EventBusSubscriber} class registered, the
 * registries filled ({@link RegisterEvent}), the loading events posted; then it runs client ticks. Loads once per JVM.
 */
public final class StandInLauncher {
    /**
     * The side is fixed to the client here, while NeoForge's loader takes it from the environment
     * it was launched in, so classes marked only for the dedicated server are never constructed or
     * registered.
     */
    private static final Dist DIST = Dist.CLIENT;
    /** The setting that points at the config folder (a system property); run/config when unset. */
    private static final String CONFIG_DIR = "standin.configDir";
    private static StandInLauncher loaded;

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<String, Object> instances = new LinkedHashMap<>();
    private final List<Class<?>> subscribers = new ArrayList<>();

    public static void main(String[] args) {
        int ticks = args.length == 2 && args[0].equals("--ticks") ? Integer.parseInt(args[1]) : 20;
        StandInLauncher launcher = launch();
        launcher.mods.keySet().forEach(id -> System.out.println("mod " + id + ": "
            + (launcher.instances.containsKey(id) ? "constructed " + launcher.instances.get(id).getClass().getName() : "no @Mod class")));
        launcher.subscribers.forEach(c -> System.out.println("subscriber " + c.getName()));
        for (ModConfig.Type type : ModConfig.Type.values()) {
            ModConfigs.getConfigSet(type).stream().filter(c -> c.getFullPath() != null)
                .forEach(c -> System.out.println("config " + c.getFileName() + " loaded from " + c.getFullPath()));
        }
        launcher.tick(ticks);
        System.out.println("ran " + ticks + " client ticks");
    }

    public static synchronized StandInLauncher launch() {
        if (loaded == null) {
            loaded = new StandInLauncher();
            RenderSystem.initRenderThread();
            loaded.load();
            Minecraft.getInstance().reloadResourcePacks();
        }
        return loaded;
    }

    public Map<String, ModContainer> mods() {
        return mods;
    }

    public ModContainer container(String modId) {
        return mods.get(modId);
    }

    public Object instance(String modId) {
        return instances.get(modId);
    }

    public List<Class<?>> subscribers() {
        return subscribers;
    }

    /** The folder the configs are kept in. */
    public static Path configDir() {
        return Path.of(System.getProperty(CONFIG_DIR, "run/config"));
    }

    /** Runs client ticks, each posted on the game bus as its Pre and Post events. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            // Pre and Post follow each other with no game tick between them, unlike the client,
            // which runs its tick in between.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    private void load() {
        try {
            List<Path> roots = readModsToml();
            List<Class<?>> classes = scanClasses(roots);
            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub != null && mods.containsKey(sub.modid()) && Arrays.asList(sub.value()).contains(DIST)) {
                    registerSubscriber(c, mods.get(sub.modid()));
                }
            }
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mods.containsKey(mod.value()) && Arrays.asList(mod.dist()).contains(DIST)) {
                    instances.put(mod.value(), construct(c, mods.get(mod.value())));
                }
            }
            for (ModConfig.Type type : ModConfig.Type.values()) {
                for (ModConfig config : ModConfigs.getConfigSet(type)) {
                    // Every config type is loaded at once from the one folder, SERVER ones
                    // included, which NeoForge loads per world when a server starts.
                    if (mods.containsKey(config.getModId())) config.load(configDir());
                }
            }
            for (ModContainer container : mods.values()) {
                // One RegisterEvent per mod, with no registry behind it; NeoForge posts one for
                // each registry.
                container.getEventBus().post(new RegisterEvent());
            }
            for (ModContainer container : mods.values()) {
                container.getEventBus().post(new FMLClientSetupEvent());
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading failed", e);
        }
    }

    /** Reads each declaring file; gives the class folders that hold one. */
    private List<Path> readModsToml() throws IOException, URISyntaxException {
        List<Path> roots = new ArrayList<>();
        var urls = StandInLauncher.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            // Only declaring files in plain folders give a root to scan; classes inside jars are
            // never scanned, though their mod ids still get a container.
            if (url.getProtocol().equals("file")) roots.add(Path.of(url.toURI()).getParent().getParent());
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<UnmodifiableConfig> declared = new TomlParser().parse(reader).get("mods");
                for (UnmodifiableConfig mod : declared) {
                    String id = mod.get("modId");
                    mods.put(id, new ModContainer(id));
                }
            }
        }
        return roots;
    }

    /** The mods' classes: every class in a folder that declares mods, except the host's. */
    private static List<Class<?>> scanClasses(List<Path> roots) throws IOException {
        List<Class<?>> classes = new ArrayList<>();
        for (Path root : roots) try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                name = name.substring(0, name.length() - ".class".length());
                if (name.startsWith("net.minecraft.") || name.startsWith("net.neoforged.") || name.startsWith("com.mojang.")) continue;
                try {
                    classes.add(Class.forName(name, false, StandInLauncher.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    System.out.println("skipped " + name + ": " + e);
                }
            }
        }
        return classes;
    }

    private void registerSubscriber(Class<?> c, ModContainer container) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            m.setAccessible(true);
            @SuppressWarnings("unchecked")
            Class<Event> type = (Class<Event>) m.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? container.getEventBus() : NeoForge.EVENT_BUS;
            bus.addListener(s.priority(), s.receiveCanceled(), type, e -> invoke(m, e));
        }
        subscribers.add(c);
    }

    private static void invoke(Method m, Event e) {
        try {
            m.invoke(null, e);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        } catch (java.lang.reflect.InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException re) throw re;
            throw new IllegalStateException(ex.getCause());
        }
    }

    /** Hands the constructor the mod's bus, its container and the dist, in whatever order it asks for them. */
    private static Object construct(Class<?> c, ModContainer container) throws ReflectiveOperationException {
        // Takes the first declared constructor, whatever its access or how many there are, where
        // NeoForge requires exactly one public constructor.
        Constructor<?> ctor = c.getDeclaredConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        Class<?>[] types = ctor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            if (types[i] == IEventBus.class) args[i] = container.getEventBus();
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = DIST;
            else throw new IllegalArgumentException(c.getName() + " asks for " + types[i].getName());
        }
        ctor.setAccessible(true);
        return ctor.newInstance(args);
    }
}

// Stand-in for Forge's mod loading: finds mods by META-INF/mods.toml, constructs them with their mod bus,
// registers their event subscribers and runs the loading stages; starting a world loads its SERVER configs.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLConfig;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    private record Subscriber(String className, String modid, boolean modBus, List<String> dists) {}

    private final Path gameDir;
    /**
     * Fixed to CLIENT, so only subscribers listing CLIENT are registered; Forge uses the
     * distribution actually running.
     */
    private final Dist dist = Dist.CLIENT;
    /** Each loaded mod's bus, by mod id, dependencies first. */
    public final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    private ModLoader(Path gameDir) { this.gameDir = gameDir; }

    /** Loads every mod on the classpath with {@code gameDir} as the game directory. */
    public static ModLoader load(Path gameDir) {
        ModLoader loader = new ModLoader(gameDir);
        FMLPaths.setGameDir(gameDir);
        try {
            loader.construct();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only the item registry gets a RegisterEvent here; Forge posts one for each registry.
        loader.postToMods(new RegisterEvent(ForgeRegistries.ITEMS));
        // Only CLIENT configs load at startup; Forge also loads COMMON configs from the same
        // folder.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, gameDir.resolve("config"));
        List<String> namespaces = new ArrayList<>(loader.modBuses.keySet());
        namespaces.add(0, "minecraft");
        Language.load("en_us", namespaces);
        // No common setup event is posted first, as Forge does before client setup.
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        loader.postToMods(setup);
        setup.runEnqueuedWork();
        for (CreativeModeTab tab : CreativeModeTab.TABS) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            tab.generate().forEach(stack -> event.getEntries().put(stack, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS));
            loader.postToMods(event);
            tab.setDisplayItems(event.getEntries().keys());
        }
        // Posted once at load; Forge posts RegisterCommandsEvent when a server builds its command
        // tree.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(loader.commands));
        return loader;
    }

    private void postToMods(Event event) { modBuses.values().forEach(bus -> bus.post(event)); }

    /** Starts a world: its SERVER configs come from {@code saves/<name>/serverconfig}, seeded from defaultconfigs. */
    public ServerLevel startWorld(String name) {
        ConfigTracker.INSTANCE.loadServerConfigs(gameDir.resolve("saves").resolve(name).resolve("serverconfig"),
                gameDir.resolve(FMLConfig.defaultConfigPath()));
        Minecraft.m_91087_().f_91073_ = new ClientLevel();
        return new ServerLevel();
    }

    private void construct() throws IOException {
        Map<String, Config> mods = new LinkedHashMap<>();
        Map<String, String> modClasses = new LinkedHashMap<>();
        List<Subscriber> subscribers = new ArrayList<>();
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Config toml;
            try (InputStream in = url.openStream()) {
                toml = new TomlParser().parse(in);
            }
            List<Config> declared = toml.get("mods");
            // Only the first [[mods]] entry of each mods.toml is loaded; Forge loads every
            // declared mod.
            if (mods.putIfAbsent(declared.get(0).get("modId"), toml) != null) continue;
            for (byte[] bytes : classesBeside(url)) scan(bytes, modClasses, subscribers);
        }
        for (String modid : dependencyOrder(mods)) {
            IEventBus bus = new EventBus();
            modBuses.put(modid, bus);
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
            ModLoadingContext.get().setActiveModId(modid);
            try {
                Class.forName(modClasses.get(modid)).getDeclaredConstructor().newInstance();
                for (Subscriber s : subscribers) {
                    if (s.modid.equals(modid) && s.dists.contains(dist.name())) {
                        (s.modBus ? bus : MinecraftForge.EVENT_BUS).register(Class.forName(s.className));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to load mod " + modid, e);
            } finally {
                ModLoadingContext.get().setActiveModId(null);
            }
        }
    }

    /** Mod ids with each mod after the found mods it depends on. */
    private static List<String> dependencyOrder(Map<String, Config> mods) {
        List<String> order = new ArrayList<>();
        while (order.size() < mods.size()) {
            for (Map.Entry<String, Config> mod : mods.entrySet()) {
                // Every found dependency is constructed first whatever its ordering field; Forge
                // honours BEFORE, AFTER and NONE.
                List<Config> deps = mod.getValue().getOrElse(List.of("dependencies", mod.getKey()), List.of());
                if (!order.contains(mod.getKey()) && deps.stream().map(dep -> dep.<String>get("modId"))
                        .allMatch(id -> !mods.containsKey(id) || order.contains(id))) {
                    order.add(mod.getKey());
                }
            }
        }
        return order;
    }

    /** The class files of the folder or jar that holds {@code modsToml}. */
    private static List<byte[]> classesBeside(URL modsToml) throws IOException {
        List<byte[]> classes = new ArrayList<>();
        if (modsToml.getProtocol().equals("jar")) {
            try (JarFile jar = new JarFile(((JarURLConnection) modsToml.openConnection()).getJarFileURL().getFile())) {
                for (var entry : Collections.list(jar.entries())) {
                    if (entry.getName().endsWith(".class")) classes.add(jar.getInputStream(entry).readAllBytes());
                }
            }
            return classes;
        }
        Path root;
        try {
            root = Path.of(modsToml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) classes.add(Files.readAllBytes(p));
        }
        return classes;
    }

    /** Reads a class's @Mod and @Mod.EventBusSubscriber without loading it. */
    private static void scan(byte[] bytes, Map<String, String> modClasses, List<Subscriber> subscribers) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        if (node.visibleAnnotations == null) return;
        String name = Type.getObjectType(node.name).getClassName();
        for (AnnotationNode a : node.visibleAnnotations) {
            Map<String, Object> values = new LinkedHashMap<>();
            for (int i = 0; a.values != null && i < a.values.size(); i += 2) values.put((String) a.values.get(i), a.values.get(i + 1));
            if (a.desc.equals(MOD)) modClasses.put((String) values.get("value"), name);
            if (a.desc.equals(SUBSCRIBER)) {
                String[] bus = (String[]) values.get("bus");
                List<String> dists = new ArrayList<>();
                if (values.containsKey("value")) {
                    for (Object d : (List<?>) values.get("value")) dists.add(((String[]) d)[1]);
                } else {
                    dists.addAll(List.of("CLIENT", "DEDICATED_SERVER"));
                }
                // A subscriber without modid matches no mod here; Forge assigns it to the mod
                // declared in the same file.
                subscribers.add(new Subscriber(name, (String) values.getOrDefault("modid", ""), bus != null && bus[1].equals("MOD"), dists));
            }
        }
    }
}

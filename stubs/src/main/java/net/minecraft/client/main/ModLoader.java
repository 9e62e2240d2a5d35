// Stand-in for the game's mod loader: finds and constructs the mod as NeoForge does (see Main).
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Reads META-INF/neoforge.mods.toml from the classpath, scans the classes stored beside it, constructs
 * the @Mod class of each mod id with (mod bus, ModContainer), then registers every @EventBusSubscriber
 * class on the bus its annotation names. The host is a client: subscribers for the CLIENT dist are
 * registered (the default covers both dists).
 */
public class ModLoader {
    public static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern KEY_VALUE = Pattern.compile("^\\s*(\\w+)\\s*=\\s*\"([^\"]*)\"");

    /** One loaded mod. */
    public record LoadedMod(String modId, Object instance, ModContainer container, List<String> mixinConfigs) {
    }

    private final IEventBus modBus;
    private final List<LoadedMod> mods = new ArrayList<>();

    public ModLoader(IEventBus modBus) {
        this.modBus = modBus;
    }

    public List<LoadedMod> mods() {
        return mods;
    }

    /** Loads every mod named by a mods.toml on the classpath; fails when there is none. */
    public void loadAll() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ModLoader.class.getClassLoader();
        Enumeration<URL> tomls;
        try {
            tomls = loader.getResources(MODS_TOML);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<URL> found = Collections.list(tomls);
        if (found.isEmpty()) {
            throw new IllegalStateException("No " + MODS_TOML + " on the classpath: no mod to load");
        }
        for (URL toml : found) {
            String text = read(toml);
            List<String> modIds = values(text, "[[mods]]", "modId");
            if (modIds.isEmpty()) {
                throw new IllegalStateException(toml + " names no modId");
            }
            List<String> mixinPackages = new ArrayList<>();
            for (String config : values(text, "[[mixins]]", "config")) {
                URL json = loader.getResource(config);
                if (json != null) {
                    JsonElement pkg = JsonParser.parseString(read(json)).getAsJsonObject().get("package");
                    if (pkg != null) mixinPackages.add(pkg.getAsString() + ".");
                }
            }
            List<String> classNames = scanClasses(toml);
            List<Class<?>> classes = new ArrayList<>();
            for (String name : classNames) {
                // Mixin classes are never loaded as plain classes (the Mixin library applies them).
                if (mixinPackages.stream().anyMatch(name::startsWith) || name.endsWith("module-info") || name.endsWith("package-info")) continue;
                try {
                    classes.add(Class.forName(name, false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    Main.print("[loader] cannot load " + name + ": " + e);
                }
            }
            for (String modId : modIds) {
                load(modId, classes, values(text, "[[mixins]]", "config"));
            }
        }
    }

    /** The mixin configs named by the mods.toml files of the classpath ([[mixins]] config = "..."). */
    public static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        try {
            for (URL toml : Collections.list(ClassLoader.getSystemClassLoader().getResources(MODS_TOML))) {
                configs.addAll(values(read(toml), "[[mixins]]", "config"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return configs;
    }

    private void load(String modId, List<Class<?>> classes, List<String> mixinConfigs) {
        Class<?> modClass = null;
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            // When several scanned classes carry @Mod with this id, the last one in sorted name
            // order wins and only it is constructed. NeoForge instead constructs every @Mod class
            // of the id whose dist includes the running side.
            if (mod != null && mod.value().equals(modId)) modClass = c;
        }
        if (modClass == null) {
            throw new IllegalStateException("No class annotated @Mod(\"" + modId + "\") was found for mod " + modId);
        }
        ModContainer container = new ModContainer(modId);
        Object instance = construct(modClass, container);
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null) continue;
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            if (!Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
            IEventBus bus = sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS;
            bus.register(c);
        }
        mods.add(new LoadedMod(modId, instance, container, mixinConfigs));
    }

    /** Calls the constructor that takes some of (IEventBus, ModContainer, Dist), in any order. */
    private Object construct(Class<?> modClass, ModContainer container) {
        Map<Class<?>, Object> args = Map.of(IEventBus.class, modBus, ModContainer.class, container, Dist.class, Dist.CLIENT);
        Constructor<?> best = null;
        // This looks at every declared constructor, private ones too. It keeps the one with the
        // most parameters, all of them drawn from IEventBus, ModContainer and Dist. NeoForge
        // instead takes the single public constructor, fails unless there is exactly one, and also
        // accepts an FMLModContainer parameter.
        for (Constructor<?> ctor : modClass.getDeclaredConstructors()) {
            if (!args.keySet().containsAll(Arrays.asList(ctor.getParameterTypes()))) continue;
            if (best == null || ctor.getParameterCount() > best.getParameterCount()) best = ctor;
        }
        if (best == null) {
            throw new IllegalStateException(modClass + " has no constructor taking (IEventBus, ModContainer, Dist)");
        }
        Object[] values = Arrays.stream(best.getParameterTypes()).map(args::get).toArray();
        try {
            best.setAccessible(true);
            return best.newInstance(values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error er) throw er;
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The string values of the key in every table of the given header (a small reading of TOML). */
    private static List<String> values(String toml, String header, String key) {
        List<String> list = new ArrayList<>();
        String table = "";
        // This is a line-by-line reading rather than a TOML parser, unlike NeoForge's full parser.
        // Any line starting with "[" sets the current table. A value counts only if it is a
        // double-quoted string on the same line as its key. Single-quoted, multi-line and array
        // values and inline tables are missed, so a key written that way yields nothing.
        for (String line : toml.split("\\R")) {
            String t = line.strip();
            if (t.startsWith("[")) {
                table = t;
                continue;
            }
            Matcher m = KEY_VALUE.matcher(line);
            if (table.equals(header) && m.find() && m.group(1).equals(key)) {
                list.add(m.group(2));
            }
        }
        return list;
    }

    private static String read(URL url) {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The names of the classes stored in the same classpath root (folder or jar) as the mods.toml. */
    private static List<String> scanClasses(URL toml) {
        try {
            String s = toml.toString();
            String rootUri = s.substring(0, s.length() - MODS_TOML.length());
            if (rootUri.startsWith("jar:")) {
                try (FileSystem fs = FileSystems.newFileSystem(URI.create(rootUri.substring(0, rootUri.length() - 2)), Map.of())) {
                    return listClasses(fs.getPath("/"));
                }
            }
            return listClasses(Paths.get(new URI(rootUri)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> listClasses(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(p -> p.toString().endsWith(".class"))
                    .map(p -> {
                        String rel = root.relativize(p).toString().replace('\\', '/');
                        return rel.substring(0, rel.length() - ".class".length()).replace('/', '.');
                    })
                    .sorted()
                    .toList();
        }
    }
}

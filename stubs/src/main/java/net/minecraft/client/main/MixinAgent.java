// Stand-in for the game's mixin loading: applies the mods' mixin configs through the Mixin library (see Main).
package net.minecraft.client.main;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * A Java agent (the stand-in jar's Premain-Class; start the JVM with -javaagent:&lt;stand-in jar&gt;):
 * before any game class loads, it boots the Mixin library on the client side with the mixin configs
 * named in the mods.toml files, then passes every class the classpath loads through the mixin
 * transformer, as the game's loader does. Without the agent the game runs without the mixins.
 */
public final class MixinAgent {
    private static List<String> configs = List.of();

    private MixinAgent() {
    }

    /** The mixin configs applied (empty when the JVM was started without the agent). */
    public static List<String> appliedConfigs() {
        return configs;
    }

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        List<String> found = ModLoader.mixinConfigs();
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : found) {
            Mixins.addConfiguration(config);
        }
        // The library moves to its DEFAULT phase when the game starts; there is no public call for it.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || className.startsWith("java/") || className.startsWith("jdk/")
                        || className.startsWith("sun/") || className.startsWith("org/spongepowered/")
                        || className.startsWith("org/objectweb/") || className.startsWith("net/minecraft/client/main/Mixin")) {
                    return null;
                }
                String name = className.replace('/', '.');
                try {
                    // A failure is printed and the class loads without its mixins; in the game's
                    // loader, a required mixin that fails to apply stops the start.
                    byte[] out = transformer.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    System.err.println("[mixin] could not apply the mixins to " + name + ": " + t);
                    t.printStackTrace();
                    return null;
                }
            }
        });
        configs = List.copyOf(found);
    }
}

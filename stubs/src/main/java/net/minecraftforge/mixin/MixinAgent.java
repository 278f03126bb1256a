// Stand-in for ModLauncher's Mixin launch plugin: applies the mod's mixins under -javaagent.
package net.minecraftforge.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Java agent that boots Mixin with {@code abyss.mixins.json} and passes every class defined by a
 * non-bootstrap class loader through the Mixin transformer, printing any failure to stderr.
 */
public final class MixinAgent implements ClassFileTransformer {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
        "net/minecraftforge/mixin/"
    };

    private MixinAgent() { }

    /** Agent entry point, run before {@code main}. */
    public static void premain(String args, Instrumentation inst) throws ReflectiveOperationException {
        MixinBootstrap.init();
        Mixins.addConfiguration("abyss.mixins.json");
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new MixinAgent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
            byte[] bytes) {
        if (loader == null || name == null || redefined != null) {
            return null;
        }
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return null;
            }
        }
        try {
            String dotted = name.replace('/', '.');
            byte[] result = AgentMixinService.transformer.transformClassBytes(dotted, dotted, bytes);
            return result == bytes ? null : result;
        } catch (Throwable t) {
            System.err.println("[MixinAgent] Mixin failed while transforming " + name + ":");
            t.printStackTrace();
            return null;
        }
    }
}

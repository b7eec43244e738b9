// Stand-in for Forge's mixin bootstrap: a Java agent that applies the mixin config named in its argument.
package stubhost;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final Set<String> GENERATED = ConcurrentHashMap.newKeySet();
    private static IMixinTransformer transformer;
    private static Method defineClass;

    private MixinAgent() {
    }

    public static void premain(String config, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", AgentMixinService.class.getName());
        MixinBootstrap.init();
        Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        // Both phases are entered at once by reflection, where Forge's launch moves through them
        // as loading goes on.
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = AgentMixinService.transformerFactory.createTransformer();
        // Mixin's generated classes (a mixin's inner classes) are defined through ClassLoader.defineClass.
        instrumentation.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null || name.startsWith("org/spongepowered/")
                        || name.startsWith("org/objectweb/") || name.startsWith("java") || name.startsWith("jdk/") || GENERATED.contains(name)) {
                    return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    byte[] transformed = transformer.transformClassBytes(dotted, dotted, bytes);
                    defineGenerated(loader, transformed);
                    return transformed;
                } catch (Throwable error) {
                    // The JVM would swallow this and load the class unmixed, so the run stops here.
                    error.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    /** Defines the classes that the transformed class names, that Mixin generates and no class file holds. */
    private static void defineGenerated(ClassLoader loader, byte[] bytes) throws Exception {
        ClassReader reader = new ClassReader(bytes);
        char[] buffer = new char[reader.getMaxStringLength()];
        for (int item = 1; item < reader.getItemCount(); item++) {
            int offset = reader.getItem(item);
            if (offset == 0 || reader.readByte(offset - 1) != 7) {
                continue;
            }
            String name = reader.readUTF8(offset, buffer);
            if (!name.startsWith("[") && loader.getResource(name + ".class") == null && GENERATED.add(name)) {
                byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name.replace('/', '.'));
                if (generated != null) {
                    defineClass.invoke(loader, name.replace('/', '.'), generated, 0, generated.length);
                }
            }
        }
    }
}

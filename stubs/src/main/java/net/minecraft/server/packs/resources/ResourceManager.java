// Stand-in for Minecraft's ResourceManager: reads one folder laid out as a resource pack (<dir>/assets/<ns>/<path>).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final Path assets;

    public ResourceManager(Path packRoot) {
        this.assets = packRoot.resolve("assets");
    }

    /** listResources: every file under assets/<ns>/<folder> whose location passes the filter. */
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        // Ordered by the "namespace:path" text, whereas Minecraft's ResourceLocation ordering
        // compares the path before the namespace.
        var found = new TreeMap<ResourceLocation, Resource>((a, b) -> a.toString().compareTo(b.toString()));
        if (!Files.isDirectory(assets)) {
            return found;
        }
        try (Stream<Path> namespaces = Files.list(assets)) {
            for (Path namespace : namespaces.toList()) {
                Path dir = namespace.resolve(folder);
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(dir)) {
                    files.filter(Files::isRegularFile).forEach(file -> {
                        var location = ResourceLocation.m_135820_(namespace.getFileName() + ":"
                                + namespace.relativize(file).toString().replace('\\', '/'));
                        if (location != null && filter.test(location)) {
                            found.put(location, new Resource(file));
                        }
                    });
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** getResource: the file for a location, if the pack has it. */
    public Optional<Resource> m_213713_(ResourceLocation location) {
        // Looks in this one folder only; Minecraft picks the topmost pack holding the file.
        Path file = assets.resolve(location.m_135827_()).resolve(location.m_135815_());
        return Files.isRegularFile(file) ? Optional.of(new Resource(file)) : Optional.empty();
    }
}

package net.welrilio.photon_or_epicfight.compat;

import java.io.File;
import java.nio.file.Path;

import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.resources.ResourceLocation;

/**
 * Resolves a JSON file selected below a models root directory into a resource location.
 *
 * <p>The selected JSON must be inside {@code modelsRoot}. The name of the parent
 * directory of {@code modelsRoot} is the namespace and the relative JSON path,
 * without the {@code .json} extension, is the resource path. Any failure yields
 * {@link ModelBakery#f_119230_}.</p>
 */
public final class LdlibModelPathResolver {
    private LdlibModelPathResolver() {
    }

    /**
     * @param modelsRoot the directory the selected file must be inside.
     * @param selected   the selected JSON file.
     */
    public static ResourceLocation resolve(File modelsRoot, File selected) {
        try {
            // Both paths are made absolute and normalized, so ".." segments are resolved before
            // the containment check and cannot step outside the root.
            Path root = modelsRoot.toPath().toAbsolutePath().normalize();
            Path file = selected.toPath().toAbsolutePath().normalize();
            // Path.startsWith compares whole name elements, so a sibling directory such as
            // "models2" does not count as being inside "models".
            if (!file.startsWith(root)) return ModelBakery.f_119230_;

            File workspace = modelsRoot.getAbsoluteFile().getParentFile();
            if (workspace == null) return ModelBakery.f_119230_;

            // Backslashes become slashes so a Windows-relative path forms a valid resource path.
            String modelPath = root.relativize(file).toString().replace('\\', '/');
            if (!modelPath.endsWith(".json")) return ModelBakery.f_119230_;
            modelPath = modelPath.substring(0, modelPath.length() - ".json".length());
            return ResourceLocation.fromNamespaceAndPath(workspace.getName(), modelPath);
        } catch (RuntimeException ignored) {
            return ModelBakery.f_119230_;
        }
    }
}

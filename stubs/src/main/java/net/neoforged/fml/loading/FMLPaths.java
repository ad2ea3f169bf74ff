// Stand-in for FML's FMLPaths: the config folder (default run/config; the host may point it elsewhere).
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private Path path = Path.of("run", "config");

    /** The folder, created if missing. */
    public Path get() {
        try {
            return Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stand-in: set before the mod's classes load. */
    public void set(Path path) {
        this.path = path;
    }
}

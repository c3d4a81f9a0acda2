// Stand-in for NeoForge FML: the game and config directories (game dir = system property sablecars.gameDir, else the working dir).
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    public Path get() {
        String prop = System.getProperty("sablecars.gameDir");
        Path game = (prop != null && !prop.isEmpty() ? Path.of(prop) : Path.of("")).toAbsolutePath().normalize();
        if (this == GAMEDIR) {
            return game;
        }
        Path config = game.resolve("config");
        try {
            Files.createDirectories(config);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }
}

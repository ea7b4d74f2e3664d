/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;

/** One config file of a mod: its type, its spec and its file name; loaded from a TOML file in the config folder. */
public final class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private Path file;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
        ModConfigs.add(this);
    }

    public Type getType() {
        return type;
    }

    public IConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return container.getModId();
    }

    public String getFileName() {
        return fileName;
    }

    /** The file it was loaded from, or null before loading. */
    public Path getFullPath() {
        return file;
    }

    /** Loads the file from {@code folder} (written with the defaults where missing or invalid), then posts Loading. */
    public void load(Path folder) {
        file = folder.resolve(fileName);
        read();
        container.getEventBus().post(new ModConfigEvent.Loading(this));
    }

    /** Reads the file again, as when it changed on disk, then posts Reloading. */
    public void reload() {
        read();
        container.getEventBus().post(new ModConfigEvent.Reloading(this));
    }

    private void read() {
        CommentedConfig data = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        boolean exists = Files.exists(file);
        if (exists) {
            TomlFormat.instance().createParser().parse(file, data, ParsingMode.REPLACE, FileNotFoundAction.THROW_ERROR);
        }
        if (spec.correct(data) || !exists) {
            write(data);
        }
        spec.acceptConfig(data, () -> write(data));
    }

    private void write(CommentedConfig data) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        TomlFormat.instance().createWriter().write(data, file, WritingMode.REPLACE);
    }
}

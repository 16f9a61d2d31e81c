// Stand-in for the Minecraft server's Bukkit API: a plug-in's main class, with config.yml in its
// data folder and the jar's bundled config.yml as defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private File dataFolder;
    private FileConfiguration config;

    /**
     * Bukkit's JavaPlugin has no such setter; the server sets the data folder itself when it loads
     * the plug-in.
     */
    public void setDataFolder(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        Map<String, Object> values = new LinkedHashMap<>();
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                Map<String, Object> read = new Yaml().load(reader);
                if (read != null) values.putAll(read);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        config = new FileConfiguration(values, new Yaml().load(getClass().getResourceAsStream("/config.yml")));
    }

    public void saveConfig() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dataFolder.mkdirs();
        try (Writer writer = new FileWriter(new File(dataFolder, "config.yml"))) {
            new Yaml(options).dump(getConfig().saved(), writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

// Stands in for the Bukkit API: the base of a plugin, given its server, data folder and commands by the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private boolean enabled;

    public final void init(Server server, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled)
            return;
        this.enabled = enabled;
        if (enabled)
            onEnable();
        else
            onDisable();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void saveResource(String path, boolean replace) {
        // Unlike Bukkit, no check first rejects a null or empty path.
        InputStream in = getClass().getClassLoader().getResourceAsStream(path);
        if (in == null)
            throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
        File file = new File(dataFolder, path);
        file.getParentFile().mkdirs();
        try (in) {
            // Bukkit logs a warning when the file exists and replace is false; here the copy is
            // skipped silently.
            if (replace || !file.exists())
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            server.getLogger().log(Level.SEVERE, "Could not save " + path + " to " + file, e);
        }
    }
}

/*
 * Bukkit plugin entry point: on enable it stores itself in a static field, loads config.yml and
 * then lang.yml, registers the join and server-list-ping listeners and the /list command, and
 * finally looks up the Vault permission service.
 */
package de.dratanix.slots;

import de.dratanix.slots.command.List;
import de.dratanix.slots.file.Config;
import de.dratanix.slots.file.Lang;
import de.dratanix.slots.listener.Join;
import de.dratanix.slots.listener.ServerListPing;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class EtwSlots extends JavaPlugin {
    public static JavaPlugin etwSlots;

    @Override
    public void onEnable() {
        // Must come first, because Config and Lang build their file paths from etwSlots when their
        // classes load, and Log disables the plugin through it.
        etwSlots = this;

        Config.load();
        Lang.load();

        registerListeners(Bukkit.getPluginManager());
        registerCommands();

        Vault.load(getServer().getServicesManager());
    }

    @Override
    public void onDisable() {

    }

    private void registerListeners(PluginManager pm) {
        pm.registerEvents(new Join(), this);
        pm.registerEvents(new ServerListPing(), this);
    }

    private void registerCommands() {
        List list = new List(); //Executor and tab completer for /list

        getCommand("list").setExecutor(list);
        getCommand("list").setTabCompleter(list);
    }
}

// Stands in for the Bukkit API.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    int getMaxPlayers();

    ServicesManager getServicesManager();

    Collection<? extends Player> getOnlinePlayers();

    OfflinePlayer getOfflinePlayer(UUID id);

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    Logger getLogger();
}

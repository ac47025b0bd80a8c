/*
 * Sets the player cap shown in the server list to the normal slots, plus the reserved slots when
 * show_serverlist_reserved is on.
 */
package de.dratanix.slots.listener;

import de.dratanix.slots.data.Slots;
import de.dratanix.slots.file.Config;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class ServerListPing implements Listener {

    /**
     * LOWEST priority runs first, so later listeners can still override this value.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onServerListPing(ServerListPingEvent e) {
        if (Config.showReservedSlots) {
            e.setMaxPlayers(Slots.slots + Slots.reservedSlots);
        } else
            e.setMaxPlayers(Slots.slots);
    }
}

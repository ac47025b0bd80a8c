// Stands in for the Bukkit API.
package org.bukkit.event.server;

public class ServerListPingEvent {
    private int maxPlayers;

    public ServerListPingEvent(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }
}

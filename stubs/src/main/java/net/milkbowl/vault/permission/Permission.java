// Stands in for Vault's API: the permissions of the plugin behind Vault.
package net.milkbowl.vault.permission;

import org.bukkit.OfflinePlayer;

public abstract class Permission {
    // world null: any world
    public abstract boolean playerHas(String world, OfflinePlayer player, String permission);
}

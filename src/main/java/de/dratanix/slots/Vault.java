/*
 * Fetches the Vault Permission provider once at enable; if Vault or a provider is absent, the
 * lookup throws and the plugin is disabled.
 */
package de.dratanix.slots;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.ServicesManager;

public class Vault {
    public static Permission vaultPerm;

    public static void load(ServicesManager sm) {
        try {
            vaultPerm = sm.getRegistration(Permission.class).getProvider();
        } catch (NullPointerException | NoClassDefFoundError e) {
            Log.vaultError();
        }
    }
}

/*
 * Console logging helpers that tag each line with the plugin prefix. configReadError and
 * vaultError always disable the plugin, configLoadError only when its flag is true, and the two
 * debug methods only print.
 */
package de.dratanix.slots;

import de.dratanix.slots.data.Slots;

import org.bukkit.Bukkit;

public class Log {

    /**
     * Both Config.load and Lang.load pass true, so a file that cannot be parsed stops the plugin
     * after the stack trace is printed.
     */
    public static void configLoadError(Exception e, boolean disable) {
        print("[ERROR] An error occurred loading a config file. Please open an issue at https://tracker.example/issues including the following error stack:");
        e.printStackTrace();

        if (disable)
            disable();
    }

    public static void configReadError(Exception e) {
        print("[ERROR] A config file couldn't be read. Please read the config references and check for spelling mistakes!");
        e.printStackTrace();
        disable();
    }

    public static void vaultError() {
        print("[ERROR] Vault wasn't found on this server. Please install it in order to use etwSlots.");
        disable();
    }



    /**
     * All RAM figures are whole megabytes, and ramTotal is ramMax minus Slots.staticRam, which the
     * second line spells out.
     */
    public static void dynamicDebug(int players, int ramUsed, int ramMax, int ramTotal, int slots) {
        print("=== Debug - Slots calculated ===");
        print("Players online: " + players);
        print("Total RAM: " + ramMax + " MB - " + Slots.staticRam + " MB = " + ramTotal + " MB");
        print("Used RAM: " + ramUsed + " MB");
        print("Slots: " + slots);
    }

    /**
     * Called when the RAM-based result exceeds max-players plus reserved slots, so the slots go back
     * to max-players.
     */
    public static void dynamicOverwriteBukkitError(int slots, int dSlots) {
        print("=== Debug - Dynamic Slots Warning! ===");
        print("Slot calculation result: " + dSlots);
        print("server.properties max-players setting: " + slots);
        print("etwSlots will not overwrite this setting. Please read the documentation in config.yml for more information.");
    }



    /**
     * Every message, errors included, goes to the server logger at info level.
     */
    private static void print(String s) {
        Bukkit.getLogger().info("[etwSlots] " + s);
    }

    //Stops the plugin
    private static void disable() {
        // Relies on EtwSlots.etwSlots having been set in onEnable.
        Bukkit.getPluginManager().disablePlugin(EtwSlots.etwSlots);
    }
}

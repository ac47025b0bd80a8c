/*
 * Loads config.yml from the data folder, copying the bundled default when it is missing, then
 * reads settings into static fields of Config and Slots. The reads run in a fixed order: getMode
 * comes before getSlots because the mode decides whether reserved slots are read, and getDynamic
 * runs last and starts the RAM scheduler when enabled. Any failed read disables the plugin through
 * Log.
 */
package de.dratanix.slots.file;

import de.dratanix.slots.EtwSlots;
import de.dratanix.slots.Log;
import de.dratanix.slots.data.Mode;
import de.dratanix.slots.data.Slots;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
    /**
     * Evaluated when the class first loads, so EtwSlots.etwSlots must already be set by then.
     */
    private static final File file = new File(EtwSlots.etwSlots.getDataFolder(), "config.yml");
    private static final YamlConfiguration config = new YamlConfiguration();

    public static Mode mode;
    public static boolean showReservedSlots, debug;

    public static void load() {
        // Generates the default config.yml if non existent
        if (!file.isFile())
            generateFile();

        // Load the config.yml
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            Log.configLoadError(e, true);
        }

        // Config settings read
        getMode();
        getSlots();
        getServerlistReserved();
        getDynamic();
    }



    private static void getMode() {
        try {
            // valueOf throws on a null or unknown name, for example a missing mode key, and that
            // disables the plugin.
            mode = Mode.valueOf(config.getString("mode"));
        } catch (Exception e) {
            Log.configReadError(e);
        }
    }

    /**
     * Public because Slots.calculateDynamic calls it to put slots back to max-players after a
     * dynamic calculation has lowered them.
     */
    public static void getSlots() {
        try {
            Slots.slots = Bukkit.getServer().getMaxPlayers();
        } catch (Exception e) {
            Log.configReadError(e);
        }

        // In KICK mode, reserved slots are forced to 0 whatever reserved_slots says, so mode must
        // be read before this.
        if (mode == Mode.KICK) {
            Slots.reservedSlots = 0;
            return;
        }

        try {
            Slots.reservedSlots = config.getInt("reserved_slots");
        } catch (Exception e) {
            Log.configReadError(e);
        }
    }

    private static void getServerlistReserved() {
        try {
            showReservedSlots = config.getBoolean("show_serverlist_reserved");
        } catch (Exception e) {
            Log.configReadError(e);
        }
    }

    private static void getDynamic() {
        try {
            Slots.dynamic = config.getBoolean("dynamic_slots");

            if (Slots.dynamic) {
                Slots.staticRam = config.getInt("static_ram");
                debug = config.getBoolean("debug");

                // Starts a repeating task that runs calculateDynamic right away and then every
                // 3600 ticks.
                Slots.dynamicScheduler();
            }
        } catch (Exception e) {
            Log.configReadError(e);
        }
    }

    private static void generateFile() {
        // The overwrite flag is true, but this runs only when config.yml is absent.
        EtwSlots.etwSlots.saveResource("config.yml", true);
    }
}

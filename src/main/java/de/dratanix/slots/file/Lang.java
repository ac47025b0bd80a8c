/*
 * Loads lang.yml, copying the bundled default if it is missing, and serves message strings by key.
 * getListMessage builds the /list text: it takes the PLAYER_LIST template and fills its
 * placeholders with the online players' display names and the counts from Slots.slotInfo. A load
 * error disables the plugin.
 */
package de.dratanix.slots.file;

import de.dratanix.slots.EtwSlots;
import de.dratanix.slots.Log;
import de.dratanix.slots.data.Slots;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Lang {
    private static final File file = new File(EtwSlots.etwSlots.getDataFolder(), "lang.yml");
    private static final YamlConfiguration lang = new YamlConfiguration();

    public static void load() {
        // Generates the default lang.yml if non existent
        if (!file.isFile())
            generateFile();

        // Load the lang.yml
        try {
            lang.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            Log.configLoadError(e, true);
        }
    }

    /**
     * A missing key yields null from getString rather than an exception, so callers may receive
     * null.
     */
    public static String get(String key) {
        try {
            return lang.getString(key);
        } catch (Exception e) {
            Log.configReadError(e);
            return null;
        }
    }

    public static String getListMessage() {
        // Stays empty if the key cannot be read; a missing key makes lang.getString return null,
        // and replace then throws.
        String s = "";
        // Element order is normal players, normal slots, reserved players, reserved slots, which
        // matches the placeholders filled below.
        Integer[] slotInfo = Slots.slotInfo();

        // Get raw PLAYER_LIST string
        try {
            s = lang.getString("PLAYER_LIST");
        } catch (Exception e) {
            Log.configReadError(e);
        }

        //Playerlist
        String playerList = "";
        // Each name gets a leading ", " and the first two characters are cut off afterward. For
        // example, A and B give ", A, B" and then "A, B"; with nobody online the list stays empty.
        for (Player p : Bukkit.getOnlinePlayers()) {
            playerList += ", " + p.getDisplayName();
        }
        if (playerList.length() != 0)
            playerList = playerList.substring(2);

        //Plug in the placeholders
        s = s.replace("%playerlist%", playerList)
                .replaceAll("%normalplayers%", toString(slotInfo[0]))
                .replaceAll("%normalslots%", toString(slotInfo[1]))
                .replaceAll("%reservedplayers%", toString(slotInfo[2]))
                .replaceAll("%reservedslots%", toString(slotInfo[3]));

        return s;
    }

    private static void generateFile() {
        EtwSlots.etwSlots.saveResource("lang.yml", true);
    }

    /**
     * Converts the unboxed slot counts for the placeholder replacement.
     */
    private static String toString(int i) {
        return String.valueOf(i);
    }
}

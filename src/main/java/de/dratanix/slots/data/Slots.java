package de.dratanix.slots.data;

import de.dratanix.slots.EtwSlots;
import de.dratanix.slots.Log;
import de.dratanix.slots.file.Config;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Shared slot state, read and written from both the main thread and async prelogin events.
 */
public class Slots {
    // These variables describe the player slots
    // slots = player slots, read from the server.properties max-players setting
    // reservedSlots = reserved slots for VIP players, read from config.yml
    public static int slots, reservedSlots;

    public static boolean dynamic;
    public static int staticRam;

    //Recalculates the slots from the current RAM usage
    public static synchronized void calculateDynamic() {
        int players = Bukkit.getOnlinePlayers().size();
        // With nobody online the RAM ratio is meaningless, so the values are reloaded from the
        // server and config.
        if (players == 0) {
            Config.getSlots(); //reset slots because slots variable might have been changed by dynamic slots calculation
            return;
        }

        float ramMax = Runtime.getRuntime().maxMemory();
        // staticRam is in MB, converted with 1000000 bytes; e.g. 1000 MB max and 200 static gives
        // 800 MB usable.
        float ramTotal = ramMax - (staticRam*1000000L);
        float ramUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

        // Scales current players by usable RAM over used RAM; 10 players using 400 of 800 MB gives
        // 20 slots.
        float dSlots = (players * ramTotal) / ramUsed;
        // The result may only lower the limit, never raise it above max-players plus reserved slots.
        if (Math.round(dSlots) > (Bukkit.getServer().getMaxPlayers() + reservedSlots)) {
            Log.dynamicOverwriteBukkitError((Bukkit.getServer().getMaxPlayers() + reservedSlots), Math.round(dSlots));
            Config.getSlots(); //reset slots lowered by an earlier calculation
            return;
        }

        // Calculate slots
        slots = Math.round(dSlots) - reservedSlots;

        // Debug
        if (Config.debug)
            Log.dynamicDebug(players, Math.round(ramUsed / 1000000), Math.round(ramMax / 1000000), Math.round(ramTotal / 1000000), slots);
    }

    public static void dynamicScheduler() {
        // Runs on the main thread immediately and then every 3600 ticks.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(EtwSlots.etwSlots, Slots::calculateDynamic, 0L, 3600L);
    }

    //Returns true when an empty slot is found
    // needs bool reserved:
    //  - True to check for reserved player slots
    //  - False to only check for normal player slots
    public static Boolean emptySlot(boolean reserved) {
        int normalPlayers = 0;
        int reservedPlayers = 0;

        //Iterates through online players and counts the amount of normal + vip players
        for (Player p : Bukkit.getOnlinePlayers()) {
            // VIPs beyond the reserved capacity count as normal players, so reservedPlayers never
            // exceeds reservedSlots.
            if (p.hasPermission("etwSlots.vipjoin") && reservedPlayers < reservedSlots) {
                reservedPlayers++;
            } else
                normalPlayers++;
        }

        if (normalPlayers < slots)
            return true;
        else {
            // Reserved slots count only when the caller asks for them.
            return reserved && reservedPlayers < reservedSlots;
        }
    }

    public static Integer[] slotInfo() {
        int normalPlayers = 0, reservedPlayers = 0;

        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.hasPermission("etwSlots.vipjoin") && reservedPlayers < reservedSlots) {
                reservedPlayers++;
            } else
                normalPlayers++;
        }

        // Order is normal players, slots, reserved players, reserved slots; Lang reads it by
        // index.
        return new Integer[]{normalPlayers, slots, reservedPlayers, reservedSlots};
    }
}

package de.dratanix.slots.listener;

import de.dratanix.slots.EtwSlots;
import de.dratanix.slots.Vault;
import de.dratanix.slots.data.Mode;
import de.dratanix.slots.data.Slots;
import de.dratanix.slots.file.Config;
import de.dratanix.slots.file.Lang;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

/**
 * Extends Vault only to reach the static vaultPerm.
 */
public class Join extends Vault implements Listener {
    // Handles the player prelogin
    // Vars:
    // - slots: no of regular slots
    // - reservedSlots: no of vip slots
    // - mode(Config): KICK kicks a normal player for a vip, RESERVED uses reserved slots
        @EventHandler(priority = EventPriority.LOW)
        public void JoinEvent(AsyncPlayerPreLoginEvent e) {
            // Recalculation here runs on the async prelogin thread, unlike the scheduled run.
            if (Slots.dynamic)
                Slots.calculateDynamic();

            //ALWAYS let a player join when there is an empty (normal) slot
            if (Slots.emptySlot(false))
                return;

            //No empty slot was found at this point!

            if (!hasVipPerm(e.getUniqueId())) {
                // Non-VIPs are refused once normal slots are full.
                e.setKickMessage(Lang.get("SERVER_FULL"));
                e.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_FULL);

                return;
            }

            //Player has reserved permission
            if (Config.mode == Mode.KICK) {
                handleJoinKick(e);
            }
            else {
                handleJoinReserved(e);
            }
    }

    /**
     * Asks Vault rather than Bukkit, because the player is not online yet during prelogin.
     */
    private boolean hasVipPerm(UUID uuid) {
        if(vaultPerm.playerHas(null, Bukkit.getOfflinePlayer(uuid), "etwSlots.vipjoin") )
            return true;

        return false;
    }

    //Mode == KICK
    private void handleJoinKick(AsyncPlayerPreLoginEvent e) {
        //Choose a player with the given rules
        Player k = getRandomKickPlayer();
        // Refuses the VIP if every online player is exempt.
        if (k == null) {
            // No player can be kicked
            e.setKickMessage(Lang.get("SERVER_FULL"));
            e.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_FULL);

            return;
        }

        //We can kick the selected player
        Bukkit.getScheduler().runTask(EtwSlots.etwSlots, () -> k.kickPlayer(Lang.get("KICKED_TO_MAKE_ROOM")));
    }

    //Mode == RESERVED
    private void handleJoinReserved(AsyncPlayerPreLoginEvent e) {
        // A player can join the server when there is a free reserved slot
        if (Slots.emptySlot(true))
            return;


        //No reserved slot was found
        e.setKickMessage(Lang.get("SERVER_FULL"));
        e.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_FULL);
    }

    //Rule: Player does not have etwSlots.exemptkick


    private Player getRandomKickPlayer() {
        // Exempt players are never chosen; everyone else, VIPs included, can be.
        ArrayList<Player> kickable = new ArrayList<>();

        //Iterate through online players and add them to kickable if they are kickable
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (!p.hasPermission("etwSlots.exemptkick")) {
                kickable.add(p);
            }
        }

        // Check for empty array
        if (kickable.size() == 0)
            return null;

        // Return a player from the created kickable array
        return kickable.get(new Random().nextInt(kickable.size()));
    }
}

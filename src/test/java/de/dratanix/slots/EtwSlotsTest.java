/*
 * Runs the etwSlots plugin in a StandInServer and checks what it prints. start writes
 * server.properties and config.yml into the shared folder and builds a new server, and run returns
 * that server's printed output. The tests cover the default files, disabling on an unknown mode,
 * reserved slots, kicks for VIPs, the ping count, /list and slots bound to free memory.
 */
package de.dratanix.slots;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import standin.StandInServer;

// Starts the plugin through the stand-in server; Config and Lang fix their files on first use, so all share one folder
class EtwSlotsTest {
    /**
     * Must equal plugins/ plus the name in plugin.yml, the folder StandInServer hands the plugin,
     * or the config written here goes unread.
     */
    private static final File folder = new File("target/server"), data = new File(folder, "plugins/etwSlots");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    private void start(int maxPlayers, String config) throws Exception {
        data.mkdirs();
        Files.writeString(new File(folder, "server.properties").toPath(), "max-players=" + maxPlayers);
        File file = new File(data, "config.yml");
        // A null config deletes any config.yml, so start shows whether the plugin writes its
        // default.
        if (config == null)
            file.delete();
        else
            Files.writeString(file.toPath(), config);
        // Drops the earlier server's output, so run reports this server's startup lines and later
        // ones only.
        out.reset();
        server = new StandInServer(folder, new PrintStream(out, true));
    }

    private String run(String... lines) {
        for (String line : lines)
            server.run(line);
        // Returns everything printed since start, so earlier lines stay in the result.
        return out.toString();
    }

    @Test
    void startWritesDefaultsAndDisablesOnUnknownMode() throws Exception {
        new File(data, "lang.yml").delete();
        start(20, null);
        assertTrue(new File(data, "config.yml").isFile() && new File(data, "lang.yml").isFile());
        assertTrue(server.plugin.isEnabled());

        start(20, "mode: kick\n");
        assertFalse(server.plugin.isEnabled());
        assertTrue(run("list").contains("plugin is disabled"));
    }

    @Test
    void reservedModeKeepsReservedSlotsForVips() throws Exception {
        start(3, "mode: RESERVED\nreserved_slots: 1\n");
        // Max 3 plus 1 reserved: A, B and C fill the normal slots, D is refused, V takes the
        // reserved one as fourth player, and W finds it taken.
        String output = run("join A", "join B", "join C", "join D", "join V etwSlots.vipjoin", "join W etwSlots.vipjoin");
        assertTrue(output.contains("C joined\nD was refused: The server is full.\nV joined\nW was refused: The server is full."), output);
    }

    @Test
    void kickModeKicksANonExemptPlayerForAVip() throws Exception {
        start(2, "mode: KICK\n");
        run("join A etwSlots.exemptkick", "join B", "join V etwSlots.vipjoin");
        // B's kick must print right after "V joined", so it happens in a task this tick runs.
        server.tick();
        // A and V stay after the tick; V quits, C fills the second slot, and with A and C both
        // exempt, W is refused.
        String output = run("quit V", "join C etwSlots.exemptkick", "join W etwSlots.vipjoin");
        assertTrue(output.contains("V joined\nB was kicked: You were kicked to make room for a VIP."), output);
        assertTrue(output.contains("W was refused: The server is full."), output);
    }

    @Test
    void serverListShowsReservedSlotsWhenSet() throws Exception {
        start(5, "mode: RESERVED\nreserved_slots: 2\n");
        assertTrue(run("ping").contains("0/5 players"));
        start(5, "mode: RESERVED\nreserved_slots: 2\nshow_serverlist_reserved: true\n");
        // 5 max-players plus 2 reserved slots gives 7; without the flag, ping shows 5 alone.
        assertTrue(run("ping").contains("0/7 players"));
    }

    @Test
    void listShowsPlayersAndSlots() throws Exception {
        start(3, "mode: RESERVED\nreserved_slots: 1\n");
        String output = run("join A", "join V etwSlots.vipjoin", "list");
        assertTrue(output.contains("Online: A, V | Players: 1/3 | Reserved: 1/1"), output);
        assertTrue(server.plugin.getCommand("list").tabComplete(null, "list", new String[]{""}).isEmpty());
    }

    @Test
    void dynamicSlotsDropWhenRamRunsShort() throws Exception {
        // 3000 MB lies above the test's 512 MB heap, and overflows an int in bytes
        start(20, "mode: RESERVED\ndynamic_slots: true\nstatic_ram: 3000\n");
        assertTrue(run("join A", "join B").contains("B was refused"));

        // 250 MB taken while A plays lower the slots to one; once freed, they rise again
        start(20, "mode: RESERVED\nreserved_slots: 0\ndynamic_slots: true\nstatic_ram: 200\n");
        byte[] ram = new byte[250000000];
        assertTrue(run("join A", "join B").contains("B was refused"));
        ram = null;
        // Clearing the only reference lets System.gc reclaim the array before C joins.
        System.gc();
        assertTrue(run("join C").contains("C joined"));
    }
}

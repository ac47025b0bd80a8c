// Stand-in for a Minecraft server (not the real one): loads the plugin from plugin.yml as a Bukkit
// server does, ticks 20 times a second and takes the players' part from console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.permission.Permission;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {
    private record EventMethod(EventPriority priority, Method method, Listener listener, Plugin plugin) {
    }

    private record Task(int id, Plugin plugin, Runnable run, long next, long period) implements BukkitTask {
        public int getTaskId() {
            return id;
        }
    }

    private final PrintStream out;
    private final CommandSender console;
    private final int maxPlayers;
    private final Logger logger = Logger.getAnonymousLogger();
    private final List<EventMethod> eventMethods = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<UUID, StandInPlayer> players = new HashMap<>(), online = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Permission permission = new Permission() {
        public boolean playerHas(String world, OfflinePlayer player, String permission) {
            return ((Player) player).hasPermission(permission);
        }
    };
    private long ticks;
    private int taskIds;
    private boolean running = true;
    public final JavaPlugin plugin;

    public StandInServer(File folder, PrintStream out) throws Exception {
        this.out = out;
        console = out::println;
        Properties properties = new Properties();
        File file = new File(folder, "server.properties");
        if (file.isFile())
            try (Reader reader = new FileReader(file)) {
                properties.load(reader);
            }
        maxPlayers = Integer.parseInt(properties.getProperty("max-players", "20").trim());

        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) {
                out.println("[" + r.getLevel() + "] " + r.getMessage() + (r.getThrown() == null ? "" : ": " + r.getThrown()));
            }

            public void flush() {
            }

            public void close() {
            }
        });
        Bukkit.setServer(this);

        // Load the plugin as a Bukkit server does: plugin.yml names its class, data folder and commands
        Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        for (Object command : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet())
            commands.put((String) command, new PluginCommand((String) command, plugin));
        plugin.init(this, new File(folder, "plugins/" + name), commands);
        try {
            plugin.setEnabled(true);
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Error occurred while enabling " + name, t);
            disablePlugin(plugin);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args[0]), System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); )
                    lines.add(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        console.start();
        while (server.running) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line != null)
                try {
                    server.run(line);
                } catch (Exception e) {
                    System.out.println("Wrong line '" + line + "': " + e);
                }
            server.tick();
        }
    }

    // One console line
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        String[] rest = Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "join" -> join(rest[0], List.of(rest).subList(1, rest.length));
            case "quit" -> out.println(rest[0] + (online.remove(StandInPlayer.id(rest[0])) == null ? " is not online" : " left"));
            case "ping" -> out.println("Server list: " + online.size() + "/" + call(new ServerListPingEvent(maxPlayers)).getMaxPlayers() + " players");
            case "stop" -> {
                disablePlugin(plugin);
                running = false;
            }
            default -> {
                PluginCommand command = commands.get(words[0]);
                if (command == null)
                    out.println("Unknown command: " + words[0]);
                else
                    command.execute(console, words[0], rest);
            }
        }
    }

    private void join(String name, List<String> permissions) {
        StandInPlayer player = new StandInPlayer(name, permissions);
        players.put(player.getUniqueId(), player);
        // Bukkit fires this event on an asynchronous thread and follows it with later login and
        // join events; here it runs on the caller's thread and is the only event a join fires.
        AsyncPlayerPreLoginEvent event = call(new AsyncPlayerPreLoginEvent(player.getUniqueId()));
        if (event.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            out.println(name + " was refused: " + event.getKickMessage());
            return;
        }
        online.put(player.getUniqueId(), player);
        out.println(name + " joined");
    }

    // Runs the tasks that are due
    public void tick() {
        ticks++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.next > ticks)
                continue;
            tasks.remove(task);
            if (task.period > 0)
                tasks.add(new Task(task.id, task.plugin, task.run, task.next + task.period, task.period));
            if (task.plugin.isEnabled())
                task.run.run();
        }
    }

    private <E> E call(E event) {
        for (EventMethod m : eventMethods) {
            if (!m.plugin.isEnabled() || !m.method.getParameterTypes()[0].isInstance(event))
                continue;
            try {
                m.method.invoke(m.listener, event);
            } catch (ReflectiveOperationException e) {
                logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + m.listener, e.getCause());
            }
        }
        return event;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled())
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        // Only public methods are found; Bukkit also registers a listener's non-public declared
        // handlers.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1)
                eventMethods.add(new EventMethod(handler.priority(), method, listener, plugin));
        }
        eventMethods.sort(Comparator.comparing(EventMethod::priority));
    }

    /**
     * Bukkit also cancels the plugin's tasks and unregisters its listeners; here they stay, and
     * tick and call merely skip them while the plugin is disabled.
     */
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    public BukkitTask runTask(Plugin plugin, Runnable run) {
        return schedule(plugin, run, 1, 0);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable run, long delay, long period) {
        return schedule(plugin, run, Math.max(delay, 1), period).getTaskId();
    }

    /**
     * Bukkit refuses to schedule for a disabled plugin with IllegalPluginAccessException; this
     * accepts the task, which tick then drops or reschedules without running while the plugin
     * stays disabled.
     */
    private Task schedule(Plugin plugin, Runnable run, long delay, long period) {
        Task task = new Task(++taskIds, plugin, run, ticks + delay, period);
        tasks.add(task);
        return task;
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        // Answers for Vault's Permission without any registration, and gives null for every other
        // service.
        return service == Permission.class ? new RegisteredServiceProvider<>(service.cast(permission)) : null;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        // Gives null for a UUID that never joined, where Bukkit always returns an OfflinePlayer
        // object.
        return players.get(id);
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public Logger getLogger() {
        return logger;
    }

    private class StandInPlayer implements Player {
        private final String name;
        private final List<String> permissions;

        StandInPlayer(String name, List<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        static UUID id(String name) {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        }

        public UUID getUniqueId() {
            return id(name);
        }

        public String getDisplayName() {
            return name;
        }

        public boolean hasPermission(String permission) {
            // Only names listed on the join line count: no operator status or permission defaults
            // apply, unlike Bukkit.
            return permissions.contains(permission);
        }

        public void kickPlayer(String message) {
            online.remove(getUniqueId());
            out.println(name + " was kicked: " + message);
        }

        public void sendMessage(String message) {
            out.println("to " + name + ": " + message);
        }
    }
}

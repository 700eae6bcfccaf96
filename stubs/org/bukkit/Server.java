// Stand-in for a Paper server (Minecraft itself is not rebuilt). It loads the plugin that
// plugin.yml names, keeps the online players and one world whose loaded chunk holds the placed
// chests, and drives the plugin from the console lines that ../shared/JOBS.md lists.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerAttemptPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<BlockState> chests = new ArrayList<>();
    /**
     * One world with one loaded chunk whose tile entities are exactly the chests placed so far,
     * unlike a Paper server's many chunks and block kinds.
     */
    private final List<World> worlds = List.of(() -> new Chunk[] {() -> chests.toArray(new BlockState[0])});
    private final PluginManager pluginManager = new PluginManager();
    private final PrintStream out;
    private final JavaPlugin plugin;

    /** Loads and enables the plugin, with its data folder under root. */
    public Server(File root, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        Map<String, Command> commands = new HashMap<>();
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) command, new Command((String) command));
        }
        Logger logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }
        };
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, logger, new File(root, "plugins/" + name), commands);
        plugin.onEnable();
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8))
                .run(new Scanner(System.in, StandardCharsets.UTF_8));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public List<World> getWorlds() {
        return worlds;
    }

    /** Runs console lines until "stop" or the end of input, then disables the plugin. */
    public void run(Scanner in) throws ReflectiveOperationException {
        String line;
        while (in.hasNextLine() && !(line = in.nextLine()).strip().equals("stop")) {
            if (!line.isBlank()) {
                line(line.split(" ", -1));
            }
        }
        plugin.onDisable();
    }

    private void line(String[] words) throws ReflectiveOperationException {
        if (words[0].equals("join")) {
            players.put(words[1], new Player(words[1], Set.of(Arrays.copyOfRange(words, 2, words.length)), out));
            out.println(words[1] + " joined the game");
        } else if (words[0].equals("chest")) {
            Inventory inventory = new Inventory(27);
            inventory.addItem(stack(words, 1));
            chests.add((Container) () -> inventory);
        } else if (words[0].startsWith("/")) {
            execute(message -> out.println("[console] " + message), words, 0);
        } else {
            // A name seen without a join line becomes an online player here, with no permissions
            // and no join message.
            Player player = players.computeIfAbsent(words[0], name -> new Player(name, Set.of(), out));
            if (words[1].equals("pickup")) {
                ItemStack stack = stack(words, 2);
                PlayerAttemptPickupItemEvent event = new PlayerAttemptPickupItemEvent(player, () -> stack);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    player.getInventory().addItem(stack);
                }
                out.println(event.isCancelled() ? "refused" : "picked up");
            } else if (words[1].equals("tab")) {
                Command command = command(words[2]);
                out.println(command.getTabCompleter().onTabComplete(player, command, command.getName(),
                        Arrays.copyOfRange(words, 3, words.length)));
            } else {
                execute(player, words, 1);
            }
        }
    }

    private void execute(CommandSender sender, String[] words, int at) {
        Command command = command(words[at]);
        // The boolean that onCommand returns is ignored; Paper sends the command's usage from
        // plugin.yml when it is false.
        command.getExecutor().onCommand(sender, command, command.getName(), Arrays.copyOfRange(words, at + 1, words.length));
    }

    private Command command(String typed) {
        Command command = plugin.getCommand(typed.substring(1));
        if (command == null) {
            // An unknown command throws here, where Paper answers the sender with an
            // unknown-command message.
            throw new IllegalArgumentException("Unknown command: " + typed);
        }
        return command;
    }

    /** The stack typed as: material amount [potion type [upgraded]]. */
    private static ItemStack stack(String[] words, int at) {
        ItemStack stack = new ItemStack(Material.valueOf(words[at].toUpperCase()), Integer.parseInt(words[at + 1]));
        if (words.length > at + 2) {
            PotionData data = new PotionData(PotionType.valueOf(words[at + 2].toUpperCase()),
                    words.length > at + 3 && words[at + 3].equals("upgraded"));
            stack.setItemMeta((PotionMeta) () -> data);
        }
        return stack;
    }
}

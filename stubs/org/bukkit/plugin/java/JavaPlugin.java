// Stand-in for the Paper API.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;

public abstract class JavaPlugin implements CommandExecutor {
    private Server server;
    private Logger logger;
    private File dataFolder;
    private Map<String, Command> commands;

    public final void init(Server server, Logger logger, File dataFolder, Map<String, Command> commands) {
        this.server = server;
        this.logger = logger;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Command getCommand(String name) {
        // Aliases and the plugin:name form are not looked up, unlike Bukkit's getCommand.
        return commands.get(name.toLowerCase());
    }
}

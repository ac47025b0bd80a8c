package de.dratanix.slots.command;

import de.dratanix.slots.file.Lang;

import java.util.ArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Executor and tab completer for /list.
 */
public class List implements CommandExecutor, TabCompleter {

    /**
     * Always returns true, so the command's usage text is never shown; any arguments are ignored.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage(Lang.getListMessage());
        return true;
    }

    // /list takes no arguments, so no player names are offered
    @Override
    public java.util.List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return new ArrayList<>();
    }
}

// Stand-in for Bukkit's Command: the command that plugin.yml names, as handed to onCommand.
package org.bukkit.command;

public class Command {
}

/* Stand-in for Bukkit's ConsoleCommandSender, not the real one: what it is sent is printed on the console. */
package org.bukkit.command;

public interface ConsoleCommandSender {
    void sendMessage(String message);
}

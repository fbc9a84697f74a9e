// Stand-in for Bukkit's CommandSender.
package org.bukkit.command;

public class CommandSender {

    private final String ad;

    public CommandSender(String ad) {
        this.ad = ad;
    }

    public String getName() {
        return ad;
    }

    public void sendMessage(String mesaj) {
        // Prints to standard output, unlike Bukkit, which delivers the message to the recipient.
        System.out.println("[" + ad + "] " + mesaj);
    }
}

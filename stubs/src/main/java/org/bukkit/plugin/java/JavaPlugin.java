// Stand-in for Bukkit's JavaPlugin: the base of a plug-in's main class, set up by the stand-in Server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

    private Server server;
    private File dataFolder;
    private boolean enabled;
    private YamlConfiguration config;

    /** Called by the stand-in Server before it enables the plug-in. */
    public final void baslat(Server server, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender gonderen, Command komut, String etiket, String[] args) {
        return false;
    }

    public final Server getServer() {
        return server;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Logger getLogger() {
        return Logger.getLogger(getClass().getSimpleName());
    }

    /** Copies config.yml out of the plug-in's jar, unless the data folder has one already. */
    public void saveDefaultConfig() {
        File dosya = new File(dataFolder, "config.yml");
        if (dosya.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, dosya.toPath());
        } catch (IOException e) {
            getLogger().warning("config.yml yazilamadi: " + e.getMessage());
        }
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }
}

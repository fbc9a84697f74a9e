/*
 * Stand-in for the Minecraft server that hosts Bukkit plug-ins; no game runs. It loads one plug-in
 * from its plugin.yml, enables it under plugins/<name>, fires joins to its listeners, routes the
 * commands that plugin.yml names to onCommand and ticks 20 times a second. Console lines:
 * join NAME, quit NAME, NAME /command args, stop; any other line is a console command.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<Player> oyuncular = new CopyOnWriteArrayList<>();
    private final CommandSender konsol = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String mesaj) {
            System.out.println(mesaj);
        }
    };
    private JavaPlugin eklenti;
    private Set<String> komutlar = Set.of();

    /** Reads plugin.yml from the class loader, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin yukle(ClassLoader yukleyici, File kok) throws Exception {
        Map<String, Object> tanim;
        try (InputStream in = yukleyici.getResourceAsStream("plugin.yml")) {
            tanim = new Yaml().load(in);
        }
        if (tanim.get("commands") instanceof Map) {
            komutlar = ((Map<String, Object>) tanim.get("commands")).keySet();
        }
        Bukkit.setServer(this);
        eklenti = (JavaPlugin) Class.forName((String) tanim.get("main"), true, yukleyici)
                .getDeclaredConstructor().newInstance();
        eklenti.baslat(this, new File(kok, "plugins/" + tanim.get("name")));
        eklenti.setEnabled(true);
        return eklenti;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return oyuncular;
    }

    public CommandSender getConsoleSender() {
        return konsol;
    }

    public Player katil(String ad) {
        Player p = new Player(ad);
        oyuncular.add(p);
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    /** Hands a command that plugin.yml names to the plug-in, and prints any other as it ran. */
    public boolean dispatchCommand(CommandSender gonderen, String satir) {
        String[] parcalar = satir.trim().replaceFirst("^/", "").split("\\s+");
        if (komutlar.contains(parcalar[0])) {
            return eklenti.onCommand(gonderen, new Command(), parcalar[0],
                    Arrays.copyOfRange(parcalar, 1, parcalar.length));
        }
        System.out.println("/" + String.join(" ", parcalar));
        return true;
    }

    public void tick() {
        scheduler.tick();
    }

    /** Runs one console line; false once it was stop. */
    public boolean konsolSatiri(String satir) {
        String[] s = satir.trim().split("\\s+", 2);
        if (s[0].equals("stop")) {
            eklenti.setEnabled(false);
            return false;
        } else if (s[0].equals("join") && s.length > 1) {
            katil(s[1]);
        } else if (s[0].equals("quit") && s.length > 1) {
            oyuncular.removeIf(p -> p.getName().equals(s[1]));
        } else if (s.length > 1 && s[1].startsWith("/")) {
            for (Player p : oyuncular) {
                if (p.getName().equals(s[0])) {
                    dispatchCommand(p, s[1]);
                }
            }
        } else if (!s[0].isEmpty()) {
            dispatchCommand(konsol, satir);
        }
        return true;
    }

    /** java org.bukkit.Server plugin.jar: runs the plug-in in the current folder. */
    public static void main(String[] args) throws Exception {
        Server sunucu = new Server();
        URL jar = new File(args[0]).toURI().toURL();
        sunucu.yukle(new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader()), new File("."));
        BlockingQueue<String> satirlar = new LinkedBlockingQueue<>();
        Thread okuyucu = new Thread(() -> {
            BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String s; (s = r.readLine()) != null; ) {
                    satirlar.add(s);
                }
            } catch (Exception e) {
                // the console closed: stop below
            }
            satirlar.add("stop");
        });
        okuyucu.setDaemon(true);
        okuyucu.start();
        while (true) {
            for (String s; (s = satirlar.poll()) != null; ) {
                if (!sunucu.konsolSatiri(s)) {
                    System.exit(0);
                }
            }
            sunucu.tick();
            Thread.sleep(50);
        }
    }
}

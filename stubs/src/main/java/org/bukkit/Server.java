// Stand-in for the Minecraft server, with no game: runs one plug-in, 20 ticks a second.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private record Gorev(long zaman, long aralik, Runnable is) {
    }

    private final List<Player> oyuncular = new CopyOnWriteArrayList<>();
    private final List<Listener> dinleyiciler = new ArrayList<>();
    private final List<Gorev> gorevler = new ArrayList<>();
    private final Phaser asenkron = new Phaser(1);
    private final CommandSender konsol = new CommandSender("CONSOLE");
    private JavaPlugin eklenti;
    private Set<String> komutlar;
    private long tik;

    public JavaPlugin yukle(ClassLoader yukleyici, File kok) throws Exception {
        Map<String, Object> tanim = new Yaml().load(yukleyici.getResourceAsStream("plugin.yml"));
        komutlar = ((Map<String, ?>) tanim.getOrDefault("commands", Map.of())).keySet();
        Bukkit.setServer(this);
        eklenti = (JavaPlugin) yukleyici.loadClass((String) tanim.get("main")).getConstructor().newInstance();
        eklenti.baslat(this, new File(kok, "plugins/" + tanim.get("name")));
        eklenti.setEnabled(true);
        return eklenti;
    }

    /**
     * Bukkit returns a separate PluginManager; here the server itself takes registerEvents.
     */
    public Server getPluginManager() {
        return this;
    }

    public Server getScheduler() {
        return this;
    }

    /**
     * Hands out the live mutable list, while Bukkit's online-player view is unmodifiable.
     */
    public Collection<Player> getOnlinePlayers() {
        return oyuncular;
    }

    public CommandSender getConsoleSender() {
        return konsol;
    }

    public void registerEvents(Listener dinleyici, JavaPlugin sahibi) {
        dinleyiciler.add(dinleyici);
    }

    public void runTask(JavaPlugin sahibi, Runnable is) {
        runTaskTimer(sahibi, is, 1L, 0L);
    }

    public void runTaskLater(JavaPlugin sahibi, Runnable is, long gecikme) {
        runTaskTimer(sahibi, is, gecikme, 0L);
    }

    /**
     * Returns nothing, unlike Bukkit's scheduler, which hands back a BukkitTask that can be
     * cancelled.
     */
    public synchronized void runTaskTimer(JavaPlugin sahibi, Runnable is, long gecikme, long aralik) {
        gorevler.add(new Gorev(tik + Math.max(1L, gecikme), aralik, is));
    }

    public void runTaskAsynchronously(JavaPlugin sahibi, Runnable is) {
        asenkron.register();
        new Thread(() -> {
            try {
                is.run();
            } finally {
                asenkron.arriveAndDeregister();
            }
        }).start();
    }

    // For tests: waits for the async tasks started so far.
    public void asenkronBekle() {
        asenkron.arriveAndAwaitAdvance();
    }

    public synchronized void tick() {
        tik++;
        for (Gorev g : List.copyOf(gorevler)) {
            if (g.zaman <= tik) {
                gorevler.remove(g);
                if (g.aralik > 0) {
                    gorevler.add(new Gorev(tik + g.aralik, g.aralik, g.is));
                }
                try {
                    g.is.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean dispatchCommand(CommandSender gonderen, String satir) {
        String[] p = satir.trim().replaceFirst("^/", "").split("\\s+");
        if (komutlar.contains(p[0])) {
            return eklenti.onCommand(gonderen, new Command(), p[0], Arrays.copyOfRange(p, 1, p.length));
        }
        // Commands not declared in plugin.yml are only printed with a leading slash, not run as
        // Bukkit would run them.
        System.out.println("/" + String.join(" ", p));
        return true;
    }

    public synchronized void konsolSatiri(String satir) throws ReflectiveOperationException {
        String[] s = satir.trim().split("\\s+", 2);
        if (s[0].equals("join") && s.length > 1) {
            Player p = new Player(s[1]);
            oyuncular.add(p);
            for (Listener d : dinleyiciler) {
                for (Method m : d.getClass().getMethods()) {
                    if (m.isAnnotationPresent(EventHandler.class)
                            && Arrays.equals(m.getParameterTypes(), new Class<?>[] {PlayerJoinEvent.class})) {
                        m.invoke(d, new PlayerJoinEvent(p));
                    }
                }
            }
        } else if (s[0].equals("quit") && s.length > 1) {
            oyuncular.removeIf(p -> p.getName().equals(s[1]));
        } else if (s.length > 1 && s[1].startsWith("/")) {
            oyuncular.stream().filter(p -> p.getName().equals(s[0])).forEach(p -> dispatchCommand(p, s[1]));
        } else if (!s[0].isEmpty()) {
            dispatchCommand(konsol, satir);
        }
    }

    public static void main(String[] args) throws Exception {
        Server sunucu = new Server();
        URL jar = new File(args[0]).toURI().toURL();
        sunucu.yukle(new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader()), new File("."));
        Executors.newSingleThreadScheduledExecutor()
                .scheduleAtFixedRate(sunucu::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
        for (String s; (s = r.readLine()) != null && !s.trim().equals("stop"); ) {
            sunucu.konsolSatiri(s);
        }
        sunucu.eklenti.setEnabled(false);
        System.exit(0);
    }
}

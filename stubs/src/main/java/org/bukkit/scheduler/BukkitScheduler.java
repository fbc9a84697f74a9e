// Stand-in for Bukkit's scheduler: tasks on the main thread by tick, async tasks on their own threads.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Phaser;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private static final class Gorev {
        long zaman;
        final long aralik;
        final Runnable is;

        Gorev(long zaman, long aralik, Runnable is) {
            this.zaman = zaman;
            this.aralik = aralik;
            this.is = is;
        }
    }

    private final List<Gorev> gorevler = new ArrayList<>();
    /** One party for the caller of asenkronBekle, one more for each running async task. */
    private final Phaser asenkron = new Phaser(1);
    private long tik;

    public void runTask(JavaPlugin eklenti, Runnable is) {
        ekle(is, 1L, 0L);
    }

    public void runTaskLater(JavaPlugin eklenti, Runnable is, long gecikme) {
        ekle(is, gecikme, 0L);
    }

    public void runTaskTimer(JavaPlugin eklenti, Runnable is, long gecikme, long aralik) {
        ekle(is, gecikme, aralik);
    }

    public void runTaskAsynchronously(JavaPlugin eklenti, Runnable is) {
        asenkron.register();
        new Thread(() -> {
            try {
                is.run();
            } finally {
                asenkron.arriveAndDeregister();
            }
        }).start();
    }

    private synchronized void ekle(Runnable is, long gecikme, long aralik) {
        gorevler.add(new Gorev(tik + Math.max(1L, gecikme), aralik, is));
    }

    /** Advances one tick and runs, on the caller's thread, the tasks that fall due. */
    public void tick() {
        List<Gorev> zamani = new ArrayList<>();
        synchronized (this) {
            tik++;
            for (Gorev g : new ArrayList<>(gorevler)) {
                if (g.zaman <= tik) {
                    zamani.add(g);
                    if (g.aralik > 0) {
                        g.zaman += g.aralik;
                    } else {
                        gorevler.remove(g);
                    }
                }
            }
        }
        for (Gorev g : zamani) {
            try {
                g.is.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** For tests: waits until every async task started so far has ended. */
    public void asenkronBekle() {
        asenkron.arriveAndAwaitAdvance();
    }
}

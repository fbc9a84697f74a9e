/*
 * Tracks each player's daily voting streak in veri.yml under their UUID, with the keys son-gun,
 * seri and rekor. A check starts on join after a delay, on any command sent by a player, and on a
 * repeating timer that skips players already counted today. Each check calls the API off the main
 * thread, then hands the result back to the main thread in isle. isle counts a vote only if its
 * day is after the stored son-gun. The streak grows when that day is exactly the next one and
 * restarts at 1 otherwise, after which the data is saved and the configured reward commands run.
 */
package tr.com.evsatro.oyserisi;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class OySerisi extends JavaPlugin implements Listener {

    private File dosya;
    /**
     * Kept in memory for the plugin's lifetime and written to disk only by kaydet, after each
     * counted vote.
     */
    private YamlConfiguration veri;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        dosya = new File(getDataFolder(), "veri.yml");
        veri = YamlConfiguration.loadConfiguration(dosya);

        // Only a warning is logged, so queries are still sent with the placeholder name.
        if ("sunucu-adi".equals(getConfig().getString("sunucu"))) {
            getLogger().warning("config.yml icindeki 'sunucu' satirina EvsaTro kisa adinizi yazin.");
        }

        getServer().getPluginManager().registerEvents(this, this);

        // 1 dakika sonra başlayıp 5 dakikada bir çevrimiçi herkesi yokla.
        getServer().getScheduler().runTaskTimer(this, this::herkesiKontrolEt, 1200L, 6000L);
    }

    @EventHandler
    public void girince(PlayerJoinEvent e) {
        Player oyuncu = e.getPlayer();
        // Girişten 5 sn (100 tik) sonra yokla.
        getServer().getScheduler().runTaskLater(this, () -> kontrolEt(oyuncu, false), 100L);
    }

    /**
     * Every command routed to this plugin triggers a verbose check, whatever its label or
     * arguments. Non-player senders are ignored, and returning true suppresses any usage text.
     */
    @Override
    public boolean onCommand(CommandSender gonderen, Command komut, String etiket, String[] args) {
        if (gonderen instanceof Player) {
            kontrolEt((Player) gonderen, true);
        }
        return true;
    }

    private void herkesiKontrolEt() {
        String bugun = EvsaTroApi.bugun().toString();
        // Spaces the requests 10 ticks apart: the first player is checked after 1 tick, the next
        // after 11, then 21.
        long gecikme = 1L;
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Compares ISO date strings, since son-gun is stored with LocalDate.toString.
            if (bugun.equals(veri.getString(p.getUniqueId() + ".son-gun"))) {
                continue; // bugün zaten sayıldı
            }
            getServer().getScheduler().runTaskLater(this, () -> kontrolEt(p, false), gecikme);
            gecikme += 10L; // oyuncuları aralıklı sorgula
        }
    }

    private void kontrolEt(Player oyuncu, boolean komutMu) {
        // The player may have left during the scheduled delay.
        if (!oyuncu.isOnline()) {
            return;
        }
        // Config and name are read here on the main thread, before the request runs off-thread.
        String sunucu = getConfig().getString("sunucu");
        String isim = oyuncu.getName();

        getServer().getScheduler().runTaskAsynchronously(this, () -> {
            EvsaTroApi.Durum durum = EvsaTroApi.sorgula(sunucu, isim);
            // The plugin may have been disabled while the request was running, and scheduling with
            // a disabled plugin would throw.
            if (!isEnabled()) {
                return;
            }
            // isle touches players and veri, so it must run back on the main thread.
            getServer().getScheduler().runTask(this, () -> isle(oyuncu, durum, komutMu));
        });
    }

    private void isle(Player oyuncu, EvsaTroApi.Durum durum, boolean komutMu) {
        if (!oyuncu.isOnline()) {
            return;
        }
        if (durum == null) {
            if (komutMu) {
                mesaj(oyuncu, "&cEvsaTro şu an yanıt vermiyor, birazdan tekrar dene.");
            }
            return;
        }

        String k = oyuncu.getUniqueId().toString();
        // sonGun is null for a player who has never had a vote counted.
        LocalDate sonGun = veri.contains(k + ".son-gun")
                ? LocalDate.parse(veri.getString(k + ".son-gun")) : null;
        int seri = veri.getInt(k + ".seri", 0);

        if (!durum.oyVerdi) {
            if (komutMu) {
                // Bugün oy verilmemiş: son oy dün veya daha yeniyse seri
                // hâlâ akıyor; kırılmışsa "0" göster (saklanan değeri
                // silmeden).
                boolean akiyor = sonGun != null
                        && !sonGun.isBefore(EvsaTroApi.bugun().minusDays(1));
                // The stored seri stays as it is and is only replaced when the next vote is
                // counted, which then restarts it at 1.
                mesaj(oyuncu, "&eBugün henüz oy vermedin. Serin: &f" + (akiyor ? seri : 0) + " gün");
                mesaj(oyuncu, "&ahttps://evsatro.com.tr/sunucu/" + getConfig().getString("sunucu"));
            }
            return;
        }

        // Oy günü son sayılan günden sonra değilse bu oy zaten sayıldı.
        if (sonGun != null && !durum.oyGunu.isAfter(sonGun)) {
            if (komutMu) {
                mesaj(oyuncu, "&aBugünkü oyun sayıldı. Serin: &f" + seri + " gün");
            }
            return;
        }

        // With son-gun on a Monday and seri 4, a Tuesday vote gives 5, while a Thursday vote gives
        // 1.
        int yeniSeri = (sonGun != null && sonGun.plusDays(1).equals(durum.oyGunu)) ? seri + 1 : 1;
        veri.set(k + ".son-gun", durum.oyGunu.toString());
        veri.set(k + ".seri", yeniSeri);
        // rekor only ever rises and holds the longest streak reached.
        veri.set(k + ".rekor", Math.max(yeniSeri, veri.getInt(k + ".rekor", 0)));
        kaydet();

        mesaj(oyuncu, "&6Oy serin: &e" + yeniSeri + " gün!");
        // her-oy runs on every counted vote, and oduller.<n> runs only when the streak equals n
        // exactly. A missing path yields an empty list, so nothing is run.
        odulVer(oyuncu, "her-oy");
        odulVer(oyuncu, "oduller." + yeniSeri);

        int sonraki = sonrakiOdul(yeniSeri);
        if (sonraki > 0) {
            mesaj(oyuncu, "&7Sıradaki seri ödülüne &f" + (sonraki - yeniSeri) + " gün &7kaldı.");
        }
    }

    private void odulVer(Player oyuncu, String yol) {
        for (String komut : getConfig().getStringList(yol)) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                    komut.replace("{oyuncu}", oyuncu.getName()));
        }
    }

    /**
     * Returns the smallest reward day above seri, or 0 when there is none. With keys 3, 7 and 30
     * and seri 5, it returns 7, so the message says 2 days remain.
     */
    private int sonrakiOdul(int seri) {
        ConfigurationSection oduller = getConfig().getConfigurationSection("oduller");
        int en = 0;
        if (oduller != null) {
            for (String g : oduller.getKeys(false)) {
                // Every key under oduller must be a whole number, because parseInt throws on
                // anything else.
                int gun = Integer.parseInt(g);
                if (gun > seri && (en == 0 || gun < en)) {
                    en = gun;
                }
            }
        }
        return en;
    }

    private void kaydet() {
        try {
            veri.save(dosya);
        } catch (IOException e) {
            // The in-memory data keeps the update, so the next successful save writes it as well.
            getLogger().warning("veri.yml kaydedilemedi: " + e.getMessage());
        }
    }

    private void mesaj(Player oyuncu, String metin) {
        // Turns &-prefixed codes into chat colours.
        oyuncu.sendMessage(ChatColor.translateAlternateColorCodes('&', metin));
    }
}

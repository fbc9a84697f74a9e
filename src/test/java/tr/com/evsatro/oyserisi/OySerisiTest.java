/*
 * Runs the vote-streak plug-in end to end. Each test starts OyApiSunucusu on a free port, puts its
 * address in the evsatro.adres property and captures standard output. yukle loads the plug-in into
 * a new Server over the temporary kok folder. calistir feeds console lines, advances ticks, waits
 * for async work and returns what was printed as chat or dispatched commands. oyVer records votes
 * directly on the HTTP server, veriYaz seeds veri.yml before loading, and veri reads a field back.
 */
package tr.com.evsatro.oyserisi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.URI;
import java.net.http.*;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.*;
import java.time.*;
import java.time.temporal.ChronoUnit;

import com.sun.net.httpserver.HttpServer;
import evsatro.OyApiSunucusu;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class OySerisiTest {

    @TempDir
    Path kok;
    HttpServer api;
    Server sunucu;
    final ByteArrayOutputStream cikti = new ByteArrayOutputStream();
    final PrintStream eskiCikti = System.out;
    final String ali = new Player("Ali").getUniqueId().toString();
    final LocalDate bugun = EvsaTroApi.bugun();

    @BeforeEach
    void hazirla() throws Exception {
        // Port 0 binds any free port, so the next line reads the real one back from the bound
        // address.
        api = OyApiSunucusu.baslat(0);
        System.setProperty("evsatro.adres", "http://localhost:" + api.getAddress().getPort());
        System.setOut(new PrintStream(cikti, true, "UTF-8"));
    }

    @AfterEach
    void bitir() {
        System.setOut(eskiCikti);
        api.stop(0);
    }

    /**
     * Each call makes a new Server over the same kok files, so a second call acts as a restart;
     * the earlier Server is dropped without being disabled.
     */
    void yukle() throws Exception {
        sunucu = new Server();
        sunucu.yukle(getClass().getClassLoader(), kok.toFile());
    }

    void oyVer(Instant an) throws Exception {
        // The body is the vote time as ISO-8601 text; the HTTP server stores it per path and
        // reports it for sunucu-adi/Ali until 24 hours after that instant.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(System.getProperty("evsatro.adres")
                + "/api/vote/sunucu-adi/Ali")).POST(BodyPublishers.ofString(an.toString())).build(), BodyHandlers.discarding());
    }

    // Waits for the API calls and gives what was printed.
    String calistir(int tik, String... satirlar) throws Exception {
        for (String s : satirlar) {
            sunucu.konsolSatiri(s);
        }
        for (int i = 0; i < tik; i++) {
            sunucu.tick();
        }
        sunucu.asenkronBekle();
        // Any task fires no earlier than the next tick, so this tick runs work scheduled while
        // waiting; calistir(n) therefore advances n + 1 ticks.
        sunucu.tick();
        // Drops each § and the character after it, so expected strings hold no colour codes.
        String s = cikti.toString("UTF-8").replaceAll("\u00A7.", "");
        cikti.reset();
        return s;
    }

    /**
     * Overwrites veri.yml with a single entry for Ali, with rekor equal to seri, then loads a new
     * server; veriYaz(2, 4) gives son-gun two days before bugun, seri 4, rekor 4.
     */
    void veriYaz(int gunOnce, int seri) throws Exception {
        Path veri = Files.createDirectories(kok.resolve("plugins/OySerisi")).resolve("veri.yml");
        Files.writeString(veri, ali + ": {son-gun: '" + bugun.minusDays(gunOnce) + "', seri: " + seri
                + ", rekor: " + seri + "}");
        yukle();
    }

    int veri(String anahtar) {
        return YamlConfiguration.loadConfiguration(kok.resolve("plugins/OySerisi/veri.yml").toFile())
                .getInt(ali + "." + anahtar, -1);
    }

    @Test
    void acilistaConfigYazilirGiristenBesSaniyeSonraOySayilir() throws Exception {
        oyVer(Instant.now());
        yukle();
        assertTrue(Files.isRegularFile(kok.resolve("plugins/OySerisi/config.yml")));
        // Join is at tick t, and this call advances to t + 99, one short of the 100 ticks that
        // make five seconds at 20 a second, so nothing prints yet; the next call reaches t + 100.
        assertEquals("", calistir(98, "join Ali", "join Veli"));
        assertEquals("[Ali] Oy serin: 1 gün!\n/give Ali diamond 1\n[Ali] Sıradaki seri ödülüne 2 gün kaldı.\n",
                calistir(1));
    }

    @Test
    void komutOyuSayarVeYenidenAcilistaSayilmisBilir() throws Exception {
        oyVer(Instant.now());
        yukle();
        assertEquals("", calistir(0, "oyseri"));
        assertTrue(calistir(0, "join Veli", "Veli /oyseri").endsWith("Serin: 0 gün\n[Veli] https://evsatro.com.tr/sunucu/sunucu-adi\n"));
        assertTrue(calistir(0, "join Ali", "Ali /oyseri").startsWith("[Ali] Oy serin: 1 gün!"));
        yukle();
        assertEquals("[Ali] Bugünkü oyun sayıldı. Serin: 1 gün\n", calistir(0, "join Ali", "Ali /oyseri"));
        assertEquals(1, veri("seri"));
    }

    @Test
    void zamanlayiciBirDakikaSonraYoklar() throws Exception {
        yukle();
        assertEquals("", calistir(100, "join Ali"));
        oyVer(Instant.now());
        // Counting the extra ticks, 101 + 1098 = 1199 ticks have passed since load, one short of a
        // minute's 1200, so the vote stays unseen until the next call.
        assertEquals("", calistir(1097));
        assertTrue(calistir(2).startsWith("[Ali] Oy serin: 1 gün!"));
    }

    @Test
    void seriKurallariVeOduller() throws Exception {
        veriYaz(1, 4);
        assertTrue(calistir(0, "join Ali", "Ali /oyseri").contains("Serin: 4 gün"));
        veriYaz(2, 4);
        assertTrue(calistir(0, "join Ali", "Ali /oyseri").contains("Serin: 0 gün"));
        assertEquals(4, veri("seri"));
        // This vote stays on the HTTP server for the rest of the test, across the reloads below.
        oyVer(Instant.now());
        // Yesterday's streak of 2 plus today's vote gives 3, dispatching both reward commands and
        // raising rekor to 3.
        veriYaz(1, 2);
        assertTrue(calistir(0, "join Ali", "Ali /oyseri").contains(
                "3 gün!\n/give Ali diamond 1\n/give Ali emerald 3\n[Ali] Sıradaki seri ödülüne 4 gün"));
        assertEquals(3, veri("rekor"));
        // A two-day gap with today's vote restarts the streak at 1; rekor is 2 because veriYaz
        // rewrote it equal to seri.
        veriYaz(2, 2);
        calistir(0, "join Ali", "Ali /oyseri");
        assertEquals(1, veri("seri"));
        assertEquals(2, veri("rekor"));
    }

    @Test
    void evsaTroYanitVermezseKomutSoylerGirisSusar() throws Exception {
        yukle();
        api.stop(0);
        assertNull(EvsaTroApi.sorgula("sunucu-adi", "Ali"));
        assertEquals("", calistir(100, "join Ali"));
        assertEquals("[Ali] EvsaTro şu an yanıt vermiyor, birazdan tekrar dene.\n", calistir(0, "Ali /oyseri"));
    }

    @Test
    void sorgulaOyGununuNewYorkGunuSayar() throws Exception {
        // 02:00 UTC is the evening before in New York.
        Instant an = Instant.now().minus(2, ChronoUnit.HOURS).truncatedTo(ChronoUnit.DAYS).plus(2, ChronoUnit.HOURS);
        // an is 02:00 UTC on the latest day where that is not after now: at 13:00 UTC it falls
        // today, at 01:00 UTC yesterday, so the vote is under a day old and kalanSaniye stays
        // positive.
        oyVer(an);
        EvsaTroApi.Durum durum = EvsaTroApi.sorgula("sunucu-adi", "Ali");
        assertTrue(durum.oyVerdi && durum.kalanSaniye > 0);
        assertEquals(LocalDate.ofInstant(an, ZoneOffset.UTC).minusDays(1), durum.oyGunu);
        // HttpServer picks the longest matching context, so this handler overrides /api/vote/
        // here: Ali gets an object with no vote field, and Veli gets a vote value of 2.
        api.createContext("/api/vote/eksik/", x -> {
            byte[] b = (x.getRequestURI().getPath().endsWith("Ali") ? "{}" : "{\"vote\":\"2\"}").getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        assertNull(EvsaTroApi.sorgula("eksik", "Ali"));
        assertFalse(EvsaTroApi.sorgula("eksik", "Veli").oyVerdi);
    }
}

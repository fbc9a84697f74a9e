/*
 * Queries the vote-status endpoint for one server and player, and turns the JSON reply into a
 * Durum holding the vote flag, the local day of the vote and the seconds until the next vote.
 * getir opens the HTTP connection with 5-second timeouts, parses the body as a JSON object and
 * disconnects whatever happens. sorgula builds the request path from the two names and turns any
 * failure into null. Vote instants are converted in OY_BOLGESI, so their day boundaries match
 * those of bugun().
 */
package tr.com.evsatro.oyserisi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

/** EvsaTro oy-durum ucunu {@code java.net} ve Gson ile çağırır. */
public final class EvsaTroApi {

    /** Oy gününün sayıldığı saat dilimi. */
    public static final ZoneId OY_BOLGESI = ZoneId.of("America/New_York");

    /** Bir oyuncunun o anki oy durumu. */
    public static final class Durum {
        public final boolean oyVerdi;
        /** Oyun sayıldığı yerel gün (oyVerdi ise dolu). */
        public final LocalDate oyGunu;
        public final int kalanSaniye;

        /**
         * When oyVerdi is false, sorgula passes a null day and 0 seconds, so callers must check
         * oyVerdi before reading oyGunu.
         */
        Durum(boolean oyVerdi, LocalDate oyGunu, int kalanSaniye) {
            this.oyVerdi = oyVerdi;
            this.oyGunu = oyGunu;
            this.kalanSaniye = kalanSaniye;
        }
    }

    private EvsaTroApi() {
    }

    public static LocalDate bugun() {
        return LocalDate.now(OY_BOLGESI);
    }

    /** {@code null} döner ise sorgu başarısız oldu. */
    public static Durum sorgula(String sunucu, String oyuncu) {
        try {
            JsonObject cevap = getir(System.getProperty("evsatro.adres", "https://evsatro.com.tr")
                    + "/api/vote/" + sunucu + "/" + oyuncu);
            // Any value other than the string "1" counts as not voted, while a missing field
            // throws and ends in the null return below.
            if (!"1".equals(cevap.get("vote").getAsString())) {
                return new Durum(false, null, 0);
            }
            // The instant is turned into a local day in the vote zone, so an instant at 02:00 UTC
            // lands on the previous day when that zone is four or five hours behind UTC.
            LocalDate gun = Instant.parse(cevap.get("voted_at").getAsString())
                    .atZone(OY_BOLGESI).toLocalDate();
            return new Durum(true, gun, cevap.get("time_until_next_vote").getAsInt());
        } catch (Exception e) {
            return null;
        }
    }

    public static JsonObject getir(String adres) throws Exception {
        HttpURLConnection baglanti = (HttpURLConnection) new URL(adres).openConnection();
        baglanti.setConnectTimeout(5000);
        baglanti.setReadTimeout(5000);
        baglanti.setRequestProperty("User-Agent", "OySerisi/1.0.0");
        // getInputStream throws for error status codes, so only a successful response body is
        // parsed.
        try (Reader r = new InputStreamReader(baglanti.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        } finally {
            baglanti.disconnect();
        }
    }
}

// Stand-in for EvsaTro's vote API, which can't be reached here.
package evsatro;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpServer;

public final class OyApiSunucusu {

    public static HttpServer baslat(int port) throws IOException {
        Map<String, Instant> oylar = new ConcurrentHashMap<>();
        HttpServer sunucu = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        sunucu.createContext("/api/vote/", ist -> {
            String yol = ist.getRequestURI().getPath();
            String govde = new String(ist.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (ist.getRequestMethod().equals("POST")) {
                oylar.put(yol, govde.isEmpty() ? Instant.now() : Instant.parse(govde));
            }
            Instant oy = oylar.get(yol);
            long kalan = oy == null ? 0 : Duration.between(Instant.now(), oy.plus(Duration.ofDays(1))).getSeconds();
            byte[] cevap = (kalan > 0
                    ? "{\"vote\":\"1\",\"voted_at\":\"" + oy + "\",\"time_until_next_vote\":" + kalan + "}"
                    : "{\"vote\":\"0\"}").getBytes(StandardCharsets.UTF_8);
            ist.sendResponseHeaders(200, cevap.length);
            ist.getResponseBody().write(cevap);
            ist.close();
        });
        sunucu.start();
        return sunucu;
    }

    public static void main(String[] args) throws IOException {
        baslat(Integer.parseInt(args[0]));
    }
}

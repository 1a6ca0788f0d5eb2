// Stand-in for the online voice service the app calls at dds.dui.ai (GET /runtime/v1/synthesize): a local HTTP server that answers with the MP3 espeak-ng speaks.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * GET /runtime/v1/synthesize?voiceId=..&speed=..&volume=..&text=.. answers audio/mpeg: 16 kHz
 * mono MP3 at 32 kbit/s. speed stretches the speech (1 as is, 2 twice as slow), volume is
 * 0..100, a voiceId ending in "f" is a female voice. text is the rest of the decoded query, so
 * it may hold '&'.
 */
public class VoiceServer {
    private static String address;

    /** Starts the server once, on 127.0.0.1 at a free port; returns its base address. */
    public static synchronized String start() throws IOException {
        if (address == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/runtime/v1/synthesize", VoiceServer::synthesize);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "voice-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return address;
    }

    private static void synthesize(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            String query = exchange.getRequestURI().getQuery();
            Map<String, String> params = parse(query == null ? "" : query);
            String text = params.getOrDefault("text", "").trim();
            if (!exchange.getRequestMethod().equals("GET") || text.isEmpty()) {
                status = 400;
                body = "{\"error\":\"text is empty\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                String voice = params.getOrDefault("voiceId", "");
                String[] variants = voice.endsWith("f") ? new String[]{"f1", "f2", "f3", "f4", "f5"}
                        : new String[]{"m1", "m2", "m3", "m4", "m5", "m6", "m7"};
                double speed = number(params.get("speed"), 1);
                byte[] pcm = Espeak.synthesize(text, "cmn", variants[Math.floorMod(voice.hashCode(), variants.length)],
                        (int) Math.round(175 / (speed > 0 ? speed : 1)), 50, (int) number(params.get("volume"), 100));
                ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
                Mp3.encode(new ByteArrayInputStream(pcm), mp3, Espeak.RATE, 1, Espeak.RATE, 32, 5, false);
                body = mp3.toByteArray();
            }
        } catch (RuntimeException e) {
            status = 500;
            body = ("{\"error\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "audio/mpeg" : "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The decoded query's parameters; text is all that follows "text=". */
    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        int text = query.startsWith("text=") ? 0 : query.indexOf("&text=") + 1;
        if (text > 0 || query.startsWith("text=")) {
            params.put("text", query.substring(text + 5));
            query = query.substring(0, text);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    private static double number(String value, double fallback) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}

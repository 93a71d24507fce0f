// Stand-in for the app's back end that receives push tokens: prints each upload's type and token
// and answers 200. Run: java stubs/src/main/java/backend/BackEnd.java PORT
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BackEnd {
    /** The body of each upload, in the order they arrived. */
    public final BlockingQueue<String> uploads = new LinkedBlockingQueue<>();
    private final HttpServer server;

    /** Listens on 127.0.0.1 at this port (0: any free one). */
    public BackEnd(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                String[] keyValue = pair.split("=", 2);
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
            System.out.println("type=" + form.get("type") + " token=" + form.get("token"));
            uploads.add(body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println("back end listening on " + new BackEnd(Integer.parseInt(args[0])).url());
    }
}

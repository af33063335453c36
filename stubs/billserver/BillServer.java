// Stand-in for the bill server, which can't be reached here: answers the two pages the app fetches
// from the bills in a data file, on a loopback port. It is not part of the app.
// Run from the project's root: java stubs/billserver/BillServer.java PORT [DATA]
// then point the app at it with -Dbill.server=http://127.0.0.1:PORT
package billserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillServer {

    /** Starts the server on 127.0.0.1:port (0 for any free port) with the bills in data. */
    public static HttpServer start(int port, Path data) throws IOException {
        Map<String, String[]> bills = new HashMap<>();
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split(",");
        for (String line : lines.subList(1, lines.size())) {
            String[] bill = line.split(",");
            bills.put(bill[0], bill);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/android/php/quickBillFesco.php", exchange -> {
            String[] bill = bills.get(reference(exchange));
            // QuickBill splits the answer at its first '&', between the status and the HTML.
            answer(exchange, bill == null ? "0&<p>No bill was found for this reference.</p>"
                    : "1&<h3>" + bill[1] + "</h3><p>Reference: " + bill[0] + "<br>Month: " + bill[2]
                    + "<br>Units: " + bill[3] + "<br>Amount: Rs. " + bill[4] + "<br>Due date: " + bill[5] + "</p>");
        });
        server.createContext("/android/php/fullBillFesco.php", exchange -> {
            String[] bill = bills.get(reference(exchange));
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><title>Electricity bill</title></head><body>");
            if (bill == null) {
                page.append("<p>No bill was found for this reference.</p>");
            } else {
                page.append("<h2>Electricity bill</h2><table>");
                for (int i = 0; i < bill.length; i++) {
                    page.append("<tr><th>").append(columns[i]).append("</th><td>").append(bill[i]).append("</td></tr>");
                }
                page.append("</table>");
            }
            answer(exchange, page.append("</body></html>").toString());
        });
        server.start();
        return server;
    }

    private static String reference(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("reference=")) {
                return URLDecoder.decode(pair.substring("reference=".length()), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/billserver/bills.csv"));
        System.out.println("Bill server stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }
}

/*
 * Stand-in for the country lookup service that the app asks at start (string setting
 * country_lookup_url). A small HTTP server on loopback: GET /country answers, as plain text, the
 * two-letter country of the caller's IPv4 address, taken from a table of address ranges that it
 * reads (stubs/country-ranges.txt by default); an address in no range gets 404.
 *
 * Start: java stubs/countrylookup/CountryLookupServer.java [port] [table]
 */
package countrylookup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class CountryLookupServer {

    /** Lines "first-address last-address CC"; blank lines and lines starting with # are skipped. */
    static List<String[]> readTable(Path table) throws IOException {
        List<String[]> ranges = new ArrayList<>();
        for (String line : Files.readAllLines(table, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                ranges.add(line.split("\\s+"));
            }
        }
        return ranges;
    }

    static long toNumber(InetAddress address) {
        long number = 0;
        for (byte part : address.getAddress()) {
            number = (number << 8) | (part & 0xff);
        }
        return number;
    }

    static String countryOf(List<String[]> ranges, InetAddress address) throws IOException {
        long number = toNumber(address);
        for (String[] range : ranges) {
            if (number >= toNumber(InetAddress.getByName(range[0])) && number <= toNumber(InetAddress.getByName(range[1]))) {
                return range[2];
            }
        }
        return null;
    }

    public static HttpServer start(int port, Path table) throws IOException {
        final List<String[]> ranges = readTable(table);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/country", exchange -> {
            String country = countryOf(ranges, exchange.getRemoteAddress().getAddress());
            byte[] body = country == null ? new byte[0] : country.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(country == null ? 404 : 200, country == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path table = Paths.get(args.length > 1 ? args[1] : "stubs/country-ranges.txt");
        start(port, table);
        System.out.println("Country lookup stand-in on http://localhost:" + port + "/country, table " + table);
    }
}

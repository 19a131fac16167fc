// Stand-in for the bus booking site, which can't be had here. It answers the four requests the app
// makes (stop suggestions, the page with the CSRF salt, the bus search and a bus's stops), each
// computed from the timetable beside this file, in the shape that the app's loaders parse.
// Start: java stubs/BookingSite.java [port] [timetable]   (defaults: 8089, stubs/timetable.txt)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookingSite {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter SHORT_DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yy HH:mm:ss");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final Pattern STOP_CODE = Pattern.compile("\\(([^()]*)\\)\\s*$");

    static class Service {
        String serviceNo, routeNo, routeName, busTypeCode, busTypeName, seats;
        LocalTime departure;
        List<String> stops = new ArrayList<>();
        List<Integer> minutes = new ArrayList<>();
        List<String> km = new ArrayList<>();
    }

    private final Map<String, String> stopNames = new LinkedHashMap<>();
    private final List<Service> services = new ArrayList<>();
    private final Map<String, String> saltBySession = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    BookingSite(List<String> timetable) {
        for (String line : timetable) {
            String[] f = line.trim().split("\\|");
            if (f[0].equals("stop")) {
                stopNames.put(f[1], f[2]);
            } else if (f[0].equals("service")) {
                Service s = new Service();
                s.serviceNo = f[1];
                s.routeNo = f[2];
                s.routeName = f[3];
                s.busTypeCode = f[4];
                s.busTypeName = f[5];
                s.seats = f[6];
                s.departure = LocalTime.parse(f[7]);
                for (String stop : f[8].split(",")) {
                    String[] p = stop.trim().split(" ");
                    s.stops.add(p[0]);
                    s.minutes.add(Integer.parseInt(p[1]));
                    s.km.add(p[2]);
                }
                services.add(s);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BookingSite site = new BookingSite(Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/timetable.txt")));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", site::handle);
        server.start();
        System.out.println("Booking site stand-in on http://127.0.0.1:" + port);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        if (path.equals("/")) {
            String session = newToken();
            String salt = newToken();
            saltBySession.put(session, salt);
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
            send(exchange, 200, "text/html", "<html><head><script>var csrfPreventionSalt = \"" + salt
                    + "\";</script></head><body>Bus booking</body></html>");
        } else if (path.equals("/common/ajax/AjaxAction.do") && "ajaxBusStopDetail".equals(query.get("method"))) {
            send(exchange, 200, "text/plain", suggestions(query.get("q"), query.get("limit")));
        } else if (path.equals("/ticket_booking/bussearch1") && exchange.getRequestMethod().equals("POST")) {
            send(exchange, 200, "text/html", search(exchange));
        } else if (path.equals("/busenquiry.do") && "getBusStops".equals(query.get("method"))) {
            send(exchange, 200, "text/html", routeStops(query.get("busServiceNo"), query.get("deptDt")));
        } else {
            send(exchange, 404, "text/plain", "Not found");
        }
    }

    String suggestions(String q, String limit) {
        String part = q == null ? "" : q.toLowerCase();
        int max = limit == null ? 10 : Integer.parseInt(limit);
        StringBuilder body = new StringBuilder();
        int count = 0;
        for (Map.Entry<String, String> stop : stopNames.entrySet()) {
            if (count < max && stop.getValue().toLowerCase().contains(part)) {
                body.append(stop.getValue()).append('(').append(stop.getKey()).append(")\n");
                count++;
            }
        }
        return body.toString();
    }

    private String search(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String salt = saltBySession.get(sessionOf(exchange.getRequestHeaders().getFirst("Cookie")));
        String from = stopCode(form.get("fromstop"));
        String to = stopCode(form.get("tostop"));
        LocalDate date = parseDate(form.get("journeyDate"));
        StringBuilder rows = new StringBuilder();
        if (salt != null && salt.equals(form.get("csrfPreventionSalt")) && from != null && to != null && date != null) {
            List<Service> found = new ArrayList<>();
            for (Service s : services) {
                int i = s.stops.indexOf(from);
                if (i >= 0 && s.stops.indexOf(to) > i) found.add(s);
            }
            final String boarding = from;
            found.sort(Comparator.comparing(s -> s.departure.plusMinutes(s.minutes.get(s.stops.indexOf(boarding)))));
            for (Service s : found) {
                LocalDateTime leaves = date.atTime(s.departure).plusMinutes(s.minutes.get(s.stops.indexOf(from)));
                String args = String.join(",", "'" + date.format(DATE) + "'", "'" + s.serviceNo + "'",
                        "'" + s.busTypeCode + "'", "'" + s.departure + "'", "'" + from + "'", "'" + to + "'",
                        "'" + s.routeNo + "'", "'" + s.seats + "'", "'" + leaves.format(SHORT_DATE_TIME) + "'");
                rows.append("<tr><td>").append(date.format(DATE)).append("</td><td>").append(s.busTypeName)
                        .append("</td><td><a href=\"javascript:showBusDetail(").append(args).append(")\">")
                        .append(s.routeName).append("</a></td><td>").append(s.seats).append("</td></tr>\n");
            }
        }
        return "<html><body><div id=\"divNewTable\"><table class=\"maintable\"><tbody>\n"
                + "<tr><th colspan=\"4\">Available buses</th></tr>\n"
                + "<tr><th>Date</th><th>Bus type</th><th>Route</th><th>Seats</th></tr>\n"
                + rows + "</tbody></table></div></body></html>";
    }

    String routeStops(String serviceNo, String deptDt) {
        StringBuilder rows = new StringBuilder();
        LocalDate date = parseDate(deptDt);
        for (Service s : services) {
            if (date == null || !s.serviceNo.equals(serviceNo)) continue;
            int last = s.stops.size() - 1;
            for (int i = 0; i <= last; i++) {
                String at = date.atTime(s.departure).plusMinutes(s.minutes.get(i)).format(DATE_TIME);
                rows.append("<tr><td>").append(stopNames.get(s.stops.get(i))).append("</td><td>").append(s.km.get(i))
                        .append("</td><td>").append(s.stops.get(i)).append("</td><td>").append(i + 1)
                        .append("</td><td>").append(i == 0 ? "-" : at).append("</td><td>").append(i == last ? "-" : at)
                        .append("</td></tr>\n");
            }
        }
        return "<html><body><table id=\"tblData\"><tbody>\n"
                + "<tr><th>Stop</th><th>KM</th><th>Code</th><th>No</th><th>Arrival</th><th>Departure</th></tr>\n"
                + rows + "</tbody></table></body></html>";
    }

    private String newToken() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static String sessionOf(String cookieHeader) {
        if (cookieHeader == null) return "";
        for (String cookie : cookieHeader.split(";")) {
            if (cookie.trim().startsWith("JSESSIONID=")) return cookie.trim().substring("JSESSIONID=".length());
        }
        return "";
    }

    private static String stopCode(String titleWithCode) {
        if (titleWithCode == null) return null;
        Matcher m = STOP_CODE.matcher(titleWithCode);
        return m.find() ? m.group(1) : null;
    }

    private static LocalDate parseDate(String text) {
        try {
            return text == null ? null : LocalDate.parse(text, DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Map<String, String> parseForm(String encoded) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (encoded == null) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

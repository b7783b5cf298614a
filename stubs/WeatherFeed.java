/*
 * Stand-in for the forecast feed that the app reads; the real service can't be had here.
 * Run: java stubs/WeatherFeed.java [port]  (port 8765 by default, the app's feed_url setting).
 * It answers <base>hourly/q/<city>.json (24 hours from the current hour) and
 * <base>forecast10day/q/<city>.json (10 days from today) with values computed from the city's
 * name and the current time, and the feed's error answer for a blank city.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/**
 * Serves both feed paths from one handler bound to localhost. The city is the last path segment
 * with ".json" cut off. A blank city, or any path without either segment, gets the error body,
 * always with status 200. Values are rebuilt on each request from the city name's hash and the
 * date, so a city keeps one sky for a whole day. A day's high and low are its 3 PM and 3 AM
 * temperatures.
 */
public class WeatherFeed {
    static final String ICONS = "http://icons.wxug.com/i/c/k/";
    static final String[] ICON = {"clear", "partlycloudy", "mostlycloudy", "cloudy", "rain", "snow", "tstorms", "fog"};
    static final String[] CONDITION = {"Clear", "Partly Cloudy", "Mostly Cloudy", "Overcast", "Rain", "Snow",
            "Thunderstorm", "Fog"};
    static final String ERROR = "{\"response\":{\"error\":{\"type\":\"querynotfound\","
            + "\"description\":\"No cities match your search query\"}}}";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            String city = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.json$", "").trim();
            String body = city.isEmpty() ? ERROR
                    : path.contains("/hourly/q/") ? hourly(city)
                    : path.contains("/forecast10day/q/") ? forecast(city) : ERROR;
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Weather feed stand-in on http://localhost:" + port + "/");
    }

    /** The day's weather of a city: one of ICON, the same for every hour of that day. */
    static int kind(String city, LocalDate date) {
        return Math.floorMod(city.hashCode() + date.getDayOfYear() * 7, ICON.length);
    }

    /** Degrees Celsius of a city at an hour: a level from its name, warmest at 3 PM. */
    static int celsius(String city, LocalDate date, double hour) {
        int level = Math.floorMod(city.hashCode(), 25) - 5 + Math.floorMod(date.getDayOfYear() * 3, 5);
        return level + (int) Math.round(5 * Math.cos((hour - 15) * Math.PI / 12));
    }

    static String temps(String name, String f, String c, int celsius) {
        return "\"" + name + "\":{\"" + f + "\":\"" + Math.round(celsius * 1.8 + 32) + "\",\"" + c + "\":\"" + celsius + "\"}";
    }

    static String hourly(String city) {
        StringBuilder json = new StringBuilder("{\"hourly_forecast\":[");
        LocalDateTime time = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
        for (int i = 0; i < 24; i++, time = time.plusHours(1)) {
            int kind = kind(city, time.toLocalDate());
            boolean night = time.getHour() < 6 || time.getHour() >= 18;
            json.append(i == 0 ? "" : ",").append("{\"FCTTIME\":{\"civil\":\"")
                    .append(time.format(DateTimeFormatter.ofPattern("h:mm a", Locale.US)))
                    .append("\",\"pretty\":\"")
                    .append(time.format(DateTimeFormatter.ofPattern("h:mm a 'on' MMMM d, yyyy", Locale.US)))
                    .append("\"},").append(temps("temp", "english", "metric", celsius(city, time.toLocalDate(), time.getHour())))
                    .append(",\"condition\":\"").append(CONDITION[kind])
                    .append("\",\"icon_url\":\"").append(ICONS).append(night ? "nt_" : "").append(ICON[kind]).append(".gif\"}");
        }
        return json.append("]}").toString();
    }

    static String forecast(String city) {
        StringBuilder json = new StringBuilder("{\"forecast\":{\"simpleforecast\":{\"forecastday\":[");
        LocalDate date = LocalDate.now();
        for (int i = 0; i < 10; i++, date = date.plusDays(1)) {
            int kind = kind(city, date);
            json.append(i == 0 ? "" : ",").append("{\"date\":{\"weekday\":\"")
                    .append(date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US)).append("\"},")
                    .append(temps("high", "fahrenheit", "celsius", celsius(city, date, 15))).append(",")
                    .append(temps("low", "fahrenheit", "celsius", celsius(city, date, 3)))
                    .append(",\"conditions\":\"").append(CONDITION[kind])
                    .append("\",\"icon_url\":\"").append(ICONS).append(ICON[kind]).append(".gif\"}");
        }
        return json.append("]}}}").toString();
    }
}

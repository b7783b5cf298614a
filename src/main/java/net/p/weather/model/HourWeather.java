/*
 * Holds one hourly row as feed strings: the civil time, the temperature in the chosen scale
 * without a unit, and the icon URL, whose file name the adapters turn into a drawable. The values
 * never change after construction.
 */
package net.p.weather.model;

/**
 * One hour of the hourly forecast: its time, its temperature and the feed's icon URL.
 */
public class HourWeather {
    private String time;
    private String temp;
    private String url;

    public HourWeather(String time, String temp, String url) {
        this.time = time;
        this.temp = temp;
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public String getTemp() {
        return temp;
    }

    public String getUrl() {
        return url;
    }
}

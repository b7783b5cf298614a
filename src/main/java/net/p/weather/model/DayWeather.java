/*
 * Holds today's summary row as finished display strings. MainActivity appends the unit to the
 * three temperatures before building it, and takes status and lastUpdate from the first hour of
 * the hourly answer. The values are set only in the constructor and never change.
 */
package net.p.weather.model;

/**
 * Today's row: temperature, high, low, condition and the time of the last update, as shown.
 */
public class DayWeather {
    private String temp;
    private String maxTemp;
    private String minTemp;
    private String status;
    private String lastUpdate;

    public DayWeather(String temp, String maxTemp, String minTemp, String status, String lastUpdate) {
        this.temp = temp;
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
        this.status = status;
        this.lastUpdate = lastUpdate;
    }

    public String getTemp() {
        return temp;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public String getStatus() {
        return status;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }
}

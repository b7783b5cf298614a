/*
 * Holds one forecast day as strings: the weekday, the conditions, the high and low in the chosen
 * scale without a unit, and the icon URL. MainActivity reads getHight and getLow of the first day
 * for today's row, so they also serve as today's high and low.
 */
package net.p.weather.model;

/**
 * One day of the ten-day forecast: weekday, condition, high, low and the feed's icon URL.
 */
public class WeekWeather {
    private String date;
    private String condition;
    private String hight;
    private String low;
    private String icon_url;

    public WeekWeather(String date, String condition, String hight, String low, String icon_url) {
        this.date = date;
        this.condition = condition;
        this.hight = hight;
        this.low = low;
        this.icon_url = icon_url;
    }

    public String getDate() {
        return date;
    }

    public String getCondition() {
        return condition;
    }

    public String getHight() {
        return hight;
    }

    public String getLow() {
        return low;
    }

    public String getIcon_url() {
        return icon_url;
    }
}

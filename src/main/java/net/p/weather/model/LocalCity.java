/*
 * Wraps one NameCity value read from the Local table; the name never changes after construction.
 */
package net.p.weather.model;

/**
 * A city saved in the Local table.
 */
public class LocalCity {
    private String name;

    public LocalCity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

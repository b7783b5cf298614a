/*
 * Keeps one shared object, built lazily by getInstance with double-checked locking, whose public
 * fields let screens and adapters reach each other and today's weather text. The volatile instance
 * lets the unlocked first check see a fully built object. The fields themselves have no locking or
 * initial values, so each reader sees null until some caller assigns them.
 */
package net.p.weather;

import android.widget.ImageView;

import net.p.weather.fragment.fragment_local;

public final class Singletons {

    private static volatile Singletons instance = null;

    private Singletons() {
    }

    public static Singletons getInstance() {
        if (instance == null) {
            //If there isn't an instance,It will be synchronized
            synchronized (Singletons.class) {
                if (instance == null) {
                    //If both threads enter here but only one enters here.
                    instance = new Singletons();
                }
            }
        }
        return instance;
    }
    public String name;
    public String time;
    public ImageView img;

    public fragment_local fragmentLocal;
    public StartActivity startActivity;
    /**
     * AdapterLocal calls through this field after a city is deleted, so it must be assigned before
     * any delete is confirmed.
     */
    public MainActivity mainActivity;
    public String today_last_update;
    public String today_temp_c;
    public String today_icon_url;
    public String today_weather;
    public String today_hightemp;
    public String today_lowtemp;
    public String today_city;
    public String today_rf_gps;
    public String today_rf_namecity;
    public String today_rf_language;

}

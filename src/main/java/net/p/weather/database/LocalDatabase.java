/*
 * Keeps the saved cities in a SQLite file, in table Local, where NameCity is UNIQUE, so each name
 * appears at most once. Callers open it as "dbwea" version 1: onCreate builds the table on first
 * open, and onUpgrade does nothing.
 */
package net.p.weather.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved cities: table Local, one row per city name.
 */
public class LocalDatabase extends SQLiteOpenHelper {

    public LocalDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Local(Id INTEGER PRIMARY KEY AUTOINCREMENT, NameCity TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs any SQL statement on the writable database.
     */
    public void writeData(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * The caller owns the returned cursor and must close it, as loadCities does.
     */
    public Cursor readData(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * Saves a city unless it is there already.
     */
    public void insertCity(String name) {
        // The name is bound as a parameter, so a quote as in "Val d'Isere" needs no escaping. OR
        // IGNORE turns a duplicate into a no-op instead of a constraint error.
        getWritableDatabase().execSQL("INSERT OR IGNORE INTO Local(NameCity) VALUES (?)", new Object[]{name});
    }
}

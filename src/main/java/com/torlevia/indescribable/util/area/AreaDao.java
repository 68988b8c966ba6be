/*
 * Opens a SQLite database of provinces and cities through one shared helper. Opening the database
 * for the first time calls onCreate, which creates two tables and fills them from the asset file.
 * After that, getProvinces and getCities read from the database returned by openDatabase. Callers
 * open it first and pass it in; cities refer to their province by its code.
 */
package com.torlevia.indescribable.util.area;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlevia.indescribable.bean.CityBean;
import com.torlevia.indescribable.bean.ProvinceBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * China's provincial divisions and their prefecture-level cities, for the bank location picker.
 * The database is built on first open from assets/area.txt, one province a line:
 * code, name, then its cities, separated by spaces.
 */
public class AreaDao extends SQLiteOpenHelper {
    private static final String ASSET = "area.txt";
    private static AreaDao instance;
    private final Context context;

    private AreaDao(Context context) {
        // Schema version 1, and onUpgrade does nothing, so raising this number alone leaves the
        // tables unchanged.
        super(context, "area.db", null, 1);
        this.context = context;
    }

    public static synchronized AreaDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Keyed on the application context, which stays the same within one process, so the helper
        // is normally created only once.
        if (instance == null || instance.context != app) instance = new AreaDao(app);
        return instance;
    }

    public SQLiteDatabase openDatabase() {
        return getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE province (code TEXT PRIMARY KEY, name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE city (id INTEGER PRIMARY KEY AUTOINCREMENT, province_code TEXT NOT NULL, name TEXT NOT NULL)");
        // SQLiteOpenHelper runs onCreate inside a transaction. If this throws, the tables and rows
        // roll back and onCreate runs again on the next open.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Tokens are split on any run of whitespace. For example, "P1 ProvA CityA CityB"
                // gives one province row (P1, ProvA) and two city rows under P1.
                String[] parts = line.trim().split("\\s+");
                // Blank lines, and provinces listed without any city, have fewer than three tokens
                // and are skipped.
                if (parts.length < 3) continue;
                ContentValues province = new ContentValues();
                province.put("code", parts[0]);
                province.put("name", parts[1]);
                // insert returns -1 instead of throwing on a constraint failure. A repeated code
                // keeps the first province row, but its cities are still added.
                db.insert("province", null, province);
                for (int i = 2; i < parts.length; i++) {
                    ContentValues city = new ContentValues();
                    city.put("province_code", parts[0]);
                    city.put("name", parts[i]);
                    // Autoincrement ids follow the order of the file, which getCities relies on
                    // through ORDER BY id.
                    db.insert("city", null, city);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + ASSET, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<ProvinceBean> getProvinces(SQLiteDatabase db) {
        List<ProvinceBean> list = new ArrayList<>();
        // Sorted by code as text, not as a number.
        try (Cursor c = db.rawQuery("SELECT code, name FROM province ORDER BY code", null)) {
            while (c.moveToNext()) list.add(new ProvinceBean(c.getString(0), c.getString(1)));
        }
        return list;
    }

    public List<CityBean> getCities(SQLiteDatabase db, String provinceCode) {
        List<CityBean> list = new ArrayList<>();
        // The code is passed as a bound argument. An unknown code yields an empty list.
        try (Cursor c = db.rawQuery("SELECT name FROM city WHERE province_code = ? ORDER BY id", new String[]{provinceCode})) {
            while (c.moveToNext()) list.add(new CityBean(c.getString(0)));
        }
        return list;
    }
}

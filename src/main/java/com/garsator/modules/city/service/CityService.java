/*
 * Serves two stores: the city list asset, searched line by line by name, and the user's cities in
 * a SQLite table keyed by a unique code. saveUserCity writes with update-then-insert inside one
 * transaction. queryCityManager reads the rows back in _id order, so new cities come last and
 * replaced ones keep their place.
 */
package com.garsator.modules.city.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garsator.modules.city.model.CityInfo;
import com.garsator.modules.city.model.CityManagerInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's city list (assets/cities.txt: a name and its weather-service code a line) and the
 * user's cities, kept in SQLite.
 */
public class CityService {
    private static final String CITY_LIST = "cities.txt";
    private static final String TABLE = "user_city";

    private final Context context;
    private final SQLiteOpenHelper dbHelper;

    public CityService(Context context) {
        // Keeps the application context, so the helper and the asset reads do not hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
        // Database version 1; onCreate builds the table the first time the database is opened.
        dbHelper = new SQLiteOpenHelper(this.context, "city.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // UNIQUE on code keeps one row per city; the AUTOINCREMENT _id gives the insertion
                // order that queryCityManager sorts by.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT NOT NULL UNIQUE, "
                        + "name TEXT, day TEXT, night TEXT, day_type TEXT, night_type TEXT, "
                        + "is_default INTEGER, is_location INTEGER, item_view_type INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The city of the list with this name, or null when the list holds none. */
    public CityInfo getCityInfo(String name) throws Exception {
        // The asset is opened anew on each call and read up to the first match, so a lookup can
        // scan the whole file.
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CITY_LIST), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trims, then splits on runs of whitespace, and only lines with exactly two fields
                // count: "  Alpha   1001 " gives name Alpha and code 1001, while a name containing
                // a space never matches.
                String[] parts = line.trim().split("\\s+");
                // Exact, case-sensitive match; the first matching line wins, and a null name
                // matches nothing.
                if (parts.length == 2 && parts[0].equals(name)) {
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setName(parts[0]);
                    cityInfo.setCode(parts[1]);
                    return cityInfo;
                }
            }
            return null;
        } finally {
            // Runs in finally, so the reader is closed on a match, on no match and on a read
            // error.
            reader.close();
        }
    }

    /**
     * Keeps the city among the user's cities, one row per code: a saved code has its row
     * replaced in place; a default city clears the others' default flag.
     */
    public void saveUserCity(CityManagerInfo info) {
        ContentValues values = new ContentValues();
        values.put("code", info.getCode());
        values.put("name", info.getName());
        values.put("day", info.getDay());
        values.put("night", info.getNight());
        values.put("day_type", info.getDayType());
        values.put("night_type", info.getNightType());
        // Booleans are stored as 1 and 0 and read back by comparing with 1.
        values.put("is_default", info.isDefault() ? 1 : 0);
        values.put("is_location", info.isLocation() ? 1 : 0);
        values.put("item_view_type", info.getItemViewType());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // One transaction makes clearing the other defaults and writing this row succeed or fail
        // together.
        db.beginTransaction();
        try {
            if (info.isDefault()) {
                ContentValues notDefault = new ContentValues();
                notDefault.put("is_default", 0);
                // Clears the flag on every other row before this row is written, leaving this city
                // as the only default.
                db.update(TABLE, notDefault, "code <> ?", new String[]{info.getCode()});
            }
            // update returns the number of rows changed; 0 means the code is new and the row is
            // inserted with the next _id, while an existing row keeps its _id and so its place.
            if (db.update(TABLE, values, "code = ?", new String[]{info.getCode()}) == 0) {
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful has not run, endTransaction rolls back every write
            // above.
            db.endTransaction();
        }
    }

    /** The user's cities, in the order they were first saved. */
    public List<CityManagerInfo> queryCityManager() {
        List<CityManagerInfo> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, new String[]{"code", "name", "day", "night",
                "day_type", "night_type", "is_default", "is_location", "item_view_type"}, null, null, null, null, "_id");
        try {
            // An empty table gives an empty list, never null.
            while (cursor.moveToNext()) {
                CityManagerInfo info = new CityManagerInfo();
                info.setCode(cursor.getString(0));
                info.setName(cursor.getString(1));
                info.setDay(cursor.getString(2));
                info.setNight(cursor.getString(3));
                info.setDayType(cursor.getString(4));
                info.setNightType(cursor.getString(5));
                info.setIsDefault(cursor.getInt(6) == 1);
                info.setIsLocation(cursor.getInt(7) == 1);
                info.setItemViewType(cursor.getInt(8));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}

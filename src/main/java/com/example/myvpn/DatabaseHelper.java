/*
 * Keeps one local SQLite table that holds both user rows (email, username, token) and the three
 * subscription price strings. addText appends a row, while addText2, saveToken and
 * clearEmailAndUsernameAndtoken rewrite their columns on every existing row; addText2 and
 * saveToken insert a row instead only when the table is empty. Readers take the highest-id row or
 * whichever row SQLite returns first. Each method opens the database, does its work and closes it
 * again.
 */
package com.example.myvpn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "mydatabase.db";
    /**
     * Opening a database stored under a lower version triggers onUpgrade.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String TABLE_NAME = "text_table";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_EMAIL = "email";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_SUBSCRIPTION = "subscription";
    private static final String COLUMN_SUBSCRIPTION1 = "subscription1";
    private static final String COLUMN_SUBSCRIPTION2 = "subscription2";
    private static final String COLUMN_TOKEN = "token";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTableQuery = "CREATE TABLE " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_EMAIL + " TEXT, "
                + COLUMN_USERNAME + " TEXT, "
                + COLUMN_TOKEN + " TEXT, "
                + COLUMN_SUBSCRIPTION + " TEXT, "
                + COLUMN_SUBSCRIPTION1 + " TEXT, "
                + COLUMN_SUBSCRIPTION2 + " TEXT"
                + ")";
        db.execSQL(createTableQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades keep no data: the table is dropped and rebuilt empty, so any saved user, token
        // and prices are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addText(String email, String username, String token) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_EMAIL, email);
        values.put(COLUMN_USERNAME, username);
        values.put(COLUMN_TOKEN, token); // Save the token as well
        // Always appends a new row whose subscription columns stay null; having the highest id, it
        // becomes the row getLatestUser reads.
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public void addText2(String subscription, String subscription1, String subscription2) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_SUBSCRIPTION, subscription);
        values.put(COLUMN_SUBSCRIPTION1, subscription1);
        values.put(COLUMN_SUBSCRIPTION2, subscription2);

        // Only whether any row exists matters. With rows present, the update below has no WHERE
        // clause and writes the prices into every row, user rows included; for example, a user row
        // id 1 followed by addText2 gives one row holding both the user and the prices.
        Cursor cursor = db.rawQuery("SELECT 1 FROM " + TABLE_NAME, null);
        boolean recordExists = cursor.getCount() > 0;
        cursor.close();

        if (recordExists) {
            db.update(TABLE_NAME, values, null, null);
        } else {
            db.insert(TABLE_NAME, null, values);
        }
        db.close();
    }

    /**
     * Returns the prices of the highest-id row that holds them (a user row addText adds later has
     * none), or null when no row does.
     */
    public String[] getPrices() {
        String[] prices = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_SUBSCRIPTION, COLUMN_SUBSCRIPTION1, COLUMN_SUBSCRIPTION2},
                COLUMN_SUBSCRIPTION + " IS NOT NULL", null, null, null, COLUMN_ID + " DESC", "1");

        if (cursor != null && cursor.moveToFirst()) {
            prices = new String[3];
            // Only the first price is filtered on, so the other two can still come back null from
            // the same row.
            prices[0] = cursor.getString(cursor.getColumnIndex(COLUMN_SUBSCRIPTION));
            prices[1] = cursor.getString(cursor.getColumnIndex(COLUMN_SUBSCRIPTION1));
            prices[2] = cursor.getString(cursor.getColumnIndex(COLUMN_SUBSCRIPTION2));
        }
        if (cursor != null) cursor.close();
        db.close();
        return prices;
    }

    public String[] getLatestUser() {
        SQLiteDatabase db = this.getReadableDatabase();
        // No filter here, so the newest row may be one that saveToken or addText2 inserted, in
        // which case email and username come back null inside a non-null array; only an empty
        // table gives null.
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_EMAIL, COLUMN_USERNAME, COLUMN_TOKEN},
                null, null, null, null, COLUMN_ID + " DESC", "1");
        if (cursor != null && cursor.moveToFirst()) {
            String[] strings = {cursor.getString(cursor.getColumnIndex(COLUMN_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN))};
            cursor.close();
            db.close();
            return strings;
        }
        if (cursor != null) cursor.close();
        db.close();
        return null;
    }

    public void clearEmailAndUsernameAndtoken() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Rows are blanked, not deleted, so getLatestUser afterwards returns empty strings and a
        // null token rather than null, and the prices stay.
        values.put(COLUMN_EMAIL, "");
        values.put(COLUMN_USERNAME, "");
        values.put(COLUMN_TOKEN, (String) null);
        db.update(TABLE_NAME, values, null, null);
        db.close();
    }

    public void saveToken(String token) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TOKEN, token);
        // The token goes into every row; only when the table is empty is a token-only row
        // inserted, whose other columns stay null.
        int rowsAffected = db.update(TABLE_NAME, values, null, null);
        if (rowsAffected == 0) {
            db.insert(TABLE_NAME, null, values);
        }
        db.close();
    }

    public String getToken() {
        String token = null;
        SQLiteDatabase db = getReadableDatabase();
        // No ORDER BY, so which row's token comes first is left to SQLite; saveToken keeps all
        // rows equal, but a later addText row can carry a different token.
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_TOKEN}, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                token = cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN));
            }
            cursor.close();
        }
        db.close();
        return token;
    }
}

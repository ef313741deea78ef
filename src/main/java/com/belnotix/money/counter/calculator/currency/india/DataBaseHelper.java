/*
 * Stores cash counts in one SQLite table, one row per saved count. Each denomination count, the
 * total and the remark are kept as TEXT, alongside an autoincrement ID and a creation timestamp.
 * Callers can insert a row, read all rows through a cursor, update a row's counts and total by ID,
 * or delete by ID. Each method gets the writable database from the helper, which reuses its open
 * connection between calls.
 */
package com.belnotix.money.counter.calculator.currency.india;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "CashDetails.db";
    private static final String TABLE_NAME = "cash_record";

    private static final String COL_1 = "ID";
    private static final String COL_2 = "RS2000";
    private static final String COL_3 = "RS500";
    private static final String COL_4 = "RS200";
    private static final String COL_5 = "RS100";
    private static final String COL_6 = "RS50";
    private static final String COL_7 = "RS20";
    private static final String COL_8 = "RS10";
    private static final String COL_9 = "RS5";
    private static final String COL_10 = "RS2";
    private static final String COL_11 = "RS1";
    private static final String COL_12 = "Total";
    private static final String COL_13 = "Remark";
    private static final String COL_14 = "CREATEDATE";

    public DataBaseHelper(Context context) {
        // Schema version 1; passing a higher number here is what makes the helper run onUpgrade on
        // an existing database.
        super(context, DATABASE_NAME, null, 1);
        // Opening here creates the database file and runs onCreate on first use, so the table
        // exists before any other method is called.
        this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CREATEDATE falls back to the insert time only for rows inserted without that column.
        db.execSQL("create table " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,RS2000 TEXT,RS500 TEXT,RS200 TEXT,RS100 TEXT,RS50 TEXT,RS20 TEXT,RS10 TEXT,RS5 TEXT,RS2 TEXT,RS1 TEXT,Total TEXT,Remark TEXT,CREATEDATE DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Runs when the stored version is lower than the constructor's, and drops the table
        // together with all its rows.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
    }

    /**
     * Returns false only when insert reports -1, its value for a failed insert; otherwise the new
     * row ID is discarded. CREATEDATE is always put, even when null, so the column default never
     * applies to rows added here.
     */
    public boolean insertUserData(String RS2000,String RS500,String RS200,String RS100,String RS50,String RS20,String RS10,String RS5,String RS2,String RS1,String Total,String Remark,String CREATEDATE){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,RS2000);
        contentValues.put(COL_3,RS500);
        contentValues.put(COL_4,RS200);
        contentValues.put(COL_5,RS100);
        contentValues.put(COL_6,RS50);
        contentValues.put(COL_7,RS20);
        contentValues.put(COL_8,RS10);
        contentValues.put(COL_9,RS5);
        contentValues.put(COL_10,RS2);
        contentValues.put(COL_11,RS1);
        contentValues.put(COL_12,Total);
        contentValues.put(COL_13,Remark);
        contentValues.put(COL_14,CREATEDATE);
        long result = db.insert(TABLE_NAME,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }

    /**
     * Returns every row with all columns, in no guaranteed order; the caller owns the cursor and
     * must close it.
     */
    public Cursor getAllData(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAME,null);
        return res;
    }

    /**
     * Writes ID with the same value it matches on, plus the ten counts and the total; Remark and
     * CREATEDATE stay as they were. Returns true only if at least one row matched the ID.
     */
    public boolean updateData(String id,String rs2000,String rs500,String rs200,String rs100,String rs50,String rs20,String rs10,String rs5,String rs2,String rs1,String total){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1,id);
        contentValues.put(COL_2,rs2000);
        contentValues.put(COL_3,rs500);
        contentValues.put(COL_4,rs200);
        contentValues.put(COL_5,rs100);
        contentValues.put(COL_6,rs50);
        contentValues.put(COL_7,rs20);
        contentValues.put(COL_8,rs10);
        contentValues.put(COL_9,rs5);
        contentValues.put(COL_10,rs2);
        contentValues.put(COL_11,rs1);
        contentValues.put(COL_12,total);
        return db.update(TABLE_NAME,contentValues,"ID = ?",new String[] {id}) > 0;
    }

    /**
     * Returns how many rows were removed, 0 when no row has that ID.
     */
    public Integer deleteData(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,"ID = ?",new String[] {id});
    }

}

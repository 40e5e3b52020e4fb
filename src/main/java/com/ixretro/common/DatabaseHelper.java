/*
 * Wraps a SQLite file named data.db at schema version 1 behind one-call helpers for delete,
 * insert, query, update and raw SQL. Each write helper opens the writable database, runs one
 * statement and closes it again, so no open handle is shared between calls.
 */
package com.ixretro.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	static String DB_NAME = "data.db";
	static int DB_VER = 1;
	
	public DatabaseHelper(Context context){
		// The version is handed to the framework, which calls onCreate or onUpgrade depending on
		// the version already stored on the device.
		super(context, DB_NAME, null, DB_VER);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
		for(int i=oldVersion; i<=newVersion; i++){
			
		}
	}
	
	public void closeDB(){
		getWritableDatabase().close();
	}
	
	public void delete(String table, String where, String[] args){
		SQLiteDatabase db = getWritableDatabase();
		db.delete(table, where, args);
		db.close();
	}
	
	public void deleteAll(String table){
		SQLiteDatabase db = getWritableDatabase();
		// The always-true clause matches every row, so the table is emptied but not dropped.
		db.delete(table, "1=1", null);
		db.close();
	}
	
	public void insert(String table, String nullColumnHack,ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		db.insert(table, nullColumnHack, cv);
		db.close();
	}
	
	public Cursor select(String table,String[] columns,String selection,String[] selectionArgs){
		// The database is left open here because the returned cursor still reads its rows from it.
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query(table, columns, selection, selectionArgs, null, null, null);
		return c;
	}
	
	public void update(String table,ContentValues cv,String sqlWhere,String[] args){
		SQLiteDatabase db = getWritableDatabase();
		db.update(table, cv, sqlWhere, args);
		db.close();
	}
	
	public void executeSQL(String sql,String[] bindArgs){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql, bindArgs);
		db.close();
	}
}

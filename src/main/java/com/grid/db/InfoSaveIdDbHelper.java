/*
 * Keeps a set of saved ids in the single-column SQLite table DATAID so callers can check whether
 * an id was already recorded. A shared helper from getInstance creates the table on first open,
 * insertSaveId adds an id and hasSaveId tests for one. The id column is the primary key, so each
 * id is stored at most once.
 */
package com.grid.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brilaria.config.GlobalConfig;

public final class InfoSaveIdDbHelper extends SQLiteOpenHelper{
	private static InfoSaveIdDbHelper instance = null;

	private InfoSaveIdDbHelper(Context context){
		super(context, GlobalConfig.pnsIdDbFileName, null, 1);
	}
	
	public static synchronized InfoSaveIdDbHelper getInstance(Context context) {
		if(instance ==null){
			instance = new InfoSaveIdDbHelper(context);
		}
		return instance;
	}
	
	/**
	 * If CREATE TABLE throws, the exception is swallowed; finally still ends the transaction
	 * without marking it successful, so nothing is committed.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.beginTransaction();
		String createSql = "CREATE TABLE DATAID("
				+ "info_save_id "
				+ " INTEGER PRIMARY KEY)";
		try{
			sqLiteDatabase.execSQL(createSql);
			sqLiteDatabase.setTransactionSuccessful();
		}catch(Exception e){
			return;
		}finally{
			sqLiteDatabase.endTransaction();
		}
		
		
	}

	/**
	 * Inserting an id already present breaks the primary key; the exception is caught, the
	 * transaction rolls back and the call returns quietly, so repeated inserts are harmless.
	 */
	public void insertSaveId(int info_save_id) {
		SQLiteDatabase sqLiteDatabase =  this.getWritableDatabase();
		String insertSql = "insert into DATAID (info_save_id) values(?)";
		try{
			sqLiteDatabase.beginTransaction();
			sqLiteDatabase.execSQL(insertSql, new Object[]{info_save_id});
			sqLiteDatabase.setTransactionSuccessful();
		}catch(Exception e){
			return;
		}finally{
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
	}

	/**
	 * The id is passed as a bound string argument; the cursor is closed here and the database
	 * stays open.
	 */
	public boolean hasSaveId(String info_save_id) {
		SQLiteDatabase sqLiteDatabase =  this.getReadableDatabase();
		String querySql = "select * from DATAID where info_save_id = ?";
		Cursor cursor = sqLiteDatabase.rawQuery(querySql, new String[]{String.valueOf(info_save_id)});
		try{
			// Only existence matters: the first matching row returns true, no row returns false.
			if(cursor.moveToNext()) {
				return true;
			}
			return false;
		}finally{
			cursor.close();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CARDLIST");
		onCreate(sqLiteDatabase);
	}
	
}

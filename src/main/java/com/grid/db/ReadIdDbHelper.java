/*
 * Records which item ids a user has read, in a table named read_id_table_ followed by the user id
 * inside the file news_read_id.db. The helper is a single shared instance, so the table name is
 * fixed by the first getInstance call and later user ids do not change it. createTable and
 * ensureTable both run onCreate's CREATE TABLE IF NOT EXISTS and can be called repeatedly;
 * insertReadId adds an id and hasReadId tests for one.
 */
package com.grid.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ReadIdDbHelper extends SQLiteOpenHelper{
	/**
	 * Static and written by the constructor, so it holds the name built from the user id given
	 * when the single instance was created.
	 */
	private static String tableName ;
	private static ReadIdDbHelper instance = null;
	
	private ReadIdDbHelper(Context context, String userId){
		super(context, "news_read_id.db", null, 1);
		tableName = "read_id_table_"+userId;
		
	}
	
	public static synchronized ReadIdDbHelper getInstance(Context context, String userId) {
		if(instance ==null){
			instance = new ReadIdDbHelper(context,userId);
		}
		return instance;
	}
	
	/**
	 * SQLiteOpenHelper only calls onCreate when the database file is first created, so this is how
	 * a user's table gets added to a file that already exists.
	 */
	public void createTable() {
		SQLiteDatabase sqLiteDatabase =  this.getWritableDatabase();
		onCreate(sqLiteDatabase);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.beginTransaction();
		StringBuilder createSql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		createSql.append(tableName);
		createSql.append("(read_id INTEGER PRIMARY KEY)");
		try{
			sqLiteDatabase.execSQL(createSql.toString());
			sqLiteDatabase.setTransactionSuccessful();
		}catch(Exception e){
			return;
		}finally{
			sqLiteDatabase.endTransaction();
		}
		
		
	}

	/**
	 * A duplicate read_id breaks the primary key, and inserting before the table exists also
	 * fails; either way the exception is swallowed and the transaction rolled back.
	 */
	public void insertReadId(int read_id) {
		SQLiteDatabase sqLiteDatabase =  this.getWritableDatabase();
		StringBuilder insertSql = new StringBuilder("insert into ");
		insertSql.append(tableName);
		insertSql.append(" (read_id) values(?)");
		try{
			sqLiteDatabase.beginTransaction();
			sqLiteDatabase.execSQL(insertSql.toString(), new Object[]{read_id});
			sqLiteDatabase.setTransactionSuccessful();
		}catch(Exception e){
			return;
		}finally{
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
	}
	
	/**
	 * Same as createTable, but reached through getReadableDatabase instead of getWritableDatabase.
	 */
	public void ensureTable(){
		SQLiteDatabase sqLiteDatabase =  this.getReadableDatabase();
		onCreate(sqLiteDatabase);
	}

	/**
	 * The int id is appended directly into the SQL. Any exception, such as a missing table, yields
	 * false, and the database is closed in every case.
	 */
	public boolean hasReadId(int read_id) {
		boolean has = false;
		SQLiteDatabase sqLiteDatabase =  this.getReadableDatabase();
		StringBuilder querySql = new StringBuilder("select * from ");
		querySql.append(tableName);
		querySql.append(" where read_id = ");
		querySql.append(read_id);
		try{
			Cursor cursor = sqLiteDatabase.rawQuery(querySql.toString(), null);
			if(cursor != null&&cursor.moveToNext()) {
				has = true;
			}
			cursor.close();
		}catch(Exception e){
			return has;
		}finally{
			sqLiteDatabase.close();
		}
		return has;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CARDLIST");
		onCreate(sqLiteDatabase);
	}
	
}

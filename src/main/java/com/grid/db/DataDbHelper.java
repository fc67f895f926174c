/*
 * Stores message records in a local SQLite table named DATA and reads them back as MessageInfo
 * objects. One shared helper from getInstance creates the table on first open. Inserts, the bulk
 * delete and the query paths each open the database, run their statement and close it again. Every
 * query maps rows the same way, parsing info_type and info_id back to ints, so a row whose type or
 * id column is not numeric text makes that query throw.
 */
package com.grid.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.Log2;
import com.game.net.records.MessageInfo;
import com.brilaria.config.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

public final class DataDbHelper extends SQLiteOpenHelper{
	/**
	 * Single shared helper, set on the first getInstance call and reused afterwards, so a Context
	 * passed to later calls is ignored.
	 */
	private static DataDbHelper instance = null;
	
	private DataDbHelper(Context context){
		super(context, GlobalConfig.pnsDbFileName, null, 1);
	}
	
	/**
	 * Synchronized so two threads calling at once cannot build two helpers over the same database
	 * file.
	 */
	public static synchronized DataDbHelper getInstance(Context context) {
		if(instance ==null){
			instance = new DataDbHelper(context);
		}
		return instance;
	}
	
	/**
	 * SQLiteOpenHelper calls this when the database file has no schema yet; the creation runs in a
	 * transaction, so if execSQL throws, endTransaction rolls it back instead of committing.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.beginTransaction();
		// With AUTOINCREMENT, SQLite gives each new row a larger _id than any used before, which
		// queryLatest relies on to find the newest row.
		String createSql = "CREATE TABLE DATA (" +
				"_id integer primary key autoincrement," +
				"info_type " +
				"integer," +
				"info_id" +
				" integer," +
				"info_title" +
				" varchar(250)," +
				"info_content" +
				" varchar(2000)," +
				"create_time" +
				" varchar(50)," +
				"type_name" +
				" varchar(50))";
		try{
			sqLiteDatabase.execSQL(createSql);
			sqLiteDatabase.setTransactionSuccessful();
		}finally{
			sqLiteDatabase.endTransaction();
		}
	}

	public void insertInfo(MessageInfo messageInfo) {
		// Each insert opens the writable database and closes it in finally, so no handle stays
		// open between calls.
		SQLiteDatabase sqLiteDatabase =  this.getWritableDatabase();
		sqLiteDatabase.beginTransaction();
		String insertSql = "insert into DATA " +
				"(info_type,info_id,info_title,info_content,create_time,type_name) " +
				"values(?,?,?,?,?,?)";
		try{
			// Values are bound as arguments in column order, so quotes or other SQL characters in
			// title or content are stored as plain text.
			sqLiteDatabase.execSQL(insertSql, new Object[]{messageInfo.type,messageInfo.id,
			messageInfo.title,messageInfo.content,messageInfo.createTime,messageInfo.typeName});
			sqLiteDatabase.setTransactionSuccessful();
		}finally{
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
	}

	/**
	 * Returns every stored row as MessageInfo objects in a raw List; an empty table gives an empty
	 * list.
	 */
	public List queryAll() {
		SQLiteDatabase sqLiteDatabase =  this.getReadableDatabase();
		String querySql = "select * from DATA";
		Cursor cursor = sqLiteDatabase.rawQuery(querySql, null);
		List list = new ArrayList();
		while(cursor.moveToNext()) {
			// Columns are read as text; parseInt below turns type and id back into ints and throws
			// if either column is NULL or not numeric.
			String info_type = cursor.getString(cursor.getColumnIndex("info_type"));
			String info_id = cursor.getString(cursor.getColumnIndex("info_id"));
			String info_title = cursor.getString(cursor.getColumnIndex("info_title"));
			String info_content = cursor.getString(cursor.getColumnIndex("info_content"));
			String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
			String type_name = cursor.getString(cursor.getColumnIndex("type_name"));
			MessageInfo pms = new MessageInfo(Integer.parseInt(info_type),Integer.parseInt(info_id), info_title,info_content,create_time,type_name);
			list.add(pms);
		}
		cursor.close();
		sqLiteDatabase.close();
		return list;
	}
	
	

	
	/**
	 * Removes all rows but keeps the table; because _id is AUTOINCREMENT, rows inserted later keep
	 * numbering above the highest id ever used.
	 */
	public void clearAll() {
		SQLiteDatabase sqLiteDatabase =  this.getWritableDatabase();
		sqLiteDatabase.beginTransaction();
		try{
			sqLiteDatabase.execSQL("delete from DATA");
			sqLiteDatabase.setTransactionSuccessful();
		}finally{
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
	}
	
	/**
	 * Same as queryByColumnWithLimit with startLimit 0, so no row limit is applied.
	 */
	public List queryByColumn(String column,int value){
		return queryByColumnWithLimit(column, value, 0);
	}
	
	/**
	 * The column name and int value are concatenated into the WHERE clause, e.g. column info_type
	 * with value 3 gives select * from DATA where info_type=3. Any startLimit above 0 caps the
	 * result at 30 rows; its value is not used otherwise.
	 */
	public List queryByColumnWithLimit(String column,int value,int startLimit){
		SQLiteDatabase sqLiteDatabase =  this.getReadableDatabase();
		StringBuilder querySql = new StringBuilder("select * from DATA where ");
		querySql.append(column);
		querySql.append("=").append(value);
		if (startLimit>0) {
			querySql.append(" limit 30");
		}
		Cursor cursor = sqLiteDatabase.rawQuery(querySql.toString(), null);
		List list = new ArrayList();
		// Logs the final SQL and the row count under one tag before the rows are mapped.
		Log2.debugLogger.infoWithTag("PMOpenHelper", querySql.toString());
		Log2.debugLogger.infoWithTag("PMOpenHelper", "count="+cursor.getCount());
		while(cursor.moveToNext()) {
			String info_type = cursor.getString(cursor.getColumnIndex("info_type"));
			String info_id = cursor.getString(cursor.getColumnIndex("info_id"));
			String info_title = cursor.getString(cursor.getColumnIndex("info_title"));
			String info_content = cursor.getString(cursor.getColumnIndex("info_content"));
			String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
			String type_name = cursor.getString(cursor.getColumnIndex("type_name"));
			MessageInfo pms = new MessageInfo(Integer.parseInt(info_type),Integer.parseInt(info_id), info_title,info_content,create_time,type_name);
			list.add(pms);
		}
		cursor.close();
		sqLiteDatabase.close();
		return list;
	}

	public List queryLatest() {
		SQLiteDatabase sqLiteDatabase =  this.getReadableDatabase();
		// MAX(_id) together with * yields at most one row, taken from the row with the highest
		// _id. On an empty table SQLite still returns one row of NULLs, which is skipped.
		String querySql = "SELECT MAX(_id) ,* from DATA";
		Cursor cursor = sqLiteDatabase.rawQuery(querySql, null);
		List list = new ArrayList();
		while(cursor.moveToNext() && !cursor.isNull(0)) {
			String info_type = cursor.getString(cursor.getColumnIndex("info_type"));
			String info_id = cursor.getString(cursor.getColumnIndex("info_id"));
			String info_title = cursor.getString(cursor.getColumnIndex("info_title"));
			String info_content = cursor.getString(cursor.getColumnIndex("info_content"));
			String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
			String type_name = cursor.getString(cursor.getColumnIndex("type_name"));
			MessageInfo pms = new MessageInfo(Integer.parseInt(info_type),Integer.parseInt(info_id), info_title,info_content,create_time,type_name);
			list.add(pms);
		}
		cursor.close();
		sqLiteDatabase.close();
		return list;
	}
	
	/**
	 * Runs when the version passed to the constructor is higher than the stored one; it drops a
	 * table named CARDLIST and then reruns onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CARDLIST");
		onCreate(sqLiteDatabase);
	}
	
}

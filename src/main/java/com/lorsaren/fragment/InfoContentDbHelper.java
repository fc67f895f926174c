package com.lorsaren.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.CommonUtils;

/**
 * Caches news content by news ID in a local SQLite table. Each call opens and closes the database.
 */
public final class InfoContentDbHelper extends SQLiteOpenHelper {

	private Context context = null;

	/**
	 * 根据指定的新闻ID，来插入新闻内容
	 *
	 * @param newsId
	 * @param newContent
	 * @return returns the row ID of the newly inserted row,
	 * or -1 if an error occurred
	 */
	public final long saveContent(int newsId, String newContent) {
		long insertId = -1L;

		// Blank content is never stored, and the call returns -1 then.
		if (!CommonUtils.isBlank(newContent)) {
			SQLiteDatabase sqLiteDatabase = null;
			try {

				sqLiteDatabase = getWritableDatabase();
				ContentValues contentValues = new ContentValues(1);
				contentValues.put("info_index", Integer.valueOf(newsId));
				contentValues.put("content", newContent);
				// Insert does not check for an existing row, so saving the same ID twice adds
				// duplicates. Use updateContent to overwrite.
				insertId = sqLiteDatabase.insert("info_contents_table", null, contentValues);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (sqLiteDatabase != null) {
					sqLiteDatabase.close();
				}

			}
		}

		return insertId;
	}

	/**
	 * 根据指定的新闻ID，来读取新闻内容
	 *
	 * @param newsId
	 * @return if newsId does not have any row,return null.
	 */
	public final String loadContent(int newsId) {
		// select 内容 from 表 where 新闻ID == newsId
		Cursor cursor = null;
		SQLiteDatabase sqLiteDatabase = null;
		String newsContent = null;

		try {
			// get readable database from SQLiteOpenHelper.
			sqLiteDatabase = getReadableDatabase();

			cursor = sqLiteDatabase.query("info_contents_table", new String[]{"info_index", "content"},
					"info_index=?", new String[]{String.valueOf(newsId)}, null, null, null);

			// With duplicate rows the last one read wins.
			while (cursor.moveToNext()) {
				newsContent = cursor.getString(cursor.getColumnIndex("content"));
			}
			// Blank stored content counts as absent, so hasContent treats it as no cache.
			if (CommonUtils.isBlank(newsContent)) {
				newsContent = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			newsContent = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}

		return newsContent;
	}

	/**
	 * 判断是否有当前新闻标题的缓存
	 *
	 * @param newsId
	 * @return false if not exist cache
	 */
	public final boolean hasContent(int newsId) {
		// Reads the whole content just to test presence, so any read error reports false.
		boolean hasContent = true;
		if (loadContent(newsId) == null) {
			hasContent = false;
		}

		return hasContent;
	}

	public InfoContentDbHelper(Context context) {
		super(context, "info_content_db", null, 1);
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase sqLiteDatabase) {
		// 数据库中没有这个表的话，就创建
		StringBuffer createSql = new StringBuffer();
		createSql.append("CREATE TABLE IF NOT EXISTS ");
		createSql.append("info_contents_table(");
		createSql.append("id integer primary key,");
		createSql.append("info_index integer,");
		createSql.append("content varchar)");

		sqLiteDatabase.execSQL(createSql.toString());
	}

	public final boolean clearContents() {
		boolean hasClear = false;
		WeekDelay delay = new WeekDelay(context);
		// Drops all cached content at most once per elapsed week, as WeekDelay decides. Otherwise
		// it returns false.
		if (delay.checkWeekElapsed()) {
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS info_contents_table");
			// the table is only created in onCreate, so rebuild it right away
			onCreate(sqLiteDatabase);
			hasClear = true;
		}

		return hasClear;
	}

	/**
	 * Updates the cached content of the given news ID.
	 * @return the number of rows affected, or -1 if an error occurred.
	 */
	public final int updateContent(int newsId, String newContent) {
		// Returns 0 when no row has this ID, and never inserts a new row.
		int rows = -1;
		SQLiteDatabase sqLiteDatabase = null;

		try {
			sqLiteDatabase = getWritableDatabase();
			ContentValues contentValues = new ContentValues(1);
			contentValues.put("content", newContent);

			rows = sqLiteDatabase.update("info_contents_table", contentValues, "info_index=?",
					new String[]{String.valueOf(newsId)});
		} catch (Exception e) {
			e.printStackTrace();
			rows = -1;
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}

		return rows;
	}

	/**
	 * At schema version 1 there is no upgrade step.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
	}
}

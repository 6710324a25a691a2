/*
 * Abstract SQLiteOpenHelper base that keeps the context it was built with and resolves database
 * file paths through that context's database directory.
 */
package com.quatetix.Db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * 数据库帮助类，数据库文件位于context的数据库目录
 */
public abstract class SDSQLiteOpenHelper extends SQLiteOpenHelper {
	private Context mContext;

	public SDSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	/**
	 * Delegates to Context.getDatabasePath with the given name.
	 */
	public File getDatabasePath(String name) {
		return mContext.getDatabasePath(name);
	}
}

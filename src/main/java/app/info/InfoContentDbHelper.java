/*
 * Stores article body text in a SQLite table keyed by two checksum strings, one for the title and
 * one for the content. saveItem derives both keys from an InfoItem and uses queryContent to see
 * whether a row already exists. It then either updates that row or inserts a new one, with the
 * detail's title as the body text. Each helper opens the database, runs one statement and closes
 * it again. Exceptions are printed or logged rather than thrown, so failures show up only as -1 or
 * null results.
 */
package app.info;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.Log2;
import app.util.TextUtil;

public final class InfoContentDbHelper extends SQLiteOpenHelper {

	private long 		insertContent(final int 		index, 
									 final String 	titleSum, 
									 final String 	contentSum, 
									 final String 	content) {
        // Returns the new row id from insert, or -1 when any of the three strings is blank or the
        // insert throws.
        long result = -1L;
        if (TextUtil.isBlank(content) || TextUtil.isBlank(titleSum) ||
        	TextUtil.isBlank(contentSum)) {
			return result;
		}
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            final ContentValues values = new ContentValues(4);
            values.put("info_index",		index);
            values.put("title_crc32",		titleSum);
            values.put("content_crc32", 	contentSum);
            values.put("content", 			content);
            result = db.insert("info_contents_table_new", null, values);
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }
	
	/**
	 * Rewrites info_index and content of every row whose two checksums match; returns the affected
	 * row count, or -1 on an exception.
	 */
	private int 		updateContent(final int 	index, 
			 						  final String 	titleSum, 
			 						  final String 	contentSum, 
			 						  final String 	content) {

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            final ContentValues values = new ContentValues(1);
            values.put("info_index",  index);
            values.put("content", content);
            return db.update("info_contents_table_new", values, 
            				 "title_crc32=? and content_crc32=?", 
            				 new String[] { titleSum,  contentSum});
            
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return -1;
    }
	
	private Context context = null;

	public InfoContentDbHelper(final Context context) {
        super(context, "info_content_db", null, 2);
        this.context = context;
        // Creates the table immediately, which is harmless when it already exists because onCreate
        // uses CREATE TABLE IF NOT EXISTS.
        onCreate(getWritableDatabase());
    }
	
	/**
	 * 根据标题和内容的CRC32，查询存储的文章正文
	 * @param titleSum 标题CRC32
	 * @param contentSum 内容CRC32
	 * @return 文章正文
	 */
	public final String queryContent(final String titleSum, final String contentSum) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
        String result = null;
        try {
        	db = getReadableDatabase();
            cursor = db.query("info_contents_table_new",
            				 new String[] { "info_index", "content" },
                             "title_crc32=? and content_crc32=?",
                             new String[] { titleSum, contentSum }, 
                             null,
                             null,
                             null);
            // When several rows share the checksums, the content of the last row read is kept.
            while (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex("content"));
			}
            // Blank stored text is reported as null, the same as when no row matches.
            if (TextUtil.isBlank(result)) {
				result = null;
			}
        } catch (final Exception e) {
        	e.printStackTrace();
        	result = null;
        } finally{
        	
        	if (cursor != null)
        		cursor.close();
        	if (db != null)
        		db.close();
        }
        return result;
    }
	
	/**
	 * 保存一项资讯
	 * @param item 资讯
	 */
	public final void saveItem(final InfoItem item) {
    	try {
    		// getTimeMillis yields the title CRC32 in mode one and 0 otherwise; both keys are the
    		// decimal strings of these longs, so 0 becomes "0".
    		final String title  = String.valueOf(item.getTimeMillis());
    		final String content = String.valueOf(item.crc32);
    		final InfoItem detail = item.getDetail();
    		// An existing row is rewritten only when a detail is present; when no row is found, a
    		// new one is inserted with the detail's title as content.
    		if (queryContent(title, content) != null) {
				if (detail != null) {
					updateContent(item.index, title, content, detail.title);
				}
			} else {
				insertContent(item.index, title, content, detail.title);
			}
		} catch (final Exception e) {
			Log2.debugLog.error("InfoContentSQLiteHelper", "检测资讯内容数据库失败，原因是：" +
					e.toString(), e);
		}
	}
	
	@Override
	public final void onCreate(final SQLiteDatabase db) {
		final StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS info_contents_table_new");
		sql.append("(id integer primary key,info_index integer,");
		sql.append("title_crc32 varchar,");
		sql.append("content_crc32 varchar,");
		sql.append("content varchar)");
        db.execSQL(sql.toString());
        
        Log2.debugLog.error(sql.toString());
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Moving up from version 1 only logs the two versions; the table itself comes from the
		// constructor's onCreate call.
		Log2.debugLog.error("oldVersion:" + oldVersion + ", newVersion:" + newVersion);
	}
}

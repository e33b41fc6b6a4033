/*
 * Keeps three local SQLite song lists, favorite, recent and record, in songs.db, each table with
 * the same four columns. The public helpers pick a table and pass it to the private contains,
 * insert and delete methods, which match rows by LinkYoutube. getSongs reads a whole table back as
 * SongItems, latest first. The constructor opens a writable handle and keeps it in database.
 */
package com.jalvetix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvetix.model.SongItem;

import java.util.ArrayList;

/**
 * The local song lists: favorite, recent and record, each a row per song keyed by its LinkYoutube.
 */
public final class SongDatabase extends SQLiteOpenHelper {

	public static final String tableFavorite = "favorite";
	public static final String tableRecent = "recent";
	public static final String tableRecord = "record";

	public SQLiteDatabase database;

	public SongDatabase(Context context) {
		super(context, "songs.db", null, 1);
		// Opening the database here runs onCreate on first use, so the three tables exist before
		// any query.
		database = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : new String[] { tableFavorite, tableRecent, tableRecord }) {
			// The tables have no key or unique constraint, so inserting the same song twice stores
			// two rows.
			db.execSQL("create table " + table + " (SongId integer, SongTitle text, Artist text, LinkYoutube text)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean isFavorite(String linkYoutube) {
		return contains(tableFavorite, linkYoutube);
	}

	public void insertFavorite(SongItem song) {
		insert(tableFavorite, song);
	}

	public void deleteFavorite(String linkYoutube) {
		delete(tableFavorite, linkYoutube);
	}

	public void insertRecent(SongItem song) {
		insert(tableRecent, song);
	}

	public void deleteRecent(String linkYoutube) {
		delete(tableRecent, linkYoutube);
	}

	public boolean isRecorded(String linkYoutube) {
		return contains(tableRecord, linkYoutube);
	}

	public void insertRecord(SongItem song) {
		insert(tableRecord, song);
	}

	public void deleteRecord(String linkYoutube) {
		delete(tableRecord, linkYoutube);
	}

	/**
	 * The songs of one table, the latest added first.
	 */
	public ArrayList<SongItem> getSongs(String table) {
		ArrayList<SongItem> songs = new ArrayList<SongItem>();
		// rowid grows with each insert, so sorting by descending rowid puts the latest added song
		// first.
		Cursor cursor = database.rawQuery("select SongId, SongTitle, Artist, LinkYoutube from " + table + " order by rowid desc", null);
		while (cursor.moveToNext()) {
			SongItem song = new SongItem();
			song.setSongId(cursor.getInt(0));
			song.setTitle(cursor.getString(1));
			song.setArtist(cursor.getString(2));
			song.setLinkYoutube(cursor.getString(3));
			// The thumbnail URL is not stored. It is rebuilt from the saved link on every read.
			song.buildThumbnailUrl(song.getLinkYoutube());
			songs.add(song);
		}
		cursor.close();
		return songs;
	}

	private boolean contains(String table, String linkYoutube) {
		Cursor cursor = database.rawQuery("select 1 from " + table + " where LinkYoutube = ?", new String[] { linkYoutube });
		// Any matching row counts. With duplicate rows the count is above one and the result is
		// still true.
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}

	private void insert(String table, SongItem song) {
		ContentValues values = new ContentValues();
		values.put("SongId", song.getSongId());
		values.put("SongTitle", song.getTitle());
		values.put("Artist", song.getArtist());
		values.put("LinkYoutube", song.getLinkYoutube());
		database.insert(table, null, values);
	}

	private void delete(String table, String linkYoutube) {
		// Removes every row with that link, duplicates included.
		database.delete(table, "LinkYoutube = ?", new String[] { linkYoutube });
	}
}

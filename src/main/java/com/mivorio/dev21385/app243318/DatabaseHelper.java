package com.mivorio.dev21385.app243318;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;

final class DatabaseHelper extends SQLiteOpenHelper 
{
    private static final int DATABASE_VERSION = 2;

    DatabaseHelper(Context context) 
    {
        super(context, "rssfeed.db", null, DATABASE_VERSION);
        
        // Trimming runs on every construction and opens the writable database at once, so creating
        // the helper already touches the disk.
        trimOldEntries();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) 
    {
        db.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
        db.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,media_link TEXT,_data TEXT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
    	// Only checked when assertions are enabled; otherwise any target version gets through.
    	assert newVersion == DATABASE_VERSION;

    	// The 1 to 2 step keeps the stored data; every other version pair drops both tables and
    	// the cached files.
    	if (oldVersion == 1 && newVersion == 2)
    	{
    		// Version 1 lacks the media_link column; adding it is all that is needed.
    		try
    		{
    			// If the column already exists, the SQLException is swallowed so the upgrade still
    			// finishes.
    			db.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN media_link TEXT");
    		}
    		catch (SQLException e)
    		{
    			// The column may already exist; nothing else to do then.
    		}
    		
    		return;
    	}
    	
        // Any other upgrade throws the old tables away.
        db.execSQL("DROP TABLE IF EXISTS rssfeed_channel");
        db.execSQL("DROP TABLE IF EXISTS rssfeed_entry");
        
        // Also delete any cached files.
        deleteCacheFiles();
        
        // The tables are rebuilt empty, so channels and entries must be fetched again.
        onCreate(db);
    }

    private static void deleteCacheFiles()
    {
        // Fixed path under external storage; if it is not a directory, nothing is deleted.
        File f = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.mivorio.dev21385.app243318/cache");
        String[] fileList;
        int i;
        if (f.isDirectory())
        {
        	// File.list() can return null on an I/O error, and then the loop below would throw.
        	fileList = f.list();
        	for (i = 0; i < fileList.length; i++)
        	{
        		File f2 = new File(f, fileList[i]);
        		// A failed delete is ignored and the file is left in place.
        		f2.delete();
        	}
        }
    }
    
    // Stop our database from growing without bounds: once a channel has more than maxEntries
    // entries, only its newest keptEntries are kept and the files of the others are deleted.
    // Called from the constructor.
    private void trimOldEntries()
    {
        // A channel is only trimmed after it passes 200 entries, and then it drops to 100, so
        // trimming does not run on every start.
        final int maxEntries = 200;
        final int keptEntries = 100;
        SQLiteDatabase db = getWritableDatabase();
        Cursor channels = null;
        Cursor toDelete = null;
        
        // Column 0 is read as the channel id below, which relies on _id being the first column of
        // rssfeed_channel.
        channels = db.rawQuery("SELECT * FROM rssfeed_channel", null);
        if (channels != null && channels.moveToFirst()) 
        {
        	do
        	{
	        	long channelId = channels.getLong(0);
	        	
				SQLiteStatement stmnt = db.compileStatement("SELECT COUNT(*) FROM rssfeed_entry WHERE channel_id=" + channelId);
				long count = stmnt.simpleQueryForLong();
				stmnt.close();
	        	
				if (count > maxEntries)
				{
					// OFFSET 100 with LIMIT -1 picks every entry after the 100 newest by pubdate.
					// pubdate is TEXT, so the order is by string, not by date.
					// The previous channel's cursor is closed before it is replaced.
					if (toDelete != null)
					{
						toDelete.close();
					}
					toDelete = db.rawQuery("SELECT * FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" +
							channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET " + 
							keptEntries + ")", null);
					// The local files are deleted first, while their _data paths can still be read
					// from the rows that are about to go.
					if (toDelete.moveToFirst())
					{
						do
						{
							int columnIdx = toDelete.getColumnIndex("_data");
							if (columnIdx != -1)
							{
								String localFile = toDelete.getString(columnIdx);
								File f = new File(localFile);
								if (f.exists())
								{
									f.delete();
								}
							}
						}
						while (toDelete.moveToNext());
					}
					
					// Must use the same subquery as the select above so the rows deleted match the
					// files just removed.
					db.execSQL("DELETE FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" +
							channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET " + 
							keptEntries + ")");
				}
        	}
        	while (channels.moveToNext());
        }
        
        if (channels != null)
    	{
    		channels.close();
    	}

        // The cursor from the last trimmed channel is closed here; the earlier ones were closed
        // before each new query replaced them.
        if (toDelete != null)
        {
        	toDelete.close();
        }
    }
}

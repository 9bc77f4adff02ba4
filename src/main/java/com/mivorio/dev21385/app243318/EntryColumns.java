/*
 * Holds the provider's entry URIs. ItemSaveRule inserts each saved item into entriesUri.
 */
package com.mivorio.dev21385.app243318;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EntryColumns implements BaseColumns 
{
    public static final Uri entriesUri = Uri.parse("content://com.mivorio.dev21385.app243318.provider.RSSFeed/entries");
    /**
     * A second provider path, for entry lists.
     */
    public static final Uri entriesListUri = Uri.parse("content://com.mivorio.dev21385.app243318.provider.RSSFeed/entrieslist");
}

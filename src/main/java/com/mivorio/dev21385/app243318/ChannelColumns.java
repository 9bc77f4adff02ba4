/*
 * Holds the content URI of the RSSFeed provider's channels table, plus the BaseColumns id names.
 */
package com.mivorio.dev21385.app243318;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelColumns implements BaseColumns 
{
	public static final Uri channelsUri = Uri.parse("content://com.mivorio.dev21385.app243318.provider.RSSFeed/channels");
}

/*
 * Handles item-level media:content for Rss20Rules. Index 0 keeps the url, and index 1 takes the
 * type; when the type contains "image", media_link is set to the stored url.
 */
package com.mivorio.dev21385.app243318;

final class MediaContentRule extends com.a.a.a.a
{
    final Rss20Rules owner;
    private String url;
    private String type;

    MediaContentRule(Rss20Rules parent, com.a.a.a.c ruleType, String path, String... attributes)
    {
        super(ruleType, path, attributes);
        url = "";
        type = "";
        owner = parent;
    }

    @Override
    public final void a(int index, String text, Object target)
    {
		ItemValues iv = (ItemValues)target;
		
    	switch(index)
    	{
    		case 0: 
    		{
            	url = text;
    			break; 
    		}
    		case 1: 
    		{
    			type = text; 
    			// For url "a.jpg" followed by type "image/jpeg", media_link becomes "a.jpg". A
    			// type such as "video/mp4" leaves media_link unchanged.
    			if (type != null && type.indexOf("image") != -1)
    			{
	                iv.setField("media_link", url);
    			}
               	
            	break;
    		}
    	}
    }

}

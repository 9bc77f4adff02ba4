/*
 * Reads the url, then the type, of an item's media:content. An image type makes the url the
 * media_link, and also the thumb when thumb is empty.
 */
package com.mivorio.dev21385.app243318;

final class MediaContentThumbRule extends com.a.a.a.a
{
    final ItemRules owner;
    private String url;
    private String type;

    MediaContentThumbRule(ItemRules parent, com.a.a.a.c ruleType, String path, String... attributes)
    {
        super(ruleType, path, attributes);
        url = "";
        type = "";
        owner = parent;
    }

    @Override
    public final void a(int index, String value, Object target)
    {
		ItemValues iv = (ItemValues)target;

        switch(index)
        {
        case 0:
            url = value;
            break;
        case 1:

            type = value;
            if(type != null && type.indexOf("image") != -1)
            {
    			// Only an exact empty string counts as unset: a null or non-empty thumb is left as
    			// it is.
    			if ("".equals(iv.thumb))
    			{
    	        	iv.setField("thumb", url);
    			}
    			
    			iv.setField("media_link", url);
            }
               	
        	break;
        }
    }
    
}

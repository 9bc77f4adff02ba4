/*
 * Copies a non-null value given at index 0 into the feed_xmlbase field of the ItemValues target.
 * Values at any other index are ignored.
 */
package com.mivorio.dev21385.app243318;

final class FeedXmlBaseRule extends com.a.a.a.a
{
    final FeedRules owner;

    FeedXmlBaseRule(FeedRules parent, com.a.a.a.c type, String path, String... attributes)
    {
        super(type, path, attributes);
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
    			if (text != null)
    			{
    				iv.setField("feed_xmlbase", text);
    			}
    		}
    	}
    }

}

/*
 * Reads a link's rel, type and href by index, in that order, unlike AtomLinkRule's type, rel,
 * href. When href arrives, it is written as link or, for an image enclosure, as media_link and
 * thumb.
 */
package com.mivorio.dev21385.app243318;

final class LinkRule extends com.a.a.a.a
{
    final FeedRules owner;
    private String href;
    private String rel;
    private String type;

    LinkRule(FeedRules parent, com.a.a.a.c ruleType, String path, String... attributes)
    {
        super(ruleType, path, attributes);
        rel = "";
        href = "";
        type = "";
        owner = parent;
    }

    @Override
    public final void a(int index, String value, Object target)
    {
		ItemValues iv = (ItemValues)target;
		
    	switch(index)
    	{
    		case 0: rel = value; break;
    		case 1: type = value; break;
    		case 2: 
    		{
    			href = value;
        		// type and rel come from earlier calls or keep their last values. An empty string
        		// from the constructor fails both the null test and the text/html test.
        		if (type == null || type.equals("text/html"))
        		{
        			if (rel == null || rel.equals("self") || rel.equals("alternate"))
        			{
    					iv.setField("link", value);
        			}
        		}
        		
    			if (type != null && type.indexOf("image") != -1)
    			{
    				if (rel != null && rel.equals("enclosure"))
    				{
    					iv.setField("media_link", value);
    					iv.setField("thumb", value);
    				}
    			}
    		}
    	}
    }

}

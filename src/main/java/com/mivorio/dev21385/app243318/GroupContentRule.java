/*
 * Reads media:content inside an mrss group. Index 0 keeps the url, and index 1 takes the youtube
 * format value. That url is written as media_link only when the format is exactly "5".
 */
package com.mivorio.dev21385.app243318;

final class GroupContentRule extends com.a.a.a.a
{

    final ItemRules owner;
    private String format;
    private String url;

    GroupContentRule(ItemRules parent, com.a.a.a.c type, String path, String... attributes)
    {
        super(type, path, attributes);
        format = "";
        url = "";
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
                format = value;
                // A null or any other format leaves media_link unchanged, and the stored url is
                // kept for the next call.
                if(format != null && format.equals("5"))
                {	                  	
                   	iv.setField("media_link", url);
                }
                break;
            }
    }
}

/*
 * Handles an item's enclosure: index 0 keeps the type, and index 1 takes the url. That url becomes
 * thumb when the stored type contains "image".
 */
package com.mivorio.dev21385.app243318;

final class EnclosureRule extends com.a.a.a.a
{
    final ItemRules owner;
    private String type;
    private String url;

    EnclosureRule(ItemRules parent, com.a.a.a.c ruleType, String path, String... attributes)
    {
        super(ruleType, path, attributes);
        type = "";
        url = "";
        owner = parent;
    }

    @Override
    public final void a(int index, String value, Object target)
    {
		ItemValues iv = (ItemValues)target;
		// Index 2, the length in ItemRules' attribute list, has no case and is ignored.
		switch(index)
		{
		case 0: 
			type = value;
			break; 
		case 1: 
			url = value; 
			if (type != null && type.indexOf("image") != -1)
			{
    			iv.setField("thumb", url);
			}
			
			break; 
		}
    }
}

/*
 * Writes every value it is handed, whatever the index, into thumb. ItemRules.addGroupRules
 * attaches it to the url of a thumbnail inside an mrss group.
 */
package com.mivorio.dev21385.app243318;

final class GroupMediaThumbnailRule extends com.a.a.a.a
{

    final ItemRules owner;

    GroupMediaThumbnailRule(ItemRules parent, com.a.a.a.c type, String path, String... attributes)
    {
        super(type, path, attributes);
        owner = parent;
    }

    @Override
    public final void a(int index, String value, Object target)
    {
    	ItemValues iv = (ItemValues)target;
		iv.setField("thumb", value);
    }
}

/*
 * Collects an Atom link's type, rel and href values by index into fields and acts when href
 * arrives at index 2. It can write the href to the item's link, or to media_link and thumb, on the
 * ItemValues target.
 */
package com.mivorio.dev21385.app243318;

final class AtomLinkRule extends com.a.a.a.a
{

	final ItemRules owner;
	private String type;
	private String rel;
	private String href;

	AtomLinkRule(ItemRules parent, com.a.a.a.c ruleType, String path, String... attributes)
	{
		super(ruleType, path, attributes);
		type = "";
		rel = "";
		href = "";
		owner = parent;
	}

	@Override
	public final void a(int index, String value, Object target)
	{
		ItemValues iv = (ItemValues)target;
		switch(index)
		{
		case 0:
			type = value;
			break;

		case 1:
			rel = value;
			break;

		case 2:
			href = value;

			// For an image enclosure, the type must contain "image" (such as "image/jpeg") and rel
			// must be exactly "enclosure".
			if(type != null && type.indexOf("image") != -1 && rel != null && rel.equals("enclosure"))
			{
				iv.setField("media_link", href);
				iv.setField("thumb", href);
			}

			// type and rel keep their values between calls. An empty string from the constructor
			// fails both the null test and the equality tests.
			if(type == null || type.equals("text/html"))
			{
				if(rel == null || rel.equals("self") || rel.equals("alternate"))
				{
					iv.setField("link", value);
				}
			}
			break;

		default:
			break;
		}
	}
}

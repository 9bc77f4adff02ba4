/*
 * Describes, for each feed format, where item fields live and which extra attribute and text rules
 * apply. Subclasses supply getItemPath and getFieldPaths, and every path built here starts from
 * getItemPath, with group paths nested under getGroupPath. RssRules.addItemRules drives it: it
 * calls addRules, then either addGroupRules or addMediaRules.
 */
package com.mivorio.dev21385.app243318;

import java.util.ArrayList;
import java.util.Map;

// Base class for item rules for different RSS formats
abstract class ItemRules 
{
	// Maps the field names (title, link, description, pubdate, updated, encoded, ITEM)
	// to the xpaths they are read from.  A field that is not listed is not retrieved.
    public abstract Map getFieldPaths();

    // Hook for format-specific rules; does nothing by default.
    public void addRules(ArrayList rules)
    {
    	// Empty
    }
    
    /**
     * Adds thumbnail, enclosure, Atom link and image rules under the item path. addExtraRules also
     * adds the media:content thumb rule, and ignoreDescription adds the group thumbnail rule. When
     * RssRules.addItemRules calls this, ignoreDescription is always true, because it passes
     * !isMediaCenterFeed in its non-media-center branch.
     */
    public void addMediaRules(ArrayList rules, boolean ignoreDescription, 
    		boolean addExtraRules) 
    {
        // This rule and the next differ only in whether the mrss namespace ends with a slash.
        rules.add(new ThumbnailRule(this, com.a.a.a.c.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss/]thumbnail", new String[] {
            "url"
        }));
        rules.add(new MrssThumbnailRule(this, com.a.a.a.c.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss]thumbnail", new String[] {
            "url"
        }));
        rules.add(new MrssContentThumbnailRule(this, com.a.a.a.c.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss/]content/[http://search.yahoo.com/mrss/]thumbnail", new String[] {
        "url"
        }));
    
        rules.add(new EnclosureRule(this, com.a.a.a.c.ATTRIBUTE, getItemPath() + "/enclosure", new String[] {
            "type", "url", "length"
        }));
        
        if (addExtraRules)
        {
            rules.add(new MediaContentThumbRule(this, com.a.a.a.c.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss/]content", new String[] {
            "url", "type"
            }));

        }
        rules.add(new AtomLinkRule(this, com.a.a.a.c.ATTRIBUTE, getItemPath() + "/[http://www.w3.org/2005/Atom]link", new String[] {
            "type", "rel", "href"
        }));
        // Both the image/url child and the image element's own text are written to thumb.
        RssRules.addTextRule(rules, "thumb", getItemPath() + "/image/url");
        RssRules.addTextRule(rules, "thumb", getItemPath() + "/image");
        if(ignoreDescription)
            rules.add(new GroupMrssThumbnailRule(this, com.a.a.a.c.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", new String[] {
                "url"
        }));
    }

    public abstract String getItemPath();

    /**
     * Adds rules for an mrss group: the thumbnail url, the content url with its youtube format,
     * the upload time as updated, and the group description as description.
     */
    public void addGroupRules(ArrayList rules)
    {
        rules.add(new GroupMediaThumbnailRule(this, com.a.a.a.c.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", new String[] {
            "url"
        }));
        rules.add(new GroupContentRule(this, com.a.a.a.c.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]content", new String[] {
            "url", "[http://gdata.youtube.com/schemas/2007]format"
        }));
        RssRules.addTextRule(rules, "updated", getGroupPath() + "/[http://gdata.youtube.com/schemas/2007]uploaded");
        RssRules.addTextRule(rules, "description", getGroupPath() + "/[http://search.yahoo.com/mrss/]description");
    }

    public String getGroupPath()
    {
        return getItemPath() + "/[http://search.yahoo.com/mrss/]group";
    }
}

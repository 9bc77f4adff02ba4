/*
 * Supplies the RSS 2.0 item paths under /rss/channel/item. Through addRules it also adds the
 * channel image url text rule and, when asked, an item-level media:content rule.
 */
package com.mivorio.dev21385.app243318;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Rules for items in the RSS 2.0 format
public final class Rss20Rules extends ItemRules
{

    /**
     * Set from the constructor's mrssContent. It only decides whether addRules adds
     * MediaContentRule, and it is separate from the addExtraRules passed to addMediaRules.
     */
    private boolean addExtraRules;
    
    public Rss20Rules(boolean mrssContent)
    {
        addExtraRules = mrssContent;
    }    

    @Override
    public final Map getFieldPaths()
    {
        HashMap paths = new HashMap();

        // No content or updated key is given, so RssRules.addItemRules adds no rule for those
        // fields in this format.
        paths.put("title", "/rss/channel/item/title");
        paths.put("link", "/rss/channel/item/link");
        paths.put("description", "/rss/channel/item/description");
        paths.put("pubdate", "/rss/channel/item/pubDate");
        paths.put("encoded", "/rss/channel/item/[http://purl.org/rss/1.0/modules/content/]encoded");
        paths.put("ITEM", "/rss/channel/item");
        return paths;
    }

    @Override
    public final void addRules(ArrayList rules)
    {
        RssRules.addTextRule(rules, "channel_image", "/rss/channel/image/url");

        if(addExtraRules)
            rules.add(new MediaContentRule(this, com.a.a.a.c.ATTRIBUTE, "/rss/channel/item/[http://search.yahoo.com/mrss/]content", new String[] {
                "url", "type"
            }));
        
    }

    @Override
    public final String getItemPath()
    {
        return "/rss/channel/item";
    }

}

/*
 * Builds the rule list for one item format. It adds a text rule for each field path the format
 * supplies, then a save rule on the item element, then the format's own rules, and finally group
 * or media rules.
 */
package com.mivorio.dev21385.app243318;

import java.util.ArrayList;
import java.util.Map;

public final class RssRules
{
    /**
     * Each text rule has no attributes and stores its text under the given field name.
     */
    public static void addTextRule(ArrayList rules, String field, String xpath)
    {
    	rules.add(new TextRule(com.a.a.a.c.CHARACTER, xpath, new String[0], field));	
    }
    
    public final void addItemRules(ArrayList rules, ItemRules itemRules, 
    		boolean ignoreDescription, boolean isMediaCenterFeed, boolean addExtraRules) 
    {
        Map fieldPaths = itemRules.getFieldPaths();
        String path;
        
        path = (String)fieldPaths.get("title");
        if (path != null)		addTextRule(rules, "title", path);
        path = (String)fieldPaths.get("link");
        if (path != null)		addTextRule(rules, "link", path);
        path = (String)fieldPaths.get("description");
        if (path != null)		addTextRule(rules, "description", path);
        path = (String)fieldPaths.get("content");
        if (path != null)		addTextRule(rules, "content", path);
        path = (String)fieldPaths.get("pubdate");
        if (path != null)		addTextRule(rules, "pubdate", path);
        path = (String)fieldPaths.get("updated");
        if (path != null)		addTextRule(rules, "updated", path);
        path = (String)fieldPaths.get("encoded");
        if (path != null)		addTextRule(rules, "encoded", path);
        // The save rule uses the TAG type with no attributes, and it is added before the format's
        // own rules.
        path = (String)fieldPaths.get("ITEM");
        if (path != null)		
        	rules.add(new ItemSaveRule(this, com.a.a.a.c.TAG, path));
        itemRules.addRules(rules);
        // Media center feeds get only the group rules. Otherwise, media rules are added only when
        // ignoreDescription is true.
        if (isMediaCenterFeed) itemRules.addGroupRules(rules);
        else if (ignoreDescription)
        {
        	itemRules.addMediaRules(rules, !isMediaCenterFeed, addExtraRules);
        }
	} 
}

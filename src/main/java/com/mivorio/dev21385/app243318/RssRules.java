package com.mivorio.dev21385.app243318;

import java.util.ArrayList;
import java.util.Map;

public final class RssRules
{
    public static void addTextRule(ArrayList rules, String field, String xpath)
    {
    	// A text rule reads the element's character data at the xpath and stores it under the
    	// given ItemValues field.
    	rules.add(new TextRule(com.a.a.a.c.CHARACTER, xpath, new String[0], field));	
    }
    
    /**
     * Builds the rule list for one item: field text rules first, then the save rule for the item
     * element, then format-specific rules, then media rules.
     */
    public final void addItemRules(ArrayList rules, ItemRules itemRules, 
    		boolean ignoreDescription, boolean isMediaCenterFeed, boolean addExtraRules) 
    {
        Map fieldRules = itemRules.getFieldPaths();
        String rule;
        
        rule = (String)fieldRules.get("title");
        if (rule != null)		addTextRule(rules, "title", rule);
        rule = (String)fieldRules.get("link");
        if (rule != null)		addTextRule(rules, "link", rule);
        rule = (String)fieldRules.get("description");
        if (rule != null)		addTextRule(rules, "description", rule);
        rule = (String)fieldRules.get("content");
        if (rule != null)		addTextRule(rules, "content", rule);
        rule = (String)fieldRules.get("pubdate");
        if (rule != null)		addTextRule(rules, "pubdate", rule);
        rule = (String)fieldRules.get("updated");
        if (rule != null)		addTextRule(rules, "updated", rule);
        rule = (String)fieldRules.get("encoded");
        if (rule != null)		addTextRule(rules, "encoded", rule);
        // The ITEM path gets the rule that writes a finished item to the database; without it
        // nothing is saved.
        rule = (String)fieldRules.get("ITEM");
        if (rule != null)		
        	rules.add(new ItemSaveRule(this, com.a.a.a.c.TAG, rule));
        itemRules.addRules(rules);
        // Media-center feeds get only the group rules. Other feeds get the media rules only when
        // ignoreDescription is set.
        if (isMediaCenterFeed) itemRules.addGroupRules(rules);
        else if (ignoreDescription)
        {
        	// Since isMediaCenterFeed is false on this branch, the group thumbnail rule is always
        	// added.
        	itemRules.addMediaRules(rules, !isMediaCenterFeed, addExtraRules);
        }
	} 
}

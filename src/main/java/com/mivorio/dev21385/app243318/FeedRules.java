/*
 * Describes where the fields of an Atom entry sit: getFieldPaths maps field names to element paths
 * under getItemPath(), each step written as the Atom namespace in brackets before the local name,
 * and addRules adds attribute rules for the entry's links and for the xml:base of the entry and of
 * the feed.
 */
package com.mivorio.dev21385.app243318;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Rules for entries in the Atom format
public final class FeedRules extends ItemRules
{
    private static final String ATOM = "[http://www.w3.org/2005/Atom]";
    private static final String XML_BASE = "[http://www.w3.org/XML/1998/namespace]base";

    @Override
    public final Map getFieldPaths()
    {
        HashMap paths = new HashMap();

        paths.put("title", getItemPath() + "/" + ATOM + "title");
        paths.put("description", getItemPath() + "/" + ATOM + "summary");
        paths.put("content", getItemPath() + "/" + ATOM + "content");
        paths.put("pubdate", getItemPath() + "/" + ATOM + "published");
        paths.put("updated", getItemPath() + "/" + ATOM + "updated");
        // No "link" text path: an Atom link has no text, and LinkRule reads its attributes.
        paths.put("ITEM", getItemPath());
        return paths;
    }

    @Override
    public final void addRules(ArrayList rules)
    {
        rules.add(new LinkRule(this, com.a.a.a.c.ATTRIBUTE, getItemPath() + "/" + ATOM + "link", new String[] {
            "rel", "type", "href"
        }));
        // Both the entry's and the feed's xml:base are read, so ItemValues.setLink can resolve a
        // relative href against the entry's base or, without one, the feed's.
        rules.add(new XmlBaseRule(this, com.a.a.a.c.ATTRIBUTE, getItemPath(), new String[] { XML_BASE }));
        rules.add(new FeedXmlBaseRule(this, com.a.a.a.c.ATTRIBUTE, "/" + ATOM + "feed", new String[] { XML_BASE }));
    }

    @Override
    public final String getItemPath()
    {
        return "/" + ATOM + "feed/" + ATOM + "entry";
    }
}

// Stand-in for the rule base class of an obfuscated XML rule-parser library that no registry
// serves: a small working replacement written from this project's callers. The parser b runs it.
package com.a.a.a;

public abstract class a
{
    final c kind;
    final String path;
    final String[] attributeNames;

    public a(c type, String path, String... attributes)
    {
        kind = type;
        this.path = path;
        attributeNames = attributes;
    }

    // TAG rules: true at the element's start tag, false at its end tag.
    public void a(boolean isStartTag, Object target)
    {
    }

    // ATTRIBUTE rules: each of the rule's attribute names in order, null where the element lacks it.
    public void a(int index, String value, Object target)
    {
    }

    // CHARACTER rules: the element's own text, at its end tag, where it has any but white space.
    public void a(String text, Object target)
    {
    }
}

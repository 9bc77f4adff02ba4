/*
 * Stores an element's text under fieldName after removing only leading whitespace, so "  Hello "
 * is stored as "Hello ".
 */
package com.mivorio.dev21385.app243318;

final class TextRule extends com.a.a.a.a
{
    final String fieldName;

    TextRule(com.a.a.a.c type, String path, String[] attributes, String field)
    {
        super(type, path, attributes);
        fieldName = field;
    }

    @Override
    public final void a(String text, Object target)
    {
		ItemValues iv = (ItemValues)target;
		iv.setField(fieldName, text.replaceAll("^\\s+", ""));
    }

}

// Stand-in for the parser of an obfuscated XML rule-parser library that no registry serves: a small
// working replacement written from this project's callers. It runs a list of rules (a) over a stream
// with Android's pull parser. An element's path is its names from the root, each "/name", or
// "/[namespaceURI]name" for an element in a namespace; a rule fires where its path is the element's,
// in list order.
package com.a.a.a;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class b
{
    private final Map<String, List<a>> rulesByPath = new HashMap<>();

    public b(List rules)
    {
        for (Object rule : rules)
        {
            rulesByPath.computeIfAbsent(((a)rule).path, p -> new ArrayList<>()).add((a)rule);
        }
    }

    public void a(InputStream in, Object target) throws XmlPullParserException, IOException
    {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        Deque<String> paths = new ArrayDeque<>();
        Deque<StringBuilder> texts = new ArrayDeque<>();
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
        {
            if (event == XmlPullParser.START_TAG)
            {
                String ns = parser.getNamespace();
                String path = (paths.isEmpty() ? "" : paths.peek()) + "/"
                        + (ns.isEmpty() ? "" : "[" + ns + "]") + parser.getName();
                paths.push(path);
                texts.push(new StringBuilder());
                for (a rule : rulesByPath.getOrDefault(path, List.of()))
                {
                    if (rule.kind == c.TAG)
                    {
                        rule.a(true, target);
                    }
                    else if (rule.kind == c.ATTRIBUTE)
                    {
                        for (int i = 0; i < rule.attributeNames.length; i++)
                        {
                            rule.a(i, attribute(parser, rule.attributeNames[i]), target);
                        }
                    }
                }
            }
            else if (event == XmlPullParser.TEXT)
            {
                texts.peek().append(parser.getText());
            }
            else if (event == XmlPullParser.END_TAG)
            {
                String text = texts.pop().toString();
                for (a rule : rulesByPath.getOrDefault(paths.pop(), List.of()))
                {
                    // An element with no text but white space, such as one that only holds other
                    // elements, gives its CHARACTER rules nothing.
                    if (rule.kind == c.CHARACTER && !text.isBlank())
                    {
                        rule.a(text, target);
                    }
                    else if (rule.kind == c.TAG)
                    {
                        rule.a(false, target);
                    }
                }
            }
        }
    }

    // A name is "local" or "[namespaceURI]local".
    private static String attribute(XmlPullParser parser, String name)
    {
        int end = name.indexOf(']');
        if (name.startsWith("[") && end > 0)
        {
            return parser.getAttributeValue(name.substring(1, end), name.substring(end + 1));
        }
        return parser.getAttributeValue("", name);
    }
}

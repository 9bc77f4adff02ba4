// Stand-in for the rule type of an obfuscated XML rule-parser library that no registry serves:
// a small working replacement written from this project's callers.
package com.a.a.a;

public enum c
{
    TAG, ATTRIBUTE, CHARACTER
}

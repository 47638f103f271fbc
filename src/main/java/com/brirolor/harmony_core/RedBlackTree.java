package com.brirolor.harmony_core;

import java.util.TreeMap;

/**
 * The string cache HarmonyLOCL keeps per session: keys mapped to their strings. The JDK's TreeMap
 * (itself a red-black tree) does the work.
 */
public class RedBlackTree
{
    private final TreeMap<String, Object> tree = new TreeMap<String, Object>();

    /**
     * The pair names the header a tree with a sentinel node needs; the TreeMap needs none, so it is
     * not kept and is not an entry.
     */
    public RedBlackTree(String header_key, Object header_value)
    {
    }

    /** Adds key with its value; a key already in the tree takes the new value. */
    public void insert(String key, Object value)
    {
        tree.put(key, value);
    }

    /** The value inserted under key, or null when the tree does not hold key. */
    public Object find(String key)
    {
        return tree.get(key);
    }
}

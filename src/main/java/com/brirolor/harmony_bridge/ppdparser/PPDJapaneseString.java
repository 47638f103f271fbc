/*
 * Fills the inherited m_StringArray with the Japanese texts that PPDResource.setLanguage loads for
 * id 4. Each text sits in the same row and slot as its counterpart in the Spanish class, where the
 * meaning of each slot can be read directly.
 */
package com.brirolor.harmony_bridge.ppdparser;

/**
 * The string resource class for Japanese.<br><br>
 */

public class PPDJapaneseString extends PPDStringResource {

    public PPDJapaneseString() {
        //U+300C
        String dq = "\u300c \"";
        String dq2 = "\" \u300D";
        String comma = "\", \u300D";
        m_StringArray[0][0] = dq;
        // [0][1] closes the first quoted value and opens the second. So [0][0], a value, [0][1], a
        // value and [0][2] wrap each value in a matching bracket-and-quote pair.
        m_StringArray[0][1] = dq2 + "\u3067\u306e" + dq;
        m_StringArray[0][2] = comma + "\u9078\u629e\u306f\u4eca\u9078\u629e\u3055\u308c\u3066\u3044\u308b\u30aa\u30d7\u30b7\u30e7\u30f3 (\u4e0b\u8a18) \u3068\u76f8\u5bb9\u308c\u307e\u305b\u3093\u3002";
        m_StringArray[0][3] = "\u4e0b\u8a18\u306e\u89e3\u6c7a\u7b56\u3092\u3068\u308b\u5834\u5408\u306f\u300c\u89e3\u6d88\u300d\u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304f\u3060\u3055\u3044\u3002\u9078\u629e\u3092\u53d6\u308a\u6d88\u3059\u5834\u5408\u306f\u300c\u30ad\u30e3\u30f3\u30bb\u30eb\u300d\u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304f\u3060\u3055\u3044\u3002";

        // Row 1 keeps the ASCII "OK", as the Spanish class does.
        m_StringArray[1][0] = "OK";
        m_StringArray[1][1] = "\u30ad\u30e3\u30f3\u30bb\u30eb";
        m_StringArray[1][2] = "\u89e3\u6d88";
        m_StringArray[1][3] = "\u4e00\u822c";
        m_StringArray[1][4] = "\u30b3\u30f3\u30d5\u30ea\u30af\u30c8";

        m_StringArray[2][0] = "\u30b8\u30e7\u30d6";
        m_StringArray[2][1] = "\u90e8\u6570";
        m_StringArray[2][2] = "\u7bc4\u56f2";

        // Row 3 fills all nine slots, and [3][5] to [3][8] hold the four unit names.
        m_StringArray[3][0] = "\u30ab\u30b9\u30bf\u30e0\u7528\u7d19\u30b5\u30a4\u30ba:";
        m_StringArray[3][1] = "\u5358\u4f4d";
        m_StringArray[3][2] = "\u5e45";
        m_StringArray[3][3] = "\u9ad8\u3055";
        m_StringArray[3][4] = "\u30ab\u30b9\u30bf\u30e0";
        m_StringArray[3][5] = "\u30a4\u30f3\u30c1";
        m_StringArray[3][6] = "\u30bb\u30f3\u30c1";
        m_StringArray[3][7] = "\u30dd\u30a4\u30f3\u30c8";
        m_StringArray[3][8] = "\u30df\u30ea";
    }
}

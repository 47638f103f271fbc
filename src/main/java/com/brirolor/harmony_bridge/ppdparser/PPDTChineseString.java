package com.brirolor.harmony_bridge.ppdparser;

public class PPDTChineseString extends PPDStringResource {
    public PPDTChineseString() {
        // [0][0] ends with an ASCII quote, [0][1] begins and ends with one, and [0][2] begins with
        // one. So values placed between these pieces come out quoted.
        m_StringArray[0][0] = "\u00b1z\u00adn\u00b9\u00c1\u00b8\u00d5\u00b3]\u00a9w \"";
        m_StringArray[0][1] = "\" \u00ac\u00b0 \"";
        m_StringArray[0][2]
            = "\" (\u00a4\u00a3\u00ac\u00db\u00aee\u00a9\u00f3\u00a8\u00e4\u00a5\u00a6\u00bf\u00ef\u00a8\u00fa\u00aa\u00ba\u00bf\u00ef\u00b6\u00b5)\u00a1C\u00a5H\u00a4U\u00acO\u00b3o\u00a8\u00c7\u00bf\u00ef\u00b6\u00b5\u00aa\u00ba\u00b2M\u00b3\u00e6\u00a1C";
        m_StringArray[0][3]
            = "\u00adY\u00adn\u00b8\u00d1\u00a8M\u00a5H\u00a4U\u00a9\u00d2\u00a5\u00dc\u00aa\u00ba\u00bd\u00c4\u00ac\u00f0\u00a1A\u00ab\u00f6\u00a4@\u00a4U\u00b8\u00d1\u00a8M\u00a1C\u00adY\u00adn\u00a6^\u00a8\u00ec\u00abe\u00a4@\u00ad\u00d3\u00bf\u00ef\u00b6\u00b5\u00a1A\u00ab\u00f6\u00a4@\u00a4U\u00a8\u00fa\u00ae\u00f8\u00a1C";

        m_StringArray[1][0] = "\u00bdT\u00a9w";
        m_StringArray[1][1] = "\u00a8\u00fa\u00ae\u00f8";
        m_StringArray[1][2] = "\u00b8\u00d1\u00a8M";
        m_StringArray[1][3] = "\u00a4@\u00af\u00eb";
        m_StringArray[1][4] = "\u00bd\u00c4\u00ac\u00f0";

        m_StringArray[2][0] = "\u00a4u\u00a7@";
        m_StringArray[2][1] = "\u00a5\u00f7\u00bc\u00c6";
        m_StringArray[2][2] = "\u00bdd\u00b3\u00f2";

        // Row 3 sets slots 0 to 4 only: the custom size heading, units, width, height and custom,
        // by the Spanish slot layout.
        m_StringArray[3][0] = "\u00a6\u00db\u00adq\u00aa\u00a9\u00ad\u00b1\u00a4j\u00a4p\u00a1G";
        m_StringArray[3][1] = "\u00b3\u00e6\u00a6\u00ec";
        m_StringArray[3][2] = "\u00bce\u00ab\u00d7";
        m_StringArray[3][3] = "\u00b0\u00aa\u00ab\u00d7";
        m_StringArray[3][4] = "\u00a6\u00db\u00adq";
    }
}

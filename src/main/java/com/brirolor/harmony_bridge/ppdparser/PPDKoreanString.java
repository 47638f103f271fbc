package com.brirolor.harmony_bridge.ppdparser;

/**
 * The string resource class for Korean.<br><br>
 */

public class PPDKoreanString extends PPDStringResource {

    public PPDKoreanString() {
        // Each of [0][0] to [0][2] begins with an ASCII quote, so a value placed in front of a
        // piece ends up quoted, as in the other language classes.
        m_StringArray[0][0] = "\"\u00b8\u00a6 \u00bc\u00b3\u00c1\u00a4\u00c7\u00cf\u00b7\u00c1\u00b4\u00c2 \u00c1\u00df";
        m_StringArray[0][1] = "\"\u00b8\u00a6 \"\u00b7\u00ce";
        m_StringArray[0][2] = "\"\u00b4\u00c2 \u00bc\u00b1\u00c5\u00c3\u00b5\u00c8 \u00b4\u00d9\u00b8\u00a5 \u00bf\u00c9\u00bc\u00c7\u00b0\u00fa \u00c8\u00a3\u00c8\u00af\u00b5\u00c7\u00c1\u00f6 \u00be\u00ca\u00bd\u00c0\u00b4\u00cf\u00b4\u00d9. \u00b4\u00d9\u00c0\u00bd\u00c0\u00ba \u00c0\u00cc \u00bf\u00c9\u00bc\u00c7\u00c0\u00c7 \u00b8\u00f1\u00b7\u00cf\u00c0\u00d4\u00b4\u00cf\u00b4\u00d9.";
        m_StringArray[0][3] = "\u00b4\u00d9\u00c0\u00bd\u00b0\u00fa \u00b0\u00b0\u00c0\u00ba \u00c3\u00e6\u00b5\u00b9\u00c0\u00bb \u00c7\u00d8\u00b0\u00e1\u00c7\u00cf\u00b7\u00c1\u00b8\u00e9 \u00c7\u00d8\u00b0\u00e1\u00c0\u00bb \u00b4\u00a9\u00b8\u00a3\u00bd\u00ca\u00bd\u00c3\u00bf\u00c0.\u00c0\u00cc\u00c0\u00fc \u00bc\u00b1\u00c5\u00c3 \u00bb\u00e7\u00c7\u00d7\u00c0\u00b8\u00b7\u00ce \u00b5\u00b9\u00be\u00c6\u00b0\u00a1\u00b7\u00c1\u00b8\u00e9 \u00c3\u00eb\u00bc\u00d2\u00b8\u00a6 \u00b4\u00a9\u00b8\u00a3\u00bd\u00ca\u00bd\u00c3\u00bf\u00c0.";

        m_StringArray[1][0] = "\u00c8\u00ae\u00c0\u00ce";
        m_StringArray[1][1] = "\u00c3\u00eb\u00bc\u00d2";
        m_StringArray[1][2] = "\u00c7\u00d8\u00b0\u00e1";
        m_StringArray[1][3] = "\u00c0\u00cf\u00b9\u00dd";
        m_StringArray[1][4] = "\u00c3\u00e6\u00b5\u00b9";

        m_StringArray[2][0] = "\u00c0\u00db\u00be\u00f7";
        m_StringArray[2][1] = "\u00ba\u00b9\u00bb\u00e7\u00ba\u00bb";
        m_StringArray[2][2] = "\u00b9\u00fc\u00c0\u00a7";

        // Row 3 sets slots 0 to 4 only. These are the slots the Spanish class uses for the custom
        // size heading, units, width, height and custom.
        m_StringArray[3][0] = "\u00bb\u00e7\u00bf\u00eb\u00c0\u00da \u00c1\u00a4\u00c0\u00c7 \u00c6\u00e4\u00c0\u00cc\u00c1\u00f6 \u00c5\u00a9\u00b1\u00e2:";
        m_StringArray[3][1] = "\u00b4\u00dc\u00c0\u00a7";
        m_StringArray[3][2] = "\u00b3\u00ca\u00ba\u00f1";
        m_StringArray[3][3] = "\u00b3\u00f4\u00c0\u00cc";
        m_StringArray[3][4] = "\u00bb\u00e7\u00bf\u00eb\u00c0\u00da \u00c1\u00a4\u00c0\u00c7";
    }
}

/*
 * Chooses, per language id, which PPDStringResource subclass supplies the parser's user-visible
 * texts, and exposes those texts through static getters. setLanguage, by name or by id, records
 * the id in EIResource and replaces the single static m_StringResource, so the choice applies to
 * every instance and caller. The getters only delegate to that object. A language must be set,
 * through a constructor or setLanguage, before any getter is called, because m_StringResource
 * starts null.
 */
package com.brirolor.harmony_bridge.ppdparser;

import com.brirolor.harmony_bridge.tool.EIResource;

/**
 * The <code>PPDResource</code> class ensures the parser doesn't have
 * to know about what strings it's getting, regardless of language.<br>
 */

public class PPDResource extends EIResource {

    /**
     * Shared by all instances; every static getter reads it and each setLanguage call replaces it.
     */
    protected static PPDStringResource m_StringResource;

//---------- Constructors ----------//
    public PPDResource(int language) {
        // Creating an instance switches the language for the whole program, not just for this
        // object, because setLanguage is static.
        super();
        PPDResource.setLanguage(language);
    }

    public PPDResource() {
        // Re-applies the id that EIResource reports now, rebuilding m_StringResource for that
        // language.
        this(getLanguage());
    }

//---------- Public Methods ----------//

    public static String[] getStringArray(int var) {
        // var is passed through unchecked, so its valid range is whatever the chosen
        // PPDStringResource accepts.
        return m_StringResource.getStringArray(var);
    }

    static public void setLanguage(String language) {
        // A null name is treated as the first entry of EIResource.Languages, which the search
        // below matches at index 0.
        if (language == null)
            language = EIResource.Languages[0];

        int languageID;
        // Linear, case-sensitive search in which the first matching index becomes the id. For
        // example, a name equal to Languages[4] selects id 4 and the Japanese strings.
        for (languageID = 0; languageID < EIResource.Languages.length; languageID++) {
            if (EIResource.Languages[languageID].equals(language)) {
                setLanguage(languageID);
                return;
            }
        }
        // A name found nowhere in the table falls back to id 0.
        setLanguage(0);

    }

    static public void setLanguage(int language) {
        // The id is stored before the switch, so for known languages EIResource keeps the caller's
        // id.
        EIResource.setLanguageID(language);
        switch(language) {
            // With no break, default falls into case 0. For example, id 11 or -1 stores 0 in
            // EIResource and loads the English strings.
            default:
                // unknown languages fall back to English
                EIResource.setLanguageID(0);
            case 0:
            // Ids 0 and 6 share the English strings, but unlike unknown ids, 6 stays recorded as
            // 6.
            case 6:
                m_StringResource = new PPDEnglishString();
                break;
            case 1:
                m_StringResource = new PPDFrenchString();
                break;
            case 2:
                m_StringResource = new PPDGermanString();
                break;
            case 3:
                m_StringResource = new PPDItalianString();
                break;
            case 4:
                m_StringResource = new PPDJapaneseString();
                break;
            case 5:
                m_StringResource = new PPDSpanishString();
                break;
            case 7:
                m_StringResource = new PPDEuPortugueseString();
                break;
            case 8:
                m_StringResource = new PPDKoreanString();
                break;
            case 9:
                m_StringResource = new PPDSChineseString();
                break;
            case 10:
                m_StringResource = new PPDTChineseString();
                break;

        }
    }

    static public String[] getConflictString() {
        return m_StringResource.getConflictString();
    }

    static public String generateConflictMessage(
        String unSelectableOption,
        String selectedOption) {
        // The argument order is kept: unSelectableOption first, selectedOption second.
        return m_StringResource.generateConflictMessage(
            unSelectableOption,
            selectedOption);
    }

    static public String[] getMiscString() {
        return m_StringResource.getMiscString();
    }

    static public String[] getJobString() {
        return m_StringResource.getJobString();
    }

    static public String[] getPageString() {
        return m_StringResource.getPageString();
    }

}

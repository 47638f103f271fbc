/*
 * Fills the inherited m_StringArray with the Spanish texts that PPDResource.setLanguage loads for
 * id 5. Row 0 holds the conflict-message pieces and the resolve-or-cancel instruction. Row 1 holds
 * the dialog words, row 2 the job, copies and range labels, and row 3 the custom paper size
 * heading, its field labels and four unit names.
 */
package com.brirolor.harmony_bridge.ppdparser;

/**
 * The string resource class for Spanish.<br><br>
 */

public class PPDSpanishString extends PPDStringResource {

    public PPDSpanishString() {
        // [0][0], a quoted value, [0][1], a second quoted value and [0][2] read as one sentence;
        // [0][3] stands alone.
        m_StringArray[0][0] = "Est\u00e1 intentando establecer " + "\"";
        m_StringArray[0][1] = "\" en " + "\"";
        m_StringArray[0][2] = "\", lo cual no es compatible con otras opciones seleccionadas. A continuaci\u00f3n aparece la lista de estas opciones.";
        m_StringArray[0][3] = "Para resolver los conflictos como se muestra a continuaci\u00f3n, haga clic en Resolver. Para regresar a la selecci\u00f3n anterior, haga clic en Cancelar.";

        m_StringArray[1][0] = "OK";
        m_StringArray[1][1] = "Cancelar";
        m_StringArray[1][2] = "Resolver";
        m_StringArray[1][3] = "General";
        m_StringArray[1][4] = "Conflicto";

        m_StringArray[2][0] = "Trabajo";
        m_StringArray[2][1] = "Copias";
        m_StringArray[2][2] = "Rango";

        m_StringArray[3][0] = "Tama\u00f1o de papel especial:";
        m_StringArray[3][1] = "Unidades";
        m_StringArray[3][2] = "Ancho";
        m_StringArray[3][3] = "Alto";
        m_StringArray[3][4] = "Especial";
        // [3][5] to [3][8] are short unit labels for inches, centimetres, points and millimetres.
        m_StringArray[3][5] = "Pulg";
        m_StringArray[3][6] = "cm";
        m_StringArray[3][7] = "Ptos";
        m_StringArray[3][8] = "mm";
    }
}

/*
 * Declares the same four constants as interface fields, which are implicitly public static final.
 */
package com.brirolor.harmony_core;

public interface HarmonyPreflightActionEnum
{
   int PREFLIGHT_CANCEL = 0;
   int PREFLIGHT_DELETE = 1;
   int JOBM_PREVIEW_API_2 = 2;
   int MAX_JOBID_LEN = 64;
}

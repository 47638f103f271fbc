/*
 * Declares four public static final int constants with the values 0, 1, 2 and 64.
 */
package com.brirolor.harmony_core;

public class HarmonyPreflightAction
{
   public static final int PREFLIGHT_CANCEL = 0;
   public static final int PREFLIGHT_DELETE = 1;
   public static final int JOBM_PREVIEW_API_2 = 2;
   public static final int MAX_JOBID_LEN = 64;
}

package com.brirolor.harmony10;

import com.brirolor.StandInCase;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.BeforeEach;

/** A HarmonyJOBM test on a fresh stand-in; session handle 7. */
abstract class JobmStandInBase extends StandInCase
{
   HarmonySessionHandle session;
   final HarmonyJOBM jobm = new HarmonyJOBM();

   @BeforeEach
   void openSession()
   {
      session = session(7);
   }
}

package com.brirolor.harmony_core;

/** Told of each GA setup event the event dispatcher reads for the watcher it was registered with. */
public interface HarmonyGaSetupCallback
{
   void notify(GASetupEvent event);
}

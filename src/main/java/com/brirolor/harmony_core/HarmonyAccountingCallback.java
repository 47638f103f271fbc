package com.brirolor.harmony_core;

/** Told of each accounting (job log) event the event dispatcher reads for the watcher it was registered with. */
public interface HarmonyAccountingCallback
{
   void notify(HarmonyAccountingEvent event);
}

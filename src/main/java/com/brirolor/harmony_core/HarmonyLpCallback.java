package com.brirolor.harmony_core;

/** Told of each virtual-printer event the event dispatcher reads for the watcher it was registered with. */
public interface HarmonyLpCallback
{
   void notify(HarmonyLpEvent event);
}

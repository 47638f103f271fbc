package com.brirolor.harmony_core;

/** Told of each colour event the event dispatcher reads for the watcher it was registered with. */
public interface HarmonyColorCallback
{
   void notify(HarmonyColorEvent event);
}

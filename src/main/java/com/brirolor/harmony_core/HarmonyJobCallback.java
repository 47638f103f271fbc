package com.brirolor.harmony_core;

/** Told of each job event the event dispatcher reads for the watcher it was registered with. */
public interface HarmonyJobCallback
{
   void notify(HarmonyJobEvent event);
}

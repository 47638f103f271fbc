package com.brirolor.harmony_core;

/** Told of each device event the event dispatcher reads for the watcher it was registered with. */
public interface HarmonyDeviceCallback
{
   void notify(HarmonyDeviceEvent event);
}

package com.brirolor.harmony_core;

/** Told of each server event the event dispatcher reads for the watcher it was registered with. */
public interface HarmonyServerCallback
{
   void notify(HarmonyServerEvent event);
}

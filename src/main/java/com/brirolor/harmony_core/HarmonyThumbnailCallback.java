package com.brirolor.harmony_core;

/** Told of each thumbnail event the event dispatcher reads for the watcher it was registered with. */
public interface HarmonyThumbnailCallback
{
   void notify(HarmonyThumbnailEvent event);
}

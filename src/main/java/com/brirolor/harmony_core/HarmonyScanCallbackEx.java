package com.brirolor.harmony_core;

/** Told of each scan (with attributes) event the event dispatcher reads for the watcher it was registered with. */
public interface HarmonyScanCallbackEx
{
   void notify(HarmonyScanEventEx event);
}

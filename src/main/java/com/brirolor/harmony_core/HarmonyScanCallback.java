package com.brirolor.harmony_core;

/** Told of each scan event the event dispatcher reads for the watcher it was registered with. */
public interface HarmonyScanCallback
{
   void notify(HarmonyScanEvent event);
}

package com.brirolor.harmony_core;

/** Told of each scan alert event the event dispatcher reads for the watcher it was registered with. */
public interface HarmonyScanAlertCallback
{
   void notify(HarmonyScanAlert event);
}

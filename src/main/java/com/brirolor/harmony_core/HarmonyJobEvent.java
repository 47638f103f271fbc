package com.brirolor.harmony_core;

/**
 * A job event from the event dispatcher. event_type: 0 deleted, 1 added (with its attributes),
 * 2 ripped, 3 one attribute changed, 4 bytes spooled, 5 page printed, 6 changed (all attributes),
 * 7 bytes and page.
 */
public class HarmonyJobEvent
{
   public HarmonyServerHandle server_handle = null;
   public int event_type = 0;
   public byte[] JobID = null;
   public HarmonyAttributes attributes = null;
   public int device_index = 0;
   public int page_number = 0;
   public int bytes = 0;
}

package com.brirolor.harmony_core;

/** A job log event: event_type 0 a record was added (new_record), 1 records were deleted. */
public class HarmonyAccountingEvent
{
   public HarmonyServerHandle server_handle = null;
   public int event_type = 0;
   public int record_idx = 0;
   public HarmonyAttributes new_record = null;
}

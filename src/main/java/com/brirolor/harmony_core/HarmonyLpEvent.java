package com.brirolor.harmony_core;

/** A virtual printer event: its type, the printer's name and, when read, its attributes. */
public class HarmonyLpEvent
{
   public HarmonyServerHandle server_handle = null;
   public int event_type = 0;
   public byte[] name = null;
   public HarmonyAttributes new_record = null;
}

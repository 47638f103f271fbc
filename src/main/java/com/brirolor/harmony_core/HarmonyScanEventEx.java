package com.brirolor.harmony_core;

/** A scan event with the attributes its message carries. */
public class HarmonyScanEventEx
{
   public HarmonyServerHandle server_handle = null;
   public int ID = 0;
   public int scan_job_index = 0;
   public HarmonyAttributes attrs = null;
}

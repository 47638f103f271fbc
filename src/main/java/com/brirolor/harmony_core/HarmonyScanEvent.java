package com.brirolor.harmony_core;

/** A scan event: its ID and the scan job it concerns. */
public class HarmonyScanEvent
{
   public HarmonyServerHandle server_handle = null;
   public int ID = 0;
   public int scan_job_index = 0;
}

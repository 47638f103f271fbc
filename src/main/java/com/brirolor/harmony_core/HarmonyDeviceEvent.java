package com.brirolor.harmony_core;

/** A device event: the event's ID, its message and the device's information read for it. */
public class HarmonyDeviceEvent
{
   public HarmonyServerHandle server_handle = null;
   public int ID = 0;
   public byte[] message = null;
   public HarmonyDeviceInfo device_info = null;
}

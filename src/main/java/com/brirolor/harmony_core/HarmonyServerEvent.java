package com.brirolor.harmony_core;

/**
 * A server event: ID 0 with the server's new information, 6 about to sleep, 7 asleep, 8 awake
 * (-1 for an unknown status).
 */
public class HarmonyServerEvent
{
   public HarmonyServerHandle server_handle = null;
   public int ID = -1;
   public HarmonyServerInfo server_info = null;
   public HarmonyRipInfo rip_info = null;
}

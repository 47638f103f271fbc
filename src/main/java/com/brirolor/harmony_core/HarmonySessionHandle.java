package com.brirolor.harmony_core;

/** A session opened on a module: the server it runs on and the server's handle for it. */
public class HarmonySessionHandle
{
   public HarmonyServerHandle server_handle = null;
   public int secure_handle = 0;
}

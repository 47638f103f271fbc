package com.brirolor.harmony_core;

/** One event from the server's notification manager. */
public class NotMgrEvent
{
   public int event_id;
   public int param1;
   public int param2;
   public byte[] buf;
   public int bufsize;
}

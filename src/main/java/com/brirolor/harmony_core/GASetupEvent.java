package com.brirolor.harmony_core;

/** A GA setup event: its id and message. */
public class GASetupEvent
{
   public int event_id = 0;
   public byte[] message = null;
}

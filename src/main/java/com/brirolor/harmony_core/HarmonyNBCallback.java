package com.brirolor.harmony_core;

/** Called when a non-blocking ticket finishes or reaches its progress target. */
public interface HarmonyNBCallback
{
   void notify(Object context);
}

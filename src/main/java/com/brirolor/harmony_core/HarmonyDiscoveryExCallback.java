package com.brirolor.harmony_core;

/** Told of each server a discovery finds, with its device names and server information. */
public interface HarmonyDiscoveryExCallback
{
   void notify(HarmonyDiscoveredFieryEx fiery);
}

package com.brirolor.harmony_core;

/** Told of each server a discovery finds, with its device names in one zero-separated list. */
public interface HarmonyDiscoveryCallback
{
   void notify(HarmonyDiscoveredFiery fiery);
}

package com.brirolor.harmony_core;

/** Runs after a request is written and before its reply is awaited. */
public interface MacEventListener
{
   void waitMacOS();
}

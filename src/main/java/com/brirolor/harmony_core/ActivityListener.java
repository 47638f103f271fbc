package com.brirolor.harmony_core;

/** Told after each reply arrives, so a user interface can show activity. */
public interface ActivityListener
{
   void showActivity();
}

package com.brirolor.harmony_core;

/** A thumbnail of one page of a job. */
public class HarmonyThumbnailEvent
{
   public byte[] JobID = null;
   public byte[] image_buf = null;
   public int page_num = 0;
}

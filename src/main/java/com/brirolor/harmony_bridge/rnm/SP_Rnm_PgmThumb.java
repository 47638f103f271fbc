/*
 * Decodes a preview reply. Nine 4-byte slots from byte 8 hold disk and memory figures, which
 * preview, a return code, job and page ids, and the data length. The bytes that follow are copied
 * into an array of that length, which getData hands out. Dump prints the identifying fields and
 * the data length.
 */
package com.brirolor.harmony_bridge.rnm;

public class SP_Rnm_PgmThumb extends SP_S_Rnm
{
  protected int      m_diskSize;
  protected int      m_diskRemain;
  protected int      m_memSize;
  protected int      m_memRemain;

  protected int      m_whichPreview;
  protected int      m_retCode;
  protected int      m_jobId;
  protected int      m_pageId;
  protected int      m_dataSize;
  protected byte[]   m_data;

  /**
   * constructor
   */
  public SP_Rnm_PgmThumb(byte[] buffer)
  {
    super(buffer);
    int startOffset = 8;

    m_diskSize  = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_diskRemain= bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_memSize   = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_memRemain = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_whichPreview = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_retCode   = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_jobId     = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_pageId    = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_dataSize  = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;

    // The data starts at byte 44 (8 + 9*4). A size of 0 gives an empty array, a negative size
    // throws NegativeArraySizeException, and a size past the end of the buffer makes arraycopy
    // throw IndexOutOfBoundsException.
    m_data = new byte [m_dataSize];
    System.arraycopy(buffer,startOffset,m_data,0,m_dataSize);
  }

  public int getDiskSize()
  {
    return m_diskSize;
  }

  public int getDiskRemain()
  {
    return m_diskRemain;
  }

  public int getMemSize()
  {
    return m_memSize;
  }

  public int getMemRemain()
  {
    return m_memRemain;
  }

  public int getWhichPreview()
  {
    return m_whichPreview;
  }

  public int getRetCode()
  {
    return m_retCode;
  }

  public int getJobId()
  {
    return m_jobId;
  }

  public int getPageId()
  {
    return m_pageId;
  }

  public int getDataSize()
  {
    return m_dataSize;
  }

  public byte[] getData()
  {
    // Returns the stored array itself, so changes made by the caller are seen by this object.
    return m_data;
  }


  public void Dump()
  {

    System.out.println("\n\n"+
                       "m_jobId: "+m_jobId+"\t"+
                       "m_whichPreview: "+m_whichPreview+"\n"+
                       "m_retCode: "+m_retCode+"\t"+
                       "m_pagId: "+m_pageId+"\t"+
                       "m_dataSize: "+m_dataSize
                       );
  }
}

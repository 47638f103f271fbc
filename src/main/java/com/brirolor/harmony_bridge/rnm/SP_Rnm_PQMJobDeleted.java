/*
 * Decodes a job-deleted reply: five 4-byte slots from byte 8 give the job id, then the disk and
 * memory totals and remaining amounts, each returned by a getter.
 */
package com.brirolor.harmony_bridge.rnm;

public class SP_Rnm_PQMJobDeleted extends SP_S_Rnm
{
  protected int    m_jobId;
  protected int    m_diskSize;
  protected int    m_diskRemain;
  protected int    m_memSize;
  protected int    m_memRemain;

  public SP_Rnm_PQMJobDeleted(byte[] buffer)
  {
    super(buffer);
    // Unlike the full job record, there is no size slot here, so the job id sits directly at byte
    // 8.
    int startOffset = 8;

    m_jobId     = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_diskSize  = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_diskRemain= bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_memSize   = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_memRemain = bufferToInt_32bits(buffer,startOffset);

  }

  public int getJobId()
  {
    return m_jobId;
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

}

/*
 * Decodes one job record from a reply buffer. The constructor reads 4-byte slots from byte 8
 * onward in a fixed order. Most text fields are stored as an offset into the same buffer, and the
 * text is read at that offset. The constructor's flags say whether the optional archive path,
 * print info (PDL, print mode, print mode type) and job-state slots are present. The getters then
 * return the decoded values, and peekPQMJobId reads the job id alone, relying on the same slot
 * layout.
 */
package com.brirolor.harmony_bridge.rnm;

import java.util.Date;

public class SP_Rnm_PQMJob extends SP_S_Rnm
{
  protected int      m_size;
  protected int      m_diskSize;
  protected int      m_diskRemain;
  protected int      m_memSize;
  protected int      m_memRemain;
  protected String   m_archivePath;
  protected int      m_jobId;
  protected String   m_jobSize;
  protected Date     m_jobDate;
  protected String   m_UserName;
  protected String   m_DeviceName;
  protected String   m_Title;
  protected int      m_queue;
  protected String   m_ErrorString;
  protected boolean  m_bNew;
  protected int      m_attributes;
  protected int      m_script;
  protected String   m_jobTicket;
  protected String   m_jobNote1;
  protected String   m_jobNote2;
  protected String   m_jobConfig;
  protected String   m_PDL;
  protected String   m_PrintMode;
  protected String   m_PrintModeType;
  /**
   * Stays -1 unless the constructor is told the record carries a job state.
   */
  protected int      m_jobState = -1;

  /**
   * constructor
   */
  public SP_Rnm_PQMJob(byte[] buffer, int archiveFlag, boolean hasPrintInfo, boolean hasJobState)
  {
    super(buffer);
    // Each fixed slot is 4 bytes, so startOffset grows by 4 after every read. The order of reads
    // below must match the sender's layout exactly, or every later field shifts.
    int startOffset = 8;

    // m_size is also the upper bound used to check the print-info offsets further down.
    m_size      = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_diskSize  = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_diskRemain= bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_memSize   = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_memRemain = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_jobId     = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    // The job size arrives as an int but is kept as its decimal text.
    m_jobSize   = String.valueOf(bufferToInt_32bits(buffer,startOffset));
    startOffset += 4;
    {
      // The slot holds seconds, and multiplying by the long ltime keeps the product in long range.
      // For example, 86400 becomes 86,400,000 ms, one day after the epoch.
      long ltime = bufferToInt_32bits(buffer,startOffset);
      m_jobDate = new Date(1000*ltime);
      startOffset += 4;
    }
    {
      // This slot holds the position of the string in the buffer, not the string itself. The
      // length is measured at that position by getThisStringLength before the text is converted.
      int offset = bufferToInt_32bits(buffer,startOffset);
      m_UserName = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
      startOffset += 4;
    }
    {
      int offset = bufferToInt_32bits(buffer,startOffset);
      m_DeviceName = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
      startOffset += 4;
    }
    {
      int offset = bufferToInt_32bits(buffer,startOffset);
      m_Title = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
      startOffset += 4;
    }
    m_queue     = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    {
      int offset = bufferToInt_32bits(buffer,startOffset);
      m_ErrorString = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
      startOffset += 4;
    }
    {
      int val = bufferToInt_32bits(buffer,startOffset);
      startOffset += 4;
      // Any nonzero value counts as true.
      m_bNew =(val==0?false:true);
    }
    m_attributes = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    m_script     = bufferToInt_32bits(buffer,startOffset);
    startOffset += 4;
    {
      int offset = bufferToInt_32bits(buffer,startOffset);
      m_jobTicket = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
      startOffset += 4;
    }
    {
      int offset = bufferToInt_32bits(buffer,startOffset);
      m_jobNote1 = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
      startOffset += 4;
    }
    {
      int offset = bufferToInt_32bits(buffer,startOffset);
      m_jobNote2 = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
      startOffset += 4;
    }
    // The archive-path slot exists only when archiveFlag is nonzero. Otherwise no slot is
    // consumed, every following slot sits 4 bytes earlier, and m_archivePath stays null.
    if ( archiveFlag != 0 )
    {
      int offset = bufferToInt_32bits(buffer,startOffset);
      m_archivePath = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
      startOffset += 4;
    }
    {
      int offset = bufferToInt_32bits(buffer,startOffset);
      // A zero or negative offset means there is no config, so m_jobConfig stays null. The slot is
      // still consumed either way.
      if ( offset > 0 )
      {
        m_jobConfig = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
      }
      startOffset += 4;
    }
    if ( hasPrintInfo )
    {
      // Each print-info offset is first read big-endian and used only if it lies strictly between
      // the current slot and m_size. Otherwise it is reread in the default order of
      // bufferToInt_32bits and used only if that value passes the same check. For example, with
      // m_size 400 and slot 120, a big-endian value of 0x2C010000 fails the check, and a
      // default-order read of 300 is accepted. If neither read passes, the field stays null.
      int offset = bufferToInt_32bits_big_endian(buffer,startOffset);
			if( !(offset < m_size && offset > startOffset) )
			{
				offset = bufferToInt_32bits(buffer,startOffset);
				if ( offset < m_size && offset > startOffset )
					m_PDL = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
			} 
			else
			{
				m_PDL = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
			}
			startOffset += 4;

			offset = bufferToInt_32bits_big_endian(buffer,startOffset);
			if( !(offset < m_size && offset > startOffset) )
			{
				offset = bufferToInt_32bits(buffer, startOffset);
				if ( offset < m_size && offset > startOffset )
					m_PrintMode = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
			} 
			else
			{
				m_PrintMode = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
			}
			startOffset += 4;
      
			offset = bufferToInt_32bits_big_endian(buffer,startOffset);
			if( !(offset < m_size && offset > startOffset) )
			{
				offset = bufferToInt_32bits(buffer,startOffset);
				if ( offset < m_size && offset > startOffset )
					m_PrintModeType = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
			} 
			else
			{
			    if ( offset < m_size && offset > startOffset )
			    {
			        m_PrintModeType = TranslationPlusMap(buffer,offset,getThisStringLength(buffer,offset));
			    }
			}
			startOffset += 4;
    }

    if ( hasJobState)
    {
        // The first slot of the job-state section is read and discarded; the state is the slot
        // after it.
        bufferToInt_32bits(buffer,startOffset);
        startOffset += 4;
        int jobState = bufferToInt_32bits(buffer,startOffset);
        if (jobState > 10000)
        {
            // If we get a big number, then we were byte swapped.
            jobState = bufferToInt_32bits_big_endian(buffer,startOffset);
        }
        m_jobState = jobState;
    }
  }

  /**
   * Reads byte 28, which is the sixth slot (8 + 5*4) and the same place the constructor reads
   * m_jobId, without building an object. It must be kept in step with the constructor's layout.
   */
  public static int peekPQMJobId(byte[] buffer)
  {
    return bufferToInt_32bits(buffer, 28);
  }


  public String getArchivePath()
  {
    return m_archivePath;
  }

  public int getJobId()
  {
    return m_jobId;
  }

  public int getJobState()
  {
    return m_jobState;
  }

  public String getJobSize()
  {
    return m_jobSize;
  }

  public Date getJobDate()
  {
    return m_jobDate;
  }

  public String getUserName()
  {
    return m_UserName;
  }

  public String getDeviceName()
  {
    return m_DeviceName;
  }

  public String getJobTitle()
  {
    return m_Title;
  }

  public int getQueueId()
  {
    return m_queue;
  }

  public String getPSError()
  {
    return m_ErrorString;
  }

  public int getRnmAttributes()
  {
    return m_attributes;
  }

  public int getJobScript()
  {
    return m_script;
  }

  public boolean isJobNew()
  {
    return m_bNew;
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

  /**
   * returns the ticket for the queried job
   * returns null when the query did not include the ticket
   */
  public String getJobTicket()
  {
    return m_jobTicket;
  }

  /**
   * returns the first job note
   * returns null when the query did not include this item.
   */
  public String getJobNote1()
  {
    return m_jobNote1;
  }

  /**
   * returns the second job note
   * returns null when the query did not include this item.
   */
  public String getJobNote2()
  {
    return m_jobNote2;
  }

  /**
   * returns the job config
   * returns null when the query did not include this item.
   */
  public String getJobConfig()
  {
    return m_jobConfig;
  }
  /**
   * returns the PDL for the job
   * returns null if the item was not in the qeury
   */
  public String getPDL()
  {
    return m_PDL;
  }

  /**
   * returns the print mode for the job
   * returns null if the item was not in the qeury
   */
  public String getPrintMode()
  {
    return m_PrintMode;
  }

  /**
   * returns the print mode type for the job
   * returns null if the item was not in the qeury
   */
  public String getPrintModeType()
  {
    return m_PrintModeType;
  }

  public void Dump()
  {
    // Prints to standard output. It leaves out job size, date, user, device, title and the new
    // flag.
    System.out.println("m_size: "+m_size+"\n"+
                       "m_diskSize: "+m_diskSize+"\n"+
                       "m_diskRemain: "+m_diskRemain+"\n"+
                       "m_memSize: "+m_memSize+"\n"+
                       "m_memRemain: "+m_memRemain+"\n"+
                       "m_jobId: "+m_jobId+"\n"+
                       "m_queue: "+m_queue+"\n"+
                       "m_ErrorString: "+m_ErrorString+"\n"+
                       "m_attributes: "+m_attributes+"\n"+
                       "m_script: "+m_script+"\n"+
                       "m_jobTicket: "+m_jobTicket+"\n"+
                       "m_jobConfig: "+m_jobConfig+"\n"+
                       "m_PDL: "+m_PDL+"\n"+
                       "m_PrintMode: "+m_PrintMode+"\n"+
                       "m_PrintModeType: "+m_PrintModeType+"\n"+
                       "m_archivePath: "+m_archivePath+"\n"+
                       "m_jobNotes1: "+m_jobNote1+"\n"+
                       "m_jobNotes2: "+m_jobNote2+"\n"+
                       "m_jobState: "+m_jobState);
  }
}

/*
 * Decodes a system status reply. It reads disk and memory figures, then four job sections that
 * each hold a list of PQM job ids and a list of non-PQM job records, then a block of system-state
 * strings, then PAP status strings. Each section starts where the previous one ended, because
 * parsingJobList returns the next offset. All containers are created before parsing, so the
 * getters return empty lists rather than null when parsing stops early.
 */
package com.brirolor.harmony_bridge.rnm;

import com.brirolor.harmony_bridge.tool.EIQueryConstant;
import com.brirolor.harmony_bridge.tool.EIQueryTools;
import com.brirolor.harmony_bridge.tool.SPMyStrTokenizer;

import java.util.Vector;

public class SP_Rnm_SystemStatus extends SP_S_Rnm
{
  protected int    m_size;
  protected int    m_diskSize;
  protected int    m_diskRemain;
  protected int    m_memSize;
  protected int    m_memRemain;

  protected SPSystemState m_MultiSystemState;
  protected Vector m_waitPQMJobs;
  protected Vector m_ripPQMJobs;
  protected Vector m_prtPQMJobs;
  protected Vector m_splPQMJobs;

  protected Vector m_waitNPQMJobs;
  protected Vector m_ripNPQMJobs;
  protected Vector m_prtNPQMJobs;
  protected Vector m_splNPQMJobs;

  protected Vector m_papStatus;


  public SP_Rnm_SystemStatus(byte[] buffer)
  {
    super(buffer);

    m_MultiSystemState = new SPSystemState();
    m_waitPQMJobs      = new Vector();
    m_ripPQMJobs       = new Vector();
    m_prtPQMJobs       = new Vector();
    m_splPQMJobs       = new Vector();

    m_waitNPQMJobs     = new Vector();
    m_ripNPQMJobs      = new Vector();
    m_prtNPQMJobs      = new Vector();
    m_splNPQMJobs      = new Vector();

    m_papStatus        = new Vector();

    int startOffset = 8;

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

    // A message size of zero or less means nothing follows, and all lists stay empty.
    if (m_size <= 0 )
      return;


    // On the wire the sections come in the order wait, print, rip, spool, which differs from the
    // field order. Swapping these calls would file jobs under the wrong state.
    startOffset = parsingJobList(buffer, m_waitPQMJobs, m_waitNPQMJobs, startOffset);
    startOffset = parsingJobList(buffer, m_prtPQMJobs,  m_prtNPQMJobs,  startOffset);
    startOffset = parsingJobList(buffer, m_ripPQMJobs,  m_ripNPQMJobs,  startOffset);
    startOffset = parsingJobList(buffer, m_splPQMJobs,  m_splNPQMJobs,  startOffset);

    // now get the system states
    int size = bufferToInt_32bits(buffer,  startOffset);
    // The state block is a length followed by that many bytes, decoded with the platform default
    // charset and split on STR_RETURN. Tokens are kept only when RQMValidateQuery returns 0, and
    // "*" tokens are dropped.
    startOffset += 4;
    if ( size > 0 )
    {
      String tmp = new String(buffer, startOffset,size );
      SPMyStrTokenizer strTok = new SPMyStrTokenizer(tmp, EIQueryConstant.STR_RETURN);
      if ( EIQueryTools.RQMValidateQuery(strTok) == 0 )
      {
        Vector vtmp = new Vector();
        while (strTok.hasMoreTokens())
        {
          String aState = strTok.nextToken().trim();
          if ( !aState.equals("*") )
            vtmp.addElement(aState);
        }
        m_MultiSystemState.setSystemState(vtmp);
      }
    }

    // add pap status..
    startOffset += size;
    // The PAP strings run one after another until a zero byte. Each one advances the offset by its
    // length plus one separator byte, and each is passed through FilterText. Without a zero byte,
    // the loop runs off the end of the buffer.
    while( buffer[startOffset] != 0 )
    {
      size = getThisStringLength(buffer,startOffset);
      String tmp = TranslationPlusMap(buffer,startOffset,size);
      startOffset += (size+1);
      tmp = EIQueryTools.FilterText(tmp);
      m_papStatus.addElement(tmp);
    }
  }


  /**
   * helper for parsing the PQM and Non-PQM job lists
   */
  protected int  parsingJobList(byte[] buffer, Vector pqmList, Vector nPqmList, int offset)
  {
    // The first 4 bytes of each section are skipped unread. Next comes a count of PQM ids, each a
    // 4-byte int, then a count of non-PQM records, each a fixed 104 bytes. For example, 2 ids and
    // 1 record advance the offset by 4+4+8+4+104 = 124.
    int startOffset = offset + 4;

    int size = bufferToInt_32bits(buffer,  startOffset);
    startOffset += 4;

    for(int i=0;i<size;i++)
    {
      Integer obj = new Integer(bufferToInt_32bits(buffer,startOffset));
      startOffset += 4;
      pqmList.addElement(obj);
    }

    size = bufferToInt_32bits(buffer, startOffset);
    startOffset += 4;

    for (int i=0; i< size;i++)
    {
      SP_Rnm_BasicJobInfo obj =new SP_Rnm_BasicJobInfo(buffer,startOffset);
      startOffset += 104;
      nPqmList.addElement(obj);
    }
    // Returns the offset just past the last record, where the next section begins.
    return startOffset;
  }


  public int getMsgSize()
  {
    return m_size;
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

  public Vector getWaitPQMJobList()
  {
    return m_waitPQMJobs;
  }

  public Vector getWaitNPQMJobList()
  {
    return m_waitNPQMJobs;
  }

  public Vector getRipPQMJobList()
  {
    return m_ripPQMJobs;
  }

  public Vector getRipNPQMJobList()
  {
    return m_ripNPQMJobs;
  }

  public Vector getPrintPQMJobList()
  {
    return m_prtPQMJobs;
  }

  public Vector getPrintNPQMJobList()
  {
    return m_prtNPQMJobs;
  }

  public Vector getSpoolPQMJobList()
  {
    return m_splPQMJobs;
  }

  public Vector getSpoolNPQMJobList()
  {
    return m_splNPQMJobs;
  }

  public Vector getPAPStatusList()
  {
    return m_papStatus;
  }


  /**
   * returns the system state
   */
  public SPSystemState getMultiSystemState()
  {
    return m_MultiSystemState;
  }
}

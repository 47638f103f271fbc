/*
 * Decodes a server capability reply: four 4-byte slots from byte 8 (device type, thumbnail
 * rotation, platform, archive flag), then a setup-key string read in place at byte 24.
 */
package com.brirolor.harmony_bridge.rnm;

public class SP_Rnm_ServerCap extends SP_S_Rnm
{
  protected int    m_deviceType;
  protected int    m_tnRotation;
  protected int    m_platform;
  protected int    m_newArchive;
  protected String m_cwsSetupKey;

  public SP_Rnm_ServerCap(byte[] buffer)
  {
    super(buffer);
    int startOffset = 8;

    m_deviceType     = bufferToInt_32bits(buffer, startOffset);
    startOffset += 4;
    m_tnRotation     = bufferToInt_32bits(buffer, startOffset);
    startOffset += 4;
    m_platform       = bufferToInt_32bits(buffer, startOffset);
    startOffset += 4;
    m_newArchive     = bufferToInt_32bits(buffer, startOffset);
    startOffset += 4;
	// Unlike the job records, this string is stored inline at byte 24 rather than through an
	// offset slot. Its length is measured there before conversion.
	int len = getThisStringLength(buffer,startOffset);
    m_cwsSetupKey    = TranslationPlusMap(buffer,startOffset, len); 
  }

  public String getCwsSetupKey()
  {
    return m_cwsSetupKey;
  }

  public int getRotationFlag()
  {
    return m_tnRotation;
  }
  
  public int getNewArchive()
  {
    return m_newArchive;
  }

  public int getPlatform()
  {
    return m_platform;
  }
}

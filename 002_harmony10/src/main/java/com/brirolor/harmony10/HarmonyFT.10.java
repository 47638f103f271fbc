package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeFT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyFT
{
  

  /**
   * With no ticket the call blocks. In bridge mode it runs on the caller's thread; otherwise a
   * worker thread runs it against a private ticket. With a ticket, the worker is queued on the
   * server handle and 0 is returned at once, and the real result arrives through the ticket.
   */
  public int unlockFile(HarmonySessionHandle hh, byte[] filename, HarmonyNBTicket t)
  {
    int result=0;

    int status=0;
    int trpc_use_backwards=0;

    // Bridge mode is used only when a server handle exists and has backwards set.
    if (hh.server_handle!=null && hh.server_handle.backwards) {
      trpc_use_backwards=1;
    }

    if (status==0) {
      if (t==null) {
        if (trpc_use_backwards!=0) {
          result = (new BridgeFT()).unlockFile(hh, filename, t);
        } else {
          HarmonyNBTicket nbticket = new HarmonyNBTicket();
          new trpc_nonblocking_FT_unlockFile(this, hh, filename, nbticket, trpc_use_backwards).start(); 
          nbticket.block();
          nbticket.cancel();
          byte[] string_val=null;
          double[] progress = new double[1];
          int[] info_len = new int[1];
          int[] info=new int[1];
          // The worker's return code comes back in info[0].
          nbticket.check_progress(progress,info_len,info);
          string_val = null;
          result=info[0];
        }
      } else {
        int ret_val = 0;
        // The ticket path dereferences hh.server_handle, so a server handle must exist. The ticket
        // is bound to it before the worker is queued.
        t.server_handle=hh.server_handle;
        trpc_nonblocking_FT_unlockFile thread = new trpc_nonblocking_FT_unlockFile(this, hh, filename, t, trpc_use_backwards);
        hh.server_handle.addFunction(thread);
        ret_val=0;
        result = ret_val;
      }
    }
    return result;
  }
  private int trpc_blocking_FT_isFileLocked_fingerprint = -1;

  public int trpc_blocking_FT_isFileLocked(HarmonySessionHandle HarmonySessionHandle, byte[] filename, boolean[] mySelf, HarmonyNBTicket ticket)
{
  int return_val=0;
  int input_length = 0;
  int output_length = 0;
  int input_index = 0;
  int output_index = 0;
  byte[] input_buffer=null;
  byte[] output_buffer=null;
  int is_cancelled=0;
// The lookup result is cached per instance. -1 means not looked up yet, and 0 makes every call
// fail with -99. -2 is reset so the next call looks up again. 1 selects "match" as the tag sent
// with the call.
if (trpc_blocking_FT_isFileLocked_fingerprint ==-1) {
  if (HarmonySessionHandle.server_handle == null) {
        return -12;
    } else {
      trpc_blocking_FT_isFileLocked_fingerprint = HarmonySessionHandle.server_handle.trpc_client_fingerprint_lookup(("91237dcabdddfbaf9ec741df43469224"),("1949cd283768e2d0dc9b3047adfe5966"));
    }
  }
  if (trpc_blocking_FT_isFileLocked_fingerprint == 0) {
    return -99;
  } else
  if (trpc_blocking_FT_isFileLocked_fingerprint == -2) {
        trpc_blocking_FT_isFileLocked_fingerprint = -1;
  }
  if (HarmonySessionHandle.server_handle == null) {
    return -12;
  }
// Reading the fish counter, building the request and making the call all happen under this mutex.
// No other caller holding the same mutex can run between reading the counter and sending the
// request.
synchronized (HarmonySessionHandle.server_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(HarmonySessionHandle.server_handle);
    int trpc_version = HarmonySessionHandle.server_handle.trpc_version;
    int encrypt = HarmonySessionHandle.server_handle.encrypt;
    input_length += 4;
    // presence tag of mySelf; its value is only returned, never sent
    input_length++;
    int filename_is_null=0;
    if (filename == null ) {
      filename_is_null=1;
      input_length++;
    } else {
        int strlen = EFRPCUtility.bytestrlen(filename);
        // A name costs its bytes, a NUL and a presence tag. For "abc" the request is 4 + 1 + 3 + 1
        // + 1 = 10 bytes.
        input_length += strlen + 1;
        input_length++;
    }
    if (input_length > 0) {
      input_buffer = new byte[input_length];
    }
    byte toein = 0;
    if ( mySelf == null) {
      toein = (byte)0;
    } else {
      toein = 16;
    }
    input_buffer[input_index++] = toein;
    if ( filename_is_null == 1) {
      toein=(byte)0;
      input_buffer[input_index++] = toein;
    } else {
      toein=(byte)16;
      input_buffer[input_index++] = toein;
      int strlen_local =0;
      strlen_local = EFRPCUtility.bytestrlen(filename);
      System.arraycopy(filename,0,input_buffer,input_index,strlen_local);
      if (trpc_version >= 10 && encrypt==1) {
        // The NUL is written before the loop so the terminator is encrypted too. Both branches
        // advance past strlen+1 bytes.
        input_buffer[input_index+strlen_local]=0;
        for (int i=input_index;i<input_index+strlen_local+1;i++) {
          input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],HarmonySessionHandle.server_handle);
        }
        input_index+=strlen_local+1;
      } else {
        input_index+=strlen_local;
        input_buffer[input_index++]=0;
      }
    }
    EFRPCUtility.int32ToBuffer(input_buffer, input_index, HarmonySessionHandle.secure_handle, trpc_version, HarmonySessionHandle.server_handle, encrypt);
    input_index += 4;
    // A mismatch is only logged, and the request is still sent.
    if (input_index != input_length) {
      System.err.println("" + "FT_isFileLocked" + ": " + "ERROR" + ": " + "input_index" + " " + input_index + " " + "!=" + " " + "input_length" + " " + input_length);
    }
    int[] status = new int[1];
    status[0] = 0;
    if (is_cancelled != 0) {
      output_buffer = null;
      status[0] = -89;
    }
    if (HarmonySessionHandle.server_handle.m_socket==null) {
      status[0] = -88;
      output_buffer = null;
    }
    if (status[0] == 0) {
      if (trpc_blocking_FT_isFileLocked_fingerprint == 1) {
        output_buffer = HarmonySessionHandle.server_handle.m_socket.trpc_call("FT_isFileLocked", input_buffer, status, trpc_version, 1, 10, HarmonySessionHandle.server_handle.timeout, 0, fish_counter, "match", ticket);
      } else {
        output_buffer = HarmonySessionHandle.server_handle.m_socket.trpc_call("FT_isFileLocked", input_buffer, status, trpc_version, 1, 10, HarmonySessionHandle.server_handle.timeout, 0, fish_counter, "1949cd283768e2d0dc9b3047adfe5966", ticket);
      }
    }
    if (output_buffer != null) {
      output_length = output_buffer.length;
    } else {
      // A null reply with no error code is treated as -1030, which maps to -10 below.
      if (status[0] >= 0) {
        status[0] = -1030;
      }
    }
    // Transport codes are translated to return codes, and any negative code not listed stays -100.
    // output_length takes the negative code so that reply parsing below is skipped.
    if (status[0] < 0) {
      return_val = -100;
      int mycode = status[0];
      output_length = mycode;
      if (mycode == -4) {
        return_val = -99;
      } else
      if (mycode == -2) {
        return_val = -2;
      } else
      if (mycode == -88) {
        return_val = -12;
      } else
      if (mycode == -89) {
        return_val = -41;
      } else
      if (mycode == -1035) {
        return_val = -60;
      } else
      if (mycode == -87) {
        return_val = -24;
      } else
      if (mycode == -90) {
        return_val = -102;
      } else
      if (mycode == -1030) {
        return_val = -10;
      } else
      if (mycode == -1027) {
        return_val = -103;
      }
    }
    // The reply holds an int32 return value, then a tag byte. A nonzero tag is followed by a
    // 4-byte boolean, which is skipped when the caller passed null.
    if (output_length >= 0) {
        return_val = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,HarmonySessionHandle.server_handle, encrypt);
        output_index += 4;
        if (mySelf == null) {
          if (output_buffer[output_index++] != 0) {
            output_index += 4;
          }
        } else {
          if (output_buffer[output_index++] != 0) {
            mySelf[0] = EFRPCUtility.bufferToboolean(output_buffer,output_index,trpc_version,HarmonySessionHandle.server_handle, encrypt);
            output_index += 4;
          }
        }
      // Every reply byte must be consumed. A leftover or a shortfall turns the result into -3,
      // even though mySelf may already be written.
      if (output_index != output_length) {
        System.err.println(""+"FT_isFileLocked"+": "+"ERROR"+": "+"output_index"+" "+output_index+" "+"!="+" "+"output_length"+" "+output_length);
        return_val = -3;
      }
    }
  }
  return return_val;
}

  /**
   * Runs one isFileLocked call off the caller's thread and reports the return code to the ticket.
   */
  public static class trpc_nonblocking_FT_isFileLocked extends Thread
  {
    HarmonySessionHandle handle;
    int filename_is_null;
    byte[] filename;
    int mySelf_is_null;
    boolean[] mySelf;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyFT outer;

    public trpc_nonblocking_FT_isFileLocked (HarmonyFT outer, HarmonySessionHandle hh, byte[] filename, boolean[] mySelf, HarmonyNBTicket t, int trpc_use_backwards)
    {
      super("" + "trpc_nonblocking" + "_" + "FT_isFileLocked" + "_" + "thread");
      this.outer = outer;
      this.filename_is_null=0;
      this.mySelf_is_null=0;

      this.handle=hh;
      this.filename=filename;
      this.mySelf=mySelf;
      this.nbticket=t;
      this.trpc_use_backwards=trpc_use_backwards;
    }

    public void free()
    {
      handle=null;
      filename=null;
      nbticket=null;
    }
    public void run()
    {
      int ret_val=0;
      if (trpc_use_backwards==0) {
        ret_val = outer.trpc_blocking_FT_isFileLocked(handle, filename, mySelf, nbticket);
      } else {
        ret_val = (new BridgeFT()).isFileLocked(handle, filename, mySelf, nbticket);
      }
      // Without a ticket the return code is dropped.
      if (nbticket!=null) {
        nbticket.finished(ret_val);
      }
      // References are dropped after reporting, so the finished thread no longer holds the handle
      // or buffers.
      this.free();
    }
  }

  /**
   * Same dispatch as unlockFile. mySelf is written by the worker, so with a ticket it is valid
   * only after the ticket reports finished.
   */
  public int isFileLocked(HarmonySessionHandle hh, byte[] filename, boolean[] mySelf, HarmonyNBTicket t)
  {
    int result=0;

    int status=0;
    int trpc_use_backwards=0;

    if (hh.server_handle!=null && hh.server_handle.backwards) {
      trpc_use_backwards=1;
    }

    if (status==0) {
      if (t==null) {
        if (trpc_use_backwards!=0) {
          result = (new BridgeFT()).isFileLocked(hh, filename, mySelf, t);
        } else {
          HarmonyNBTicket nbticket = new HarmonyNBTicket();
          new trpc_nonblocking_FT_isFileLocked(this, hh, filename, mySelf, nbticket, trpc_use_backwards).start(); 
          nbticket.block();
          nbticket.cancel();
          byte[] string_val=null;
          double[] progress = new double[1];
          int[] info_len = new int[1];
          int[] info=new int[1];
          nbticket.check_progress(progress,info_len,info);
          string_val = null;
          result=info[0];
        }
      } else {
        int ret_val = 0;
        t.server_handle=hh.server_handle;
        trpc_nonblocking_FT_isFileLocked thread = new trpc_nonblocking_FT_isFileLocked(this, hh, filename, mySelf, t, trpc_use_backwards);
        hh.server_handle.addFunction(thread);
        ret_val=0;
        result = ret_val;
      }
    }
    return result;
  }
  private int trpc_blocking_FT_read64_fingerprint = -1;

  public int trpc_blocking_FT_read64(HarmonySessionHandle HarmonySessionHandle, byte[] remoteFileName, byte[] buf, long offset, int[] length, HarmonyNBTicket ticket)
{
  int return_val=0;
  int input_length = 0;
  int output_length = 0;
  int input_index = 0;
  int output_index = 0;
  byte[] input_buffer=null;
  byte[] output_buffer=null;
  int is_cancelled=0;
// The lookup result is cached per instance with the same meaning as for isFileLocked: -1 not
// looked up, 0 fails with -99, -2 retried, 1 sends "match".
if (trpc_blocking_FT_read64_fingerprint ==-1) {
  if (HarmonySessionHandle.server_handle == null) {
        return -12;
    } else {
      trpc_blocking_FT_read64_fingerprint = HarmonySessionHandle.server_handle.trpc_client_fingerprint_lookup(("70182a3b0e1af06dd457130e6b755eda"),("b3d94afbbfb125890a8e4616efb441f8"));
    }
  }
  if (trpc_blocking_FT_read64_fingerprint == 0) {
    return -99;
  } else
  if (trpc_blocking_FT_read64_fingerprint == -2) {
        trpc_blocking_FT_read64_fingerprint = -1;
  }
  if (HarmonySessionHandle.server_handle == null) {
    return -12;
  }
synchronized (HarmonySessionHandle.server_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(HarmonySessionHandle.server_handle);
    int trpc_version = HarmonySessionHandle.server_handle.trpc_version;
    int encrypt = HarmonySessionHandle.server_handle.encrypt;
    input_length += 4;
    int remoteFileName_is_null=0;
    if (remoteFileName == null ) {
      remoteFileName_is_null=1;
      input_length++;
    } else {
        int strlen = EFRPCUtility.bytestrlen(remoteFileName);
        input_length += strlen + 1;
        input_length++;
    }
    // presence tag of buf; its contents are only returned, never sent
    input_length++;
    // The fixed part is 4 (secure handle) + 8 (offset) + 1 (buf tag) + 1 (length tag). A name adds
    // its bytes plus tag and NUL, and a given length adds 4. A 5-byte name with length given:
    // 4+8+1+1+7+4 = 25.
    input_length += 8;
    input_length++;
    if (length != null) {
      input_length += 4;
    }
    if (input_length > 0) {
      input_buffer = new byte[input_length];
    }
    // Fields are written as length, offset, buf tag, name, secure handle. This order differs from
    // the sum above, but the totals must agree.
    byte toein = 0;
    if ( length == null) {
      toein = (byte)0;
      input_buffer[input_index++] = toein;
    } else {
      toein = 16;
      input_buffer[input_index++] = toein;
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, length[0], trpc_version, HarmonySessionHandle.server_handle, encrypt);
      input_index += 4;
    }
    EFRPCUtility.int64ToBuffer(input_buffer, input_index, offset, trpc_version, HarmonySessionHandle.server_handle, encrypt);
    input_index += 8;
    if ( buf == null) {
      toein = (byte)0;
    } else {
      toein = 16;
    }
    input_buffer[input_index++] = toein;
    if (remoteFileName_is_null == 1) {
      toein = (byte)0;
      input_buffer[input_index++] = toein;
    } else {
      toein = 16;
      input_buffer[input_index++] = toein;
      int strlen_local =0;
      strlen_local = EFRPCUtility.bytestrlen(remoteFileName);
      System.arraycopy(remoteFileName,0,input_buffer,input_index,strlen_local);
      if (trpc_version >= 10 && encrypt==1) {
        input_buffer[input_index+strlen_local]=0;
        for (int i=input_index;i<input_index+strlen_local+1;i++) {
          input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],HarmonySessionHandle.server_handle);
        }
        input_index+=strlen_local+1;
      } else {
        input_index+=strlen_local;
        input_buffer[input_index++]=0;
      }
    }
    EFRPCUtility.int32ToBuffer(input_buffer, input_index, HarmonySessionHandle.secure_handle, trpc_version, HarmonySessionHandle.server_handle, encrypt);
    input_index += 4;
    if (input_index != input_length) {
      System.err.println("" + "FT_read64" + ": " + "ERROR" + ": " + "input_index" + " " + input_index + " " + "!=" + " " + "input_length" + " " + input_length);
    }
    int[] status = new int[1];
    status[0] = 0;
    if (is_cancelled != 0) {
      output_buffer = null;
      status[0] = -89;
    }
    if (HarmonySessionHandle.server_handle.m_socket==null) {
      status[0] = -88;
      output_buffer = null;
    }
    if (status[0] == 0) {
      if (trpc_blocking_FT_read64_fingerprint == 1) {
        output_buffer = HarmonySessionHandle.server_handle.m_socket.trpc_call("FT_read64", input_buffer, status, trpc_version, 1, 10, HarmonySessionHandle.server_handle.timeout, 0, fish_counter, "match", ticket);
      } else {
        output_buffer = HarmonySessionHandle.server_handle.m_socket.trpc_call("FT_read64", input_buffer, status, trpc_version, 1, 10, HarmonySessionHandle.server_handle.timeout, 0, fish_counter, "b3d94afbbfb125890a8e4616efb441f8", ticket);
      }
    }
    if (output_buffer != null) {
      output_length = output_buffer.length;
    } else {
      if (status[0] >= 0) {
        status[0] = -1030;
      }
    }
    if (status[0] < 0) {
      return_val = -100;
      int mycode = status[0];
      output_length = mycode;
      if (mycode == -4) {
        return_val = -99;
      } else
      if (mycode == -2) {
        return_val = -2;
      } else
      if (mycode == -88) {
        return_val = -12;
      } else
      if (mycode == -89) {
        return_val = -41;
      } else
      if (mycode == -1035) {
        return_val = -60;
      } else
      if (mycode == -87) {
        return_val = -24;
      } else
      if (mycode == -90) {
        return_val = -102;
      } else
      if (mycode == -1030) {
        return_val = -10;
      } else
      if (mycode == -1027) {
        return_val = -103;
      }
    }
    // The reply holds an int32 return value, a length tag with an optional int32, then a buf tag
    // followed by length[0] raw bytes. length[0] and buf are filled in place in the caller's
    // arrays.
    if (output_length >= 0) {
        return_val = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,HarmonySessionHandle.server_handle, encrypt);
        output_index += 4;
        if (length == null) {
          if (output_buffer[output_index++] != 0) {
            output_index += 4;
          }
        } else {
          if (output_buffer[output_index++] == 0) {
            // Only the local reference is cleared, and the caller's array keeps its old value. A
            // buf payload that follows is then rejected by the bounds check below.
            length = null;
          } else {
            length[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,HarmonySessionHandle.server_handle, encrypt);
            output_index += 4;
          }
        }
      // the returned length tells how many bytes of buf follow
      if (output_buffer[output_index++] != 0) {
        // Any failure here returns -3 before buf is touched. The length tag must have been
        // present, buf must be supplied, and length[0] must fit in both buf and the reply bytes
        // still unread. With 20 bytes left and length[0]=30, nothing is copied.
        if (length == null || buf == null || length[0] < 0 || length[0] > buf.length || length[0] > output_length - output_index) {
          System.err.println(""+"FT_read64"+": "+"ERROR"+": "+"length"+" "+(length == null ? "null" : String.valueOf(length[0]))+" "+"exceeds"+" "+"buf"+" "+"or"+" "+"output_length"+" "+output_length);
          return -3;
        }
        for (int i = 0 ; i <  length[0] ; i++) {
          // Payload bytes are decrypted one at a time when the version is at least 10 and
          // encryption is on; otherwise they are copied as is.
          if (trpc_version >= 10 && encrypt==1) {
            buf[i] = EFRPCUtility.decryptByte(output_buffer[output_index],HarmonySessionHandle.server_handle);
          } else {
            buf[i] = output_buffer[output_index];
          }
          output_index++;
        }
      }
      // As in isFileLocked, the reply must be consumed exactly, or the result becomes -3.
      if (output_index != output_length) {
        System.err.println(""+"FT_read64"+": "+"ERROR"+": "+"output_index"+" "+output_index+" "+"!="+" "+"output_length"+" "+output_length);
        return_val = -3;
      }
    }
  }
  return return_val;
}

  /**
   * Runs one read64 call off the caller's thread. buf and length are the caller's arrays and are
   * filled in place.
   */
  public static class trpc_nonblocking_FT_read64 extends Thread
  {
    HarmonySessionHandle handle;
    int remoteFileName_is_null;
    byte[] remoteFileName;
    int buf_is_null;
    byte[] buf;
    long offset;
    int length_is_null;
    int[] length;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyFT outer;

    public trpc_nonblocking_FT_read64 (HarmonyFT outer, HarmonySessionHandle hh, byte[] remoteFileName, byte[] buf, long offset, int[] length, HarmonyNBTicket t, int trpc_use_backwards)
    {
      super("" + "trpc_nonblocking" + "_" + "FT_read64" + "_" + "thread");
      this.outer = outer;
      this.remoteFileName_is_null=0;
      this.buf_is_null=0;
      this.length_is_null=0;

      this.handle=hh;
      this.remoteFileName=remoteFileName;
      this.buf=buf;
      this.offset=offset;
      this.length=length;
      this.nbticket=t;
      this.trpc_use_backwards=trpc_use_backwards;
    }

    public void free()
    {
      handle=null;
      remoteFileName=null;
      buf=null;
      nbticket=null;
    }
    public void run()
    {
      int ret_val=0;
      if (trpc_use_backwards==0) {
        ret_val = outer.trpc_blocking_FT_read64(handle, remoteFileName, buf, offset, length, nbticket);
      } else {
        ret_val = (new BridgeFT()).read64(handle, remoteFileName, buf, offset, length, nbticket);
      }
      if (nbticket!=null) {
        nbticket.finished(ret_val);
      }
      this.free();
    }
  }

  /**
   * Same dispatch as unlockFile. With a ticket, buf and length must stay untouched until the
   * ticket reports finished, because the worker writes into them.
   */
  public int read64(HarmonySessionHandle hh, byte[] remoteFileName, byte[] buf, long offset, int[] length, HarmonyNBTicket t)
  {
    int result=0;

    int status=0;
    int trpc_use_backwards=0;

    if (hh.server_handle!=null && hh.server_handle.backwards) {
      trpc_use_backwards=1;
    }

    if (status==0) {
      if (t==null) {
        if (trpc_use_backwards!=0) {
          result = (new BridgeFT()).read64(hh, remoteFileName, buf, offset, length, t);
        } else {
          HarmonyNBTicket nbticket = new HarmonyNBTicket();
          new trpc_nonblocking_FT_read64(this, hh, remoteFileName, buf, offset, length, nbticket, trpc_use_backwards).start(); 
          nbticket.block();
          nbticket.cancel();
          byte[] string_val=null;
          double[] progress = new double[1];
          int[] info_len = new int[1];
          int[] info=new int[1];
          nbticket.check_progress(progress,info_len,info);
          string_val = null;
          result=info[0];
        }
      } else {
        int ret_val = 0;
        t.server_handle=hh.server_handle;
        trpc_nonblocking_FT_read64 thread = new trpc_nonblocking_FT_read64(this, hh, remoteFileName, buf, offset, length, t, trpc_use_backwards);
        hh.server_handle.addFunction(thread);
        ret_val=0;
        result = ret_val;
      }
    }
    return result;
  }
}

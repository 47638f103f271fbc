package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

//-----------------------------------------------------------------------------
// trpc client stubs for the SERVER service
//
//-----------------------------------------------------------------------------



 /**
   *  <h2>Object HarmonySERVER(java):</h2>
   *  Client stubs for the SERVER trpc service.<br>
   *  Each call is serialised and sent over the handle's socket, or passed to the bridge
   *  when the handle is in backwards mode.<br>
   *
   */

public class HarmonySERVER
{

   /**
   * <h2>Function SERVER_reboot (java):</h2>
   *
   *  Sends SERVER_reboot to the server, or to the bridge when the handle is in backwards mode.<br>
   *
   *  @param server_handle  the trpc handle
   *  @param nbticket if nbticket != null, the call is non-blocking and its result arrives on the ticket,
   *                otherwise it is a blocking call.
   *  @return the call's return code
   *
   */

public class trpc_nonblocking_SERVER_reboot extends Thread
{
   HarmonyServerHandle server_handle;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_nonblocking_SERVER_reboot(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
   {
      super("trpc_nonblocking_SERVER_reboot_thread");
      this.server_handle = server_handle;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }
   public void free()
   {
     server_handle = null;
     nbticket = null;
   }
   public void run()
   {
      int rtncd = 0;
      if (trpc_use_backwards == 0)
         rtncd = trpc_blocking_SERVER_reboot(server_handle, nbticket);
      else
         rtncd = new BridgeSERVER().reboot(server_handle, nbticket);
      if (nbticket != null)
         nbticket.finished(rtncd);
      free();
   }
   
}

public int reboot(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
{
   int rtncd = 0;
   int trpc_use_backwards = 0;
   if (server_handle != null)
      if (server_handle.backwards)
      {
         trpc_use_backwards = 1;
      }
   if (rtncd == 0)
   {
      if (nbticket == null)
      {
         if (trpc_use_backwards != 0)
            rtncd = new BridgeSERVER().reboot(server_handle, nbticket);
         else
         {
            nbticket = new HarmonyNBTicket();
            trpc_nonblocking_SERVER_reboot trpc_nonblockingThread = new trpc_nonblocking_SERVER_reboot(server_handle, nbticket, trpc_use_backwards);
            trpc_nonblockingThread.start();
            nbticket.block(); // wait until end of thread.. ticket finished & cancelled
            nbticket.cancel();
            /* pick up return status off the ticket that finished... */
            double [] pct_complete =new double[1];
            int [] status =new int[1];
            int [] trpc_blocking_rtncd =new int[1];
            nbticket.check_progress(pct_complete, status, trpc_blocking_rtncd);
            nbticket = null;
            rtncd = trpc_blocking_rtncd[0];
         }
      }
      else
      {
         /* returning to user now, without waiting for the API to complete... */
         rtncd = 0;
         nbticket.server_handle = server_handle;
         trpc_nonblocking_SERVER_reboot trpc_nonblockingThread = new trpc_nonblocking_SERVER_reboot(server_handle, nbticket, trpc_use_backwards);
         trpc_nonblockingThread.start();
         nbticket = null;
      }
   }
   return rtncd;
} //SERVER_reboot



/*
  Cached result of the service fingerprint lookup; -1 means it has not been looked up yet.
*/

private int trpc_blocking_SERVER_reboot_fingerprint = -1;

public int trpc_physical_trpc_blocking_SERVER_reboot (HarmonyServerHandle handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
{

   int trpc_blocking_rtncd = 0;
   // serialised data to/from server
   int input_index = 0;
   int input_length = 0;
   int output_index = 0;
   int output_length = 0;
   byte[ ] input = null;
   byte[ ] output = null;
   int server_zero_terminated_strings = 16; // type code sent before a non-null string
   boolean disabled = false; // whenever we *want* to disable something...
   HarmonyServerHandle server_handle = handle;
   // stuff for service fingerprint
   String s_fingerprint = "154c57d6923b7d86d1a870d3c9a67c1e";
   String r_fingerprint = "b57c284adb2021306c3d7db577a0c500";
   if (trpc_blocking_SERVER_reboot_fingerprint == -1)
     trpc_blocking_SERVER_reboot_fingerprint = server_handle.trpc_client_fingerprint_lookup(s_fingerprint, r_fingerprint); // ask the server whether it knows this fingerprint pair

   if (trpc_blocking_SERVER_reboot_fingerprint == 0)
     return -99; // 0 means no match on the server
   else if (trpc_blocking_SERVER_reboot_fingerprint == -2)
   {
     trpc_blocking_SERVER_reboot_fingerprint = -1; // -2 is not kept: look it up again next time
   }
   if (server_handle == null)
   {
      trpc_blocking_rtncd = -12;
   }
   if (trpc_blocking_rtncd == 0)
     synchronized(server_handle.fish_state_mutex)
     {

        long fishstate = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = false;
        zero_terminator = server_handle.zero_terminator;

        /* input segment: marshall args & get input length */
        /* arg names are...    password, username */
          /* marshall */
            input_length += 0;
            /* 'username' size calculation */
            input_length += 1; // type code byte
            if (username != null)
            {
              input_length += EFRPCUtility.bytestrlen(username) + 1; // '1 byte per character' + string terminator byte
            }
            /* 'password' size calculation */
            input_length += 1; // type code byte
            if (password != null)
            {
              input_length += EFRPCUtility.bytestrlen(password) + 1; // '1 byte per character' + string terminator byte
            }
      /* input segment: alloc space */
    if (input_length > 0) {
      input = new byte[input_length];
    }

     /* input segment: serialize... */

      /* 'password': type code 0 when null, else the string type code followed by the string */
      if (password == null)
      {
        input[input_index++] = (byte)0;
      }
      else
      {
         input[input_index++] = (byte)server_zero_terminated_strings;
          int bytestrlen = EFRPCUtility.bytestrlen(password);
        System.arraycopy(password, 0, input, input_index, bytestrlen);

          // strings are encrypted from trpc version 10 on (below 12 only when the handle asks for it)
          if ((trpc_version < 10) || ((trpc_version < 12) ? encrypt : 1) != 1)
          {
            input_index += bytestrlen;
            input[input_index++] = (byte)(0x0); /* add null terminator */

          }
          else
          {
            int i_input;
            input[input_index + bytestrlen] = 0; /* null terminator */
            for (i_input = input_index;i_input < input_index + bytestrlen + 1;i_input++)
            {
              input[i_input] = EFRPCUtility.encryptByte(input[i_input], server_handle);
            }
            input_index += bytestrlen + 1;
        }
      }
      /* fill out 'password' arg buffer */

      /* 'username': type code 0 when null, else the string type code followed by the string */
      if (username == null)
      {
        input[input_index++] = (byte)0;
      }
      else
      {
         input[input_index++] = (byte)server_zero_terminated_strings;
          int bytestrlen = EFRPCUtility.bytestrlen(username);
        System.arraycopy(username, 0, input, input_index, bytestrlen);

          if ((trpc_version < 10) || ((trpc_version < 12) ? encrypt : 1) != 1)
          {
            input_index += bytestrlen;
            input[input_index++] = (byte)(0x0); /* add null terminator */

          }
          else
          {
            int i_input;
            input[input_index + bytestrlen] = 0; /* null terminator */
            for (i_input = input_index;i_input < input_index + bytestrlen + 1;i_input++)
            {
              input[i_input] = EFRPCUtility.encryptByte(input[i_input], server_handle);
            }
            input_index += bytestrlen + 1;
        }
      }
      /* fill out 'username' arg buffer */
      if (input_index != input_length)
      {
        System.err.println("SERVER_reboot: ERROR: input_index " + input_index + " != input_length " + input_length);
      }

    /* input segment: done */
// The 'disabled'ed call returns a negative.
   int[] read_rtncd = new int[1];
   read_rtncd[0] = 0;
      if (disabled)
      {
         read_rtncd[0] = -89;
         output = null;
      }
    /* initiate read from server */
    if (server_handle.m_socket == null)
    {
      read_rtncd[0] = -88;
          output = null;
    }
    else if (read_rtncd[0] == 0) {
      if (trpc_blocking_SERVER_reboot_fingerprint == 1) // 1 means the fingerprint pair matched
        output = server_handle.m_socket.trpc_call("SERVER_reboot", input, read_rtncd, trpc_version, 1, 11, server_handle.timeout, 0, fishstate, "match", nbticket);
      else
        output = server_handle.m_socket.trpc_call("SERVER_reboot", input, read_rtncd, trpc_version, 1, 11, server_handle.timeout, 0, fishstate, "b57c284adb2021306c3d7db577a0c500", nbticket);
}
    if (output != null) {
      output_length = output.length;
    }
    else if (read_rtncd[0] >= 0) {
      read_rtncd[0] = -1030;
    }
    if (read_rtncd[0] < 0) {
      output_length = read_rtncd[0];
      switch (read_rtncd[0])
      {
        case -2:
        trpc_blocking_rtncd = -2;
        break;
        case -4:
        trpc_blocking_rtncd = -99;
        break;
        case -90:
        trpc_blocking_rtncd = -102;
        break;
        case -1027:
        trpc_blocking_rtncd = -103;
        break;
        case -1030:
        trpc_blocking_rtncd = -10;
        break;
        case -1035:
        trpc_blocking_rtncd = -60;
        break;
        case -89: // 'disabled' call
        trpc_blocking_rtncd = -41;
        break;
        case -88: // handle has no socket
        trpc_blocking_rtncd = -12;
        break;
        case -87:
        trpc_blocking_rtncd = -24;
        break;
        default:
        trpc_blocking_rtncd = -100;
        break;
      }
    }
    /* parse output when the read succeeded */
    if (output_length >= 0)
    {
      /* output segment: parse the return code */
        trpc_blocking_rtncd = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
        output_index += 4; /* 32-bit return code */

      if (output_index != output_length)
      {
        System.err.println("SERVER_reboot: ERROR: output_index " + output_index + " != output_length " + output_length);
        trpc_blocking_rtncd = -3;
      }
      /* output segment: done */
    }
   }
    return trpc_blocking_rtncd;
} //trpc_physical_trpc_blocking_SERVER_reboot

   /*
   * The non-blocking thread runs the blocking call and reports its result on the ticket.
   *
   */


   /**
   * <h2>Function trpc_physical_SERVER_reboot (java):</h2>
   *
   *  Sends SERVER_reboot with a user name and password through the handle's function queue.<br>
   *
   *  @param server_handle  the trpc handle
   *  @param username  login ID (zero terminated)
   *  @param password  login password (zero terminated)
   *  @param nbticket if nbticket != null, the call is non-blocking and its result arrives on the ticket,
   *                otherwise it is a blocking call.
   *  @return the call's return code
   *
  */

public class trpc_physical_trpc_nonblocking_SERVER_reboot extends Thread
{
   HarmonyServerHandle server_handle;
   byte[]  username;
   byte[]  password;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_physical_trpc_nonblocking_SERVER_reboot(HarmonyServerHandle server_handle, byte[]  username, byte[]  password, HarmonyNBTicket nbticket, int trpc_use_backwards)
   {
      super("trpc_physical_trpc_nonblocking_SERVER_reboot_thread");
      this.server_handle = server_handle;
      this.username = username;
      this.password = password;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }
   public void free()
   {
     server_handle = null;
     username = null;
     password = null;
     nbticket = null;
   }
   public void run()
   {
      int rtncd = 0;
      if (trpc_use_backwards == 0)
         rtncd = trpc_physical_trpc_blocking_SERVER_reboot(server_handle, username, password, nbticket);
      if (nbticket != null)
         nbticket.finished(rtncd);
      free();
   }
   
}

public int trpc_physical_SERVER_reboot(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
{
   int rtncd = 0;
   int trpc_use_backwards = 0;
   if (trpc_use_backwards == 0)
   {
      if (nbticket == null)
      {
         if (trpc_use_backwards == 0)
         {
            nbticket = new HarmonyNBTicket();
            server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_reboot(server_handle, username, password, nbticket, trpc_use_backwards));
            nbticket.block(); // wait until end of thread.. ticket finished & cancelled
            nbticket.cancel();
            /* pick up return status off the ticket that finished... */
            double [] pct_complete =new double[1];
            int [] status =new int[1];
            int [] trpc_blocking_rtncd =new int[1];
            nbticket.check_progress(pct_complete, status, trpc_blocking_rtncd);
            nbticket = null;
            rtncd = trpc_blocking_rtncd[0];
         }
      }
      else
      {
         /* returning to user now, without waiting for the API to complete... */
         rtncd = 0;
         nbticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_reboot(server_handle, username, password, nbticket, trpc_use_backwards));
         nbticket = null;
      }
   }
   return rtncd;
} //trpc_physical_SERVER_reboot

   /**
   * <h2>Function SERVER_clear (java):</h2>
   *
   *  Sends SERVER_clear to the server, or to the bridge when the handle is in backwards mode.<br>
   *
   *  @param server_handle  the trpc handle
   *  @param nbticket if nbticket != null, the call is non-blocking and its result arrives on the ticket,
   *                otherwise it is a blocking call.
   *  @return the call's return code
   *
   */

public class trpc_nonblocking_SERVER_clear extends Thread
{
   HarmonyServerHandle server_handle;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_nonblocking_SERVER_clear(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
   {
      super("trpc_nonblocking_SERVER_clear_thread");
      this.server_handle = server_handle;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }
   public void free()
   {
     server_handle = null;
     nbticket = null;
   }
   public void run()
   {
      int rtncd = 0;
      if (trpc_use_backwards == 0)
         rtncd = trpc_blocking_SERVER_clear(server_handle, nbticket);
      else
         rtncd = new BridgeSERVER().clear(server_handle, nbticket);
      if (nbticket != null)
         nbticket.finished(rtncd);
      free();
   }
   
}

public int clear(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
{
   int rtncd = 0;
   int trpc_use_backwards = 0;
   if (server_handle != null)
      if (server_handle.backwards)
      {
         trpc_use_backwards = 1;
      }
   if (rtncd == 0)
   {
      if (nbticket == null)
      {
         if (trpc_use_backwards != 0)
            rtncd = new BridgeSERVER().clear(server_handle, nbticket);
         else
         {
            nbticket = new HarmonyNBTicket();
            trpc_nonblocking_SERVER_clear trpc_nonblockingThread = new trpc_nonblocking_SERVER_clear(server_handle, nbticket, trpc_use_backwards);
            trpc_nonblockingThread.start();
            nbticket.block(); // wait until end of thread.. ticket finished & cancelled
            nbticket.cancel();
            /* pick up return status off the ticket that finished... */
            double [] pct_complete =new double[1];
            int [] status =new int[1];
            int [] trpc_blocking_rtncd =new int[1];
            nbticket.check_progress(pct_complete, status, trpc_blocking_rtncd);
            nbticket = null;
            rtncd = trpc_blocking_rtncd[0];
         }
      }
      else
      {
         /* returning to user now, without waiting for the API to complete... */
         rtncd = 0;
         nbticket.server_handle = server_handle;
         trpc_nonblocking_SERVER_clear trpc_nonblockingThread = new trpc_nonblocking_SERVER_clear(server_handle, nbticket, trpc_use_backwards);
         trpc_nonblockingThread.start();
         nbticket = null;
      }
   }
   return rtncd;
} //SERVER_clear



/*
  Cached result of the service fingerprint lookup; -1 means it has not been looked up yet.
*/

private int trpc_blocking_SERVER_clear_fingerprint = -1;

public int trpc_physical_trpc_blocking_SERVER_clear (HarmonyServerHandle handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
{

   int trpc_blocking_rtncd = 0;
   // serialised data to/from server
   int input_index = 0;
   int input_length = 0;
   int output_index = 0;
   int output_length = 0;
   byte[ ] input = null;
   byte[ ] output = null;
   int server_zero_terminated_strings = 16; // type code sent before a non-null string
   boolean disabled = false; // whenever we *want* to disable something...
   HarmonyServerHandle server_handle = handle;
   // stuff for service fingerprint
   String s_fingerprint = "f4ad11a98184900007c0f8a6811fce7e";
   String r_fingerprint = "dc8960556eebeb194fe5a39614a5e59c";
   if (trpc_blocking_SERVER_clear_fingerprint == -1)
     trpc_blocking_SERVER_clear_fingerprint = server_handle.trpc_client_fingerprint_lookup(s_fingerprint, r_fingerprint); // ask the server whether it knows this fingerprint pair

   if (trpc_blocking_SERVER_clear_fingerprint == 0)
     return -99; // 0 means no match on the server
   else if (trpc_blocking_SERVER_clear_fingerprint == -2)
   {
     trpc_blocking_SERVER_clear_fingerprint = -1; // -2 is not kept: look it up again next time
   }
   if (server_handle == null)
   {
      trpc_blocking_rtncd = -12;
   }
   if (trpc_blocking_rtncd == 0)
     synchronized(server_handle.fish_state_mutex)
     {

        long fishstate = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = false;
        zero_terminator = server_handle.zero_terminator;

        /* input segment: marshall args & get input length */
        /* arg names are...    password, username */
          /* marshall */
            input_length += 0;
            /* 'username' size calculation */
            input_length += 1; // type code byte
            if (username != null)
            {
              input_length += EFRPCUtility.bytestrlen(username) + 1; // '1 byte per character' + string terminator byte
            }
            /* 'password' size calculation */
            input_length += 1; // type code byte
            if (password != null)
            {
              input_length += EFRPCUtility.bytestrlen(password) + 1; // '1 byte per character' + string terminator byte
            }
      /* input segment: alloc space */
    if (input_length > 0) {
      input = new byte[input_length];
    }

     /* input segment: serialize... */

      /* 'password': type code 0 when null, else the string type code followed by the string */
      if (password == null)
      {
        input[input_index++] = (byte)0;
      }
      else
      {
         input[input_index++] = (byte)server_zero_terminated_strings;
          int bytestrlen = EFRPCUtility.bytestrlen(password);
        System.arraycopy(password, 0, input, input_index, bytestrlen);

          // strings are encrypted from trpc version 10 on (below 12 only when the handle asks for it)
          if ((trpc_version < 10) || ((trpc_version < 12) ? encrypt : 1) != 1)
          {
            input_index += bytestrlen;
            input[input_index++] = (byte)(0x0); /* add null terminator */

          }
          else
          {
            int i_input;
            input[input_index + bytestrlen] = 0; /* null terminator */
            for (i_input = input_index;i_input < input_index + bytestrlen + 1;i_input++)
            {
              input[i_input] = EFRPCUtility.encryptByte(input[i_input], server_handle);
            }
            input_index += bytestrlen + 1;
        }
      }
      /* fill out 'password' arg buffer */

      /* 'username': type code 0 when null, else the string type code followed by the string */
      if (username == null)
      {
        input[input_index++] = (byte)0;
      }
      else
      {
         input[input_index++] = (byte)server_zero_terminated_strings;
          int bytestrlen = EFRPCUtility.bytestrlen(username);
        System.arraycopy(username, 0, input, input_index, bytestrlen);

          if ((trpc_version < 10) || ((trpc_version < 12) ? encrypt : 1) != 1)
          {
            input_index += bytestrlen;
            input[input_index++] = (byte)(0x0); /* add null terminator */

          }
          else
          {
            int i_input;
            input[input_index + bytestrlen] = 0; /* null terminator */
            for (i_input = input_index;i_input < input_index + bytestrlen + 1;i_input++)
            {
              input[i_input] = EFRPCUtility.encryptByte(input[i_input], server_handle);
            }
            input_index += bytestrlen + 1;
        }
      }
      /* fill out 'username' arg buffer */
      if (input_index != input_length)
      {
        System.err.println("SERVER_clear: ERROR: input_index " + input_index + " != input_length " + input_length);
      }

    /* input segment: done */
// The 'disabled'ed call returns a negative.
   int[] read_rtncd = new int[1];
   read_rtncd[0] = 0;
      if (disabled)
      {
         read_rtncd[0] = -89;
         output = null;
      }
    /* initiate read from server */
    if (server_handle.m_socket == null)
    {
      read_rtncd[0] = -88;
          output = null;
    }
    else if (read_rtncd[0] == 0) {
      if (trpc_blocking_SERVER_clear_fingerprint == 1) // 1 means the fingerprint pair matched
        output = server_handle.m_socket.trpc_call("SERVER_clear", input, read_rtncd, trpc_version, 1, 11, server_handle.timeout, 0, fishstate, "match", nbticket);
      else
        output = server_handle.m_socket.trpc_call("SERVER_clear", input, read_rtncd, trpc_version, 1, 11, server_handle.timeout, 0, fishstate, "dc8960556eebeb194fe5a39614a5e59c", nbticket);
}
    if (output != null) {
      output_length = output.length;
    }
    else if (read_rtncd[0] >= 0) {
      read_rtncd[0] = -1030;
    }
    if (read_rtncd[0] < 0) {
      output_length = read_rtncd[0];
      switch (read_rtncd[0])
      {
        case -2:
        trpc_blocking_rtncd = -2;
        break;
        case -4:
        trpc_blocking_rtncd = -99;
        break;
        case -90:
        trpc_blocking_rtncd = -102;
        break;
        case -1027:
        trpc_blocking_rtncd = -103;
        break;
        case -1030:
        trpc_blocking_rtncd = -10;
        break;
        case -1035:
        trpc_blocking_rtncd = -60;
        break;
        case -89: // 'disabled' call
        trpc_blocking_rtncd = -41;
        break;
        case -88: // handle has no socket
        trpc_blocking_rtncd = -12;
        break;
        case -87:
        trpc_blocking_rtncd = -24;
        break;
        default:
        trpc_blocking_rtncd = -100;
        break;
      }
    }
    /* parse output when the read succeeded */
    if (output_length >= 0)
    {
      /* output segment: parse the return code */
        trpc_blocking_rtncd = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
        output_index += 4; /* 32-bit return code */

      if (output_index != output_length)
      {
        System.err.println("SERVER_clear: ERROR: output_index " + output_index + " != output_length " + output_length);
        trpc_blocking_rtncd = -3;
      }
      /* output segment: done */
    }
   }

    return trpc_blocking_rtncd;
} //trpc_physical_trpc_blocking_SERVER_clear

   /*
   * The non-blocking thread runs the blocking call and reports its result on the ticket.
   *
   */


   /**
   * <h2>Function trpc_physical_SERVER_clear (java):</h2>
   *
   *  Sends SERVER_clear with a user name and password through the handle's function queue.<br>
   *
   *  @param server_handle  the trpc handle
   *  @param username  login ID (zero terminated)
   *  @param password  login password (zero terminated)
   *  @param nbticket if nbticket != null, the call is non-blocking and its result arrives on the ticket,
   *                otherwise it is a blocking call.
   *  @return the call's return code
   *
  */

public class trpc_physical_trpc_nonblocking_SERVER_clear extends Thread
{
   HarmonyServerHandle server_handle;
   byte[]  username;
   byte[]  password;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_physical_trpc_nonblocking_SERVER_clear(HarmonyServerHandle server_handle, byte[]  username, byte[]  password, HarmonyNBTicket nbticket, int trpc_use_backwards)
   {
      super("trpc_physical_trpc_nonblocking_SERVER_clear_thread");
      this.server_handle = server_handle;
      this.username = username;
      this.password = password;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }
   public void free()
   {
     server_handle = null;
     username = null;
     password = null;
     nbticket = null;
   }
   public void run()
   {
      int rtncd = 0;
      if (trpc_use_backwards == 0)
         rtncd = trpc_physical_trpc_blocking_SERVER_clear(server_handle, username, password, nbticket);
      if (nbticket != null)
         nbticket.finished(rtncd);
      free();
   }
   
}

public int trpc_physical_SERVER_clear(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
{
   int rtncd = 0;
   int trpc_use_backwards = 0;
   if (trpc_use_backwards == 0)
   {
      if (nbticket == null)
      {
         if (trpc_use_backwards == 0)
         {
            nbticket = new HarmonyNBTicket();
            server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clear(server_handle, username, password, nbticket, trpc_use_backwards));
            nbticket.block(); // wait until end of thread.. ticket finished & cancelled
            nbticket.cancel();
            /* pick up return status off the ticket that finished... */
            double [] pct_complete =new double[1];
            int [] status =new int[1];
            int [] trpc_blocking_rtncd =new int[1];
            nbticket.check_progress(pct_complete, status, trpc_blocking_rtncd);
            nbticket = null;
            rtncd = trpc_blocking_rtncd[0];
         }
      }
      else
      {
         /* returning to user now, without waiting for the API to complete... */
         rtncd = 0;
         nbticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clear(server_handle, username, password, nbticket, trpc_use_backwards));
         nbticket = null;
      }
   }
   return rtncd;
} //trpc_physical_SERVER_clear

   /**
   * <h2>Function SERVER_restoreDefaults (java):</h2>
   *
   *  Thread for the non-blocking SERVER_restoreDefaults call; goes to the bridge when the
   *  handle is in backwards mode.<br>
   *
   */

public class trpc_nonblocking_SERVER_restoreDefaults extends Thread
{
   HarmonyServerHandle server_handle;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_nonblocking_SERVER_restoreDefaults(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
   {
      super("trpc_nonblocking_SERVER_restoreDefaults_thread");
      this.server_handle = server_handle;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }
   public void free()
   {
     server_handle = null;
     nbticket = null;
   }
   public void run()
   {
      int rtncd = 0;
      if (trpc_use_backwards == 0)
         rtncd = trpc_blocking_SERVER_restoreDefaults(server_handle, nbticket);
      else
         rtncd = new BridgeSERVER().restoreDefaults(server_handle, nbticket);
      if (nbticket != null)
         nbticket.finished(rtncd);
      free();
   }
   
}
}

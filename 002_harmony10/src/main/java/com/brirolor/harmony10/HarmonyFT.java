package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeFT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
* Client side of the FT (file transfer) remote calls.
*
* Every method returns an int status code.  A null ticket makes the call
* block until it is done; a non-null HarmonyNBTicket lets the call run on a
* worker thread, which reports its result through the ticket's finished().
*/
public class HarmonyFT
{

/**
  * Size of one transfer block (128 KiB).
  */
	public final static int XFER_BLOCK_SIZE = 131072;

    int trpc_blocking_FT_openSession(HarmonyServerHandle server_handle,
                        HarmonySessionHandle handle,
                        HarmonyNBTicket ticket)
    {
        // Passing a null ticket makes the physical call block until the reply is in, whatever
        // ticket was given here.
        return trpc_physical_FT_openSession(server_handle,server_handle.username,server_handle.password,handle,null);
    }

    int trpc_blocking_FT_putFile(HarmonySessionHandle harmonyv2handle,
		 	byte[] v1filename,byte[] v2pathname,
		 	HarmonyNBTicket ticket)
    {
        int rc = 0;
        int doing_copy = 0;
        int done = 0;
        int total_sent = 0;
		double xfer_pct_done = 0;
		int xfer_length = 0;
		FileInputStream fis = null;
        try
        {
		 	// The file name bytes are turned into a String with the platform default charset.
		 	java.io.File file_to_copy_with = new java.io.File(new String(v1filename));
		 	fis = new FileInputStream(file_to_copy_with);
		 	long size_of_file = file_to_copy_with.length();
		 	done = 0;
		 	while (done == 0)
		 	{
        		byte[] data_buffer = new byte[XFER_BLOCK_SIZE];
		 		// read returns -1 at end of file; testing for less than 1 also stops on a
		 		// zero-length read.
		 		xfer_length = fis.read(data_buffer,0,XFER_BLOCK_SIZE);
		 		if (xfer_length < 1)
		 		{
		 			done = 1;
		 		} else
		 		{
		 			// Each block is written at remote offset total_sent, so blocks land back to
		 			// back in the remote file.
		 			rc = write(harmonyv2handle,v2pathname,data_buffer,total_sent,xfer_length,null);
		 			if (rc != 0)
		 			{
		 				done = 1;
		 			} else
		 			{
		 				total_sent += xfer_length;
		 				if (ticket != null)
		 				{
		 					if (size_of_file > 0)
		 					{
		 						xfer_pct_done =  100 * ((double)total_sent) / ((double)size_of_file);
		 					} else
		 					{
		 						xfer_pct_done = 0;
		 					}
		 					// A nonzero answer from update_progress stops the copy early; rc then
		 					// still holds 0 from the last write.
		 					if (ticket.update_progress(xfer_pct_done,0) != 0)
		 					{
		 						done = 1;
		 					}
		 				}
		 			}
		 		}
        		data_buffer = null;
				// Gives other threads a turn between blocks.
				Thread.yield();
		 	}
			fis.close();
        	fis = null;
        } catch (FileNotFoundException e_cant_open)
        {
            rc = -5;
        } catch (IOException e_something_wrong)
        {
            rc = -3;
        }
        return rc;
    }

    int trpc_blocking_FT_getFile(HarmonySessionHandle harmonyv2handle,
		 	byte[] v2pathname,byte[] v1filename,
		 	HarmonyNBTicket ticket)
    {
        int rc = 0;
        int doing_copy = 0;
        int done = 0;
        int total_sent = 0;
		double xfer_pct_done = 0;
		int[] xfer_length = new int[1];
		int[] size_of_file = new int[1];
		FileOutputStream fos = null;
		rc = 0;
        try
        {
		 	java.io.File file_to_copy_with = new java.io.File(new String(v1filename));
		 	// The local file is created or truncated before the remote length is asked for, so a
		 	// failed length lookup still leaves an empty local file.
		 	fos = new FileOutputStream(file_to_copy_with);
            rc = getFileLength(harmonyv2handle,v2pathname,size_of_file,null);
            if (rc == 0)
            {
			 	done = 0;
			 	while (done == 0)
			 	{
	        		byte[] data_buffer = new byte[XFER_BLOCK_SIZE];
			 		xfer_length[0] = XFER_BLOCK_SIZE;
			 		// xfer_length is in/out: it asks for up to one block and comes back with the
			 		// bytes actually read; zero bytes ends the copy.
			 		rc = read(harmonyv2handle,v2pathname,data_buffer,total_sent,xfer_length,null);
			 		if (rc != 0)
			 		{
			 			done = 1;
			 		} else
			 		{
			 			if (xfer_length[0] < 1)
			 			{
			 				done = 1;
			 			}
			 			if (done == 0)
			 			{
			 				fos.write(data_buffer,0,xfer_length[0]);
			 				total_sent += xfer_length[0];
			 				if (ticket != null)
			 				{
			 					// Example: 262144 bytes of a 1048576-byte file gives 25.0; a zero
			 					// length reports 0 instead of dividing by zero.
			 					if (size_of_file[0] > 0)
			 					{
			 						xfer_pct_done =  100 * ((double)total_sent) / ((double)size_of_file[0]);
			 					} else
			 					{
			 						xfer_pct_done = 0;
			 					}
			 					if (ticket.update_progress(xfer_pct_done,0) != 0)
			 					{
			 						done = 1;
			 					}
			 				}
			 			}
			 		}
	        		data_buffer = null;
					Thread.yield();
			 	}
            } // end should we copy it? (not when the file length could not be read)
			fos.close();
        	fos = null;
        } catch (FileNotFoundException e_cant_open)
        {
            rc = -5;
        } catch (IOException e_something_wrong)
        {
            rc = -3;
        }
        return rc;
    }

    int trpc_blocking_FT_write(HarmonySessionHandle harmonyv2handle,byte[] pathname,byte[] data,
							int offset,int datalength,HarmonyNBTicket ticket)
    {
        int which_part = 0;
        int chunk_size = 0;
        int done = 0;
        int total_sent = 0;
        int rc = -1;
        double xfer_pct_done = 0;
        byte[] chunk_buffer = null;

        while (done == 0)
        {
        	// Example: datalength 300000 goes out as 131072, 131072 and 37856 bytes, then a
        	// zero-size chunk ends the loop.
        	chunk_size = XFER_BLOCK_SIZE + which_part;
        	// With datalength 0 the loop ends at once and rc stays -1.
        	if (chunk_size + total_sent > datalength)
        	{
        		chunk_size = datalength - total_sent;
        	}
        	if (chunk_size < 1)
        	{
        		done = 1;
        	} else
        	{
            	chunk_buffer = new byte[chunk_size];
            	System.arraycopy(data,total_sent,chunk_buffer,0,chunk_size);
            	// Each chunk lands at offset plus the bytes already sent, so chunks stay
            	// contiguous in the remote file.
            	rc = trpc_physical_FT_write(harmonyv2handle,pathname,chunk_buffer,offset + total_sent,chunk_size,null);
                if (rc != 0)
                {
                   done = 1;
                }
                total_sent += chunk_size;
                if (ticket != null)
                {
                	if (datalength > 0)
		 			{
		 				xfer_pct_done =  100 * ((double)total_sent) / ((double)datalength);
		 			} else
		 			{
		 				xfer_pct_done = 0;
		 			}
                	if (ticket.update_progress(xfer_pct_done,0) != 0)
                	{
            			done = 1;
                	}
                }
        	}
        	chunk_buffer = null;
			Thread.yield();
        }
        return rc;
    }

    /**
     * datalength is in/out: on entry the bytes wanted, on return the bytes actually read.
     */
    int trpc_blocking_FT_read(HarmonySessionHandle harmonyv2handle,byte[] pathname,byte[] data,
                          int offset,int[] datalength,HarmonyNBTicket ticket)
    {
        int which_part = 0;
		int[] chunk_size = new int[1];
        int done = 0;
        int total_sent = 0;
        int rc = -1;
         double xfer_pct_done = 0;
        byte[] chunk_buffer = null;
        while (done == 0)
        {
        	chunk_size[0] = XFER_BLOCK_SIZE + which_part;
        	if (chunk_size[0] + total_sent > datalength[0])
        	{
        		chunk_size[0] = datalength[0] - total_sent;
        	}
        	if (chunk_size[0] < 1)
        	{
        		done = 1;
        	}
        	if (done == 0)
        	{
            	chunk_buffer = new byte[chunk_size[0]];
            	// The physical read may shorten chunk_size[0]; only that many bytes are copied
            	// into data.
            	rc = trpc_physical_FT_read(harmonyv2handle,pathname,chunk_buffer,offset + total_sent,chunk_size,null);
            	System.arraycopy(chunk_buffer,0,data,total_sent,chunk_size[0]);
            }
        	if (rc != 0)
            {
               done = 1;
            } else
            {
            	// A read that returns zero bytes ends the loop without advancing total_sent.
            	if (chunk_size[0] < 1)
            	{
            		done = 1;
            	}
            	if (done == 0)
            	{
	                total_sent += chunk_size[0];
	                if (ticket != null)
	                {
	                	if (datalength[0] > 0)
			 			{
			 				xfer_pct_done =  100 * ((double)total_sent) / ((double)datalength[0]);
			 			} else
			 			{
			 				xfer_pct_done = 0;
			 			}
	                	if (ticket.update_progress(xfer_pct_done,0) != 0)
	                	{
	            			done = 1;
	                	}
	                }
                }
            }
        	chunk_buffer = null;
			Thread.yield();
        }
        // Reports the bytes read, which can be fewer than asked for when the read stops early or
        // is cancelled.
        datalength[0] = total_sent;
        return rc;
    }

    int trpc_blocking_FT_pushFile(HarmonySessionHandle harmonyv2handle,
		 	byte[] v1filename,byte[] v2pathname,
		 	HarmonyNBTicket ticket)
    {
    	// Always returns -100 without transferring anything.
    	return -100;
    }

    int trpc_blocking_FT_open(HarmonySessionHandle harmonyv2handle,byte[] pathname,
	HarmonyNBTicket ticket)
    {
        // Always returns 0; no remote call is made.
        System.err.println("NOTICE: open doesnt actually do anything...");
        int rc = 0;
        return rc;
    }

    int trpc_blocking_FT_close(HarmonySessionHandle harmonyv2handle,byte[] pathname,
	HarmonyNBTicket ticket)
    {
        // Always returns 0; no remote call is made.
        System.err.println("NOTICE: close doesnt actually do anything...");
        int rc = 0;
        return rc;
    }

/**
* Packs the handle flag, the password and the username into one request,
* sends it as "FT_openSession" and decodes the returned status and the
* secure handle of the new session.
*/
public int trpc_physical_trpc_blocking_FT_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket ticket)
{
        int input_pos = 0;
        int output_length = 0;
        int output_pos = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int rc = 0;
        int input_block_buffer_size = 16;
        int handle_is_null = 0;
        int input_length = 0;
        HarmonyServerHandle fish_server_handle = server_handle;

         String field_type_fingerprint_value = "7153a70a058c77edeb3324637b18d63f";
  String match_fingerprint_value = "ba0e8965900aaa137f21bf80109cdc1d";
  // The cached fingerprint result works as a small state: -1 means not looked up yet, 0 makes
  // every call fail with -99 before anything is packed or sent, and -2 is reset to -1 so the next
  // call looks it up again.
  if (trpc_blocking_FT_openSession_fingerprint == -1)
  {
   trpc_blocking_FT_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(field_type_fingerprint_value,match_fingerprint_value);
  }
  if (trpc_blocking_FT_openSession_fingerprint == 0)
  {
   // fingerprint match FAIL.
   return -99;
  }
  if (trpc_blocking_FT_openSession_fingerprint == -2)
  {
   trpc_blocking_FT_openSession_fingerprint = -1;
  }
	int trpc_version = 10;
	int trpc_encrypt_network_packing = 0;
          boolean zero_terminator = false;

    if (server_handle == null)
    {
        return -12;
    }
 // The lock is held across packing, sending and unpacking, so the fish counter read here and every
 // byte encrypted or decoded with this server handle belong to this one call.
 synchronized(fish_server_handle.fish_state_mutex)
 {

      long fish_counter = EFRPCUtility.getFishCounter(fish_server_handle);

                  trpc_version = server_handle.trpc_version;

          trpc_encrypt_network_packing = server_handle.encrypt;
          zero_terminator = server_handle.zero_terminator;

        // one flag byte for the handle
        input_length++;
        // one flag byte for the username, then the string and its terminator
        if (username != null)
        {
                input_length = input_length + EFRPCUtility.bytestrlen(username) + 1;
        }
        input_length++;
        // one flag byte for the password, then the string and its terminator
        if (password != null)
        {
                input_length = input_length + EFRPCUtility.bytestrlen(password) + 1;
        }
        input_length++;

        if (input_length >0)
        {
                input_buffer = new byte[input_length];
        }

        if (handle == null)
        {
         handle_is_null = 1;
   input_buffer[input_pos] = 0;
  } else
  {
         input_buffer[input_pos] = 16;
        }
        input_pos++;

          if (password != null)
          {
           input_buffer[input_pos] = 16;
           input_pos++;
           int length = EFRPCUtility.bytestrlen(password);
                   System.arraycopy(password,0,input_buffer,input_pos,length);
                   // Strings are encrypted only for trpc_version 10 and 11 with encrypt equal to
                   // 1, and always from version 12 on; below 10 they go out plain. Both branches
                   // use length + 1 bytes, so the count in input_length holds either way.
                   if (trpc_version >= 10
                    && ((trpc_version < 12) ? trpc_encrypt_network_packing : 1 )== 1
                    )
                   {
                    input_buffer[input_pos + length] = 0;
                    // encrypt the string together with its terminator
                    for(int b = input_pos; b < input_pos + length + 1;b++)
                    {
                     input_buffer[b] = EFRPCUtility.encryptByte(input_buffer[b],fish_server_handle);
                    }
                    int len_temp = length + 1;
                    input_pos = input_pos + len_temp;
                   } else
                   {
                    input_pos = input_pos + length;
                    input_buffer[input_pos] = 0;  // show the end of this part
                    input_pos++;
                   }
          } else
          {
            input_buffer[input_pos] = 0;
            input_pos++;
          }

          if (username != null)
          {
           input_buffer[input_pos] = 16;
           input_pos++;
           int length = EFRPCUtility.bytestrlen(username);
                   System.arraycopy(username,0,input_buffer,input_pos,length);
                   if (trpc_version >= 10
                    && ((trpc_version < 12) ? trpc_encrypt_network_packing : 1 )== 1
                    )
                   {
                    input_buffer[input_pos + length] = 0;
                    // encrypt the string together with its terminator
                    for(int b = input_pos; b < input_pos + length + 1;b++)
                    {
                     input_buffer[b] = EFRPCUtility.encryptByte(input_buffer[b],fish_server_handle);
                    }
                    int len_temp = length + 1;
                    input_pos = input_pos + len_temp;
                   } else
                   {
                    input_pos = input_pos + length;
                    input_buffer[input_pos] = 0;  // show the end of this part
                    input_pos++;
                   }
          } else
          {
            input_buffer[input_pos] = 0;
            input_pos++;
          }

      if (input_pos != input_length)
      {
        System.err.println("FT_openSession: ERROR: input_index "+input_pos+" != input_length "+input_length);
      }

             int[] rc_array = new int[1];
             rc_array[0] = 0;

             if (handle_is_null != 0)
             {
       rc_array[0] = -89;
       output_buffer = null;
      }
             // This check comes after the handle check, so a missing socket overrides -89 with
             // -88.
             if (server_handle.m_socket == null)
             {
       rc_array[0] = -88;
       output_buffer = null;
             }

             if (rc_array[0] == 0)
             {
       if (trpc_blocking_FT_openSession_fingerprint == 1)
       {
    // Only a fingerprint result of 1 sends the literal "match"; any other cached value sends the
    // match fingerprint string itself.
    output_buffer = server_handle.m_socket.trpc_call("FT_openSession",input_buffer,rc_array,trpc_version,1,10,server_handle.timeout,0,fish_counter,"match",ticket
    );
       } else
       {
   output_buffer = server_handle.m_socket.trpc_call("FT_openSession",input_buffer,rc_array,trpc_version,1,10,server_handle.timeout,0,fish_counter,match_fingerprint_value,ticket
   );
       }
      }

            if (output_buffer != null)
            {
       output_length = output_buffer.length;
      } else
      {
       // no reply: report it as an error unless one is already set
       if (rc_array[0] >= 0)
       {
        rc_array[0] = -1030;
                        }
      }

            // map the transport error to the returned status
            if (rc_array[0] < 0)
            {
       // Unlisted transport errors all become -100.
       output_length = rc_array[0];
       if (output_length == -2)
       {
                rc = -2;
       } else if (output_length == -4)
       {
       rc = -99;
       } else if (output_length == -90)
       {
                rc = -102;
       } else if (output_length == -1027)
       {
       rc = -103;
       } else if (output_length == -1030)
       {
       rc = -10;
       } else if (output_length == -1035)
       {
       rc = -60;
       } else if (output_length == -89)
       {
       rc = -41;
       } else if (output_length == -88)
       {
       rc = -12;
       } else if (output_length == -87)
       {
       rc = -24;
       } else
       {
        rc = -100;
       }
      }

            // The server handle is stored on the session handle even when the call failed.
            if (handle != null)
            {
                handle.server_handle = server_handle;
            }
            if (output_length >= 0)
            {
             // The reply is a 4-byte status, one flag byte and, if the flag is nonzero, a 4-byte
             // secure handle; any other length turns the result into -3.
             rc = EFRPCUtility.bufferToint32(output_buffer,output_pos,trpc_version,fish_server_handle,trpc_encrypt_network_packing);
                     output_pos = output_pos + 4;

                int input_notapointer = output_buffer[output_pos];
                output_pos++;

                // a nonzero flag byte means the secure handle follows
                if (input_notapointer != 0)
                {
                        // handle is not null here: a null handle sets -89 above, which leaves
                        // output_length negative and skips this block.
                        handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer,output_pos,trpc_version,fish_server_handle,trpc_encrypt_network_packing);
                        output_pos = output_pos + 4;
                }

               if (output_pos != output_length)
               {
                       System.err.println("FT_openSession: ERROR: output_index "+output_pos+" != output_length "+output_length);
                       rc = -3;
               }
            }
 }

    return rc;


}

    /**
     * Per-instance cache of the openSession fingerprint lookup, -1 until looked up.
     */
    private int trpc_blocking_FT_openSession_fingerprint = -1;


public class trpc_physical_trpc_nonblocking_FT_openSession extends Thread
{
    HarmonyServerHandle server_handle;
    byte[] username;
    int username_is_null;
    byte[] password;
    int password_is_null;
    HarmonySessionHandle handle;
    int handle_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    public
    trpc_physical_trpc_nonblocking_FT_openSession(HarmonyServerHandle binode_server_handle_var,byte[] binode_username_var,byte[] binode_password_var,HarmonySessionHandle binode_harmonyv2handle_var,HarmonyNBTicket binode_ticket_var,int binode_trpc_use_backwards)
    {
        super("trpc_physical_trpc_nonblocking_FT_openSession"+"_thread");
        username_is_null = 0;
        password_is_null = 0;
        handle_is_null = 0;

            this.server_handle=binode_server_handle_var;
            this.username=binode_username_var;
            this.password=binode_password_var;
            this.handle=binode_harmonyv2handle_var;
        this.nbticket = binode_ticket_var;
        trpc_use_backwards = binode_trpc_use_backwards;
    }

    public void free()
    {
        server_handle=null;
            username=null;
            password=null;
            handle=null;
        this.nbticket = null;
    }


    /**
     * The ticket is told the result before the references are cleared, so the username and
     * password are not kept once the call has ended.
     */
    public void run()
    {
        int rc = 0;

        if (trpc_use_backwards  == 0)
        {
   rc = trpc_physical_trpc_blocking_FT_openSession(server_handle,username,password,handle,nbticket
        );
  }

        // tell the ticket we're done
        if (nbticket != null)
        {
        		nbticket.finished(rc);
        }
        this.free();
    }

}

    public int trpc_physical_FT_openSession(HarmonyServerHandle server_handle,byte[] username,byte[] password,HarmonySessionHandle handle,HarmonyNBTicket ticket)
    {
        int rc = 0;
        HarmonyServerHandle which_server_handle = null;
        int don = 0;
        int trpc_use_backwards = 0;
        HarmonyNBTicket rticket = null;
        int index = 0;
        int age_error = 0;


        if (don == 0)
        {

     if (ticket == null)
     {
      // no ticket given: block until the worker has finished
         if (trpc_use_backwards == 0)
            {
     // With no ticket, a private ticket is made and the work is queued on the server handle; the
     // status is read back from the third array that check_progress fills.
     rticket = new HarmonyNBTicket();
     server_handle.addFunction(new trpc_physical_trpc_nonblocking_FT_openSession(server_handle,username,password,handle,rticket,trpc_use_backwards));
     rticket.block();
              rticket.cancel();
                   double[] binode_x1 = new double[1];
                   int[] binode_rc_array = new int[1];
                   int[] binode_x = new int[1];
                   rticket.check_progress(binode_x1,binode_rc_array,binode_x);
                   rticket = null;
                       binode_x1 = null; binode_rc_array = null;
     rc = binode_x[0];
            }
     } else
     {
      // With a ticket the call returns 0 at once; the real status reaches the caller only through
      // the ticket's finished().
      rc = 0;
      ticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_physical_trpc_nonblocking_FT_openSession(server_handle,username,password,handle,ticket,trpc_use_backwards));
         ticket = null;
     }

      } // end !don
     return rc;
    }



public class trpc_nonblocking_FT_openSession extends Thread
{
    HarmonyServerHandle server_handle;
    HarmonySessionHandle handle;
    int handle_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public
    trpc_nonblocking_FT_openSession(HarmonyServerHandle binode_server_handle_var,HarmonySessionHandle binode_harmonyv2handle_var,HarmonyNBTicket binode_ticket_var,int binode_trpc_use_backwards)
    {
        super("trpc_nonblocking_FT_openSession"+"_thread");
        handle_is_null = 0;

            this.server_handle=binode_server_handle_var;
            this.handle=binode_harmonyv2handle_var;
        this.nbticket = binode_ticket_var;
        trpc_use_backwards = binode_trpc_use_backwards;
    }

    public void free()
    {
        server_handle=null;
            handle=null;
        this.nbticket = null;
    }


    public void run()
    {
        int rc = 0;

        if (trpc_use_backwards  == 0)
        {
   rc = trpc_blocking_FT_openSession(server_handle,handle,nbticket);
  } else
  {
   BridgeFT bridge_object = new BridgeFT();
         rc = bridge_object.openSession(server_handle,handle,nbticket);
   bridge_object = null;
  }

        // tell the ticket we're done
        if (nbticket != null)
        {
        		nbticket.finished(rc);
        }
        this.free();
    }

}

    public int openSession(HarmonyServerHandle server_handle,HarmonySessionHandle handle,HarmonyNBTicket ticket)
    {
        int rc = 0;
        HarmonyServerHandle which_server_handle = null;
        int don = 0;
        int trpc_use_backwards = 0;
        HarmonyNBTicket rticket = null;
        int index = 0;
        int age_error = 0;

     // Only a server handle with backwards set goes through BridgeFT; a null server handle takes
     // the normal path.
     if (server_handle != null && server_handle.backwards == true)
     {
        trpc_use_backwards = 1;
     }

        if (don == 0)
        {

     if (ticket == null)
     {
      // no ticket given: block until the call has finished
         if (trpc_use_backwards == 1)
            {
             // The bridge is called on this thread in blocking mode instead of starting a worker.
             BridgeFT bridge_object = new BridgeFT();
                rc = bridge_object.openSession(server_handle,handle,ticket);
            } else
            {
     rticket = new HarmonyNBTicket();
     // The worker runs trpc_blocking_FT_openSession, which itself blocks on a queued call, so a
     // blocking open uses two threads.
     new trpc_nonblocking_FT_openSession(server_handle,handle,rticket,trpc_use_backwards).start();
     rticket.block();
              rticket.cancel();
                   double[] binode_x1 = new double[1];
                   int[] binode_rc_array = new int[1];
                   int[] binode_x = new int[1];
                   rticket.check_progress(binode_x1,binode_rc_array,binode_x);
                   rticket = null;
                       binode_x1 = null; binode_rc_array = null;
     rc = binode_x[0];
            }
     } else
     {
      rc = 0;
      ticket.server_handle = server_handle;
         new trpc_nonblocking_FT_openSession(server_handle,handle,ticket,trpc_use_backwards).start();
         ticket = null;
     }

      } // end !don
     return rc;
    }



    public int trpc_blocking_FT_closeSession(HarmonySessionHandle handle,HarmonyNBTicket ticket)
{
        int input_pos = 0;
        int output_length = 0;
        int output_pos = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int rc = 0;
        int input_block_buffer_size = 16;
        int handle_is_null = 0;
        int input_length = 0;

        // handle must not be null; it is read before any check.
        HarmonyServerHandle server_handle = handle.server_handle;
         String field_type_fingerprint_value = "c9cfb7ac13ff5a429509c436a0b6fcdc";
  String match_fingerprint_value = "960c38b563026850a5b22da24d01c11f";
  if (trpc_blocking_FT_closeSession_fingerprint == -1)
  {
   trpc_blocking_FT_closeSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(field_type_fingerprint_value,match_fingerprint_value);
  }
  if (trpc_blocking_FT_closeSession_fingerprint == 0)
  {
   // fingerprint match FAIL.
   return -99;
  }
  if (trpc_blocking_FT_closeSession_fingerprint == -2)
  {
   trpc_blocking_FT_closeSession_fingerprint = -1;
  }
	int trpc_version = 10;
	int trpc_encrypt_network_packing = 0;
          boolean zero_terminator = false;
    if (handle.server_handle == null)
    {
        return -12;
    }
 synchronized(server_handle.fish_state_mutex)
 {

      long fish_counter = EFRPCUtility.getFishCounter(server_handle);

                  trpc_version = handle.server_handle.trpc_version;

          trpc_encrypt_network_packing = handle.server_handle.encrypt;
          zero_terminator = handle.server_handle.zero_terminator;

        // the secure handle is sent as one 32-bit value
        input_length = input_length + 4;

        if (input_length >0)
        {
                input_buffer = new byte[input_length];
        }

        EFRPCUtility.int32ToBuffer(input_buffer,input_pos,handle.secure_handle,trpc_version,server_handle,trpc_encrypt_network_packing);
        input_pos = input_pos + 4;

      if (input_pos != input_length)
      {
        System.err.println("FT_closeSession: ERROR: input_index "+input_pos+" != input_length "+input_length);
      }

             int[] rc_array = new int[1];
             rc_array[0] = 0;

             if (handle_is_null != 0)
             {
       rc_array[0] = -89;
       output_buffer = null;
      }
             if (handle.server_handle.m_socket == null)
             {
       rc_array[0] = -88;
       output_buffer = null;
             }

             if (rc_array[0] == 0)
             {
       if (trpc_blocking_FT_closeSession_fingerprint == 1)
       {
    output_buffer = handle.server_handle.m_socket.trpc_call("FT_closeSession",input_buffer,rc_array,trpc_version,1,10,handle.server_handle.timeout,0,fish_counter,"match",ticket
    );
       } else
       {
   output_buffer = handle.server_handle.m_socket.trpc_call("FT_closeSession",input_buffer,rc_array,trpc_version,1,10,handle.server_handle.timeout,0,fish_counter,match_fingerprint_value,ticket
   );
       }
      }

            if (output_buffer != null)
            {
       output_length = output_buffer.length;
      } else
      {
       // no reply: report it as an error unless one is already set
       if (rc_array[0] >= 0)
       {
        rc_array[0] = -1030;
                        }
      }

            // map the transport error to the returned status
            if (rc_array[0] < 0)
            {
       output_length = rc_array[0];
       if (output_length == -2)
       {
                rc = -2;
       } else if (output_length == -4)
       {
       rc = -99;
       } else if (output_length == -90)
       {
                rc = -102;
       } else if (output_length == -1027)
       {
       rc = -103;
       } else if (output_length == -1030)
       {
       rc = -10;
       } else if (output_length == -1035)
       {
       rc = -60;
       } else if (output_length == -89)
       {
       rc = -41;
       } else if (output_length == -88)
       {
       rc = -12;
       } else if (output_length == -87)
       {
       rc = -24;
       } else
       {
        rc = -100;
       }
      }


            if (output_length >= 0)
            {
             rc = EFRPCUtility.bufferToint32(output_buffer,output_pos,trpc_version,server_handle,trpc_encrypt_network_packing);
                     output_pos = output_pos + 4;

               if (output_pos != output_length)
               {
                       System.err.println("FT_closeSession: ERROR: output_index "+output_pos+" != output_length "+output_length);
                       rc = -3;
               }
            }
 }

    return rc;


}


    /**
     * Per-instance cache of the closeSession fingerprint lookup, -1 until looked up.
     */
    private int trpc_blocking_FT_closeSession_fingerprint = -1;


}

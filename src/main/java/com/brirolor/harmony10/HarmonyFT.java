/*
 * Client stubs for the FT remote calls. Each operation packs its arguments into a byte buffer,
 * sends it with trpc_call on the server handle's socket and unpacks a 32-bit status plus any
 * output values. Most operations have three parts: a trpc_blocking_* method that does the
 * marshalling under the server handle's fish_state_mutex, a Thread subclass that runs it and
 * reports through HarmonyNBTicket.finished, and a public method that either waits on a private
 * ticket or hands the thread to the caller's ticket. Sessions whose server handle is marked
 * backwards go to BridgeFT instead. putFile and getFile move whole local files in XFER_BLOCK_SIZE
 * blocks through write and read, which split again into physical calls queued with addFunction;
 * each call keeps its fingerprint lookup in a per-instance field.
 */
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

import com.brirolor.harmony_core.HarmonyDirList;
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

    /**
     * Blocking open used by the thread that openSession starts. It passes the server handle's own
     * username and password fields to trpc_physical_FT_openSession with a null ticket, so the
     * current thread waits until the queued worker has sent FT_openSession and decoded the reply;
     * the worker's status is returned.
     */
    int trpc_blocking_FT_openSession(HarmonyServerHandle server_handle,
                        HarmonySessionHandle handle,
                        HarmonyNBTicket ticket)
    {
        // A missing server handle returns -12 before its username and password fields are read, so
        // nothing is queued or sent.
        if (server_handle == null) return -12;
        return trpc_physical_FT_openSession(server_handle,server_handle.username,server_handle.password,handle,null);
    }

    /**
     * Uploads the local file named by v1filename to v2pathname on the server. Blocks of up to
     * XFER_BLOCK_SIZE bytes are read in order, and each is passed to write at remote offset
     * total_sent. Example: a 300000-byte file goes out as 131072, 131072 and 37856 bytes at
     * offsets 0, 131072 and 262144, with progress 43.69, 87.38 and 100 percent. The result is the
     * status of the last write, 0 when nothing was sent, -5 when the file cannot be opened, or -3
     * on another I/O error.
     */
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
        // The server handle is checked before the local file is opened, so a session without one
        // returns -12 without touching the file system.
        if (harmonyv2handle.server_handle == null) return -12;
        try
        {
		 	// new String turns the byte array into a path using the platform default charset.
		 	java.io.File file_to_copy_with = new java.io.File(new String(v1filename));
		 	fis = new FileInputStream(file_to_copy_with);
		 	// The size is taken once before the loop and only scales the progress value; the loop
		 	// ends on the result of read, not on this size.
		 	long size_of_file = file_to_copy_with.length();
		 	done = 0;
		 	// done is set by three events: end of the local file, a nonzero write status, or a
		 	// stop request returned by the ticket.
		 	while (done == 0)
		 	{
        		// A new array for each block; only the first xfer_length bytes are sent, so a
        		// short read never sends stale bytes.
        		byte[] data_buffer = new byte[XFER_BLOCK_SIZE];
		 		// FileInputStream.read may return fewer bytes than asked for, and -1 at end of
		 		// file; whatever positive count it gives is the count write sends.
		 		xfer_length = fis.read(data_buffer,0,XFER_BLOCK_SIZE);
		 		if (xfer_length < 1)
		 		{
		 			done = 1;
		 		} else
		 		{
		 			// write is called blocking with a null ticket. A backwards session goes
		 			// through BridgeFT; otherwise trpc_blocking_FT_write sends the block as a
		 			// single chunk, because a block is never larger than XFER_BLOCK_SIZE. In both
		 			// cases rc is the block's final status.
		 			rc = write(harmonyv2handle,v2pathname,data_buffer,total_sent,xfer_length,null);
		 			// A failed block ends the upload at once; its status is what putFile returns,
		 			// and no later block is tried.
		 			if (rc != 0)
		 			{
		 				done = 1;
		 			} else
		 			{
		 				// total_sent is also the next remote offset, so it only advances after a
		 				// successful write.
		 				total_sent += xfer_length;
		 				// Progress is computed when a ticket is present. The blocking path of
		 				// putFile also arrives here with a ticket, because it passes its own
		 				// private ticket to the worker thread.
		 				if (ticket != null)
		 				{
		 					// A size of 0 would divide by zero, so progress stays 0 for a file
		 					// that reported no bytes when the loop began.
		 					if (size_of_file > 0)
		 					{
		 						// Example: after 131072 of 300000 bytes, 100 * 131072 / 300000
		 						// gives about 43.69 percent.
		 						xfer_pct_done =  100 * ((double)total_sent) / ((double)size_of_file);
		 					} else
		 					{
		 						xfer_pct_done = 0;
		 					}
		 					// A nonzero return from update_progress ends the loop. rc still holds
		 					// the last write's status, 0, so the call returns 0 with total_sent
		 					// bytes uploaded.
		 					if (ticket.update_progress(xfer_pct_done,0) != 0)
		 					{
		 						done = 1;
		 					}
		 				}
		 			}
		 		}
        		data_buffer = null;
				// Thread.yield between blocks gives other runnable threads a turn; the loop has no
				// other pause.
				Thread.yield();
		 	}
			// The stream is closed inside the try so a close failure is caught as -3, and fis is
			// cleared so the finally block does not close it a second time.
			fis.close();
        	fis = null;
        } catch (FileNotFoundException e_cant_open)
        {
            // FileNotFoundException is caught before its superclass IOException, so a local file
            // that cannot be opened gives -5 rather than -3.
            rc = -5;
        } catch (IOException e_something_wrong)
        {
            rc = -3;
        } finally
        {
            // fis is still set here only when an exception skipped the normal close; errors from
            // this close are ignored so they cannot replace rc.
            if (fis != null)
            {
                try
                {
                    fis.close();
                } catch (IOException e_close)
                {
                }
            }
        }
        return rc;
    }

    /**
     * Downloads v2pathname from the server into the local file v1filename. The remote size comes
     * first from getFileLength and is used only for progress. read is then called with requests of
     * XFER_BLOCK_SIZE bytes at offset total_sent, and each returned count is appended to the file.
     * The loop ends on a nonzero read status, a read that returns no bytes, or a stop request from
     * the ticket.
     */
    int trpc_blocking_FT_getFile(HarmonySessionHandle harmonyv2handle,
		 	byte[] v2pathname,byte[] v1filename,
		 	HarmonyNBTicket ticket)
    {
        int rc = 0;
        int doing_copy = 0;
        int done = 0;
        int total_sent = 0;
		double xfer_pct_done = 0;
		// Single-element arrays carry values back: read replaces xfer_length[0] with the count it
		// received, and getFileLength fills size_of_file[0].
		int[] xfer_length = new int[1];
		int[] size_of_file = new int[1];
		FileOutputStream fos = null;
		rc = 0;
        try
        {
		 	java.io.File file_to_copy_with = new java.io.File(new String(v1filename));
		 	// The local file is created, or truncated if it exists, before the remote length is
		 	// asked for. When getFileLength fails nothing is written and the file is closed empty.
		 	fos = new FileOutputStream(file_to_copy_with);
            // Blocking length query. A nonzero status skips the copy and becomes getFile's result.
            rc = getFileLength(harmonyv2handle,v2pathname,size_of_file,null);
            if (rc == 0)
            {
			 	done = 0;
			 	while (done == 0)
			 	{
	        		byte[] data_buffer = new byte[XFER_BLOCK_SIZE];
			 		// The request size is reset on each pass because read overwrites
			 		// xfer_length[0] with the number of bytes it actually got.
			 		xfer_length[0] = XFER_BLOCK_SIZE;
			 		// read is called blocking. It may issue several physical requests and returns
			 		// the total received in xfer_length[0]. Example: for a 300000-byte file, the
			 		// third call at offset 262144 gets 37856 bytes if the server returns the rest,
			 		// and the fourth call gets 0.
			 		rc = read(harmonyv2handle,v2pathname,data_buffer,total_sent,xfer_length,null);
			 		if (rc != 0)
			 		{
			 			done = 1;
			 		} else
			 		{
			 			// A status of 0 with no bytes is the end-of-data signal that stops the
			 			// download.
			 			if (xfer_length[0] < 1)
			 			{
			 				done = 1;
			 			}
			 			if (done == 0)
			 			{
			 				// Only the received count is written, so a short read adds no stale
			 				// bytes from the 128 KiB buffer.
			 				fos.write(data_buffer,0,xfer_length[0]);
			 				// total_sent is both the local file length so far and the next remote
			 				// offset.
			 				total_sent += xfer_length[0];
			 				if (ticket != null)
			 				{
			 					// size_of_file[0] is the 32-bit value from getFileLength; when it
			 					// is 0, progress stays 0 instead of dividing by zero.
			 					if (size_of_file[0] > 0)
			 					{
			 						xfer_pct_done =  100 * ((double)total_sent) / ((double)size_of_file[0]);
			 					} else
			 					{
			 						xfer_pct_done = 0;
			 					}
			 					// As in putFile, a nonzero return stops the loop and rc stays 0,
			 					// so getFile returns 0 and the file holds what was received so
			 					// far.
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
			// Closed inside the try so a close failure maps to -3; fos is then cleared so the
			// finally block does not close it again.
			fos.close();
        	fos = null;
        } catch (FileNotFoundException e_cant_open)
        {
            // -5 when the local file cannot be created; FileNotFoundException is caught before the
            // wider IOException.
            rc = -5;
        } catch (IOException e_something_wrong)
        {
            rc = -3;
        } finally
        {
            // fos is still set here only when an exception skipped the normal close; close errors
            // are dropped so rc is kept.
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e_close)
                {
                }
            }
        }
        return rc;
    }

    /**
     * Sends datalength bytes of data to pathname starting at remote offset. The data goes as
     * chunks of at most XFER_BLOCK_SIZE bytes, each passed to trpc_physical_FT_write at offset +
     * total_sent. Example: datalength 300000 at offset 1000 sends 131072 bytes at 1000, 131072 at
     * 132072 and 37856 at 263144. The loop stops after the first nonzero status, which is
     * returned, or when the ticket's update_progress returns nonzero.
     */
    int trpc_blocking_FT_write(HarmonySessionHandle harmonyv2handle,byte[] pathname,byte[] data,
							int offset,int datalength,HarmonyNBTicket ticket)
    {
        int which_part = 0;
        int chunk_size = 0;
        int done = 0;
        int total_sent = 0;
        // rc starts at -1 and is only replaced by a physical call, so a datalength of 0 or less
        // sends nothing and returns -1.
        int rc = -1;
        double xfer_pct_done = 0;
        byte[] chunk_buffer = null;

        while (done == 0)
        {
        	// which_part is never changed, so each chunk asks for XFER_BLOCK_SIZE bytes before the
        	// cut below.
        	chunk_size = XFER_BLOCK_SIZE + which_part;
        	// The last chunk is shortened to the bytes left. Example: datalength 300000 gives
        	// 131072, 131072 and 37856; after that the size computes to 0 and the loop ends.
        	if (chunk_size + total_sent > datalength)
        	{
        		chunk_size = datalength - total_sent;
        	}
        	if (chunk_size < 1)
        	{
        		done = 1;
        	} else
        	{
            	// A separate array per chunk, because the physical call sends its buffer from
            	// index 0 and takes no start position within data.
            	chunk_buffer = new byte[chunk_size];
            	// Copies the chunk out of data starting at total_sent; data must hold at least
            	// datalength bytes or arraycopy throws.
            	System.arraycopy(data,total_sent,chunk_buffer,0,chunk_size);
            	// Each chunk goes through trpc_physical_FT_write with a null ticket, which queues
            	// a worker on the server handle and waits for its status.
            	rc = trpc_physical_FT_write(harmonyv2handle,pathname,chunk_buffer,offset + total_sent,chunk_size,null);
                // The first nonzero status ends the loop and is the value returned.
                if (rc != 0)
                {
                   done = 1;
                }
                // total_sent advances even for a failed chunk, so the progress figure includes it;
                // the loop still ends on this pass.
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
                	// A nonzero return from the ticket stops after this chunk, and rc is 0 from
                	// the last successful chunk.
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
     * Reads up to datalength[0] bytes from pathname at remote offset into data. It asks
     * trpc_physical_FT_read for at most XFER_BLOCK_SIZE bytes at a time at offset + total_sent. A
     * physical read may return fewer bytes than asked; the next request then covers only what is
     * still missing, and a chunk of 0 bytes ends the loop. On return datalength[0] holds the bytes
     * placed in data, and the status of the last physical call is returned.
     */
    int trpc_blocking_FT_read(HarmonySessionHandle harmonyv2handle,byte[] pathname,byte[] data,
                          int offset,int[] datalength,HarmonyNBTicket ticket)
    {
        int which_part = 0;
		int[] chunk_size = new int[1];
        int done = 0;
        int total_sent = 0;
        // rc starts at -1. If datalength[0] is 0 or less, no request is made, -1 is returned and
        // datalength[0] is set to 0.
        int rc = -1;
         double xfer_pct_done = 0;
        byte[] chunk_buffer = null;
        // A missing server handle returns -12 before any physical call, and datalength[0] is left
        // as given.
        if (harmonyv2handle.server_handle == null) return -12;
        while (done == 0)
        {
        	// chunk_size is an array because trpc_physical_FT_read writes the count the server
        	// returned back into it.
        	chunk_size[0] = XFER_BLOCK_SIZE + which_part;
        	// Each request is capped at what is still wanted. Example: datalength[0] = 131072 with
        	// a first reply of 50000 bytes makes the second request 81072 bytes at offset + 50000.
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
            	// A fresh array sized to the request; the physical read fills it and sets
            	// chunk_size[0] to the count received.
            	chunk_buffer = new byte[chunk_size[0]];
            	rc = trpc_physical_FT_read(harmonyv2handle,pathname,chunk_buffer,offset + total_sent,chunk_size,null);
            	// The copy uses the updated chunk_size[0], so only bytes the server sent reach
            	// data, placed right after those already received.
            	System.arraycopy(chunk_buffer,0,data,total_sent,chunk_size[0]);
            }
        	// A nonzero status stops the loop and is returned; datalength[0] still becomes the
        	// bytes received before it.
        	if (rc != 0)
            {
               done = 1;
            } else
            {
            	// A reply of 0 bytes means no more data at this offset, which ends the read
            	// without error.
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
        // The caller's count is replaced by the total received; getFile uses it as the number of
        // bytes to write.
        datalength[0] = total_sent;
        return rc;
    }

    /**
     * Returns -100 without sending anything, whatever the arguments.
     */
    int trpc_blocking_FT_pushFile(HarmonySessionHandle harmonyv2handle,
		 	byte[] v1filename,byte[] v2pathname,
		 	HarmonyNBTicket ticket)
    {
    	return -100;
    }

    /**
     * Sends nothing: prints a notice to standard error and returns 0.
     */
    int trpc_blocking_FT_open(HarmonySessionHandle harmonyv2handle,byte[] pathname,
	HarmonyNBTicket ticket)
    {
        System.err.println("NOTICE: open doesnt actually do anything...");
        int rc = 0;
        return rc;
    }

    /**
     * Sends nothing: prints a notice to standard error and returns 0, as open does.
     */
    int trpc_blocking_FT_close(HarmonySessionHandle harmonyv2handle,byte[] pathname,
	HarmonyNBTicket ticket)
    {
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
        // fish_server_handle is the same object as server_handle. Its mutex is locked, and it is
        // the handle passed to every encode and decode call below.
        HarmonyServerHandle fish_server_handle = server_handle;

         // Both strings go to trpc_client_fingerprint_lookup; match_fingerprint_value is also sent
         // with the call whenever the cached result is not 1.
         String field_type_fingerprint_value = "7153a70a058c77edeb3324637b18d63f";
  String match_fingerprint_value = "ba0e8965900aaa137f21bf80109cdc1d";
  // The lookup result is cached per HarmonyFT instance. Once it is 0, every later openSession on
  // this instance returns -99 without sending. -2 is reset to -1, so this call goes on with
  // match_fingerprint_value and the next one looks up again.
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
	// Defaults only; the version, encryption flag and terminator setting are read from the server
	// handle under the lock.
	int trpc_version = 10;
	int trpc_encrypt_network_packing = 0;
          boolean zero_terminator = false;

    if (server_handle == null)
    {
        return -12;
    }
 // The lock is held from reading the fish counter to decoding the reply, so other calls that lock
 // the same mutex cannot take a counter or send in between.
 synchronized(fish_server_handle.fish_state_mutex)
 {

      // The counter read here is the one passed to trpc_call for this request.
      long fish_counter = EFRPCUtility.getFishCounter(fish_server_handle);

                  trpc_version = server_handle.trpc_version;

          trpc_encrypt_network_packing = server_handle.encrypt;
          zero_terminator = server_handle.zero_terminator;

        // one flag byte for the handle
        input_length++;
        // one flag byte for the username, then the string and its terminator
        if (username != null)
        {
                // Sizing: one flag byte each for handle, username and password, plus each present
                // string and its terminator. Example: if bytestrlen gives 2 for the username and 3
                // for the password, the buffer is 1 + (1+2+1) + (1+3+1) = 10 bytes.
                input_length = input_length + EFRPCUtility.bytestrlen(username) + 1;
        }
        input_length++;
        // one flag byte for the password, then the string and its terminator
        if (password != null)
        {
                input_length = input_length + EFRPCUtility.bytestrlen(password) + 1;
        }
        input_length++;

        // The three flag bytes are always counted, so input_length is at least 3 and the buffer is
        // always allocated.
        if (input_length >0)
        {
                input_buffer = new byte[input_length];
        }

        // The handle slot carries only a presence flag: 16 when a session handle was given, 0
        // otherwise. A null handle is also remembered, so the call is stopped before sending.
        if (handle == null)
        {
         handle_is_null = 1;
   input_buffer[input_pos] = 0;
  } else
  {
         input_buffer[input_pos] = 16;
        }
        input_pos++;

          // Password is packed before username, the reverse of the sizing order; only the total
          // has to agree.
          if (password != null)
          {
           input_buffer[input_pos] = 16;
           input_pos++;
           int length = EFRPCUtility.bytestrlen(password);
                   // Only bytestrlen(password) bytes are copied, so the terminator is written here
                   // rather than taken from the array.
                   System.arraycopy(password,0,input_buffer,input_pos,length);
                   // Encryption applies at version 10 or 11 when encrypt is 1, and at version 12
                   // or above regardless of encrypt; below 10 the string goes plain. Both branches
                   // advance input_pos by length + 1.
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
            // A missing password is a single 0 flag byte with no terminator.
            input_buffer[input_pos] = 0;
            input_pos++;
          }

          // The username is packed exactly like the password: flag 16, bytes, zero terminator,
          // encrypted together under the same version rule.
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

      // A size mismatch is only logged to standard error; the buffer is still sent.
      if (input_pos != input_length)
      {
        System.err.println("FT_openSession: ERROR: input_index "+input_pos+" != input_length "+input_length);
      }

             int[] rc_array = new int[1];
             rc_array[0] = 0;

             // Pre-call checks set statuses that the table below maps. A null session handle gives
             // -89, which becomes -41; a missing socket gives -88, which becomes -12 and wins when
             // both apply, since it is set second.
             if (handle_is_null != 0)
             {
       rc_array[0] = -89;
       output_buffer = null;
      }
             if (server_handle.m_socket == null)
             {
       rc_array[0] = -88;
       output_buffer = null;
             }

             // trpc_call runs only when neither check failed; it writes its own status into
             // rc_array[0].
             if (rc_array[0] == 0)
             {
       // A cached result of 1 sends the literal "match" in place of the fingerprint string.
       if (trpc_blocking_FT_openSession_fingerprint == 1)
       {
    output_buffer = server_handle.m_socket.trpc_call("FT_openSession",input_buffer,rc_array,trpc_version,1,10,server_handle.timeout,0,fish_counter,"match",ticket
    );
       } else
       {
   output_buffer = server_handle.m_socket.trpc_call("FT_openSession",input_buffer,rc_array,trpc_version,1,10,server_handle.timeout,0,fish_counter,match_fingerprint_value,ticket
   );
       }
      }

            // A null reply with a non-negative status is forced to -1030, mapped below to -10, so
            // decoding never runs on a missing buffer.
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
       // Transport codes map as follows: -2 stays -2, -4 becomes -99, -90 becomes -102, -1027
       // becomes -103, -1030 becomes -10, -1035 becomes -60, -89 becomes -41, -88 becomes -12, -87
       // becomes -24, and any other negative code becomes -100. output_length turns negative, so
       // decoding is skipped.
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

            // The server handle is stored in the session handle whatever the outcome, so even a
            // failed open leaves the session pointing at it.
            if (handle != null)
            {
                handle.server_handle = server_handle;
            }
            if (output_length >= 0)
            {
             // Reply layout: a 32-bit status that becomes the result, a flag byte, then the 32-bit
             // secure handle when the flag is nonzero. Example: a reply with the flag set is 4 + 1
             // + 4 = 9 bytes long; one without it is 5.
             rc = EFRPCUtility.bufferToint32(output_buffer,output_pos,trpc_version,fish_server_handle,trpc_encrypt_network_packing);
                     output_pos = output_pos + 4;

                // The flag is read as a signed byte; a nonzero value, such as 16, means the secure
                // handle follows.
                int input_notapointer = output_buffer[output_pos];
                output_pos++;

                // a nonzero flag byte means the secure handle follows
                if (input_notapointer != 0)
                {
                        // secure_handle is what the session-based calls in this class send as the
                        // last field of their requests.
                        handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer,output_pos,trpc_version,fish_server_handle,trpc_encrypt_network_packing);
                        output_pos = output_pos + 4;
                }

               // Leftover or missing bytes in the reply replace the server's status with -3.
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
     * Per-instance cache of the openSession fingerprint lookup: -1 means not looked up yet, 0
     * means no match, 1 means send "match", and other values send match_fingerprint_value.
     */
    private int trpc_blocking_FT_openSession_fingerprint = -1;


/**
 * Inner, non-static worker that trpc_physical_FT_openSession hands to addFunction. As an inner
 * class it calls the enclosing instance's marshalling method directly, so it shares that
 * instance's fingerprint cache.
 */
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
        // The thread name carries the class name plus "_thread", which shows in thread dumps.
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

    /**
     * Drops the argument references after the status has been reported, so this thread object no
     * longer holds them.
     */
    public void free()
    {
        server_handle=null;
            username=null;
            password=null;
            handle=null;
        this.nbticket = null;
    }


    public void run()
    {
        int rc = 0;

        // With trpc_use_backwards nonzero nothing is sent and 0 is reported;
        // trpc_physical_FT_openSession always passes 0.
        if (trpc_use_backwards  == 0)
        {
   rc = trpc_physical_trpc_blocking_FT_openSession(server_handle,username,password,handle,nbticket
        );
  }

        // tell the ticket we're done
        if (nbticket != null)
        {
        		// finished hands rc to the ticket that trpc_physical_FT_openSession, or the
        		// caller's code, waits on.
        		nbticket.finished(rc);
        }
        this.free();
    }

}

    /**
     * Queues an openSession worker on the server handle with addFunction instead of starting it
     * here. Without a ticket it waits on a private ticket and returns the status read back from
     * it. With a ticket it binds the ticket to the server handle, queues the worker and returns 0
     * at once; the real status arrives through the ticket.
     */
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

     // No ticket: a private ticket is made so the call still runs on the worker, and this thread
     // waits for it.
     if (ticket == null)
     {
      // no ticket given: block until the worker has finished
         if (trpc_use_backwards == 0)
            {
     rticket = new HarmonyNBTicket();
     // The worker is queued, not started. Its caller in this class has already returned -12 for a
     // null server handle.
     server_handle.addFunction(new trpc_physical_trpc_nonblocking_FT_openSession(server_handle,username,password,handle,rticket,trpc_use_backwards));
     // block waits for the worker to finish; cancel is called afterwards, before the result is
     // read.
     rticket.block();
              rticket.cancel();
                   double[] binode_x1 = new double[1];
                   int[] binode_rc_array = new int[1];
                   int[] binode_x = new int[1];
                   // check_progress fills three single-element arrays; the worker's status is
                   // taken from the third.
                   rticket.check_progress(binode_x1,binode_rc_array,binode_x);
                   rticket = null;
                       binode_x1 = null; binode_rc_array = null;
     rc = binode_x[0];
            }
     } else
     {
      // With a caller's ticket the result is 0 at once; the real status comes later through that
      // ticket.
      rc = 0;
      // The ticket is tied to the server handle before the worker is queued.
      ticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_physical_trpc_nonblocking_FT_openSession(server_handle,username,password,handle,ticket,trpc_use_backwards));
         ticket = null;
     }

      } // end !don
     return rc;
    }



/**
 * Thread started by openSession. It runs trpc_blocking_FT_openSession, or BridgeFT.openSession for
 * a backwards session, then reports the status through the ticket and clears its references.
 */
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
   // Non-backwards: trpc_blocking_FT_openSession blocks this thread on a second, queued worker
   // that does the actual send.
   rc = trpc_blocking_FT_openSession(server_handle,handle,nbticket);
  } else
  {
   // Backwards: a fresh BridgeFT for this call receives the caller's ticket.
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

    /**
     * Public entry for opening a session. A backwards server handle without a ticket calls
     * BridgeFT directly on this thread; otherwise a trpc_nonblocking_FT_openSession thread is
     * started. Without a ticket the caller waits on a private ticket and gets the status back;
     * with one the call returns 0 and the thread reports later. The non-bridge path runs
     * trpc_blocking_FT_openSession, trpc_physical_FT_openSession, a queued worker and finally the
     * marshalling method.
     */
    public int openSession(HarmonyServerHandle server_handle,HarmonySessionHandle handle,HarmonyNBTicket ticket)
    {
        int rc = 0;
        HarmonyServerHandle which_server_handle = null;
        int don = 0;
        int trpc_use_backwards = 0;
        HarmonyNBTicket rticket = null;
        int index = 0;
        int age_error = 0;

     // A null server handle leaves the flag at 0, so the non-bridge path runs and
     // trpc_blocking_FT_openSession returns -12.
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
             // Backwards without a ticket: BridgeFT runs on the caller's thread with a null
             // ticket.
             BridgeFT bridge_object = new BridgeFT();
                rc = bridge_object.openSession(server_handle,handle,ticket);
            } else
            {
     // Otherwise a private ticket and a new thread: the thread runs trpc_blocking_FT_openSession
     // while this thread waits.
     rticket = new HarmonyNBTicket();
     new trpc_nonblocking_FT_openSession(server_handle,handle,rticket,trpc_use_backwards).start();
     rticket.block();
              rticket.cancel();
                   double[] binode_x1 = new double[1];
                   int[] binode_rc_array = new int[1];
                   int[] binode_x = new int[1];
                   rticket.check_progress(binode_x1,binode_rc_array,binode_x);
                   rticket = null;
                       binode_x1 = null; binode_rc_array = null;
     // The status comes from the third array filled by check_progress.
     rc = binode_x[0];
            }
     } else
     {
      // With a ticket, 0 is returned now. The thread is started directly here and carries the
      // backwards flag, so it chooses BridgeFT itself when needed.
      rc = 0;
      ticket.server_handle = server_handle;
         new trpc_nonblocking_FT_openSession(server_handle,handle,ticket,trpc_use_backwards).start();
         ticket = null;
     }

      } // end !don
     return rc;
    }



    /**
     * Closes the session on the server. The request is only the 4-byte secure handle, and the
     * reply must be only a 32-bit status, which is returned.
     */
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

        // server_handle is copied before the null test; it is only dereferenced after the -12
        // check below.
        HarmonyServerHandle server_handle = handle.server_handle;
         String field_type_fingerprint_value = "c9cfb7ac13ff5a429509c436a0b6fcdc";
  String match_fingerprint_value = "960c38b563026850a5b22da24d01c11f";
  // The lookup is skipped without a server handle. If the cache already holds 0, -99 is returned
  // before the -12 check.
  if (trpc_blocking_FT_closeSession_fingerprint == -1 && handle.server_handle != null)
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
 // The lock covers counter, send and decode, as in openSession.
 synchronized(server_handle.fish_state_mutex)
 {

      // The fish counter read under the lock is the one sent with this call.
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

        // The secure handle is the whole request: 4 bytes, encoded with the server handle's
        // version and encryption setting.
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
             // A missing socket gives -88, mapped below to -12, without calling trpc_call.
             if (handle.server_handle.m_socket == null)
             {
       rc_array[0] = -88;
       output_buffer = null;
             }

             if (rc_array[0] == 0)
             {
       // A cached 1 sends "match"; other values send match_fingerprint_value.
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

            // A null reply without an error status is forced to -1030, which maps to -10.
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
       // Same mapping as openSession: for example -4 to -99, -1030 to -10, -88 to -12, and codes
       // not in the table to -100.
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
             // The reply must be exactly the 4-byte status; any other length turns the result into
             // -3.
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
     * Per-instance cache of the closeSession fingerprint lookup, starting at -1.
     */
    private int trpc_blocking_FT_closeSession_fingerprint = -1;

	//=================================================
	//	CLOSESESSION

	public static class trpc_nonblocking_FT_closeSession extends Thread
		{
			/**
			 * Static nested class, so the owning HarmonyFT is passed in; its instance fields hold
			 * the fingerprint cache the blocking call uses.
			 */
			private final HarmonyFT outer;
			HarmonySessionHandle  handle;
			
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			public trpc_nonblocking_FT_closeSession( HarmonyFT outer, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards )
			
			{
				super( "trpc_nonblocking_FT_closeSession_thread" );
				this.outer = outer;
				this.handle=handle;
				this.nbticket=nbticket;
				this.trpc_use_backwards=trpc_use_backwards;
			}
			public void free()
			{
			handle=null;
			nbticket = null;
			}
			public void run()
			{
				int trpc_return = 0;
				if ( trpc_use_backwards==0 )
				{
					// Non-backwards runs the marshalling method on this thread and passes the
					// ticket on to trpc_call.
					trpc_return = outer.trpc_blocking_FT_closeSession(handle, nbticket);
				}
				else
				{
					com.brirolor.harmony_bridge.BridgeFT lbridge = new com.brirolor.harmony_bridge.BridgeFT();
					// Backwards goes to BridgeFT.closeSession with the same ticket.
					trpc_return = lbridge.closeSession(handle, nbticket);
				}
				if ( nbticket!= null )
				{
					// Reports the status; with a null ticket the result is dropped.
					nbticket.finished(trpc_return);
				}
				free();
			}
		}
	/**
	 * Dispatch shared by most public calls. Backwards with no ticket goes straight to BridgeFT. No
	 * ticket otherwise starts a thread and waits for its status. A ticket binds the server handle,
	 * queues the thread with addFunction and returns 0.
	 */
	public int closeSession(
		HarmonySessionHandle  handle,
		HarmonyNBTicket nbticket
	)
	{
		int trpc_return=0;
		int trpc_use_backwards = 0;
		int trpc_error_dont_send_rpc = 0;
		int trpc_errno_forwards = 0;
		int trpc_server_is_linux = 0;
		// A session without a server handle counts as non-backwards; the blocking method then
		// returns -12.
		if ( handle.server_handle != null && ( handle.server_handle.backwards ) )
			trpc_use_backwards = 1;

		if ( trpc_error_dont_send_rpc == 0 )
		{
			if ( nbticket==null )
			{
				if ( trpc_use_backwards!=0 )
				{
					// backwards does not support non-blocking
					com.brirolor.harmony_bridge.BridgeFT lbridge = new com.brirolor.harmony_bridge.BridgeFT();
					trpc_return = lbridge.closeSession(handle, nbticket);
				}
				else
				{	
					// Blocking, non-backwards: a private ticket and a directly started thread;
					// this thread waits for it.
					HarmonyNBTicket lnbticket = new HarmonyNBTicket();
					trpc_nonblocking_FT_closeSession closeSession_thread = new trpc_nonblocking_FT_closeSession( this, handle, lnbticket, trpc_use_backwards );
					closeSession_thread.start();
					lnbticket.block();
					lnbticket.cancel();
					Object lprogressrpc = null;
					double progress_length[] = new double[1];
					int progress_count[] = new int[1];
					int progress_status[] = new int[1];
					lnbticket.check_progress( progress_length, progress_count, progress_status);
					lprogressrpc=null;

					// The worker's status is read from the third array.
					trpc_return = progress_status[0];
				}
			}
			else
			{
				// The ticket learns the server handle before the thread is queued; 0 is returned
				// and the real status comes through the ticket.
				nbticket.server_handle = handle.server_handle;
				trpc_return = 0;
				trpc_nonblocking_FT_closeSession closeSession_thread = new trpc_nonblocking_FT_closeSession( this, handle, nbticket, trpc_use_backwards );
				(handle.server_handle).addFunction( closeSession_thread );
			}
		}
		return trpc_return;
	}

	//=================================================
	//	DIRLIST

	public int trpc_blocking_FT_dirList(
		HarmonySessionHandle handle,
		byte[] _remoteDirName,
		HarmonyDirList _dirlist[],
		HarmonyNBTicket ticket
	)
	{
		// Fetches the listing of _remoteDirName. The request is a presence flag for _dirlist, the
		// flagged directory name and the secure handle. The reply is a status, a presence flag
		// and, when set, a HarmonyDirList decoded into a new object in _dirlist[0].
		int input_index=0;
		int output_index=0;
		int output_length=0;
		int trpc_return;

		HarmonyServerHandle  server_handle=handle.server_handle;
		byte input[]=null;
		byte output[]=null;

		String header_hash="d58a8621037cea59a9a3e17a406a41f6";
		String section_hash="2ff6d9641c87039485c9b12b6d84db02";
		final int trpc_core_crc_cookie_key=16;

		// A missing server handle returns -12 before the lookup, so the cache is not touched.
		if ( handle.server_handle==null )
			return -12;

		// The lookup result is cached per instance. -1 means not looked up yet. 0 means the server
		// has no matching entry, so every call fails with -99 and nothing is sent. 1 selects the
		// "match" token at the call site; other values send section_hash.
		if ( trpc_blocking_FT_dirList_fingerprint == -1 )
			trpc_blocking_FT_dirList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( header_hash, section_hash );
		if ( trpc_blocking_FT_dirList_fingerprint == 0 )
		{
			return -99;
		}
		else if ( trpc_blocking_FT_dirList_fingerprint == -2 )
		{
			trpc_blocking_FT_dirList_fingerprint = -1;
		}

		// The lock spans counter, send and decode.
		synchronized( server_handle.fish_state_mutex )
		{
		// base_counter is the fish counter sent with this call.
		long base_counter = EFRPCUtility.getFishCounter( server_handle );
		int trpc_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;
		boolean zero_terminator = handle.server_handle.zero_terminator;
		int force_out_of_seq=0;
		int input_length=0;
			/* Calculate input_length: */


				input_length+=4;
				// Sizing: 4 for the secure handle and one flag byte for _dirlist, then the name's
				// bytes, terminator and flag. Example: a name with bytestrlen 5 gives 4 + 1 + 5 +
				// 1 + 1 = 12 bytes.
				input_length++;


				if ( _remoteDirName != null)
				{
					input_length+=EFRPCUtility.bytestrlen( _remoteDirName );

					input_length++;
				}
				// The name's flag byte is counted even when the name is null.
				input_length ++;

			/* Allocate array */
			if ( input_length>0 )
				input = new byte[input_length];

			/* Serialize into array: */

				// non-zero marks the argument as present
				if ( _dirlist==null )
					input[input_index++]=0;
				else
					input[input_index++]=16;


				// A null name is one 0 flag byte with no terminator.
				if ( _remoteDirName==null )
					input[input_index++]=0;
				else
				{
					input[input_index++]=16;
					int l = EFRPCUtility.bytestrlen( _remoteDirName );
					// Only bytestrlen bytes are copied; the terminator is written separately
					// below.
					System.arraycopy( _remoteDirName, 0, input, input_index, l );
					// Encryption here needs version >= 10 and encrypt == 1; unlike openSession,
					// version 12 alone does not turn it on.
					if ( trpc_version >= 10  && encrypt == 1 )
					{
						input[input_index+l]=0;
						for ( int i = input_index; i < input_index+ l + 1; i++ )
							input[i]=EFRPCUtility.encryptByte( input[i], server_handle );
						input_index+=l+1;
					}
					else
					{
						input_index+=l;
						input[input_index++] = 0;
					}
				}
			// The secure handle comes last in the request.
			EFRPCUtility.int32ToBuffer( input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt );
			input_index+=4;
			// A size mismatch is logged but the request is still sent.
			if ( input_index!=input_length )
				System.err.println( "FT_dirList: ERROR: input_index "+input_index+" != input_length "+input_length );

			output_length=0;
			int trpc_status[] = new int[1];
			trpc_status[0]=0;
			trpc_return=0;
			if ( force_out_of_seq != 0 )
			{
				trpc_status[0]=-89;
				output = null;
			}
			// A missing socket gives -88 and skips trpc_call.
			if ( handle.server_handle.m_socket==null )
			{
				trpc_status[0]=-88;
				output = null;
			}
			if ( trpc_status[0]==0 )
			{
				// A cached 1 sends "match"; other cached values send section_hash.
				if ( trpc_blocking_FT_dirList_fingerprint == 1 )
					output = handle.server_handle.m_socket.trpc_call( "FT_dirList", input, trpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 0, base_counter, "match", ticket );
				else
					output = handle.server_handle.m_socket.trpc_call( "FT_dirList", input, trpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 0, base_counter, section_hash, ticket );
			}
			if ( output != null )
			{
				output_length = output.length;
			}
			else
			{
				// A null reply without an error status becomes -1030.
				if ( trpc_status[0] >=0 )
				{
					trpc_status[0] = -1030;
				}
			}
			if ( trpc_status[0] <0 )
			{
				// Errors return from inside the synchronized block; the return releases the lock,
				// and no output field is touched.
				output_length = trpc_status[0];
					if ( output_length==-2 )
					{
						return -2;
					}
					else if ( output_length==-4 )
					{
						return -99;
					}
					else if ( output_length==-90 )
					{
						return -102;
					}
					else if ( output_length==-1027 )
					{
						return -103;
					}
					else if ( output_length==-1030 )
					{
						return -10;
					}
					else if ( output_length==-1035 )
					{
						return -60;
					}
					else if ( output_length==-89 )
					{
						return -41;
					}
					else if ( output_length==-88 )
					{
						return -12;
					}
					else if ( output_length==-87 )
					{
						return -24;
					}
					// Codes not in the table return -100.
					return -100;
			}

			/* decode output: */
			if ( output_length>=0 )
			{
				// The server's 32-bit status becomes the result unless the length check fails.
				trpc_return=EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, encrypt );
				output_index+=4;

					if ( _dirlist!=null )
					{
						// A zero flag sets _dirlist[0] to null, so the caller's slot does not keep
						// an older listing.
						if ( output[output_index++]==0 )
							_dirlist[0]=null;
						else
						{
							// A new HarmonyDirList is made for each reply and replaces whatever
							// the slot held.
							_dirlist[0]=new HarmonyDirList();
							// The decoder fills the new object from output at output_index and
							// returns the index just past it, which feeds the final length check.
							output_index = _dirlist[0].trpc_CLIENT_decode_struct_HarmonyDirList_from_output( _dirlist[0], zero_terminator, trpc_version, output, output_index, 0, 6, server_handle, encrypt );
						}
					}
					else
					{
						if ( output[output_index++]!=0 )
							output_index = _dirlist[0].trpc_CLIENT_decode_struct_HarmonyDirList_from_output( _dirlist[0], zero_terminator, trpc_version, output, output_index, 1, 6, server_handle, encrypt );
					}
				// -3 when decoding did not end exactly at the end of the reply.
				if ( output_index!=output_length )
				{
					System.err.println( "FT_dirList: ERROR: output_index "+output_index+" != output_length "+output_length );
					trpc_return = -3;
				}
			}
		}


		return trpc_return;
	}

	/**
	 * Per-instance cache of the dirList fingerprint lookup.
	 */
	private int trpc_blocking_FT_dirList_fingerprint = -1;

	public static class trpc_nonblocking_FT_dirList extends Thread
		{
			/**
			 * Owning instance whose dirList fingerprint cache the worker uses.
			 */
			private final HarmonyFT outer;
			HarmonySessionHandle  handle;
			int remoteDirName_is_null;
			byte[]  remoteDirName;
			int dirlist_is_null;
			HarmonyDirList  dirlist[];
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			public trpc_nonblocking_FT_dirList( HarmonyFT outer, HarmonySessionHandle handle, byte[] _remoteDirName, HarmonyDirList _dirlist[], HarmonyNBTicket nbticket, int trpc_use_backwards )
			
			{
				super( "trpc_nonblocking_FT_dirList_thread" );
				this.outer = outer;
				remoteDirName_is_null = 0;
				dirlist_is_null = 0;
				this.handle=handle;
				this.remoteDirName=_remoteDirName;
				this.dirlist=_dirlist;
				this.nbticket=nbticket;
				this.trpc_use_backwards=trpc_use_backwards;
			}
			public void free()
			{
				handle=null;


					remoteDirName=null;


					dirlist=null;

			nbticket = null;
			}
			public void run()
			{
				int trpc_return = 0;
				if ( trpc_use_backwards==0 )
				{
					// The result array is filled by the blocking call before finished is called,
					// so a waiting caller can read it after block returns.
					trpc_return = outer.trpc_blocking_FT_dirList( handle, remoteDirName, dirlist, nbticket );
				}
				else
				{
					com.brirolor.harmony_bridge.BridgeFT lbridge = new com.brirolor.harmony_bridge.BridgeFT();
					// Backwards workers pass the same arguments and ticket to BridgeFT.dirList.
					trpc_return = lbridge.dirList( handle, remoteDirName, dirlist, nbticket );
				}
				if ( nbticket!= null )
				{
					nbticket.finished(trpc_return);
				}
				free();
			}
		}
	/**
	 * Public dirList: same three-way dispatch as closeSession, passing the result array through to
	 * the worker.
	 */
	public int dirList(
		HarmonySessionHandle  handle,
		byte[]  _remoteDirName,
		HarmonyDirList  _dirlist[],
		HarmonyNBTicket nbticket
	)
	{
		int trpc_return=0;
		int trpc_use_backwards = 0;
		int trpc_error_dont_send_rpc = 0;
		int trpc_errno_forwards = 0;
		int trpc_server_is_linux = 0;
		if ( handle.server_handle != null && ( handle.server_handle.backwards ) )
			trpc_use_backwards = 1;

		if ( trpc_error_dont_send_rpc == 0 )
		{
			if ( nbticket==null )
			{
				if ( trpc_use_backwards!=0 )
				{
					// backwards does not support non-blocking
					com.brirolor.harmony_bridge.BridgeFT lbridge = new com.brirolor.harmony_bridge.BridgeFT();
					trpc_return = lbridge.dirList( handle, _remoteDirName, _dirlist, nbticket );
				}
				else
				{	
					// Private ticket for the blocking path; _dirlist[0] is filled before this
					// thread reads the status.
					HarmonyNBTicket lnbticket = new HarmonyNBTicket();
					trpc_nonblocking_FT_dirList dirList_thread = new trpc_nonblocking_FT_dirList( this, handle, _remoteDirName, _dirlist, lnbticket, trpc_use_backwards );
					dirList_thread.start();
					lnbticket.block();
					lnbticket.cancel();
					Object lprogressrpc = null;
					double progress_length[] = new double[1];
					int progress_count[] = new int[1];
					int progress_status[] = new int[1];
					lnbticket.check_progress( progress_length, progress_count, progress_status);
					lprogressrpc=null;

					trpc_return = progress_status[0];
				}
			}
			else
			{
				// With a caller's ticket, 0 comes back now and _dirlist[0] is filled later, when
				// the queued worker runs.
				nbticket.server_handle = handle.server_handle;
				trpc_return = 0;
				trpc_nonblocking_FT_dirList dirList_thread = new trpc_nonblocking_FT_dirList( this, handle, _remoteDirName, _dirlist, nbticket, trpc_use_backwards );
				(handle.server_handle).addFunction( dirList_thread );
			}
		}
		return trpc_return;
	}

	//=================================================
	//	GETDIRLISTSIZE

	public int trpc_blocking_FT_getDirListSize(
		HarmonySessionHandle handle,
		byte[] _remoteDirName,
		int _num_elements[],
		HarmonyNBTicket ticket
	)
	{
		// Asks for the number of entries in _remoteDirName. The request has the same layout as
		// dirList: presence flag for the output, flagged name, secure handle. The reply holds a
		// status, a flag and a 4-byte count.
		int input_index=0;
		int output_index=0;
		int output_length=0;
		int trpc_return;

		HarmonyServerHandle  server_handle=handle.server_handle;
		byte input[]=null;
		byte output[]=null;

		String header_hash="a5a4680ace2b983a3f5bb6ec4f8dc9a9";
		String section_hash="77525561e4bb1d222df60991af093895";
		final int trpc_core_crc_cookie_key=16;

		// -12 before the lookup when the session has no server handle.
		if ( handle.server_handle==null )
			return -12;

		// Cached lookup: 0 returns -99 from here on, -2 is reset for the next call, and 1 sends
		// "match".
		if ( trpc_blocking_FT_getDirListSize_fingerprint == -1 )
			trpc_blocking_FT_getDirListSize_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( header_hash, section_hash );
		if ( trpc_blocking_FT_getDirListSize_fingerprint == 0 )
		{
			return -99;
		}
		else if ( trpc_blocking_FT_getDirListSize_fingerprint == -2 )
		{
			trpc_blocking_FT_getDirListSize_fingerprint = -1;
		}

		synchronized( server_handle.fish_state_mutex )
		{
		long base_counter = EFRPCUtility.getFishCounter( server_handle );
		int trpc_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;
		boolean zero_terminator = handle.server_handle.zero_terminator;
		int force_out_of_seq=0;
		int input_length=0;
			/* Calculate input_length: */


				input_length+=4;
				// Sizing as in dirList. Example: a name with bytestrlen 5 gives 4 + 1 + 5 + 1 + 1
				// = 12 bytes.
				input_length++;


				if ( _remoteDirName != null)
				{
					input_length+=EFRPCUtility.bytestrlen( _remoteDirName );

					input_length++;
				}
				input_length ++;

			/* Allocate array */
			if ( input_length>0 )
				input = new byte[input_length];

			/* Serialize into array: */

				// non-zero marks the argument as present
				if ( _num_elements==null )
					input[input_index++]=0;
				else
					input[input_index++]=16;


				// The name is written after the output flag and before the secure handle.
				if ( _remoteDirName==null )
					input[input_index++]=0;
				else
				{
					input[input_index++]=16;
					int l = EFRPCUtility.bytestrlen( _remoteDirName );
					System.arraycopy( _remoteDirName, 0, input, input_index, l );
					// Encryption rule: version >= 10 and encrypt == 1, terminator included.
					if ( trpc_version >= 10  && encrypt == 1 )
					{
						input[input_index+l]=0;
						for ( int i = input_index; i < input_index+ l + 1; i++ )
							input[i]=EFRPCUtility.encryptByte( input[i], server_handle );
						input_index+=l+1;
					}
					else
					{
						input_index+=l;
						input[input_index++] = 0;
					}
				}
			// The secure handle ends the request.
			EFRPCUtility.int32ToBuffer( input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt );
			input_index+=4;
			if ( input_index!=input_length )
				System.err.println( "FT_getDirListSize: ERROR: input_index "+input_index+" != input_length "+input_length );

			output_length=0;
			int trpc_status[] = new int[1];
			trpc_status[0]=0;
			trpc_return=0;
			if ( force_out_of_seq != 0 )
			{
				trpc_status[0]=-89;
				output = null;
			}
			// -88 for a missing socket, mapped below to -12.
			if ( handle.server_handle.m_socket==null )
			{
				trpc_status[0]=-88;
				output = null;
			}
			if ( trpc_status[0]==0 )
			{
				// "match" for a cached 1, otherwise section_hash.
				if ( trpc_blocking_FT_getDirListSize_fingerprint == 1 )
					output = handle.server_handle.m_socket.trpc_call( "FT_getDirListSize", input, trpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 0, base_counter, "match", ticket );
				else
					output = handle.server_handle.m_socket.trpc_call( "FT_getDirListSize", input, trpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 0, base_counter, section_hash, ticket );
			}
			if ( output != null )
			{
				output_length = output.length;
			}
			else
			{
				if ( trpc_status[0] >=0 )
				{
					trpc_status[0] = -1030;
				}
			}
			if ( trpc_status[0] <0 )
			{
				// Errors return at once with the same mapping as dirList; _num_elements is left
				// unchanged.
				output_length = trpc_status[0];
					if ( output_length==-2 )
					{
						return -2;
					}
					else if ( output_length==-4 )
					{
						return -99;
					}
					else if ( output_length==-90 )
					{
						return -102;
					}
					else if ( output_length==-1027 )
					{
						return -103;
					}
					else if ( output_length==-1030 )
					{
						return -10;
					}
					else if ( output_length==-1035 )
					{
						return -60;
					}
					else if ( output_length==-89 )
					{
						return -41;
					}
					else if ( output_length==-88 )
					{
						return -12;
					}
					else if ( output_length==-87 )
					{
						return -24;
					}
					return -100;
			}

			/* decode output: */
			if ( output_length>=0 )
			{
				// The first 4 reply bytes are the server's status.
				trpc_return=EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, encrypt );
				output_index+=4;

					if ( _num_elements!=null )
					{
						// A zero flag only clears the local _num_elements reference; the caller's
						// array keeps its previous value.
						if ( output[output_index++]==0 )
							_num_elements=null;
						else
						{
							// The count arrives as a 32-bit value in _num_elements[0].
							_num_elements[0]=EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, encrypt );
							output_index+=4;
						}
					}
					else
					{
						// Without an output array a present count is skipped, 4 bytes, so the
						// length check still lines up.
						if ( output[output_index++]!=0 )
						{
							output_index+=4;
						}
					}
				// -3 when the reply is longer or shorter than decoded.
				if ( output_index!=output_length )
				{
					System.err.println( "FT_getDirListSize: ERROR: output_index "+output_index+" != output_length "+output_length );
					trpc_return = -3;
				}
			}
		}


		return trpc_return;
	}

	/**
	 * Per-instance cache of the getDirListSize fingerprint lookup.
	 */
	private int trpc_blocking_FT_getDirListSize_fingerprint = -1;

	public static class trpc_nonblocking_FT_getDirListSize extends Thread
		{
			/**
			 * Owning instance, needed for its fingerprint cache.
			 */
			private final HarmonyFT outer;
			HarmonySessionHandle  handle;
			int remoteDirName_is_null;
			byte[]  remoteDirName;
			int num_elements_is_null;
			int num_elements[];
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			public trpc_nonblocking_FT_getDirListSize( HarmonyFT outer, HarmonySessionHandle handle, byte[] _remoteDirName, int _num_elements[], HarmonyNBTicket nbticket, int trpc_use_backwards )
			
			{
				super( "trpc_nonblocking_FT_getDirListSize_thread" );
				this.outer = outer;
				remoteDirName_is_null = 0;
				num_elements_is_null = 0;
				this.handle=handle;
				this.remoteDirName=_remoteDirName;
				this.num_elements=_num_elements;
				this.nbticket=nbticket;
				this.trpc_use_backwards=trpc_use_backwards;
			}
			public void free()
			{
				handle=null;


					remoteDirName=null;

			nbticket = null;
			}
			public void run()
			{
				int trpc_return = 0;
				if ( trpc_use_backwards==0 )
				{
					// Non-backwards workers run the marshalling method with the stored arguments
					// and ticket.
					trpc_return = outer.trpc_blocking_FT_getDirListSize( handle, remoteDirName, num_elements, nbticket );
				}
				else
				{
					com.brirolor.harmony_bridge.BridgeFT lbridge = new com.brirolor.harmony_bridge.BridgeFT();
					trpc_return = lbridge.getDirListSize( handle, remoteDirName, num_elements, nbticket );
				}
				if ( nbticket!= null )
				{
					nbticket.finished(trpc_return);
				}
				free();
			}
		}
	/**
	 * Public getDirListSize: same dispatch as closeSession; the count lands in _num_elements[0]
	 * when the worker succeeds.
	 */
	public int getDirListSize(
		HarmonySessionHandle  handle,
		byte[]  _remoteDirName,
		int  _num_elements[],
		HarmonyNBTicket nbticket
	)
	{
		int trpc_return=0;
		int trpc_use_backwards = 0;
		int trpc_error_dont_send_rpc = 0;
		int trpc_errno_forwards = 0;
		int trpc_server_is_linux = 0;
		if ( handle.server_handle != null && ( handle.server_handle.backwards ) )
			trpc_use_backwards = 1;

		if ( trpc_error_dont_send_rpc == 0 )
		{
			if ( nbticket==null )
			{
				if ( trpc_use_backwards!=0 )
				{
					// backwards does not support non-blocking
					com.brirolor.harmony_bridge.BridgeFT lbridge = new com.brirolor.harmony_bridge.BridgeFT();
					trpc_return = lbridge.getDirListSize( handle, _remoteDirName, _num_elements, nbticket );
				}
				else
				{	
					// Blocking path: the private ticket is waited on, then its third array gives
					// the status.
					HarmonyNBTicket lnbticket = new HarmonyNBTicket();
					trpc_nonblocking_FT_getDirListSize getDirListSize_thread = new trpc_nonblocking_FT_getDirListSize( this, handle, _remoteDirName, _num_elements, lnbticket, trpc_use_backwards );
					getDirListSize_thread.start();
					lnbticket.block();
					lnbticket.cancel();
					Object lprogressrpc = null;
					double progress_length[] = new double[1];
					int progress_count[] = new int[1];
					int progress_status[] = new int[1];
					lnbticket.check_progress( progress_length, progress_count, progress_status);
					lprogressrpc=null;

					trpc_return = progress_status[0];
				}
			}
			else
			{
				// Non-blocking path: 0 now, and the count arrives when the queued worker runs.
				nbticket.server_handle = handle.server_handle;
				trpc_return = 0;
				trpc_nonblocking_FT_getDirListSize getDirListSize_thread = new trpc_nonblocking_FT_getDirListSize( this, handle, _remoteDirName, _num_elements, nbticket, trpc_use_backwards );
				(handle.server_handle).addFunction( getDirListSize_thread );
			}
		}
		return trpc_return;
	}

  /**
   * Return a list of directories on the server.
   * @param handle The Harmony Session.
   * @param remote_dir_name The directory to list.
   * @param offset The offset into the directory listing.
   * @param num_entries The number of entries to return.
   * @param dirlist The returned directory entry.
   * @param m The NBTicket used to track the non-blocking operation.
   * @return Status code.
   */
  public int trpc_blocking_FT_getPartialDirList(HarmonySessionHandle handle, byte[] remote_dir_name, int offset, int num_entries, HarmonyDirList[] dirlist, HarmonyNBTicket m) {
    // server_handle starts null and is set from the session below; it is used for the lock and for
    // each encode and decode call.
    HarmonyServerHandle server_handle = null;
    int status = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    int integer = 0;
    int length_bytes = 4;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    // fail and fail_state record an early error so the method has one return at the end;
    // fail_state becomes the result.
    int fail = 0;
    int fail_state = 0;
    server_handle = handle.server_handle;

    // function_name is the remote call name passed to trpc_call.
    String function_name = "FT_getPartialDirList";
    //interface HASH: b963d1384ffa1adcc24554d371907486
    //fish HASH: ac3ae7b7ec50636c2d0d0a3160de2f01
    String function_hash = "b963d1384ffa1adcc24554d371907486";
    String function_fish = "ac3ae7b7ec50636c2d0d0a3160de2f01";

    //check to see if hashes match
    if((trpc_blocking_FT_getPartialDirList_fingerprint == -1) && (handle.server_handle != null)) {
      // Lookup only with a server handle; the result is cached in
      // trpc_blocking_FT_getPartialDirList_fingerprint.
      trpc_blocking_FT_getPartialDirList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(function_hash, function_fish);
    }
    // A cached 0 makes this call, and each later one on this instance, return -99.
    if(trpc_blocking_FT_getPartialDirList_fingerprint == 0) {
      fail = 1;
      fail_state = -99;
    } else if(trpc_blocking_FT_getPartialDirList_fingerprint == -2) {
      trpc_blocking_FT_getPartialDirList_fingerprint = -1; //force hash to recompute next time
    }
    //bad handle
    if((fail == 0) && (handle.server_handle == null)) {
      // Checked only when the fingerprint did not already fail, so -99 takes precedence over -12.
      fail = 1;
      fail_state = -12;
    }

    if(fail == 0) {
      //now lock on server_handle.fish_state_mutex()
      //so that we do not lose state changes to server_handle (this function will do both a send and recv
      // so it is critical that fish_state_mutex is locked before we incrememnt fish_counter and do a send/call
      synchronized(server_handle.fish_state_mutex) {
        // The counter sent with this request, read under the lock.
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int record_version = handle.server_handle.trpc_version;
        int do_encryption = handle.server_handle.encrypt;
        // do_zero_alloc is passed to the HarmonyDirList decoder.
        boolean do_zero_alloc = handle.server_handle.zero_terminator;

        //INPUT
        //work out length of input data
        input_index += 0;
        // Sizing counts num_entries, the dirlist flag, offset, the name flag, the name with its
        // terminator and the secure handle. Example: a name with bytestrlen 3 gives 4 + 1 + 4 + 1
        // + 4 + 4 = 18 bytes.
        input_index += length_bytes; //"num_entries" of type "int32"
        input_index += 1; //"dirlist_is_null" of type "int8"
        input_index += length_bytes; //"offset" of type "int32"
        input_index += 1; //"remote_dir_name_is_null" of type "int8"
        if(remote_dir_name != null) {
          input_index += EFRPCUtility.bytestrlen(remote_dir_name) + 1;
        }
        input_index += length_bytes; //"handle" of type "int32"
        int input_length = input_index + 0;
        // input_index is reused: after sizing it is reset to 0 for packing.
        input_index = 0;

        if(input_length > 0) {
          input_buffer = new byte[input_length];
        }

        //able to have all inputs in the input buffer without error
        //marshall them into the input buffer
        if(dirlist == null) {
          // Packing order is dirlist flag, num_entries, offset, name, handle; it differs from the
          // sizing order but covers the same fields.
          input_buffer[input_index++] = (byte)0; //null
        } else {
          input_buffer[input_index++] = (byte)16; //valid data
        }
        // num_entries and offset go out as 32-bit values in that order.
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, num_entries, record_version, server_handle, do_encryption); //"num_entries" of type "int32"
        input_index += length_bytes;
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, offset, record_version, server_handle, do_encryption); //"offset" of type "int32"
        input_index += length_bytes;
        if(remote_dir_name == null) {
          input_buffer[input_index++] = (byte)0; //null
        } else {
          input_buffer[input_index++] = (byte)16; //valid data
          int length = EFRPCUtility.bytestrlen(remote_dir_name);
          System.arraycopy(remote_dir_name, 0, input_buffer, input_index, length);
          // Encryption covers the name and its terminator when version >= 10 and encrypt == 1.
          if((record_version >= 10) && (do_encryption == 1)) {
            input_buffer[input_index + length] = (byte)0;
            for(int i = input_index; i < input_index + length + 1; i++) {
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
            }
            input_index += length + 1;
          } else {
            input_index += length;
            input_buffer[input_index++] = (byte)0;
          }
        }
        // Secure handle last, as in the other session calls.
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, record_version, server_handle, do_encryption); //"handle" of type "int32"
        input_index += length_bytes;
        // A size mismatch is logged and the request still goes out.
        if(input_index != input_length) {
          System.err.println("FT_getPartialDirList: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        //make the call
        int[] statuses = new int[1];
        statuses[0] = 0;
        if(fail != 0) {
          statuses[0] = -89;
          output_buffer = null;
        }
        // A missing socket sets -88 and skips the call.
        if(handle.server_handle.m_socket == null) {
          statuses[0] = -88;
          output_buffer = null;
        }
        if(statuses[0] == 0) {
          // A cached 1 sends "match"; otherwise function_fish goes out.
          if(trpc_blocking_FT_getPartialDirList_fingerprint == 1) {
            output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, statuses, record_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, "match", m);
          } else {
            output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, statuses, record_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, function_fish, m);
          }
        }

        //OUTPUT
        if(output_buffer != null) {
          // output_length stays 0 until a reply arrives.
          output_length = output_buffer.length;
        } else if(statuses[0] >= 0) {
          statuses[0] = -1030;
        }
        if(statuses[0] < 0) {
          // status takes the mapped code. -0x403 is -1027 written in hex, so this table matches
          // the one in the other calls.
          status = statuses[0];
          output_length = statuses[0];
          if(status == -2) {
            status = -2;
          } else if(status == -4) {
            status = -99;
          } else if(status == -90) {
            status = -102;
          } else if(status == -0x403) {
            status = -103;
          } else if(status == -1030) {
            status = -10;
          } else if(status == -1035) {
            status = -60;
          } else if(status == -89) {
            status = -41;
          } else if(status == -88) {
            status = -12;
          } else if(status == -87) {
            status = -24;
          } else {
            status = -100;
          }
        }
        if(output_length >= 0) {
          //unmarshall output data
          status = EFRPCUtility.bufferToint32(output_buffer, output_index, record_version, server_handle, do_encryption); //"status" of type "HarmonyErrorCode"
          output_index += length_bytes;
          if(dirlist != null) {
            integer = output_buffer[output_index++];
            // A zero flag clears dirlist[0].
            if(integer == 0) {
              dirlist[0] = null;
            } else {
              // A new HarmonyDirList replaces whatever dirlist[0] held.
              dirlist[0] = new HarmonyDirList();
              // The decoder returns the index just past the structure, which is compared with the
              // reply length below.
              output_index = dirlist[0].trpc_CLIENT_decode_struct_HarmonyDirList_from_output(dirlist[0], do_zero_alloc, record_version, output_buffer, output_index, 0, 6, server_handle, do_encryption);
            }
          } else {
            integer = output_buffer[output_index++];
            if(integer != 0) {
              output_index = dirlist[0].trpc_CLIENT_decode_struct_HarmonyDirList_from_output(dirlist[0], do_zero_alloc, record_version, output_buffer, output_index, 1, 6, server_handle, do_encryption);
            }
          }
          // -3 when decoding did not end exactly at the end of the reply.
          if(output_index != output_length) {
            System.err.println("FT_getPartialDirList: ERROR: output_index " + output_index + " != output_length " + output_length);
            status = -3;
          }
        }
      } //end synchronize
    } else { //fail == 1 (fingerprint not supported or bad session handle)
      // fail_state is -99 for a failed fingerprint or -12 for a missing server handle.
      status = fail_state;
    }
    return(status);
  }
  /**
   * Per-instance cache of the getPartialDirList fingerprint lookup.
   */
  private int trpc_blocking_FT_getPartialDirList_fingerprint = -1;

   /**
    * Worker for getPartialDirList. It keeps the offset and count for the listing page, runs the
    * marshalling method or BridgeFT, and reports through the ticket.
    */
   public static class trpc_nonblocking_FT_getPartialDirList extends Thread {
     HarmonySessionHandle handle;
     byte[] remoteDirName;
     int remoteDirName_is_null = 0;
     HarmonyDirList[] dirlist;
     int dirlist_is_null = 0;
     int offset;
     int num_entries;

     HarmonyNBTicket nbticket;
     int trpc_use_backwards;
     private final HarmonyFT instance;

    public trpc_nonblocking_FT_getPartialDirList(HarmonyFT instance, HarmonySessionHandle handle, byte[] remote_dir_name, int offset, int num_entries, HarmonyDirList[] dirlist, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_FT_getPartialDirList_thread");
      this.instance = instance;
      this.handle = handle;
      this.remoteDirName = remote_dir_name;
      this.offset = offset;
      this.num_entries = num_entries;
      this.dirlist = dirlist;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free() {
      handle = null;
      remoteDirName = null;
      dirlist = null;
      nbticket = null;
    }

    public void run() {
      int ret = 0;
      int status = 0;
      BridgeFT bridge = null;
 
      if(trpc_use_backwards == 0) {
        // The result array is shared with the caller, so dirlist[0] is visible to the caller once
        // the worker has finished.
        status = instance.trpc_blocking_FT_getPartialDirList(handle, remoteDirName, offset, num_entries, dirlist, nbticket);
      } else {
        bridge = new BridgeFT();
        status = bridge.getPartialDirList(handle, remoteDirName, offset, num_entries, dirlist, nbticket);
        bridge = null;
      }
      if(nbticket != null) {
        nbticket.finished(status);
      }
      free(); //free up memory pressure
    }
  }

  /**
   * Return a list of directories on the server.
   * @param handle The Harmony Session.
   * @param remote_dir_name The directory to list.
   * @param offset The offset into the directory listing.
   * @param num_entries The number of entries to return.
   * @param dirlist The returned directory entry.
   * @param nbticket The NBTicket used to track the non-blocking operation.
   * @return Status code.
   */
  public int getPartialDirList(HarmonySessionHandle handle, byte[] remote_dir_name, int offset, int num_entries, HarmonyDirList[] dirlist, HarmonyNBTicket nbticket) {
    int status = 0;
    int trpc_use_backwards = 0;
    int cancel_thread = 0; //dev defined
    double[] progress;
    int[] results;
    int[] codes;
    trpc_nonblocking_FT_getPartialDirList nonblocking = null;
    HarmonyNBTicket nbticket2 = null;
    BridgeFT bridge = null;

    // Backwards is decided from the session's server handle; a null handle counts as
    // non-backwards.
    if((handle.server_handle != null) && (handle.server_handle.backwards)) {
      trpc_use_backwards = 1;
    }
    if(cancel_thread == 0) { //DEV
      // Without a ticket: BridgeFT on this thread for backwards sessions, otherwise a started
      // worker and a wait on a private ticket.
      if(nbticket == null) {
        if(trpc_use_backwards != 0) {
          bridge = new BridgeFT();
          status = bridge.getPartialDirList(handle, remote_dir_name, offset, num_entries, dirlist, nbticket);
          bridge = null;
        } else {
          nbticket2 = new HarmonyNBTicket();
          nonblocking = new trpc_nonblocking_FT_getPartialDirList(this, handle, remote_dir_name, offset, num_entries, dirlist, nbticket2, trpc_use_backwards);
          nonblocking.start();
          nbticket2.block();
          nbticket2.cancel();
          nonblocking = null;
          progress = new double[1];
          codes = new int[1];
          results = new int[1];
          // The status is read from the third array after the wait.
          nbticket2.check_progress(progress, codes, results);
          nbticket2 = null;
          status = results[0];
        }
      } else {
        // With a caller's ticket, 0 now; the worker is queued with addFunction and reports later.
        status = 0; //good ticket
        nbticket.server_handle = handle.server_handle;
        nonblocking = new trpc_nonblocking_FT_getPartialDirList(this, handle, remote_dir_name, offset, num_entries, dirlist, nbticket, trpc_use_backwards);
        handle.server_handle.addFunction(nonblocking);
        nonblocking = null;
      }
    }
    return(status);
  }

  /**
   * Fetches the length of remote_file_name as a 32-bit value into length[0]. It follows the
   * early-failure pattern of getPartialDirList: fingerprint and handle checks set fail_state, and
   * the request is only built when both pass.
   */
  public int trpc_blocking_FT_getFileLength(HarmonySessionHandle handle, byte[] remote_file_name, int[] length, HarmonyNBTicket m) {
    HarmonyServerHandle server_handle = null;
    int status = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    int integer = 0;
    int length_bytes = 4;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int fail = 0;
    int fail_state = 0;
    server_handle = handle.server_handle;

    String function_name = "FT_getFileLength";
    //interface HASH: 95fcd6b59bce72c71871163bfe4de133
    //fish HASH: a24eb05316bb14740894ca011f82d631
    String function_hash = "95fcd6b59bce72c71871163bfe4de133";
    // function_fish is the second lookup argument and the fingerprint sent when the cache is not
    // 1.
    String function_fish = "a24eb05316bb14740894ca011f82d631";

    //check to see if hashes match
    if((trpc_blocking_FT_getFileLength_fingerprint == -1) && (handle.server_handle != null)) {
      // Lookup once per instance when a server handle exists.
      trpc_blocking_FT_getFileLength_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(function_hash, function_fish);
    }
    // A cached 0 fails with -99 for this call and later ones.
    if(trpc_blocking_FT_getFileLength_fingerprint == 0) {
      fail = 1;
      fail_state = -99;
    } else if(trpc_blocking_FT_getFileLength_fingerprint == -2) {
      trpc_blocking_FT_getFileLength_fingerprint = -1; //force hash to recompute next time
    }
    //bad handle
    if((fail == 0) && (handle.server_handle == null)) {
      // A missing server handle gives -12 when the fingerprint did not fail first.
      fail = 1;
      fail_state = -12;
    }

    if(fail == 0) {
      //now lock on server_handle.fish_state_mutex()
      //so that we do not lose state changes to server_handle (this function will do both a send and recv
      // so it is critical that fish_state_mutex is locked before we incrememnt fish_counter and do a send/call
      synchronized(server_handle.fish_state_mutex) {
        // Counter for this request, read under the lock.
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int record_version = handle.server_handle.trpc_version;
        int do_encryption = handle.server_handle.encrypt;
        boolean do_zero_alloc = handle.server_handle.zero_terminator;

        //INPUT
        //work out length of input data
        input_index += 0;
        // Sizing: 4 for the secure handle, the name flag plus name and terminator, and one flag
        // byte for length. Example: bytestrlen 10 gives 4 + 1 + 11 + 1 = 17 bytes.
        input_index += length_bytes; //"handle" of type "int32"
        input_index += 1; //"remote_file_name_is_null" of type "int8"
        if(remote_file_name != null) {
          input_index += EFRPCUtility.bytestrlen(remote_file_name) + 1;
        }
        input_index += 1; //"length_is_null" of type "int8"
        int input_length = input_index + 0;
        // Reset to 0 so the same variable serves for packing.
        input_index = 0;

        if(input_length > 0) {
          input_buffer = new byte[input_length];
        }

        //able to have all inputs in the input buffer without error
        //marshall them into the input buffer
        if(length == null) {
          // Only whether length was given is sent, not its value.
          input_buffer[input_index++] = (byte)0; //null
        } else {
          input_buffer[input_index++] = (byte)16; //valid data
        }
        if(remote_file_name == null) {
          input_buffer[input_index++] = (byte)0; //null
        } else {
          input_buffer[input_index++] = (byte)16; //valid data
          int name_length = EFRPCUtility.bytestrlen(remote_file_name);
          System.arraycopy(remote_file_name, 0, input_buffer, input_index, name_length);
          // Name and terminator are encrypted together when version >= 10 and encrypt == 1.
          if((record_version >= 10) && (do_encryption == 1)) {
            input_buffer[input_index + name_length] = (byte)0;
            for(int i = input_index; i < input_index + name_length + 1; i++) {
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
            }
            input_index += name_length + 1;
          } else {
            input_index += name_length;
            input_buffer[input_index++] = (byte)0;
          }
        }
        // Secure handle last.
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, record_version, server_handle, do_encryption); //"handle" of type "int32"
        input_index += length_bytes;
        if(input_index != input_length) {
          System.err.println("FT_getFileLength: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        //make the call
        int[] statuses = new int[1];
        statuses[0] = 0;
        if(fail != 0) {
          statuses[0] = -89;
          output_buffer = null;
        }
        // A missing socket gives -88, which maps to -12.
        if(handle.server_handle.m_socket == null) {
          statuses[0] = -88;
          output_buffer = null;
        }
        if(statuses[0] == 0) {
          // "match" for a cached 1, function_fish otherwise.
          if(trpc_blocking_FT_getFileLength_fingerprint == 1) {
            output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, statuses, record_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, "match", m);
          } else {
            output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, statuses, record_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, function_fish, m);
          }
        }

        //OUTPUT
        if(output_buffer != null) {
          output_length = output_buffer.length;
        } else if(statuses[0] >= 0) {
          statuses[0] = -1030;
        }
        if(statuses[0] < 0) {
          // Same transport table as the other calls; -0x403 is -1027.
          status = statuses[0];
          output_length = statuses[0];
          if(status == -2) {
            status = -2;
          } else if(status == -4) {
            status = -99;
          } else if(status == -90) {
            status = -102;
          } else if(status == -0x403) {
            status = -103;
          } else if(status == -1030) {
            status = -10;
          } else if(status == -1035) {
            status = -60;
          } else if(status == -89) {
            status = -41;
          } else if(status == -88) {
            status = -12;
          } else if(status == -87) {
            status = -24;
          } else {
            status = -100;
          }
        }
        if(output_length >= 0) {
          //unmarshall output data
          status = EFRPCUtility.bufferToint32(output_buffer, output_index, record_version, server_handle, do_encryption); //"status" of type "HarmonyErrorCode"
          // The reply starts with the 4-byte server status.
          output_index += length_bytes;
          if(length != null) {
            integer = output_buffer[output_index++];
            // A zero flag only clears the local reference; length[0] keeps what the caller put
            // there.
            if(integer == 0) {
              length = null;
            } else {
              // length[0] gets the 32-bit value that getFile uses to scale progress.
              length[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, record_version, server_handle, do_encryption);
              output_index += length_bytes;
            }
          } else {
            integer = output_buffer[output_index++];
            if(integer != 0) {
              output_index += length_bytes;
            }
          }
          // -3 when the reply length does not match what was decoded.
          if(output_index != output_length) {
            System.err.println("FT_getFileLength: ERROR: output_index " + output_index + " != output_length " + output_length);
            status = -3;
          }
        }
      } //end synchronize
    } else { //fail == 1 (fingerprint not supported or bad session handle)
      // The early failure code, -99 or -12, when no request was built.
      status = fail_state;
    }
    return(status);
  }
  /**
   * Per-instance cache of the getFileLength fingerprint lookup.
   */
  private int trpc_blocking_FT_getFileLength_fingerprint = -1;

   /**
    * Worker for getFileLength. It keeps the result array so the length is written into the
    * caller's array when it runs.
    */
   public static class trpc_nonblocking_FT_getFileLength extends Thread {
     HarmonySessionHandle handle;
     byte[] remoteFileName;
     int remoteFileName_is_null = 0;
     int[] length;
     int length_is_null = 0;

     HarmonyNBTicket nbticket;
     int trpc_use_backwards;
     private final HarmonyFT instance;

    public trpc_nonblocking_FT_getFileLength(HarmonyFT instance, HarmonySessionHandle handle, byte[] remote_file_name, int[] length, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_FT_getFileLength_thread");
      this.instance = instance;
      this.handle = handle;
      this.remoteFileName = remote_file_name;
      this.length = length;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free() {
      handle = null;
      remoteFileName = null;
      nbticket = null;
    }

    public void run() {
      int ret = 0;
      int status = 0;
      BridgeFT bridge = null;
 
      if(trpc_use_backwards == 0) {
        // The length array is shared with the caller, so length[0] is set before finished is
        // called.
        status = instance.trpc_blocking_FT_getFileLength(handle, remoteFileName, length, nbticket);
      } else {
        bridge = new BridgeFT();
        status = bridge.getFileLength(handle, remoteFileName, length, nbticket);
        bridge = null;
      }
      if(nbticket != null) {
        nbticket.finished(status);
      }
      free(); //free up memory pressure
    }
  }

  /**
   * Return the length of a file on the server.
   * @param handle The Harmony Session.
   * @param remote_file_name Filename that may include path.
   * @param length Returned length of the file referred to in remote_file_name.
   * @param nbticket The NBTicket used to track the non-blocking operation.
   * @return Status code.
   */
  public int getFileLength(HarmonySessionHandle handle, byte[] remote_file_name, int[] length, HarmonyNBTicket nbticket) {
    // Public getFileLength, used by getFile with a null ticket. Without a ticket it waits for a
    // started worker; with one it queues the worker and returns 0.
    int status = 0;
    int trpc_use_backwards = 0;
    int cancel_thread = 0; //dev defined
    double[] progress;
    int[] results;
    int[] codes;
    trpc_nonblocking_FT_getFileLength nonblocking = null;
    HarmonyNBTicket nbticket2 = null;
    BridgeFT bridge = null;

    if((handle.server_handle != null) && (handle.server_handle.backwards)) {
      trpc_use_backwards = 1;
    }
    if(cancel_thread == 0) { //DEV
      if(nbticket == null) {
        if(trpc_use_backwards != 0) {
          bridge = new BridgeFT();
          status = bridge.getFileLength(handle, remote_file_name, length, nbticket);
          bridge = null;
        } else {
          // Blocking path: private ticket, started worker, wait, then the third array gives the
          // status.
          nbticket2 = new HarmonyNBTicket();
          nonblocking = new trpc_nonblocking_FT_getFileLength(this, handle, remote_file_name, length, nbticket2, trpc_use_backwards);
          nonblocking.start();
          nbticket2.block();
          nbticket2.cancel();
          nonblocking = null;
          progress = new double[1];
          codes = new int[1];
          results = new int[1];
          nbticket2.check_progress(progress, codes, results);
          nbticket2 = null;
          status = results[0];
        }
      } else {
        status = 0; //good ticket
        // Ticket path: the ticket learns the server handle and the worker is queued; the length
        // arrives later.
        nbticket.server_handle = handle.server_handle;
        nonblocking = new trpc_nonblocking_FT_getFileLength(this, handle, remote_file_name, length, nbticket, trpc_use_backwards);
        handle.server_handle.addFunction(nonblocking);
        nonblocking = null;
      }
    }
    return(status);
  }
 

  /**
   * Blocking TRPC call FT_getFileLength64: sends the remote file name and
   * stores the length of that file in p_length[0].
   * @param handle HarmonySessionHandle attached to the server for this transaction.
   * @param p_remoteFileName remote file name (bytestring)
   * @param p_length receives the file length (long[])
   * @return int status
   */
  public int trpc_blocking_FT_getFileLength64(HarmonySessionHandle handle, byte[] p_remoteFileName, long[] p_length, HarmonyNBTicket ticket) {
    int base_length = 0;

    // trpc variables
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int status = 0;
    int input_deflate_type = 16;
    boolean job_aborted = false;
    HarmonyServerHandle server_handle = handle.server_handle;

    // Fingerprint Variables
    String md5_string = "2e911d138ac6345c04b0a1b22707e5d9";
    String md5_fingerprint = "1fc6273fd905bc75a90cab29f9b345db";

    // -12 comes before the lookup here, so a missing server handle never touches the cache.
    if (handle.server_handle == null) {
      return -12;
    }

    if (trpc_blocking_FT_getFileLength64_fingerprint == -1)
      trpc_blocking_FT_getFileLength64_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(md5_string, md5_fingerprint);

    // A cached 0 returns -99 for this call and all later ones on this instance.
    if (trpc_blocking_FT_getFileLength64_fingerprint == 0)
      return -99;

    // -2 is reset so the next call looks up again; this call proceeds and sends md5_fingerprint.
    if (trpc_blocking_FT_getFileLength64_fingerprint == -2)
      trpc_blocking_FT_getFileLength64_fingerprint = -1;

    // The lock spans counter, send and decode.
    synchronized(server_handle.fish_state_mutex) {
      // Fingerprint code

      long fish_state = EFRPCUtility.getFishCounter(server_handle);

      int trpc_version = handle.server_handle.trpc_version;
      int encrypt = handle.server_handle.encrypt;
      boolean zero_terminator = handle.server_handle.zero_terminator;

      /* input size: secure handle, one null flag per parameter and the file name */
      int fixed_size = 0;
      // Sizing: 4 for the secure handle, a flag byte for p_length and the flagged name. Example:
      // bytestrlen 10 gives 4 + 1 + 11 + 1 = 17 bytes, as for getFileLength.
      fixed_size += 4; // secure_handle
      int input_length = base_length + fixed_size;
      input_length++; // null flag of length
      if (p_remoteFileName != null) {
        input_length += 0 + (EFRPCUtility.bytestrlen(p_remoteFileName) + 1);
      }
      input_length++; // null flag of remoteFileName
      input_length = input_length + 0;

      if (input_length > 0) {
        input_buffer = new byte[input_length];
      }

      /* convert the input parameters and put in the input area */
      if (p_length == null) {
        // Only the presence of p_length is sent.
        input_buffer[input_index++] = 0;
      } else {
        input_buffer[input_index++] = 16;
      }
      if (p_remoteFileName == null) {
        input_buffer[input_index++] = 0;
      } else {
        input_buffer[input_index++] = 16;
        int name_length = EFRPCUtility.bytestrlen(p_remoteFileName);
        System.arraycopy(p_remoteFileName, 0, input_buffer, input_index, name_length);
        // Encryption covers the name and its terminator when version >= 10 and encrypt == 1.
        if (trpc_version >= 10 && encrypt == 1) {
          input_buffer[input_index + name_length] = 0;
          for (int j = input_index; j < input_index + name_length + 1; j++) {
            input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
          }
          input_index += name_length + 1;
        } else {
          input_index += name_length;
          input_buffer[input_index++] = 0;
        }
      }
      // Secure handle last.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
      input_index += 4;

      if (input_index != input_length)
        System.err.println("FT_getFileLength64: ERROR: input_index " + input_index
            + " != input_length " + input_length);

      /* make the call */
      int[] status_out = new int[1];
      status_out[0] = 0;
      // job_aborted is false here, so only the socket test below can stop the call.
      if (job_aborted) {
        status_out[0] = -89;
        output_buffer = null;
      }
      // A missing socket gives -88, mapped to -12 below.
      if (handle.server_handle.m_socket == null) {
        status_out[0] = -88;
        output_buffer = null;
      }

      if (status_out[0] == 0) {
        // A cached 1 sends "match"; otherwise md5_fingerprint.
        if (trpc_blocking_FT_getFileLength64_fingerprint == 1)
          output_buffer = handle.server_handle.m_socket.trpc_call("FT_getFileLength64", input_buffer, status_out, trpc_version,
              1, 10, handle.server_handle.timeout,
              0, fish_state, "match", ticket); /* fingerprint match */
        else
          output_buffer = handle.server_handle.m_socket.trpc_call("FT_getFileLength64", input_buffer, status_out, trpc_version,
              1, 10, handle.server_handle.timeout,
              0, fish_state, md5_fingerprint, ticket); /* send fingerprint */
      }

      // if error, then output will be null
      if (output_buffer != null)
        output_length = output_buffer.length;
      else if (status_out[0] >= 0)
        status_out[0] = -1030; // set network error

      if (status_out[0] < 0) { //Translate Error
        output_length = status_out[0];
        // The switch holds the same code pairs as the if-chains elsewhere; default gives -100.
        switch(output_length) {
          case -4:
            status = -99;
            break;
          case -2:
            status = -2;
            break;
          case -90:
            status = -102;
            break;
          case -1035:
            status = -60;
            break;
          case -1030:
            status = -10;
            break;
          case -1027:
            status = -103;
            break;
          case -89:
            status = -41;
            break;
          case -88:
            status = -12;
            break;
          case -87:
            status = -24;
            break;
          default:
            status = -100;
        }
      }

      /* retrieve the output values */
      if (output_length >= 0) {
        // The reply's first 4 bytes are the server status.
        status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
        if (p_length != null) {
          // A zero flag leaves p_length[0] with whatever the caller put there.
          if (output_buffer[output_index++] != 0) {
            // The length is 64-bit, so 8 bytes are read with bufferToint64, and 8 are skipped
            // below when no array was given.
            p_length[0] = EFRPCUtility.bufferToint64(output_buffer, output_index, trpc_version, server_handle, encrypt);
            output_index += 8;
          }
        } else if (output_buffer[output_index++] != 0) {
          output_index += 8; // skip the value nobody asked for
        }

        /* check results length */
        if (output_index != output_length) {
          // -3 when the reply length does not match what was decoded.
          System.err.println("FT_getFileLength64: ERROR: output_index " + output_index
              + " != output_length " + output_length);
          status = -3;
        }
      }
    }
    return status;
  }

  /**
   * Per-instance cache of the getFileLength64 fingerprint lookup.
   */
  private int trpc_blocking_FT_getFileLength64_fingerprint = -1;
  /**
   * Worker for getFileLength64. It holds the caller's long array so the 64-bit length is written
   * there when it runs.
   */
  public static class trpc_nonblocking_FT_getFileLength64 extends Thread {
    HarmonySessionHandle handle;
    byte[] remoteFileName; // pointer
    int remoteFileName_is_null;
    long[] length; // pointer
    int length_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    
  	final private HarmonyFT ft;

    public trpc_nonblocking_FT_getFileLength64(HarmonyFT ft,HarmonySessionHandle p_handle, byte[] p_remoteFileName, long[] p_length, HarmonyNBTicket p_nbticket, int p_trpc_use_backwards) {
      super("trpc_nonblocking_FT_getFileLength64_thread");
      this.ft = ft;

      remoteFileName_is_null = 0;
      length_is_null = 0;
        
      handle = p_handle;
      remoteFileName = p_remoteFileName;
      length = p_length;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;        
    }

    public void free() {
      handle = null;
      remoteFileName = null;
      nbticket = null;
    }

    public void run() {
      boolean fast_nonblocking = false;
      int trpcstatus = 0;
      // Non-backwards runs the marshalling method; otherwise BridgeFT.getFileLength64 with the
      // same arguments.
      if (trpc_use_backwards == 0)
      	trpcstatus = ft.trpc_blocking_FT_getFileLength64(handle, 
      			remoteFileName, // Generic Input
      			length,
      			nbticket);
      else
        trpcstatus = new BridgeFT().getFileLength64(handle, 
            remoteFileName, // Generic Input
            length,
            nbticket);

      if (nbticket != null)
        nbticket.finished(trpcstatus);
      free();
    }
  }

  /**
   * Public accessor method for this function for the user to call.
   * @return int status
   */
  public int getFileLength64(HarmonySessionHandle handle, byte[] remoteFileName, long[] length, HarmonyNBTicket ticket) {
    // Public getFileLength64 with the usual three-way dispatch.
    int trpcstatus = 0;
    int trpc_use_backwards = 0;
    int status = 0;
    boolean fast_nonblocking_old = false;
    boolean fast_nonblocking = false;

    if (handle.server_handle != null && handle.server_handle.backwards)
      trpc_use_backwards = 1;

    // The nested ifs have no braces: the first else pairs with the backwards test and the second
    // with the ticket test, as the indentation shows.
    if (status == 0)
      if (ticket == null)
        if (trpc_use_backwards != 0)
          trpcstatus = new BridgeFT().getFileLength64(handle, remoteFileName, length, ticket);
        else {
          // Blocking path: a private ticket, a started worker and a wait.
          HarmonyNBTicket t = new HarmonyNBTicket();
          new trpc_nonblocking_FT_getFileLength64(this, handle, remoteFileName, length, t, trpc_use_backwards).start();
          t.block();
          t.cancel();
          double[] progress = new double[1];
          int[] job_status = new int[1];
          int[] job_result = new int[1];
          // Status from the third array.
          t.check_progress(progress, job_status, job_result);
          t = null;
          trpcstatus = job_result[0];
        }
      else {
        trpcstatus = 0;
        // Ticket path: the ticket learns the server handle and the worker is queued; 0 is returned
        // now.
        ticket.server_handle = handle.server_handle;
        trpc_nonblocking_FT_getFileLength64 t = new trpc_nonblocking_FT_getFileLength64(this,
            handle, remoteFileName, length, ticket, trpc_use_backwards);
        handle.server_handle.addFunction(t);
        t = null;
      }

    return trpcstatus;
  }

  /**
   * Worker for putFile. It runs trpc_blocking_FT_putFile, passing its ticket along so the upload
   * reports progress per block, then reports the final status.
   */
  public static class trpc_nonblocking_FT_putFile extends Thread {
    HarmonySessionHandle handle;
    byte[] localFileName; // pointer
    int localFileName_is_null;
    byte[] remoteFileName; // pointer
    int remoteFileName_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    
  	final private HarmonyFT ft;

    public trpc_nonblocking_FT_putFile(HarmonyFT fT,HarmonySessionHandle p_handle, byte[] p_localFileName, byte[] p_remoteFileName, HarmonyNBTicket p_nbticket, int p_trpc_use_backwards) {
      super("trpc_nonblocking_FT_putFile_thread");
      this.ft=fT;

      localFileName_is_null = 0;
      remoteFileName_is_null = 0;
        
      handle = p_handle;
      localFileName = p_localFileName;
      remoteFileName = p_remoteFileName;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;        
    }

    public void free() {
      handle = null;
      localFileName = null;
      remoteFileName = null;
      nbticket = null;
    }

    public void run() {
      boolean fast_nonblocking = false;
      int trpcstatus = 0;
      if (trpc_use_backwards == 0) {
      	// The ticket given here drives progress and stop requests inside the upload loop.
      	trpcstatus = ft.trpc_blocking_FT_putFile(handle, // This is for the session handle
      			localFileName, // Generic Input
      			remoteFileName, // Generic Input
      			nbticket);
      }
      else
        trpcstatus = new BridgeFT().putFile(handle, 
            localFileName, // Generic Input
            remoteFileName, // Generic Input
            nbticket);

      if (nbticket != null)
        nbticket.finished(trpcstatus);
      free();
    }
  }

  /**
   * Public accessor method for this function for the user to call.
   * @return int status
   */
  public int putFile(HarmonySessionHandle handle, byte[] localFileName, byte[] remoteFileName, HarmonyNBTicket ticket) {
    // Public putFile. Backwards without a ticket calls BridgeFT directly. Otherwise a worker
    // thread runs the upload: without a ticket the caller waits on a private one, with a ticket
    // the call returns 0 at once.
    int trpcstatus = 0;
    int trpc_use_backwards = 0;
    int status = 0;
    boolean fast_nonblocking_old = false;
    boolean fast_nonblocking = false;

    if (handle.server_handle != null && handle.server_handle.backwards)
      trpc_use_backwards = 1;

    if (status == 0)
      if (ticket == null)
        if (trpc_use_backwards != 0)
          trpcstatus = new BridgeFT().putFile(handle, localFileName, remoteFileName, ticket); // (session, int)
        else {
          HarmonyNBTicket t = new HarmonyNBTicket();
          // The private ticket also receives progress from the upload loop while this thread
          // waits.
          new trpc_nonblocking_FT_putFile(this, handle, localFileName, remoteFileName, t, trpc_use_backwards).start();
          t.block();
          t.cancel();
          double[] progress = new double[1];
          int[] job_status = new int[1];
          int[] job_result = new int[1];
          t.check_progress(progress, job_status, job_result);
          t = null;
          trpcstatus = job_result[0];
        }
      else {
        trpcstatus = 0;
        ticket.server_handle = handle.server_handle;
        trpc_nonblocking_FT_putFile t = new trpc_nonblocking_FT_putFile(this,
            handle, localFileName, remoteFileName, ticket, trpc_use_backwards);
        // With a ticket the thread is started directly instead of being handed to addFunction.
        t.start();
        t = null;
      }

    return trpcstatus;
  }
 
  /**
   * Worker for pushFile; the non-backwards path ends in trpc_blocking_FT_pushFile, which returns
   * -100.
   */
  public static class trpc_nonblocking_FT_pushFile extends Thread {
    HarmonySessionHandle handle;
    byte[] localFileName; // pointer
    int localFileName_is_null;
    byte[] remoteFileName; // pointer
    int remoteFileName_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  	final private HarmonyFT ft;
    public trpc_nonblocking_FT_pushFile(HarmonyFT ft,HarmonySessionHandle p_handle, byte[] p_localFileName, byte[] p_remoteFileName, HarmonyNBTicket p_nbticket, int p_trpc_use_backwards) {
      super("trpc_nonblocking_FT_pushFile_thread");
      this.ft = ft;
      localFileName_is_null = 0;
      remoteFileName_is_null = 0;
      handle = p_handle;
      localFileName = p_localFileName;
      remoteFileName = p_remoteFileName;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;        
    }
    public void free() {
      handle = null;
      localFileName = null;
      remoteFileName = null;
      nbticket = null;
    }
    public void run() {
      boolean fast_nonblocking = false;
      int trpcstatus = 0;
      if (trpc_use_backwards == 0)
        trpcstatus = ft.trpc_blocking_FT_pushFile(handle, localFileName, remoteFileName,  
            nbticket);
      else
        trpcstatus = new BridgeFT().pushFile(handle, localFileName, remoteFileName,  
            nbticket);
      if (nbticket != null)
        nbticket.finished(trpcstatus);
      free();
    }
  }
  /**
   * Public accessor method for this function for the user to call.
   * @return int status
   */
  public int pushFile(HarmonySessionHandle handle, byte[] localFileName, byte[] remoteFileName, HarmonyNBTicket ticket) {
    // Public pushFile with the same dispatch as putFile; both the blocking and the ticket paths
    // start the worker directly.
    int trpcstatus = 0;
    int trpc_use_backwards = 0;
    int status = 0;
    boolean fast_nonblocking_old = false;
    boolean fast_nonblocking = false;
    if (handle.server_handle != null && handle.server_handle.backwards)
      trpc_use_backwards = 1;
    if (status == 0)
      if (ticket == null)
        if (trpc_use_backwards != 0)
          trpcstatus = new BridgeFT().pushFile(handle, localFileName, remoteFileName, ticket);
        else {
          HarmonyNBTicket t = new HarmonyNBTicket();
          new HarmonyFT.trpc_nonblocking_FT_pushFile(this, handle, localFileName, remoteFileName, t, trpc_use_backwards).start();
          t.block();
          t.cancel();
          double[] progress = new double[1];
          int[] job_status = new int[1];
          int[] job_result = new int[1];
          t.check_progress(progress, job_status, job_result);
          t = null;
          trpcstatus = job_result[0];
        }
      else {
        trpcstatus = 0;
        ticket.server_handle = handle.server_handle;
        HarmonyFT.trpc_nonblocking_FT_pushFile t = new HarmonyFT.trpc_nonblocking_FT_pushFile(this,
            handle, localFileName, remoteFileName,ticket, trpc_use_backwards);
        t.start();
        t = null;
      }
    return trpcstatus;
  }

  /**
   * Worker for getFile. It runs trpc_blocking_FT_getFile with its ticket, so progress and stop
   * requests apply per block.
   */
  public static class trpc_nonblocking_FT_getFile extends Thread {
    HarmonySessionHandle handle;
    byte[] remoteFileName; // pointer
    int remoteFileName_is_null;
    byte[] localFileName; // pointer
    int localFileName_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  	final private HarmonyFT ft;
    public trpc_nonblocking_FT_getFile(HarmonyFT ft,HarmonySessionHandle p_handle, byte[] p_remoteFileName, byte[] p_localFileName, HarmonyNBTicket p_nbticket, int p_trpc_use_backwards) {
      super("trpc_nonblocking_FT_getFile_thread");
      this.ft = ft;
      remoteFileName_is_null = 0;
      localFileName_is_null = 0;
      handle = p_handle;
      remoteFileName = p_remoteFileName;
      localFileName = p_localFileName;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;        
    }
    public void free() {
      handle = null;
      remoteFileName = null;
      localFileName = null;
      nbticket = null;
    }
    public void run() {
      boolean fast_nonblocking = false;
      int trpcstatus = 0;
      if (trpc_use_backwards == 0)
        trpcstatus = ft.trpc_blocking_FT_getFile(handle, remoteFileName, localFileName,  
            nbticket);
      else
        trpcstatus = new BridgeFT().getFile(handle, remoteFileName, localFileName,  
            nbticket);
      if (nbticket != null)
        nbticket.finished(trpcstatus);
      free();
    }
  }
  /**
   * Public accessor method for this function for the user to call.
   * @return int status
   */
  public int getFile(HarmonySessionHandle handle, byte[] remoteFileName, byte[] localFileName, HarmonyNBTicket ticket) {
    // Public getFile with the same dispatch as putFile; with a ticket the worker is started
    // directly rather than queued.
    int trpcstatus = 0;
    int trpc_use_backwards = 0;
    int status = 0;
    boolean fast_nonblocking_old = false;
    boolean fast_nonblocking = false;
    if (handle.server_handle != null && handle.server_handle.backwards)
      trpc_use_backwards = 1;
    if (status == 0)
      if (ticket == null)
        if (trpc_use_backwards != 0)
          trpcstatus = new BridgeFT().getFile(handle, remoteFileName, localFileName, ticket);
        else {
          HarmonyNBTicket t = new HarmonyNBTicket();
          // Blocking path: the worker downloads while this thread waits on the private ticket.
          new HarmonyFT.trpc_nonblocking_FT_getFile(this, handle, remoteFileName, localFileName, t, trpc_use_backwards).start();
          t.block();
          t.cancel();
          double[] progress = new double[1];
          int[] job_status = new int[1];
          int[] job_result = new int[1];
          t.check_progress(progress, job_status, job_result);
          t = null;
          trpcstatus = job_result[0];
        }
      else {
        trpcstatus = 0;
        ticket.server_handle = handle.server_handle;
        HarmonyFT.trpc_nonblocking_FT_getFile t = new HarmonyFT.trpc_nonblocking_FT_getFile(this,
            handle, remoteFileName, localFileName ,ticket, trpc_use_backwards);
        t.start();
        t = null;
      }
    return trpcstatus;
  }

  /**
   * Worker for open; the non-backwards path ends in trpc_blocking_FT_open, which sends nothing and
   * reports 0.
   */
  public static class trpc_nonblocking_FT_open extends Thread {
    HarmonySessionHandle handle;
    byte[] remoteFileName; // pointer
    int remoteFileName_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  	final private HarmonyFT ft;
    public trpc_nonblocking_FT_open(HarmonyFT ft,HarmonySessionHandle p_handle, byte[] p_remoteFileName, HarmonyNBTicket p_nbticket, int p_trpc_use_backwards) {
      super("trpc_nonblocking_FT_open_thread");
      this.ft = ft;
      remoteFileName_is_null = 0;
      handle = p_handle;
      remoteFileName = p_remoteFileName;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;        
    }
    public void free() {
      handle = null;
      remoteFileName = null;
      nbticket = null;
    }
    public void run() {
      boolean fast_nonblocking = false;
      int trpcstatus = 0;
      if (trpc_use_backwards == 0)
        trpcstatus = ft.trpc_blocking_FT_open(handle, remoteFileName,  			
            nbticket);
      else
        trpcstatus = new BridgeFT().open(handle, remoteFileName,  
            nbticket);
      if (nbticket != null)
        nbticket.finished(trpcstatus);
      free();
    }
  }
  /**
   * Public accessor method for this function for the user to call.
   * @return int status
   */
  public int open(HarmonySessionHandle handle, byte[] remoteFileName, HarmonyNBTicket ticket) {
    // Public open with the same dispatch; the worker is started directly in both non-bridge paths.
    int trpcstatus = 0;
    int trpc_use_backwards = 0;
    int status = 0;
    boolean fast_nonblocking_old = false;
    boolean fast_nonblocking = false;
    if (handle.server_handle != null && handle.server_handle.backwards)
      trpc_use_backwards = 1;
    if (status == 0)
      if (ticket == null)
        if (trpc_use_backwards != 0)
          trpcstatus = new BridgeFT().open(handle, remoteFileName, ticket);
        else {
          HarmonyNBTicket t = new HarmonyNBTicket();
          new HarmonyFT.trpc_nonblocking_FT_open(this, handle, remoteFileName, t, trpc_use_backwards).start();
          t.block();
          t.cancel();
          double[] progress = new double[1];
          int[] job_status = new int[1];
          int[] job_result = new int[1];
          t.check_progress(progress, job_status, job_result);
          t = null;
          trpcstatus = job_result[0];
        }
      else {
        trpcstatus = 0;
        ticket.server_handle = handle.server_handle;
        HarmonyFT.trpc_nonblocking_FT_open t = new HarmonyFT.trpc_nonblocking_FT_open(this,
            handle, remoteFileName,ticket, trpc_use_backwards);
        t.start();
        t = null;
      }
    return trpcstatus;
  }

  /**
   * Thread that runs FT_write for a nonblocking call.
   */
  public static class trpc_nonblocking_FT_write extends Thread {
    /**
     * Fields hold the arguments until run uses them; buf is the caller's array, not a copy.
     */
    HarmonySessionHandle handle;
    byte[] remoteFileName; // pointer
    int remoteFileName_is_null;
    byte[] buf; // pointer
    int buf_is_null;
    int offset;
    int length;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    
  	final private HarmonyFT ft;

    public trpc_nonblocking_FT_write(HarmonyFT ft,HarmonySessionHandle p_handle, byte[] p_remoteFileName, byte[] p_buf, int p_offset, int p_length, HarmonyNBTicket p_nbticket, int p_trpc_use_backwards) {
      super("trpc_nonblocking_FT_write_thread");
      this.ft = ft;

      remoteFileName_is_null = 0;
      buf_is_null = 0;
        
      handle = p_handle;

      remoteFileName = p_remoteFileName;
      buf = p_buf;
      offset = p_offset;
      length = p_length;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;        
    }

    public void free() {
      handle = null;
      remoteFileName = null;
      buf = null;
      nbticket = null;
    }

    public void run() {
      boolean fast_nonblocking = false;
      int trpcstatus = 0;
      // Non-backwards runs the chunking write with this ticket, so progress is reported per chunk.
      if (trpc_use_backwards == 0)
      	trpcstatus = ft.trpc_blocking_FT_write(handle, 
            remoteFileName, // Generic Input
            buf,
            offset, length, 
            nbticket);
      else
        trpcstatus = new BridgeFT().write(handle, 
            remoteFileName, // Generic Input
            buf,
            offset, length, 
            nbticket);

      if (nbticket != null)
        nbticket.finished(trpcstatus);
      free();
    }
  }
 //  Rpc_Bridge_Class Start
  
  public int write (HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, int offset, int length, HarmonyNBTicket nbticket) {
    // Entry used by putFile for each block. It dispatches like the other public calls, except that
    // the ticket path starts the worker directly.
    int retval = 0;
    int use_backwards = 0;
    int no_threads = 0;
    if (no_threads == 0) {
      // Sessions marked backwards go through BridgeFT. A null server_handle leaves use_backwards at 0.
      if (handle.server_handle != null && handle.server_handle.backwards) {
        use_backwards = 1;
      }
      if (nbticket == null) { 
        if (use_backwards !=0) { 
          BridgeFT bfunclib = new BridgeFT();
          retval = bfunclib.write (handle, remoteFileName, buf, offset, length, nbticket);
        }
        else {
          
          // Blocking path: the chunking method runs on a new thread while this thread waits; each
          // chunk then goes through trpc_physical_FT_write, which hands its own worker to
          // addFunction.
          HarmonyNBTicket mynbticket = new HarmonyNBTicket();
          trpc_nonblocking_FT_write rpc_nonblocking_FT_write = new trpc_nonblocking_FT_write (this, handle, remoteFileName, buf, offset, length, mynbticket, use_backwards);
          rpc_nonblocking_FT_write.start();
          mynbticket.block();
          mynbticket.cancel();
          double[] first = new double[1];
          int[] second = new int[1];
          int[] third = new int[1];
          // The third array gives the status of the chunking write.
          mynbticket.check_progress(first, second, third);
          first = null;
          retval = third[0];
          third = null;
        }
      }
      else {
        retval = 0;
        // The ticket is bound to the session before the worker starts. The use_backwards flag is passed
        // through, so a backwards session takes the worker's backwards branch.
        nbticket.server_handle = handle.server_handle;
        trpc_nonblocking_FT_write rpc_nonblocking_FT_write = new trpc_nonblocking_FT_write (this, handle, remoteFileName, buf, offset, length, nbticket, use_backwards);
        rpc_nonblocking_FT_write.start();
        rpc_nonblocking_FT_write = null;
      }
    }
    return retval;
  }
 

  
  /**
   * Per-instance cache of the FT_write fingerprint lookup.
   */
  private int trpc_blocking_FT_write_fingerprint = -1;
  /**
   * Marshals one FT_write request: length, offset, the buffer flag and length bytes of buf, the
   * flagged file name, then the secure handle. The reply is only a 32-bit status.
   */
  public int trpc_physical_trpc_blocking_FT_write(HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, int offset, int length, HarmonyNBTicket nbticket)
  {
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    int _rpc_ret_val = 0;
    int _rpc_index = 0;
    int bufIsNull = 0;
    byte [] input_buffer = null;
    byte [] output_buffer = null;
    int input_length = 16;
    String strspot = "d77d2963f396b1abe6a69c0e9c1db692";
    String noretvalstrspot;
    noretvalstrspot = "5501c575df3e72511cf0199bda625c4d";
    // The lookup runs once per instance; a cached 0 returns -99 from here on.
    if (trpc_blocking_FT_write_fingerprint == -1) {
      trpc_blocking_FT_write_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(strspot, noretvalstrspot);
    }
    if (trpc_blocking_FT_write_fingerprint == 0)
    {
      return -99;
    }
    else  if (trpc_blocking_FT_write_fingerprint == -2)
    {
      trpc_blocking_FT_write_fingerprint = -1;
    }
    // -12 for a session without a server handle.
    if (handle.server_handle == null) {
      return -12;
    }
    // The lock spans counter, send and decode.
    synchronized(handle.server_handle.fish_state_mutex) { 
      long _rpc_number = 0;
      // Counter for this request.
      _rpc_number = EFRPCUtility.getFishCounter(handle.server_handle);
      
      int _rpctrpc_version = 0;
      int _rpctrpc_encrypt = 0;
      boolean _rpctrpc_zero_terminator = false;
      _rpctrpc_version = handle.server_handle.trpc_version;
      _rpctrpc_encrypt = handle.server_handle.encrypt;
      _rpctrpc_zero_terminator = handle.server_handle.zero_terminator;
      
      _rpc_index = 0; 
      // Sizing: 4 for length, one flag each for name and buffer, the name and terminator, length
      // bytes of buf, 4 for offset and 4 for the secure handle. Example: length 100 and a name of
      // bytestrlen 6 give 4 + 1 + 7 + 1 + 100 + 4 + 4 = 121 bytes.
      _rpc_index = _rpc_index + 4; /* uint32_t  length : 32  **/ 
      _rpc_index++;  /* 2 uint8_t  isString : 8  **/ 
      if (remoteFileName != null) {
        _rpc_index += EFRPCUtility.bytestrlen(remoteFileName) + 1;
      }
      _rpc_index++;  /* 2 uint8_t  isBuffer : 8  **/ 
      if (buf != null) {
        int _tempCount = 0;
        int sizeofTypebuf = 1;
        // length, not buf.length, decides how many bytes are sent, so buf must hold at least
        // length bytes.
        int _tempSize = sizeofTypebuf * length;
        _tempCount++;
        _rpc_index += _tempCount * _tempSize;
      }
      _rpc_index = _rpc_index + 4; /* uint32_t offset : 32  **/ 
      
      _rpc_index = _rpc_index + 4; /* uint32_t secure_handle : 32  **/ 
      
      _rpc_index = _rpc_index + 0;
      
      if (_rpc_index > 0) {
        input_buffer = new byte[_rpc_index];
      }
      // Packing order is length, offset, buffer, name, handle; it differs from the sizing order,
      // and only the total must agree.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, length, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t length : 32  **/ 
      input_index += 4;
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, offset, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t offset : 32  **/ 
      input_index += 4;
      // A null buf is remembered so the call is stopped before sending.
      if (buf == null) {
        bufIsNull = 1;
      }
      if (buf == null) {
        input_buffer[input_index++] = 0;
      }
      else {
        input_buffer[input_index++] = 16;
      }
      
      {
        if (buf != null) {
          int _count = 0;
          
          while (_count < length) {
            {  /* 6 char   **/
              // Data bytes are copied one at a time and encrypted when version >= 10 and encrypt
              // == 1; the buffer has no terminator.
              input_buffer[input_index] = buf[_count];
              if (_rpctrpc_version >= 10) {
                if (_rpctrpc_encrypt == 1) {
                  input_buffer[input_index] = EFRPCUtility.encryptByte(input_buffer[input_index], handle.server_handle);
                }
              }
              ++input_index;
            }
            ++_count;
          }
          
        } 
      }
      if (remoteFileName == null) {
        input_buffer[input_index++] = 0;
      }
      else {
        input_buffer[input_index++] = 16;
        {
          // The name is copied without its terminator, which is written below.
          int strl = EFRPCUtility.bytestrlen(remoteFileName);
          System.arraycopy(remoteFileName, 0, input_buffer, input_index, strl);
          // Encryption of the name also needs version >= 10 and encrypt == 1; otherwise a plain
          // terminator follows.
          if (_rpctrpc_version >= 10 ) {
            if (_rpctrpc_encrypt == 1) {
              input_buffer[input_index + strl] = 0;
              for (int i = input_index; i < input_index + strl + 1; i++) {
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle.server_handle);
              }
              input_index = input_index + strl + 1;
            }
            else {
              input_index = input_index + strl;
              input_buffer[input_index++] = 0;
            }
          }
          else {
            input_index = input_index + strl;
            input_buffer[input_index++] = 0;
          }
        }
      }
      // Secure handle last.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t secure_handle : 32  **/ 
      input_index += 4;
      // A size mismatch is logged and the request still goes out.
      if (input_index != _rpc_index) {
        System.err.println("FT_write: ERROR: input_index " + input_index + " != input_length " + _rpc_index);
      }
      
      int[] rpc_result = new int[1];
      rpc_result[0] = 0;
      
      // A null buf is caught after packing: -89 stops the call and maps to -41.
      if (bufIsNull == 1) {
        /* 2 start client caller **/ 
        rpc_result[0] = -89; /* 2 caller error **/ 
        output_buffer = null;
      }
      // A missing socket gives -88, which maps to -12.
      if (handle.server_handle.m_socket == null) {
        rpc_result[0] = -88; /* 2 caller error **/ 
        output_buffer = null;
        
      }
      if (rpc_result[0] == 0) {
        // A cached 1 sends "match"; other values send the second lookup string, written out
        // literally.
        if (trpc_blocking_FT_write_fingerprint == 1) {
          output_buffer = handle.server_handle.m_socket.trpc_call("FT_write", input_buffer, rpc_result, _rpctrpc_version, 1, 10, handle.server_handle.timeout, 0, _rpc_number, "match", nbticket);
        }
        else {
          output_buffer = handle.server_handle.m_socket.trpc_call("FT_write", input_buffer, rpc_result, _rpctrpc_version, 1, 10, handle.server_handle.timeout, 0, _rpc_number, "5501c575df3e72511cf0199bda625c4d", nbticket);
        }
      }
      // A null reply without an error status becomes -1030.
      if (output_buffer != null) {
        output_length = output_buffer.length;
      }
      else {
        if (rpc_result[0] >= 0) {
          rpc_result[0] = -1030; /* 2 bad call **/ 
        }
      }
      if (rpc_result[0] < 0) {
        /* 6 start client error_case **/ 
        // map the transport error code to the call's return code
        output_length = rpc_result[0];
        // Same mapping table as the other calls.
        if (output_length == -2) {
          _rpc_ret_val = -2;
        }
        else if (output_length == -4) {
          _rpc_ret_val = -99;
        }
        else if (output_length == -90) {
          _rpc_ret_val = -102;
        }
        else if (output_length == -1027) {
          _rpc_ret_val = -103;
        }
        else if (output_length == -1030) {
          _rpc_ret_val = -10;
        }
        else if (output_length == -1035) {
          _rpc_ret_val = -60;
        }
        else if (output_length == -89) {
          _rpc_ret_val = -41;
        }
        else if (output_length == -88) {
          _rpc_ret_val = -12;
        }
        else if (output_length == -87) {
          _rpc_ret_val = -24;
        }
        else {
        _rpc_ret_val = -100;
        }
      }
      
      if (output_length>= 0) {
        // The reply must be exactly the 4-byte status, or the result becomes -3.
        _rpc_ret_val = EFRPCUtility.bufferToint32(output_buffer, output_index, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t _ret : 32  **/ 
        output_index += 4;
        if (output_index != output_length) {
          System.err.println("FT_write: ERROR: output_index " + output_index + " != output_length " + output_length);
          _rpc_ret_val = -3;
        }
      }
    }
       
    return _rpc_ret_val;
  }
 
  /**
   * Worker that trpc_physical_FT_write hands to addFunction. It runs the single-request
   * marshalling method and reports through the ticket.
   */
  public static class trpc_physical_trpc_nonblocking_FT_write extends Thread {
    HarmonySessionHandle handle;
    byte[] remoteFileName;
    int remoteFileName_is_null = 0;
    byte[] buf;
    int buf_is_null = 0;
    int offset;
    int length;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyFT outer;
    public trpc_physical_trpc_nonblocking_FT_write (final HarmonyFT ft, HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, int offset, int length, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_physical_trpc_nonblocking_FT_write_thread");
      this.outer = ft;
      this.handle = handle;
      this.remoteFileName = remoteFileName;
      this.buf = buf;
      this.offset = offset;
      this.length = length;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free() {
      handle = null;
      remoteFileName = null;
      buf = null;
      nbticket = null;
    }
    public void run() {
      int trpc_result = 0;
      // Only the direct path exists; trpc_physical_FT_write always passes 0.
      if (trpc_use_backwards == 0) {
        
        trpc_result = outer.trpc_physical_trpc_blocking_FT_write(handle, remoteFileName, buf, offset, length, nbticket);
      }
      // finished releases whoever waits on this ticket, usually trpc_physical_FT_write's private
      // ticket.
      if (nbticket != null) {
        nbticket.finished(trpc_result);
      }
      free();
      
    } 
  }
  
  /**
   * Queued variant of FT_write. use_backwards is fixed at 0, so it never takes the backwards path. The
   * worker is handed to server_handle.addFunction rather than started here.
   */
  public int trpc_physical_FT_write (HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, int offset, int length, HarmonyNBTicket nbticket) {
    int retval = 0;
    int use_backwards = 0;
    int no_threads = 0;
    if (no_threads == 0) {
      // Called per chunk by trpc_blocking_FT_write with a null ticket.
      if (nbticket == null) {
        if (use_backwards ==0) {
          HarmonyNBTicket mynbticket = new HarmonyNBTicket();
          trpc_physical_trpc_nonblocking_FT_write trpc_nonblocking_FT_write = new trpc_physical_trpc_nonblocking_FT_write (this, handle, remoteFileName, buf, offset, length, mynbticket, use_backwards);
          // The worker is queued rather than started, then this thread waits on the private
          // ticket.
          handle.server_handle.addFunction(trpc_nonblocking_FT_write);
          mynbticket.block();
          mynbticket.cancel();
          double[] first = new double[1];
          int[] second = new int[1];
          int[] third = new int[1];
          // Status from the third array.
          mynbticket.check_progress(first, second, third);
          first = null;
          retval = third[0];
          third = null;
        }
      }
      else {
        retval = 0;
        // Ticket path: 0 now; the ticket learns the server handle and gets the status later.
        nbticket.server_handle = handle.server_handle;
        trpc_physical_trpc_nonblocking_FT_write trpc_nonblocking_FT_write = new trpc_physical_trpc_nonblocking_FT_write (this, handle, remoteFileName, buf, offset, length, nbticket, use_backwards);
        handle.server_handle.addFunction(trpc_nonblocking_FT_write);
        trpc_nonblocking_FT_write = null;
      }
    }
    return retval;
  }
 

  
  /**
   * Per-instance cache of the FT_write64 fingerprint lookup.
   */
  private int trpc_blocking_FT_write64_fingerprint = -1;
  /**
   * Same as trpc_physical_trpc_blocking_FT_write but with a 64-bit offset, so the request is 4
   * bytes longer. Example: length 100 and a name of bytestrlen 6 give 4 + 1 + 7 + 1 + 100 + 8 + 4
   * = 125 bytes.
   */
  public int trpc_physical_trpc_blocking_FT_write64(HarmonySessionHandle handle, 
byte[]  remoteFileName, 
byte[]  buf, 
long  offset, 
int  length, 
HarmonyNBTicket nbticket) {
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    int _rpc_ret_val = 0;
    int _rpc_index = 0;
    byte [] input_buffer = null;
    byte [] output_buffer = null;
    int bufIsNull = 0;
    int input_length = 16;
    String strspot = "8f46fe2f9149ca9fc29d92365df82cc3";
    String noretvalstrspot;
    noretvalstrspot = "dcec62e08488f1c6f95fffa5affae8af";
    // A cached 0 returns -99 for this call and later ones.
    if (trpc_blocking_FT_write64_fingerprint == -1) {
      trpc_blocking_FT_write64_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(strspot, noretvalstrspot);
    }
    if (trpc_blocking_FT_write64_fingerprint == 0)
    {
      return -99;
    }
    else  if (trpc_blocking_FT_write64_fingerprint == -2)
    {
      trpc_blocking_FT_write64_fingerprint = -1;
    }
    // -12 without a server handle.
    if (handle.server_handle == null) {
      return -12;
    }
    // Lock over counter, send and decode.
    synchronized(handle.server_handle.fish_state_mutex) { 
      long _rpc_number = 0;
      _rpc_number = EFRPCUtility.getFishCounter(handle.server_handle);
      
      int _rpctrpc_version = 0;
      int _rpctrpc_encrypt = 0;
      boolean _rpctrpc_zero_terminator = false;
      _rpctrpc_version = handle.server_handle.trpc_version;
      _rpctrpc_encrypt = handle.server_handle.encrypt;
      _rpctrpc_zero_terminator = handle.server_handle.zero_terminator;
      
      _rpc_index = 0; 
      _rpc_index = _rpc_index + 4; /* uint32_t  length : 32  **/ 
      _rpc_index++;  /* 2 uint8_t  isString : 8  **/ 
      if (remoteFileName != null) {
        _rpc_index += EFRPCUtility.bytestrlen(remoteFileName) + 1;
      }
      _rpc_index++;  /* 2 uint8_t  isBuffer : 8  **/ 
      if (buf != null) {
        int _tempCount = 0;
        int sizeofTypebuf = 1;
        // length decides the bytes sent, so buf must hold at least length bytes.
        int _tempSize = sizeofTypebuf * length;
        _tempCount++;
        _rpc_index += _tempCount * _tempSize;
      }
      _rpc_index = _rpc_index + 8; /* int64_t offset : 64  **/ 
      
      _rpc_index = _rpc_index + 4; /* uint32_t secure_handle : 32  **/ 
      
      _rpc_index = _rpc_index + 0;
      
      if (_rpc_index > 0) {
        input_buffer = new byte[_rpc_index];
      }
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, length, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t length : 32  **/ 
      input_index += 4;
      // The offset is written with int64ToBuffer and takes 8 bytes.
      EFRPCUtility.int64ToBuffer(input_buffer, input_index, offset, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int64_t offset : 64  **/ 
      input_index += 8;
      if (buf == null) {
        bufIsNull = 1;
      }
      if (buf == null) {
        input_buffer[input_index++] = 0;
      }
      else {
        input_buffer[input_index++] = 16;
      }
      
      {
        if (buf != null) {
          int _count = 0;
          
          // Bytes are encrypted one at a time under the version and encrypt rule; no terminator
          // follows the data.
          while (_count < length) {
            {  /* 6 char   **/
              input_buffer[input_index] = buf[_count];
              if (_rpctrpc_version >= 10) {
                if (_rpctrpc_encrypt == 1) {
                  input_buffer[input_index] = EFRPCUtility.encryptByte(input_buffer[input_index], handle.server_handle);
                }
              }
              ++input_index;
            }
            ++_count;
          }
          
        } 
      }
      if (remoteFileName == null) {
        input_buffer[input_index++] = 0;
      }
      else {
        input_buffer[input_index++] = 16;
        {
          int strl = EFRPCUtility.bytestrlen(remoteFileName);
          System.arraycopy(remoteFileName, 0, input_buffer, input_index, strl);
          // Name encryption follows the same rule; otherwise a plain terminator is written.
          if (_rpctrpc_version >= 10 ) {
            if (_rpctrpc_encrypt == 1) {
              input_buffer[input_index + strl] = 0;
              for (int i = input_index; i < input_index + strl + 1; i++) {
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle.server_handle);
              }
              input_index = input_index + strl + 1;
            }
            else {
              input_index = input_index + strl;
              input_buffer[input_index++] = 0;
            }
          }
          else {
            input_index = input_index + strl;
            input_buffer[input_index++] = 0;
          }
        }
      }
      // Secure handle last.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t secure_handle : 32  **/ 
      input_index += 4;
      if (input_index != _rpc_index) {
        System.err.println("FT_write64: ERROR: input_index " + input_index + " != input_length " + _rpc_index);
      }
        
      int[] rpc_result = new int[1];
      rpc_result[0] = 0;
      // A null buf stops the call with -89, mapped to -41.
      if (bufIsNull == 1) {
        rpc_result[0] = -89; /* 2 caller error **/ 
        output_buffer = null;
        
      }
      // A missing socket gives -88, mapped to -12.
      if (handle.server_handle.m_socket == null) {
        rpc_result[0] = -88; /* 2 caller error **/ 
        output_buffer = null;
        
      }
      if (rpc_result[0] == 0) {
        // A cached 1 sends "match", otherwise the literal second lookup string.
        if (trpc_blocking_FT_write64_fingerprint == 1) {
          output_buffer = handle.server_handle.m_socket.trpc_call("FT_write64", input_buffer, rpc_result, _rpctrpc_version, 1, 10, handle.server_handle.timeout, 0, _rpc_number, "match", nbticket);
        }
        else {
          output_buffer = handle.server_handle.m_socket.trpc_call("FT_write64", input_buffer, rpc_result, _rpctrpc_version, 1, 10, handle.server_handle.timeout, 0, _rpc_number, "dcec62e08488f1c6f95fffa5affae8af", nbticket);
        }
      }
      if (output_buffer != null) {
        output_length = output_buffer.length;
      }
      else {
        // A null reply without an error status becomes -1030.
        if (rpc_result[0] >= 0) {
          rpc_result[0] = -1030; /* 2 bad call **/ 
        }
      }
      if (rpc_result[0] < 0) {
        // map the transport error code to the call's return code
        output_length = rpc_result[0];
        // Same mapping table as FT_write.
        if (output_length == -2) {
          _rpc_ret_val = -2;
        }
        else if (output_length == -4) {
          _rpc_ret_val = -99;
        }
        else if (output_length == -90) {
          _rpc_ret_val = -102;
        }
        else if (output_length == -1027) {
          _rpc_ret_val = -103;
        }
        else if (output_length == -1030) {
          _rpc_ret_val = -10;
        }
        else if (output_length == -1035) {
          _rpc_ret_val = -60;
        }
        else if (output_length == -89) {
          _rpc_ret_val = -41;
        }
        else if (output_length == -88) {
          _rpc_ret_val = -12;
        }
        else if (output_length == -87) {
          _rpc_ret_val = -24;
        }
        else {
        _rpc_ret_val = -100;
        }
      }
      if (output_length >= 0) {
        _rpc_ret_val = EFRPCUtility.bufferToint32(output_buffer, output_index, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t _ret : 32  **/ 
        output_index += 4;
        // The reply must be exactly the 4-byte status, otherwise -3.
        if (output_index != output_length) {
          System.err.println("FT_write64: ERROR: output_index " + output_index + " != output_length " + output_length);
          _rpc_ret_val = -3;
        }
      }
    }
    return _rpc_ret_val;
  }
 
  /**
   * Worker queued by trpc_physical_FT_write64; it runs the 64-bit write and reports through the
   * ticket.
   */
  public static class trpc_physical_trpc_nonblocking_FT_write64 extends Thread {
    HarmonySessionHandle handle;
    byte[] remoteFileName;
    int remoteFileName_is_null = 0;
    byte[] buf;
    int buf_is_null = 0;
    long offset;
    int length;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyFT outer;
    public trpc_physical_trpc_nonblocking_FT_write64 (final HarmonyFT ft, HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, long offset, int length, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_physical_trpc_nonblocking_FT_write64_thread");
      this.outer = ft;
      this.handle = handle;
      this.remoteFileName = remoteFileName;
      this.buf = buf;
      this.offset = offset;
      this.length = length;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free() {
      handle = null;
      remoteFileName = null;
      buf = null;
      nbticket = null;
    }
    public void run() {
      int trpc_result = 0;
      // Only the direct path; trpc_physical_FT_write64 always passes 0.
      if (trpc_use_backwards == 0) {
        
        trpc_result = outer.trpc_physical_trpc_blocking_FT_write64(handle, remoteFileName, buf, offset, length, nbticket);
      }
      if (nbticket != null) {
        nbticket.finished(trpc_result);
      }
      free();
    }
  }
  
  /**
   * Queues a write64 worker on the server handle. Without a ticket it waits on a private ticket;
   * with one it returns 0 and the ticket gets the status.
   */
  public int trpc_physical_FT_write64 (HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, long offset, int length, HarmonyNBTicket nbticket) {
    int retval = 0;
    int use_backwards = 0;
    int no_threads = 0;
    if (no_threads == 0) {
      if (nbticket == null) {
        if (use_backwards ==0) {
          HarmonyNBTicket mynbticket = new HarmonyNBTicket();
          trpc_physical_trpc_nonblocking_FT_write64 trpc_physical_trpc_nonblocking_FT_write64 = new trpc_physical_trpc_nonblocking_FT_write64 (this, handle, remoteFileName, buf, offset, length, mynbticket, use_backwards);
          // Queued, not started; this thread then blocks on the private ticket.
          handle.server_handle.addFunction(trpc_physical_trpc_nonblocking_FT_write64);
          mynbticket.block();
          mynbticket.cancel();
          double[] first = new double[1];
          int[] second = new int[1];
          int[] third = new int[1];
          mynbticket.check_progress(first, second, third);
          first = null;
          retval = third[0];
          third = null;
        }
      }
      else {
        retval = 0;
        // The ticket learns the server handle before the worker is queued.
        nbticket.server_handle = handle.server_handle;
        trpc_physical_trpc_nonblocking_FT_write64 trpc_physical_trpc_nonblocking_FT_write64 = new trpc_physical_trpc_nonblocking_FT_write64 (this, handle, remoteFileName, buf, offset, length, nbticket, use_backwards);
        handle.server_handle.addFunction(trpc_physical_trpc_nonblocking_FT_write64);
        trpc_physical_trpc_nonblocking_FT_write64 = null;
      }
    }
    return retval;
  }
 

  
  /**
   * Worker started by read. It runs the chunking trpc_blocking_FT_read, or BridgeFT.read for
   * backwards sessions, and reports the status.
   */
  public static class trpc_nonblocking_FT_read extends Thread {
    HarmonySessionHandle handle;
    byte[] remoteFileName;
    int remoteFileName_is_null = 0;
    byte[] buf;
    int buf_is_null = 0;
    int offset;
    int[] length;
    int length_is_null = 0;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyFT outer;
    public trpc_nonblocking_FT_read (final HarmonyFT ft, HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, int offset, int[] length, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_FT_read_thread");
      this.outer = ft;
      this.handle = handle;
      this.remoteFileName = remoteFileName;
      this.buf = buf;
      this.offset = offset;
      this.length = length;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free() {
      handle = null;
      remoteFileName = null;
      buf = null;
      nbticket = null;
    }
    public void run() {
      int trpc_result = 0;
      if (trpc_use_backwards == 0) {
        
        // Non-backwards runs the chunking read, which issues one or more queued physical reads.
        trpc_result = outer.trpc_blocking_FT_read(handle, remoteFileName, buf, offset, length, nbticket);
      }
      else {
        
        BridgeFT bfunclib = new BridgeFT();
        // Backwards hands buf and the length array to BridgeFT with this ticket.
        trpc_result = bfunclib.read (handle, remoteFileName, buf, offset, length, nbticket);
      }
      // finished runs after buf and length[0] have been filled.
      if (nbticket != null) {
        nbticket.finished(trpc_result);
      }
      free();
      
    } 
  }
	// read
	// -----------------------------------------------------------------------
	public int read(
		HarmonySessionHandle handle,
		byte[] remote_file_name,
		byte[] buf,
		int offset,
		int length[],
		HarmonyNBTicket nbticket
	)
	{
		int return_rc = 0;

		// bridge check
		int bridge = 0;
		// A null server handle counts as non-backwards; the chunking read then returns -12.
		if ( handle.server_handle != null && handle.server_handle.backwards )
			bridge = 1;

		int emulate = 0;
		if ( emulate == 0 )
		{
			if (nbticket == null)
			{
				// this is blocking
				// ---------------
				if ( bridge == 0 )
				{
					// non-bridge blocking
					nbticket = new HarmonyNBTicket();
					// The worker is started directly, not queued; the chunks it issues go through
					// trpc_physical_FT_read, which does queue its own workers.
					trpc_nonblocking_FT_read t = new trpc_nonblocking_FT_read ( this, handle, remote_file_name, buf, offset, length, nbticket, bridge );
					t.start();
		
					// wait
					nbticket.block();
					// cancel follows the wait, before the status is read.
					nbticket.cancel();
		
			   		t = null;

			   		// get return code from ticket
			   		double[] percent_complete = new double[1];
			   		int[] bytes_complete = new int[1];
			   		int[] nonblock_rc = new int[1];
		
			   		nbticket.check_progress ( percent_complete, bytes_complete, nonblock_rc );
			   		
			   		// The third array holds the worker's status; length[0] already holds the
			   		// received count.
			   		return_rc = nonblock_rc[0];
				}
				else
				{
					// bridge blocking
					BridgeFT bridge_object = new BridgeFT();
					// Backwards blocking read runs on the caller's thread with a null ticket.
					return_rc = bridge_object.read ( handle, remote_file_name, buf, offset, length, nbticket );
					bridge_object = null;
				}
			}
			else
			{
				// this is non-blocking
				// -----------------------

				// initialize ticket server
				return_rc = 0;
				// The ticket learns the server handle before the worker starts.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_FT_read t = new trpc_nonblocking_FT_read ( this, handle, remote_file_name, buf, offset, length, nbticket, bridge );
				t.start();
				t = null;
			}
		}
		
		return ( return_rc );
	}

	// trpc_physical_trpc_blocking_FT_read
	// -----------------------------------------------------------------------
	public int trpc_physical_trpc_blocking_FT_read(
		HarmonySessionHandle handle,
		byte[] remote_file_name,
		byte[] buf,
		int offset,
		int length[],
		HarmonyNBTicket nbticket		
		)
	{
		// Marshals one FT_read: the length flag and requested count, the offset, a buffer presence
		// flag, the flagged file name and the secure handle. The reply holds a status, the
		// received count and that many data bytes, which are decrypted into buf when encryption is
		// on.
		int return_rc = 0; // return code
       
		byte[] trpc_params_byte_array = null;
		byte[] trpc_out_params_byte_array = null;
		int trpc_out_params_len = 0;
		int input_index = 0;
		int input_length = 0;
		int output_index = 0;
		int buf_is_null = 0;

		// get fish counter from handle
		long fish_counter;

		// Get flag indicating whether strings are zeroterminated or not
		boolean zeroterminator;
		
		HarmonyServerHandle serverHandle = handle.server_handle;
		// fingerprint is the first lookup argument; version is the second and is sent when the
		// cache is not 1.
		String fingerprint = "a24f91774aca6b9c08fb85c9392a5fab";
		String version = "2912dff72b74e21f84a1d769b6dc9d6a";

		// Lookup once per instance; a cached 0 returns -99 from here on.
		if ( trpc_blocking_FT_read_fingerprint == -1 )
			trpc_blocking_FT_read_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup ( fingerprint, version );

		if ( trpc_blocking_FT_read_fingerprint == 0 )
			return ( -99 );
		else if ( trpc_blocking_FT_read_fingerprint == -2 )
			trpc_blocking_FT_read_fingerprint = -1;

		// -12 when the session has no server handle.
		if ( handle.server_handle == null )
			return ( -12 );

		// Lock over counter, send and decode.
		synchronized(serverHandle.fish_state_mutex)
		{
			// Counter sent with this request.
			fish_counter = EFRPCUtility.getFishCounter ( serverHandle );
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			zeroterminator = handle.server_handle.zero_terminator;
 
			// params
	       
			// (int) "length"
			input_length++;
			// Sizing: flag plus 4 for length, 4 for offset, a flag for buf (its data is never
			// sent), the flagged name and 4 for the handle. Example: a name of bytestrlen 6 gives
			// 1 + 4 + 4 + 1 + 1 + 7 + 4 = 22 bytes.
			if ( length != null )
				input_length += 4;
		
			// (int) "offset"
			input_length += 4;
		
			// (byte) "buf"
			input_length++;
	       
			// (char) "remote_file_name"
			input_length++;
			if ( remote_file_name != null )
				input_length += EFRPCUtility.bytestrlen(remote_file_name) + 1;

			// (int) "secure_handle"
			input_length += 4;
	       
			// ********************************************************************
			if ( input_length > 0 )
				trpc_params_byte_array = new byte[input_length];
	       
			// Pack parameters into buffer
			// ********************************************************************

			// (int) "length"
			if (length == null)
			{
				trpc_params_byte_array[input_index] = 0;
				input_index++;
			}
			else
			{
				trpc_params_byte_array[input_index] = 16;
				input_index++;
           
	               	// The requested count goes out in the length field; the reply overwrites
	               	// length[0] with the count received.
	               	EFRPCUtility.int32ToBuffer ( trpc_params_byte_array, input_index, length[0], trpc_version, serverHandle, encrypt );
	               	input_index += 4;
			}
           
			// (int) "offset"
			EFRPCUtility.int32ToBuffer ( trpc_params_byte_array, input_index, offset, trpc_version, serverHandle, encrypt );
			// The offset follows the length field as a 32-bit value.
			input_index += 4;
       
			// (byte) "buf"
			if (buf == null)
			{
				trpc_params_byte_array[input_index] = 0;
				// A null buf is flagged here and turns into -89 before sending.
				buf_is_null = 1;
				input_index++;
			}
			else
			{
				trpc_params_byte_array[input_index] = 16;
				input_index++;
			}
           
			// (char) "remote_file_name"
			if (remote_file_name == null)
			{
				trpc_params_byte_array[input_index] = 0;
				input_index++;
			}
			else
			{
				trpc_params_byte_array[input_index] = 16;
				input_index++;

				// The name is copied without its terminator, which is added below.
				int temp_len = EFRPCUtility.bytestrlen(remote_file_name);
        
				// (char) remote_file_name
				System.arraycopy ( remote_file_name, 0, trpc_params_byte_array, input_index, temp_len );

				// encrypt data if necessary
				if ( ( trpc_version >= 10 ) && ( encrypt == 1 ) )
				{
					// encrypt including the zero terminator
					trpc_params_byte_array [ input_index + temp_len ] = 0;

					// encrypt bytes
					for (int i = input_index; i < input_index + temp_len + 1; i++)
						trpc_params_byte_array[i] = EFRPCUtility.encryptByte (trpc_params_byte_array[i], serverHandle);

					// bump index past string value
					input_index += temp_len + 1;
				}
				else
				{
					input_index += temp_len;
					// NULL terminator
					trpc_params_byte_array[input_index] = 0;
					input_index++;
				}
			}
           
			// (int) secure_handle
        	EFRPCUtility.int32ToBuffer (trpc_params_byte_array, input_index, handle.secure_handle, trpc_version, serverHandle, encrypt);
        	// Secure handle last.
        	input_index += 4;

			// A size mismatch is logged and the request still goes out.
			if ( input_index != input_length )
				System.err.println ( "FT_read: ERROR: input_index " + input_index + " != input_length " + input_length );

			// Send trpc_call
			// ********************************************************************

			int[] trpc_rc = new int[1];
			trpc_rc[0] = 0;
			
			// null buffer
			if ( buf_is_null == 1 )
			{
           		// A null buf stops the call; -89 maps to -41.
           		trpc_rc[0] = -89;
           		trpc_out_params_byte_array = null;
			}

		    // null socket
		    if ( handle.server_handle.m_socket == null )
		    {
           		// A missing socket gives -88, mapped to -12.
           		trpc_rc[0] = -88;
           		trpc_out_params_byte_array = null;
		    }

		    // trpc_call
		    // ------------------------------------------------------------------

		    if ( trpc_rc[0] == 0 )
		    {
		    	// A cached 1 sends "match"; other values send version.
		    	if ( trpc_blocking_FT_read_fingerprint == 1 )
		    		trpc_out_params_byte_array = handle.server_handle.m_socket.trpc_call ( "FT_read", trpc_params_byte_array, trpc_rc, trpc_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
		    	else
		    		trpc_out_params_byte_array = handle.server_handle.m_socket.trpc_call ( "FT_read", trpc_params_byte_array, trpc_rc, trpc_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, version, nbticket );
		    }

		    // A null reply without an error status becomes -1030.
		    if ( trpc_out_params_byte_array != null )
		    	trpc_out_params_len = trpc_out_params_byte_array.length;
		    else if ( trpc_rc[0] >= 0 )
		    	trpc_rc[0] = -1030; // no result from trpc_call

		    if ( trpc_rc[0] < 0 )
		    {
		    	// process error
		    	trpc_out_params_len = trpc_rc[0];

		    	// Same mapping table as the other calls, ending in -100 for unlisted codes.
		    	if ( trpc_out_params_len == -2 )
           			return_rc = -2;
		    	else if ( trpc_out_params_len == -4 )
           			return_rc = -99;
		    	else if ( trpc_out_params_len == -90 )
           			return_rc = -102;
		    	else if ( trpc_out_params_len == -1027 )
           			return_rc = -103;
		    	else if ( trpc_out_params_len == -1030 )
           			return_rc = -10;
		    	else if ( trpc_out_params_len == -1035 )
           			return_rc = -60;
		    	else if ( trpc_out_params_len == -89 )
           			return_rc = -41;
		    	else if ( trpc_out_params_len == -88 )
           			return_rc = -12;
		    	else if ( trpc_out_params_len == -87 )
           			return_rc = -24;
		    	else
           			return_rc = -100; // generic protocol error
		       
		    }

		    if ( trpc_out_params_len >= 0 )
		    {
		    	// process output buffer
		    	
		    	// return value
	        	return_rc = EFRPCUtility.bufferToint32 (trpc_out_params_byte_array, output_index, trpc_version, serverHandle, encrypt);
	        	// The reply starts with the 4-byte server status.
	        	output_index += 4;

				// (int) length
	        	if ( length != null )
	        	{
	        		// A zero flag only clears the local reference; length[0] keeps the requested
	        		// count, and a data block that follows then fails the check below and returns
	        		// -3.
	        		if ( trpc_out_params_byte_array[output_index] == 0 )
	        		{
	        			length = null;
	        			output_index++;
	        		}
	        		else
	        		{
	        			output_index++;
                       
	        			// length[0] now holds the count the server says follows.
	        			length[0] = EFRPCUtility.bufferToint32( trpc_out_params_byte_array, output_index, trpc_version, serverHandle, encrypt );
	        			output_index += 4;
	        		}
	        	}
	        	else
	        	{
	        		// Without a length array a present count is skipped, 4 bytes, to keep the
	        		// index aligned.
	        		if ( trpc_out_params_byte_array[output_index] == 0 )
	        			output_index++;
	        		else
	        		{
	        			output_index++;
                       
	        			// skip (int) length
	        			output_index += 4;
	        		}
	        	}
                    
				// Data flag: 0 means no bytes follow.
				if ( trpc_out_params_byte_array[output_index] == 0 )
				{
					buf = null;
					// bump to next value
					output_index++;
				}
				else
				{
					// bump to next value
					output_index++;

					// The received count must fit both buf and the rest of the reply; otherwise -3
					// is returned at once and buf is left unchanged. Example: a count of 200 with
					// a 128-byte buf fails.
					int byte_count = ( length != null ) ? length[0] : -1;
					if ( byte_count < 0 || buf == null || byte_count > buf.length || byte_count > trpc_out_params_len - output_index )
					{
						System.err.println ( "FT_read: ERROR: buffer length " + byte_count + " does not fit buffer or output_length " + trpc_out_params_len );
						return ( -3 );
					}

					// (byte) buf
					for (int i = 0; i < byte_count; i++)
					{
						// decrypt if necessary
						if ( trpc_version >= 10 && encrypt == 1 )
							buf[i] = EFRPCUtility.decryptByte (trpc_out_params_byte_array[output_index], serverHandle);
						else
							buf[i] = trpc_out_params_byte_array[output_index];
						
						// bump to next value
						output_index++;
					}
				}
				
				// -3 when bytes remain after the data or the reply ended early.
				if ( output_index != trpc_out_params_len )
				{
					System.err.println ( "FT_read: ERROR: output_index " + output_index + " != output_length " + trpc_out_params_len );
					return_rc = -3;
				}
			}
		}
		
       
        return ( return_rc );
	}

	/**
	 * Per-instance cache of the FT_read fingerprint lookup.
	 */
	private int trpc_blocking_FT_read_fingerprint = -1;

	// trpc_nonblocking_FT_read
	// -----------------------------------------------------------------------
    public static class trpc_physical_trpc_nonblocking_FT_read extends Thread
    {
		/**
		 * Owning instance, for its fingerprint cache; the worker is a static nested class.
		 */
		private final HarmonyFT owner;
		HarmonySessionHandle handle;
		byte[] 				remote_file_name;
        int 	               		remote_file_name_is_null;
		byte[] 				buf;
        int 	               		buf_is_null;
		int 				offset;
		int 				length[];
        int 	               		length_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

		public trpc_physical_trpc_nonblocking_FT_read(
			HarmonyFT owner,
			HarmonySessionHandle handle,
			byte[] remote_file_name,
			byte[] buf,
			int offset,
			int length[],
			HarmonyNBTicket nbticket,
			int trpc_use_backwards
			)
        {
            super("trpc_physical_trpc_nonblocking_FT_read_thread");
			this.owner = owner;
			
			remote_file_name_is_null = 0;
			buf_is_null = 0;
			length_is_null = 0;
			
			this.handle = handle;
			this.remote_file_name = remote_file_name;
			this.buf = buf;
			this.offset = offset;
			this.length = length;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
			handle = null;
			remote_file_name = null;
			buf = null;
			nbticket = null;
        }


        public void run()
        {
        	int return_rc = 0; // return code
        	   
        	// Only the direct path; trpc_physical_FT_read always passes 0.
        	if ( trpc_use_backwards == 0 )
        		return_rc = owner.trpc_physical_trpc_blocking_FT_read ( handle, remote_file_name, buf, offset, length, nbticket );
        
        	// finished runs after buf and length[0] are filled.
        	if ( nbticket != null )
        		nbticket.finished(return_rc);
        	
        	// free allocated data
        	free();
        }
    }

	/**
	 * Called per chunk by trpc_blocking_FT_read with a null ticket, so it queues a worker on the
	 * server handle and waits for its status.
	 */
	public int trpc_physical_FT_read(
		HarmonySessionHandle handle,
		byte[] remote_file_name,
		byte[] buf,
		int offset,
		int length[],
		HarmonyNBTicket nbticket
	)
	{
		int return_rc = 0;

		// no bridge for the physical call
		int bridge = 0;

		int emulate = 0;
		if ( emulate == 0 )
		{
			if (nbticket == null)
			{
				// this is blocking
				// ---------------
				if ( bridge == 0 )
				{
					// non-bridge blocking
					nbticket = new HarmonyNBTicket();
					trpc_physical_trpc_nonblocking_FT_read t = new trpc_physical_trpc_nonblocking_FT_read ( this, handle, remote_file_name, buf, offset, length, nbticket, bridge );
					// Queued, not started; the server handle runs it.
					handle.server_handle.addFunction(t);
		
					// wait
					nbticket.block();
					nbticket.cancel();
		
			   		t = null;

			   		// get return code from ticket
			   		double[] percent_complete = new double[1];
			   		int[] bytes_complete = new int[1];
			   		int[] nonblock_rc = new int[1];
		
			   		nbticket.check_progress ( percent_complete, bytes_complete, nonblock_rc );
			   		
			   		// The status from the third array; length[0] has been set by the worker.
			   		return_rc = nonblock_rc[0];
				}
			}
			else
			{
				// this is non-blocking
				// -----------------------

				// initialize ticket server
				return_rc = 0;
				// Ticket path: the ticket learns the server handle and the worker is queued; 0 is
				// returned now.
				nbticket.server_handle = handle.server_handle;
				trpc_physical_trpc_nonblocking_FT_read t = new trpc_physical_trpc_nonblocking_FT_read ( this, handle, remote_file_name, buf, offset, length, nbticket, bridge );
				handle.server_handle.addFunction(t);
				t = null;
			}
		}
		
		return ( return_rc );
	}

	// close
	// -----------------------------------------------------------------------
    public static class trpc_nonblocking_FT_close extends Thread
    {
		/**
		 * Owning instance used by run.
		 */
		private final HarmonyFT owner;
		HarmonySessionHandle handle;
		byte[] 				remote_file_name;
        int 	               		remote_file_name_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

		public trpc_nonblocking_FT_close(
			HarmonyFT owner,
			HarmonySessionHandle handle,
			byte[] remote_file_name,
			HarmonyNBTicket nbticket,
			int trpc_use_backwards
			)
        {
            super("trpc_nonblocking_FT_close_thread");
			this.owner = owner;
			
			remote_file_name_is_null = 0;
			
			this.handle = handle;
			this.remote_file_name = remote_file_name;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
			handle = null;
			remote_file_name = null;
			nbticket = null;
        }


        public void run()
        {
        	int return_rc = 0; // return code
        	   
        	// Non-backwards ends in trpc_blocking_FT_close, which sends nothing and reports 0.
        	if ( trpc_use_backwards == 0 )
        		return_rc = owner.trpc_blocking_FT_close ( handle, remote_file_name, nbticket );
        	else
        	{
        		// bridge call
        		BridgeFT bridge_object = new BridgeFT();
        		// Backwards passes the name and ticket to BridgeFT.close.
        		return_rc  = bridge_object.close ( handle, remote_file_name, nbticket );
        		bridge_object = null;
        	}
        
        	if ( nbticket != null )
        		nbticket.finished(return_rc);
        	
        	// free allocated data
        	free();
        }
    }

	public int close(
		HarmonySessionHandle handle,
		byte[] remote_file_name,
		HarmonyNBTicket nbticket
	)
	{
		int return_rc = 0;

		// bridge check
		int bridge = 0;
		// A null server handle counts as non-backwards.
		if ( handle.server_handle != null && handle.server_handle.backwards )
			bridge = 1;

		int emulate = 0;
		if ( emulate == 0 )
		{
			if (nbticket == null)
			{
				// this is blocking
				// ---------------
				if ( bridge == 0 )
				{
					// non-bridge blocking
					nbticket = new HarmonyNBTicket();
					// Blocking path: started worker, wait on the private ticket, status from the
					// third array.
					trpc_nonblocking_FT_close t = new trpc_nonblocking_FT_close ( this, handle, remote_file_name, nbticket, bridge );
					t.start();
		
					// wait
					nbticket.block();
					nbticket.cancel();
		
			   		t = null;

			   		// get return code from ticket
			   		double[] percent_complete = new double[1];
			   		int[] bytes_complete = new int[1];
			   		int[] nonblock_rc = new int[1];
		
			   		nbticket.check_progress ( percent_complete, bytes_complete, nonblock_rc );
			   		
			   		return_rc = nonblock_rc[0];
				}
				else
				{
					// bridge blocking
					BridgeFT bridge_object = new BridgeFT();
					// Backwards blocking close runs on the caller's thread.
					return_rc = bridge_object.close ( handle, remote_file_name, nbticket );
					bridge_object = null;
				}
			}
			else
			{
				// this is non-blocking
				// -----------------------

				// initialize ticket server
				return_rc = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_FT_close t = new trpc_nonblocking_FT_close ( this, handle, remote_file_name, nbticket, bridge );
				// With a ticket the worker is started directly rather than queued.
				t.start();
				t = null;
			}
		}
		
		return ( return_rc );
	}

	// copy
	// -----------------------------------------------------------------------
	// trpc_blocking_FT_copy
	// -----------------------------------------------------------------------
	public int trpc_blocking_FT_copy(
		HarmonySessionHandle handle,
		byte[] remote_file_name_source,
		byte[] remote_file_name_destination,
		HarmonyNBTicket nbticket		
		)
	{
		// Copies one remote file to another. The request is the destination name, then the source
		// name, then the secure handle; the reply is a 32-bit status only.
		int return_rc = 0; // return code
       
		byte[] trpc_params_byte_array = null;
		byte[] trpc_out_params_byte_array = null;
		int trpc_out_params_len = 0;
		int input_index = 0;
		int input_length = 0;
		int output_index = 0;

		// get fish counter from handle
		long fish_counter;

		// Get flag indicating whether strings are zeroterminated or not
		boolean zeroterminator;
		
		HarmonyServerHandle serverHandle = handle.server_handle;
		// fingerprint is the first lookup argument; version is the second and is sent when the
		// cache is not 1.
		String fingerprint = "aad9954c6ca6a3ffea1618dbe65162c7";
		String version = "292915f385e067a455715de262d68d60";

		// Lookup only with a server handle; a cached 0 returns -99 before the -12 check.
		if ( trpc_blocking_FT_copy_fingerprint == -1 && handle.server_handle != null )
			trpc_blocking_FT_copy_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup ( fingerprint, version );

		if ( trpc_blocking_FT_copy_fingerprint == 0 )
			return ( -99 );
		else if ( trpc_blocking_FT_copy_fingerprint == -2 )
			trpc_blocking_FT_copy_fingerprint = -1;

		if ( handle.server_handle == null )
			return ( -12 );

		// Lock over counter, send and decode.
		synchronized(serverHandle.fish_state_mutex)
		{
			// Counter for this request.
			fish_counter = EFRPCUtility.getFishCounter ( serverHandle );
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			zeroterminator = handle.server_handle.zero_terminator;
 
			// params
	       
			// (char) "remote_file_name_destination"
			input_length++;
			// Sizing: a flag, bytes and terminator for each name, then 4 for the handle. Example:
			// a destination of bytestrlen 5 and a source of 7 give (1+6) + (1+8) + 4 = 20 bytes.
			if ( remote_file_name_destination != null )
				input_length += EFRPCUtility.bytestrlen(remote_file_name_destination) + 1;
		
			// (char) "remote_file_name_source"
			input_length++;
			if ( remote_file_name_source != null )
				input_length += EFRPCUtility.bytestrlen(remote_file_name_source) + 1;
		
			// (int) "secure_handle"
			input_length += 4;
	       
			// ********************************************************************
			if ( input_length > 0 )
				trpc_params_byte_array = new byte[input_length];
	       
			// Pack parameters into buffer
			// ********************************************************************

			// (char) "remote_file_name_destination"
			if (remote_file_name_destination == null)
			{
				// A null destination is one 0 flag byte.
				trpc_params_byte_array[input_index] = 0;
				input_index++;
			}
			else
			{
				trpc_params_byte_array[input_index] = 16;
				input_index++;

				// The destination is copied without its terminator, which is written below.
				int temp_len = EFRPCUtility.bytestrlen(remote_file_name_destination);
        
				// (char) remote_file_name_destination
				System.arraycopy ( remote_file_name_destination, 0, trpc_params_byte_array, input_index, temp_len );

				// encrypt data if necessary
				if ( ( trpc_version >= 10 ) && ( encrypt == 1 ) )
				{
					// encrypt including the zero terminator
					trpc_params_byte_array [ input_index + temp_len ] = 0;

					// encrypt bytes
					for (int i = input_index; i < input_index + temp_len + 1; i++)
						trpc_params_byte_array[i] = EFRPCUtility.encryptByte (trpc_params_byte_array[i], serverHandle);

					// bump index past string value
					input_index += temp_len + 1;
				}
				else
				{
					// Plain path: the terminator follows the copied bytes.
					input_index += temp_len;
					// NULL terminator
					trpc_params_byte_array[input_index] = 0;
					input_index++;
				}
			}
           
			// (char) "remote_file_name_source"
			if (remote_file_name_source == null)
			{
				// A null source is one 0 flag byte.
				trpc_params_byte_array[input_index] = 0;
				input_index++;
			}
			else
			{
				// The source is packed like the destination, after it.
				trpc_params_byte_array[input_index] = 16;
				input_index++;

				int temp_len = EFRPCUtility.bytestrlen(remote_file_name_source);
        
				// (char) remote_file_name_source
				System.arraycopy ( remote_file_name_source, 0, trpc_params_byte_array, input_index, temp_len );

				// encrypt data if necessary
				if ( ( trpc_version >= 10 ) && ( encrypt == 1 ) )
				{
					// encrypt including the zero terminator
					trpc_params_byte_array [ input_index + temp_len ] = 0;

					// encrypt bytes
					for (int i = input_index; i < input_index + temp_len + 1; i++)
						trpc_params_byte_array[i] = EFRPCUtility.encryptByte (trpc_params_byte_array[i], serverHandle);

					// bump index past string value
					input_index += temp_len + 1;
				}
				else
				{
					input_index += temp_len;
					// NULL terminator
					trpc_params_byte_array[input_index] = 0;
					input_index++;
				}
			}
           
			// (int) secure_handle
        	EFRPCUtility.int32ToBuffer (trpc_params_byte_array, input_index, handle.secure_handle, trpc_version, serverHandle, encrypt);
        	// Secure handle last.
        	input_index += 4;

			// A size mismatch is logged and the request still goes out.
			if ( input_index != input_length )
				System.err.println ( "FT_copy: ERROR: input_index " + input_index + " != input_length " + input_length );

			// Send trpc_call
			// ********************************************************************

			int[] trpc_rc = new int[1];
			// There is no buffer argument, so only a missing socket can stop the call before
			// sending.
			trpc_rc[0] = 0;
			

		    // null socket
		    if ( handle.server_handle.m_socket == null )
		    {
           		// -88 for a missing socket, mapped to -12.
           		trpc_rc[0] = -88;
           		trpc_out_params_byte_array = null;
		    }

		    // trpc_call
		    // ------------------------------------------------------------------

		    if ( trpc_rc[0] == 0 )
		    {
		    	// A cached 1 sends "match"; other values send version.
		    	if ( trpc_blocking_FT_copy_fingerprint == 1 )
		    		trpc_out_params_byte_array = handle.server_handle.m_socket.trpc_call ( "FT_copy", trpc_params_byte_array, trpc_rc, trpc_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
		    	else
		    		trpc_out_params_byte_array = handle.server_handle.m_socket.trpc_call ( "FT_copy", trpc_params_byte_array, trpc_rc, trpc_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, version, nbticket );
		    }

		    // A null reply without an error status becomes -1030.
		    if ( trpc_out_params_byte_array != null )
		    	trpc_out_params_len = trpc_out_params_byte_array.length;
		    else if ( trpc_rc[0] >= 0 )
		    	trpc_rc[0] = -1030; // no result from trpc_call

		    if ( trpc_rc[0] < 0 )
		    {
		    	// process error
		    	trpc_out_params_len = trpc_rc[0];

		    	// Same mapping table as the other calls.
		    	if ( trpc_out_params_len == -2 )
           			return_rc = -2;
		    	else if ( trpc_out_params_len == -4 )
           			return_rc = -99;
		    	else if ( trpc_out_params_len == -90 )
           			return_rc = -102;
		    	else if ( trpc_out_params_len == -1027 )
           			return_rc = -103;
		    	else if ( trpc_out_params_len == -1030 )
           			return_rc = -10;
		    	else if ( trpc_out_params_len == -1035 )
           			return_rc = -60;
		    	else if ( trpc_out_params_len == -89 )
           			return_rc = -41;
		    	else if ( trpc_out_params_len == -88 )
           			return_rc = -12;
		    	else if ( trpc_out_params_len == -87 )
           			return_rc = -24;
		    	else
           			return_rc = -100; // generic protocol error
		       
		    }

		    if ( trpc_out_params_len >= 0 )
		    {
		    	// process output buffer
		    	
		    	// return value
	        	return_rc = EFRPCUtility.bufferToint32 (trpc_out_params_byte_array, output_index, trpc_version, serverHandle, encrypt);
	        	// The reply must be exactly the 4-byte status.
	        	output_index += 4;

				// -3 when the reply has extra or missing bytes.
				if ( output_index != trpc_out_params_len )
				{
					System.err.println ( "FT_copy: ERROR: output_index " + output_index + " != output_length " + trpc_out_params_len );
					return_rc = -3;
				}
			}
		}
		
       
        return ( return_rc );
	}

	/**
	 * Per-instance cache of the FT_copy fingerprint lookup.
	 */
	private int trpc_blocking_FT_copy_fingerprint = -1;

	/**
	 * Worker for copy. It keeps source and destination in the caller's order; the marshalling
	 * method packs destination first.
	 */
	public static class trpc_nonblocking_FT_copy extends Thread
    {
		private final HarmonyFT owner;
		HarmonySessionHandle handle;
		byte[] 				remote_file_name_source;
        int 	               		remote_file_name_source_is_null;
		byte[] 				remote_file_name_destination;
        int 	               		remote_file_name_destination_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

		public trpc_nonblocking_FT_copy(
			HarmonyFT owner,
			HarmonySessionHandle handle,
			byte[] remote_file_name_source,
			byte[] remote_file_name_destination,
			HarmonyNBTicket nbticket,
			int trpc_use_backwards
			)
        {
            super("trpc_nonblocking_FT_copy_thread");
			this.owner = owner;
			
			remote_file_name_source_is_null = 0;
			remote_file_name_destination_is_null = 0;
			
			this.handle = handle;
			this.remote_file_name_source = remote_file_name_source;
			this.remote_file_name_destination = remote_file_name_destination;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
			handle = null;
			remote_file_name_source = null;
			remote_file_name_destination = null;
			nbticket = null;
        }


        public void run()
        {
        	int return_rc = 0; // return code
        	   
        	// Non-backwards runs the marshalling method; backwards calls BridgeFT.copy.
        	if ( trpc_use_backwards == 0 )
        		return_rc = owner.trpc_blocking_FT_copy ( handle, remote_file_name_source, remote_file_name_destination, nbticket );
        	else
        	{
        		// bridge call
        		BridgeFT bridge_object = new BridgeFT();
        		return_rc  = bridge_object.copy ( handle, remote_file_name_source, remote_file_name_destination, nbticket );
        		bridge_object = null;
        	}
        
        	if ( nbticket != null )
        		nbticket.finished(return_rc);
        	
        	// free allocated data
        	free();
        }
    }

	/**
	 * Public copy. With a ticket the worker is queued with addFunction; without one it is started
	 * directly and waited on, unless the session is backwards.
	 */
	public int copy(
		HarmonySessionHandle handle,
		byte[] remote_file_name_source,
		byte[] remote_file_name_destination,
		HarmonyNBTicket nbticket
	)
	{
		int return_rc = 0;

		// bridge check
		int bridge = 0;
		if ( handle.server_handle != null && handle.server_handle.backwards )
			bridge = 1;

		int emulate = 0;
		if ( emulate == 0 )
		{
			if (nbticket == null)
			{
				// this is blocking
				// ---------------
				if ( bridge == 0 )
				{
					// non-bridge blocking
					nbticket = new HarmonyNBTicket();
					// Blocking path: private ticket, started worker, wait, third array.
					trpc_nonblocking_FT_copy t = new trpc_nonblocking_FT_copy ( this, handle, remote_file_name_source, remote_file_name_destination, nbticket, bridge );
					t.start();
		
					// wait
					nbticket.block();
					nbticket.cancel();
		
			   		t = null;

			   		// get return code from ticket
			   		double[] percent_complete = new double[1];
			   		int[] bytes_complete = new int[1];
			   		int[] nonblock_rc = new int[1];
		
			   		nbticket.check_progress ( percent_complete, bytes_complete, nonblock_rc );
			   		
			   		return_rc = nonblock_rc[0];
				}
				else
				{
					// bridge blocking
					BridgeFT bridge_object = new BridgeFT();
					return_rc = bridge_object.copy ( handle, remote_file_name_source, remote_file_name_destination, nbticket );
					bridge_object = null;
				}
			}
			else
			{
				// this is non-blocking
				// -----------------------

				// initialize ticket server
				return_rc = 0;
				// The ticket learns the server handle; the worker is queued and 0 is returned.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_FT_copy t = new trpc_nonblocking_FT_copy ( this, handle, remote_file_name_source, remote_file_name_destination, nbticket, bridge );
				handle.server_handle.addFunction(t);
				t = null;
			}
		}
		
		return ( return_rc );
	}

    /**
     * Per-instance cache of the FT_move fingerprint lookup.
     */
    private int trpc_blocking_FT_move_fingerprint = -1;

    /**
     * Moves a remote file. The request is the destination name, then the source name, then the
     * secure handle; the reply is a 32-bit status only.
     */
    public int trpc_blocking_FT_move(HarmonySessionHandle session_handle, byte[] sourceFileName, byte[] destFileName, final HarmonyNBTicket nbticket)
        
    {
        int stub_err = 0;       /* the returned error value */

        int input_length = 0; /* the stub input buffer length */
        int input_index = 0; /* the stub input buffer index */
        int output_length = 0; /* the output buffer length */
        int output_index = 0; /* the output buffer index */
        byte[] input_buffer = null; /* the stub input buffer */
        byte[] output_buffer = null; /* the output buffer */

        // Flag values written before each string: 0 for absent, 16 for present.
        final int string_null = 0; /* used for FISH Strings and Arrays */
        final int string_defined = 16; /* used for FISH Strings and Arrays */

        // trpc_func_name is the second lookup argument and the fingerprint sent when the cache is
        // not 1.
        String trpc_func_name = "877744ee25a47b09cbf5d61fd9f460b0";
        int trpc_max_retry = 10;

        // Defaults that are replaced inside the lock by the server handle's values.
        int trpc_version = 10;
        int trpc_preference = 1;
        int encrypt = 0;
        boolean zero_terminator = true;

        int[] trpc_rpc_err = null;

        long fish_counter;

        boolean trpc_abort = false;

        HarmonyServerHandle trpc_server_handle = session_handle.server_handle;
        String trpc_fingerprint_context = "eb97574557a2b5e232bc5915db68691a";

        // Lookup only with a server handle; a cached 0 returns -99 before the -12 check.
        if (trpc_blocking_FT_move_fingerprint == -1 && session_handle.server_handle != null) {
            trpc_blocking_FT_move_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_context, trpc_func_name);
        }
        if (trpc_blocking_FT_move_fingerprint == 0)
        	return -99;
        // -2 is reset so the next call looks up again; this call sends trpc_func_name.
        if (trpc_blocking_FT_move_fingerprint == -2) {
            trpc_blocking_FT_move_fingerprint = -1;
        }
        // -12 without a server handle.
        if (session_handle.server_handle == null)
            return -12;

        // Lock over counter, send and decode.
        synchronized(trpc_server_handle.fish_state_mutex) {
            fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

            if (session_handle.server_handle != null) {
                trpc_version = session_handle.server_handle.trpc_version;
                
                encrypt = session_handle.server_handle.encrypt;
                zero_terminator = session_handle.server_handle.zero_terminator;
            }

            /* THE INPUT */


            /* calculate the input length */
            input_length += 4;  /* space for the secure handle */
            // Sizing: 4 for the handle plus a flag, bytes and terminator for each name. Example: a
            // source of bytestrlen 7 and a destination of 5 give 4 + 1 + 8 + 1 + 6 = 20 bytes.
            input_length++;     /* space for array/string byte */
            if (sourceFileName != null) {
            input_length += 0;
            input_length += EFRPCUtility.bytestrlen(sourceFileName);
            input_length +=  1; /* terminating zero byte */
            }

            input_length++;     /* space for array/string byte */
            if (destFileName != null) {
            input_length += 0;
            input_length += EFRPCUtility.bytestrlen(destFileName);
            input_length +=  1; /* terminating zero byte */
            }

            /* allocate memory to be send */
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            /* the destination is written before the source */
            if (destFileName == null) {
                // A null destination is one 0 flag byte.
                input_buffer[input_index++] = string_null;
            } else {
                input_buffer[input_index++] = string_defined;
                // The destination is copied without its terminator.
                final int dlb = EFRPCUtility.bytestrlen(destFileName);
                System.arraycopy(destFileName, 0, input_buffer, input_index, dlb);
    
                // if encryption is activated, then encrypt
                if ( (trpc_version >= 10) && (encrypt == 1) ) {
                    // Encrypted path: terminator set, then name and terminator encrypted together.
                    input_buffer[input_index + dlb] = 0;
    
                    for(int i = input_index; i < input_index + dlb + 1; ++i)
                    {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpc_server_handle);
                    }
                    input_index += dlb + 1;
                } else {
                    // Plain path: the terminator follows the copied bytes.
                    input_index += dlb;
                    input_buffer[input_index++] = 0;
                }
            }

            // The source follows the destination, packed the same way.
            if (sourceFileName == null) {
                input_buffer[input_index++] = string_null;
            } else {
                input_buffer[input_index++] = string_defined;
                final int slb = EFRPCUtility.bytestrlen(sourceFileName);
                System.arraycopy(sourceFileName, 0, input_buffer, input_index, slb);
    
                // if encryption is activated, then encrypt
                if ( (trpc_version >= 10) && (encrypt == 1) ) {
                    input_buffer[input_index + slb] = 0;
                    for(int i = input_index; i < input_index + slb + 1; ++i)
                    {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpc_server_handle);
                    }
                    input_index += slb + 1;
                } else {
                    input_index += slb;
                    input_buffer[input_index++] = 0;
                }
            }

            // Secure handle last.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, trpc_server_handle, encrypt);

            input_index += 4;

            // A size mismatch is logged and the request still goes out.
            if (input_index != input_length) {
                System.err.println("FT_move: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            trpc_rpc_err = new int[1];
            trpc_rpc_err[0] = 0;
            if (trpc_abort == true) {
                trpc_rpc_err[0] = -89;
                 output_buffer = null;
            }
            
            
            // A missing socket gives -88, mapped to -12.
            if (session_handle.server_handle.m_socket == null) {
                trpc_rpc_err[0] = -88;
                 output_buffer = null;
            }

            if (trpc_rpc_err[0] == 0) {

                // A cached 1 sends "match"; otherwise the literal trpc_func_name string.
                if (this.trpc_blocking_FT_move_fingerprint == 1) {
                        output_buffer = session_handle.server_handle.m_socket.trpc_call("FT_move", input_buffer, trpc_rpc_err, trpc_version, trpc_preference, trpc_max_retry, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                } else {
                        output_buffer = session_handle.server_handle.m_socket.trpc_call("FT_move", input_buffer, trpc_rpc_err, trpc_version, trpc_preference, trpc_max_retry, session_handle.server_handle.timeout, 0, fish_counter, "877744ee25a47b09cbf5d61fd9f460b0", nbticket);
                }
            }


            // A null reply without an error status becomes -1030.
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_rpc_err[0] >= 0) {
                trpc_rpc_err[0] = -1030;
            }

            if (trpc_rpc_err[0] < 0) {
                output_length = trpc_rpc_err[0]; /* fill the return value with the error code */
                // Same mapping as the other calls, for example -1030 to -10 and -88 to -12.
                if (output_length == -2) stub_err = -2;
                else if (output_length == -4) stub_err = -99;
                else if (output_length == -90) stub_err = -102;
                else if (output_length == -1027) stub_err = -103;
                else if (output_length == -1030) stub_err = -10;
                else if (output_length == -1035) stub_err = -60;
                else if (output_length == -89) stub_err = -41;
                else if (output_length == -88) stub_err = -12;
                else if (output_length == -87) stub_err = -24;
                else stub_err = -100;
            }





            /* RETURN THE OUTPUT */

            if (output_length >= 0) {

                
                // The reply must be exactly the 4-byte status.
                stub_err = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_server_handle, encrypt);

		            
                output_index += 4;


                // -3 when the reply length does not match.
                if (output_index != output_length) {
                    System.err.println("FT_move: ERROR: output_index " + output_index + " != output_length " + output_length);
                    stub_err = -3;
                }
            }

        /* end of critical section */

        }return stub_err;
    }


    /**
     * Worker for move, with the source and destination in the caller's order.
     */
    static public class trpc_nonblocking_FT_move extends Thread
    {
        

        private final HarmonyFT owner;

        /**
         * The constructor runs after the field initializers below, so its assignments are the
         * values run sees.
         */
        public trpc_nonblocking_FT_move(final HarmonyFT owner, final HarmonySessionHandle stub_handle, final byte[] remoteFileNameSource, final byte[] remoteFileNameDestination, final HarmonyNBTicket nb_handle, final int trpc_use_backwards)
            
        {
            super("trpc_nonblocking_FT_move_thread");
            this.owner = owner;
            this.remoteFileNameSource_is_null = 0;
            this.remoteFileNameDestination_is_null = 0;

            this.handle = stub_handle;
            this.remoteFileNameSource = remoteFileNameSource;
            this.remoteFileNameDestination = remoteFileNameDestination;
            this.nbticket = nb_handle;

            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            this.handle = null;
            this.remoteFileNameSource = null;
            this.remoteFileNameDestination = null;
            this.nbticket = null;
        }

        /**
         * These initializers run right after the super call and before the constructor body, so
         * they do not overwrite the constructor's values.
         */
        HarmonySessionHandle handle = null;
        byte[] remoteFileNameSource = null;
        int remoteFileNameSource_is_null = 0;
        byte[] remoteFileNameDestination = null;
        int remoteFileNameDestination_is_null = 0;
        HarmonyNBTicket nbticket = null;

        int trpc_use_backwards = 0;

        public void run()
        {
            int trpc_err = 0;

            // Non-backwards runs the marshalling method; backwards calls BridgeFT.move.
            if (trpc_use_backwards == 0) {
                trpc_err = owner.trpc_blocking_FT_move(handle, remoteFileNameSource, remoteFileNameDestination, nbticket);
            } else {
                BridgeFT local_stub = new BridgeFT();
                trpc_err = local_stub.move(handle, remoteFileNameSource, remoteFileNameDestination, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(trpc_err);
            }
            free();
        }
    }

    /**
     * Public move. The ticket test comes first here: a ticket queues the worker with addFunction
     * whatever the backwards flag, and the worker then chooses BridgeFT or the marshalling method.
     * Without a ticket, backwards runs BridgeFT directly, otherwise a started worker is waited on.
     */
    public int
    move(final HarmonySessionHandle session_handle, final byte[] sourceFileName, final byte[] destFileName, final HarmonyNBTicket nb_handle)
        
    {
        int stub_err = 0;
        int trpc_use_backwards = 0;
        int trpc_check_server_handle = 0;

	if ( (session_handle.server_handle != null)  && (session_handle.server_handle.backwards) ) {
		trpc_use_backwards = 1;
        }

        if ( (nb_handle != null) && (trpc_check_server_handle == 0) ) {
            stub_err = 0;

            // The ticket learns the server handle before the worker is queued.
            nb_handle.server_handle = session_handle.server_handle;
            /* let the server handle run the nonblocking version of this method */
            trpc_nonblocking_FT_move nb_move_thread = new trpc_nonblocking_FT_move(this, session_handle, sourceFileName, destFileName, nb_handle, trpc_use_backwards);
	    session_handle.server_handle.addFunction(nb_move_thread);

        } else {
            /* we have a blocking function call, just run the stub function */
            if (trpc_use_backwards != 0) {
                /* backwards plugin version will be called */
                BridgeFT local_stub = new BridgeFT();
                stub_err = local_stub.move(session_handle, sourceFileName, destFileName, nb_handle);

            } else {
                /* no backwards plugin, call the local version */

                HarmonyNBTicket temp_nb_handle = new HarmonyNBTicket();
                // Blocking, non-backwards path: a temporary ticket and a started worker.
                trpc_nonblocking_FT_move nb_move_thread = new trpc_nonblocking_FT_move(this, session_handle, sourceFileName, destFileName, temp_nb_handle, trpc_use_backwards);
	        nb_move_thread.start();

                // Wait for the worker, then cancel before reading the status.
                temp_nb_handle.block();
                temp_nb_handle.cancel();
                double[] percentDone;
                percentDone = new double[1];
                int[] bytesDone;
                bytesDone = new int[1];
                int[] stub_err_temp_ptr = null;
                stub_err_temp_ptr = new int[1];
                temp_nb_handle.check_progress(percentDone, bytesDone, stub_err_temp_ptr);
                // The third array holds the worker's status.
                stub_err = stub_err_temp_ptr[0];
            }
        }

        return stub_err;
    }



    /**
     * Per-instance cache of the FT_delete fingerprint lookup.
     */
    private int trpc_blocking_FT_delete_fingerprint = -1;

    /**
     * Deletes one remote file. The request is the flagged name and the secure handle; the reply is
     * a 32-bit status only.
     */
    public int trpc_blocking_FT_delete(HarmonySessionHandle session_handle, byte[] remoteFileName, final HarmonyNBTicket nbticket)
        
    {
        int stub_err = 0;       /* the returned error value */

        int input_length = 0; /* the stub input buffer length */
        int input_index = 0; /* the stub input buffer index */
        int output_length = 0; /* the output buffer length */
        int output_index = 0; /* the output buffer index */
        byte[] input_buffer = null; /* the stub input buffer */
        byte[] output_buffer = null; /* the output buffer */

        final int string_null = 0; /* used for FISH Strings and Arrays */
        final int string_defined = 16; /* used for FISH Strings and Arrays */

        // trpc_func_name is the second lookup argument and the fingerprint sent when the cache is
        // not 1.
        String trpc_func_name = "23dd7e6466c55e2b2947f736af652923";
        int trpc_max_retry = 10;

        int trpc_version = 10;
        int trpc_preference = 1;
        int encrypt = 0;
        boolean zero_terminator = true;

        int[] trpc_rpc_err = null;

        long fish_counter;

        boolean trpc_abort = false;

        HarmonyServerHandle trpc_server_handle = session_handle.server_handle;
        String trpc_fingerprint_context = "19d203fbe39f43b9bf097cbd058efc96";

        // Lookup only with a server handle; a cached 0 returns -99 before the -12 check.
        if (trpc_blocking_FT_delete_fingerprint == -1 && session_handle.server_handle != null) {
            trpc_blocking_FT_delete_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_context, trpc_func_name);
        }
        if (trpc_blocking_FT_delete_fingerprint == 0)
        	return -99;
        if (trpc_blocking_FT_delete_fingerprint == -2) {
            trpc_blocking_FT_delete_fingerprint = -1;
        }
        // -12 without a server handle.
        if (session_handle.server_handle == null)
            return -12;

        // Lock over counter, send and decode.
        synchronized(trpc_server_handle.fish_state_mutex) {
            fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

            if (session_handle.server_handle != null) {
                trpc_version = session_handle.server_handle.trpc_version;
                
                encrypt = session_handle.server_handle.encrypt;
                zero_terminator = session_handle.server_handle.zero_terminator;
            }

            /* THE INPUT */


            /* calculate the input length */
            input_length += 4;  /* space for the secure handle */
            // Sizing: 4 for the handle, the flag byte, and the name with its terminator. Example:
            // bytestrlen 8 gives 4 + 1 + 8 + 1 = 14 bytes.
            input_length++;     /* space for array/string byte */
            if (remoteFileName != null) {
            input_length += 0;
            input_length += EFRPCUtility.bytestrlen(remoteFileName);
            input_length +=  1; /* terminating zero byte */
            }

            /* allocate memory to be send */
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            // A null name is one 0 flag byte.
            if (remoteFileName == null) {
                input_buffer[input_index++] = string_null;
            } else {
                input_buffer[input_index++] = string_defined;
                // The name is copied without its terminator, which is written below.
                final int rflb = EFRPCUtility.bytestrlen(remoteFileName);
                System.arraycopy(remoteFileName, 0, input_buffer, input_index, rflb);
    
                // if encryption is activated, then encrypt
                if ( (trpc_version >= 10) && (encrypt == 1) ) {
                    // Encrypted path: terminator set, then name and terminator encrypted together.
                    input_buffer[input_index + rflb] = 0;
                    for(int i = input_index; i < input_index + rflb + 1; ++i)
                    {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpc_server_handle);
                    }
                    input_index += rflb + 1;
                } else {
                    input_index += rflb;
                    input_buffer[input_index++] = 0;
                }
            }

            // Secure handle last.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, trpc_server_handle, encrypt);

            input_index += 4;

            if (input_index != input_length) {
                System.err.println("FT_delete: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            trpc_rpc_err = new int[1];
            trpc_rpc_err[0] = 0;
            if (trpc_abort == true) {
                trpc_rpc_err[0] = -89;
                 output_buffer = null;
            }
            
            
            // A missing socket gives -88, mapped to -12.
            if (session_handle.server_handle.m_socket == null) {
                trpc_rpc_err[0] = -88;
                 output_buffer = null;
            }

            if (trpc_rpc_err[0] == 0) {

                // A cached 1 sends "match"; otherwise the literal trpc_func_name string.
                if (this.trpc_blocking_FT_delete_fingerprint == 1) {
                        output_buffer = session_handle.server_handle.m_socket.trpc_call("FT_delete", input_buffer, trpc_rpc_err, trpc_version, trpc_preference, trpc_max_retry, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                } else {
                        output_buffer = session_handle.server_handle.m_socket.trpc_call("FT_delete", input_buffer, trpc_rpc_err, trpc_version, trpc_preference, trpc_max_retry, session_handle.server_handle.timeout, 0, fish_counter, "23dd7e6466c55e2b2947f736af652923", nbticket);
                }
            }


            // A null reply without an error status becomes -1030.
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_rpc_err[0] >= 0) {
                trpc_rpc_err[0] = -1030;
            }

            if (trpc_rpc_err[0] < 0) {
                output_length = trpc_rpc_err[0]; /* fill the return value with the error code */
                // Same mapping as the other calls.
                if (output_length == -2) stub_err = -2;
                else if (output_length == -4) stub_err = -99;
                else if (output_length == -90) stub_err = -102;
                else if (output_length == -1027) stub_err = -103;
                else if (output_length == -1030) stub_err = -10;
                else if (output_length == -1035) stub_err = -60;
                else if (output_length == -89) stub_err = -41;
                else if (output_length == -88) stub_err = -12;
                else if (output_length == -87) stub_err = -24;
                else stub_err = -100;
            }





            /* RETURN THE OUTPUT */

            if (output_length >= 0) {

                
                // The reply must be exactly the 4-byte status, otherwise -3.
                stub_err = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_server_handle, encrypt);

		            
                output_index += 4;


                if (output_index != output_length) {
                    System.err.println("FT_delete: ERROR: output_index " + output_index + " != output_length " + output_length);
                    stub_err = -3;
                }
            }

        /* end of critical section */

        }return stub_err;
    }


    /**
     * Worker for delete; it runs the marshalling method or BridgeFT.delete and reports through its
     * ticket.
     */
    static public class trpc_nonblocking_FT_delete extends Thread
    {
        

        private final HarmonyFT owner;

        public trpc_nonblocking_FT_delete(final HarmonyFT owner, final HarmonySessionHandle stub_handle, final byte[] remoteFileName, final HarmonyNBTicket nb_handle, final int trpc_use_backwards)
            
        {
            super("trpc_nonblocking_FT_delete_thread");
            this.owner = owner;
            this.remoteFileName_is_null = 0;

            this.handle = stub_handle;
            this.remoteFileName = remoteFileName;
            this.nbticket = nb_handle;

            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            this.handle = null;
            this.remoteFileName = null;
            this.nbticket = null;
        }

        /**
         * Initialized before the constructor body runs, so the constructor's values stand.
         */
        HarmonySessionHandle handle = null;
        byte[] remoteFileName = null;
        int remoteFileName_is_null = 0;
        HarmonyNBTicket nbticket = null;

        int trpc_use_backwards = 0;

        public void run()
        {
            int trpc_err = 0;

            // Non-backwards runs the marshalling method with this ticket.
            if (trpc_use_backwards == 0) {
                trpc_err = owner.trpc_blocking_FT_delete(handle, remoteFileName, nbticket);
            } else {
                BridgeFT local_stub = new BridgeFT();
                trpc_err = local_stub.delete(handle, remoteFileName, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(trpc_err);
            }
            free();
        }
    }

    /**
     * Public delete with the same dispatch as move: a ticket queues the worker first, whatever the
     * backwards flag.
     */
    public int
    delete(final HarmonySessionHandle session_handle, final byte[] remoteFileName, final HarmonyNBTicket nb_handle)
        
    {
        int stub_err = 0;
        int trpc_use_backwards = 0;
        int trpc_check_server_handle = 0;

	if ( (session_handle.server_handle != null)  && (session_handle.server_handle.backwards) ) {
		trpc_use_backwards = 1;
        }

        if ( (nb_handle != null) && (trpc_check_server_handle == 0) ) {
            stub_err = 0;

            // The ticket learns the server handle before the worker is queued.
            nb_handle.server_handle = session_handle.server_handle;
            /* let the server handle run the nonblocking version of this method */
            trpc_nonblocking_FT_delete nb_delete_thread = new trpc_nonblocking_FT_delete(this, session_handle, remoteFileName, nb_handle, trpc_use_backwards);
	    session_handle.server_handle.addFunction(nb_delete_thread);

        } else {
            /* we have a blocking function call, just run the stub function */
            if (trpc_use_backwards != 0) {
                /* backwards plugin version will be called */
                BridgeFT local_stub = new BridgeFT();
                stub_err = local_stub.delete(session_handle, remoteFileName, nb_handle);

            } else {
                /* no backwards plugin, call the local version */

                HarmonyNBTicket temp_nb_handle = new HarmonyNBTicket();
                // Blocking, non-backwards path: temporary ticket, started worker, wait.
                trpc_nonblocking_FT_delete nb_delete_thread = new trpc_nonblocking_FT_delete(this, session_handle, remoteFileName, temp_nb_handle, trpc_use_backwards);
	        nb_delete_thread.start();

                temp_nb_handle.block();
                temp_nb_handle.cancel();
                double[] percentDone;
                percentDone = new double[1];
                int[] bytesDone;
                bytesDone = new int[1];
                int[] stub_err_temp_ptr = null;
                stub_err_temp_ptr = new int[1];
                // The third array holds the status.
                temp_nb_handle.check_progress(percentDone, bytesDone, stub_err_temp_ptr);
                stub_err = stub_err_temp_ptr[0];
            }
        }

        return stub_err;
    }



    /**
     * Per-instance cache of the FT_fileExists fingerprint lookup.
     */
    private int trpc_blocking_FT_fileExists_fingerprint = -1;

    /**
     * Asks whether fileName exists on the server. The request has a presence flag for fileExists,
     * the flagged name and the secure handle. The reply holds a status, a flag and a 4-byte
     * boolean read with bufferToboolean.
     */
    public int trpc_blocking_FT_fileExists(HarmonySessionHandle session_handle, byte[] fileName, boolean[] fileExists, final HarmonyNBTicket nbticket)
        
    {
        int stub_err = 0;       /* the returned error value */

        int input_length = 0; /* the stub input buffer length */
        int input_index = 0; /* the stub input buffer index */
        int output_length = 0; /* the output buffer length */
        int output_index = 0; /* the output buffer index */
        byte[] input_buffer = null; /* the stub input buffer */
        byte[] output_buffer = null; /* the output buffer */

        final int string_null = 0; /* used for FISH Strings and Arrays */
        final int string_defined = 16; /* used for FISH Strings and Arrays */

        // trpc_func_name is the second lookup argument and the fingerprint sent when the cache is
        // not 1.
        String trpc_func_name = "1468d4f27b344b7068d2ea0db916b1a2";
        int trpc_max_retry = 10;

        int trpc_version = 10;
        int trpc_preference = 1;
        int encrypt = 0;
        boolean zero_terminator = true;

        int[] trpc_rpc_err = null;

        long fish_counter;

        boolean trpc_abort = false;

        HarmonyServerHandle trpc_server_handle = session_handle.server_handle;
        String trpc_fingerprint_context = "80531e57d46da059c99d35055d665591";

        // Lookup only with a server handle; a cached 0 returns -99 before the -12 check.
        if (trpc_blocking_FT_fileExists_fingerprint == -1 && session_handle.server_handle != null) {
            trpc_blocking_FT_fileExists_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_context, trpc_func_name);
        }
        if (trpc_blocking_FT_fileExists_fingerprint == 0)
        	return -99;
        if (trpc_blocking_FT_fileExists_fingerprint == -2) {
            trpc_blocking_FT_fileExists_fingerprint = -1;
        }
        // -12 without a server handle.
        if (session_handle.server_handle == null)
            return -12;

        // Lock over counter, send and decode.
        synchronized(trpc_server_handle.fish_state_mutex) {
            fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

            if (session_handle.server_handle != null) {
                trpc_version = session_handle.server_handle.trpc_version;
                
                encrypt = session_handle.server_handle.encrypt;
                zero_terminator = session_handle.server_handle.zero_terminator;
            }

            /* THE INPUT */


            /* calculate the input length */
            input_length += 4;  /* space for the secure handle */
            // Sizing: 4 for the handle, the name's flag, bytes and terminator, and a flag for
            // fileExists. Example: bytestrlen 8 gives 4 + 1 + 9 + 1 = 15 bytes.
            input_length++;     /* space for array/string byte */
            if (fileName != null) {
            input_length += 0;
            input_length += EFRPCUtility.bytestrlen(fileName);
            input_length +=  1; /* terminating zero byte */
            }

            // This flag byte belongs to the fileExists output, counted whether or not an array was
            // given.
            input_length++;     /* space for array/string byte */

            /* allocate memory to be send */
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            // Only the presence of the output array is sent.
            if (fileExists == null) { /* no bool Array */
                input_buffer[input_index++] = string_null;
            } else {
                input_buffer[input_index++] = string_defined;
            }

            if (fileName == null) {
                input_buffer[input_index++] = string_null;
            } else {
                input_buffer[input_index++] = string_defined;
                // The name is copied without its terminator.
                final int flb = EFRPCUtility.bytestrlen(fileName);
                System.arraycopy(fileName, 0, input_buffer, input_index, flb);
    
                // if encryption is activated, then encrypt
                if ( (trpc_version >= 10) && (encrypt == 1) ) {
                    input_buffer[input_index + flb] = 0;
                    for(int i = input_index; i < input_index + flb + 1; ++i)
                    {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpc_server_handle);
                    }
                    input_index += flb + 1;
                } else {
                    input_index += flb;
                    input_buffer[input_index++] = 0;
                }
            }

            // Secure handle last.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, trpc_server_handle, encrypt);

            input_index += 4;

            if (input_index != input_length) {
                System.err.println("FT_fileExists: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            trpc_rpc_err = new int[1];
            trpc_rpc_err[0] = 0;
            if (trpc_abort == true) {
                trpc_rpc_err[0] = -89;
                 output_buffer = null;
            }
            
            
            // A missing socket gives -88, mapped to -12.
            if (session_handle.server_handle.m_socket == null) {
                trpc_rpc_err[0] = -88;
                 output_buffer = null;
            }

            if (trpc_rpc_err[0] == 0) {

                // A cached 1 sends "match"; otherwise the literal trpc_func_name string.
                if (this.trpc_blocking_FT_fileExists_fingerprint == 1) {
                        output_buffer = session_handle.server_handle.m_socket.trpc_call("FT_fileExists", input_buffer, trpc_rpc_err, trpc_version, trpc_preference, trpc_max_retry, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                } else {
                        output_buffer = session_handle.server_handle.m_socket.trpc_call("FT_fileExists", input_buffer, trpc_rpc_err, trpc_version, trpc_preference, trpc_max_retry, session_handle.server_handle.timeout, 0, fish_counter, "1468d4f27b344b7068d2ea0db916b1a2", nbticket);
                }
            }


            // A null reply without an error status becomes -1030.
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_rpc_err[0] >= 0) {
                trpc_rpc_err[0] = -1030;
            }

            if (trpc_rpc_err[0] < 0) {
                output_length = trpc_rpc_err[0]; /* fill the return value with the error code */
                // Same mapping as the other calls.
                if (output_length == -2) stub_err = -2;
                else if (output_length == -4) stub_err = -99;
                else if (output_length == -90) stub_err = -102;
                else if (output_length == -1027) stub_err = -103;
                else if (output_length == -1030) stub_err = -10;
                else if (output_length == -1035) stub_err = -60;
                else if (output_length == -89) stub_err = -41;
                else if (output_length == -88) stub_err = -12;
                else if (output_length == -87) stub_err = -24;
                else stub_err = -100;
            }





            /* RETURN THE OUTPUT */

            if (output_length >= 0) {

                
                // The reply starts with the 4-byte status.
                stub_err = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_server_handle, encrypt);

		            
                output_index += 4;

                if (fileExists != null) {
                    boolean return_fileExists_not_null = (output_buffer[output_index++] == 0) ? false : true;
                    // A zero flag only clears the local reference; fileExists[0] keeps the
                    // caller's value.
                    if (return_fileExists_not_null == false) {
                        fileExists = null;
                    } else {
                        // The boolean takes 4 bytes in the reply.
                        fileExists[0] = EFRPCUtility.bufferToboolean(output_buffer, output_index, trpc_version, trpc_server_handle, encrypt);
                        output_index += 4;
                    }
                } else {
                    boolean return_fileExists_not_null = (output_buffer[output_index++] == 0) ? false : true;
                    /* discard the returned array */
                    if (return_fileExists_not_null == true) {
                        // Without an output array a present boolean is skipped, 4 bytes, to keep
                        // the length check aligned.
                        output_index += 4;
                    }
                }

                // -3 when the reply length does not match what was decoded.
                if (output_index != output_length) {
                    System.err.println("FT_fileExists: ERROR: output_index " + output_index + " != output_length " + output_length);
                    stub_err = -3;
                }
            }

        /* end of critical section */

        }return stub_err;
    }

/**
 * Worker for fileExists; it writes the result into the caller's boolean array through the
 * marshalling method.
 */
public static class trpc_nonblocking_FT_fileExists extends Thread
{
  HarmonySessionHandle handle;
  byte[] remoteFileName;
  int remoteFileName_is_null;
  boolean[] fileExists;
  int fileExists_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;

  private final HarmonyFT outer;

public trpc_nonblocking_FT_fileExists( HarmonyFT hftObj,
        HarmonySessionHandle arg_handle,
        byte[] arg_remoteFileName,
        boolean[] arg_fileExists,
        HarmonyNBTicket arg_nbticket,
        int arg_trpc_use_backwards
) {
  super( "trpc_nonblocking_FT_fileExists" +
  "_thread" );
  outer = hftObj;
  remoteFileName_is_null = 0;
  fileExists_is_null = 0;

  handle = arg_handle;
  remoteFileName = arg_remoteFileName;
  fileExists = arg_fileExists;

  nbticket = arg_nbticket;
  trpc_use_backwards = arg_trpc_use_backwards;
}

public void free() {
  handle = null;

  remoteFileName = null;

  nbticket = null;
}
public void run() {
  int result = 0;
  // Non-backwards runs the marshalling method with this ticket; backwards calls
  // BridgeFT.fileExists.
  if (trpc_use_backwards == 0) {
    result = outer.trpc_blocking_FT_fileExists(
        handle,
        remoteFileName,
        fileExists,
        nbticket );
  } else {
    result =
      new BridgeFT()
      .fileExists( handle,
        remoteFileName,
        fileExists,
        nbticket );
  }
  if (nbticket != null) {
    nbticket.finished(
      result );
  }
  free();
}
  }

/*
  Checks whether a remote file exists. Without a ticket the call
  blocks until it is done; with a ticket it is queued on the
  server handle.
*/
public int fileExists( HarmonySessionHandle handle,
      byte[] remoteFileName,
      boolean[] fileExists,
      HarmonyNBTicket nbticket
      ) {

  // retval and nbrun start at 0, so the dispatch below always runs.
  int retval = 0, nbrun = 0, run_backwards = 0;
  int hms_api_outcome = 0,
      trpc_result = 0;

  // A null server handle counts as non-backwards.
  if (handle.server_handle != null && handle.server_handle.backwards)
    run_backwards = 1;

  if (0 == retval && 0 == nbrun) {
    if (nbticket == null) {
      if (run_backwards != 0) {
        /* Hand the call to the bridge */
        hms_api_outcome =
          new BridgeFT()
          .fileExists( handle,
        remoteFileName,
        fileExists,
        nbticket
        );
        trpc_result = hms_api_outcome;
      } else {
        /* Run on a worker thread and wait for it */
        HarmonyNBTicket blocking_nbticket;
        blocking_nbticket = new HarmonyNBTicket();

        // Blocking path: the worker is started directly and this thread waits on the private
        // ticket.
        new trpc_nonblocking_FT_fileExists(
          this, handle,
        remoteFileName,
        fileExists,
        blocking_nbticket,
        run_backwards
        ).start();
        blocking_nbticket.block();
        blocking_nbticket.cancel();
        double[] progress = new double[1];
        int[] unused = new int[1];
        int[] result = new int[1];
        blocking_nbticket.check_progress(
            progress,
            unused,
            result );
        // The worker's status comes from the third array.
        trpc_result = result[0];
        } /* backwards */
      } /* non-blocking */
    else {
      // With a ticket, 0 now; the worker is queued with addFunction and fileExists[0] is set when
      // it runs.
      trpc_result = 0;
      /* The ticket gets the server handle before the function is queued */
      nbticket.server_handle = handle.server_handle;
      trpc_nonblocking_FT_fileExists thandle =
        new trpc_nonblocking_FT_fileExists(
          this, handle, remoteFileName,
        fileExists,
        nbticket,
        run_backwards
        );
      handle.server_handle.addFunction(thandle);
      } /* complete NB */
          }

  return trpc_result;
    }
 /* end of fileExists() */


/*
  Client side run implementation of FT_mkdir.
*/
public int trpc_blocking_FT_mkdir( HarmonySessionHandle handle,
      byte[] dirName,
      HarmonyNBTicket nbticket
      ) {

  // Creates the remote directory dirName. The request is the flagged name and the secure handle;
  // the reply is a 32-bit status only.
  int output_length = 0, input_length = 0;
  int index = 0, output_index = 0, trpc_result = 0;
  byte [] input = null, output = null;
  int outcome = 0;

  HarmonyServerHandle server_handle = handle.server_handle;

  String trpc_call_fingerprint = null, trpc_client_fingerprint = null;

  trpc_client_fingerprint = "09dca5676af0a76e099a0ce5a059a51c";
  // trpc_call_fingerprint is the second lookup argument and the string sent when the cache is not
  // 1.
  trpc_call_fingerprint = "389a3a878efd98d7973a5107b02b6a42";
  /*
    Look up the fingerprint once and cache the outcome
  */
  if (trpc_blocking_FT_mkdir_fingerprint == -1 && handle.server_handle != null) {
    trpc_blocking_FT_mkdir_fingerprint =
      handle.server_handle
      .trpc_client_fingerprint_lookup(
        trpc_client_fingerprint,
        trpc_call_fingerprint
        );
  }

  // A cached 0 returns -99 for this call and later ones.
  if (trpc_blocking_FT_mkdir_fingerprint == 0) {
    return -99;
  }
  if (trpc_blocking_FT_mkdir_fingerprint == -2) {
    trpc_blocking_FT_mkdir_fingerprint = -1;
  }
  // -12 without a server handle; the lookup above was skipped in that case.
  if (handle.server_handle == null) {
    return -12;
  }
  // Lock over counter, send and decode.
  synchronized (server_handle.fish_state_mutex) {

    // Counter for this request.
    long fish_counter =
      EFRPCUtility.getFishCounter( server_handle
      );

  int trpc_version = handle.server_handle
    .trpc_version;
  int encrypt      = handle.server_handle
    .encrypt;

  /* secure handle */
  input_length += 4;

  /* string tag */
  input_length++;
  // Sizing: 4 for the handle, the flag, and the name with its terminator. Example: bytestrlen 4
  // gives 4 + 1 + 4 + 1 = 10 bytes.
  if (dirName != null) {
  input_length += (
    EFRPCUtility.bytestrlen(dirName)
    + 1
    );
  }

  if (input_length > 0) {
    input = new byte[input_length];
  }

  // A null name is one 0 flag byte.
  if (dirName == null) {
   input[index++] =
     (byte)0;
  } else {

    /* string tag */
    input[index++] =
      (byte)16;
    {
      int strlen;

      // The name is copied without its terminator.
      strlen = EFRPCUtility.bytestrlen(dirName);
      System.arraycopy(
      dirName, 0,
        input,index,
        strlen);
      // Encryption needs version >= 10 and encrypt == 1.
      if (trpc_version >= 10 && encrypt == 1) {
      /* the terminator is encrypted along with the string */
      input[index + strlen] = 0;
      for (int i = index; i < index + strlen + 1; i++) {
       input[i] = EFRPCUtility.encryptByte(
        input[i], server_handle
       );
      }
      index += strlen + 1;
      } else {
      index += strlen;
      input[index++] = 0;
      }
    }
  }

  // Secure handle last.
  EFRPCUtility.int32ToBuffer(
    input,
      index,
      handle.secure_handle,
      trpc_version,
      server_handle,
              encrypt );
  index += 4;

  // A size mismatch is logged and the request still goes out.
  if (index != input_length) {
    System.err.println( "FT_mkdir: ERROR: input_index "+
    index +
      " != input_length "+input_length );
  }

  int [] trpc_error = new int[1];
  trpc_error[0] = 0;

  if (outcome != 0) {
    trpc_error[0] = -89;
    output = null;
  }

  // A missing socket gives -88, mapped to -12.
  if (handle.server_handle.m_socket == null) {
    trpc_error[0] = -88;
    output = null;
  }

  if (trpc_error[0] == 0) {
    // A cached 1 sends "match"; otherwise the literal call fingerprint.
    if (trpc_blocking_FT_mkdir_fingerprint == 1) {
      output = handle.server_handle.m_socket
        .trpc_call(
          "FT_mkdir",
          input,
          trpc_error,
          trpc_version,
          1,
          10,
          handle.server_handle.timeout,
          0,
      fish_counter,
      "match",
        nbticket );
    } else {
      output = handle.server_handle.m_socket
        .trpc_call(
          "FT_mkdir",
          input,
          trpc_error,
          trpc_version,
          1,
          10,
          handle.server_handle.timeout,
          0,
      fish_counter,
        "389a3a878efd98d7973a5107b02b6a42",
        nbticket );
    }
  }

  // A null reply without an error status is forced to -1030.
  if (output != null) {
    output_length = output.length;
  } else {
    if (trpc_error[0] >= 0) {
      /* Force an error */
      trpc_error[0] = -1030;
    }
  }

  if (trpc_error[0] < 0) {
    // output_length turns negative so the decode below is skipped.
    output_length = trpc_error[0];

      /*
        Map the transport error to a Harmony-level error
      */
    switch (output_length) {
    case -2:
    trpc_result = -2;
    break;
    case -4:
    trpc_result = -99;
    break;
    case -90:
    trpc_result = -102;
    break;
    case -1027:
    trpc_result = -103;
    break;
    case -1030:
    trpc_result = -10;
    break;
    case -1035:
    trpc_result = -60;
    break;
    case -89:
    trpc_result = -41;
    break;
    case -88:
    trpc_result = -12;
    break;
    case -87:
    trpc_result = -24;
    break;
    default:
    trpc_result = -100;
  } /* switch */
}

  // The reply must be exactly the 4-byte status.
  if (output_length >= 0) {
    trpc_result =
      EFRPCUtility.bufferToint32(
        output,
          output_index,
          trpc_version, server_handle, encrypt
          );
    output_index += 4;

    // -3 when the reply length does not match.
    if (output_index != output_length) {
    System.err.println( "FT_mkdir: ERROR: output_index "+
    output_index +" != output_length "+output_length );
    trpc_result = -3;
    }
  }

    } /* sync */

  return trpc_result;
    }
 /* end of trpc_blocking_FT_mkdir() */

private int trpc_blocking_FT_mkdir_fingerprint = -1;
/**
 * Worker for mkdir; it runs the marshalling method or BridgeFT.mkdir and reports through its
 * ticket.
 */
public static class trpc_nonblocking_FT_mkdir extends Thread
{
  HarmonySessionHandle handle;
  byte[] dirName;
  int dirName_is_null;

  HarmonyNBTicket nbticket;
  int trpc_use_backwards;

  private final HarmonyFT outer;

public trpc_nonblocking_FT_mkdir( HarmonyFT hftObj,
        HarmonySessionHandle arg_handle,
        byte[] arg_dirName,

        HarmonyNBTicket arg_nbticket,
        int arg_trpc_use_backwards
) {
  super( "trpc_nonblocking_FT_mkdir" +
  "_thread" );
  outer = hftObj;
  dirName_is_null = 0;

  handle = arg_handle;
  dirName = arg_dirName;

  nbticket = arg_nbticket;
  trpc_use_backwards = arg_trpc_use_backwards;
}

public void free() {
  handle = null;

  dirName = null;

  nbticket = null;
}
public void run() {
  int result = 0;
  // Non-backwards runs the marshalling method with this ticket.
  if (trpc_use_backwards == 0) {
    result = outer.trpc_blocking_FT_mkdir(
        handle,
        dirName,
        nbticket );
  } else {
    result =
      new BridgeFT()
      .mkdir( handle,
        dirName,
        nbticket );
  }
  if (nbticket != null) {
    nbticket.finished(
      result );
  }
  free();
}
  }
/*
  Public version of trpc_blocking_FT_mkdir():

  FT_mkdir ( dirName )
*/
public int mkdir( HarmonySessionHandle handle,
      byte[] dirName,
      HarmonyNBTicket nbticket
      ) {

  // retval and nbrun start at 0, so the dispatch below always runs; it matches fileExists.
  int retval = 0, nbrun = 0, run_backwards = 0;
  int hms_api_outcome = 0,
      trpc_result = 0;

  if (handle.server_handle != null && handle.server_handle.backwards)
    run_backwards = 1;

  if (0 == retval && 0 == nbrun) {
    if (nbticket == null) {
      if (run_backwards != 0) {
        /* Hand the call to the bridge */
        hms_api_outcome =
          new BridgeFT()
          .mkdir( handle,
        dirName,
        nbticket
        );
        trpc_result = hms_api_outcome;
      } else {
        /* Run on a worker thread and wait for it */
        HarmonyNBTicket blocking_nbticket;
        blocking_nbticket = new HarmonyNBTicket();

        // Blocking path: started worker, wait on the private ticket.
        new trpc_nonblocking_FT_mkdir(
          this, handle,
        dirName,
        blocking_nbticket,
        run_backwards
        ).start();
        blocking_nbticket.block();
        blocking_nbticket.cancel();
        double[] progress = new double[1];
        int[] unused = new int[1];
        int[] result = new int[1];
        blocking_nbticket.check_progress(
            progress,
            unused,
            result );
        // Status from the third array.
        trpc_result = result[0];
        } /* backwards */
      } /* non-blocking */
    else {
      trpc_result = 0;
      /* The ticket gets the server handle before the function is queued */
      nbticket.server_handle = handle.server_handle;
      // Ticket path: the worker is queued with addFunction and 0 is returned.
      trpc_nonblocking_FT_mkdir thandle =
        new trpc_nonblocking_FT_mkdir(
          this, handle, dirName,
        nbticket,
        run_backwards
        );
      handle.server_handle.addFunction(thandle);
      } /* complete NB */
          }

  return trpc_result;
    }
 /* end of mkdir() */


/*
  Client side run implementation of FT_rmrfdir.
*/
public int trpc_blocking_FT_rmrfdir( HarmonySessionHandle handle,
      byte[] dirName,
      HarmonyNBTicket nbticket
      ) {

  // Removes the remote directory dirName. The request is the flagged name and the secure handle;
  // the reply is a 32-bit status only.
  int output_length = 0, input_length = 0;
  int index = 0, output_index = 0, trpc_result = 0;
  byte [] input = null, output = null;
  int outcome = 0;

  HarmonyServerHandle server_handle = handle.server_handle;

  String trpc_call_fingerprint = null, trpc_client_fingerprint = null;

  trpc_client_fingerprint = "bc056156eb2241cca878b3354ffbb8f5";
  // trpc_call_fingerprint is the second lookup argument and the string sent when the cache is not
  // 1.
  trpc_call_fingerprint = "7969494e1c285667801ff9aeef73b3c2";
  /*
    Look up the fingerprint once and cache the outcome
  */
  if (trpc_blocking_FT_rmrfdir_fingerprint == -1 && handle.server_handle != null) {
    trpc_blocking_FT_rmrfdir_fingerprint =
      handle.server_handle
      .trpc_client_fingerprint_lookup(
        trpc_client_fingerprint,
        trpc_call_fingerprint
        );
  }

  // A cached 0 returns -99 for this call and later ones.
  if (trpc_blocking_FT_rmrfdir_fingerprint == 0) {
    return -99;
  }
  if (trpc_blocking_FT_rmrfdir_fingerprint == -2) {
    trpc_blocking_FT_rmrfdir_fingerprint = -1;
  }
  // -12 without a server handle.
  if (handle.server_handle == null) {
    return -12;
  }
  // Lock over counter, send and decode.
  synchronized (server_handle.fish_state_mutex) {

    long fish_counter =
      EFRPCUtility.getFishCounter( server_handle
      );

  int trpc_version = handle.server_handle
    .trpc_version;
  int encrypt      = handle.server_handle
    .encrypt;

  /* secure handle */
  input_length += 4;

  /* string tag */
  input_length++;
  // Sizing: 4 for the handle, the flag, and the name with its terminator. Example: bytestrlen 6
  // gives 4 + 1 + 6 + 1 = 12 bytes.
  if (dirName != null) {
  input_length += (
    EFRPCUtility.bytestrlen(dirName)
    + 1
    );
  }

  if (input_length > 0) {
    input = new byte[input_length];
  }

  // A null name is one 0 flag byte.
  if (dirName == null) {
   input[index++] =
     (byte)0;
  } else {

    /* string tag */
    input[index++] =
      (byte)16;
    {
      int strlen;

      strlen = EFRPCUtility.bytestrlen(dirName);
      System.arraycopy(
      dirName, 0,
        input,index,
        strlen);
      // Name and terminator are encrypted together when version >= 10 and encrypt == 1.
      if (trpc_version >= 10 && encrypt == 1) {
      /* the terminator is encrypted along with the string */
      input[index + strlen] = 0;
      for (int i = index; i < index + strlen + 1; i++) {
       input[i] = EFRPCUtility.encryptByte(
        input[i], server_handle
       );
      }
      index += strlen + 1;
      } else {
      index += strlen;
      input[index++] = 0;
      }
    }
  }

  // Secure handle last.
  EFRPCUtility.int32ToBuffer(
    input,
      index,
      handle.secure_handle,
      trpc_version,
      server_handle,
              encrypt );
  index += 4;

  if (index != input_length) {
    System.err.println( "FT_rmrfdir: ERROR: input_index "+
    index +
      " != input_length "+input_length );
  }

  int [] trpc_error = new int[1];
  trpc_error[0] = 0;

  if (outcome != 0) {
    trpc_error[0] = -89;
    output = null;
  }

  // A missing socket gives -88, mapped to -12.
  if (handle.server_handle.m_socket == null) {
    trpc_error[0] = -88;
    output = null;
  }

  if (trpc_error[0] == 0) {
    // A cached 1 sends "match"; otherwise the literal call fingerprint.
    if (trpc_blocking_FT_rmrfdir_fingerprint == 1) {
      output = handle.server_handle.m_socket
        .trpc_call(
          "FT_rmrfdir",
          input,
          trpc_error,
          trpc_version,
          1,
          10,
          handle.server_handle.timeout,
          0,
      fish_counter,
      "match",
        nbticket );
    } else {
      output = handle.server_handle.m_socket
        .trpc_call(
          "FT_rmrfdir",
          input,
          trpc_error,
          trpc_version,
          1,
          10,
          handle.server_handle.timeout,
          0,
      fish_counter,
        "7969494e1c285667801ff9aeef73b3c2",
        nbticket );
    }
  }

  // A null reply without an error status becomes -1030.
  if (output != null) {
    output_length = output.length;
  } else {
    if (trpc_error[0] >= 0) {
      /* Force an error */
      trpc_error[0] = -1030;
    }
  }

  if (trpc_error[0] < 0) {
    // output_length turns negative so decoding is skipped.
    output_length = trpc_error[0];

      /*
        Map the transport error to a Harmony-level error
      */
    switch (output_length) {
    case -2:
    trpc_result = -2;
    break;
    case -4:
    trpc_result = -99;
    break;
    case -90:
    trpc_result = -102;
    break;
    case -1027:
    trpc_result = -103;
    break;
    case -1030:
    trpc_result = -10;
    break;
    case -1035:
    trpc_result = -60;
    break;
    case -89:
    trpc_result = -41;
    break;
    case -88:
    trpc_result = -12;
    break;
    case -87:
    trpc_result = -24;
    break;
    default:
    trpc_result = -100;
  } /* switch */
}

  // The reply must be exactly the 4-byte status, otherwise -3.
  if (output_length >= 0) {
    trpc_result =
      EFRPCUtility.bufferToint32(
        output,
          output_index,
          trpc_version, server_handle, encrypt
          );
    output_index += 4;

    if (output_index != output_length) {
    System.err.println( "FT_rmrfdir: ERROR: output_index "+
    output_index +" != output_length "+output_length );
    trpc_result = -3;
    }
  }

    } /* sync */

  return trpc_result;
    }
 /* end of trpc_blocking_FT_rmrfdir() */

private int trpc_blocking_FT_rmrfdir_fingerprint = -1;
/**
 * Worker for rmrfdir; it runs the marshalling method or BridgeFT.rmrfdir and reports.
 */
public static class trpc_nonblocking_FT_rmrfdir extends Thread
{
  HarmonySessionHandle handle;
  byte[] dirName;
  int dirName_is_null;

  HarmonyNBTicket nbticket;
  int trpc_use_backwards;

  private final HarmonyFT outer;

public trpc_nonblocking_FT_rmrfdir( HarmonyFT hftObj,
        HarmonySessionHandle arg_handle,
        byte[] arg_dirName,

        HarmonyNBTicket arg_nbticket,
        int arg_trpc_use_backwards
) {
  super( "trpc_nonblocking_FT_rmrfdir" +
  "_thread" );
  outer = hftObj;
  dirName_is_null = 0;

  handle = arg_handle;
  dirName = arg_dirName;

  nbticket = arg_nbticket;
  trpc_use_backwards = arg_trpc_use_backwards;
}

public void free() {
  handle = null;

  dirName = null;

  nbticket = null;
}
public void run() {
  int result = 0;
  // Non-backwards runs the marshalling method with this ticket.
  if (trpc_use_backwards == 0) {
    result = outer.trpc_blocking_FT_rmrfdir(
        handle,
        dirName,
        nbticket );
  } else {
    result =
      new BridgeFT()
      .rmrfdir( handle,
        dirName,
        nbticket );
  }
  if (nbticket != null) {
    nbticket.finished(
      result );
  }
  free();
}
  }
/*
  Public version of trpc_blocking_FT_rmrfdir():

  FT_rmrfdir ( dirName )
*/
public int rmrfdir( HarmonySessionHandle handle,
      byte[] dirName,
      HarmonyNBTicket nbticket
      ) {

  // Same dispatch as mkdir.
  int retval = 0, nbrun = 0, run_backwards = 0;
  int hms_api_outcome = 0,
      trpc_result = 0;

  if (handle.server_handle != null && handle.server_handle.backwards)
    run_backwards = 1;

  if (0 == retval && 0 == nbrun) {
    if (nbticket == null) {
      if (run_backwards != 0) {
        /* Hand the call to the bridge */
        hms_api_outcome =
          new BridgeFT()
          .rmrfdir( handle,
        dirName,
        nbticket
        );
        trpc_result = hms_api_outcome;
      } else {
        /* Run on a worker thread and wait for it */
        HarmonyNBTicket blocking_nbticket;
        blocking_nbticket = new HarmonyNBTicket();

        // Blocking path: started worker, wait on the private ticket.
        new trpc_nonblocking_FT_rmrfdir(
          this, handle,
        dirName,
        blocking_nbticket,
        run_backwards
        ).start();
        blocking_nbticket.block();
        blocking_nbticket.cancel();
        double[] progress = new double[1];
        int[] unused = new int[1];
        int[] result = new int[1];
        blocking_nbticket.check_progress(
            progress,
            unused,
            result );
        // Status from the third array.
        trpc_result = result[0];
        } /* backwards */
      } /* non-blocking */
    else {
      trpc_result = 0;
      /* The ticket gets the server handle before the function is queued */
      nbticket.server_handle = handle.server_handle;
      // Ticket path: the worker is queued with addFunction and 0 is returned.
      trpc_nonblocking_FT_rmrfdir thandle =
        new trpc_nonblocking_FT_rmrfdir(
          this, handle, dirName,
        nbticket,
        run_backwards
        );
      handle.server_handle.addFunction(thandle);
      } /* complete NB */
          }

  return trpc_result;
    }

    /**
     * Client blocking call for Harmony function : FT.mktmpdir
     * Need handle to make socket call
     * Need ticket to check the progress of non blocking call
     */
    public int trpc_blocking_FT_mktmpdir(HarmonySessionHandle handle, byte[][] ret_dirname, HarmonyNBTicket ticket) {
        // Asks the server to create a temporary directory. The request is a presence flag for
        // ret_dirname and the secure handle, 5 bytes in all. The reply holds a status, a flag and,
        // when set, a string decoded into ret_dirname[0].
        int result_code = 0;
        int input_length = 0;
        int input_index = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int len = 0;
        int cancel_requested = 0;
        // server_handle is copied before the null test and only dereferenced after it.
        HarmonyServerHandle server_handle = handle.server_handle;
        String otherSignature = "b853770521d8a8fb91e4ac21db07c1a1";
        String otherRetType = "f54b0a744922db29ecde562ca7606a77";
        // Lookup only with a server handle; a cached 0 returns -99 before the -12 check.
        if (trpc_blocking_FT_mktmpdir_fingerprint == -1 && handle.server_handle != null) { // first time
            trpc_blocking_FT_mktmpdir_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(otherSignature, otherRetType);
        }
        if (trpc_blocking_FT_mktmpdir_fingerprint == 0) { // no match
            return -99;
        }
        if (trpc_blocking_FT_mktmpdir_fingerprint == -2) {
            trpc_blocking_FT_mktmpdir_fingerprint = -1; // as if it has not been looked up yet.
        }
        if (handle.server_handle == null) { // handle->sh has been closed
            return -12;
        }
        // Lock over counter, send and decode.
        synchronized (server_handle.fish_state_mutex) {
            long fishIndexFront = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            // zero_between_strings is passed to bufferToString when the returned name is decoded.
            boolean zero_between_strings = handle.server_handle.zero_terminator;
            // calculate the total input buffer length: secure handle plus the return flag byte.
            input_length += 4;
            // One flag byte for the ret_dirname holder after the 4 bytes for the handle.
            input_length++;
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            // tell the server whether a return holder was given
            if (ret_dirname == null) {
                // Only the presence of the holder is sent.
                input_buffer[input_index++] = 0;
            } else {
                input_buffer[input_index++] = 16;
            }
            // Secure handle after the flag.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index,
                    handle.secure_handle, trpc_version, server_handle, encrypt);
            input_index += 4;
            if (input_index != input_length) {
                System.err.println("FT_mktmpdir: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            // control structure needed by trpc_call or non blocking call.
            int[] client_status = new int[1];
            client_status[0] = 0;

            if (cancel_requested != 0) {
                client_status[0] = -89;
                output_buffer = null;
            }
            // A missing socket gives -88, mapped to -12.
            if (handle.server_handle.m_socket == null) {
                client_status[0] = -88;
                output_buffer = null;
            }
            if (client_status[0] == 0) {
                // Check to see if dynamic fingerprints is in force.   If so then call helper
                // function else sign with the compile time value.
                if (trpc_blocking_FT_mktmpdir_fingerprint == 1) { // dynamic check
                    // A cached 1 sends "match"; otherwise the literal second lookup string.
                    output_buffer = handle.server_handle.m_socket.trpc_call("FT_mktmpdir", input_buffer, client_status, trpc_version, 1, 10,
                            handle.server_handle.timeout, 0, fishIndexFront, "match", ticket);
                } else { // compile time check
                    output_buffer = handle.server_handle.m_socket.trpc_call("FT_mktmpdir", input_buffer, client_status, trpc_version, 1, 10,
                            handle.server_handle.timeout, 0, fishIndexFront, "f54b0a744922db29ecde562ca7606a77", ticket);
                }
            }
            // A null reply without an error status becomes -1030.
            if (output_buffer != null) {
                len = output_buffer.length;
            } else if (client_status[0] >= 0) {
                client_status[0] = -1030;
            }
            if (client_status[0] < 0) {
                // Same mapping as the other calls.
                len = client_status[0];
                // Translate the client status to a Harmony error code.
                if (len == -2) {
                    result_code = -2;
                } else if (len == -4) {
                    result_code = -99;
                } else if (len == -90) {
                    result_code = -102;
                } else if (len == -1027) {
                    result_code = -103;
                } else if (len == -1030) {
                    result_code = -10;
                } else if (len == -1035) {
                    result_code = -60;
                } else if (len == -89) {
                    result_code = -41;
                } else if (len == -88) {
                    result_code = -12;
                } else if (len == -87) {
                    result_code = -24;
                } else {
                    result_code = -100;
                }
            }
            if (len >= 0) {
                // The reply starts with the 4-byte server status.
                result_code = EFRPCUtility.bufferToint32(
                        output_buffer, output_index, trpc_version, server_handle, encrypt);/* read, decrypt and convert buffer back to int binary type*/
                output_index += 4;
                if (ret_dirname != null) {
                    // A zero flag sets ret_dirname[0] to null.
                    if (output_buffer[output_index++] == 0) { // null
                        ret_dirname[0] = null;
                    } else {
                        int[] straux0_len = new int[1];
                        // bufferToString reports the bytes it consumed through straux0_len, which
                        // moves output_index past the string.
                        ret_dirname[0] = EFRPCUtility.bufferToString(output_buffer, output_index,
                                zero_between_strings, trpc_version, server_handle,
                                straux0_len, encrypt);
                        output_index += straux0_len[0];
                    }
                } else if (output_buffer[output_index++] != 0) {
                    // no holder was given, so the returned string is not read
                    int[] straux0_len = new int[1];
                    output_index += straux0_len[0];
                }
                // -3 when the reply length does not match what was decoded.
                if (output_index != len) {
                    System.err.println("FT_mktmpdir: ERROR: output_index " + output_index + " != output_length " + len);
                    result_code = -3;
                }
            }// end of len >=0 processing i.e. non-negative result_code
        }// end of sync
        return (result_code);
    }

    /**
     * Per-instance cache of the FT_mktmpdir fingerprint lookup.
     */
    private int trpc_blocking_FT_mktmpdir_fingerprint = -1;

    // non-blocking call for FT.mktmpdir
    public static class trpc_nonblocking_FT_mktmpdir extends Thread {

        HarmonySessionHandle handle;
        /**
         * The caller's holder array; the worker writes the new directory name into it.
         */
        byte[][] dirName;
        int dirName_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyFT outer;

        public trpc_nonblocking_FT_mktmpdir(HarmonyFT ft, HarmonySessionHandle h, byte[][] r, HarmonyNBTicket nb, int tub) {
            super("trpc_nonblocking_FT_mktmpdir_thread");
            outer = ft;
            dirName_is_null = 0;
            handle = h;
            dirName = r;
            nbticket = nb;
            trpc_use_backwards = tub;
        }

        public void free() {
            handle = null;
            dirName = null;
            nbticket = null;
        }

        public void run() {
            int result_code;
            // Non-backwards runs the marshalling method with this ticket; backwards calls
            // BridgeFT.mktmpdir.
            if (trpc_use_backwards == 0) {
                result_code = outer.trpc_blocking_FT_mktmpdir(handle, dirName, nbticket);
            } else {
                BridgeFT bridge = new BridgeFT();
                result_code = bridge.mktmpdir(handle, dirName,
                        nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(result_code);
            }
            free();
        }
    }

    /**
     * Public mktmpdir with the usual dispatch; the name appears in ret_dirname[0] once the call
     * has finished.
     */
    public int mktmpdir(HarmonySessionHandle handle, byte[][] ret_dirname, HarmonyNBTicket nbticket) {
        int result_code = 0;
        int trpc_use_backwards;
        int exists = 0;
        trpc_use_backwards = 0;
        if (handle.server_handle != null && handle.server_handle.backwards == true) {
            trpc_use_backwards = 1;
        }
        if (exists == 0) {
            if (nbticket == null) { // blocking call
                if (trpc_use_backwards != 0) {
                    BridgeFT bridge = new BridgeFT();
                    result_code = bridge.mktmpdir(handle, ret_dirname,
                            nbticket);
                } else {
                    HarmonyNBTicket nbticket_holder = new HarmonyNBTicket();
                    // Blocking path: started worker, wait on the private ticket.
                    new trpc_nonblocking_FT_mktmpdir(this, handle, ret_dirname,
                            nbticket_holder, trpc_use_backwards).start();
                    nbticket_holder.block();
                    nbticket_holder.cancel();
                    double[] percent = new double[1];
                    int[] run_status = new int[1];
                    int[] hbe_status = new int[1];
                    nbticket_holder.check_progress(percent, run_status, hbe_status);
                    nbticket_holder = null;
                    // Status from the third array.
                    result_code = hbe_status[0];
                }
            } else { // non-blocking call, asynchronous handling with continuation
                result_code = 0;
                // Ticket path: the ticket learns the server handle, the worker is queued and 0 is
                // returned.
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_FT_mktmpdir nb
                        = new trpc_nonblocking_FT_mktmpdir(this, handle, ret_dirname, nbticket, trpc_use_backwards);
                handle.server_handle.addFunction(nb); // record the function in handle.
                nb = null;
            }
        }
        return result_code;
    }

    /**
     * Client blocking call for Harmony function : FT.lockFile
     * Need handle to make socket call
     * Need ticket to check the progress of non blocking call
     */
    public int trpc_blocking_FT_lockFile(HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket ticket) {
        // Asks the server to lock one remote file. The request is the flagged filename and the
        // secure handle; the reply is a 32-bit status only.
        int result_code = 0;
        int input_length = 0;
        int input_index = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int len = 0;
        int cancel_requested = 0;
        HarmonyServerHandle server_handle = handle.server_handle;
        String otherSignature = "ea50bf7e32b34bd33efbd28e58218733";
        String otherRetType = "fbafac3acb3b4c7642c379db472e5a12";
        // Lookup only with a server handle; a cached 0 returns -99 before the -12 check.
        if (trpc_blocking_FT_lockFile_fingerprint == -1 && handle.server_handle != null) { // first time
            trpc_blocking_FT_lockFile_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(otherSignature, otherRetType);
        }
        if (trpc_blocking_FT_lockFile_fingerprint == 0) { // no match
            return -99;
        }
        if (trpc_blocking_FT_lockFile_fingerprint == -2) {
            trpc_blocking_FT_lockFile_fingerprint = -1; // as if it has not been looked up yet.
        }
        if (handle.server_handle == null) { // handle->sh has been closed
            return -12;
        }
        // Lock over counter, send and decode.
        synchronized (server_handle.fish_state_mutex) {
            long fishIndexFront = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zero_between_strings = handle.server_handle.zero_terminator;
            // calculate the total input buffer length: secure handle, the flag byte and the string.
            input_length += 4;
            input_length++;
            // Sizing: 4 for the handle, the flag, and the name with its terminator. Example:
            // bytestrlen 8 gives 4 + 1 + 8 + 1 = 14 bytes.
            if (filename != null) {
                int filename_length = EFRPCUtility.bytestrlen(filename);
                input_length = input_length + filename_length + 1; // for NULL char (1 more byte)
            }
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            // Serialize the filename into the buffer.
            if (filename == null) {
                input_buffer[input_index++] = 0;
            } else {
                input_buffer[input_index++] = (byte) 16;
                int filename_length_orig = EFRPCUtility.bytestrlen(filename);
                // The name is copied without its terminator.
                System.arraycopy(filename, 0, input_buffer, input_index, filename_length_orig);
                if (trpc_version >= 10 && encrypt == 1) { // for blindfolding
                    input_buffer[input_index + filename_length_orig] = 0;
                    for (int k = input_index; k < (input_index + filename_length_orig + 1); ++k) {
                        input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], server_handle);
                    }
                    input_index = input_index + filename_length_orig + 1;
                } else {
                    input_index = input_index + filename_length_orig;
                    input_buffer[input_index++] = 0;
                }
            }
            // Secure handle last.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index,
                    handle.secure_handle, trpc_version, server_handle, encrypt);
            input_index += 4;
            if (input_index != input_length) {
                System.err.println("FT_lockFile: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            // control structure needed by trpc_call or non blocking call.
            int[] client_status = new int[1];
            client_status[0] = 0;

            if (cancel_requested != 0) {
                client_status[0] = -89;
                output_buffer = null;
            }
            // A missing socket gives -88, mapped to -12.
            if (handle.server_handle.m_socket == null) {
                client_status[0] = -88;
                output_buffer = null;
            }
            if (client_status[0] == 0) {
                // Check to see if dynamic fingerprints is in force.   If so then call helper
                // function else sign with the compile time value.
                if (trpc_blocking_FT_lockFile_fingerprint == 1) { // dynamic check
                    // A cached 1 sends "match"; otherwise the literal second lookup string.
                    output_buffer = handle.server_handle.m_socket.trpc_call("FT_lockFile", input_buffer, client_status, trpc_version, 1, 10,
                            handle.server_handle.timeout, 0, fishIndexFront, "match", ticket);
                } else { // compile time check
                    output_buffer = handle.server_handle.m_socket.trpc_call("FT_lockFile", input_buffer, client_status, trpc_version, 1, 10,
                            handle.server_handle.timeout, 0, fishIndexFront, "fbafac3acb3b4c7642c379db472e5a12", ticket);
                }
            }
            // A null reply without an error status becomes -1030.
            if (output_buffer != null) {
                len = output_buffer.length;
            } else if (client_status[0] >= 0) {
                client_status[0] = -1030;
            }
            if (client_status[0] < 0) {
                len = client_status[0];
                // Translate the client status to a Harmony error code.
                if (len == -2) {
                    result_code = -2;
                } else if (len == -4) {
                    result_code = -99;
                } else if (len == -90) {
                    result_code = -102;
                } else if (len == -1027) {
                    result_code = -103;
                } else if (len == -1030) {
                    result_code = -10;
                } else if (len == -1035) {
                    result_code = -60;
                } else if (len == -89) {
                    result_code = -41;
                } else if (len == -88) {
                    result_code = -12;
                } else if (len == -87) {
                    result_code = -24;
                } else {
                    result_code = -100;
                }
            }
            // The reply must be exactly the 4-byte status.
            if (len >= 0) {
                result_code = EFRPCUtility.bufferToint32(
                        output_buffer, output_index, trpc_version, server_handle, encrypt);/* read, decrypt and convert buffer back to int binary type*/
                output_index += 4;
                // -3 when the reply length does not match.
                if (output_index != len) {
                    System.err.println("FT_lockFile: ERROR: output_index " + output_index + " != output_length " + len);
                    result_code = -3;
                }
            }// end of len >=0 processing i.e. non-negative result_code
        }// end of sync
        return (result_code);
    }

    /**
     * Per-instance cache of the FT_lockFile fingerprint lookup.
     */
    private int trpc_blocking_FT_lockFile_fingerprint = -1;

    // non-blocking call for FT.lockFile
    public static class trpc_nonblocking_FT_lockFile extends Thread {

        HarmonySessionHandle handle;
        byte[] filename;
        int filename_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyFT outer;

        public trpc_nonblocking_FT_lockFile(HarmonyFT ft, HarmonySessionHandle h, byte[] f, HarmonyNBTicket nb, int tub) {
            super("trpc_nonblocking_FT_lockFile_thread");
            outer = ft;
            filename_is_null = 0;
            handle = h;
            filename = f;
            nbticket = nb;
            trpc_use_backwards = tub;
        }

        public void free() {
            handle = null;
            filename = null;
            nbticket = null;
        }

        public void run() {
            int result_code;
            // Non-backwards runs the marshalling method; backwards calls BridgeFT.lockFile.
            if (trpc_use_backwards == 0) {
                result_code = outer.trpc_blocking_FT_lockFile(handle, filename, nbticket);
            } else {
                BridgeFT bridge = new BridgeFT();
                result_code = bridge.lockFile(handle, filename,
                        nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(result_code);
            }
            free();
        }
    }

    /**
     * Public lockFile with the usual dispatch.
     */
    public int lockFile(HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket nbticket) {
        int result_code = 0;
        int trpc_use_backwards;
        int exists = 0;
        trpc_use_backwards = 0;
        if (handle.server_handle != null && handle.server_handle.backwards == true) {
            trpc_use_backwards = 1;
        }
        if (exists == 0) {
            if (nbticket == null) { // blocking call
                if (trpc_use_backwards != 0) {
                    BridgeFT bridge = new BridgeFT();
                    result_code = bridge.lockFile(handle, filename,
                            nbticket);
                } else {
                    HarmonyNBTicket nbticket_holder = new HarmonyNBTicket();
                    // Blocking path: started worker, wait on the private ticket.
                    new trpc_nonblocking_FT_lockFile(this, handle, filename,
                            nbticket_holder, trpc_use_backwards).start();
                    nbticket_holder.block();
                    nbticket_holder.cancel();
                    double[] percent = new double[1];
                    int[] run_status = new int[1];
                    int[] hbe_status = new int[1];
                    nbticket_holder.check_progress(percent, run_status, hbe_status);
                    nbticket_holder = null;
                    // Status from the third array.
                    result_code = hbe_status[0];
                }
            } else { // non-blocking call, asynchronous handling with continuation
                result_code = 0;
                // Ticket path: the worker is queued with addFunction and 0 is returned.
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_FT_lockFile nb
                        = new trpc_nonblocking_FT_lockFile(this, handle, filename, nbticket, trpc_use_backwards);
                handle.server_handle.addFunction(nb); // record the function in handle.
                nb = null;
            }
        }
        return result_code;
    }

    /**
     * Client blocking call for Harmony function : FT.unlockFile
     * Need handle to make socket call
     * Need ticket to check the progress of non blocking call
     */
    public int trpc_blocking_FT_unlockFile(HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket ticket) {
        // Asks the server to unlock one remote file; the layout is the same as lockFile, with a
        // status-only reply.
        int result_code = 0;
        int input_length = 0;
        int input_index = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int len = 0;
        int cancel_requested = 0;
        HarmonyServerHandle server_handle = handle.server_handle;
        String otherSignature = "30cc2df712811ab1cc8f08cb076d773c";
        String otherRetType = "9ca523d6fa6d15b11fea95fc60611c69";
        // Lookup only with a server handle; a cached 0 returns -99 before the -12 check.
        if (trpc_blocking_FT_unlockFile_fingerprint == -1 && handle.server_handle != null) { // first time
            trpc_blocking_FT_unlockFile_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(otherSignature, otherRetType);
        }
        if (trpc_blocking_FT_unlockFile_fingerprint == 0) { // no match
            return -99;
        }
        if (trpc_blocking_FT_unlockFile_fingerprint == -2) {
            trpc_blocking_FT_unlockFile_fingerprint = -1; // as if it has not been looked up yet.
        }
        if (handle.server_handle == null) { // handle->sh has been closed
            return -12;
        }
        // Lock over counter, send and decode.
        synchronized (server_handle.fish_state_mutex) {
            long fishIndexFront = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zero_between_strings = handle.server_handle.zero_terminator;
            // calculate the total input buffer length: secure handle, the flag byte and the string.
            input_length += 4;
            input_length++;
            // Sizing as in lockFile. Example: bytestrlen 5 gives 4 + 1 + 5 + 1 = 11 bytes.
            if (filename != null) {
                int filename_length = EFRPCUtility.bytestrlen(filename);
                input_length = input_length + filename_length + 1; // for NULL char (1 more byte)
            }
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            // Serialize the filename into the buffer.
            if (filename == null) {
                input_buffer[input_index++] = 0;
            } else {
                input_buffer[input_index++] = (byte) 16;
                int filename_length_orig = EFRPCUtility.bytestrlen(filename);
                // The name is copied without its terminator.
                System.arraycopy(filename, 0, input_buffer, input_index, filename_length_orig);
                if (trpc_version >= 10 && encrypt == 1) { // for blindfolding
                    input_buffer[input_index + filename_length_orig] = 0;
                    for (int k = input_index; k < (input_index + filename_length_orig + 1); ++k) {
                        input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], server_handle);
                    }
                    input_index = input_index + filename_length_orig + 1;
                } else {
                    input_index = input_index + filename_length_orig;
                    input_buffer[input_index++] = 0;
                }
            }
            // Secure handle last.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index,
                    handle.secure_handle, trpc_version, server_handle, encrypt);
            input_index += 4;
            if (input_index != input_length) {
                System.err.println("FT_unlockFile: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            // control structure needed by trpc_call or non blocking call.
            int[] client_status = new int[1];
            client_status[0] = 0;

            if (cancel_requested != 0) {
                client_status[0] = -89;
                output_buffer = null;
            }
            // A missing socket gives -88, mapped to -12.
            if (handle.server_handle.m_socket == null) {
                client_status[0] = -88;
                output_buffer = null;
            }
            if (client_status[0] == 0) {
                // Check to see if dynamic fingerprints is in force.   If so then call helper
                // function else sign with the compile time value.
                if (trpc_blocking_FT_unlockFile_fingerprint == 1) { // dynamic check
                    // A cached 1 sends "match"; otherwise the literal second lookup string.
                    output_buffer = handle.server_handle.m_socket.trpc_call("FT_unlockFile", input_buffer, client_status, trpc_version, 1, 10,
                            handle.server_handle.timeout, 0, fishIndexFront, "match", ticket);
                } else { // compile time check
                    output_buffer = handle.server_handle.m_socket.trpc_call("FT_unlockFile", input_buffer, client_status, trpc_version, 1, 10,
                            handle.server_handle.timeout, 0, fishIndexFront, "9ca523d6fa6d15b11fea95fc60611c69", ticket);
                }
            }
            // A null reply without an error status becomes -1030.
            if (output_buffer != null) {
                len = output_buffer.length;
            } else if (client_status[0] >= 0) {
                client_status[0] = -1030;
            }
            if (client_status[0] < 0) {
                len = client_status[0];
                // Translate the client status to a Harmony error code.
                if (len == -2) {
                    result_code = -2;
                } else if (len == -4) {
                    result_code = -99;
                } else if (len == -90) {
                    result_code = -102;
                } else if (len == -1027) {
                    result_code = -103;
                } else if (len == -1030) {
                    result_code = -10;
                } else if (len == -1035) {
                    result_code = -60;
                } else if (len == -89) {
                    result_code = -41;
                } else if (len == -88) {
                    result_code = -12;
                } else if (len == -87) {
                    result_code = -24;
                } else {
                    result_code = -100;
                }
            }
            // The reply must be exactly the 4-byte status, otherwise -3.
            if (len >= 0) {
                result_code = EFRPCUtility.bufferToint32(
                        output_buffer, output_index, trpc_version, server_handle, encrypt);/* read, decrypt and convert buffer back to int binary type*/
                output_index += 4;
                if (output_index != len) {
                    System.err.println("FT_unlockFile: ERROR: output_index " + output_index + " != output_length " + len);
                    result_code = -3;
                }
            }// end of len >=0 processing i.e. non-negative result_code
        }// end of sync
        return (result_code);
    }

    /**
     * Per-instance cache of the FT_unlockFile fingerprint lookup.
     */
    private int trpc_blocking_FT_unlockFile_fingerprint = -1;

    // non-blocking call for FT.unlockFile
    public static class trpc_nonblocking_FT_unlockFile extends Thread {

        HarmonySessionHandle handle;
        byte[] filename;
        int filename_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyFT outer;

        public trpc_nonblocking_FT_unlockFile(HarmonyFT ft, HarmonySessionHandle h, byte[] f, HarmonyNBTicket nb, int tub) {
            super("trpc_nonblocking_FT_unlockFile_thread");
            outer = ft;
            filename_is_null = 0;
            handle = h;
            filename = f;
            nbticket = nb;
            trpc_use_backwards = tub;
        }

        public void free() {
            handle = null;
            filename = null;
            nbticket = null;
        }

        public void run() {
            int result_code;
            // Non-backwards runs the marshalling method; backwards calls BridgeFT.unlockFile.
            if (trpc_use_backwards == 0) {
                result_code = outer.trpc_blocking_FT_unlockFile(handle, filename, nbticket);
            } else {
                BridgeFT bridge = new BridgeFT();
                result_code = bridge.unlockFile(handle, filename,
                        nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(result_code);
            }
            free();
        }
    }
  

  /**
   * Public unlockFile with the usual dispatch.
   */
  public int unlockFile(HarmonySessionHandle hh, byte[] filename, HarmonyNBTicket t)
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
          result = (new BridgeFT()).unlockFile(hh, filename, t);
        } else {
          HarmonyNBTicket nbticket = new HarmonyNBTicket();
          // Blocking path: started worker, wait on the private ticket.
          new trpc_nonblocking_FT_unlockFile(this, hh, filename, nbticket, trpc_use_backwards).start(); 
          nbticket.block();
          nbticket.cancel();
          byte[] string_val=null;
          double[] progress = new double[1];
          int[] info_len = new int[1];
          int[] info=new int[1];
          nbticket.check_progress(progress,info_len,info);
          string_val = null;
          // Status from the third array.
          result=info[0];
        }
      } else {
        int ret_val = 0;
        // Ticket path: the ticket learns the server handle, the worker is queued and 0 is
        // returned.
        t.server_handle=hh.server_handle;
        trpc_nonblocking_FT_unlockFile thread = new trpc_nonblocking_FT_unlockFile(this, hh, filename, t, trpc_use_backwards);
        hh.server_handle.addFunction(thread);
        ret_val=0;
        result = ret_val;
      }
    }
    return result;
  }
  /**
   * Per-instance cache of the FT_isFileLocked fingerprint lookup.
   */
  private int trpc_blocking_FT_isFileLocked_fingerprint = -1;

  /**
   * Asks whether filename is locked. The parameter shares its name with its type, so inside the
   * method HarmonySessionHandle means the parameter. The reply holds a status, a flag and a 4-byte
   * boolean written to mySelf[0].
   */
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
// -12 is checked inside the first lookup here, before the cache is filled.
if (trpc_blocking_FT_isFileLocked_fingerprint ==-1) {
  if (HarmonySessionHandle.server_handle == null) {
        return -12;
    } else {
      trpc_blocking_FT_isFileLocked_fingerprint = HarmonySessionHandle.server_handle.trpc_client_fingerprint_lookup(("91237dcabdddfbaf9ec741df43469224"),("1949cd283768e2d0dc9b3047adfe5966"));
    }
  }
  // A cached 0 returns -99 for this call and later ones.
  if (trpc_blocking_FT_isFileLocked_fingerprint == 0) {
    return -99;
  } else
  if (trpc_blocking_FT_isFileLocked_fingerprint == -2) {
        trpc_blocking_FT_isFileLocked_fingerprint = -1;
  }
  // -12 when the server handle has gone after the cache was filled.
  if (HarmonySessionHandle.server_handle == null) {
    return -12;
  }
// Lock over counter, send and decode.
synchronized (HarmonySessionHandle.server_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(HarmonySessionHandle.server_handle);
    int trpc_version = HarmonySessionHandle.server_handle.trpc_version;
    int encrypt = HarmonySessionHandle.server_handle.encrypt;
    // Sizing: 4 for the handle, the mySelf flag, then the name's flag plus bytes and terminator.
    // Example: bytestrlen 8 gives 4 + 1 + 9 + 1 = 15 bytes; a null name gives 4 + 1 + 1 = 6.
    input_length += 4;
    // presence tag of mySelf; its value is only returned, never sent
    input_length++;
    int filename_is_null=0;
    if (filename == null ) {
      filename_is_null=1;
      input_length++;
    } else {
        int strlen = EFRPCUtility.bytestrlen(filename);
        input_length += strlen + 1;
        input_length++;
    }
    if (input_length > 0) {
      input_buffer = new byte[input_length];
    }
    byte tag = 0;
    if ( mySelf == null) {
      tag = (byte)0;
    } else {
      tag = 16;
    }
    // The mySelf flag goes first.
    input_buffer[input_index++] = tag;
    if ( filename_is_null == 1) {
      tag=(byte)0;
      input_buffer[input_index++] = tag;
    } else {
      tag=(byte)16;
      input_buffer[input_index++] = tag;
      int strlen_local =0;
      strlen_local = EFRPCUtility.bytestrlen(filename);
      // The name is copied without its terminator.
      System.arraycopy(filename,0,input_buffer,input_index,strlen_local);
      // Name and terminator are encrypted together when version >= 10 and encrypt == 1.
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
    // Secure handle last.
    EFRPCUtility.int32ToBuffer(input_buffer, input_index, HarmonySessionHandle.secure_handle, trpc_version, HarmonySessionHandle.server_handle, encrypt);
    input_index += 4;
    if (input_index != input_length) {
      System.err.println("" + "FT_isFileLocked" + ": " + "ERROR" + ": " + "input_index" + " " + input_index + " " + "!=" + " " + "input_length" + " " + input_length);
    }
    int[] status = new int[1];
    status[0] = 0;
    if (is_cancelled != 0) {
      output_buffer = null;
      status[0] = -89;
    }
    // A missing socket gives -88, mapped to -12.
    if (HarmonySessionHandle.server_handle.m_socket==null) {
      status[0] = -88;
      output_buffer = null;
    }
    if (status[0] == 0) {
      // A cached 1 sends "match"; otherwise the literal second lookup string.
      if (trpc_blocking_FT_isFileLocked_fingerprint == 1) {
        output_buffer = HarmonySessionHandle.server_handle.m_socket.trpc_call("FT_isFileLocked", input_buffer, status, trpc_version, 1, 10, HarmonySessionHandle.server_handle.timeout, 0, fish_counter, "match", ticket);
      } else {
        output_buffer = HarmonySessionHandle.server_handle.m_socket.trpc_call("FT_isFileLocked", input_buffer, status, trpc_version, 1, 10, HarmonySessionHandle.server_handle.timeout, 0, fish_counter, "1949cd283768e2d0dc9b3047adfe5966", ticket);
      }
    }
    // A null reply without an error status becomes -1030.
    if (output_buffer != null) {
      output_length = output_buffer.length;
    } else {
      if (status[0] >= 0) {
        status[0] = -1030;
      }
    }
    if (status[0] < 0) {
      // return_val starts at -100, so a status not listed keeps it; the listed codes map as in the
      // other calls.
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
    if (output_length >= 0) {
        // The reply starts with the 4-byte status.
        return_val = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,HarmonySessionHandle.server_handle, encrypt);
        output_index += 4;
        if (mySelf == null) {
          // Without a mySelf array a present boolean is skipped, 4 bytes.
          if (output_buffer[output_index++] != 0) {
            output_index += 4;
          }
        } else {
          if (output_buffer[output_index++] != 0) {
            // The boolean takes 4 bytes; a zero flag leaves mySelf[0] unchanged.
            mySelf[0] = EFRPCUtility.bufferToboolean(output_buffer,output_index,trpc_version,HarmonySessionHandle.server_handle, encrypt);
            output_index += 4;
          }
        }
      // -3 when the reply length does not match.
      if (output_index != output_length) {
        System.err.println(""+"FT_isFileLocked"+": "+"ERROR"+": "+"output_index"+" "+output_index+" "+"!="+" "+"output_length"+" "+output_length);
        return_val = -3;
      }
    }
  }
  return return_val;
}

  /**
   * Worker for isFileLocked; it writes the answer into the caller's boolean array.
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
      // Non-backwards runs the marshalling method; backwards calls BridgeFT.isFileLocked.
      if (trpc_use_backwards==0) {
        ret_val = outer.trpc_blocking_FT_isFileLocked(handle, filename, mySelf, nbticket);
      } else {
        ret_val = (new BridgeFT()).isFileLocked(handle, filename, mySelf, nbticket);
      }
      if (nbticket!=null) {
        nbticket.finished(ret_val);
      }
      this.free();
    }
  }

  /**
   * Public isFileLocked with the usual dispatch.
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
          // Blocking path: started worker, wait on the private ticket.
          new trpc_nonblocking_FT_isFileLocked(this, hh, filename, mySelf, nbticket, trpc_use_backwards).start(); 
          nbticket.block();
          nbticket.cancel();
          byte[] string_val=null;
          double[] progress = new double[1];
          int[] info_len = new int[1];
          int[] info=new int[1];
          nbticket.check_progress(progress,info_len,info);
          string_val = null;
          // Status from the third array.
          result=info[0];
        }
      } else {
        int ret_val = 0;
        // Ticket path: the ticket learns the server handle, the worker is queued and 0 is
        // returned.
        t.server_handle=hh.server_handle;
        trpc_nonblocking_FT_isFileLocked thread = new trpc_nonblocking_FT_isFileLocked(this, hh, filename, mySelf, t, trpc_use_backwards);
        hh.server_handle.addFunction(thread);
        ret_val=0;
        result = ret_val;
      }
    }
    return result;
  }
  /**
   * Per-instance cache of the FT_read64 fingerprint lookup.
   */
  private int trpc_blocking_FT_read64_fingerprint = -1;

  /**
   * Reads up to length[0] bytes at a 64-bit offset in one request. The reply holds a status, the
   * received count and that many data bytes.
   */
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
// -12 comes before the first lookup here.
if (trpc_blocking_FT_read64_fingerprint ==-1) {
  if (HarmonySessionHandle.server_handle == null) {
        return -12;
    } else {
      trpc_blocking_FT_read64_fingerprint = HarmonySessionHandle.server_handle.trpc_client_fingerprint_lookup(("70182a3b0e1af06dd457130e6b755eda"),("b3d94afbbfb125890a8e4616efb441f8"));
    }
  }
  // A cached 0 returns -99 for this call and later ones.
  if (trpc_blocking_FT_read64_fingerprint == 0) {
    return -99;
  } else
  if (trpc_blocking_FT_read64_fingerprint == -2) {
        trpc_blocking_FT_read64_fingerprint = -1;
  }
  if (HarmonySessionHandle.server_handle == null) {
    return -12;
  }
// Lock over counter, send and decode.
synchronized (HarmonySessionHandle.server_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(HarmonySessionHandle.server_handle);
    int trpc_version = HarmonySessionHandle.server_handle.trpc_version;
    int encrypt = HarmonySessionHandle.server_handle.encrypt;
    // Sizing: 4 for the handle, the flagged name, a buf flag, 8 for the offset, and a length flag
    // plus 4 when present. Example: a name of bytestrlen 6 with a length array gives 4 + 8 + 1 + 8
    // + 1 + 4 = 26 bytes.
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
    input_length += 8;
    input_length++;
    if (length != null) {
      input_length += 4;
    }
    if (input_length > 0) {
      input_buffer = new byte[input_length];
    }
    byte tag = 0;
    // The length flag goes first, followed by the requested count when an array was given.
    if ( length == null) {
      tag = (byte)0;
      input_buffer[input_index++] = tag;
    } else {
      tag = 16;
      input_buffer[input_index++] = tag;
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, length[0], trpc_version, HarmonySessionHandle.server_handle, encrypt);
      input_index += 4;
    }
    // The offset is 64-bit and takes 8 bytes.
    EFRPCUtility.int64ToBuffer(input_buffer, input_index, offset, trpc_version, HarmonySessionHandle.server_handle, encrypt);
    input_index += 8;
    // Only the presence of buf is sent; its contents are not.
    if ( buf == null) {
      tag = (byte)0;
    } else {
      tag = 16;
    }
    input_buffer[input_index++] = tag;
    if (remoteFileName_is_null == 1) {
      tag = (byte)0;
      input_buffer[input_index++] = tag;
    } else {
      tag = 16;
      input_buffer[input_index++] = tag;
      int strlen_local =0;
      // The name is copied without its terminator.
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
    // Secure handle last.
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
    // A missing socket gives -88, mapped to -12.
    if (HarmonySessionHandle.server_handle.m_socket==null) {
      status[0] = -88;
      output_buffer = null;
    }
    if (status[0] == 0) {
      // A cached 1 sends "match"; otherwise the literal second lookup string.
      if (trpc_blocking_FT_read64_fingerprint == 1) {
        output_buffer = HarmonySessionHandle.server_handle.m_socket.trpc_call("FT_read64", input_buffer, status, trpc_version, 1, 10, HarmonySessionHandle.server_handle.timeout, 0, fish_counter, "match", ticket);
      } else {
        output_buffer = HarmonySessionHandle.server_handle.m_socket.trpc_call("FT_read64", input_buffer, status, trpc_version, 1, 10, HarmonySessionHandle.server_handle.timeout, 0, fish_counter, "b3d94afbbfb125890a8e4616efb441f8", ticket);
      }
    }
    // A null reply without an error status becomes -1030.
    if (output_buffer != null) {
      output_length = output_buffer.length;
    } else {
      if (status[0] >= 0) {
        status[0] = -1030;
      }
    }
    if (status[0] < 0) {
      // Unlisted codes keep -100; the others map as in isFileLocked.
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
    if (output_length >= 0) {
        // The reply starts with the 4-byte status.
        return_val = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,HarmonySessionHandle.server_handle, encrypt);
        output_index += 4;
        if (length == null) {
          // Without a length array a present count is skipped.
          if (output_buffer[output_index++] != 0) {
            output_index += 4;
          }
        } else {
          if (output_buffer[output_index++] == 0) {
            // A zero flag clears only the local reference, so a data block that follows fails the
            // check below.
            length = null;
          } else {
            // length[0] now holds the count the server says follows.
            length[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,HarmonySessionHandle.server_handle, encrypt);
            output_index += 4;
          }
        }
      // the returned length tells how many bytes of buf follow
      if (output_buffer[output_index++] != 0) {
        // Example: a count of 200 with a 128-byte buf returns -3 at once, before any byte is
        // copied.
        if (length == null || buf == null || length[0] < 0 || length[0] > buf.length || length[0] > output_length - output_index) {
          System.err.println(""+"FT_read64"+": "+"ERROR"+": "+"length"+" "+(length == null ? "null" : String.valueOf(length[0]))+" "+"exceeds"+" "+"buf"+" "+"or"+" "+"output_length"+" "+output_length);
          return -3;
        }
        for (int i = 0 ; i <  length[0] ; i++) {
          // Bytes are decrypted one by one when version >= 10 and encrypt == 1.
          if (trpc_version >= 10 && encrypt==1) {
            buf[i] = EFRPCUtility.decryptByte(output_buffer[output_index],HarmonySessionHandle.server_handle);
          } else {
            buf[i] = output_buffer[output_index];
          }
          output_index++;
        }
      }
      // -3 when the reply length does not match.
      if (output_index != output_length) {
        System.err.println(""+"FT_read64"+": "+"ERROR"+": "+"output_index"+" "+output_index+" "+"!="+" "+"output_length"+" "+output_length);
        return_val = -3;
      }
    }
  }
  return return_val;
}

  /**
   * Worker for read64; it fills the caller's buf and length array.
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
      // Non-backwards runs the marshalling method; backwards calls BridgeFT.read64.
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
   * Public read64 with the usual dispatch.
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
          // Blocking path: started worker, wait on the private ticket.
          new trpc_nonblocking_FT_read64(this, hh, remoteFileName, buf, offset, length, nbticket, trpc_use_backwards).start(); 
          nbticket.block();
          nbticket.cancel();
          byte[] string_val=null;
          double[] progress = new double[1];
          int[] info_len = new int[1];
          int[] info=new int[1];
          nbticket.check_progress(progress,info_len,info);
          string_val = null;
          // Status from the third array.
          result=info[0];
        }
      } else {
        int ret_val = 0;
        // Ticket path: the ticket learns the server handle, the worker is queued and 0 is
        // returned.
        t.server_handle=hh.server_handle;
        trpc_nonblocking_FT_read64 thread = new trpc_nonblocking_FT_read64(this, hh, remoteFileName, buf, offset, length, t, trpc_use_backwards);
        hh.server_handle.addFunction(thread);
        ret_val=0;
        result = ret_val;
      }
    }
    return result;
  }

    /**
     * Sends length bytes of buf to remoteFileName at a 32-bit offset in one FT_pushBuffer request;
     * the reply is a status only. The layout matches trpc_physical_trpc_blocking_FT_write, and
     * trpc_call gets 1 where that method passes 0.
     */
    public int trpc_physical_trpc_blocking_FT_pushBuffer(HarmonySessionHandle handle, byte remoteFileName[], byte buf[], int offset, int length, final HarmonyNBTicket ticket) {
        int byte_count = 0;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte input[] = null;
        byte output[] = null;
        int result = 0;
        // 0x10 is 16, the same presence flag the other calls write.
        final int convert_to_ascii = 0x10;
        boolean buf_is_null = false;
        int trpc_version;

        HarmonyServerHandle server_handle = handle.server_handle;

        // look up once whether the server knows this call's fingerprint
        if (trpc_blocking_FT_pushBuffer_fingerprint == -1) {
            // Lookup once per instance.
            trpc_blocking_FT_pushBuffer_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup("d1cb370c76e6a70f8f5f748181e70194", "a0fdc4219dbed508a18ca9e3d2604038");
        }
        if (trpc_blocking_FT_pushBuffer_fingerprint == 0) {
            return (-99);
        }
        if (trpc_blocking_FT_pushBuffer_fingerprint == -2) {
            // look the fingerprint up again on the next call
            trpc_blocking_FT_pushBuffer_fingerprint = -1;
        }
        // -12 without a server handle.
        if (handle.server_handle == null) {
            return (-12);
        }

        // lock the session's fish state while the call is built and sent
        synchronized (server_handle.fish_state_mutex) {

        // current fish counter of the session
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);

        // protocol version of the server
        trpc_version = handle.server_handle.trpc_version;

        int encrypt = handle.server_handle.encrypt;
        boolean zero_terminate = handle.server_handle.zero_terminator;


        // Calculate length of input buffer to call FT_pushBuffer.

        // int32 length
        input_length += 4;

        // type byte for buf
        input_length++;
        if (buf != null) {
            // length decides the byte count, so buf must hold at least length bytes.
            byte_count = length * 1;
            input_length += 1 * (byte_count);
        }

        // int32 offset
        input_length += 4;

        // type byte for remoteFileName
        input_length++;
        if (remoteFileName != null) {
            input_length += (EFRPCUtility.bytestrlen(remoteFileName) + 1);
        }

        // int32 handle
        input_length += 4;

        // padding
        input_length += 0;

        // Allocate and clear input buffer.

        if (input_length > 0) {
            // Every sized field is written below; the total for length 100 and a name of
            // bytestrlen 6 is 4 + 1 + 100 + 4 + 1 + 7 + 4 = 121 bytes.
            input = new byte[input_length];
        }
        ;

        // Now fill in the buffer.

        // int32 length
        EFRPCUtility.int32ToBuffer(input, input_index, length, trpc_version,
                                 server_handle, encrypt);
        // Packing order: length, offset, buffer, name, handle.
        input_index += 4;

        // int32 offset
        EFRPCUtility.int32ToBuffer(input, input_index, offset, trpc_version,
                                 server_handle, encrypt);
        input_index += 4;

        // type byte for buf
        if (buf == null) {
            // A null buf is remembered so the call is stopped with -89.
            buf_is_null = true;
        }
        if (buf == null) {
            input[input_index++] = 0x00; // send no data, flag error
        } else {
            input[input_index++] = convert_to_ascii;
            // No byte-ordering is necessary here.
            for (int i = 0; i < length; i++) {
                input[input_index] = buf[i];
                // Each data byte is encrypted when version >= 10 and encrypt == 1.
                if ((trpc_version >= 10) && (encrypt == 1)) {
                    input[input_index] = EFRPCUtility.encryptByte(input[input_index], server_handle);
                }
                input_index++;
            }
        }

        // type byte for remoteFileName
        if (remoteFileName == null) {
            input[input_index++] = 0x00; // send no data, flag error
        } else {
            input[input_index++] = convert_to_ascii;
            // No byte-ordering is necessary here.

            byte_count = EFRPCUtility.bytestrlen(remoteFileName);
            // The name is copied without its terminator.
            System.arraycopy(remoteFileName, 0, input, input_index, byte_count);

            // We will encrypt this object here...
            if ((trpc_version >= 10) && (encrypt == 1)) {
                // Set a NULL character at the end instead of writing the string terminator.
                input[input_index + byte_count] = 0x00;
                for (int i = input_index; i < input_index + byte_count + 1; i++) {
                    input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
                }
                input_index += byte_count + 1;
            } else {
                input_index += byte_count;
                input[input_index++] = 0x00; // add string terminator
            }
        }

        // int32 handle
        EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version,
                                 server_handle, encrypt);
        // Secure handle last.
        input_index += 4;

        // A size mismatch is logged and the request still goes out.
        if (input_index != input_length) {
            System.err.println("FT_pushBuffer: ERROR: input_index " + input_index + " != input_length " +
                               input_length);
        }


        // accept the parameters and do the trpc

        int rpc_status[] = new int[1];
        rpc_status[0] = 0;


        // -89 for a null buf, mapped to -41.
        if (buf_is_null == true) {
            rpc_status[0] = -89;
            output = null;
        }
        ;


        // -88 for a missing socket, mapped to -12.
        if (handle.server_handle.m_socket == null) {
            rpc_status[0] = -88;
            output = null;
        }
        ;


        if (rpc_status[0] == 0) {
            if (trpc_blocking_FT_pushBuffer_fingerprint == 1) {
                // A cached 1 sends "match".
                output = handle.server_handle.m_socket.trpc_call("FT_pushBuffer", input, rpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 1, fish_counter, "match", ticket);
                ;
            }       // wildcard fingerprint, so just pass "match"
            else {
                // Other cached values send the second lookup string, written out literally.
                output = handle.server_handle.m_socket.trpc_call("FT_pushBuffer", input, rpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 1, fish_counter, "a0fdc4219dbed508a18ca9e3d2604038", ticket);
                ;
            }
        }

        if (output != null) {
            // Everything was okay so set output_length.
            output_length = output.length;
        } else {
            // There wasn't a previous error so let's set one.
            if (rpc_status[0] >= 0) {
                rpc_status[0] = -1030;
            }
        }

        if (rpc_status[0] < 0) { // then there was an error
            output_length = rpc_status[0]; // negative status
            // map the transport status to a result code
            switch (output_length) {
                case -2:
                    result = -2;
                    break;
                case -4:
                    result = -99;
                    break;
                case -90:
                    result = -102;
                    break;
                case -1027:
                    result = -103;
                    break;
                case -1030:
                    result = -10; // no reply received
                    break;
                case -1035:
                    result = -60;
                    break;
                case -89:
                    result = -41; // buffer argument missing
                    break;
                case -88:
                    result = -12; // no connection
                    break;
                case -87:
                    result = -24;
                    break;
                default:
                    result = -100;
                    break;
            } // end switch

        } // if (rpc_status[0] < 0)

        // The reply must be exactly the 4-byte status.
        if (output_length >= 0) {
            result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;

            // -3 when the reply length does not match.
            if (output_index != output_length) {
                System.err.println("FT_pushBuffer: ERROR: output_index " + output_index +
                                   " != output_length " + output_length);
                result = -3;
            }
        }

        } // end synchronized
        return (result);

    }
 // end trpc_physical_trpc_blocking_FT_pushBuffer

    /** Cached fingerprint lookup result: -1 not looked up yet, 0 unsupported, 1 wildcard match.
     */ 
    private int trpc_blocking_FT_pushBuffer_fingerprint = -1;


    /**
     * Worker queued by trpc_physical_FT_pushBuffer; it runs the single-request marshalling method
     * and reports.
     */
    public static class trpc_physical_trpc_nonblocking_FT_pushBuffer extends Thread {

        HarmonySessionHandle handle;
        byte remoteFileName[];
        int remoteFileName_is_null = 0;
        byte buf[];
        int buf_is_null = 0;
        int offset;
        int length;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyFT owner;

        public trpc_physical_trpc_nonblocking_FT_pushBuffer(HarmonyFT o, HarmonySessionHandle handle, byte remoteFileName[], byte buf[], int offset, int length, HarmonyNBTicket nbticket, int use_backwards) {
            super("trpc_physical_trpc_nonblocking_FT_pushBuffer" + "_thread");
            owner = o;
            remoteFileName_is_null = 0;
            buf_is_null = 0;
            this.handle = handle;
            this.remoteFileName = remoteFileName;
            this.buf = buf;
            this.offset = offset;
            this.length = length;
            this.nbticket = nbticket;
            this.trpc_use_backwards = use_backwards;
        }

        public void free() {
            handle = null;
            remoteFileName = null;
            buf = null;
            nbticket = null;
        }

        public void run() {

            int result = 0;

            // Only the direct path; trpc_physical_FT_pushBuffer always passes 0.
            if (trpc_use_backwards == 0) {
                result = owner.trpc_physical_trpc_blocking_FT_pushBuffer(handle, remoteFileName, buf, offset, length, nbticket);
            }
            // check if nbticket exists, since we're using blocking call to remove code duplication
            if (nbticket != null) {
                nbticket.finished(result);
            }

            free();

        } // end run()


    }
 // end trpc_physical_trpc_nonblocking_FT_pushBuffer


    public int trpc_physical_FT_pushBuffer(HarmonySessionHandle handle, byte remoteFileName[], byte buf[], int offset, int length, HarmonyNBTicket nbticket) {
        // Queues a pushBuffer worker in both paths; there is no backwards branch.
        int result = 0;
        int use_backwards = 0;

        boolean process_id = false;

        if (process_id == false) {
            if (nbticket == null) {
                // Use the blocking routine !
                // Use trpc_use_backwards to call the blocking routine
                if (use_backwards == 0) {
                    HarmonyNBTicket tmp_nbticket = new HarmonyNBTicket();
                    trpc_physical_trpc_nonblocking_FT_pushBuffer mythread = new trpc_physical_trpc_nonblocking_FT_pushBuffer(this, handle, remoteFileName, buf, offset, length, tmp_nbticket, use_backwards);
                    // Queued, not started; this thread waits on the private ticket.
                    handle.server_handle.addFunction(mythread);
                    tmp_nbticket.block();
                    tmp_nbticket.cancel();
                    // get the result from the nbticket
                    double calc_array[] = new double[1];
                    int status_array[] = new int[1];
                    int done_array[] = new int[1];
                    tmp_nbticket.check_progress(calc_array, status_array, done_array);
                    // Status from the third array.
                    result = done_array[0];
                }
            } else {
                // Nonblocking call: the server handle runs the call and
                // reports the result through the nbticket.
                result = 0;
                // Ticket path: the ticket learns the server handle and the worker is queued; 0 is
                // returned.
                nbticket.server_handle = handle.server_handle;
                trpc_physical_trpc_nonblocking_FT_pushBuffer mythread = new trpc_physical_trpc_nonblocking_FT_pushBuffer(this, handle, remoteFileName, buf, offset, length, nbticket, use_backwards);
                handle.server_handle.addFunction(mythread);
            }
        }

        return (result);

    }

    /**
     * Same as trpc_physical_trpc_blocking_FT_pushBuffer with a 64-bit offset, so the request is 4
     * bytes longer. Example: length 100 and a name of bytestrlen 6 give 125 bytes.
     */
    public int trpc_physical_trpc_blocking_FT_pushBuffer64(HarmonySessionHandle handle, byte remoteFileName[], byte buf[], long offset, int length, final HarmonyNBTicket ticket) {
        int byte_count = 0;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte input[] = null;
        byte output[] = null;
        int result = 0;
        final int convert_to_ascii = 0x10;
        boolean buf_is_null = false;
        int trpc_version;

        HarmonyServerHandle server_handle = handle.server_handle;

        // look up once whether the server knows this call's fingerprint
        if (trpc_blocking_FT_pushBuffer64_fingerprint == -1) {
            // Lookup once per instance.
            trpc_blocking_FT_pushBuffer64_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup("14a2c5641d99f62fee7bd5fa2645140c", "f907ad43d330532d1057223fee4eece7");
        }
        if (trpc_blocking_FT_pushBuffer64_fingerprint == 0) {
            return (-99);
        }
        if (trpc_blocking_FT_pushBuffer64_fingerprint == -2) {
            // look the fingerprint up again on the next call
            trpc_blocking_FT_pushBuffer64_fingerprint = -1;
        }
        // -12 without a server handle.
        if (handle.server_handle == null) {
            return (-12);
        }

        // lock the session's fish state while the call is built and sent
        synchronized (server_handle.fish_state_mutex) {

        // current fish counter of the session
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);

        // protocol version of the server
        trpc_version = handle.server_handle.trpc_version;

        int encrypt = handle.server_handle.encrypt;
        boolean zero_terminate = handle.server_handle.zero_terminator;


        // Calculate length of input buffer to call FT_pushBuffer64.

        // int32 length
        input_length += 4;

        // type byte for buf
        input_length++;
        if (buf != null) {
            // length decides the byte count, so buf must hold at least length bytes.
            byte_count = length * 1;
            input_length += 1 * (byte_count);
        }

        // int64 offset
        input_length += 8;

        // type byte for remoteFileName
        input_length++;
        if (remoteFileName != null) {
            input_length += (EFRPCUtility.bytestrlen(remoteFileName) + 1);
        }

        // int32 handle
        input_length += 4;

        // padding
        input_length += 0;

        // Allocate and clear input buffer.

        if (input_length > 0) {
            input = new byte[input_length];
        }
        ;

        // Now fill in the buffer.

        // int32 length
        EFRPCUtility.int32ToBuffer(input, input_index, length, trpc_version,
                                 server_handle, encrypt);
        input_index += 4;

        // int64 offset
        EFRPCUtility.int64ToBuffer(input, input_index, offset, trpc_version,
                                 server_handle, encrypt);
        // The offset is 64-bit and takes 8 bytes.
        input_index += 8;

        // type byte for buf
        if (buf == null) {
            buf_is_null = true;
        }
        if (buf == null) {
            input[input_index++] = 0x00; // send no data, flag error
        } else {
            input[input_index++] = convert_to_ascii;
            // No byte-ordering is necessary here.
            for (int i = 0; i < length; i++) {
                // Each data byte is encrypted when version >= 10 and encrypt == 1.
                input[input_index] = buf[i];
                if ((trpc_version >= 10) && (encrypt == 1)) {
                    input[input_index] = EFRPCUtility.encryptByte(input[input_index], server_handle);
                }
                input_index++;
            }
        }

        // type byte for remoteFileName
        if (remoteFileName == null) {
            input[input_index++] = 0x00; // send no data, flag error
        } else {
            input[input_index++] = convert_to_ascii;
            // No byte-ordering is necessary here.

            byte_count = EFRPCUtility.bytestrlen(remoteFileName);
            // The name is copied without its terminator.
            System.arraycopy(remoteFileName, 0, input, input_index, byte_count);

            // We will encrypt this object here...
            if ((trpc_version >= 10) && (encrypt == 1)) {
                // Set a NULL character at the end instead of writing the string terminator.
                input[input_index + byte_count] = 0x00;
                for (int i = input_index; i < input_index + byte_count + 1; i++) {
                    input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
                }
                input_index += byte_count + 1;
            } else {
                input_index += byte_count;
                input[input_index++] = 0x00; // add string terminator
            }
        }

        // int32 handle
        EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version,
                                 server_handle, encrypt);
        input_index += 4;

        // A size mismatch is logged and the request still goes out.
        if (input_index != input_length) {
            System.err.println("FT_pushBuffer64: ERROR: input_index " + input_index + " != input_length " +
                               input_length);
        }


        // accept the parameters and do the trpc

        int rpc_status[] = new int[1];
        rpc_status[0] = 0;


        // -89 for a null buf, mapped to -41.
        if (buf_is_null == true) {
            rpc_status[0] = -89;
            output = null;
        }
        ;


        // -88 for a missing socket, mapped to -12.
        if (handle.server_handle.m_socket == null) {
            rpc_status[0] = -88;
            output = null;
        }
        ;


        if (rpc_status[0] == 0) {
            if (trpc_blocking_FT_pushBuffer64_fingerprint == 1) {
                // A cached 1 sends "match"; other values send the second lookup string.
                output = handle.server_handle.m_socket.trpc_call("FT_pushBuffer64", input, rpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 1, fish_counter, "match", ticket);
                ;
            }       // wildcard fingerprint, so just pass "match"
            else {
                output = handle.server_handle.m_socket.trpc_call("FT_pushBuffer64", input, rpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 1, fish_counter, "f907ad43d330532d1057223fee4eece7", ticket);
                ;
            }
        }

        if (output != null) {
            // Everything was okay so set output_length.
            output_length = output.length;
        } else {
            // There wasn't a previous error so let's set one.
            if (rpc_status[0] >= 0) {
                rpc_status[0] = -1030;
            }
        }

        if (rpc_status[0] < 0) { // then there was an error
            output_length = rpc_status[0]; // negative status
            // map the transport status to a result code
            switch (output_length) {
                case -2:
                    result = -2;
                    break;
                case -4:
                    result = -99;
                    break;
                case -90:
                    result = -102;
                    break;
                case -1027:
                    result = -103;
                    break;
                case -1030:
                    result = -10; // no reply received
                    break;
                case -1035:
                    result = -60;
                    break;
                case -89:
                    result = -41; // buffer argument missing
                    break;
                case -88:
                    result = -12; // no connection
                    break;
                case -87:
                    result = -24;
                    break;
                default:
                    result = -100;
                    break;
            } // end switch

        } // if (rpc_status[0] < 0)

        // The reply must be exactly the 4-byte status, otherwise -3.
        if (output_length >= 0) {
            result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;

            if (output_index != output_length) {
                System.err.println("FT_pushBuffer64: ERROR: output_index " + output_index +
                                   " != output_length " + output_length);
                result = -3;
            }
        }

        } // end synchronized
        return (result);

    }
 // end trpc_physical_trpc_blocking_FT_pushBuffer64

    /** Cached fingerprint lookup result: -1 not looked up yet, 0 unsupported, 1 wildcard match.
     */ 
    private int trpc_blocking_FT_pushBuffer64_fingerprint = -1;


    /**
     * Worker queued by trpc_physical_FT_pushBuffer64; it runs the 64-bit marshalling method and
     * reports.
     */
    public static class trpc_physical_trpc_nonblocking_FT_pushBuffer64 extends Thread {

        HarmonySessionHandle handle;
        byte remoteFileName[];
        int remoteFileName_is_null = 0;
        byte buf[];
        int buf_is_null = 0;
        long offset;
        int length;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyFT owner;

        public trpc_physical_trpc_nonblocking_FT_pushBuffer64(HarmonyFT o, HarmonySessionHandle handle, byte remoteFileName[], byte buf[], long offset, int length, HarmonyNBTicket nbticket, int use_backwards) {
            super("trpc_physical_trpc_nonblocking_FT_pushBuffer64" + "_thread");
            owner = o;
            remoteFileName_is_null = 0;
            buf_is_null = 0;
            this.handle = handle;
            this.remoteFileName = remoteFileName;
            this.buf = buf;
            this.offset = offset;
            this.length = length;
            this.nbticket = nbticket;
            this.trpc_use_backwards = use_backwards;
        }

        public void free() {
            handle = null;
            remoteFileName = null;
            buf = null;
            nbticket = null;
        }

        public void run() {

            int result = 0;

            // Only the direct path; trpc_physical_FT_pushBuffer64 always passes 0.
            if (trpc_use_backwards == 0) {
                result = owner.trpc_physical_trpc_blocking_FT_pushBuffer64(handle, remoteFileName, buf, offset, length, nbticket);
            }
            // check if nbticket exists, since we're using blocking call to remove code duplication
            if (nbticket != null) {
                nbticket.finished(result);
            }

            free();

        } // end run()


    }
 // end trpc_physical_trpc_nonblocking_FT_pushBuffer64


    public int trpc_physical_FT_pushBuffer64(HarmonySessionHandle handle, byte remoteFileName[], byte buf[], long offset, int length, HarmonyNBTicket nbticket) {
        // Queues a pushBuffer64 worker in both paths and waits on a private ticket when none is
        // given.
        int result = 0;
        int use_backwards = 0;

        boolean process_id = false;

        if (process_id == false) {
            if (nbticket == null) {
                // Use the blocking routine !
                // Use trpc_use_backwards to call the blocking routine
                if (use_backwards == 0) {
                    HarmonyNBTicket tmp_nbticket = new HarmonyNBTicket();
                    trpc_physical_trpc_nonblocking_FT_pushBuffer64 mythread = new trpc_physical_trpc_nonblocking_FT_pushBuffer64(this, handle, remoteFileName, buf, offset, length, tmp_nbticket, use_backwards);
                    // Queued, not started; this thread waits on the private ticket.
                    handle.server_handle.addFunction(mythread);
                    tmp_nbticket.block();
                    tmp_nbticket.cancel();
                    // get the result from the nbticket
                    double calc_array[] = new double[1];
                    int status_array[] = new int[1];
                    int done_array[] = new int[1];
                    tmp_nbticket.check_progress(calc_array, status_array, done_array);
                    result = done_array[0];
                }
            } else {
                // Nonblocking call: the server handle runs the call and
                // reports the result through the nbticket.
                result = 0;
                // Ticket path: the ticket learns the server handle and the worker is queued; 0 is
                // returned.
                nbticket.server_handle = handle.server_handle;
                trpc_physical_trpc_nonblocking_FT_pushBuffer64 mythread = new trpc_physical_trpc_nonblocking_FT_pushBuffer64(this, handle, remoteFileName, buf, offset, length, nbticket, use_backwards);
                handle.server_handle.addFunction(mythread);
            }
        }

        return (result);

    }



   /**
    * Sends only the secure handle, 4 bytes, and returns the server's 32-bit status.
    */
   public
   int
   trpc_blocking_FT_checkError (
      HarmonySessionHandle handle,
      HarmonyNBTicket ticket)
   {
      String
         function_name="FT_checkError";
      int
         input_length=0,
         input_index=0,
         output_length=0,
         output_index=0;
      byte
         input_buffer[]=null,
         output_buffer[]=null;
      int
         trpc_version,
         encrypt;
      long
         id_number;
      int
         trpc_limit=16;
      int
         return_value=0;
      int
         trpc_test=0;
      HarmonyServerHandle
         server_handle=handle.server_handle;
      String
         fingerprint_to_check="bb915e944ba57cca4dd3be7e867a370c";
      String
         checksum;

   // check if any of the inputs have errors
      if (handle.server_handle==null)
         {
            // -12 before the lookup, so the cache is untouched without a server handle.
            return(-12);
         }

      checksum="3af001faf9e5d27d5d6967bb3ef0499c";
      // Lookup once per instance.
      if (trpc_blocking_FT_checkError_fingerprint==-1)
         trpc_blocking_FT_checkError_fingerprint=
            handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_to_check,checksum);
    
      // A cached 0 returns -99 for this call and later ones.
      if (trpc_blocking_FT_checkError_fingerprint==0) return(-99);
      if (trpc_blocking_FT_checkError_fingerprint==-2)
         trpc_blocking_FT_checkError_fingerprint=-1;

   // This synchronized block protects the fish counter through to the closing
   //  bracket of the function.

   synchronized(server_handle.fish_state_mutex) {
   {
         
      // Counter for this request, read under the lock.
      id_number=EFRPCUtility.getFishCounter(server_handle);
   
   // get the trpc version to use
      trpc_version=handle.server_handle.trpc_version;
      encrypt=handle.server_handle.encrypt;

      final boolean zero_terminator = handle.server_handle.zero_terminator;
   
      input_length+=4;
      
      
      if (input_length>0)
      {
         input_buffer=new byte[input_length];
      }
      input_index=0;
   
      // The whole request is the secure handle.
      EFRPCUtility.int32ToBuffer(input_buffer,input_index,handle.secure_handle,trpc_version,server_handle,encrypt);
      input_index+=4;
      
   // check for errors
      if (input_index!=input_length)
      {
            System.err.println(function_name+
               ": ERROR: input_index "+
               input_index+" != input_length "+
               input_length);
   }
      
   // check for problems
      int[] trpc_error=new int[1];
      trpc_error[0]=0;
      
      if (trpc_test!=0)
         trpc_error[0]=-89;
      
      // A missing socket gives -88, mapped to -12.
      if (handle.server_handle.m_socket==null)
         trpc_error[0]=-88;
      // output_buffer is reset after the checks; when the socket is missing it stays null.
      output_buffer=null;
      if (trpc_error[0]==0)
      {
         // A cached 1 sends "match"; otherwise the literal checksum string.
         if (trpc_blocking_FT_checkError_fingerprint==1)
         {
            output_buffer=
               handle.server_handle.m_socket.trpc_call(
                  function_name,
                  input_buffer,
                  trpc_error,
                  trpc_version,
                  1,
                  10,
                  handle.server_handle.timeout,
                  0,
                  id_number,
                  "match",
                  ticket);
         }   else
         {
            output_buffer=
               handle.server_handle.m_socket.trpc_call(
                  function_name,
                  input_buffer,
                  trpc_error,
                  trpc_version,
                  1,
                  10,
                  handle.server_handle.timeout,
                  0,
                  id_number,
                  "3af001faf9e5d27d5d6967bb3ef0499c",
                  ticket);
         }
   }
      // A null reply without an error status becomes -1030.
      if (output_buffer!=null)
      output_length=output_buffer.length;
          else
         if (trpc_error[0]>=0)
          trpc_error[0]=-1030;
      if (trpc_error[0]<0)
      {
         output_length=trpc_error[0];
         // All error codes supported by this function
         if (output_length==-2) return_value=-2;
         else
         if (output_length==-4) return_value=-99;
         else
         if (output_length==-90) return_value=-102;
         else
         if (output_length==-1027) return_value=-103;
         else
         if (output_length==-1030) return_value=-10;
         else
         if (output_length==-1035) return_value=-60;
         else
         if (output_length==-89) return_value=-41;
         else
         if (output_length==-88) return_value=-12;
         else
         if (output_length==-87) return_value=-24;
         else
         return_value=-100;
      }
      
         if (output_length>=0)
         {
         
         // The reply must be exactly the 4-byte status, otherwise -3.
         return_value=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);
         output_index+=4;
      
         
         
         // check for errors
            if (output_index!=output_length)
            {
               System.err.println(function_name+
                  ": ERROR: output_index "+
                  output_index+" != output_length "+
                  output_length);
               return_value=-3;
               }
            
            
         }
      
   }
   }
   
   return(return_value);
   }
   
   /**
    * Per-instance cache of the FT_checkError fingerprint lookup.
    */
   private int trpc_blocking_FT_checkError_fingerprint=-1;

   /**
    * Worker for checkError; it runs the marshalling method or BridgeFT.checkError and reports the
    * status.
    */
   public static class
    trpc_nonblocking_FT_checkError extends Thread
   {
      HarmonySessionHandle
         handle;
      HarmonyNBTicket
         nbticket;
      int
         trpc_use_backwards;
      private final HarmonyFT ft;
      
      public
      trpc_nonblocking_FT_checkError (
         HarmonyFT ft,
         HarmonySessionHandle handle,
         HarmonyNBTicket nbticket,
         int trpc_use_backwards)
      {
         super("trpc_nonblocking_FT_checkError_thread");
         this.ft = ft;
         this.handle=handle;
         this.nbticket=nbticket;
         this.trpc_use_backwards=trpc_use_backwards;
      }
      
      public  
      void
      free(
         )
      {
         handle=null;
         nbticket=null;
      }
      
      public
      void
      run()
      {
         int
            out=0;
         if (trpc_use_backwards==0)
            {
               out=ft.trpc_blocking_FT_checkError(handle,nbticket);
         } else
         {
            out=new BridgeFT().checkError(handle,nbticket);
         }
        if (nbticket!=null) nbticket.finished(out);
         this.free();
      }
   };
   
   
   /**
    * Public checkError with the usual dispatch.
    */
   public
   int
   checkError (
      HarmonySessionHandle handle,
      HarmonyNBTicket ticket)
   {
      int
         out=0,
         trpc_use_backwards=0,
         trpc_use_default=0;

      if (handle.server_handle!=null)
         if (handle.server_handle.backwards)
            trpc_use_backwards=1;
                
      if (trpc_use_default==0) 
      { 
        if (ticket==null)
         { 
           if (trpc_use_backwards!=0)
           {
             out=new BridgeFT().checkError(handle,ticket);
         
           } else
           {
            ticket=new HarmonyNBTicket();
            // Blocking path: started worker, wait on the private ticket.
            new trpc_nonblocking_FT_checkError(this,handle,ticket,trpc_use_backwards).start();
            ticket.block();
            ticket.cancel();
            double[] done=new double[1];
            int[] error=new int[1];
            int[] return_value=new int[1];
            ticket.check_progress(done,error,return_value);
            // Status from the third array.
            out=return_value[0];
            ticket=null;
         }
         }
         else
         { 
         out=0;
         // Ticket path: the ticket learns the server handle, the worker is queued and 0 is
         // returned.
         ticket.server_handle=handle.server_handle;
         trpc_nonblocking_FT_checkError e= new trpc_nonblocking_FT_checkError(this,handle,ticket,trpc_use_backwards);
         handle.server_handle.addFunction(e);
         e = null;
         }
         
      }
      return(out);
   }


   



   /**
    * Asks the server for its FT API version. The request is two presence flags, minor first and
    * then major, and the reply carries a flag and a 4-byte value for each in the same order.
    * Nothing is returned; on failure the arrays are left unchanged.
    */
   public
   void
   trpc_blocking_FT_query_api_version (
      HarmonyServerHandle handle,
      int[] major_version,
      int[] minor_version,
      HarmonyNBTicket ticket)
   {
      String
         function_name="FT_query_api_version";
      int
         input_length=0,
         input_index=0,
         output_length=0,
         output_index=0;
      byte
         input_buffer[]=null,
         output_buffer[]=null;
      int
         trpc_version,
         encrypt;
      long
         id_number;
      int
         trpc_limit=16;
      int
         trpc_test=0;
      // This call works on a server handle directly, not on a session handle, so no secure handle
      // is sent.
      HarmonyServerHandle
         server_handle=handle;
      String
         fingerprint_to_check="cc74fed82955cecedc4bd90cc501cc13";
      String
         checksum="42de4b3f9790fdd7dfff3c446ab1762f";

   // check if any of the inputs have errors
      if (handle==null)
         return;

   // This synchronized block protects the fish counter through to the closing
   //  bracket of the function.

   synchronized(server_handle.fish_state_mutex) {
   {
         
      // Counter for this request, read under the lock.
      id_number=EFRPCUtility.getFishCounter(server_handle);
   
   // get the trpc version to use
      trpc_version=handle.trpc_version;
      encrypt=handle.encrypt;

      final boolean zero_terminator = handle.zero_terminator;
   
      // Two bytes: one flag per output array.
      input_length+=1;
      input_length+=1;
      
      
      if (input_length>0)
      {
         input_buffer=new byte[input_length];
      }
      input_index=0;
   
      {
         // Minor version's flag first.
         if (minor_version==null)
            input_buffer[input_index++]=0;
         else
            input_buffer[input_index++]=16;
         }
   
      {
         // Major version's flag second.
         if (major_version==null)
            input_buffer[input_index++]=0;
         else
            input_buffer[input_index++]=16;
         }
   
      
   // check for errors
      if (input_index!=input_length)
      {
            System.err.println(function_name+
               ": ERROR: input_index "+
               input_index+" != input_length "+
               input_length);
   }
      
   // check for problems
      int[] trpc_error=new int[1];
      trpc_error[0]=0;
      
      if (trpc_test!=0)
         trpc_error[0]=-89;
      
      // A missing socket sets -88, and trpc_call is skipped.
      if (handle.m_socket==null)
         trpc_error[0]=-88;
      output_buffer=null;
      if (trpc_error[0]==0)
      {
         if (trpc_blocking_FT_query_api_version_fingerprint==1)
         {
            output_buffer=
               handle.m_socket.trpc_call(
                  function_name,
                  input_buffer,
                  trpc_error,
                  trpc_version,
                  1,
                  10,
                  handle.timeout,
                  0,
                  id_number,
                  "match",
                  ticket);
         }   else
         {
            output_buffer=
               handle.m_socket.trpc_call(
                  function_name,
                  input_buffer,
                  trpc_error,
                  trpc_version,
                  1,
                  10,
                  handle.timeout,
                  0,
                  id_number,
                  "42de4b3f9790fdd7dfff3c446ab1762f",
                  ticket);
         }
   }
      // A null reply without an error status becomes -1030.
      if (output_buffer!=null)
      output_length=output_buffer.length;
          else
         if (trpc_error[0]>=0)
          trpc_error[0]=-1030;
      if (trpc_error[0]<0)
      {
         // Transport errors are not mapped here; the negative status only skips decoding.
         output_length=trpc_error[0];
      }
      
         if (output_length>=0)
         {
         
      
         if (minor_version!=null)
         {
            // A zero flag only clears the local reference.
            if (output_buffer[output_index++]==0)
               minor_version=null;
            else
            {
               // minor_version[0] receives the 32-bit value.
               minor_version[0]=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);
               output_index+=4;
            }
         }  else if (output_buffer[output_index++]!=0)
         {
            output_index+=4;
         }   
      
         // Major version follows the minor one in the reply.
         if (major_version!=null)
         {
            if (output_buffer[output_index++]==0)
               major_version=null;
            else
            {
               major_version[0]=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);
               output_index+=4;
            }
         }  else if (output_buffer[output_index++]!=0)
         {
            output_index+=4;
         }   
      
         
         
         // check for errors
            if (output_index!=output_length)
            {
               // A length mismatch is only logged, since there is no status to set.
               System.err.println(function_name+
                  ": ERROR: output_index "+
                  output_index+" != output_length "+
                  output_length);
               }
            
            
         }
      
   }
   }
   
   }
   
   private int trpc_blocking_FT_query_api_version_fingerprint=-1;

   /**
    * Worker for query_api_version; it fills the caller's arrays and calls finished without a
    * status.
    */
   public static class
   trpc_nonblocking_FT_query_api_version extends Thread
   {
      HarmonyServerHandle
         server_handle;
      int[]
         major_version;
      int
         major_version_is_null;
      int[]
         minor_version;
      int
         minor_version_is_null;
      HarmonyNBTicket
         nbticket;
      int
         trpc_use_backwards;
      private final HarmonyFT ft;
      
      public
      trpc_nonblocking_FT_query_api_version (
         HarmonyFT ft,
         HarmonyServerHandle server_handle,
         int[] major_version,
         int[] minor_version,
         HarmonyNBTicket nbticket,
         int trpc_use_backwards)
      {
         super("trpc_nonblocking_FT_query_api_version_thread");
         this.ft = ft;
         major_version_is_null=0;
         minor_version_is_null=0;
         this.server_handle=server_handle;
         this.major_version=major_version;
         this.minor_version=minor_version;
         this.nbticket=nbticket;
         this.trpc_use_backwards=trpc_use_backwards;
      }
      
      public  
      void
      free(
         )
      {
         server_handle=null;
         nbticket=null;
      }
      
      public
      void
      run()
      {
         if (trpc_use_backwards==0)
            {
               // Non-backwards runs the marshalling method; backwards calls
               // BridgeFT.query_api_version.
               ft.trpc_blocking_FT_query_api_version(server_handle,major_version,minor_version,nbticket);
         } else
         {
            new BridgeFT().query_api_version(server_handle,major_version,minor_version,nbticket);
         }
        // finished is called with no status, since the call returns nothing.
        if (nbticket!=null) nbticket.finished();
         this.free();
      }
   };
   
   
   /**
    * Public query_api_version with the usual dispatch; the values arrive through the arrays the
    * caller passed.
    */
   public
   void
   query_api_version (
      HarmonyServerHandle server_handle,
      int[] major_version,
      int[] minor_version,
      HarmonyNBTicket ticket)
   {
      int
         trpc_use_backwards=0,
         trpc_use_default=0;

      if (server_handle!=null)
         if (server_handle.backwards)
            trpc_use_backwards=1;
                
      if (trpc_use_default==0) 
      { 
        if (ticket==null)
         { 
           if (trpc_use_backwards!=0)
           {
            new BridgeFT().query_api_version(server_handle,major_version,minor_version,ticket);
         
           } else
           {
            ticket=new HarmonyNBTicket();
            // Blocking path: started worker, wait on the private ticket.
            new trpc_nonblocking_FT_query_api_version(this,server_handle,major_version,minor_version,ticket,trpc_use_backwards).start();
            ticket.block();
            ticket.cancel();
            double[] done=new double[1];
            int[] error=new int[1];
            int[] return_value=new int[1];
            ticket.check_progress(done,error,return_value);
            ticket=null;
         }
         }
         else
         { 
         // Ticket path: the ticket learns the server handle and the worker is queued on it.
         ticket.server_handle=server_handle;
         trpc_nonblocking_FT_query_api_version e= new trpc_nonblocking_FT_query_api_version(this,server_handle,major_version,minor_version,ticket,trpc_use_backwards);
         server_handle.addFunction(e);
         e = null;
         }
         
      }
   }




   /**
    * Worker for client_api_version; no request is sent, so it only fills the arrays and signals
    * the ticket.
    */
   public static class
   trpc_nonblocking_FT_client_api_version extends Thread
   {
      int[]
         major_version;
      int
         major_version_is_null;
      int[]
         minor_version;
      int
         minor_version_is_null;
      HarmonyNBTicket
         nbticket;
      int
         trpc_use_backwards;
      private final HarmonyFT ft;
      
      public
      trpc_nonblocking_FT_client_api_version (
         HarmonyFT ft,
         int[] major_version,
         int[] minor_version,
         HarmonyNBTicket nbticket,
         int trpc_use_backwards)
      {
         super("trpc_nonblocking_FT_client_api_version_thread");
         this.ft = ft;
         major_version_is_null=0;
         minor_version_is_null=0;
         this.major_version=major_version;
         this.minor_version=minor_version;
         this.nbticket=nbticket;
         this.trpc_use_backwards=trpc_use_backwards;
      }
      
      public  
      void
      free(
         )
      {
         nbticket=null;
      }
      
      public
      void
      run()
      {
         if (trpc_use_backwards==0)
            {
              // Non-backwards writes the client's version into the arrays.
              ft.trpc_blocking_FT_client_api_version(major_version,minor_version,nbticket);
         } else
         {
            new BridgeFT().client_api_version(major_version,minor_version,nbticket);
         }
        if (nbticket!=null) nbticket.finished();
         this.free();
      }
   };
   
   
   /**
    * Reports the version built into this client; no request is sent. trpc_use_backwards stays 0,
    * so a thread is started in both paths, and with a ticket its server_handle is set to null.
    */
   public
   void
   client_api_version (
      int[] major_version,
      int[] minor_version,
      HarmonyNBTicket ticket)
   {
      int
         trpc_use_backwards=0,
         trpc_use_default=0;

      if (trpc_use_default==0) 
      { 
        if (ticket==null)
         { 
           if (trpc_use_backwards==0)
           {
            // Blocking path: started worker, wait on the private ticket.
            ticket=new HarmonyNBTicket();
            new trpc_nonblocking_FT_client_api_version(this,major_version,minor_version,ticket,trpc_use_backwards).start();
            ticket.block();
            ticket.cancel();
            double[] done=new double[1];
            int[] error=new int[1];
            int[] return_value=new int[1];
            ticket.check_progress(done,error,return_value);
            ticket=null;
         }
         }
         else
         { 
         // Ticket path: no server handle is involved, so the ticket's is set to null and the
         // thread is started directly.
         ticket.server_handle=null;
         trpc_nonblocking_FT_client_api_version e= new trpc_nonblocking_FT_client_api_version(this,major_version,minor_version,ticket,trpc_use_backwards);
         e.start();
         e = null;
         }
         
      }
   }


   
   
   /**
    * Writes major 1 and minor 10 into the arrays; both must be non-null with at least one element.
    */
   void
   trpc_blocking_FT_client_api_version (
      int[] major_version,
      int[] minor_version,
      HarmonyNBTicket ticket)
   {
      major_version[0] = 1;
      minor_version[0] = 10;
   }


}

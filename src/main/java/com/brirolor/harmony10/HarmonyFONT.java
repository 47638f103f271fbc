package com.brirolor.harmony10;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyFontType;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Besides the fingerprint caches the class keeps no state; the nested Thread classes are static
 * and call back through their outer field, so worker threads use the caches of the instance that
 * created them.
 */
public
class HarmonyFONT
{

   /**
    * Opens a font session with the username and password stored in server_handle; the ticket
    * argument is not used and null is passed on, so trpc_physical_FONT_openSession queues its
    * worker on the server and blocks until that worker reports. A null server_handle returns -12
    * before anything is queued.
    */
   int trpc_blocking_FONT_openSession(HarmonyServerHandle server_handle, HarmonySessionHandle handle, HarmonyNBTicket blank)
   {
      if (server_handle == null)
      {
         return -12;
      }
      return trpc_physical_FONT_openSession(server_handle, server_handle.username, server_handle.password, handle, null);
   }

    /**
     * With to_client zero the server backs up straight to path. Otherwise the server writes the
     * backup into a fixed temporary directory and its four files are then fetched one by one into
     * the client directory named by path. The ticket argument is not used; every inner call is
     * made with a null ticket and blocks. Returns -12 when the session has no server handle, the
     * first non-zero code met, or 0.
     */
    int trpc_blocking_FONT_backup( HarmonySessionHandle handle, int to_client, byte[] path, HarmonyNBTicket nbticket )
{
 		int return_value = 0;
		if (handle.server_handle == null)
		{
			return -12;
		}
		if (to_client != 0)
		{
			HarmonyFT ft = new HarmonyFT();
			HarmonySessionHandle session = new HarmonySessionHandle();
			// The fetch loop copies exactly these names out of temp_dir, and the restore method
			// uploads the same list, so the two lists must stay identical.
			String[] filenames = {"INFO1", "SYSTEMID", "FONT1.DAT", "CHKSUM"};
			int num_files=filenames.length; 

			int ii;
		
			String temp_dir = "/harddisk0/tmp/TRPCFONTARCH/";		

			String datadir = null;
			// Adds a '/' unless path already ends in '/' or '\\' so names can be appended:
			// "C:\\fonts" becomes "C:\\fonts/" and "/data/" stays as it is. path must hold at
			// least one byte, because its last byte is read unconditionally.
			if (path[path.length-1] != '/' && path[path.length-1] != '\\')
			{
				datadir = (new String(path)) + '/';
			}
			else
			{
				datadir = new String(path) ;
			}
			
			// The transfer session is opened on the same server handle as the font session; if it
			// cannot be opened its code is returned and no backup is asked for.
			return_value = ft.openSession(handle.server_handle, session, null);
			
			if (return_value == 0)
			{
				// In this branch path names a client directory, so the server is told to write
				// into temp_dir, and the files are copied from there afterwards.
				return_value = trpc_physical_FONT_backup(handle, to_client, temp_dir.getBytes(), null);
				if(return_value == 0)
				{
					// The loop condition stops at the first failed transfer and leaves
					// return_value at that code; files already copied stay on the client.
					for (ii=0; ii < num_files && return_value == 0; ii++)
					{
						String src = temp_dir + filenames[ii];
						String dst = datadir + filenames[ii];
						return_value = ft.getFile(session, src.getBytes(), dst.getBytes(), null);
					}
				}
		
				// Runs whether the backup or a transfer failed; its own result is dropped, so the
				// caller sees the first failure or 0.
				ft.closeSession(session, null);
			}
		}
		else
		{
			// path goes to the server unchanged and names a location there.
			return_value = trpc_physical_FONT_backup(handle, to_client, path, null);
		}
		return return_value;
}

/**
 * Counterpart of the backup method: with from_client non-zero the four files are uploaded from the
 * client directory path into the server's temporary directory and the restore then reads from
 * there; with from_client zero the server restores straight from path. The ticket argument is
 * unused and each inner call blocks. A failed upload skips the restore step but still closes the
 * transfer session.
 */
int trpc_blocking_FONT_restore( HarmonySessionHandle handle, int from_client, byte[] path, HarmonyNBTicket nbticket )
{
	
  		int return_value = 0;
		if (handle.server_handle == null)
		{
			return -12;
		}
		if (from_client != 0)
		{
			HarmonyFT ft = new HarmonyFT();
			HarmonySessionHandle session = new HarmonySessionHandle();
			String[] filenames = {"INFO1", "SYSTEMID", "FONT1.DAT", "CHKSUM"};
			int num_files=filenames.length; 
		
			String temp_dir = "/harddisk0/tmp/TRPCFONTARCH/";		

			String datadir = null;
			// Same trailing-separator handling as in backup, with the same need for a non-empty
			// path.
			if (path[path.length-1] != '/' && path[path.length-1] != '\\')
			{
				datadir = (new String(path)) + '/';
			}
			else
			{
				datadir = new String(path) ;
			}
			
			return_value = ft.openSession(handle.server_handle, session, null);
			
			if (return_value == 0)
			{
				if(return_value == 0)
				{
					for (int ii=0; ii < num_files && return_value == 0; ii++)
					{
						String src = temp_dir + filenames[ii];
						String dst = datadir + filenames[ii];
						// Passes the client-side path first and the temp_dir path second, the
						// reverse of the order used with getFile in backup; the loop ends at the
						// first non-zero result.
						return_value = ft.putFile(session, dst.getBytes(), src.getBytes(), null);

					}
				}
		
				// The restore step runs only when every upload returned 0, so this call never
				// restores from a partly uploaded set.
				if(return_value == 0)
				{
					// Now restore font from the uploaded files
				    return_value = trpc_physical_FONT_restore(handle, from_client, temp_dir.getBytes(), null);
				}

				// Closed on every path once the session was opened; the close result is dropped.
				ft.closeSession(session, null);
			}
		}
		else
		{
	        // path is handed to the server as a server-side location.
	        return_value = trpc_physical_FONT_restore(handle, from_client, path, null);
		}
		return return_value;
}

 
    /**
     * Returns -100 for every input without contacting the server, the same code downloadEx uses
     * for formats it does not accept; the wire-level FONT_download call is made by
     * trpc_physical_trpc_blocking_FONT_download, which this method does not call.
     */
    int trpc_blocking_FONT_download(HarmonySessionHandle handle, int device_index, byte [] filename, int font_format, int pdl, HarmonyNBTicket nbticket) {
        return -100;
    }
    
    /**
     * Sends a local font file to the server through a direct download session of kind "font". When
     * a font name can be parsed from the file, a PostScript prefix is written that copies the rest
     * of the job into fonts/<name>, followed by the file's segments converted by
     * DL_ActualFontFile; otherwise the file is sent unmodified with writeFile. Returns -12 without
     * a server handle, -5 for a missing file, -2 for an unreadable one, -100 for any format but 1,
     * else the first failing step's code or the close result.
     */
    int  trpc_blocking_FONT_downloadEx( HarmonySessionHandle handle,
                                byte [] filename,      // filename #1
								int font_format,
								HarmonyNBTicket nbticket ) {
        int status = 0;
        HarmonyNB hnb = new HarmonyNB();
        HarmonyDL hdl = new HarmonyDL();
        HarmonySessionHandle harmonySession = new HarmonySessionHandle();
        boolean valid = false;
        if (handle.server_handle == null) {
            return -12;
        }

        // The filename bytes are decoded with the platform default charset to build the local path
        // checked here.
        java.io.File file = new java.io.File(new String(filename));
        if (! file.exists()) {
            return -5;  //filename does not exist
        }
        if (! file.canRead()) {
            return -2;   //filename not readable
        }

        // Check file format
        if (font_format == 1) {
            // One-element array used as an out-parameter; get_fontname stores the parsed name in
            // element 0.
            String [] fontname = new String[1];
            valid = get_fontname(file, fontname);
            // doClose is set only after the open step has succeeded, so a failed open is never
            // followed by a close or cancel on a session that does not exist.
            boolean doClose = false;
            if (valid) {
                // When the caller gave a ticket, each step is issued on its own fresh dlTicket and
                // then awaited through the caller's ticket with the server timeout; with no caller
                // ticket dlTicket stays null and each step blocks inside its own call.
                HarmonyNBTicket dlTicket = null;
                if (nbticket != null) {
                    dlTicket = new HarmonyNBTicket();
                }
                status = hdl.openSession(handle.server_handle, "direct".getBytes(), fontname[0].getBytes(), "font".getBytes(), harmonySession, dlTicket);
                if (status == 0 && dlTicket != null) { 
                    // The status of the wait replaces the step's status; block and cancel are then
                    // called on the used step ticket and a new one is created, because each step
                    // gets its own ticket.
                    status = nbticket.wait_on_nbt_or_cancel_or_timeout(dlTicket, handle.server_handle.timeout);
                    hnb.block(dlTicket);
                    hnb.cancel(dlTicket);
                    dlTicket = new HarmonyNBTicket();
                }
                if (status == 0) {
                    // PostScript header that copies the following data into fonts/<fontname>

                    String ps_peruse_prefix = 
                        "/fd (fonts/" + fontname[0] + ") (w) file def \n" +
                        "/buff 128 string def \n"  +
                        "{ %%loop \n" +
                            "currentfile buff readstring { %%ifelse \n" +
                            "fd exch writestring\n" +
                            "} { %%else\n" +
                            "dup length 0 gt { %%ifelse\n" +
                            "fd exch writestring\n" +
                            "} { %%else\n" +
                            "pop \n" +
                            "} ifelse \n" +
                          "fd closefile \n" +
                          "exit } ifelse } bind loop ";

                    // The prefix reads the job stream 128 bytes at a time with readstring, writes
                    // each full chunk to fd, writes a final shorter chunk if it is not empty, then
                    // closes fd and leaves the loop. Each "%%..." piece starts a PostScript
                    // comment running to the end of its line, which is why every such piece ends
                    // in a newline.
                    doClose = true; // from here on the session is closed or cancelled at the end
                    
                    // The length passed is the char count of the prefix, which matches the
                    // getBytes() array for an ASCII font name.
                    status = hdl.writeBuffer(harmonySession, ps_peruse_prefix.getBytes(), ps_peruse_prefix.length(), dlTicket);
                }
                if (status == 0 && dlTicket != null) {
                    status = nbticket.wait_on_nbt_or_cancel_or_timeout(dlTicket, handle.server_handle.timeout);
                    hnb.block(dlTicket);
                    hnb.cancel(dlTicket);
                    dlTicket = new HarmonyNBTicket();
                }
                if (status == 0) {
                    // Streams the font body right after the prefix; its writes block, and it marks
                    // dlTicket finished itself with its status, so the wait below picks that
                    // status up.
                    status = DL_ActualFontFile(hdl, harmonySession, file, dlTicket);
                }
                if (status == 0 && dlTicket != null) {
                    status = nbticket.wait_on_nbt_or_cancel_or_timeout(dlTicket, handle.server_handle.timeout);
                    hnb.block(dlTicket);
                    hnb.cancel(dlTicket);
                    dlTicket = new HarmonyNBTicket();
                }
                // A failed step cancels the session instead of closing it. status is overwritten
                // with the close or cancel result, and that is what the method returns.
                if (doClose) {
                    if (status == 0) {
                        status = hdl.closeSession(harmonySession, dlTicket);
                    }
                    else {
                        status = hdl.cancel(harmonySession, dlTicket);
                    }

                    // The wait for the close or cancel step uses the same ticket pattern as the
                    // earlier steps, but the ticket is not renewed since no step follows.
                    if (status == 0 && dlTicket != null) {
                        status = nbticket.wait_on_nbt_or_cancel_or_timeout(dlTicket, handle.server_handle.timeout);
                        hnb.block(dlTicket);
                        hnb.cancel(dlTicket);
                    }
                }
            } else {
                // The font name could not be parsed for the header, so send the file unmodified.
                System.err.println("get_fontname returned false: unable to parse font name for query header");
                System.err.println("Fallback: attempt to send file: [" + new String(filename) + "] as direct download unmodified");

                HarmonyNBTicket dlTicket = null;
                if (nbticket != null) {
                    dlTicket = new HarmonyNBTicket();
                }
                // Here the download session is named after the full filename bytes rather than a
                // parsed font name, and writeFile sends the file as it is, with no prefix and no
                // hex conversion.
                status = hdl.openSession(handle.server_handle, "direct".getBytes(), filename, "font".getBytes(), harmonySession, dlTicket);
                if (status == 0 && dlTicket != null) { 
                    status = nbticket.wait_on_nbt_or_cancel_or_timeout(dlTicket, handle.server_handle.timeout);
                    hnb.block(dlTicket);
                    hnb.cancel(dlTicket);
                    dlTicket = new HarmonyNBTicket();
                }
                if (status == 0) {
                    // Set after a successful open, as in the branch above, so the close-or-cancel
                    // block only runs for an open session.
                    doClose = true; // from here on the session is closed or cancelled at the end
                    status = hdl.writeFile(harmonySession, filename, dlTicket);
                }
                if (status == 0 && dlTicket != null) {
                    status = nbticket.wait_on_nbt_or_cancel_or_timeout(dlTicket, handle.server_handle.timeout);
                    hnb.block(dlTicket);
                    hnb.cancel(dlTicket);
                    dlTicket = new HarmonyNBTicket();
                }
                if (doClose) {
                    if (status == 0) {
                        status = hdl.closeSession(harmonySession, dlTicket);
                    }
                    else {
                        status = hdl.cancel(harmonySession, dlTicket);
                    }

                    if (status == 0 && dlTicket != null) {
                        status = nbticket.wait_on_nbt_or_cancel_or_timeout(dlTicket, handle.server_handle.timeout);
                        hnb.block(dlTicket);
                        hnb.cancel(dlTicket);
                    }
                }
            } 
        } else {
            status = -100; // only format 1 (a Type 1 font) can be sent
        }
        return status;
    }

    /**
     * Walks a segmented Type 1 font file: each segment starts with a 6-byte header holding the
     * 0x80 marker, a segment type byte and a 4-byte little-endian length. Type 1 segments are
     * written as read, type 2 segments are written as uppercase hex text, and a type 3 header or
     * the end of the file ends the walk with a "%%EOF" write. Returns 0, -11 for a header without
     * the marker, -1 for another segment type, -2 on an I/O error, or the first failing
     * writeBuffer code.
     */
    private int DL_ActualFontFile(HarmonyDL hdl, HarmonySessionHandle harmonySession, java.io.File file, HarmonyNBTicket dlTicket)
    {        

        int status = 0;
        byte [] buffer_ext = null;
        int numsent = 0;      // bytes of the segment still to be sent
        int totalbytes = 0;   // total number of bytes found in header
        int bytesloop = 0;    // number of bytes to read in loop
        int buffer_index = 0; // where the next read is stored in the buffer: its start, as each read is sent before the next
        int i = 0;            // loop index

        // Per segment the phase goes first_time, second_time, back to first_time; end_of_file is
        // the last phase and ends the loop.
        final int first_time = 0;   // reading the segment header
        final int second_time = 1;  // reading segment data
        final int end_of_file = 3;  // send the end of file marker
        int loop_phase = first_time;

        final int HEADERSIZE = 6;
        // 49152 bytes per data read: a 100000-byte segment is read as 49152, 49152 and 1696 bytes,
        // and in hex form each read doubles, so a full read goes out as 98304 characters.
        final int BUFFSIZE = (16*1024*3);      // size of buffer

        byte [] buffer = new byte[BUFFSIZE];
        java.io.FileInputStream input = null;

        try {
            
            input = new java.io.FileInputStream(file);
            int segment = 0;
            int bytesread = 0;
            
            do {
                if (loop_phase == first_time) {
                    bytesloop = HEADERSIZE;
                }
                else if (loop_phase == second_time) {
                    bytesloop = BUFFSIZE;
                    // Never reads past the current segment, so the next header read starts exactly
                    // on the following header.
                    if (bytesloop > numsent) {
                        bytesloop = numsent;
                    }
                }
                if (loop_phase != end_of_file) {
                    bytesread = input.read(buffer, buffer_index, bytesloop);
                }
                    
                // The file ends where the next header would be: send the end of file marker
                if ( bytesread < 0 && (loop_phase == first_time)) {
                    // End of file is accepted here only at a header boundary; running out inside a
                    // segment is handled in the data branch below.
                    loop_phase = end_of_file;
                }
                   
                if (loop_phase == first_time) {
                    final int SEG_OFFSET = 1;
                    final int LONG_OFFSET = 2;
                    final int BUF_END = 6;
                    final int NUM_DESC = 4;

                    int ii = 0;
                    int font_type = new Byte(buffer[0]).intValue();
                    segment = new Byte(buffer[SEG_OFFSET]).intValue();
                    
                    // Java bytes are signed, so the marker 0x80 arrives as -128; the shift then
                    // gives 1 << (135 & 31) = 1 << 7 = 0x80, while a byte of -127 gives 1 << 6 =
                    // 64 and is rejected below.
                    if (font_type < 0) {
                        font_type = (1 << (7 - font_type));
                    }

                    // A header without the marker ends the walk with -11; whatever was already
                    // written to the session, such as the prefix, stays there.
                    if (font_type != 0x80) {
                        input.close(); 
                        return -11;
                    }

                    /* The segment length is stored little-endian after the tags. */
                    buffer_ext = new byte[NUM_DESC];
                    
                    // Copies bytes 2 to 5 into buffer_ext in reverse so that BigInteger, which
                    // reads big-endian, sees the little-endian length: bytes 10 27 00 00 become 00
                    // 00 27 10, a length of 0x2710 = 10000.
                    for (ii = 3, i = LONG_OFFSET; i < BUF_END; i++, ii-- ) {
                        buffer_ext[ii] = buffer[i];
                    }
                    totalbytes = new java.math.BigInteger (buffer_ext).intValue();
                    numsent = totalbytes;
                    // A type 3 header goes straight to end_of_file and its length is not used; any
                    // other type moves on to reading data.
                    loop_phase = (segment == 0x03) ? end_of_file : second_time; // 0x03 marks the end
                }
                else if ( loop_phase == second_time )
                {
                    // A zero or negative read inside a segment means the file ended before the
                    // length said; the phase moves to end_of_file and the %%EOF marker is still
                    // sent.
                    if (bytesread > 0) {
                        numsent -= bytesread;   /* update total number bytes that are left to send */
                        
                        switch (segment) {
                        case 0x01: // simply give the data to harmony as ascii data
                            System.out.println("download ascii formate");
                            // The null ticket makes this write block, so buffer can be reused by
                            // the next read once it returns.
                            status = hdl.writeBuffer(harmonySession, buffer, bytesread, null);
                            break;
                        case 0x02: { // convert binary to ascii and then send to the server as ascii data  
                            // binary_to_ascii writes two characters per input byte, so bytes 0x3F
                            // 0xA5 go out as the text "3FA5".
                            byte [] bufferOut = new byte[bytesread*2];   // out should hold 2 bytes for every 1 read in
                            binary_to_ascii (buffer, bufferOut, bytesread);
                            
                            status = hdl.writeBuffer(harmonySession, bufferOut, bytesread*2, null);//data read in, pass it on to the server....
                            break;
                                   }
                        // Any other segment type after a data header sets -1, which ends the loop
                        // after this round.
                        default:
                            status = -1;
                            break;
                        }
                        
                    } else {
                        loop_phase = end_of_file; /* the file ends inside the segment */
                    }
                    // Only an exact zero returns to header reading; numsent reaches it because
                    // each read is capped at the bytes left.
                    if (numsent == 0) {
                        loop_phase = first_time; /* segment sent: read the next header */
                    }
                }

                // Runs once: the loop condition ends the walk afterwards. The %%EOF write result
                // becomes the returned status.
                if (loop_phase == end_of_file) {
                    input.close();
                    System.out.println("end of font file");
                    status = hdl.writeBuffer(harmonySession, "%%EOF".getBytes(), 5, null);  //send the endoffile character
                }
            }
            while (loop_phase != end_of_file && status == 0);

            // Each write above blocks, as the buffer is read into again next; the caller waits on dlTicket.
            if (dlTicket != null) {
                dlTicket.finished(status);
            }
            return status;

        } catch (IOException ioex) {
            status = -2;
        } finally {
            // Closes the stream on every exit, including after the explicit closes above; closing
            // a FileInputStream a second time has no effect.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException closeEx) {
                }
            }
        }

        return status;
    }

    

    /**
     * Converts the first bytesRead bytes of in to uppercase hexadecimal, high nibble first; out
     * must hold at least 2 * bytesRead bytes. The & 0x0f after the shift removes the sign bits a
     * negative byte carries, so 0xA5 (-91) gives nibbles 0xA and 0x5, written as 'A' and '5'.
     */
    private void binary_to_ascii (byte [] in, byte [] out, int bytesRead) {
        int byteIndex = 0;
        int outIndex = 0;
        for (byteIndex = 0; byteIndex < bytesRead; byteIndex++) {
            int i = (in[byteIndex] >> 4) & 0x0f;
            if ( i <= 9) {
                out[outIndex++] = (byte) ('0' + i); }
            else { out[outIndex++] = (byte) ('A' + i - 10); }
                 
            i = in [byteIndex] & 0x0f;
            if ( i <= 9) {
                out[outIndex++] = (byte) ('0' + i); 
            } else {
                out[outIndex++] = (byte) ('A' + i - 10); 
            }
        }
    }



    /**
     * Looks for the font's name in the first segment of a segmented Type 1 file: checks the 6-byte
     * header for the 0x80 marker and segment type 1, reads up to 1 MB of that segment and scans
     * its lines. Lines starting with %!PS-AdobeFont or %!PS-FontType1 go to GetFontnameHeader,
     * lines starting with /FontName to GetFontnameDef, and the first successful parse wins.
     * Returns false on a bad header, an empty read or an I/O error.
     */
    private boolean get_fontname (java.io.File file, String [] fontname) {     
        boolean found = false;
        String got = null;
        
        try {

            java.io.FileInputStream input = new java.io.FileInputStream(file);
            
            final int HEADERSIZE = 6;
            final int MAXDOWNSIZE = (1024*1024);

            byte [] buffer = new byte[HEADERSIZE];
            byte [] buffer_ext;

            // Read in the first six bytes

            int i = input.read(buffer, 0, HEADERSIZE);
            
            if ( i < 0)
            {
                input.close();
                return found;
            }

            final int SEG_OFFSET = 1;
            final int LONG_OFFSET = 2;
            final int BUF_END = 6;
            final int NUM_DESC = 4;

            int segment = new Byte(buffer[SEG_OFFSET]).intValue();
            
            int ii = 0;
            int font_type = new Byte (buffer[0]).intValue();
                    

            if (font_type < 0) {
                // Same signed-byte handling as in DL_ActualFontFile: -128 becomes 0x80.
                font_type = (1 << (7 - font_type));
            }
                    
            // Only a first segment of type 1 is searched; any other header returns false, and
            // downloadEx then sends the file unmodified.
            if( font_type == 0x80 && segment == 1)
            {
                // Got the tags, so continue with the test
            }
            else if ( font_type != 0x80 || segment != 0x01) {
                input.close();
                return found;            
            }

            int numsent = 0;

            /* The segment length is stored little-endian after the tags. */
            
            buffer_ext = new byte[NUM_DESC];
            
            // Same little-endian length decoding as in DL_ActualFontFile: bytes 00 04 00 00 give
            // 0x400 = 1024.
            for (ii = 3, i = LONG_OFFSET; i < BUF_END; i++, ii-- ) {
                buffer_ext[ii] = buffer[i];
            }
            
            numsent = new java.math.BigInteger (buffer_ext).intValue();

            // Read at most 1MB of the segment
            numsent = (numsent > MAXDOWNSIZE? MAXDOWNSIZE : numsent);
                    
            // The data is read at offset HEADERSIZE, so the first six bytes of buffer and every
            // byte past the read stay zero.
            buffer = new byte [MAXDOWNSIZE + HEADERSIZE];
            
            // check num bytes read

            i = input.read(buffer, HEADERSIZE, numsent);
            
            if (i == 0)
            {
                input.close();

                return found;
            }
            

            // The whole buffer is decoded with the platform charset and split on CR and LF, so
            // both line-ending styles give one token per line.
            StringTokenizer st = new StringTokenizer(new String(buffer), "\n\r");
            while (st.hasMoreTokens()) {
                // trim() removes characters up to U+0020, so the zero bytes at the start of the
                // first line are stripped before the startsWith tests.
                got = st.nextToken().trim();

                // found is checked before each test, so a later line never overwrites a name
                // already parsed.
                if (! found && got.startsWith("%!PS-AdobeFont")) {
                    found = GetFontnameHeader(got, fontname);
                }
                if (! found && got.startsWith("%!PS-FontType1")) {
                    found = GetFontnameHeader(got, fontname);
                }
                if (! found && got.startsWith("/FontName")) {
                    found = GetFontnameDef(got, fontname);
                }
            }
            input.close();
            return found;

        } catch (IOException ioex) {
            System.out.println("IOException");
            return false;
        }

    }

    /**
     * Parses a line of the form "/FontName <name> def": the line must end with def and split on
     * spaces into exactly three tokens, and the middle token loses a leading '/' or enclosing
     * parentheses. "/FontName /Times-Roman def" gives Times-Roman, while "/FontName (My Font) def"
     * has four tokens and is rejected. A line ending in /FontName sets fontname[0] to "" and
     * returns false.
     */
    private boolean GetFontnameDef(String got, String [] fontname) {
        boolean found = false;
        if (got.endsWith("/FontName")) {            
            fontname[0] = "";
            found = false;
            return found;
        }
        if (got.endsWith("def")) {
            StringTokenizer st1 = new StringTokenizer(got, " ");

            if (st1.countTokens() == 3) {
                st1.nextToken();
                String temp = st1.nextToken();
                if (temp.startsWith("/")) {
                    found = true;
                    fontname[0] = temp.substring(1);
                }
                else if (temp.startsWith("(")) {
                    if (temp.endsWith(")")) {
                        fontname[0] = temp.substring(1, temp.length() - 1);
                        found = true;
                    }
                }
                else {
                    found = true;
                    fontname[0] = temp;
                }
            }
        }
        return found;
    }

    /**
     * Takes the second of exactly three space-separated tokens and strips enclosing parentheses:
     * "%!PS-AdobeFont-1.0: Times-Roman 001.002" gives Times-Roman. A token that opens with '(' but
     * lacks the closing ')', or a line with another token count, returns false and leaves fontname
     * as it was.
     */
    private boolean GetFontnameHeader(String got, String [] fontname) {
        boolean found = false;
        StringTokenizer st1 = new StringTokenizer(got, " ");

        if (st1.countTokens() == 3) {
            st1.nextToken();
            String temp = st1.nextToken();
            temp = temp.trim();
            if (temp.startsWith("(")) {
                if (temp.endsWith(")")) {
                    fontname[0] = temp.substring(1, temp.length() - 1);
                    found = true;
                }
            }
            else {
                fontname[0] = temp;
                found = true;
            }
        }
        return found;
    }

    /**
     * Removes a font stored under fonts/ by opening a direct download session named after the font
     * and sending a PostScript deletefile: "Foo" produces "(fonts/Foo) deletefile\r\n". The
     * session is closed after the write whatever its result, and the close result is not returned.
     * The ticket argument is unused, so every step blocks.
     */
    int trpc_blocking_FONT_deleteEx( HarmonySessionHandle handle, byte [] font_name, HarmonyNBTicket nbticket ) {
        int status = 0;
        HarmonyDL hdl = new HarmonyDL();
        HarmonySessionHandle harmonySession = new HarmonySessionHandle();
        status = hdl.openSession(handle.server_handle, "direct".getBytes(), font_name, "font".getBytes(), harmonySession, null);
        if (status == 0) {
            String cmd = "(fonts/" + (new String(font_name)) + ") deletefile\r\n";
            status = hdl.writeBuffer(harmonySession, cmd.getBytes(), cmd.length(), null);
            hdl.closeSession(harmonySession, null);
        }
        return status;
    }

/**
 * Performs the FONT_openSession call on the calling thread: resolves the fingerprint, encodes a
 * presence byte for handle followed by password and username, sends the buffer, and reads back a
 * return code and, when present, the new session's secure handle into handle.secure_handle.
 * Returns -99 when the lookup yields 0, -12 for a null server handle or missing socket, -41 for a
 * null handle, -3 for a reply of the wrong length, else the server's code or a mapped transport
 * error.
 */
public int trpc_physical_trpc_blocking_FONT_openSession(HarmonyServerHandle server_handle, byte [] username, byte [] password, HarmonySessionHandle handle, HarmonyNBTicket nbticket)
{
	int return_value=0;
	int input_length = 0;
	int return_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte []  input = null;
	byte []  output = null;
	int trpc_struct_element_is_present = 0x10;
	int trpc_struct_element_is_absent = 0;
	int trpc_missing_required_parameter = 0;
	HarmonyServerHandle server = server_handle;
	String fingerprint = "858e66d4164a9afdc043f663f21bb843";
	String old_fingerprint = "6e48c23a8de362a3f6b98a995f29b6e8";
	// The lookup result is cached in an instance field: -1 means not looked up yet; 0 makes this
	// and every later call return -99 without contacting the server; -2 is reset to -1 so the next
	// call looks up again, while this call goes on with old_fingerprint; 1 sends "match", and any
	// other value sends old_fingerprint.
	if (trpc_blocking_FONT_openSession_fingerprint == -1)
	{
		trpc_blocking_FONT_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint,old_fingerprint);
	}
	if(trpc_blocking_FONT_openSession_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_FONT_openSession_fingerprint == -2)
	{
		trpc_blocking_FONT_openSession_fingerprint = -1;
	}
	if (server_handle == null )
	{
		return -12;
	}
	// Holding fish_state_mutex for the whole encode, call and decode keeps the other methods here
	// that lock the same mutex from interleaving while this call reads the counter from
	// getFishCounter and passes the server to encryptByte and bufferToint32.
	synchronized (server.fish_state_mutex)
	{
		long fish_counter = EFRPCUtility.getFishCounter(server);
		int trpc_version = server_handle.trpc_version;
		int trpc_use_encryption = server_handle.encrypt;
		boolean trpc_use_zero_terminator = server_handle.zero_terminator;

		// presence flag for handle
		input_length += 1;

		// string parameter for input
		input_length += 1;
		// Each string costs a presence byte plus its bytestrlen length and a terminator: username
		// "ab" and password "xyz" give 1 + (1 + 3) + (1 + 4) = 10 bytes.
		if (username != null)
		{
			input_length += 0 + (EFRPCUtility.bytestrlen(username) +1);
		}

		// string parameter for input
		input_length += 1;
		if (password != null)
		{
			input_length += 0 + (EFRPCUtility.bytestrlen(password) +1);
		}
		if(input_length > 0)
		{
			input = new byte[input_length];
		}

		// handle is required
		if (handle == null)
		{
			// A missing handle is still written as an absent flag so the buffer stays complete,
			// but the flag set here stops the call before trpc_call.
			trpc_missing_required_parameter = 1;
			input[input_index++] = (byte)trpc_struct_element_is_absent;
		}
		else
		{
			input[input_index++] = (byte)trpc_struct_element_is_present;
		}

		// string parameter for input
		if (password == null)
		{
			// The buffer is written as handle flag, then password, then username, the reverse of
			// the order they are sized in; the totals agree, and only this write order defines the
			// layout sent.
			input[input_index++] = (byte)trpc_struct_element_is_absent;
		}
		else
		{
			input[input_index++] = (byte)trpc_struct_element_is_present;
			int temp_str_size = EFRPCUtility.bytestrlen(password);
			System.arraycopy(password,0 ,input, input_index, temp_str_size);
			// from protocol version 12 on strings are always encrypted
			if (trpc_version >= 10 && (trpc_version < 12 ? trpc_use_encryption : 1) == 1)
			{
				// In the encrypted form the terminator is written first and encrypted together
				// with the string, so a 3-byte password takes 4 encrypted bytes. Version 11 with
				// encrypt 0, or any version below 10, sends it in clear with a plain zero
				// terminator.
				input[input_index + temp_str_size] = 0;
				for (int ii = input_index ; ii < (input_index + temp_str_size + 1); ii++)
				{
					input[ii] = EFRPCUtility.encryptByte(input[ii],server);
				}
				input_index += temp_str_size + 1;
			}
			else
			{
				input_index += temp_str_size;

				// Tack NULL terminator onto string
				input[input_index++] = 0;
			}
		}

		// string parameter for input
		if (username == null)
		{
			input[input_index++] = (byte)trpc_struct_element_is_absent;
		}
		else
		{
			input[input_index++] = (byte)trpc_struct_element_is_present;
			int temp_str_size = EFRPCUtility.bytestrlen(username);
			System.arraycopy(username,0 ,input, input_index, temp_str_size);
			// Same encoding rule as for the password, including encryption of the terminator.
			if (trpc_version >= 10 && (trpc_version < 12 ? trpc_use_encryption : 1) == 1)
			{
				input[input_index + temp_str_size] = 0;
				for (int ii = input_index ; ii < (input_index + temp_str_size + 1); ii++)
				{
					input[ii] = EFRPCUtility.encryptByte(input[ii],server);
				}
				input_index += temp_str_size + 1;
			}
			else
			{
				input_index += temp_str_size;

				// Tack NULL terminator onto string
				input[input_index++] = 0;
			}
		}
		// A mismatch is only logged; the call still goes out with the buffer as built.
		if (input_index != input_length)
		{
			System.err.println("FONT_openSession: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		int presence[] = new int[1];
		presence[0] = 0;
		if (trpc_missing_required_parameter != 0)
		{
			presence[0] = -89;
			output = null;
		}
		// The socket check runs after the missing-handle check, so with both problems -88 wins and
		// the result is -12 rather than -41.
		if (server_handle.m_socket == null)
		{
			presence[0] = -88;
			output = null;
		}
		if (presence[0] == 0)
		{
			// Apart from the name and the input buffer, each FONT call here passes the same fixed
			// arguments; only the last string varies, "match" once the lookup returned 1 and
			// old_fingerprint otherwise.
			if (trpc_blocking_FONT_openSession_fingerprint == 1)
			{
				output = server_handle.m_socket.trpc_call("FONT_openSession", input, presence, trpc_version, 4, 2, server_handle.timeout, 0, fish_counter, "match", nbticket);
			}
			else
			{
				output = server_handle.m_socket.trpc_call("FONT_openSession", input, presence, trpc_version, 4, 2, server_handle.timeout, 0, fish_counter, old_fingerprint, nbticket);
			}
		}
		// A null reply without an error code from trpc_call is turned into -1030, which becomes
		// -10 below.
		if (output != null)
		{
			return_length = output.length;
		}
		else if (presence[0] >= 0)
		{
			presence[0] = -1030;
		}

		// map transport errors to API error codes
		if (presence[0] < 0)
		{
			// The table maps transport codes to API codes: -2 stays -2, -4 to -99, -90 to -102,
			// -1027 to -103, -1030 to -10, -1035 to -60, -89 to -41, -88 to -12, -87 to -24, any
			// other negative code to -100. The same table is repeated in each wire-level method
			// below.
			return_length = presence[0];
			if (return_length == -2)
			{
				return_value = -2;
			}
			else if (return_length == -4)
			{
				return_value = -99;
			}
			else if (return_length == -90)
			{
				return_value = -102;
			}
			else if (return_length == -1027)
			{
				return_value = -103;
			}
			else if (return_length == -1030)
			{
				return_value = -10;
			}
			else if (return_length == -1035)
			{
				return_value = -60;
			}
			else if (return_length == -89)
			{
				return_value = -41;
			}
			else if (return_length == -88)
			{
				return_value = -12;
			}
			else if (return_length == -87)
			{
				return_value = -24;
			}
			else
			{
				return_value = -100;
			}
		}
		// Set before the reply is decoded and whatever the outcome, so later calls through handle,
		// such as closeSession, find the server from it.
		if (handle != null)
		{
			handle.server_handle = server_handle;
		}
		// The reply is a 4-byte return code, a presence byte, and a 4-byte secure handle when that
		// byte is non-zero: 5 or 9 bytes in all, and any other length gives -3.
		if( return_length >= 0)
		{
			// int parameter for return_value
			return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server , trpc_use_encryption);
			output_index += 4;

			// secure handle of the new session
			if (output[output_index++] != 0)
			{
				handle.secure_handle = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server , trpc_use_encryption);
				output_index += 4;
			}
			if (output_index != return_length)
			{
				System.err.println("FONT_openSession: ERROR: output_index " + output_index + " != output_length " + return_length);
				return_value = -3;
			}
		}
	}
	return return_value;
}

/**
 * Starts at -1, so the first call on each HarmonyFONT instance performs the lookup.
 */
private int trpc_blocking_FONT_openSession_fingerprint = -1;

/**
 * Worker that runs trpc_physical_trpc_blocking_FONT_openSession off the caller's thread and
 * reports its code through nbticket.finished; trpc_physical_FONT_openSession queues it with
 * addFunction and always passes trpc_use_backwards 0.
 */
public static class trpc_physical_trpc_nonblocking_FONT_openSession extends Thread
{
    HarmonyServerHandle server_handle;
    byte [] username;
    int username_is_null;
    byte [] password;
    int password_is_null;
    HarmonySessionHandle handle;
    int handle_is_null;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	/**
	 * The instance whose fingerprint cache and encoder the worker calls into.
	 */
	private final HarmonyFONT outer;

    public trpc_physical_trpc_nonblocking_FONT_openSession(HarmonyFONT outer, final HarmonyServerHandle server_handle, final byte [] username, final byte [] password, final HarmonySessionHandle handle, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_physical_trpc_nonblocking_FONT_openSession_thread");
		this.outer=outer;
        username_is_null = 0;
        password_is_null = 0;
        handle_is_null = 0;
        this.server_handle = server_handle;
        this.username = username;
        this.password = password;
        this.handle = handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Clears the references once run has reported, so the finished thread object no longer holds
     * the server, credentials, session or ticket.
     */
    public void free()
    {
        server_handle = null;
        username = null;
        password = null;
        handle = null;
        nbticket = null;
    }

    public void run() 
    {
        int return_value=0;
        // With trpc_use_backwards non-zero nothing is called and the ticket is finished with 0.
        if (trpc_use_backwards == 0)
        {
            return_value = outer.trpc_physical_trpc_blocking_FONT_openSession(server_handle, username, password, handle, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished(return_value);
        }
        free();
    }
}
/**
 * Dispatches the wire call through the server's function queue. With a null ticket it creates its
 * own, queues the worker with addFunction, waits in block and takes return_box[0] after
 * check_progress as the worker's code. With a caller ticket it ties the ticket to the server,
 * queues the worker and returns 0 at once, the real code arriving through the ticket. Both local
 * flags stay 0, so only these two paths run.
 */
public int trpc_physical_FONT_openSession(HarmonyServerHandle server_handle, byte [] username, byte [] password, HarmonySessionHandle handle	
								, HarmonyNBTicket nbticket)
{
	int return_value = 0;
    int trpc_use_backwards = 0;
    int skip_because_trouble = 0;
    if (skip_because_trouble == 0)
    {
        if (nbticket == null)
        {
            // This results in a blocking function call
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket nbt = new HarmonyNBTicket();
                trpc_physical_trpc_nonblocking_FONT_openSession user_function;
                user_function = new trpc_physical_trpc_nonblocking_FONT_openSession(this, server_handle, username, password, handle, nbt, trpc_use_backwards);
                server_handle.addFunction(user_function);
                // block returns once the worker has called finished on nbt; the code it passed is
                // then read back through check_progress.
                nbt.block();
                nbt.cancel();
                user_function = null;
                double [] progress_box = new double [1];
                int [] status_box = new int [1];
                int [] return_box = new int [1];
                nbt.check_progress(progress_box, status_box, return_box);
                nbt = null;
                return_value = return_box[0];
            }
        }
        else
        {
            // This results in a nonblocking function call
            return_value = 0;
            // The ticket is tied to the server before the worker is queued, and the worker later
            // finishes this same ticket with its code.
            nbticket.server_handle = server_handle;
            trpc_physical_trpc_nonblocking_FONT_openSession user_function;
            user_function = new trpc_physical_trpc_nonblocking_FONT_openSession(this, server_handle, username, password, handle, nbticket, trpc_use_backwards);
            server_handle.addFunction(user_function);
            user_function = null;
        }    
    }
	return return_value;
}

/**
 * Worker for openSession: runs trpc_blocking_FONT_openSession, or BridgeFONT.openSession when
 * trpc_use_backwards is 1, then finishes the ticket with the code. trpc_blocking_FONT_openSession
 * dispatches again through trpc_physical_FONT_openSession, so a blocking openSession waits on this
 * thread's ticket while that thread waits on the queued worker's.
 */
public static class trpc_nonblocking_FONT_openSession extends Thread
{
    HarmonyServerHandle server_handle;
    HarmonySessionHandle handle;
    int handle_is_null;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_nonblocking_FONT_openSession(HarmonyFONT outer, final HarmonyServerHandle server_handle, final HarmonySessionHandle handle, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_nonblocking_FONT_openSession_thread");
		this.outer=outer;
        handle_is_null = 0;
        this.server_handle = server_handle;
        this.handle = handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        server_handle = null;
        handle = null;
        nbticket = null;
    }

    /**
     * The ticket passed to trpc_blocking_FONT_openSession is not used by it; the code it returns
     * still reaches the caller through finished below.
     */
    public void run() 
    {
        int return_value=0;
        if (trpc_use_backwards == 0)
        {
			return_value = outer.trpc_blocking_FONT_openSession(server_handle, handle, nbticket);
        }
        else
        {
            return_value = new com.brirolor.harmony_bridge.BridgeFONT().openSession(server_handle, handle, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished(return_value);
        }
        free();
    }
}
/**
 * Public entry for opening a font session. In backwards mode without a ticket BridgeFONT handles
 * it on the calling thread; otherwise a trpc_nonblocking_FONT_openSession thread is started, and
 * the caller either waits on a private ticket for its code or, with its own ticket, gets 0 at
 * once. A null server_handle is not rejected here; the worker's trpc_blocking_FONT_openSession
 * returns -12 for it.
 */
public int openSession(HarmonyServerHandle server_handle, HarmonySessionHandle handle	
								, HarmonyNBTicket nbticket)
{
	int return_value = 0;
    int trpc_use_backwards = 0;
    if (server_handle != null && server_handle.backwards)
    {
        trpc_use_backwards = 1;
    }
    int skip_because_trouble = 0;
    if (skip_because_trouble == 0)
    {
        if (nbticket == null)
        {
            // This results in a blocking function call
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket nbt = new HarmonyNBTicket();
                trpc_nonblocking_FONT_openSession user_function = new trpc_nonblocking_FONT_openSession(this, server_handle, handle, nbt, trpc_use_backwards);
                user_function.start();
                nbt.block();
                nbt.cancel();
                user_function = null;
                double [] progress_box = new double [1];
                int [] status_box = new int [1];
                int [] return_box = new int [1];
                nbt.check_progress(progress_box, status_box, return_box);
                nbt = null;
                return_value = return_box[0];
            }
            else
            {
                return_value = new com.brirolor.harmony_bridge.BridgeFONT().openSession(server_handle, handle, nbticket);
            }
        }
        else
        {
            // This results in a nonblocking function call
            return_value = 0;
            // This path starts the worker with start() rather than queueing it with addFunction,
            // so a null server_handle gets through to the worker.
            nbticket.server_handle = server_handle;
            trpc_nonblocking_FONT_openSession user_function;
            user_function = new trpc_nonblocking_FONT_openSession(this, server_handle, handle, nbticket, trpc_use_backwards);
            user_function.start();
            user_function = null;
        }    
    }
	return return_value;
}



 	/**
 	 * Sends FONT_closeSession with the session's secure handle as the only 4-byte input and reads
 	 * back a single 4-byte return code; a reply of any other length gives -3. handle must be
 	 * non-null, and a null handle.server_handle returns -12 unless an earlier lookup cached 0,
 	 * which returns -99.
 	 */
 	public int trpc_blocking_FONT_closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
		int return_value=0;
		int input_length = 0;
		int return_length = 0;
		int input_index = 0;
		int output_index = 0;
		byte []  input = null;
		byte []  output = null;
		HarmonyServerHandle server = handle.server_handle;
        
		String fingerprint = "049ef55dcfcc39aac36e8e016bd8db6c";
		String old_fingerprint = "68576bec0670bafeca431224c6b05efb";
		// The lookup is skipped while the server handle is missing, so the -12 check below is
		// reached with the cache still at -1.
		if (trpc_blocking_FONT_closeSession_fingerprint == -1 && handle != null && handle.server_handle != null)
		{
			trpc_blocking_FONT_closeSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint,old_fingerprint);
		}
		if(trpc_blocking_FONT_closeSession_fingerprint == 0)
		{
			return -99;
		}
		if(trpc_blocking_FONT_closeSession_fingerprint == -2)
		{
			trpc_blocking_FONT_closeSession_fingerprint = -1;
		}
			if (handle.server_handle == null )
			{
				return -12;
			}
			synchronized (server.fish_state_mutex)
			{
			long fish_counter = EFRPCUtility.getFishCounter(server);
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_use_encryption = handle.server_handle.encrypt;
			boolean trpc_use_zero_terminator = handle.server_handle.zero_terminator;
			
			// struct parameter for input
			
			input_length += 4;
			if(input_length > 0)
			{
				input = new byte[input_length];
			}

			// struct parameter for input
			EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server, trpc_use_encryption);
			input_index += 4;
			if (input_index != input_length)
			{
				System.err.println("FONT_closeSession: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int presence[] = new int[1];
			presence[0] = 0;
			// There is no missing-parameter check here: the only input is the handle's integer,
			// which is always written.
			if (handle.server_handle.m_socket == null)
			{
				presence[0] = -88;
				output = null;
			}
			if (presence[0] == 0)
			{
				if (trpc_blocking_FONT_closeSession_fingerprint == 1)
				{
					output = handle.server_handle.m_socket.trpc_call("FONT_closeSession", input, presence, trpc_version, 4, 2, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else
				{
					output = handle.server_handle.m_socket.trpc_call("FONT_closeSession", input, presence, trpc_version, 4, 2, handle.server_handle.timeout, 0, fish_counter, old_fingerprint, nbticket);
				}
			}
			if (output != null)
			{
				return_length = output.length;
			}
			else if (presence[0] >= 0)
			{
				presence[0] = -1030;
			}

			// map transport errors to API error codes
			if (presence[0] < 0)
			{
				return_length = presence[0];
				if (return_length == -2)
				{
					return_value = -2;
				}
				else if (return_length == -4)
				{
					return_value = -99;
				}
				else if (return_length == -90)
				{
					return_value = -102;
				}
				else if (return_length == -1027)
				{
					return_value = -103;
				}
				else if (return_length == -1030)
				{
					return_value = -10;
				}
				else if (return_length == -1035)
				{
					return_value = -60;
				}
				else if (return_length == -89)
				{
					return_value = -41;
				}
				else if (return_length == -88)
				{
					return_value = -12;
				}
				else if (return_length == -87)
				{
					return_value = -24;
				}
				else
				{
					return_value = -100;
				}
			}
			// Only the return code comes back, so a reply longer or shorter than 4 bytes is
			// rejected with -3.
			if( return_length >= 0)
			{
			// int parameter for return_value
			return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server , trpc_use_encryption);
			output_index += 4;
			if (output_index != return_length)
			{
				System.err.println("FONT_closeSession: ERROR: output_index " + output_index + " != output_length " + return_length);
				return_value = -3;
			}
		}
		}
        return return_value;
    }

/**
 * Starts at -1 per instance, like the other fingerprint caches.
 */
private int trpc_blocking_FONT_closeSession_fingerprint = -1;

/**
 * Worker for closeSession: runs trpc_blocking_FONT_closeSession, or BridgeFONT.closeSession when
 * trpc_use_backwards is 1, and finishes the ticket with the code.
 */
public static class trpc_nonblocking_FONT_closeSession extends Thread
{
    HarmonySessionHandle handle;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_nonblocking_FONT_closeSession(HarmonyFONT outer, final HarmonySessionHandle handle, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_nonblocking_FONT_closeSession_thread");
		this.outer=outer;
        this.handle = handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        handle = null;
        nbticket = null;
    }

    public void run() 
    {
        int return_value=0;
        if (trpc_use_backwards == 0)
        {
			return_value = outer.trpc_blocking_FONT_closeSession(handle, nbticket);
        }
        else
        {
            return_value = new com.brirolor.harmony_bridge.BridgeFONT().closeSession(handle, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished(return_value);
        }
        free();
    }
}
/**
 * Same dispatch as openSession except that the nonblocking path queues the worker with
 * handle.server_handle.addFunction instead of starting it; handle must be non-null, and with a
 * caller ticket so must handle.server_handle.
 */
public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
{
	int return_value = 0;
    int trpc_use_backwards = 0;
    if (handle.server_handle != null && handle.server_handle.backwards)
    {
        trpc_use_backwards = 1;
    }
    int skip_because_trouble = 0;
    if (skip_because_trouble == 0)
    {
        if (nbticket == null)
        {
            // This results in a blocking function call
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket nbt = new HarmonyNBTicket();
                trpc_nonblocking_FONT_closeSession user_function = new trpc_nonblocking_FONT_closeSession(this, handle, nbt, trpc_use_backwards);
                user_function.start();
                nbt.block();
                nbt.cancel();
                user_function = null;
                double [] progress_box = new double [1];
                int [] status_box = new int [1];
                int [] return_box = new int [1];
                nbt.check_progress(progress_box, status_box, return_box);
                nbt = null;
                return_value = return_box[0];
            }
            else
            {
                // Backwards mode with no ticket runs on the calling thread and passes the null
                // ticket on to BridgeFONT.
                return_value = new com.brirolor.harmony_bridge.BridgeFONT().closeSession(handle, nbticket);
            }
        }
        else
        {
            // This results in a nonblocking function call
            return_value = 0;
            nbticket.server_handle = handle.server_handle;
            trpc_nonblocking_FONT_closeSession user_function;
            user_function = new trpc_nonblocking_FONT_closeSession(this, handle, nbticket, trpc_use_backwards);
            handle.server_handle.addFunction(user_function);
            user_function = null;
        }    
    }
	return return_value;
}



/**
 * Worker for downloadEx: runs trpc_blocking_FONT_downloadEx with the ticket it was given, or
 * BridgeFONT.downloadEx in backwards mode, and finishes that ticket with the code.
 */
public static class trpc_nonblocking_FONT_downloadEx extends Thread
{
    HarmonySessionHandle handle;
    byte [] filename;
    int filename_is_null;
    int font_format;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_nonblocking_FONT_downloadEx(HarmonyFONT outer, final HarmonySessionHandle handle, final byte [] filename, final int font_format, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_nonblocking_FONT_downloadEx_thread");
		this.outer=outer;
        filename_is_null = 0;
        this.handle = handle;
        this.filename = filename;
        this.font_format = font_format;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        handle = null;
        filename = null;
        nbticket = null;
    }

    public void run() 
    {
        int return_value=0;
        // The ticket handed to trpc_blocking_FONT_downloadEx is the one this worker finishes, so
        // the step waits inside downloadEx use it before finished is called here.
        if (trpc_use_backwards == 0)
        {
			return_value = outer.trpc_blocking_FONT_downloadEx(handle, filename, font_format, nbticket);
        }
        else
        {
            return_value = new com.brirolor.harmony_bridge.BridgeFONT().downloadEx(handle, filename, font_format, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished(return_value);
        }
        free();
    }
}
/**
 * Dispatches trpc_blocking_FONT_downloadEx on a started thread, or BridgeFONT.downloadEx on the
 * calling thread in backwards mode without a ticket. With a caller ticket it returns 0
 * immediately, and the worker passes that ticket to trpc_blocking_FONT_downloadEx, which issues
 * each download step on its own ticket and waits through the caller's.
 */
public int downloadEx(HarmonySessionHandle handle, byte [] filename, int font_format, HarmonyNBTicket nbticket)
{
	int return_value = 0;
    int trpc_use_backwards = 0;
    if (handle.server_handle != null && handle.server_handle.backwards)
    {
        trpc_use_backwards = 1;
    }
    int skip_because_trouble = 0;
    if (skip_because_trouble == 0)
    {
        if (nbticket == null)
        {
            // This results in a blocking function call
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket nbt = new HarmonyNBTicket();
                trpc_nonblocking_FONT_downloadEx user_function = new trpc_nonblocking_FONT_downloadEx(this, handle, filename, font_format, nbt, trpc_use_backwards);
                user_function.start();
                nbt.block();
                nbt.cancel();
                user_function = null;
                double [] progress_box = new double [1];
                int [] status_box = new int [1];
                int [] return_box = new int [1];
                nbt.check_progress(progress_box, status_box, return_box);
                nbt = null;
                return_value = return_box[0];
            }
            else
            {
                return_value = new com.brirolor.harmony_bridge.BridgeFONT().downloadEx(handle, filename, font_format, nbticket);
            }
        }
        else
        {
            // This results in a nonblocking function call
            return_value = 0;
            nbticket.server_handle = handle.server_handle;
            trpc_nonblocking_FONT_downloadEx user_function;
            user_function = new trpc_nonblocking_FONT_downloadEx(this, handle, filename, font_format, nbticket, trpc_use_backwards);
            user_function.start();
            user_function = null;
        }    
    }
	return return_value;
}



/**
 * Worker for deleteEx: runs trpc_blocking_FONT_deleteEx, or BridgeFONT.deleteEx in backwards mode,
 * and finishes the ticket with the code.
 */
public static class trpc_nonblocking_FONT_deleteEx extends Thread
{
    HarmonySessionHandle handle;
    byte [] font_name;
    int font_name_is_null;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_nonblocking_FONT_deleteEx(HarmonyFONT outer, final HarmonySessionHandle handle, final byte [] font_name, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_nonblocking_FONT_deleteEx_thread");
		this.outer=outer;
        font_name_is_null = 0;
        this.handle = handle;
        this.font_name = font_name;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        handle = null;
        font_name = null;
        nbticket = null;
    }

    public void run() 
    {
        int return_value=0;
        if (trpc_use_backwards == 0)
        {
			return_value = outer.trpc_blocking_FONT_deleteEx(handle, font_name, nbticket);
        }
        else
        {
            return_value = new com.brirolor.harmony_bridge.BridgeFONT().deleteEx(handle, font_name, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished(return_value);
        }
        free();
    }
}
/**
 * Same dispatch pattern as downloadEx, with a started thread for both blocking and nonblocking
 * calls; trpc_blocking_FONT_deleteEx ignores the ticket it receives, so the nonblocking form only
 * moves the blocking work off the calling thread.
 */
public int deleteEx(HarmonySessionHandle handle, byte [] font_name, HarmonyNBTicket nbticket)
{
	int return_value = 0;
    int trpc_use_backwards = 0;
    if (handle.server_handle != null && handle.server_handle.backwards)
    {
        trpc_use_backwards = 1;
    }
    int skip_because_trouble = 0;
    if (skip_because_trouble == 0)
    {
        if (nbticket == null)
        {
            // This results in a blocking function call
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket nbt = new HarmonyNBTicket();
                trpc_nonblocking_FONT_deleteEx user_function = new trpc_nonblocking_FONT_deleteEx(this, handle, font_name, nbt, trpc_use_backwards);
                user_function.start();
                nbt.block();
                nbt.cancel();
                user_function = null;
                double [] progress_box = new double [1];
                int [] status_box = new int [1];
                int [] return_box = new int [1];
                nbt.check_progress(progress_box, status_box, return_box);
                nbt = null;
                return_value = return_box[0];
            }
            else
            {
                return_value = new com.brirolor.harmony_bridge.BridgeFONT().deleteEx(handle, font_name, nbticket);
            }
        }
        else
        {
            // This results in a nonblocking function call
            return_value = 0;
            nbticket.server_handle = handle.server_handle;
            trpc_nonblocking_FONT_deleteEx user_function;
            user_function = new trpc_nonblocking_FONT_deleteEx(this, handle, font_name, nbticket, trpc_use_backwards);
            user_function.start();
            user_function = null;
        }    
    }
	return return_value;
}



/**
 * Worker for download: runs trpc_blocking_FONT_download, or BridgeFONT.download in backwards mode,
 * and finishes the ticket with the code.
 */
public static class trpc_nonblocking_FONT_download extends Thread
{
    HarmonySessionHandle handle;
    int device_index;
    byte [] filename;
    int filename_is_null;
    int font_format;
    int pdl;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_nonblocking_FONT_download(HarmonyFONT outer, final HarmonySessionHandle handle, final int device_index, final byte [] filename, final int font_format, final int pdl, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_nonblocking_FONT_download_thread");
		this.outer=outer;
        filename_is_null = 0;
        this.handle = handle;
        this.device_index = device_index;
        this.filename = filename;
        this.font_format = font_format;
        this.pdl = pdl;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        handle = null;
        filename = null;
        nbticket = null;
    }

    public void run() 
    {
        int return_value=0;
        if (trpc_use_backwards == 0)
        {
			return_value = outer.trpc_blocking_FONT_download(handle, device_index, filename, font_format, pdl, nbticket);
        }
        else
        {
            return_value = new com.brirolor.harmony_bridge.BridgeFONT().download(handle, device_index, filename, font_format, pdl, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished(return_value);
        }
        free();
    }
}
/**
 * Dispatches to trpc_blocking_FONT_download, which returns -100 for every input, or to
 * BridgeFONT.download in backwards mode; the non-backwards paths therefore always yield -100,
 * either directly or through the caller's ticket.
 */
public int download(HarmonySessionHandle handle, int device_index, byte [] filename, int font_format, int pdl, HarmonyNBTicket nbticket)
{
	int return_value = 0;
    int trpc_use_backwards = 0;
    if (handle.server_handle != null && handle.server_handle.backwards)
    {
        trpc_use_backwards = 1;
    }
    int skip_because_trouble = 0;
    if (skip_because_trouble == 0)
    {
        if (nbticket == null)
        {
            // This results in a blocking function call
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket nbt = new HarmonyNBTicket();
                trpc_nonblocking_FONT_download user_function = new trpc_nonblocking_FONT_download(this, handle, device_index, filename, font_format, pdl, nbt, trpc_use_backwards);
                user_function.start();
                nbt.block();
                nbt.cancel();
                user_function = null;
                double [] progress_box = new double [1];
                int [] status_box = new int [1];
                int [] return_box = new int [1];
                nbt.check_progress(progress_box, status_box, return_box);
                nbt = null;
                return_value = return_box[0];
            }
            else
            {
                return_value = new com.brirolor.harmony_bridge.BridgeFONT().download(handle, device_index, filename, font_format, pdl, nbticket);
            }
        }
        else
        {
            // This results in a nonblocking function call
            return_value = 0;
            nbticket.server_handle = handle.server_handle;
            trpc_nonblocking_FONT_download user_function;
            user_function = new trpc_nonblocking_FONT_download(this, handle, device_index, filename, font_format, pdl, nbticket, trpc_use_backwards);
            user_function.start();
            user_function = null;
        }    
    }
	return return_value;
}

/**
 * Encodes and sends FONT_download: pdl, font_format, the filename as a presence byte plus string
 * and terminator, device_index and the secure handle, each integer written by int32ToBuffer as 4
 * bytes. A 5-byte filename gives 4 + 4 + (1 + 6) + 4 + 4 = 23 input bytes. The reply must be
 * exactly the 4-byte return code, else -3.
 */
public int trpc_physical_trpc_blocking_FONT_download(HarmonySessionHandle handle, int device_index, byte [] filename, int font_format, int pdl, HarmonyNBTicket nbticket)
{
	int return_value=0;
	int input_length = 0;
	int return_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte []  input = null;
	byte []  output = null;
	int trpc_struct_element_is_present = 0x10;
	int trpc_struct_element_is_absent = 0;
	HarmonyServerHandle server = handle.server_handle;
	String fingerprint = "1f99e1dc8814d3d61a9473fcce9af7bc";
	String old_fingerprint = "8b4254ab05615761e2a9a4b56af59b87";
	// Unlike closeSession, the lookup here reads handle.server_handle before its null check, so
	// handle.server_handle must be set while the cache is -1.
	if (trpc_blocking_FONT_download_fingerprint == -1)
	{
		trpc_blocking_FONT_download_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint,old_fingerprint);
	}
	if(trpc_blocking_FONT_download_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_FONT_download_fingerprint == -2)
	{
		trpc_blocking_FONT_download_fingerprint = -1;
	}
		if (handle.server_handle == null )
		{
			return -12;
		}
		synchronized (server.fish_state_mutex)
		{
		long fish_counter = EFRPCUtility.getFishCounter(server);
		int trpc_version = handle.server_handle.trpc_version;
		int trpc_use_encryption = handle.server_handle.encrypt;
		boolean trpc_use_zero_terminator = handle.server_handle.zero_terminator;
		
		// int parameter for input
		
		input_length += 4;
		
		// int parameter for input
		
		input_length += 4;
		
		// unicode string parameter for input
		input_length += 1;
		if (filename != null)
		{
			input_length += 0 + (EFRPCUtility.bytestrlen(filename) +1);
		}		
		// int parameter for input
		
		input_length += 4;
		
		// struct parameter for input
		
		input_length += 4;
		if(input_length > 0)
		{
			input = new byte[input_length];
		}

		// int parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, pdl, trpc_version, server, trpc_use_encryption);
		input_index += 4;

		// int parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, font_format, trpc_version, server, trpc_use_encryption);
		input_index += 4;

		// unicode string parameter for input
		if (filename == null)
		{
			// parameter is null 
			input[input_index++] = (byte)trpc_struct_element_is_absent;
		}
		else
		{
			input[input_index++] = (byte)trpc_struct_element_is_present;
			int temp_str_size = EFRPCUtility.bytestrlen(filename);
			System.arraycopy(filename,0 ,input, input_index, temp_str_size);
			// Strings here are encrypted only when trpc_version is 10 or more and encrypt is 1;
			// version 12 and above with encrypt 0 sends them in clear, unlike the credentials in
			// FONT_openSession.
			if (trpc_version >= 10 && trpc_use_encryption == 1)
			{
				input[input_index + temp_str_size] = 0;
				for (int ii = input_index ; ii < (input_index + temp_str_size + 1); ii++)
				{
					input[ii] = EFRPCUtility.encryptByte(input[ii],server);
				}
				input_index += temp_str_size + 1;
			}
			else
			{
				input_index += temp_str_size;

				// Tack NULL terminator onto string
				input[input_index++] = 0;
			}
		}
		
		// int parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, device_index, trpc_version, server, trpc_use_encryption);
		input_index += 4;

		// struct parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server, trpc_use_encryption);
		input_index += 4;
		if (input_index != input_length)
		{
			System.err.println("FONT_download: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		int presence[] = new int[1];
		presence[0] = 0;
		if (handle.server_handle.m_socket == null)
		{
			presence[0] = -88;
			output = null;
		}
		if (presence[0] == 0)
		{
			if (trpc_blocking_FONT_download_fingerprint == 1)
			{
				output = handle.server_handle.m_socket.trpc_call("FONT_download", input, presence, trpc_version, 4, 2, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
			}
			else
			{
				output = handle.server_handle.m_socket.trpc_call("FONT_download", input, presence, trpc_version, 4, 2, handle.server_handle.timeout, 0, fish_counter, old_fingerprint, nbticket);
			}
		}
		if (output != null)
		{
			return_length = output.length;
		}
		else if (presence[0] >= 0)
		{
			presence[0] = -1030;
		}

		// map transport errors to API error codes
		if (presence[0] < 0)
		{
			return_length = presence[0];
			if (return_length == -2)
			{
				return_value = -2;
			}
			else if (return_length == -4)
			{
				return_value = -99;
			}
			else if (return_length == -90)
			{
				return_value = -102;
			}
			else if (return_length == -1027)
			{
				return_value = -103;
			}
			else if (return_length == -1030)
			{
				return_value = -10;
			}
			else if (return_length == -1035)
			{
				return_value = -60;
			}
			else if (return_length == -89)
			{
				return_value = -41;
			}
			else if (return_length == -88)
			{
				return_value = -12;
			}
			else if (return_length == -87)
			{
				return_value = -24;
			}
			else
			{
				return_value = -100;
			}
		}
		if( return_length >= 0)
		{
		// int parameter for return_value
		return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server , trpc_use_encryption);
		output_index += 4;
		if (output_index != return_length)
		{
			System.err.println("FONT_download: ERROR: output_index " + output_index + " != output_length " + return_length);
			return_value = -3;
		}
	}
	}
    return return_value;
}

private int trpc_blocking_FONT_download_fingerprint = -1;

/**
 * Worker that runs trpc_physical_trpc_blocking_FONT_download and finishes the ticket with its
 * code; trpc_physical_FONT_download always passes trpc_use_backwards 0.
 */
public static class trpc_physical_trpc_nonblocking_FONT_download extends Thread
{
    HarmonySessionHandle handle;
    int device_index;
    byte [] filename;
    int filename_is_null;
    int font_format;
    int pdl;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_physical_trpc_nonblocking_FONT_download(HarmonyFONT outer, final HarmonySessionHandle handle, final int device_index, final byte [] filename, final int font_format, final int pdl, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_physical_trpc_nonblocking_FONT_download_thread");
		this.outer=outer;
        filename_is_null = 0;
        this.handle = handle;
        this.device_index = device_index;
        this.filename = filename;
        this.font_format = font_format;
        this.pdl = pdl;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        handle = null;
        filename = null;
        nbticket = null;
    }

    public void run() 
    {
        int return_value=0;
        if (trpc_use_backwards == 0)
        {
            return_value = outer.trpc_physical_trpc_blocking_FONT_download(handle, device_index, filename, font_format, pdl, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished(return_value);
        }
        free();
    }
}
/**
 * Same queue-and-wait dispatch as trpc_physical_FONT_openSession, with the worker queued on
 * handle.server_handle in both the blocking and the nonblocking path.
 */
public int trpc_physical_FONT_download(HarmonySessionHandle handle, int device_index, byte [] filename, int font_format, int pdl, HarmonyNBTicket nbticket)
{
	int return_value = 0;
    int trpc_use_backwards = 0;
    int skip_because_trouble = 0;
    if (skip_because_trouble == 0)
    {
        if (nbticket == null)
        {
            // This results in a blocking function call
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket nbt = new HarmonyNBTicket();
                trpc_physical_trpc_nonblocking_FONT_download user_function;
                user_function = new trpc_physical_trpc_nonblocking_FONT_download(this, handle, device_index, filename, font_format, pdl, nbt, trpc_use_backwards);
                handle.server_handle.addFunction(user_function);
                nbt.block();
                nbt.cancel();
                user_function = null;
                double [] progress_box = new double [1];
                int [] status_box = new int [1];
                int [] return_box = new int [1];
                nbt.check_progress(progress_box, status_box, return_box);
                nbt = null;
                return_value = return_box[0];
            }
        }
        else
        {
            // This results in a nonblocking function call
            return_value = 0;
            nbticket.server_handle = handle.server_handle;
            trpc_physical_trpc_nonblocking_FONT_download user_function;
            user_function = new trpc_physical_trpc_nonblocking_FONT_download(this, handle, device_index, filename, font_format, pdl, nbticket, trpc_use_backwards);
            handle.server_handle.addFunction(user_function);
            user_function = null;
        }    
    }
	return return_value;
}

/**
 * Encodes FONT_delete with the same layout as FONT_download: pdl, font_format, font_name as
 * presence byte plus string and terminator, device_index and the secure handle; the reply must be
 * exactly the 4-byte return code. Unlike FONT_download the fingerprint lookup is skipped while
 * handle.server_handle is null, so that case reaches the -12 check.
 */
public int trpc_blocking_FONT_delete(HarmonySessionHandle handle, int device_index, byte [] font_name, int font_format, int pdl, HarmonyNBTicket nbticket)
{
	int return_value=0;
	int input_length = 0;
	int return_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte []  input = null;
	byte []  output = null;
	int trpc_struct_element_is_present = 0x10;
	int trpc_struct_element_is_absent = 0;
	HarmonyServerHandle server = handle.server_handle;
	String fingerprint = "703f569f8a02e7bf5754ddbd69d2d938";
	String old_fingerprint = "35388552d1613b42fa1eaaf988e7d5d0";
	if (trpc_blocking_FONT_delete_fingerprint == -1 && handle != null && handle.server_handle != null)
	{
		trpc_blocking_FONT_delete_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint,old_fingerprint);
	}
	if(trpc_blocking_FONT_delete_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_FONT_delete_fingerprint == -2)
	{
		trpc_blocking_FONT_delete_fingerprint = -1;
	}
		if (handle.server_handle == null )
		{
			return -12;
		}
		synchronized (server.fish_state_mutex)
		{
		long fish_counter = EFRPCUtility.getFishCounter(server);
		int trpc_version = handle.server_handle.trpc_version;
		int trpc_use_encryption = handle.server_handle.encrypt;
		boolean trpc_use_zero_terminator = handle.server_handle.zero_terminator;
		
		// int parameter for input
		
		input_length += 4;
		
		// int parameter for input
		
		input_length += 4;
		
		// unicode string parameter for input
		input_length += 1;
		if (font_name != null)
		{
			input_length += 0 + (EFRPCUtility.bytestrlen(font_name) +1);
		}		
		// int parameter for input
		
		input_length += 4;
		
		// struct parameter for input
		
		input_length += 4;
		if(input_length > 0)
		{
			input = new byte[input_length];
		}

		// int parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, pdl, trpc_version, server, trpc_use_encryption);
		input_index += 4;

		// int parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, font_format, trpc_version, server, trpc_use_encryption);
		input_index += 4;

		// unicode string parameter for input
		if (font_name == null)
		{
			// parameter is null 
			input[input_index++] = (byte)trpc_struct_element_is_absent;
		}
		else
		{
			input[input_index++] = (byte)trpc_struct_element_is_present;
			int temp_str_size = EFRPCUtility.bytestrlen(font_name);
			System.arraycopy(font_name,0 ,input, input_index, temp_str_size);
			// Same encryption rule as FONT_download: only with version 10 or more and encrypt
			// equal to 1, with the terminator encrypted along with the name.
			if (trpc_version >= 10 && trpc_use_encryption == 1)
			{
				input[input_index + temp_str_size] = 0;
				for (int ii = input_index ; ii < (input_index + temp_str_size + 1); ii++)
				{
					input[ii] = EFRPCUtility.encryptByte(input[ii],server);
				}
				input_index += temp_str_size + 1;
			}
			else
			{
				input_index += temp_str_size;

				// Tack NULL terminator onto string
				input[input_index++] = 0;
			}
		}
		
		// int parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, device_index, trpc_version, server, trpc_use_encryption);
		input_index += 4;

		// struct parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server, trpc_use_encryption);
		input_index += 4;
		if (input_index != input_length)
		{
			System.err.println("FONT_delete: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		int presence[] = new int[1];
		presence[0] = 0;
		if (handle.server_handle.m_socket == null)
		{
			presence[0] = -88;
			output = null;
		}
		if (presence[0] == 0)
		{
			if (trpc_blocking_FONT_delete_fingerprint == 1)
			{
				output = handle.server_handle.m_socket.trpc_call("FONT_delete", input, presence, trpc_version, 4, 2, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
			}
			else
			{
				output = handle.server_handle.m_socket.trpc_call("FONT_delete", input, presence, trpc_version, 4, 2, handle.server_handle.timeout, 0, fish_counter, old_fingerprint, nbticket);
			}
		}
		if (output != null)
		{
			return_length = output.length;
		}
		else if (presence[0] >= 0)
		{
			presence[0] = -1030;
		}

		// map transport errors to API error codes
		if (presence[0] < 0)
		{
			return_length = presence[0];
			if (return_length == -2)
			{
				return_value = -2;
			}
			else if (return_length == -4)
			{
				return_value = -99;
			}
			else if (return_length == -90)
			{
				return_value = -102;
			}
			else if (return_length == -1027)
			{
				return_value = -103;
			}
			else if (return_length == -1030)
			{
				return_value = -10;
			}
			else if (return_length == -1035)
			{
				return_value = -60;
			}
			else if (return_length == -89)
			{
				return_value = -41;
			}
			else if (return_length == -88)
			{
				return_value = -12;
			}
			else if (return_length == -87)
			{
				return_value = -24;
			}
			else
			{
				return_value = -100;
			}
		}
		if( return_length >= 0)
		{
		// int parameter for return_value
		return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server , trpc_use_encryption);
		output_index += 4;
		if (output_index != return_length)
		{
			System.err.println("FONT_delete: ERROR: output_index " + output_index + " != output_length " + return_length);
			return_value = -3;
		}
	}
	}
    return return_value;
}

private int trpc_blocking_FONT_delete_fingerprint = -1;

/**
 * Worker for delete: runs trpc_blocking_FONT_delete, or BridgeFONT.delete in backwards mode, and
 * finishes the ticket with the code.
 */
public static class trpc_nonblocking_FONT_delete extends Thread
{
    HarmonySessionHandle handle;
    int device_index;
    byte [] font_name;
    int font_name_is_null;
    int font_format;
    int pdl;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_nonblocking_FONT_delete(HarmonyFONT outer, final HarmonySessionHandle handle, final int device_index, final byte [] font_name, final int font_format, final int pdl, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_nonblocking_FONT_delete_thread");
		this.outer=outer;
        font_name_is_null = 0;
        this.handle = handle;
        this.device_index = device_index;
        this.font_name = font_name;
        this.font_format = font_format;
        this.pdl = pdl;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        handle = null;
        font_name = null;
        nbticket = null;
    }

    public void run() 
    {
        int return_value=0;
        if (trpc_use_backwards == 0)
        {
			return_value = outer.trpc_blocking_FONT_delete(handle, device_index, font_name, font_format, pdl, nbticket);
        }
        else
        {
            return_value = new com.brirolor.harmony_bridge.BridgeFONT().delete(handle, device_index, font_name, font_format, pdl, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished(return_value);
        }
        free();
    }
}
/**
 * Blocking calls start a worker thread, nonblocking ones queue it on handle.server_handle with
 * addFunction; in backwards mode without a ticket BridgeFONT.delete runs on the calling thread.
 * This issues the FONT_delete call, unlike deleteEx, which removes the file through a PostScript
 * command.
 */
public int delete(HarmonySessionHandle handle, int device_index, byte [] font_name, int font_format, int pdl, HarmonyNBTicket nbticket)
{
	int return_value = 0;
    int trpc_use_backwards = 0;
    if (handle.server_handle != null && handle.server_handle.backwards)
    {
        trpc_use_backwards = 1;
    }
    int skip_because_trouble = 0;
    if (skip_because_trouble == 0)
    {
        if (nbticket == null)
        {
            // This results in a blocking function call
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket nbt = new HarmonyNBTicket();
                trpc_nonblocking_FONT_delete user_function = new trpc_nonblocking_FONT_delete(this, handle, device_index, font_name, font_format, pdl, nbt, trpc_use_backwards);
                user_function.start();
                nbt.block();
                nbt.cancel();
                user_function = null;
                double [] progress_box = new double [1];
                int [] status_box = new int [1];
                int [] return_box = new int [1];
                nbt.check_progress(progress_box, status_box, return_box);
                nbt = null;
                return_value = return_box[0];
            }
            else
            {
                return_value = new com.brirolor.harmony_bridge.BridgeFONT().delete(handle, device_index, font_name, font_format, pdl, nbticket);
            }
        }
        else
        {
            // This results in a nonblocking function call
            return_value = 0;
            nbticket.server_handle = handle.server_handle;
            trpc_nonblocking_FONT_delete user_function;
            user_function = new trpc_nonblocking_FONT_delete(this, handle, device_index, font_name, font_format, pdl, nbticket, trpc_use_backwards);
            handle.server_handle.addFunction(user_function);
            user_function = null;
        }    
    }
	return return_value;
}



/**
 * Worker for backup: runs trpc_blocking_FONT_backup, or BridgeFONT.backup in backwards mode, and
 * finishes the ticket with the code.
 */
public static class trpc_nonblocking_FONT_backup extends Thread
{
    HarmonySessionHandle handle;
    int to_client;
    byte [] path;
    int path_is_null;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_nonblocking_FONT_backup(HarmonyFONT outer, final HarmonySessionHandle handle, final int to_client, final byte [] path, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_nonblocking_FONT_backup_thread");
		this.outer=outer;
        path_is_null = 0;
        this.handle = handle;
        this.to_client = to_client;
        this.path = path;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        handle = null;
        path = null;
        nbticket = null;
    }

    public void run() 
    {
        int return_value=0;
        if (trpc_use_backwards == 0)
        {
			return_value = outer.trpc_blocking_FONT_backup(handle, to_client, path, nbticket);
        }
        else
        {
            return_value = new com.brirolor.harmony_bridge.BridgeFONT().backup(handle, to_client, path, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished(return_value);
        }
        free();
    }
}
/**
 * Public entry for font backup. The worker runs trpc_blocking_FONT_backup, which may add the
 * file-transfer round trip and queues FONT_backup itself, so a blocking caller waits on this
 * thread's ticket while that thread waits on the queued worker.
 */
public int backup(HarmonySessionHandle handle, int to_client, byte [] path, HarmonyNBTicket nbticket)
{
	int return_value = 0;
    int trpc_use_backwards = 0;
    if (handle.server_handle != null && handle.server_handle.backwards)
    {
        trpc_use_backwards = 1;
    }
    int skip_because_trouble = 0;
    if (skip_because_trouble == 0)
    {
        if (nbticket == null)
        {
            // This results in a blocking function call
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket nbt = new HarmonyNBTicket();
                trpc_nonblocking_FONT_backup user_function = new trpc_nonblocking_FONT_backup(this, handle, to_client, path, nbt, trpc_use_backwards);
                user_function.start();
                nbt.block();
                nbt.cancel();
                user_function = null;
                double [] progress_box = new double [1];
                int [] status_box = new int [1];
                int [] return_box = new int [1];
                nbt.check_progress(progress_box, status_box, return_box);
                nbt = null;
                return_value = return_box[0];
            }
            else
            {
                return_value = new com.brirolor.harmony_bridge.BridgeFONT().backup(handle, to_client, path, nbticket);
            }
        }
        else
        {
            // This results in a nonblocking function call
            return_value = 0;
            nbticket.server_handle = handle.server_handle;
            trpc_nonblocking_FONT_backup user_function;
            user_function = new trpc_nonblocking_FONT_backup(this, handle, to_client, path, nbticket, trpc_use_backwards);
            user_function.start();
            user_function = null;
        }    
    }
	return return_value;
}

/**
 * Sends FONT_backup with the layout path (presence byte, string, terminator), to_client, secure
 * handle; input_length is summed in another order but counts the same bytes, so a 5-byte path such
 * as "/tmp/" gives 4 + 4 + 1 + 6 = 15. A null path is sent as one absent byte. The reply must be
 * exactly the 4-byte return code, else -3.
 */
public int trpc_physical_trpc_blocking_FONT_backup(HarmonySessionHandle handle, int to_client, byte [] path, HarmonyNBTicket nbticket)
{
	int return_value=0;
	int input_length = 0;
	int return_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte []  input = null;
	byte []  output = null;
	int trpc_struct_element_is_present = 0x10;
	int trpc_struct_element_is_absent = 0;
	HarmonyServerHandle server = handle.server_handle;
	String fingerprint = "ff7dd33326ed27d3ebe2d88689b12fdb";
	String old_fingerprint = "eaf0d9f75568e3d4de5f16815d3eba3b";
	// As in FONT_download, the lookup reads handle.server_handle before its null check.
	if (trpc_blocking_FONT_backup_fingerprint == -1)
	{
		trpc_blocking_FONT_backup_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint,old_fingerprint);
	}
	if(trpc_blocking_FONT_backup_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_FONT_backup_fingerprint == -2)
	{
		trpc_blocking_FONT_backup_fingerprint = -1;
	}
		if (handle.server_handle == null )
		{
			return -12;
		}
		synchronized (server.fish_state_mutex)
		{
		long fish_counter = EFRPCUtility.getFishCounter(server);
		int trpc_version = handle.server_handle.trpc_version;
		int trpc_use_encryption = handle.server_handle.encrypt;
		boolean trpc_use_zero_terminator = handle.server_handle.zero_terminator;
		
		// int parameter for input
		
		input_length += 4;
		
		// struct parameter for input
		
		input_length += 4;
		
		// unicode string parameter for input
		input_length += 1;
		if (path != null)
		{
			input_length += 0 + (EFRPCUtility.bytestrlen(path) +1);
		}		
		if(input_length > 0)
		{
			input = new byte[input_length];
		}

		// unicode string parameter for input
		if (path == null)
		{
			// parameter is null 
			input[input_index++] = (byte)trpc_struct_element_is_absent;
		}
		else
		{
			input[input_index++] = (byte)trpc_struct_element_is_present;
			int temp_str_size = EFRPCUtility.bytestrlen(path);
			System.arraycopy(path,0 ,input, input_index, temp_str_size);
			if (trpc_version >= 10 && trpc_use_encryption == 1)
			{
				input[input_index + temp_str_size] = 0;
				for (int ii = input_index ; ii < (input_index + temp_str_size + 1); ii++)
				{
					input[ii] = EFRPCUtility.encryptByte(input[ii],server);
				}
				input_index += temp_str_size + 1;
			}
			else
			{
				input_index += temp_str_size;

				// Tack NULL terminator onto string
				input[input_index++] = 0;
			}
		}
		
		// int parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, to_client, trpc_version, server, trpc_use_encryption);
		input_index += 4;

		// struct parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server, trpc_use_encryption);
		input_index += 4;
		if (input_index != input_length)
		{
			System.err.println("FONT_backup: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		int presence[] = new int[1];
		presence[0] = 0;
		if (handle.server_handle.m_socket == null)
		{
			presence[0] = -88;
			output = null;
		}
		if (presence[0] == 0)
		{
			if (trpc_blocking_FONT_backup_fingerprint == 1)
			{
				output = handle.server_handle.m_socket.trpc_call("FONT_backup", input, presence, trpc_version, 4, 2, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
			}
			else
			{
				output = handle.server_handle.m_socket.trpc_call("FONT_backup", input, presence, trpc_version, 4, 2, handle.server_handle.timeout, 0, fish_counter, old_fingerprint, nbticket);
			}
		}
		if (output != null)
		{
			return_length = output.length;
		}
		else if (presence[0] >= 0)
		{
			presence[0] = -1030;
		}

		// map transport errors to API error codes
		if (presence[0] < 0)
		{
			return_length = presence[0];
			if (return_length == -2)
			{
				return_value = -2;
			}
			else if (return_length == -4)
			{
				return_value = -99;
			}
			else if (return_length == -90)
			{
				return_value = -102;
			}
			else if (return_length == -1027)
			{
				return_value = -103;
			}
			else if (return_length == -1030)
			{
				return_value = -10;
			}
			else if (return_length == -1035)
			{
				return_value = -60;
			}
			else if (return_length == -89)
			{
				return_value = -41;
			}
			else if (return_length == -88)
			{
				return_value = -12;
			}
			else if (return_length == -87)
			{
				return_value = -24;
			}
			else
			{
				return_value = -100;
			}
		}
		if( return_length >= 0)
		{
		// int parameter for return_value
		return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server , trpc_use_encryption);
		output_index += 4;
		if (output_index != return_length)
		{
			System.err.println("FONT_backup: ERROR: output_index " + output_index + " != output_length " + return_length);
			return_value = -3;
		}
	}
	}
    return return_value;
}

/**
 * Per-instance cache for the FONT_backup lookup, starting at -1.
 */
private int trpc_blocking_FONT_backup_fingerprint = -1;

/**
 * Worker that runs trpc_physical_trpc_blocking_FONT_backup and finishes the ticket with its code;
 * trpc_physical_FONT_backup always passes trpc_use_backwards 0.
 */
public static class trpc_physical_trpc_nonblocking_FONT_backup extends Thread
{
    HarmonySessionHandle handle;
    int to_client;
    byte [] path;
    int path_is_null;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_physical_trpc_nonblocking_FONT_backup(HarmonyFONT outer, final HarmonySessionHandle handle, final int to_client, final byte [] path, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_physical_trpc_nonblocking_FONT_backup_thread");
		this.outer=outer;
        path_is_null = 0;
        this.handle = handle;
        this.to_client = to_client;
        this.path = path;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        handle = null;
        path = null;
        nbticket = null;
    }

    public void run() 
    {
        int return_value=0;
        if (trpc_use_backwards == 0)
        {
            return_value = outer.trpc_physical_trpc_blocking_FONT_backup(handle, to_client, path, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished(return_value);
        }
        free();
    }
}
/**
 * Queue-and-wait dispatch for FONT_backup; trpc_blocking_FONT_backup calls it with a null ticket,
 * so that caller takes the blocking path and gets the worker's code back.
 */
public int trpc_physical_FONT_backup(HarmonySessionHandle handle, int to_client, byte [] path, HarmonyNBTicket nbticket)
{
	int return_value = 0;
    int trpc_use_backwards = 0;
    int skip_because_trouble = 0;
    if (skip_because_trouble == 0)
    {
        if (nbticket == null)
        {
            // This results in a blocking function call
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket nbt = new HarmonyNBTicket();
                trpc_physical_trpc_nonblocking_FONT_backup user_function;
                user_function = new trpc_physical_trpc_nonblocking_FONT_backup(this, handle, to_client, path, nbt, trpc_use_backwards);
                handle.server_handle.addFunction(user_function);
                nbt.block();
                nbt.cancel();
                user_function = null;
                double [] progress_box = new double [1];
                int [] status_box = new int [1];
                int [] return_box = new int [1];
                nbt.check_progress(progress_box, status_box, return_box);
                nbt = null;
                return_value = return_box[0];
            }
        }
        else
        {
            // This results in a nonblocking function call
            return_value = 0;
            nbticket.server_handle = handle.server_handle;
            trpc_physical_trpc_nonblocking_FONT_backup user_function;
            user_function = new trpc_physical_trpc_nonblocking_FONT_backup(this, handle, to_client, path, nbticket, trpc_use_backwards);
            handle.server_handle.addFunction(user_function);
            user_function = null;
        }    
    }
	return return_value;
}



/**
 * Worker for restore: runs trpc_blocking_FONT_restore, or BridgeFONT.restore in backwards mode,
 * and finishes the ticket with the code.
 */
public static class trpc_nonblocking_FONT_restore extends Thread
{
    HarmonySessionHandle handle;
    int from_client;
    byte [] path;
    int path_is_null;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_nonblocking_FONT_restore(HarmonyFONT outer, final HarmonySessionHandle handle, final int from_client, final byte [] path, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_nonblocking_FONT_restore_thread");
		this.outer=outer;
        path_is_null = 0;
        this.handle = handle;
        this.from_client = from_client;
        this.path = path;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        handle = null;
        path = null;
        nbticket = null;
    }

    public void run() 
    {
        int return_value=0;
        if (trpc_use_backwards == 0)
        {
			return_value = outer.trpc_blocking_FONT_restore(handle, from_client, path, nbticket);
        }
        else
        {
            return_value = new com.brirolor.harmony_bridge.BridgeFONT().restore(handle, from_client, path, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished(return_value);
        }
        free();
    }
}
/**
 * Public entry for font restore, with the same dispatch as backup: a started thread for blocking
 * and nonblocking calls, BridgeFONT on the calling thread in backwards mode without a ticket.
 */
public int restore(HarmonySessionHandle handle, int from_client, byte [] path, HarmonyNBTicket nbticket)
{
	int return_value = 0;
    int trpc_use_backwards = 0;
    if (handle.server_handle != null && handle.server_handle.backwards)
    {
        trpc_use_backwards = 1;
    }
    int skip_because_trouble = 0;
    if (skip_because_trouble == 0)
    {
        if (nbticket == null)
        {
            // This results in a blocking function call
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket nbt = new HarmonyNBTicket();
                trpc_nonblocking_FONT_restore user_function = new trpc_nonblocking_FONT_restore(this, handle, from_client, path, nbt, trpc_use_backwards);
                user_function.start();
                nbt.block();
                nbt.cancel();
                user_function = null;
                double [] progress_box = new double [1];
                int [] status_box = new int [1];
                int [] return_box = new int [1];
                nbt.check_progress(progress_box, status_box, return_box);
                nbt = null;
                return_value = return_box[0];
            }
            else
            {
                return_value = new com.brirolor.harmony_bridge.BridgeFONT().restore(handle, from_client, path, nbticket);
            }
        }
        else
        {
            // This results in a nonblocking function call
            return_value = 0;
            nbticket.server_handle = handle.server_handle;
            trpc_nonblocking_FONT_restore user_function;
            user_function = new trpc_nonblocking_FONT_restore(this, handle, from_client, path, nbticket, trpc_use_backwards);
            user_function.start();
            user_function = null;
        }    
    }
	return return_value;
}

/**
 * Same encoding as FONT_backup with from_client in place of to_client; called from
 * trpc_blocking_FONT_restore, path is either the caller's server-side path or the fixed temporary
 * directory the files were uploaded to.
 */
public int trpc_physical_trpc_blocking_FONT_restore(HarmonySessionHandle handle, int from_client, byte [] path, HarmonyNBTicket nbticket)
{
	int return_value=0;
	int input_length = 0;
	int return_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte []  input = null;
	byte []  output = null;
	int trpc_struct_element_is_present = 0x10;
	int trpc_struct_element_is_absent = 0;
	HarmonyServerHandle server = handle.server_handle;
	String fingerprint = "78adf49ea998787eb1fe716830d7622b";
	String old_fingerprint = "925729aeaf40065ba0bc2b3c1d23993a";
	if (trpc_blocking_FONT_restore_fingerprint == -1)
	{
		trpc_blocking_FONT_restore_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint,old_fingerprint);
	}
	if(trpc_blocking_FONT_restore_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_FONT_restore_fingerprint == -2)
	{
		trpc_blocking_FONT_restore_fingerprint = -1;
	}
		if (handle.server_handle == null )
		{
			return -12;
		}
		synchronized (server.fish_state_mutex)
		{
		long fish_counter = EFRPCUtility.getFishCounter(server);
		int trpc_version = handle.server_handle.trpc_version;
		int trpc_use_encryption = handle.server_handle.encrypt;
		boolean trpc_use_zero_terminator = handle.server_handle.zero_terminator;
		
		// int parameter for input
		
		input_length += 4;
		
		// struct parameter for input
		
		input_length += 4;
		
		// unicode string parameter for input
		input_length += 1;
		if (path != null)
		{
			input_length += 0 + (EFRPCUtility.bytestrlen(path) +1);
		}		
		if(input_length > 0)
		{
			input = new byte[input_length];
		}

		// unicode string parameter for input
		if (path == null)
		{
			// parameter is null 
			input[input_index++] = (byte)trpc_struct_element_is_absent;
		}
		else
		{
			input[input_index++] = (byte)trpc_struct_element_is_present;
			int temp_str_size = EFRPCUtility.bytestrlen(path);
			System.arraycopy(path,0 ,input, input_index, temp_str_size);
			if (trpc_version >= 10 && trpc_use_encryption == 1)
			{
				input[input_index + temp_str_size] = 0;
				for (int ii = input_index ; ii < (input_index + temp_str_size + 1); ii++)
				{
					input[ii] = EFRPCUtility.encryptByte(input[ii],server);
				}
				input_index += temp_str_size + 1;
			}
			else
			{
				input_index += temp_str_size;

				// Tack NULL terminator onto string
				input[input_index++] = 0;
			}
		}
		
		// int parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, from_client, trpc_version, server, trpc_use_encryption);
		input_index += 4;

		// struct parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server, trpc_use_encryption);
		input_index += 4;
		if (input_index != input_length)
		{
			System.err.println("FONT_restore: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		int presence[] = new int[1];
		presence[0] = 0;
		if (handle.server_handle.m_socket == null)
		{
			presence[0] = -88;
			output = null;
		}
		if (presence[0] == 0)
		{
			if (trpc_blocking_FONT_restore_fingerprint == 1)
			{
				output = handle.server_handle.m_socket.trpc_call("FONT_restore", input, presence, trpc_version, 4, 2, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
			}
			else
			{
				output = handle.server_handle.m_socket.trpc_call("FONT_restore", input, presence, trpc_version, 4, 2, handle.server_handle.timeout, 0, fish_counter, old_fingerprint, nbticket);
			}
		}
		if (output != null)
		{
			return_length = output.length;
		}
		else if (presence[0] >= 0)
		{
			presence[0] = -1030;
		}

		// map transport errors to API error codes
		if (presence[0] < 0)
		{
			return_length = presence[0];
			if (return_length == -2)
			{
				return_value = -2;
			}
			else if (return_length == -4)
			{
				return_value = -99;
			}
			else if (return_length == -90)
			{
				return_value = -102;
			}
			else if (return_length == -1027)
			{
				return_value = -103;
			}
			else if (return_length == -1030)
			{
				return_value = -10;
			}
			else if (return_length == -1035)
			{
				return_value = -60;
			}
			else if (return_length == -89)
			{
				return_value = -41;
			}
			else if (return_length == -88)
			{
				return_value = -12;
			}
			else if (return_length == -87)
			{
				return_value = -24;
			}
			else
			{
				return_value = -100;
			}
		}
		if( return_length >= 0)
		{
		// int parameter for return_value
		return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server , trpc_use_encryption);
		output_index += 4;
		if (output_index != return_length)
		{
			System.err.println("FONT_restore: ERROR: output_index " + output_index + " != output_length " + return_length);
			return_value = -3;
		}
	}
	}
    return return_value;
}

/**
 * Per-instance cache for the FONT_restore lookup, starting at -1.
 */
private int trpc_blocking_FONT_restore_fingerprint = -1;

/**
 * Worker that runs trpc_physical_trpc_blocking_FONT_restore and finishes the ticket with its code;
 * trpc_physical_FONT_restore always passes trpc_use_backwards 0.
 */
public static class trpc_physical_trpc_nonblocking_FONT_restore extends Thread
{
    HarmonySessionHandle handle;
    int from_client;
    byte [] path;
    int path_is_null;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_physical_trpc_nonblocking_FONT_restore(HarmonyFONT outer, final HarmonySessionHandle handle, final int from_client, final byte [] path, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_physical_trpc_nonblocking_FONT_restore_thread");
		this.outer=outer;
        path_is_null = 0;
        this.handle = handle;
        this.from_client = from_client;
        this.path = path;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        handle = null;
        path = null;
        nbticket = null;
    }

    public void run() 
    {
        int return_value=0;
        if (trpc_use_backwards == 0)
        {
            return_value = outer.trpc_physical_trpc_blocking_FONT_restore(handle, from_client, path, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished(return_value);
        }
        free();
    }
}
/**
 * Queue-and-wait dispatch for FONT_restore, identical in shape to trpc_physical_FONT_backup; the
 * worker is queued on handle.server_handle in both paths.
 */
public int trpc_physical_FONT_restore(HarmonySessionHandle handle, int from_client, byte [] path, HarmonyNBTicket nbticket)
{
	int return_value = 0;
    int trpc_use_backwards = 0;
    int skip_because_trouble = 0;
    if (skip_because_trouble == 0)
    {
        if (nbticket == null)
        {
            // This results in a blocking function call
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket nbt = new HarmonyNBTicket();
                trpc_physical_trpc_nonblocking_FONT_restore user_function;
                user_function = new trpc_physical_trpc_nonblocking_FONT_restore(this, handle, from_client, path, nbt, trpc_use_backwards);
                handle.server_handle.addFunction(user_function);
                nbt.block();
                nbt.cancel();
                user_function = null;
                double [] progress_box = new double [1];
                int [] status_box = new int [1];
                int [] return_box = new int [1];
                nbt.check_progress(progress_box, status_box, return_box);
                nbt = null;
                return_value = return_box[0];
            }
        }
        else
        {
            // This results in a nonblocking function call
            return_value = 0;
            nbticket.server_handle = handle.server_handle;
            trpc_physical_trpc_nonblocking_FONT_restore user_function;
            user_function = new trpc_physical_trpc_nonblocking_FONT_restore(this, handle, from_client, path, nbticket, trpc_use_backwards);
            handle.server_handle.addFunction(user_function);
            user_function = null;
        }    
    }
	return return_value;
}


/**
 * Asks the server for the fonts matching the format and PDL masks on device_index and returns them
 * through out-parameters: num_fonts[0] gets the count and fontlist[0] a new array of decoded
 * HarmonyFontType entries. The 18-byte input holds presence bytes for num_fonts and fontlist, then
 * pdl_mask, font_format_mask, device_index and the secure handle. Both out arrays are required; a
 * null one gives -41 without a server call.
 */
public int trpc_blocking_FONT_getFontList(HarmonySessionHandle handle, int device_index, int font_format_mask, int pdl_mask, HarmonyFontType [][] fontlist, int [] num_fonts, HarmonyNBTicket nbticket)
{
	int return_value=0;
	int input_length = 0;
	int return_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte []  input = null;
	byte []  output = null;
	// Per-element presence flag; it starts at 16 so that replies for trpc_version below 2, which
	// carry no per-element flag, treat every element as present.
	byte tmp_byte = 16;
	int trpc_missing_required_parameter = 0;
	HarmonyServerHandle server = handle.server_handle;
	String fingerprint = "80ffb784fac40ea37ef2c59d1082ece2";
	String old_fingerprint = "a0d856283e0f32ebe5cf897a7deef2eb";
	// The lookup is skipped while the server handle is missing, as in closeSession, so that case
	// reaches the -12 check.
	if (trpc_blocking_FONT_getFontList_fingerprint == -1 && handle != null && handle.server_handle != null)
	{
		trpc_blocking_FONT_getFontList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint,old_fingerprint);
	}
	if(trpc_blocking_FONT_getFontList_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_FONT_getFontList_fingerprint == -2)
	{
		trpc_blocking_FONT_getFontList_fingerprint = -1;
	}
		if (handle.server_handle == null )
		{
			return -12;
		}
		synchronized (server.fish_state_mutex)
		{
		long fish_counter = EFRPCUtility.getFishCounter(server);
		int trpc_version = handle.server_handle.trpc_version;
		int trpc_use_encryption = handle.server_handle.encrypt;
		boolean trpc_use_zero_terminator = handle.server_handle.zero_terminator;
		
		// struct parameter for input
		
		input_length += 4;
		
		// int parameter for input
		
		input_length += 4;
		
		// int parameter for input
		
		input_length += 4;
		
		// int parameter for input
		
		input_length += 4;

		// presence flags for the two output parameters
		input_length += 1;
		input_length += 1;
		if(input_length > 0)
		{
			input = new byte[input_length];
		}

		// union parameter for input
		if (num_fonts == null)
		{
			trpc_missing_required_parameter = 1;
			input[input_index++] = 0; // parameter is NULL
		}
		else
		{
			// 16 marks the out-parameter as present, the same value as the 0x10 present flag used
			// in the other calls.
			input[input_index++] = 16; 
		}

		// union parameter for input
		if (fontlist == null)
		{
			trpc_missing_required_parameter = 1;
			input[input_index++] = 0; // parameter is NULL
		}
		else
		{
			input[input_index++] = 16; 
		}

		// int parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, pdl_mask, trpc_version, server, trpc_use_encryption);
		input_index += 4;

		// int parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, font_format_mask, trpc_version, server, trpc_use_encryption);
		input_index += 4;

		// int parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, device_index, trpc_version, server, trpc_use_encryption);
		input_index += 4;

		// struct parameter for input
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server, trpc_use_encryption);
		input_index += 4;
		if (input_index != input_length)
		{
			System.err.println("FONT_getFontList: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		int presence[] = new int[1];
		presence[0] = 0;
		// Either out array being null stops the call here; a missing socket checked next overrides
		// this with -88, giving -12.
		if (trpc_missing_required_parameter != 0)
		{
			presence[0] = -89;
			output = null;
		}
		if (handle.server_handle.m_socket == null)
		{
			presence[0] = -88;
			output = null;
		}
		if (presence[0] == 0)
		{
			if (trpc_blocking_FONT_getFontList_fingerprint == 1)
			{
				output = handle.server_handle.m_socket.trpc_call("FONT_getFontList", input, presence, trpc_version, 4, 2, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
			}
			else
			{
				output = handle.server_handle.m_socket.trpc_call("FONT_getFontList", input, presence, trpc_version, 4, 2, handle.server_handle.timeout, 0, fish_counter, old_fingerprint, nbticket);
			}
		}
		if (output != null)
		{
			return_length = output.length;
		}
		else if (presence[0] >= 0)
		{
			presence[0] = -1030;
		}

		// map transport errors to API error codes
		if (presence[0] < 0)
		{
			return_length = presence[0];
			if (return_length == -2)
			{
				return_value = -2;
			}
			else if (return_length == -4)
			{
				return_value = -99;
			}
			else if (return_length == -90)
			{
				return_value = -102;
			}
			else if (return_length == -1027)
			{
				return_value = -103;
			}
			else if (return_length == -1030)
			{
				return_value = -10;
			}
			else if (return_length == -1035)
			{
				return_value = -60;
			}
			else if (return_length == -89)
			{
				return_value = -41;
			}
			else if (return_length == -88)
			{
				return_value = -12;
			}
			else if (return_length == -87)
			{
				return_value = -24;
			}
			else
			{
				return_value = -100;
			}
		}
		// Reply layout: 4-byte return code, a presence byte and 4-byte count for num_fonts, a
		// presence byte for fontlist, then for each element an optional presence byte and the
		// struct. The whole reply must be consumed exactly, otherwise -3.
		if( return_length >= 0)
		{
		// int parameter for return_value
		return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server , trpc_use_encryption);
		output_index += 4;

		// int parameter for num_fonts
		if (num_fonts != null)
		{
			if (output[output_index++] == 0)
			{
				num_fonts = null; // the result buffer contains NULL
			}
			else
			{
			// The count is written into the caller's array only when the reply marks it present;
			// otherwise num_fonts[0] keeps the caller's value, which then sets how many elements
			// are decoded below.
			num_fonts[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server , trpc_use_encryption);
			output_index += 4;
			}
		}
		else
		{
			if (output[output_index++] != 0)
			{
			output_index += 4;
			}
		}

		// struct parameter for fontlist
		if (fontlist != null)
		{
			if (output[output_index++] == 0)
			{
				fontlist[0] = null;  // the result buffer contains NULL
			}
			else
			{
				// A count of zero or less yields a null fontlist[0] and no element is decoded.
				int font_count = (num_fonts != null && num_fonts[0] > 0) ? num_fonts[0] : 0;
				// With a per-element presence byte each entry takes at least one byte, so a count
				// larger than the bytes left cannot be decoded; for example 50 fonts with 20 bytes
				// remaining give -3, a count of 0 and a null list.
				if (font_count > return_length - output_index)
				{
					System.err.println("FONT_getFontList: ERROR: num_fonts " + font_count + " exceeds output_length " + return_length);
					font_count = 0;
					num_fonts[0] = 0;
					return_value = -3;
				}
				if (font_count <= 0)
				{
					fontlist[0] = null;
				}
				else
				{
					fontlist[0] = new HarmonyFontType[font_count];
				}
				// Fills the array with empty objects first; the loop below replaces each one, or
				// sets it to null when its presence byte is zero.
				for (int ii=0;ii<font_count;ii++)
				{
					fontlist[0][ii] = new HarmonyFontType();
				}


				for (int ii=0;ii<font_count;ii++)
				{
				if (trpc_version >= 2)
				{
					tmp_byte = output[output_index++];
				}
				if (tmp_byte == 0)
				{
					fontlist[0][ii] =null; // the result buffer contains NULL
				}
				else
				{
					fontlist[0][ii] = new HarmonyFontType();
					// The decoder returns the index just past the struct it read, which becomes
					// the start of the next element.
					output_index = fontlist[0][ii].trpc_CLIENT_decode_struct_HarmonyFontType_from_output(fontlist[0][ii], trpc_use_zero_terminator, trpc_version, output, output_index, 0, 6, server, trpc_use_encryption);
				}
				}
			}
		}
		else
		{
			if (output[output_index++] != 0)
			{
				for (int ii=0;ii<num_fonts[0];ii++)
				{
				if (trpc_version >= 2)
				{
					tmp_byte = output[output_index++];
				}
				if (tmp_byte != 0)
				{
					output_index = fontlist[0][ii].trpc_CLIENT_decode_struct_HarmonyFontType_from_output(fontlist[0][ii], trpc_use_zero_terminator, trpc_version, output, output_index, 1, 6, server, trpc_use_encryption);
				}
				}
			}
		}

		// The final length check also catches a reply whose element data does not end exactly at
		// its last byte.
		if (output_index != return_length)
		{
			System.err.println("FONT_getFontList: ERROR: output_index " + output_index + " != output_length " + return_length);
			return_value = -3;
		}
	}
	}
    return return_value;
}

/**
 * Per-instance cache for the FONT_getFontList lookup, starting at -1.
 */
private int trpc_blocking_FONT_getFontList_fingerprint = -1;

/**
 * Worker for getFontList: runs trpc_blocking_FONT_getFontList, or BridgeFONT.getFontList in
 * backwards mode, writing into the caller's out arrays, then finishes the ticket with the code.
 */
public static class trpc_nonblocking_FONT_getFontList extends Thread
{
    HarmonySessionHandle handle;
    int device_index;
    int font_format_mask;
    int pdl_mask;
    HarmonyFontType [][] fontlist;
    int fontlist_is_null;
    int [] num_fonts;
    int num_fonts_is_null;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_nonblocking_FONT_getFontList(HarmonyFONT outer, final HarmonySessionHandle handle, final int device_index, final int font_format_mask, final int pdl_mask, final HarmonyFontType [][] fontlist, final int [] num_fonts, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_nonblocking_FONT_getFontList_thread");
		this.outer=outer;
        fontlist_is_null = 0;
        num_fonts_is_null = 0;
        this.handle = handle;
        this.device_index = device_index;
        this.font_format_mask = font_format_mask;
        this.pdl_mask = pdl_mask;
        this.fontlist = fontlist;
        this.num_fonts = num_fonts;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        handle = null;
        fontlist = null;
        nbticket = null;
    }

    public void run() 
    {
        int return_value=0;
        if (trpc_use_backwards == 0)
        {
			return_value = outer.trpc_blocking_FONT_getFontList(handle, device_index, font_format_mask, pdl_mask, fontlist, num_fonts, nbticket);
        }
        else
        {
            return_value = new com.brirolor.harmony_bridge.BridgeFONT().getFontList(handle, device_index, font_format_mask, pdl_mask, fontlist, num_fonts, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished(return_value);
        }
        free();
    }
}
/**
 * Blocking calls start a worker thread and wait; nonblocking calls queue it on
 * handle.server_handle with addFunction, so the out arrays are filled later on that worker and are
 * complete only once the caller's ticket is finished.
 */
public int getFontList(HarmonySessionHandle handle, int device_index, int font_format_mask, int pdl_mask, HarmonyFontType [][] fontlist, int [] num_fonts, HarmonyNBTicket nbticket)
{
	int return_value = 0;
    int trpc_use_backwards = 0;
    if (handle.server_handle != null && handle.server_handle.backwards)
    {
        trpc_use_backwards = 1;
    }
    int skip_because_trouble = 0;
    if (skip_because_trouble == 0)
    {
        if (nbticket == null)
        {
            // This results in a blocking function call
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket nbt = new HarmonyNBTicket();
                trpc_nonblocking_FONT_getFontList user_function = new trpc_nonblocking_FONT_getFontList(this, handle, device_index, font_format_mask, pdl_mask, fontlist, num_fonts, nbt, trpc_use_backwards);
                user_function.start();
                nbt.block();
                nbt.cancel();
                user_function = null;
                double [] progress_box = new double [1];
                int [] status_box = new int [1];
                int [] return_box = new int [1];
                nbt.check_progress(progress_box, status_box, return_box);
                nbt = null;
                return_value = return_box[0];
            }
            else
            {
                return_value = new com.brirolor.harmony_bridge.BridgeFONT().getFontList(handle, device_index, font_format_mask, pdl_mask, fontlist, num_fonts, nbticket);
            }
        }
        else
        {
            // This results in a nonblocking function call
            return_value = 0;
            nbticket.server_handle = handle.server_handle;
            trpc_nonblocking_FONT_getFontList user_function;
            user_function = new trpc_nonblocking_FONT_getFontList(this, handle, device_index, font_format_mask, pdl_mask, fontlist, num_fonts, nbticket, trpc_use_backwards);
            handle.server_handle.addFunction(user_function);
            user_function = null;
        }    
    }
	return return_value;
}



 	/**
 	 * Fetches the server's FONT API version into major_version[0] and minor_version[0]. The input
 	 * is two presence bytes, minor first then major, and the reply carries for each, in the same
 	 * order, a presence byte and, when non-zero, a 4-byte value. Nothing is returned: on a null
 	 * server, missing socket or failed call the arrays are left as they were, and a length
 	 * mismatch is only logged.
 	 */
 	public void trpc_blocking_FONT_query_api_version(HarmonyServerHandle server, int [] major_version, int [] minor_version, HarmonyNBTicket nbticket) {
			int input_length = 0;
			int return_length = 0;
			int input_index = 0;
			int output_index = 0;
			byte [] input = null;
			byte [] output = null;
	
			String signature = "10907041d4cfb13d15a1f9b22c2187bc";
			String old_signature = "ba6227547afaf1d7b19421fcd0f2efba";
			if (server == null)
			{
			return;
			}
			synchronized (server.fish_state_mutex)
			{
			long fish_counter = EFRPCUtility.getFishCounter(server);
			int trpc_version = server.trpc_version;
			int trpc_use_encryption = server.encrypt;
			boolean trpc_use_zero_terminator = server.zero_terminator;

			// presence flags for the two output parameters
			input_length += 1;
			input_length += 1;
			if(input_length > 0)
			{
				input = new byte [input_length];
			}

			// union parameter for input
			if (minor_version == null)
			{
				input[input_index++] = 0; // parameter is NULL
			}
			else
			{
				input[input_index++] = 16;
			}

			// union parameter for input
			if (major_version == null)
			{
				input[input_index++] = 0;
			}
			else
			{
				input[input_index++] = 16; 
			}

			if (input_index != input_length)
			{
				System.err.println("FONT_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int presence[] = new int[1];
			presence[0] = 0;
			if (server.m_socket == null)
			{
				presence[0] = -88;
				output = null;
			}
			if (presence[0] == 0)
			{
				// Nothing in this class assigns trpc_blocking_FONT_query_api_version_fingerprint,
				// so it keeps its initial -1 and the call passes old_signature.
				if (trpc_blocking_FONT_query_api_version_fingerprint == 1)
				{
					output = server.m_socket.trpc_call("FONT_query_api_version", input, presence, trpc_version, 4, 2, server.timeout, 0, fish_counter, "match", nbticket);
				}
				else
				{
					output = server.m_socket.trpc_call("FONT_query_api_version", input, presence, trpc_version, 4, 2, server.timeout, 0, fish_counter, old_signature, nbticket);
				}
			}
			if (output != null)
			{
				return_length = output.length;
			}
			else if (presence[0] >= 0)
			{
				presence[0] = -1030;
			}

			// Transport errors are not mapped to codes here; a negative presence only makes the
			// decoding below be skipped.
			if (presence[0] < 0)
			{
				return_length = presence[0];
			}
			if( return_length >= 0)
			{
			// int parameter for minor_version
			if (minor_version != null)
			{
				// A value is written only when the reply marks it present; an absent one leaves
				// the caller's element unchanged.
				if (output[output_index++] == 0)
				{
					minor_version = null; // the result buffer contains NULL
				}
				else
				{
				minor_version[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server , trpc_use_encryption);
				output_index += 4;
				}
			}
			else
			{
				if (output[output_index++] != 0)
				{
				output_index += 4;
				}
			}

			// int parameter for major_version
			if (major_version != null)
			{
				if (output[output_index++] == 0)
				{
					major_version = null; // the result buffer contains NULL
				}
				else
				{
				major_version[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server , trpc_use_encryption);
				output_index += 4;
				}
			}
			else
			{
				if (output[output_index++] != 0)
				{
				output_index += 4;
				}
			}

			if (output_index != return_length)
			{
				System.err.println("FONT_query_api_version: ERROR: output_index " + output_index + " != output_length " + return_length);
			}
			}
			}
			}

			private int trpc_blocking_FONT_query_api_version_fingerprint = -1;


/**
 * Worker for query_api_version: runs the blocking query, or BridgeFONT.query_api_version in
 * backwards mode, writing into the caller's arrays.
 */
public static class trpc_nonblocking_FONT_query_api_version extends Thread
{
    HarmonyServerHandle server_handle;
    int [] major_version;
    int major_version_is_null;
    int [] minor_version;
    int minor_version_is_null;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_nonblocking_FONT_query_api_version(HarmonyFONT outer, final HarmonyServerHandle server_handle, final int [] major_version, final int [] minor_version, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_nonblocking_FONT_query_api_version_thread");
		this.outer=outer;
        major_version_is_null = 0;
        minor_version_is_null = 0;
        this.server_handle = server_handle;
        this.major_version = major_version;
        this.minor_version = minor_version;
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
        if (trpc_use_backwards == 0)
        {
			outer.trpc_blocking_FONT_query_api_version(server_handle, major_version, minor_version, nbticket);
        }
        else
        {
			new com.brirolor.harmony_bridge.BridgeFONT().query_api_version(server_handle, major_version, minor_version, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            // finished is called without a code because the operation has no return value.
            nbticket.finished();
        }
        free();
    }
}
			 /**
			  * Blocking calls without backwards mode start a worker and wait on a private ticket,
			  * ignoring any code; backwards mode without a ticket calls BridgeFONT on the calling
			  * thread; a caller ticket queues the worker on server_handle with addFunction, which
			  * therefore must be non-null.
			  */
			 public void query_api_version(HarmonyServerHandle server_handle, int [] major_version, int [] minor_version, HarmonyNBTicket nbticket) {
			    int trpc_use_backwards = 0;
				if (server_handle != null && server_handle.backwards)
				{
					trpc_use_backwards = 1;
				}
				int skip_because_trouble = 0;
				if (skip_because_trouble == 0)
				{
					if (nbticket == null)
					{
						// This results in a blocking function call
						if (trpc_use_backwards == 0)
						{
							HarmonyNBTicket nbt = new HarmonyNBTicket();
							trpc_nonblocking_FONT_query_api_version user_function = new trpc_nonblocking_FONT_query_api_version(this, server_handle, major_version, minor_version, nbt, trpc_use_backwards);
							user_function.start();
							nbt.block();
							nbt.cancel();
							user_function = null;
							double [] progress_box = new double [1];
							int [] status_box = new int [1];
							int [] return_box = new int [1];
							nbt.check_progress(progress_box, status_box, return_box);
							nbt = null;
						}
						else
						{
						new com.brirolor.harmony_bridge.BridgeFONT().query_api_version(server_handle, major_version, minor_version, nbticket);
						}
					}
					else
					{
						// This results in a nonblocking function call
						nbticket.server_handle = server_handle;
						trpc_nonblocking_FONT_query_api_version user_function;
						user_function = new trpc_nonblocking_FONT_query_api_version(this, server_handle, major_version, minor_version, nbticket, trpc_use_backwards);
						server_handle.addFunction(user_function);
						user_function = null;
					}	
				}
				}

/**
 * Worker for client_api_version; the dispatcher always passes trpc_use_backwards 0, so it runs
 * trpc_blocking_FONT_client_api_version and then finishes the ticket without a code.
 */
public static class trpc_nonblocking_FONT_client_api_version extends Thread
{
    int [] major_version;
    int major_version_is_null;
    int [] minor_version;
    int minor_version_is_null;
    HarmonyNBTicket nbticket;
    int     trpc_use_backwards;
	private final HarmonyFONT outer;

    public trpc_nonblocking_FONT_client_api_version(HarmonyFONT outer, final int [] major_version, final int [] minor_version, final HarmonyNBTicket nbticket, final int trpc_use_backwards)
    {
        super("trpc_nonblocking_FONT_client_api_version_thread");
		this.outer=outer;
        major_version_is_null = 0;
        minor_version_is_null = 0;
        this.major_version = major_version;
        this.minor_version = minor_version;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        nbticket = null;
    }

    public void run() 
    {
        if (trpc_use_backwards == 0)
        {
			outer.trpc_blocking_FONT_client_api_version(major_version, minor_version, nbticket);
        }
        else
        {
			new com.brirolor.harmony_bridge.BridgeFONT().client_api_version(major_version, minor_version, nbticket);
        }
        // Make sure the nonblocking ticket was used
        if (nbticket != null)
        {
            nbticket.finished();
        }
        free();
    }
}
			 /**
			  * Reports the fixed version 4.2 set by trpc_blocking_FONT_client_api_version, with no
			  * server involved: the blocking path still starts a worker and waits on a ticket for
			  * it, and the nonblocking path sets the ticket's server_handle to null because there
			  * is no server.
			  */
			 public void client_api_version(int [] major_version, int [] minor_version, HarmonyNBTicket nbticket) {
			    int trpc_use_backwards = 0;
				int skip_because_trouble = 0;
				if (skip_because_trouble == 0)
				{
					if (nbticket == null)
					{
						// This results in a blocking function call
						if (trpc_use_backwards == 0)
						{
							HarmonyNBTicket nbt = new HarmonyNBTicket();
							trpc_nonblocking_FONT_client_api_version user_function = new trpc_nonblocking_FONT_client_api_version(this, major_version, minor_version, nbt, trpc_use_backwards);
							user_function.start();
							nbt.block();
							nbt.cancel();
							user_function = null;
							double [] progress_box = new double [1];
							int [] status_box = new int [1];
							int [] return_box = new int [1];
							nbt.check_progress(progress_box, status_box, return_box);
							nbt = null;
						}
					}
					else
					{
						// This results in a nonblocking function call
						nbticket.server_handle = null;
						trpc_nonblocking_FONT_client_api_version user_function;
						user_function = new trpc_nonblocking_FONT_client_api_version(this, major_version, minor_version, nbticket, trpc_use_backwards);
						user_function.start();
						user_function = null;
					}	
				}
				}

/**
 * Writes the constants into element 0 of both arrays, which must be non-null and non-empty; the
 * ticket is not used.
 */
void trpc_blocking_FONT_client_api_version (int [] major_version, int [] minor_version, HarmonyNBTicket ticket)
{
     major_version[0] = 4;
     minor_version[0] = 2;
}
}

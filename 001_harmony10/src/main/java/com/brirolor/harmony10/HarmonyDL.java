/*
 * Encodes DL remote calls (open, cancel and close a session, write, push and check buffers, send
 * files, read the job ID, query versions) into byte buffers, sends them with the server handle's
 * socket trpc_call, and decodes the integer results. Each operation has a blocking encoder, a
 * Thread subclass that runs it and reports to a HarmonyNBTicket, and a wrapper that either waits
 * on a private ticket or returns 0 at once and leaves the result to the caller's ticket. When the
 * server handle's backwards flag is set, the public wrappers route to BridgeDL instead. Per-call
 * fingerprint fields cache a lookup made on first use and decide whether "match" or the user
 * fingerprint string is sent. trpc_blocking_DL_writeFile and trpc_blocking_DL_writeBuffer cut data
 * into DOWNLOAD_BLOCK_SIZE pieces that each go through the physical writeBuffer path, retrying on
 * -6.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeDL;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Holds only per-instance fingerprint caches as state, so two HarmonyDL objects each make their
 * own first lookups; all wire state such as the counter, encryption settings and socket lives on
 * the server handle passed in.
 */
public class HarmonyDL {
    /**
     * Upper bound in bytes on each piece sent by trpc_blocking_DL_writeFile and
     * trpc_blocking_DL_writeBuffer; 131072 is 128 × 1024. A 300000-byte payload goes out as
     * 131072, 131072 and 37856 bytes.
     */
    public static final int DOWNLOAD_BLOCK_SIZE = 131072;

    /**
     * Opens a session by passing the server handle's stored username and password to
     * trpc_physical_DL_openSession. The nbticket argument is not forwarded: null is passed, so the
     * physical wrapper builds its own ticket and this call waits for the status. On success the
     * reply has also set handle.secure_handle and handle.server_handle, which every later call on
     * the session relies on.
     */
    int trpc_blocking_DL_openSession(HarmonyServerHandle server_handle, byte[] logical_printer, byte[] jobtitle, byte[] jobuser, HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
        return this.trpc_physical_DL_openSession(server_handle, logical_printer, jobtitle, jobuser, server_handle.username, server_handle.password, handle, null);
    }

    /**
     * Streams a local file to the open session piece by piece, sending each piece synchronously
     * through trpc_physical_DL_writeBuffer and reporting percentage progress to nbticket when one
     * is given. Returns the last write status, 0 for an empty file, -5 when the file cannot be
     * opened and -3 on a read failure. A status other than 0 or -6, or a nonzero update_progress
     * result, ends the transfer early.
     */
    int trpc_blocking_DL_writeFile(HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket nbticket) {
        double ratio_done;
        byte[] buf = null;
        int lock_status = 0;
        int lock_for_removal_status = 0;
        int total_read = 0;
        FileInputStream file = null;
        int done = 0;
        long filesize = 0;
        int ret = 0;

        try {
            // open the file for reading
            File fp = new File(new String(filename));
            // Opening the stream can throw FileNotFoundException, which skips the loop entirely
            // and returns -5.
            file = new FileInputStream(fp);
            // The length is used only for the progress ratio; File.length returns 0 for a path it
            // cannot measure, and the ratio code then reports 0.0 instead of dividing by zero.
            filesize = fp.length();

            total_read = 0;
            done = 0;
            while (done == 0) {
                // A new array for every piece; the previous one was handed to the write worker and
                // released with buf = null at the bottom of the loop.
                buf = new byte[DOWNLOAD_BLOCK_SIZE];

                // read may deliver fewer than DOWNLOAD_BLOCK_SIZE bytes, and only those read bytes
                // are sent because the count is passed separately. At end of file it returns -1,
                // which reaches the else branch and ends the loop; an empty file therefore sends
                // nothing and keeps ret at 0.
                int read = file.read(buf, 0, DOWNLOAD_BLOCK_SIZE);
                if (read >= 1) {
                    int retry = 1;

                    /* retry the writeBuffer if we get certain weird errors */
                    ret = -3;
                    while (retry != 0) {
                        // With a null ticket the physical wrapper waits on its own ticket, so this
                        // piece's status is known before the next read from the file.
                        ret = this.trpc_physical_DL_writeBuffer(handle, buf, read, null);
                        // -6 is retried with a 50 ms pause and no retry limit; the same piece is
                        // sent again until some other status comes back.
                        if (ret == -6) {
                            retry = 1;
                            blind_sleep(50);
                        } else if ((ret == 0) || (ret == -6)) {
                            retry = 0;
                            break;
                        } else {
                            // Any other status stops the transfer after this piece's progress
                            // update; ret keeps that status and is what the method returns.
                            done = 1;
                            break;
                        }
                    }

                    // The count grows even for a piece whose write failed, so the reported
                    // progress includes it.
                    total_read += read;
                    // update_progress()
                    if (nbticket != null) {
                        if (filesize > 0) {
                            // Percentage of the file consumed so far. For a 300000-byte file the
                            // three pieces report about 43.69, 87.38 and 100.0.
                            ratio_done = 100.0 * total_read / filesize;
                        } else { ratio_done = 0.0; }

                        // A nonzero result from update_progress stops the loop before any further
                        // read.
                        lock_status = nbticket.update_progress(ratio_done, lock_for_removal_status);
                        lock_for_removal_status = 0;
                        if (lock_status != 0) {
                            done = 1;
                            break;
                        }

                    }
                } else {
                    done = 1;
                    break;
                }
                buf = null;
                // Gives other threads a chance to run between pieces, including whichever runs the
                // next write worker.
                Thread.yield();
            }

            // cleanup
            file.close();
            // Reached only on the normal path. The IOException handler below closes the stream
            // itself.
            file = null;
            buf = null;

        } catch (FileNotFoundException ffe) {
            // No stream was opened, so there is nothing to close; -5 is returned and the closing
            // progress update below still runs.
            ret = -5;
        } catch (IOException ioe) {
            System.out.println("Write FILE: IO exception\n");
            // A read failure in the middle of a transfer returns -3 even when earlier pieces were
            // written successfully.
            ret = -3;
            if (file != null) {
                try {
                    // A failure while closing is ignored so the -3 status is kept.
                    file.close();
                } catch (IOException closeError) {
                    ;
                }
                file = null;
            }
        }

        // update_progress()
        if (nbticket != null) {
            // The closing update is made only if no earlier update_progress call asked to stop. It
            // reports 99.0, not 100.0, and runs after error paths too, so a ticket sees 99.0 even
            // when ret is negative.
            if (lock_status == 0) {
                lock_status = nbticket.update_progress(99.0, 0);
            }
        }

        // On the normal path this is the status of the last piece written, or 0 when the file was
        // empty.
        return ret;
    }

    /**
     * Sends an in-memory buffer in DOWNLOAD_BLOCK_SIZE slices, each copied into its own array and
     * sent synchronously through trpc_physical_DL_writeBuffer, with the same -6 retry and progress
     * reporting as trpc_blocking_DL_writeFile. buffer must hold at least length bytes. Returns the
     * last slice's status; a length of 0 or less sends nothing and returns -1.
     */
    int trpc_blocking_DL_writeBuffer(HarmonySessionHandle handle, byte[] buffer, int length, HarmonyNBTicket nbticket) {
        double ratio_done;
        int done, total_written, ret;
        int lock_status = 0;
        int lock_for_removal_status = 0;

        done = 0;
        total_written = 0;
        // -1 is what a request with nothing to send returns, since no write ever replaces it.
        ret = -1;
        while (done == 0) {
            byte[] buf;
            int block_size = DOWNLOAD_BLOCK_SIZE;
            // The last slice is trimmed to what remains. For length 300000: slices of 131072,
            // 131072 and 37856 bytes, then block_size becomes 0 and the loop ends.
            if (((total_written + block_size) > length)) {
                block_size = length - total_written;
            }

            // A negative length also gives a block_size below 1 here, so nothing is sent.
            if (block_size >= 1) {
                buf = new byte[block_size];
                // The slice is copied out because the physical write sends its buf from index 0
                // for block_size bytes.
                System.arraycopy(buffer, total_written, buf, 0, block_size);

                int retry = 1;
                ret = -3;
                while (retry != 0) {
                    // A null ticket makes the physical wrapper wait on its own ticket, so slices
                    // reach the worker strictly in order.
                    ret = this.trpc_physical_DL_writeBuffer(handle, buf, block_size, null);
                    // -6 is retried every 50 ms with no limit on attempts.
                    if (ret == -6) {
                        retry = 1;
                        blind_sleep(50);
                    } else if ((ret == 0) || (ret == -6)) {
                        retry = 0;
                        break;
                    } else {
                        // Any other status ends the loop after this slice's progress update;
                        // total_written still advances past the failed slice.
                        done = 1;
                        break;
                    }
                }
                total_written += block_size;
                buf = null;
                if (nbticket != null) {
                    if (length > 0) {
                        // With length 300000 the ratios are about 43.69, 87.38 and 100.0.
                        ratio_done = 100.0 * total_written / length;
                    } else { ratio_done = 0.0; }

                    // A nonzero return here is taken as a request to stop sending further slices.
                    lock_status = nbticket.update_progress(ratio_done, lock_for_removal_status);
                    lock_for_removal_status = 0;
                    if (lock_status != 0) {
                        done = 1;
                        break;
                    }
                }
            } else {
                done = 1;
                break;
            }
            Thread.yield();
        }

        if (nbticket != null) {
            if (lock_status == 0) {
                // Reports 100.0 at the end unless an earlier update asked to stop; this also
                // happens after a failed slice.
                lock_status = nbticket.update_progress(100.0, lock_for_removal_status);
                lock_for_removal_status = 0;
            }
        }

        // ret holds the status of the last slice attempted, or -1 when no slice was sent.
        return ret;
    }

    /**
     * Sleeps for x milliseconds and swallows InterruptedException. Thread.sleep clears the
     * interrupt status when it throws, so the retry loops that call this cannot be ended by
     * interrupting the thread.
     */
    void blind_sleep(long x) {
        try {
            Thread.sleep(x);
        } catch (InterruptedException e) {
            ;
        }
    }

    /**
     * Encodes and sends the DL_openSession call and decodes its reply. The request holds a flag
     * byte for handle, then password, username, jobuser, jobtitle and logical_printer, each a flag
     * byte followed, when non-null, by the string and a terminator. The reply is an int32 status,
     * a flag byte and, when that flag is nonzero, an int32 stored in handle.secure_handle. Returns
     * that status, a translated error code, or -3 when the reply length does not match.
     */
    public int trpc_physical_trpc_blocking_DL_openSession(
        HarmonyServerHandle server_handle, byte[] logical_printer, byte[] jobtitle, byte[] jobuser,
        byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        int input_index, input_length, output_index, output_length;
        byte[] input_buffer, output_buffer;
        int ret, tag, tmp;
        boolean string_null_flag;
        boolean non_null_flag;
        String server_fingerprint, user_fingerprint;

        ret = 0;
        // 16 is the flag byte written before every value that is present; 0 marks an absent one.
        tag = 16;
        string_null_flag = false;
        input_index = 0;
        input_length = 0;
        output_index = 0;
        output_length = 0;
        input_buffer = null;
        output_buffer = null;
        server_fingerprint ="1fd4cf0b30f45a743b0abc7116fdfe7a";
        user_fingerprint = "4ab4d72e0d030feb02381553082423bd";
        // The per-instance cache starts at -1 and is filled by one lookup on the first call. After
        // that, 0 makes every call return -99 without sending, -2 resets the cache so the next
        // call looks up again while this call sends user_fingerprint, and 1 makes calls send
        // "match" in place of the fingerprint string.
        if (trpc_blocking_DL_openSession_fingerprint == -1) { //first time
            trpc_blocking_DL_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(server_fingerprint, user_fingerprint);
        }

        if (trpc_blocking_DL_openSession_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_DL_openSession_fingerprint == -2) {
            trpc_blocking_DL_openSession_fingerprint = -1;
        }

        // -12 is also what the socket check below produces, through -88.
        if (server_handle == null) {
            return -12;
        }

        // fish_state_mutex serializes every DL call on this server handle: the counter read, the
        // encoding with the handle's encryption settings, the socket call and the decoding all
        // happen under it, so two calls sharing the handle run their whole exchange one after the
        // other.
        synchronized (server_handle.fish_state_mutex) {
            // The counter is read once under the lock and passed unchanged to trpc_call.
            long fish_x = EFRPCUtility.getFishCounter(server_handle);
            /* Determine the amount of memory the strings/arrays will require */
            int trpc_version = server_handle.trpc_version;
            int trpc_encrypt = server_handle.encrypt;
            boolean trpc_zeroterm = server_handle.zero_terminator;

            /* string/array lengths, concatenated together */
            tmp = 0;
            // Each argument costs one flag byte, plus bytestrlen + 1 bytes for the string and its
            // terminator when non-null. With logical_printer "lp1", jobtitle "t", jobuser "u", a
            // handle, password "pw" and username "usr", the total is 6 + 4 + 2 + 2 + 3 + 4 = 21
            // bytes.
            input_length += 1; /* reserve space for nonempty flag for logical_printer */
            if (logical_printer != null) {
                tmp += EFRPCUtility.bytestrlen(logical_printer) + 1;
            }
            input_length += tmp;

            tmp = 0;
            input_length += 1; /* reserve space for nonempty flag for jobtitle */
            if (jobtitle != null) {
                tmp += EFRPCUtility.bytestrlen(jobtitle) + 1;
            }
            input_length += tmp;

            tmp = 0;
            input_length += 1; /* reserve space for nonempty flag for jobuser */
            if (jobuser != null) {
                tmp += EFRPCUtility.bytestrlen(jobuser) + 1;
            }
            input_length += tmp;

            // The handle contributes only its flag byte; none of its fields are sent in this
            // request.
            input_length += 1; /* reserve space for nonempty flag for handle */

            tmp = 0;
            input_length += 1; /* reserve space for nonempty flag for password */
            if (password != null) {
                tmp += EFRPCUtility.bytestrlen(password) + 1;
            }
            input_length += tmp;

            tmp = 0;
            input_length += 1; /* reserve space for nonempty flag for username */
            if (username != null) {
                tmp += EFRPCUtility.bytestrlen(username) + 1;
            }
            input_length += tmp;

            string_null_flag = false;
            if (input_length > 0) {
                // input_length is at least 6 at this point, so the buffer always exists.
                input_buffer = new byte[input_length];
            }
            // Start assigning input_buffer values
            if(handle == null) {
                // A null handle marks the request as invalid: it is still encoded, but
                // string_null_flag becomes -89 below, no call is made, and the method returns -41.
                string_null_flag = true;
                input_buffer[input_index++] = 0;
            } else {
                // The handle flag is written first even though its length was reserved after the
                // strings; only the total matters for the buffer size.
                input_buffer[input_index++] = (byte) (tag & 0xff);
            }

            // password
            if ((password == null)) {
                input_buffer[input_index++] = 0;
            } else {
                // A present string is written as the flag byte, then bytestrlen bytes copied from
                // the argument, then a terminator.
                input_buffer[input_index++] = (byte) (tag & 0xff);
                tmp = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input_buffer, input_index, tmp);
                /* datalength + encrypt + nullterm */
                if ((trpc_version >= 10) && ((trpc_version < 12) ? (trpc_encrypt == 1) : true)) {
                    /* put the trailing zero in the string if they want it so we can encrypt it. */
                    input_buffer[input_index + tmp] = 0;
                    // For password and username the encrypted form is used from version 12 on
                    // regardless of encrypt, at versions 10 and 11 only when encrypt is 1, and
                    // never below 10. Every byte, terminator included, goes through encryptByte
                    // one at a time in ascending order. Both branches take tmp + 1 bytes, so the
                    // reserved length still holds.
                    for (int x = input_index; x < input_index + tmp + 1; x++) {
                        input_buffer[x] = EFRPCUtility.encryptByte(input_buffer[x], server_handle);
                    }
                    input_index += tmp + 1;
                }
                else {
                    /* put the NULL in after we copy it to the buffer */
                    input_index += tmp;
                    // In the clear branch the terminator is a plain 0 written after the copied
                    // bytes.
                    input_buffer[input_index++] = 0;
                }
            }

            // username
            if ((username == null)) {
                input_buffer[input_index++] = 0;
            } else {
                // Same layout and version rule as password: flag, bytes, terminator.
                input_buffer[input_index++] = (byte) (tag & 0xff);
                tmp = EFRPCUtility.bytestrlen(username);
                System.arraycopy(username, 0, input_buffer, input_index, tmp);
                /* datalength + encrypt + nullterm */
                if ((trpc_version >= 10) && ((trpc_version < 12) ? (trpc_encrypt == 1) : true)) {
                    /* put the trailing zero in the string if they want it so we can encrypt it. */
                    input_buffer[input_index + tmp] = 0;
                    // Encrypted in the same ascending order, right after password, using the same
                    // server handle state.
                    for (int x = input_index; x < input_index + tmp + 1; x++) {
                        input_buffer[x] = EFRPCUtility.encryptByte(input_buffer[x], server_handle);
                    }
                    input_index += tmp + 1;
                }
                else {
                    /* put the NULL in after we copy it to the buffer */
                    input_index += tmp;
                    input_buffer[input_index++] = 0;
                }
            }

            // jobuser
            if ((jobuser == null)) {
                input_buffer[input_index++] = 0;
            } else {
                // jobuser starts the group of three strings that follow a different encryption
                // rule from the credentials.
                input_buffer[input_index++] = (byte) (tag & 0xff);
                tmp = EFRPCUtility.bytestrlen(jobuser);
                System.arraycopy(jobuser, 0, input_buffer, input_index, tmp);
                /* datalength + encrypt + nullterm */
                if ((trpc_version >= 10) && (trpc_encrypt == 1)) {
                    /* put the trailing zero in the string if they want it so we can encrypt it. */
                    input_buffer[input_index + tmp] = 0;
                    // jobuser, jobtitle and logical_printer are encrypted only when version is at
                    // least 10 and encrypt is 1; from version 12 on with encrypt not set they go
                    // in clear, unlike password and username.
                    for (int x = input_index; x < input_index + tmp + 1; x++) {
                        input_buffer[x] = EFRPCUtility.encryptByte(input_buffer[x], server_handle);
                    }
                    input_index += tmp + 1;
                }
                else {
                    /* put the NULL in after we copy it to the buffer */
                    input_index += tmp;
                    input_buffer[input_index++] = 0;
                }
            }

            // jobtitle
            if ((jobtitle == null)) {
                input_buffer[input_index++] = 0;
            } else {
                // Same layout and rule as jobuser.
                input_buffer[input_index++] = (byte) (tag & 0xff);
                tmp = EFRPCUtility.bytestrlen(jobtitle);
                System.arraycopy(jobtitle, 0, input_buffer, input_index, tmp);
                /* datalength + encrypt + nullterm */
                if ((trpc_version >= 10) && (trpc_encrypt == 1)) {
                    /* put the trailing zero in the string if they want it so we can encrypt it. */
                    input_buffer[input_index + tmp] = 0;
                    for (int x = input_index; x < input_index + tmp + 1; x++) {
                        input_buffer[x] = EFRPCUtility.encryptByte(input_buffer[x], server_handle);
                    }
                    input_index += tmp + 1;
                }
                else {
                    /* put the NULL in after we copy it to the buffer */
                    input_index += tmp;
                    input_buffer[input_index++] = 0;
                }
            }

            // logical_printer
            if(logical_printer == null) {
                // A null logical_printer also invalidates the request: string_null_flag turns into
                // -89 below and the call returns -41 without sending.
                string_null_flag = true;
            }

            if ((logical_printer == null)) {
                input_buffer[input_index++] = 0;
            } else {
                // logical_printer is the last field, so after it input_index should equal the 6
                // flag bytes plus every string's length and terminator.
                input_buffer[input_index++] = (byte) (tag & 0xff);
                tmp = EFRPCUtility.bytestrlen(logical_printer);
                System.arraycopy(logical_printer, 0, input_buffer, input_index, tmp);
                /* datalength + encrypt + nullterm */
                if ((trpc_version >= 10) && (trpc_encrypt == 1)) {
                    /* put the trailing zero in the string if they want it so we can encrypt it. */
                    input_buffer[input_index + tmp] = 0;
                    for (int x = input_index; x < input_index + tmp + 1; x++) {
                        input_buffer[x] = EFRPCUtility.encryptByte(input_buffer[x], server_handle);
                    }
                    input_index += tmp + 1;
                }
                else {
                    /* put the NULL in after we copy it to the buffer */
                    input_index += tmp;
                    input_buffer[input_index++] = 0;
                }
            }
            // A mismatch between bytes written and bytes reserved is only logged; the request is
            // still sent.
            if (input_index != input_length) {
                System.err.println("DL_openSession: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            // trpc_call reports failures through this one-element array, so the code can be read
            // alongside the returned reply.
            int[] trpc_error_return = new int[1];
            trpc_error_return[0] = 0;

            if (string_null_flag) {
                trpc_error_return[0] = -89;
                output_buffer = null;
            }
            // When both checks apply, -88 overwrites -89, so a missing socket wins and the result
            // is -12; either way no call is made.
            if (server_handle.m_socket == null) {
                trpc_error_return[0] = -88;
                output_buffer = null;
            }
            if (trpc_error_return[0] == 0) {
                // The fingerprint argument is "match" when the cached lookup returned 1 and
                // user_fingerprint otherwise, including right after a reset from -2.
                if (trpc_blocking_DL_openSession_fingerprint == 1) {
                    // The 1 and 8 before the timeout and the 0 after it are passed the same way by
                    // every DL call here except DL_pushBuffer, which passes 1 after the timeout.
                    output_buffer = server_handle.m_socket.trpc_call("DL_openSession", input_buffer, trpc_error_return, trpc_version, 1, 8, server_handle.timeout, 0, fish_x, "match", nbticket);
                } else {
                    output_buffer = server_handle.m_socket.trpc_call("DL_openSession", input_buffer, trpc_error_return, trpc_version, 1, 8, server_handle.timeout, 0, fish_x, user_fingerprint, nbticket);
                }
            }

            // A null reply without an error code is turned into -1030, which the table below
            // returns as -10.
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (trpc_error_return[0] >= 0) {
                    trpc_error_return[0] = -1030;
                }
            }

            // Error translation: -2 stays -2, -4 becomes -99, -90 becomes -102, -1027 becomes
            // -103, -1030 becomes -10, -1035 becomes -60, -89 becomes -41, -88 becomes -12, -87
            // becomes -24 and any other negative value becomes -100. Each blocking DL call except
            // DL_query_api_version uses this same table.
            if (trpc_error_return[0] < 0) {
                if(trpc_error_return[0] == -2) {
                    ret = -2;
                } else if (trpc_error_return[0] == -4) {
                    ret = -99;
                } else if (trpc_error_return[0] == -90) {
                    ret = -102;
                } else if (trpc_error_return[0] == -1027) {
                    ret = -103;
                } else if (trpc_error_return[0] == -1030) {
                    ret = -10;
                } else if (trpc_error_return[0] == -1035) {
                    ret = -60;
                } else if (trpc_error_return[0] == -89) {
                    ret = -41;
                } else if (trpc_error_return[0] == -88) {
                    ret = -12;
                } else if (trpc_error_return[0] == -87) {
                    ret = -24;
                } else {
                    ret = -100;
                }
            }

            if(handle != null) {
                // handle.server_handle is set whenever a handle was given, before the reply is
                // checked, so it is set even when the call failed; the later calls on the session
                // reach the server through this field.
                handle.server_handle = server_handle;
            }

            if (trpc_error_return[0] >= 0) {
                // The first int32 of the reply becomes the return value.
                tmp = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
                ret = tmp;
                output_index += 1*4;
                // A zero flag means no session value follows; assigning null changes only the
                // local parameter, so the caller's handle and its secure_handle stay as they were.
                if (output_buffer[output_index++] == 0) {
                    handle = null;
                } else {
                    // The nonzero-flag case: this int32 becomes handle.secure_handle, which every
                    // later DL call taking this handle sends as its session field.
                    tmp = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
                    handle.secure_handle = tmp;
                    output_index += 1*4;
                }
                // A status-only reply is 5 bytes and one with a session value is 9 bytes; any
                // other length is treated as a parse error and returns -3.
                if (output_index != output_length) {
                    System.err.println("DL_openSession: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3; /* parse error */
                }
                return ret;
            }
            // Reached only when the call failed, with ret holding the translated code.
            return ret;
        }
    }

    /**
     * Lookup cache for DL_openSession: -1 not yet looked up, 0 makes calls return -99, 1 sends
     * "match", -2 looks up again next time; any other value sends user_fingerprint.
     */
    private int trpc_blocking_DL_openSession_fingerprint = -1;

    /**
     * Worker for the physical DL_openSession: run() calls
     * trpc_physical_trpc_blocking_DL_openSession when trpc_use_backwards is 0, hands the status to
     * nbticket.finished and then drops its references. With trpc_use_backwards nonzero it calls
     * nothing and reports 0; trpc_physical_DL_openSession always passes 0.
     */
    public static class trpc_physical_trpc_nonblocking_DL_openSession extends Thread {
        HarmonyServerHandle server_handle;
        byte[] logical_printer;
        byte[] jobtitle;
        byte[] jobuser;
        byte[] username;
        byte[] password;
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        /**
         * 0 selects the local blocking call; any other value skips it and leaves the reported
         * status at 0.
         */
        int trpc_use_backwards;
        /**
         * The HarmonyDL whose fingerprint cache the blocking call reads and fills.
         */
        private final HarmonyDL owner;

        public trpc_physical_trpc_nonblocking_DL_openSession(HarmonyDL owner,
            HarmonyServerHandle server_handle, byte[] logical_printer, byte[] jobtitle, byte[] jobuser,
            byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket nbticket,
            int trpc_use_backwards)
            {
                // A fixed thread name shared by every instance of this worker.
                super("trpc_physical_trpc_nonblocking_DL_openSession_thread");
                this.owner = owner;
                this.server_handle = server_handle;
                this.logical_printer = logical_printer;
                this.jobtitle = jobtitle;
                this.jobuser = jobuser;
                this.username = username;
                this.password = password;
                this.handle = handle;
                this.nbticket = nbticket;
                this.trpc_use_backwards = trpc_use_backwards;
            }

        /**
         * Clears the stored arguments once run() has reported, so the finished thread object no
         * longer keeps the password, username, strings or ticket reachable.
         */
        public void free() {
            server_handle = null;
            logical_printer = null;
            jobtitle = null;
            jobuser = null;
            username = null;
            password = null;
            handle = null;
            nbticket = null;
        }

        public void run() {
            int rv = 0;
            if (trpc_use_backwards == 0) {
                rv = owner.trpc_physical_trpc_blocking_DL_openSession(
                    server_handle, logical_printer, jobtitle, jobuser, username, password, handle, nbticket);
            }
            // finished is reached whether the blocking call succeeded or not; it receives whatever
            // status rv holds.
            if (nbticket != null) {
                nbticket.finished(rv);
            }
            free();
        }
    }

    /**
     * Runs the physical DL_openSession on a worker handed to server_handle.addFunction rather than
     * started here. Without a ticket it builds a local one, calls block, cancel and check_progress
     * on it in that order, and returns the status placed in status[0]. With a caller ticket it
     * records server_handle on the ticket and returns 0 at once; the real status reaches the
     * ticket through finished. server_handle must not be null, as addFunction is called on it.
     */
    public int trpc_physical_DL_openSession(
        HarmonyServerHandle server_handle, byte[] logical_printer, byte[] jobtitle, byte[] jobuser,
        byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        int rv = 0;
        int trpc_use_backwards = 0;
        if (false) {
        } else {
            if (nbticket == null) {
                if (trpc_use_backwards == 0) {
                    // The local ticket is the one the worker calls finished on, so its status is
                    // the call's result.
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_physical_trpc_nonblocking_DL_openSession tn = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_openSession(
                        this, server_handle, logical_printer, jobtitle, jobuser, username, password, handle,
                        local_nbticket, trpc_use_backwards);
                    server_handle.addFunction(tn);
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    double[] progress = new double[1];
                    int[] all_done = new int[1];
                    int[] status = new int[1];
                    // rv is the value check_progress places in status[0] on the local ticket after
                    // block and cancel.
                    local_nbticket.check_progress(progress, all_done, status);
                    local_nbticket = null;
                    rv = status[0];
                }
            } else {
                // With a caller ticket this wrapper returns 0 regardless of how the call later
                // ends.
                rv = 0;
                nbticket.server_handle = server_handle;
                HarmonyDL.trpc_physical_trpc_nonblocking_DL_openSession tn = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_openSession(
                    this, server_handle, logical_printer, jobtitle, jobuser, username, password, handle, nbticket,
                    trpc_use_backwards);
                server_handle.addFunction(tn);
                tn = null;
            }
        }
        return rv;
    }

    /**
     * Worker for the public openSession: with trpc_use_backwards 0 it runs
     * trpc_blocking_DL_openSession, which uses the credentials stored on the server handle,
     * otherwise BridgeDL.openSession; it then reports the status through nbticket.finished and
     * drops its references.
     */
    public static class trpc_nonblocking_DL_openSession extends Thread {
        HarmonyServerHandle server_handle;
        byte[] logical_printer;
        byte[] jobtitle;
        byte[] jobuser;
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        /**
         * Copied from the wrapper's check of server_handle.backwards at creation time, so a later
         * change of that flag does not affect this worker.
         */
        int trpc_use_backwards;
        private final HarmonyDL owner;

        public trpc_nonblocking_DL_openSession(HarmonyDL owner,
            HarmonyServerHandle server_handle, byte[] logical_printer, byte[] jobtitle, byte[] jobuser,
            HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
            {
                super("trpc_nonblocking_DL_openSession_thread");
                this.owner = owner;
                this.server_handle = server_handle;
                this.logical_printer = logical_printer;
                this.jobtitle = jobtitle;
                this.jobuser = jobuser;
                this.handle = handle;
                this.nbticket = nbticket;
                this.trpc_use_backwards = trpc_use_backwards;
            }

        public void free() {
            server_handle = null;
            logical_printer = null;
            jobtitle = null;
            jobuser = null;
            handle = null;
            nbticket = null;
        }

        public void run() {
            int rv = 0;
            if (trpc_use_backwards == 0) {
                // trpc_blocking_DL_openSession ignores the ticket it is given and waits for its
                // own, so this worker thread is occupied until the session call ends.
                rv = owner.trpc_blocking_DL_openSession(server_handle, logical_printer, jobtitle, jobuser, handle, nbticket);
            } else {
                BridgeDL bridge = new BridgeDL();
                // A new BridgeDL for each call, released right after.
                rv = bridge.openSession(server_handle, logical_printer, jobtitle, jobuser, handle, nbticket);
                bridge = null;
            }
            if (nbticket != null) {
                nbticket.finished(rv);
            }
            free();
        }
    }

    /**
     * Public entry for opening a session. The backwards flag on server_handle selects BridgeDL;
     * otherwise a worker is started directly with start(). Without a ticket the call waits:
     * BridgeDL runs synchronously, and the other path blocks on a local ticket and returns its
     * status. With a ticket it returns 0 at once and the status arrives through nbticket.finished.
     */
    public int openSession(
        HarmonyServerHandle server_handle, byte[] logical_printer, byte[] jobtitle, byte[] jobuser, HarmonySessionHandle handle,
        HarmonyNBTicket nbticket)
    {
        int rv = 0;
        boolean fake_it = false;
        int trpc_use_backwards = 0;
        // A null server_handle leaves the flag at 0, so the worker path is taken.
        if ((server_handle != null) && server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (fake_it) {
        } else {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDL bridge = new BridgeDL();
                    // nbticket is null on this path; the bridge result is returned directly.
                    rv = bridge.openSession(server_handle, logical_printer, jobtitle, jobuser, handle, nbticket);
                    bridge = null;
                } else {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_nonblocking_DL_openSession tn = new HarmonyDL.trpc_nonblocking_DL_openSession(
                        this, server_handle, logical_printer, jobtitle, jobuser, handle, local_nbticket,
                        trpc_use_backwards);
                    // The worker is started directly here, not handed to server_handle.addFunction
                    // as trpc_physical_DL_openSession does.
                    tn.start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    double[] progress = new double[1];
                    int[] all_done = new int[1];
                    int[] status = new int[1];
                    local_nbticket.check_progress(progress, all_done, status);
                    local_nbticket = null;
                    // The status the worker passed to finished on local_nbticket, read back
                    // through check_progress.
                    rv = status[0];
                }
            } else {
                rv = 0;
                // The caller's ticket is given the server handle before the worker starts, then 0
                // is returned; the session status reaches the caller only through
                // nbticket.finished.
                nbticket.server_handle = server_handle;
                HarmonyDL.trpc_nonblocking_DL_openSession tn = new HarmonyDL.trpc_nonblocking_DL_openSession(
                    this, server_handle, logical_printer, jobtitle, jobuser, handle, nbticket, trpc_use_backwards);
                tn.start();
                tn = null;
            }
        }
        return rv;
    }

    /**
     * Sends DL_cancel for the session. The request is the 4-byte handle.secure_handle alone, and
     * the reply must be exactly one 4-byte status, which is returned. handle must not be null, and
     * handle.server_handle is used for the fingerprint lookup on the first call.
     */
    public int trpc_blocking_DL_cancel(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        int input_index, input_length, output_index, output_length;
        byte[] input_buffer, output_buffer;
        int ret, tag, tmp;
        boolean non_null_flag;
        String server_fingerprint, user_fingerprint;

        ret = 0;
        tag = 16;
        non_null_flag = false;
        input_index = 0;
        input_length = 0;
        output_index = 0;
        output_length = 0;
        input_buffer = null;
        output_buffer = null;

// DL_cancel
        server_fingerprint ="31942f229015afa19fa18a8ff880f389";
        user_fingerprint = "eb0784d3af81a85c232c154a84be6cc1";
        // Same cache states as the DL_openSession cache: 0 returns -99, -2 forces a new lookup
        // next time, 1 sends "match".
        if (trpc_blocking_DL_cancel_fingerprint == -1) { //first time
            trpc_blocking_DL_cancel_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(server_fingerprint, user_fingerprint);
        }

        if (trpc_blocking_DL_cancel_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_DL_cancel_fingerprint == -2) {
            trpc_blocking_DL_cancel_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }

        // Holding fish_state_mutex keeps this exchange from overlapping any other DL call on the
        // same server handle.
        synchronized (handle.server_handle.fish_state_mutex) {
            long fish_x = EFRPCUtility.getFishCounter(handle.server_handle);
            /* Determine the amount of memory the strings/arrays will require */
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_encrypt = handle.server_handle.encrypt;
            boolean trpc_zeroterm = handle.server_handle.zero_terminator;

            /* string/array lengths, concatenated together */
            input_length += 1*4; /* for secure_handle */

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            };
            // Start assigning input_buffer values
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, trpc_encrypt);
            input_index += 4;
            if(input_index != input_length) {
                System.err.println("DL_cancel: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] trpc_error_return = new int[1];
            trpc_error_return[0] = 0;

            if (false) {
                trpc_error_return[0] = -89;
                output_buffer = null;
            }
            // A server with no socket yields -88, returned as -12.
            if (handle.server_handle.m_socket == null) {
                trpc_error_return[0] = -88;
                output_buffer = null;
            }
            if (trpc_error_return[0] == 0) {
                if (trpc_blocking_DL_cancel_fingerprint == 1) {
                    // Same fingerprint choice and fixed trpc_call arguments as DL_openSession.
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_cancel", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, "match", nbticket);
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_cancel", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, user_fingerprint, nbticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                // A null reply without an error code becomes -1030, returned as -10.
                if (trpc_error_return[0] >= 0) {
                    trpc_error_return[0] = -1030;
                }
            }

            // Same error table as DL_openSession.
            if (trpc_error_return[0] < 0) {
                if(trpc_error_return[0] == -2) {
                    ret = -2;
                } else if (trpc_error_return[0] == -4) {
                    ret = -99;
                } else if (trpc_error_return[0] == -90) {
                    ret = -102;
                } else if (trpc_error_return[0] == -1027) {
                    ret = -103;
                } else if (trpc_error_return[0] == -1030) {
                    ret = -10;
                } else if (trpc_error_return[0] == -1035) {
                    ret = -60;
                } else if (trpc_error_return[0] == -89) {
                    ret = -41;
                } else if (trpc_error_return[0] == -88) {
                    ret = -12;
                } else if (trpc_error_return[0] == -87) {
                    ret = -24;
                } else {
                    ret = -100;
                }
            }

            if (trpc_error_return[0] >= 0) {
                // The reply's only word is the cancel status returned to the caller.
                tmp = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, trpc_encrypt);
                ret = tmp;
                output_index += 1*4;
                // Any reply that is not exactly 4 bytes is reported as -3.
                if (output_index != output_length) {
                    System.err.println("DL_cancel: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3; /* parse error */
                }
                return ret;
            }
            return ret;
        }
    }

    /**
     * Lookup cache for DL_cancel, with the same states as the DL_openSession cache.
     */
    private int trpc_blocking_DL_cancel_fingerprint = -1;

    /**
     * Worker for cancel: runs trpc_blocking_DL_cancel, or BridgeDL.cancel when trpc_use_backwards
     * is nonzero, reports the status through nbticket.finished and then clears its references.
     */
    public static class trpc_nonblocking_DL_cancel extends Thread {
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyDL owner;

        public trpc_nonblocking_DL_cancel(HarmonyDL owner, HarmonySessionHandle handle, HarmonyNBTicket nbticket,
                int trpc_use_backwards)
            {
                super("trpc_nonblocking_DL_cancel_thread");
                this.owner = owner;
                this.handle = handle;
                this.nbticket = nbticket;
                this.trpc_use_backwards = trpc_use_backwards;
            }

        /**
         * Releases the handle and ticket after the status has been reported.
         */
        public void free() {
            handle = null;
            nbticket = null;
        }

        public void run() {
            int rv = 0;
            if (trpc_use_backwards == 0) {
                rv = owner.trpc_blocking_DL_cancel(handle, nbticket);
            } else {
                BridgeDL bridge = new BridgeDL();
                rv = bridge.cancel(handle, nbticket);
                bridge = null;
            }
            if (nbticket != null) {
                nbticket.finished(rv);
            }
            free();
        }
    }

    /**
     * Public cancel. It chooses BridgeDL from the server's backwards flag and either waits on a
     * local ticket or returns 0 and reports through the caller's ticket. The waiting path starts
     * the worker itself, while the ticket path hands it to handle.server_handle.addFunction.
     * handle must not be null.
     */
    public int cancel(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        int rv = 0;
        boolean fake_it = false;
        int trpc_use_backwards = 0;
        // handle itself is dereferenced here; only its server_handle is checked for null.
        if ((handle.server_handle != null) && handle.server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (fake_it) {
        } else {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDL bridge = new BridgeDL();
                    rv = bridge.cancel(handle, nbticket);
                    bridge = null;
                } else {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_nonblocking_DL_cancel tn = new HarmonyDL.trpc_nonblocking_DL_cancel(
                        this, handle, local_nbticket, trpc_use_backwards);
                    // Started directly; only the ticket path below goes through addFunction.
                    tn.start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    double[] progress = new double[1];
                    int[] all_done = new int[1];
                    int[] status = new int[1];
                    local_nbticket.check_progress(progress, all_done, status);
                    local_nbticket = null;
                    // The status the worker reported on the local ticket.
                    rv = status[0];
                }
            } else {
                rv = 0;
                nbticket.server_handle = handle.server_handle;
                HarmonyDL.trpc_nonblocking_DL_cancel tn = new HarmonyDL.trpc_nonblocking_DL_cancel(
                    this, handle, nbticket, trpc_use_backwards);
                // The ticket path queues the worker with addFunction instead of starting it,
                // unlike the waiting path above.
                handle.server_handle.addFunction(tn);
                tn = null;
            }
        }
        return rv;
    }

    /**
     * Sends DL_closeSession with the 4-byte secure_handle as the only argument and returns the
     * single int32 status in the reply; other reply lengths give -3 and transport failures go
     * through the shared error table.
     */
    public int trpc_blocking_DL_closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        int input_index, input_length, output_index, output_length;
        byte[] input_buffer, output_buffer;
        int ret, tag, tmp;
        boolean non_null_flag;
        String server_fingerprint, user_fingerprint;

        ret = 0;
        tag = 16;
        non_null_flag = false;
        input_index = 0;
        input_length = 0;
        output_index = 0;
        output_length = 0;
        input_buffer = null;
        output_buffer = null;

// DL_closeSession
        server_fingerprint ="9ceede22a98928d5d428f6d974f1c442";
        user_fingerprint = "6072272c46ac8668e9537a707fe240ed";
        // The first call on this HarmonyDL does the lookup through the session's server handle;
        // later calls reuse the cached result.
        if (trpc_blocking_DL_closeSession_fingerprint == -1) { //first time
            trpc_blocking_DL_closeSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(server_fingerprint, user_fingerprint);
        }

        if (trpc_blocking_DL_closeSession_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_DL_closeSession_fingerprint == -2) {
            trpc_blocking_DL_closeSession_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }

        // The same lock as every other DL call on this server, so a close cannot interleave with a
        // write still running under it.
        synchronized (handle.server_handle.fish_state_mutex) {
            long fish_x = EFRPCUtility.getFishCounter(handle.server_handle);
            /* Determine the amount of memory the strings/arrays will require */
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_encrypt = handle.server_handle.encrypt;
            boolean trpc_zeroterm = handle.server_handle.zero_terminator;

            /* string/array lengths, concatenated together */
            input_length += 1*4; /* for secure_handle */

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            };
            // Start assigning input_buffer values
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, trpc_encrypt);
            input_index += 4;
            if(input_index != input_length) {
                System.err.println("DL_closeSession: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] trpc_error_return = new int[1];
            trpc_error_return[0] = 0;

            if (false) {
                trpc_error_return[0] = -89;
                output_buffer = null;
            }
            // -88 here becomes -12 in the table below.
            if (handle.server_handle.m_socket == null) {
                trpc_error_return[0] = -88;
                output_buffer = null;
            }
            if (trpc_error_return[0] == 0) {
                if (trpc_blocking_DL_closeSession_fingerprint == 1) {
                    // "match" only when the cached lookup returned 1.
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_closeSession", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, "match", nbticket);
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_closeSession", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, user_fingerprint, nbticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                // A missing reply with no error reported becomes -1030, then -10.
                if (trpc_error_return[0] >= 0) {
                    trpc_error_return[0] = -1030;
                }
            }

            if (trpc_error_return[0] < 0) {
                if(trpc_error_return[0] == -2) {
                    ret = -2;
                } else if (trpc_error_return[0] == -4) {
                    ret = -99;
                } else if (trpc_error_return[0] == -90) {
                    ret = -102;
                } else if (trpc_error_return[0] == -1027) {
                    ret = -103;
                } else if (trpc_error_return[0] == -1030) {
                    ret = -10;
                } else if (trpc_error_return[0] == -1035) {
                    ret = -60;
                } else if (trpc_error_return[0] == -89) {
                    ret = -41;
                } else if (trpc_error_return[0] == -88) {
                    ret = -12;
                } else if (trpc_error_return[0] == -87) {
                    ret = -24;
                } else {
                    ret = -100;
                }
            }

            if (trpc_error_return[0] >= 0) {
                // The single reply word is the close status.
                tmp = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, trpc_encrypt);
                ret = tmp;
                output_index += 1*4;
                // A reply of any length other than 4 returns -3.
                if (output_index != output_length) {
                    System.err.println("DL_closeSession: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3; /* parse error */
                }
                return ret;
            }
            return ret;
        }
    }

    /**
     * Lookup cache for DL_closeSession, with the same states as the DL_openSession cache.
     */
    private int trpc_blocking_DL_closeSession_fingerprint = -1;

    /**
     * Worker for closeSession: runs trpc_blocking_DL_closeSession, or BridgeDL.closeSession when
     * trpc_use_backwards is nonzero, then reports through nbticket.finished and clears its
     * references.
     */
    public static class trpc_nonblocking_DL_closeSession extends Thread {
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyDL owner;

        public trpc_nonblocking_DL_closeSession(HarmonyDL owner, HarmonySessionHandle handle, HarmonyNBTicket nbticket,
                int trpc_use_backwards)
            {
                super("trpc_nonblocking_DL_closeSession_thread");
                this.owner = owner;
                this.handle = handle;
                this.nbticket = nbticket;
                this.trpc_use_backwards = trpc_use_backwards;
            }

        public void free() {
            handle = null;
            nbticket = null;
        }

        public void run() {
            int rv = 0;
            if (trpc_use_backwards == 0) {
                rv = owner.trpc_blocking_DL_closeSession(handle, nbticket);
            } else {
                BridgeDL bridge = new BridgeDL();
                rv = bridge.closeSession(handle, nbticket);
                bridge = null;
            }
            if (nbticket != null) {
                nbticket.finished(rv);
            }
            free();
        }
    }

    /**
     * Same dispatch as cancel: BridgeDL when the server is marked backwards, a started worker and
     * local ticket when no ticket is given, and addFunction with an immediate 0 when one is.
     * handle must not be null.
     */
    public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        int rv = 0;
        boolean fake_it = false;
        int trpc_use_backwards = 0;
        if ((handle.server_handle != null) && handle.server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (fake_it) {
        } else {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDL bridge = new BridgeDL();
                    rv = bridge.closeSession(handle, nbticket);
                    bridge = null;
                } else {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_nonblocking_DL_closeSession tn = new HarmonyDL.trpc_nonblocking_DL_closeSession(
                        this, handle, local_nbticket, trpc_use_backwards);
                    tn.start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    double[] progress = new double[1];
                    int[] all_done = new int[1];
                    int[] status = new int[1];
                    local_nbticket.check_progress(progress, all_done, status);
                    local_nbticket = null;
                    // The status the worker reported on the local ticket.
                    rv = status[0];
                }
            } else {
                rv = 0;
                nbticket.server_handle = handle.server_handle;
                HarmonyDL.trpc_nonblocking_DL_closeSession tn = new HarmonyDL.trpc_nonblocking_DL_closeSession(
                    this, handle, nbticket, trpc_use_backwards);
                // Queued through the server handle rather than started here.
                handle.server_handle.addFunction(tn);
                tn = null;
            }
        }
        return rv;
    }

    /**
     * Asks for the session's job ID. The request is a flag byte telling whether job_id was
     * supplied, then the 4-byte secure_handle. The reply is an int32 status, a flag byte and, when
     * the flag is nonzero, a string decoded by bufferToString and copied into the caller's job_id
     * array. Returns the status, -3 on a length mismatch or when job_id cannot take the string, or
     * a translated error code.
     */
    public int trpc_blocking_DL_getJobID(HarmonySessionHandle handle, byte[] job_id, HarmonyNBTicket nbticket)
    {
        int input_index, input_length, output_index, output_length;
        byte[] input_buffer, output_buffer;
        int ret, tag, tmp;
        boolean non_null_flag;
        String server_fingerprint, user_fingerprint;

        ret = 0;
        tag = 16;
        non_null_flag = false;
        input_index = 0;
        input_length = 0;
        output_index = 0;
        output_length = 0;
        input_buffer = null;
        output_buffer = null;

// DL_getJobID
        server_fingerprint ="a20f0bc5ce49db2aa824f30df6ceb188";
        user_fingerprint = "b3f8514d7426533d91d4b3c24dc56da4";
        if (trpc_blocking_DL_getJobID_fingerprint == -1) { //first time
            // The first call does the lookup through the session's server handle; the result is
            // cached on this HarmonyDL.
            trpc_blocking_DL_getJobID_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(server_fingerprint, user_fingerprint);
        }

        if (trpc_blocking_DL_getJobID_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_DL_getJobID_fingerprint == -2) {
            trpc_blocking_DL_getJobID_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }

        synchronized (handle.server_handle.fish_state_mutex) {
            long fish_x = EFRPCUtility.getFishCounter(handle.server_handle);
            /* Determine the amount of memory the strings/arrays will require */
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_encrypt = handle.server_handle.encrypt;
            boolean trpc_zeroterm = handle.server_handle.zero_terminator;

            /* string/array lengths, concatenated together */
            input_length += 1*4; /* for secure_handle */
            // The request is 5 bytes: the job_id flag first, then the session value.
            input_length += 1; /* reserve space for nonempty flag for job_id */

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            };
            // Start assigning input_buffer values
            if (job_id == null) {
                input_buffer[input_index++] = 0;
            } else {
                // Only the flag tells the server whether a buffer was supplied; no job_id bytes
                // are sent.
                input_buffer[input_index++] = (byte) (tag & 0xff);
            }
            // The session value follows the flag, the reverse of the order in which its length was
            // reserved.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, trpc_encrypt);
            input_index += 4;
            if(input_index != input_length) {
                System.err.println("DL_getJobID: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] trpc_error_return = new int[1];
            trpc_error_return[0] = 0;

            if (false) {
                trpc_error_return[0] = -89;
                output_buffer = null;
            }
            // -88 here becomes -12 below.
            if (handle.server_handle.m_socket == null) {
                trpc_error_return[0] = -88;
                output_buffer = null;
            }
            if (trpc_error_return[0] == 0) {
                if (trpc_blocking_DL_getJobID_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_getJobID", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, "match", nbticket);
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_getJobID", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, user_fingerprint, nbticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (trpc_error_return[0] >= 0) {
                    // A missing reply with no error becomes -1030, then -10.
                    trpc_error_return[0] = -1030;
                }
            }

            if (trpc_error_return[0] < 0) {
                if(trpc_error_return[0] == -2) {
                    ret = -2;
                } else if (trpc_error_return[0] == -4) {
                    ret = -99;
                } else if (trpc_error_return[0] == -90) {
                    ret = -102;
                } else if (trpc_error_return[0] == -1027) {
                    ret = -103;
                } else if (trpc_error_return[0] == -1030) {
                    ret = -10;
                } else if (trpc_error_return[0] == -1035) {
                    ret = -60;
                } else if (trpc_error_return[0] == -89) {
                    ret = -41;
                } else if (trpc_error_return[0] == -88) {
                    ret = -12;
                } else if (trpc_error_return[0] == -87) {
                    ret = -24;
                } else {
                    ret = -100;
                }
            }

            if (trpc_error_return[0] >= 0) {
                // The first reply word becomes ret; the copy rule below may still replace it with
                // -3.
                tmp = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, trpc_encrypt);
                ret = tmp;
                output_index += 1*4;
                // A zero flag means no string follows; nulling the local parameter leaves the
                // caller's array untouched.
                if (output_buffer[output_index++] == 0) {
                    job_id = null;
                } else {
                    int[] output_length_holder = new int[1];
                    // bufferToString decodes with the handle's zero-terminator and encryption
                    // settings and reports through output_length_holder how many reply bytes it
                    // consumed, which advances output_index.
                    byte[] x = EFRPCUtility.bufferToString(output_buffer, output_index, trpc_zeroterm, trpc_version, handle.server_handle, output_length_holder, trpc_encrypt);
                    // x.length bytes are written at the start of job_id. Bytes past that keep
                    // their earlier contents. A null or shorter job_id gets nothing and gives -3.
                    if (job_id == null || x.length > job_id.length) {
                        ret = -3;
                    } else {
                        System.arraycopy(x, 0, job_id, 0, x.length);
                    }
                    // The index advances by the consumed count even when the copy was refused, so
                    // the length check below still lines up.
                    output_index += output_length_holder[0];
                }
                // A status-only reply is 5 bytes; with a string it is 5 plus the consumed count.
                // Any other length returns -3.
                if (output_index != output_length) {
                    System.err.println("DL_getJobID: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3; /* parse error */
                }
                return ret;
            }
            return ret;
        }
    }

    /**
     * Lookup cache for DL_getJobID, with the same states as the DL_openSession cache.
     */
    private int trpc_blocking_DL_getJobID_fingerprint = -1;

    /**
     * Worker for getJobID: runs trpc_blocking_DL_getJobID, or BridgeDL.getJobID when backwards,
     * then reports the status through nbticket.finished. The job_id array is filled in place while
     * it runs.
     */
    public static class trpc_nonblocking_DL_getJobID extends Thread {
        HarmonySessionHandle handle;
        byte[] job_id;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyDL owner;

        public trpc_nonblocking_DL_getJobID(HarmonyDL owner,
                HarmonySessionHandle handle, byte[] job_id, HarmonyNBTicket nbticket,
                int trpc_use_backwards)
            {
                super("trpc_nonblocking_DL_getJobID_thread");
                this.owner = owner;
                this.handle = handle;
                this.job_id = job_id;
                this.nbticket = nbticket;
                this.trpc_use_backwards = trpc_use_backwards;
            }

        public void free() {
            handle = null;
            // Only this worker's reference is cleared; the caller still holds the filled array.
            job_id = null;
            nbticket = null;
        }

        public void run() {
            int rv = 0;
            if (trpc_use_backwards == 0) {
                rv = owner.trpc_blocking_DL_getJobID(handle, job_id, nbticket);
            } else {
                BridgeDL bridge = new BridgeDL();
                rv = bridge.getJobID(handle, job_id, nbticket);
                bridge = null;
            }
            if (nbticket != null) {
                nbticket.finished(rv);
            }
            free();
        }
    }

    /**
     * Public job ID query. job_id is filled in place by the worker, so on the ticket path the
     * array holds the result only once finished has been called; on the waiting path it is filled
     * when this returns. handle must not be null.
     */
    public int getJobID(HarmonySessionHandle handle, byte[] job_id, HarmonyNBTicket nbticket)
    {
        int rv = 0;
        boolean fake_it = false;
        int trpc_use_backwards = 0;
        if ((handle.server_handle != null) && handle.server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (fake_it) {
        } else {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDL bridge = new BridgeDL();
                    rv = bridge.getJobID(handle, job_id, nbticket);
                    bridge = null;
                } else {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_nonblocking_DL_getJobID tn = new HarmonyDL.trpc_nonblocking_DL_getJobID(
                        this, handle, job_id, local_nbticket, trpc_use_backwards);
                    // Started directly; the ticket path hands the worker to addFunction instead.
                    tn.start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    double[] progress = new double[1];
                    int[] all_done = new int[1];
                    int[] status = new int[1];
                    local_nbticket.check_progress(progress, all_done, status);
                    local_nbticket = null;
                    // The status the worker reported; job_id has already been written by then.
                    rv = status[0];
                }
            } else {
                rv = 0;
                nbticket.server_handle = handle.server_handle;
                HarmonyDL.trpc_nonblocking_DL_getJobID tn = new HarmonyDL.trpc_nonblocking_DL_getJobID(
                    this, handle, job_id, nbticket, trpc_use_backwards);
                // Returns 0 at once; both the status and the job_id contents arrive later.
                handle.server_handle.addFunction(tn);
                tn = null;
            }
        }
        return rv;
    }

    /**
     * Worker for the public writeBuffer: runs the slicing trpc_blocking_DL_writeBuffer, or
     * BridgeDL.writeBuffer when backwards, then reports the status to nbticket.finished. The same
     * ticket receives the per-slice progress before finished.
     */
    public static class trpc_nonblocking_DL_writeBuffer extends Thread {
        HarmonySessionHandle handle;
        byte[] buf;
        /**
         * Number of bytes of buf to send, which may be smaller than the array.
         */
        int length;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyDL owner;

        public trpc_nonblocking_DL_writeBuffer(HarmonyDL owner,
                HarmonySessionHandle handle, byte[] buf, int length, HarmonyNBTicket nbticket,
                int trpc_use_backwards)
            {
                super("trpc_nonblocking_DL_writeBuffer_thread");
                this.owner = owner;
                this.handle = handle;
                this.buf = buf;
                this.length = length;
                this.nbticket = nbticket;
                this.trpc_use_backwards = trpc_use_backwards;
            }

        public void free() {
            handle = null;
            buf = null;
            nbticket = null;
        }

        public void run() {
            int rv = 0;
            if (trpc_use_backwards == 0) {
                rv = owner.trpc_blocking_DL_writeBuffer(handle, buf, length, nbticket);
            } else {
                BridgeDL bridge = new BridgeDL();
                rv = bridge.writeBuffer(handle, buf, length, nbticket);
                bridge = null;
            }
            if (nbticket != null) {
                nbticket.finished(rv);
            }
            free();
        }
    }

    /**
     * Public buffer write. Both the waiting and the ticket path start the worker directly. buf is
     * kept by reference, not copied, so the caller must leave it unchanged until the worker is
     * done; bytes changed before their slice is copied would be sent changed. handle must not be
     * null.
     */
    public int writeBuffer(HarmonySessionHandle handle, byte[] buf, int length, HarmonyNBTicket nbticket)
    {
        int rv = 0;
        boolean fake_it = false;
        int trpc_use_backwards = 0;
        if ((handle.server_handle != null) && handle.server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (fake_it) {
        } else {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDL bridge = new BridgeDL();
                    rv = bridge.writeBuffer(handle, buf, length, nbticket);
                    bridge = null;
                } else {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_nonblocking_DL_writeBuffer tn = new HarmonyDL.trpc_nonblocking_DL_writeBuffer(
                        this, handle, buf, length, local_nbticket, trpc_use_backwards);
                    // Progress goes to the local ticket on this path, so the caller sees only the
                    // final status.
                    tn.start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    double[] progress = new double[1];
                    int[] all_done = new int[1];
                    int[] status = new int[1];
                    local_nbticket.check_progress(progress, all_done, status);
                    local_nbticket = null;
                    // The last slice's status, or -1 for an empty request, as reported on the
                    // local ticket.
                    rv = status[0];
                }
            } else {
                rv = 0;
                nbticket.server_handle = handle.server_handle;
                HarmonyDL.trpc_nonblocking_DL_writeBuffer tn = new HarmonyDL.trpc_nonblocking_DL_writeBuffer(
                    this, handle, buf, length, nbticket, trpc_use_backwards);
                // With a caller ticket the caller sees per-slice progress, a final 100.0 and then
                // finished(status).
                tn.start();
                tn = null;
            }
        }
        return rv;
    }

    /**
     * Encodes one DL_writeBuffer request: a 4-byte length, a flag byte, length data bytes when buf
     * is non-null, then the 4-byte secure_handle. With length 5 the request is 4 + 1 + 5 + 4 = 14
     * bytes; with buf null it is 9 bytes and length is still sent. The reply must be a single
     * 4-byte status.
     */
    public int trpc_physical_trpc_blocking_DL_writeBuffer(
        HarmonySessionHandle handle, byte[] buf, int length, HarmonyNBTicket nbticket)
    {
        int input_index, input_length, output_index, output_length, array_count, count_loc;
        byte[] input_buffer, output_buffer;
        int ret, tag, tmp;
        boolean non_null_flag;
        String server_fingerprint, user_fingerprint;

        ret = 0;
        tag = 16;
        non_null_flag = false;
        input_index = 0;
        input_length = 0;
        output_index = 0;
        output_length = 0;
        array_count = 0;
        count_loc = 0;
        input_buffer = null;
        output_buffer = null;

// DL_writeBuffer
        server_fingerprint ="c452847f384e1a367976078c2cea9aac";
        user_fingerprint = "5cb6f1519461315cece0a29f701e564b";
        if (trpc_blocking_DL_writeBuffer_fingerprint == -1) { //first time
            // Looked up through the session's server handle on the first call only.
            trpc_blocking_DL_writeBuffer_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(server_fingerprint, user_fingerprint);
        }

        if (trpc_blocking_DL_writeBuffer_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_DL_writeBuffer_fingerprint == -2) {
            trpc_blocking_DL_writeBuffer_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }

        synchronized (handle.server_handle.fish_state_mutex) {
            long fish_x = EFRPCUtility.getFishCounter(handle.server_handle);
            /* Determine the amount of memory the strings/arrays will require */
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_encrypt = handle.server_handle.encrypt;
            boolean trpc_zeroterm = handle.server_handle.zero_terminator;

            /* string/array lengths, concatenated together */
            input_length += 1*4; /* for length */
            input_length += 1; /* reserve space for nonempty flag for buf */
            if (buf != null) {
                // array_count becomes 1, so this adds exactly length bytes; buf must hold at least
                // length bytes or the copy loop below throws.
                input_length += 1 * length * (array_count += 1); /* for the data */
            }
            input_length += 1*4; /* for secure_handle */

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            };
            // Start assigning input_buffer values
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, length, trpc_version, handle.server_handle, trpc_encrypt);
            input_index += 4;
            if (buf != null) {
                input_buffer[input_index++] = (byte) (tag & 0xff);
                for (int x = 0; x < length; x++) {
                    input_buffer[input_index] = buf[x];
                    // Data bytes are encrypted one by one in order, only at version 10 or above
                    // with encrypt set to 1; the length and session words follow int32ToBuffer's
                    // own rules.
                    if((trpc_version >= 10) && (trpc_encrypt == 1)) {
                        input_buffer[input_index] = EFRPCUtility.encryptByte(input_buffer[input_index], handle.server_handle);
                    }
                    input_index += 1;
                }
            } else {
                input_buffer[input_index++] = 0;
            }
            // The session value comes last in this request, after the variable-length data.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, trpc_encrypt);
            input_index += 4;
            if(input_index != input_length) {
                System.err.println("DL_writeBuffer: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] trpc_error_return = new int[1];
            trpc_error_return[0] = 0;

            if (false) {
                trpc_error_return[0] = -89;
                output_buffer = null;
            }
            // -88 here becomes -12 below.
            if (handle.server_handle.m_socket == null) {
                trpc_error_return[0] = -88;
                output_buffer = null;
            }
            if (trpc_error_return[0] == 0) {
                if (trpc_blocking_DL_writeBuffer_fingerprint == 1) {
                    // Sent with 0 after the timeout, unlike DL_pushBuffer.
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_writeBuffer", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, "match", nbticket);
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_writeBuffer", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, user_fingerprint, nbticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (trpc_error_return[0] >= 0) {
                    // A missing reply with no error becomes -1030, then -10.
                    trpc_error_return[0] = -1030;
                }
            }

            if (trpc_error_return[0] < 0) {
                if(trpc_error_return[0] == -2) {
                    ret = -2;
                } else if (trpc_error_return[0] == -4) {
                    ret = -99;
                } else if (trpc_error_return[0] == -90) {
                    ret = -102;
                } else if (trpc_error_return[0] == -1027) {
                    ret = -103;
                } else if (trpc_error_return[0] == -1030) {
                    ret = -10;
                } else if (trpc_error_return[0] == -1035) {
                    ret = -60;
                } else if (trpc_error_return[0] == -89) {
                    ret = -41;
                } else if (trpc_error_return[0] == -88) {
                    ret = -12;
                } else if (trpc_error_return[0] == -87) {
                    ret = -24;
                } else {
                    ret = -100;
                }
            }

            if (trpc_error_return[0] >= 0) {
                // The reply's only word is the write status checked by the slicing loops for 0 and
                // -6.
                tmp = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, trpc_encrypt);
                ret = tmp;
                output_index += 1*4;
                // A reply that is not exactly 4 bytes returns -3, which the slicing loops treat as
                // a failure that stops the transfer.
                if (output_index != output_length) {
                    System.err.println("DL_writeBuffer: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3; /* parse error */
                }
                return ret;
            }
            return ret;
        }
    }

    /**
     * Lookup cache for DL_writeBuffer, with the same states as the DL_openSession cache.
     */
    private int trpc_blocking_DL_writeBuffer_fingerprint = -1;

    /**
     * Worker for the physical DL_writeBuffer: calls trpc_physical_trpc_blocking_DL_writeBuffer
     * when trpc_use_backwards is 0, reports the status through nbticket.finished, then drops its
     * references. trpc_physical_DL_writeBuffer always passes 0.
     */
    public static class trpc_physical_trpc_nonblocking_DL_writeBuffer extends Thread {
        HarmonySessionHandle handle;
        byte[] buf;
        int length;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyDL owner;

        public trpc_physical_trpc_nonblocking_DL_writeBuffer(HarmonyDL owner,
                HarmonySessionHandle handle, byte[] buf, int length, HarmonyNBTicket nbticket,
                int trpc_use_backwards)
            {
                super("trpc_physical_trpc_nonblocking_DL_writeBuffer_thread");
                this.owner = owner;
                this.handle = handle;
                this.buf = buf;
                this.length = length;
                this.nbticket = nbticket;
                this.trpc_use_backwards = trpc_use_backwards;
            }

        public void free() {
            handle = null;
            buf = null;
            nbticket = null;
        }

        public void run() {
            int rv = 0;
            if (trpc_use_backwards == 0) {
                rv = owner.trpc_physical_trpc_blocking_DL_writeBuffer(handle, buf, length, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(rv);
            }
            free();
        }
    }

    /**
     * Sends one piece through a worker handed to handle.server_handle.addFunction. The slicing
     * loops call this with a null ticket, so a local ticket is created, block, cancel and
     * check_progress are called on it, and the status from status[0] is returned. With a caller
     * ticket it returns 0 at once.
     */
    public int trpc_physical_DL_writeBuffer(HarmonySessionHandle handle, byte[] buf, int length, HarmonyNBTicket nbticket)
    {
        int rv = 0;
        int trpc_use_backwards = 0;
        if (false) {
        } else {
            if (nbticket == null) {
                if (trpc_use_backwards == 0) {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_physical_trpc_nonblocking_DL_writeBuffer tn = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_writeBuffer(
                        this, handle, buf, length, local_nbticket, trpc_use_backwards);
                    // Queued through the server handle, not started here, on both paths.
                    handle.server_handle.addFunction(tn);
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    double[] progress = new double[1];
                    int[] all_done = new int[1];
                    int[] status = new int[1];
                    local_nbticket.check_progress(progress, all_done, status);
                    local_nbticket = null;
                    // The single-piece status the worker reported; the slicing loops retry when
                    // this is -6.
                    rv = status[0];
                }
            } else {
                rv = 0;
                nbticket.server_handle = handle.server_handle;
                HarmonyDL.trpc_physical_trpc_nonblocking_DL_writeBuffer tn = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_writeBuffer(
                    this, handle, buf, length, nbticket, trpc_use_backwards);
                handle.server_handle.addFunction(tn);
                tn = null;
            }
        }
        return rv;
    }


	/**
	 * Encodes DL_pushBuffer exactly like DL_writeBuffer, with length, flag, data and session value
	 * in that order, and decodes the same single status. The only difference in the call is the 1
	 * passed to trpc_call after the timeout, where every other DL call passes 0.
	 */
	public int trpc_physical_trpc_blocking_DL_pushBuffer(
        HarmonySessionHandle handle, byte[] buf, int length, HarmonyNBTicket nbticket)
    {
		int rv, input_index, input_length, output_index, output_length, array_count, count_loc;
		byte[] input_buffer, output_buffer;
		int ret, tag, tmp;
		boolean non_null_flag;
        String server_fingerprint, user_fingerprint;

		ret = 0;
		tag = 16;
		non_null_flag = false;
		input_index = 0;
		input_length = 0;
		output_index = 0;
		output_length = 0;
		array_count = 0;
		count_loc = 0;
		input_buffer = null;
		output_buffer = null;

// DL_pushBuffer
        server_fingerprint = "1a95b7a8497ca53bb39eaad58425f750";
        user_fingerprint = "2dc990bef0cd1d34cf5e00a2ea50f24e";
        if (trpc_blocking_DL_pushBuffer_fingerprint == -1) { //first time
            // Looked up through the session's server handle on the first call only.
            trpc_blocking_DL_pushBuffer_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(server_fingerprint, user_fingerprint);
        }

        if (trpc_blocking_DL_pushBuffer_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_DL_pushBuffer_fingerprint == -2) {
            trpc_blocking_DL_pushBuffer_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }

        synchronized (handle.server_handle.fish_state_mutex) {
            long fish_x = EFRPCUtility.getFishCounter(handle.server_handle);
            /* Determine the amount of memory the strings/arrays will require */
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_encrypt = handle.server_handle.encrypt;
            boolean trpc_zeroterm = handle.server_handle.zero_terminator;

            /* string/array lengths, concatenated together */
            input_length += 1*4; /* for length */
            input_length += 1; /* reserve space for nonempty flag for buf */
            if (buf != null) {
                // As in DL_writeBuffer, this adds exactly length bytes, and buf must hold at least
                // that many.
                input_length += 1 * length * (array_count += 1); /* for the data */
            }
            input_length += 1*4; /* for secure_handle */

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            };
            // Start assigning input_buffer values
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, length, trpc_version, handle.server_handle, trpc_encrypt);
            input_index += 4;
            if (buf != null) {
                input_buffer[input_index++] = (byte) (tag & 0xff);
                for (int x = 0; x < length; x++) {
                    input_buffer[input_index] = buf[x];
                    // Same per-byte encryption rule as DL_writeBuffer: version 10 or above with
                    // encrypt set to 1.
                    if((trpc_version >= 10) && (trpc_encrypt == 1)) {
                        input_buffer[input_index] = EFRPCUtility.encryptByte(input_buffer[input_index], handle.server_handle);
                    }
                    input_index += 1;
                }
            } else {
                input_buffer[input_index++] = 0;
            }
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, trpc_encrypt);
            input_index += 4;
            if(input_index != input_length) {
                System.err.println("DL_pushBuffer: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] trpc_error_return = new int[1];
            trpc_error_return[0] = 0;

            if (false) {
                trpc_error_return[0] = -89;
                output_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                trpc_error_return[0] = -88;
                output_buffer = null;
            }
            if (trpc_error_return[0] == 0) {
                if (trpc_blocking_DL_pushBuffer_fingerprint == 1) {
                    // 1 in place of the 0 the other DL calls pass at this position.
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_pushBuffer", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 1, fish_x, "match", nbticket);
                } else {
					output_buffer = handle.server_handle.m_socket.trpc_call("DL_pushBuffer", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 1, fish_x, user_fingerprint, nbticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                // A missing reply with no error becomes -1030, then -10.
                if (trpc_error_return[0] >= 0) {
                    trpc_error_return[0] = -1030;
                }
            }

            if (trpc_error_return[0] < 0) {
                if(trpc_error_return[0] == -2) {
                    ret = -2;
                } else if (trpc_error_return[0] == -4) {
                    ret = -99;
                } else if (trpc_error_return[0] == -90) {
                    ret = -102;
                } else if (trpc_error_return[0] == -1027) {
                    ret = -103;
                } else if (trpc_error_return[0] == -1030) {
                    ret = -10;
                } else if (trpc_error_return[0] == -1035) {
                    ret = -60;
                } else if (trpc_error_return[0] == -89) {
                    ret = -41;
                } else if (trpc_error_return[0] == -88) {
                    ret = -12;
                } else if (trpc_error_return[0] == -87) {
                    ret = -24;
                } else {
                    ret = -100;
                }
            }

            if (trpc_error_return[0] >= 0) {
                tmp = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, trpc_encrypt);
                ret = tmp;
                output_index += 1*4;
                // Any reply length other than 4 returns -3.
                if (output_index != output_length) {
                    System.err.println("DL_pushBuffer: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3; /* parse error */
                }
                return ret;
            }
            return ret;
        }
    }

    /**
     * Lookup cache for DL_pushBuffer, with the same states as the DL_openSession cache.
     */
    private int trpc_blocking_DL_pushBuffer_fingerprint = -1;

    /**
     * Worker for the physical DL_pushBuffer: calls the blocking encoder when trpc_use_backwards is
     * 0, reports through nbticket.finished and releases its references.
     */
    public static class trpc_physical_trpc_nonblocking_DL_pushBuffer extends Thread {
	    HarmonySessionHandle handle;
		byte[] buf;
		int length;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyDL owner;

   		public trpc_physical_trpc_nonblocking_DL_pushBuffer(HarmonyDL owner,
            HarmonySessionHandle handle, byte[] buf, int length, HarmonyNBTicket nbticket,
            int trpc_use_backwards){
            super("trpc_physical_trpc_nonblocking_DL_pushBuffer_thread");
            this.owner = owner;
			this.handle = handle;
			this.buf = buf;
			this.length = length;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            handle = null;
            buf = null;
            nbticket = null;
        }

        public void run()
        {
            int rv = 0;
            if (trpc_use_backwards == 0) {
                rv = owner.trpc_physical_trpc_blocking_DL_pushBuffer(
					handle, buf, length, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(rv);
            }
            free();
        }
	}


	/**
	 * Same dispatch as trpc_physical_DL_writeBuffer: the worker always goes to
	 * handle.server_handle.addFunction; without a ticket the call waits on a local one and returns
	 * its status, with a ticket it returns 0 at once.
	 */
	public int trpc_physical_DL_pushBuffer(
        HarmonySessionHandle handle, byte[] buf, int length, HarmonyNBTicket nbticket)
    {
		int rv = 0;
        int trpc_use_backwards = 0;
        if (false) {
        }
        else {
            if (nbticket == null) {
                if (trpc_use_backwards == 0) {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_physical_trpc_nonblocking_DL_pushBuffer tn =
						new HarmonyDL.trpc_physical_trpc_nonblocking_DL_pushBuffer(this,
							handle, buf, length, local_nbticket, trpc_use_backwards);
                    handle.server_handle.addFunction(tn);
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    double[] progress = new double[1];
                    int[] all_done = new int[1];
                    int[] status = new int[1];
                    local_nbticket.check_progress(progress, all_done, status);
                    local_nbticket = null;
                    // The push status the worker reported on the local ticket.
                    rv = status[0];
                }
            } else {
                rv = 0;
                nbticket.server_handle = handle.server_handle;
                HarmonyDL.trpc_physical_trpc_nonblocking_DL_pushBuffer tn =
					new HarmonyDL.trpc_physical_trpc_nonblocking_DL_pushBuffer(this,
						handle, buf, length, nbticket, trpc_use_backwards);
                handle.server_handle.addFunction(tn);
                tn = null;
            }
        }
        return rv;
	}

    /**
     * Sends DL_checkError with only the secure_handle and returns the single int32 in the reply;
     * handle is read but never changed.
     */
    public int trpc_physical_trpc_blocking_DL_checkError(
        HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        int input_index, input_length, output_index, output_length;
        byte[] input_buffer, output_buffer;
        int ret, tag, tmp;
        boolean non_null_flag;
        String server_fingerprint, user_fingerprint;

        ret = 0;
        tag = 16;
        non_null_flag = false;
        input_index = 0;
        input_length = 0;
        output_index = 0;
        output_length = 0;
        input_buffer = null;
        output_buffer = null;

// DL_checkError
        server_fingerprint ="f28d245e5460a54e8ee6bdc826740a7d";
        user_fingerprint = "632a895d9fc67565e063b1be6fe944c6";
        if (trpc_blocking_DL_checkError_fingerprint == -1) { //first time
            // First-call lookup through the session's server handle.
            trpc_blocking_DL_checkError_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(server_fingerprint, user_fingerprint);
        }

        if (trpc_blocking_DL_checkError_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_DL_checkError_fingerprint == -2) {
            trpc_blocking_DL_checkError_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }

        synchronized (handle.server_handle.fish_state_mutex) {
            long fish_x = EFRPCUtility.getFishCounter(handle.server_handle);
            /* Determine the amount of memory the strings/arrays will require */
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_encrypt = handle.server_handle.encrypt;
            boolean trpc_zeroterm = handle.server_handle.zero_terminator;

            /* string/array lengths, concatenated together */
            input_length += 1*4; /* for secure_handle */

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            };
            // Start assigning input_buffer values
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, trpc_encrypt);
            input_index += 4;
            if(input_index != input_length) {
                System.err.println("DL_checkError: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] trpc_error_return = new int[1];
            trpc_error_return[0] = 0;

            if (false) {
                trpc_error_return[0] = -89;
                output_buffer = null;
            }
            // -88 here becomes -12 below.
            if (handle.server_handle.m_socket == null) {
                trpc_error_return[0] = -88;
                output_buffer = null;
            }
            if (trpc_error_return[0] == 0) {
                if (trpc_blocking_DL_checkError_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_checkError", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, "match", nbticket);
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_checkError", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, user_fingerprint, nbticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (trpc_error_return[0] >= 0) {
                    // A missing reply with no error becomes -1030, then -10.
                    trpc_error_return[0] = -1030;
                }
            }

            if (trpc_error_return[0] < 0) {
                if(trpc_error_return[0] == -2) {
                    ret = -2;
                } else if (trpc_error_return[0] == -4) {
                    ret = -99;
                } else if (trpc_error_return[0] == -90) {
                    ret = -102;
                } else if (trpc_error_return[0] == -1027) {
                    ret = -103;
                } else if (trpc_error_return[0] == -1030) {
                    ret = -10;
                } else if (trpc_error_return[0] == -1035) {
                    ret = -60;
                } else if (trpc_error_return[0] == -89) {
                    ret = -41;
                } else if (trpc_error_return[0] == -88) {
                    ret = -12;
                } else if (trpc_error_return[0] == -87) {
                    ret = -24;
                } else {
                    ret = -100;
                }
            }

            if (trpc_error_return[0] >= 0) {
                // The reply word is returned as is; a negative value from the server is not
                // translated through the error table.
                tmp = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, trpc_encrypt);
                ret = tmp;
                output_index += 1*4;
                // A reply that is not exactly 4 bytes returns -3.
                if (output_index != output_length) {
                    System.err.println("DL_checkError: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3; /* parse error */
                }
                return ret;
            }
            return ret;
        }
    }

    /**
     * Lookup cache for DL_checkError, with the same states as the DL_openSession cache.
     */
    private int trpc_blocking_DL_checkError_fingerprint = -1;

    /**
     * Worker for the physical DL_checkError: runs the blocking call when trpc_use_backwards is 0
     * and reports its status through nbticket.finished.
     */
    public static class trpc_physical_trpc_nonblocking_DL_checkError extends Thread {
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyDL owner;

        public trpc_physical_trpc_nonblocking_DL_checkError(HarmonyDL owner,
                HarmonySessionHandle handle, HarmonyNBTicket nbticket,
                int trpc_use_backwards)
            {
                super("trpc_physical_trpc_nonblocking_DL_checkError_thread");
                this.owner = owner;
                this.handle = handle;
                this.nbticket = nbticket;
                this.trpc_use_backwards = trpc_use_backwards;
            }

        public void free() {
            handle = null;
            nbticket = null;
        }

        public void run() {
            int rv = 0;
            if (trpc_use_backwards == 0) {
                rv = owner.trpc_physical_trpc_blocking_DL_checkError(handle, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(rv);
            }
            free();
        }
    }

    /**
     * Queues the check on handle.server_handle.addFunction; without a ticket it waits on a local
     * one and returns the reported status, with one it returns 0 at once.
     */
    public int trpc_physical_DL_checkError(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        int rv = 0;
        int trpc_use_backwards = 0;
        if (false) {
        } else {
            if (nbticket == null) {
                if (trpc_use_backwards == 0) {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_physical_trpc_nonblocking_DL_checkError tn = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_checkError(
                        this, handle, local_nbticket, trpc_use_backwards);
                    handle.server_handle.addFunction(tn);
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    double[] progress = new double[1];
                    int[] all_done = new int[1];
                    int[] status = new int[1];
                    local_nbticket.check_progress(progress, all_done, status);
                    local_nbticket = null;
                    // The check status the worker reported on the local ticket.
                    rv = status[0];
                }
            } else {
                rv = 0;
                nbticket.server_handle = handle.server_handle;
                HarmonyDL.trpc_physical_trpc_nonblocking_DL_checkError tn = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_checkError(
                    this, handle, nbticket, trpc_use_backwards);
                handle.server_handle.addFunction(tn);
                tn = null;
            }
        }
        return rv;
    }


    /**
     * Worker for writeFile: runs trpc_blocking_DL_writeFile, which streams the file through the
     * physical writeBuffer path, or BridgeDL.writeFile when backwards. Progress and the final
     * status go to the same nbticket.
     */
    public static class trpc_nonblocking_DL_writeFile extends Thread {
	    HarmonySessionHandle handle;
		byte[] filename;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyDL owner;

		public trpc_nonblocking_DL_writeFile(HarmonyDL owner,
            HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_DL_writeFile_thread");
            this.owner = owner;
			this.handle = handle;
			this.filename = filename;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            handle = null;
            // The caller still owns the filename array; only this worker's reference is dropped.
            filename = null;
            nbticket = null;
        }

        public void run()
        {
            int rv = 0;
            if (trpc_use_backwards == 0) {
                // On this path the ticket sees percentage progress per piece and a final 99.0
                // before finished is called below.
                rv = owner.trpc_blocking_DL_writeFile(handle, filename, nbticket);
            } else {
				BridgeDL bridge = new BridgeDL();
				rv = bridge.writeFile(handle, filename, nbticket);
				bridge = null;
            }
            if (nbticket != null) {
                nbticket.finished(rv);
            }
            free();
        }
	}

	/**
	 * Public file upload; filename is a byte array that trpc_blocking_DL_writeFile decodes into a
	 * local path. Both paths start the worker directly. With a caller ticket, 0 is returned at
	 * once and the ticket sees percentage progress, a final 99.0, then finished(status). handle
	 * must not be null.
	 */
	public int writeFile(HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket nbticket)
    {
		int rv = 0;
		boolean fake_it = false;
        int trpc_use_backwards = 0;
        if ((handle.server_handle != null) && handle.server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (fake_it) {
        }
        else {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDL bridge = new BridgeDL();
                    rv = bridge.writeFile(handle, filename, nbticket);
                    bridge = null;
                } else {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_nonblocking_DL_writeFile tn =
						new HarmonyDL.trpc_nonblocking_DL_writeFile(this,
							handle, filename, local_nbticket, trpc_use_backwards);
                    // The local ticket receives the progress updates, so the caller sees only the
                    // final status.
                    tn.start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    double[] progress = new double[1];
                    int[] all_done = new int[1];
                    int[] status = new int[1];
                    local_nbticket.check_progress(progress, all_done, status);
                    local_nbticket = null;
                    // The status of the upload as reported on the local ticket: the last piece's
                    // status, 0 for an empty file, -5 or -3.
                    rv = status[0];
                }
            } else {
                rv = 0;
                nbticket.server_handle = handle.server_handle;
                HarmonyDL.trpc_nonblocking_DL_writeFile tn =
					new HarmonyDL.trpc_nonblocking_DL_writeFile(this,
						handle, filename, nbticket, trpc_use_backwards);
                // Started directly even with a caller ticket, unlike most ticket paths in this
                // class.
                tn.start();
                tn = null;
            }
        }
        return rv;
	}

    /**
     * Sends DL_writeRemoteFile: a flag byte and, when filename is non-null, the name with a
     * terminator, then the 4-byte secure_handle. Only the name is sent; nothing is read from a
     * local file here. With filename "a.ps" the request is 1 + 5 + 4 = 10 bytes. Returns the
     * single int32 status in the reply.
     */
    public int trpc_blocking_DL_writeRemoteFile(HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket nbticket)
    {
        int input_index, input_length, output_index, output_length;
        byte[] input_buffer, output_buffer;
        int ret, tag, tmp;
        boolean non_null_flag;
        String server_fingerprint, user_fingerprint;

        ret = 0;
        tag = 16;
        non_null_flag = false;
        input_index = 0;
        input_length = 0;
        output_index = 0;
        output_length = 0;
        input_buffer = null;
        output_buffer = null;

// DL_writeRemoteFile
        server_fingerprint ="420ad4063cc0fbf74844be44e47f7240";
        user_fingerprint = "384e4c9f5a24db43f783718eee77b60a";
        if (trpc_blocking_DL_writeRemoteFile_fingerprint == -1) { //first time
            // First-call lookup through the session's server handle.
            trpc_blocking_DL_writeRemoteFile_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(server_fingerprint, user_fingerprint);
        }

        if (trpc_blocking_DL_writeRemoteFile_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_DL_writeRemoteFile_fingerprint == -2) {
            trpc_blocking_DL_writeRemoteFile_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }

        synchronized (handle.server_handle.fish_state_mutex) {
            long fish_x = EFRPCUtility.getFishCounter(handle.server_handle);
            /* Determine the amount of memory the strings/arrays will require */
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_encrypt = handle.server_handle.encrypt;
            boolean trpc_zeroterm = handle.server_handle.zero_terminator;

            /* string/array lengths, concatenated together */
            input_length += 1*4; /* for secure_handle */
            input_length += 1; /* reserve space for nonempty flag for filename */
            if (filename != null) {
                tmp = 0;
                // bytestrlen gives the length without a terminator; one more byte is reserved for
                // it.
                tmp += EFRPCUtility.bytestrlen(filename) + 1;
                input_length += tmp;
            }

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            };
            // Start assigning input_buffer values
            if (filename == null) {
                input_buffer[input_index++] = 0;
            } else {
                // The flag, then the copied name bytes.
                input_buffer[input_index++] = (byte) (tag & 0xff);
                tmp = EFRPCUtility.bytestrlen(filename);
                System.arraycopy(filename, 0, input_buffer, input_index, tmp);
                /* datalength + encrypt + nullterm */
                if ((trpc_version >= 10) && ((trpc_encrypt == 1))) {
                    /* put the trailing zero in the string if they want it so we can encrypt it. */
                    input_buffer[input_index + tmp] = 0;
                    // The name, terminator included, is encrypted only at version 10 or above with
                    // encrypt 1; otherwise it is copied in clear with a plain 0 after it. Both
                    // branches take tmp + 1 bytes.
                    for (int x = input_index; x < input_index + tmp + 1; x++) {
                        input_buffer[x] = EFRPCUtility.encryptByte(input_buffer[x], handle.server_handle);
                    }
                    input_index += tmp + 1;
                }
                else {
                    /* put the NULL in after we copy it to the buffer */
                    input_index += tmp;
                    input_buffer[input_index++] = 0;
                }
            }
            // The session value follows the name, at the end of the request.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, trpc_encrypt);
            input_index += 4;
            if(input_index != input_length) {
                System.err.println("DL_writeRemoteFile: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] trpc_error_return = new int[1];
            trpc_error_return[0] = 0;

            if (false) {
                trpc_error_return[0] = -89;
                output_buffer = null;
            }
            // -88 here becomes -12 below.
            if (handle.server_handle.m_socket == null) {
                trpc_error_return[0] = -88;
                output_buffer = null;
            }
            if (trpc_error_return[0] == 0) {
                if (trpc_blocking_DL_writeRemoteFile_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_writeRemoteFile", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, "match", nbticket);
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_writeRemoteFile", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, user_fingerprint, nbticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (trpc_error_return[0] >= 0) {
                    // A missing reply with no error becomes -1030, then -10.
                    trpc_error_return[0] = -1030;
                }
            }

            if (trpc_error_return[0] < 0) {
                if(trpc_error_return[0] == -2) {
                    ret = -2;
                } else if (trpc_error_return[0] == -4) {
                    ret = -99;
                } else if (trpc_error_return[0] == -90) {
                    ret = -102;
                } else if (trpc_error_return[0] == -1027) {
                    ret = -103;
                } else if (trpc_error_return[0] == -1030) {
                    ret = -10;
                } else if (trpc_error_return[0] == -1035) {
                    ret = -60;
                } else if (trpc_error_return[0] == -89) {
                    ret = -41;
                } else if (trpc_error_return[0] == -88) {
                    ret = -12;
                } else if (trpc_error_return[0] == -87) {
                    ret = -24;
                } else {
                    ret = -100;
                }
            }

            if (trpc_error_return[0] >= 0) {
                tmp = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, trpc_encrypt);
                ret = tmp;
                output_index += 1*4;
                // A reply that is not exactly 4 bytes returns -3.
                if (output_index != output_length) {
                    System.err.println("DL_writeRemoteFile: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3; /* parse error */
                }
                return ret;
            }
            return ret;
        }
    }

    /**
     * Lookup cache for DL_writeRemoteFile, with the same states as the DL_openSession cache.
     */
    private int trpc_blocking_DL_writeRemoteFile_fingerprint = -1;

    /**
     * Worker for writeRemoteFile: runs trpc_blocking_DL_writeRemoteFile, or
     * BridgeDL.writeRemoteFile when backwards, then reports through nbticket.finished and clears
     * its references.
     */
    public static class trpc_nonblocking_DL_writeRemoteFile extends Thread {
        HarmonySessionHandle handle;
        byte[] filename;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyDL owner;

        public trpc_nonblocking_DL_writeRemoteFile(HarmonyDL owner,
            HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_DL_writeRemoteFile_thread");
            this.owner = owner;
            this.handle = handle;
            this.filename = filename;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            handle = null;
            filename = null;
            nbticket = null;
        }

        public void run()
        {
            int rv = 0;
            if (trpc_use_backwards == 0) {
                rv = owner.trpc_blocking_DL_writeRemoteFile(handle, filename, nbticket);
            } else {
                BridgeDL bridge = new BridgeDL();
                rv = bridge.writeRemoteFile(handle, filename, nbticket);
                bridge = null;
            }
            if (nbticket != null) {
                nbticket.finished(rv);
            }
            free();
        }
    }

    /**
     * Public remote-file request with the usual dispatch: BridgeDL when backwards, a started
     * worker and local ticket when no ticket is given, and addFunction with an immediate 0 when
     * one is. handle must not be null.
     */
    public int writeRemoteFile(HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket nbticket)
    {
        int rv = 0;
        boolean fake_it = false;
        int trpc_use_backwards = 0;
        if ((handle.server_handle != null) && handle.server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (fake_it) {
        }
        else {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDL bridge = new BridgeDL();
                    rv = bridge.writeRemoteFile(handle, filename, nbticket);
                    bridge = null;
                } else {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_nonblocking_DL_writeRemoteFile tn =
                        new HarmonyDL.trpc_nonblocking_DL_writeRemoteFile(this,
                            handle, filename, local_nbticket, trpc_use_backwards);
                    tn.start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    double[] progress = new double[1];
                    int[] all_done = new int[1];
                    int[] status = new int[1];
                    local_nbticket.check_progress(progress, all_done, status);
                    local_nbticket = null;
                    // The status the worker reported on the local ticket.
                    rv = status[0];
                }
            } else {
                rv = 0;
                nbticket.server_handle = handle.server_handle;
                HarmonyDL.trpc_nonblocking_DL_writeRemoteFile tn =
                    new HarmonyDL.trpc_nonblocking_DL_writeRemoteFile(this,
                        handle, filename, nbticket, trpc_use_backwards);
                // Queued through the server handle; the waiting path above starts the worker
                // itself.
                handle.server_handle.addFunction(tn);
                tn = null;
            }
        }
        return rv;
    }

    /**
     * Sends DL_newSubFile with only the secure_handle and returns the reply's single int32 status,
     * -3 on a reply that is not exactly 4 bytes, or a translated transport error.
     */
    public int trpc_blocking_DL_newSubFile(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        int input_index, input_length, output_index, output_length;
        byte[] input_buffer, output_buffer;
        int ret, tag, tmp;
        boolean non_null_flag;
        String server_fingerprint, user_fingerprint;

        ret = 0;
        tag = 16;
        non_null_flag = false;
        input_index = 0;
        input_length = 0;
        output_index = 0;
        output_length = 0;
        input_buffer = null;
        output_buffer = null;

// DL_newSubFile
        server_fingerprint ="4119a04dd72a4fd31b9e7ea6b35514e6";
        user_fingerprint = "472d75306747199fafc169975ddd948f";
        if (trpc_blocking_DL_newSubFile_fingerprint == -1) { //first time
            // First-call lookup through the session's server handle.
            trpc_blocking_DL_newSubFile_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(server_fingerprint, user_fingerprint);
        }

        if (trpc_blocking_DL_newSubFile_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_DL_newSubFile_fingerprint == -2) {
            trpc_blocking_DL_newSubFile_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }

        synchronized (handle.server_handle.fish_state_mutex) {
            long fish_x = EFRPCUtility.getFishCounter(handle.server_handle);
            /* Determine the amount of memory the strings/arrays will require */
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_encrypt = handle.server_handle.encrypt;
            boolean trpc_zeroterm = handle.server_handle.zero_terminator;

            /* string/array lengths, concatenated together */
            input_length += 1*4; /* for secure_handle */

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            };
            // Start assigning input_buffer values
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, trpc_encrypt);
            input_index += 4;
            if(input_index != input_length) {
                System.err.println("DL_newSubFile: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] trpc_error_return = new int[1];
            trpc_error_return[0] = 0;

            if (false) {
                trpc_error_return[0] = -89;
                output_buffer = null;
            }
            // -88 here becomes -12 below.
            if (handle.server_handle.m_socket == null) {
                trpc_error_return[0] = -88;
                output_buffer = null;
            }
            if (trpc_error_return[0] == 0) {
                if (trpc_blocking_DL_newSubFile_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_newSubFile", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, "match", nbticket);
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_newSubFile", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, user_fingerprint, nbticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (trpc_error_return[0] >= 0) {
                    // A missing reply with no error becomes -1030, then -10.
                    trpc_error_return[0] = -1030;
                }
            }

            if (trpc_error_return[0] < 0) {
                if(trpc_error_return[0] == -2) {
                    ret = -2;
                } else if (trpc_error_return[0] == -4) {
                    ret = -99;
                } else if (trpc_error_return[0] == -90) {
                    ret = -102;
                } else if (trpc_error_return[0] == -1027) {
                    ret = -103;
                } else if (trpc_error_return[0] == -1030) {
                    ret = -10;
                } else if (trpc_error_return[0] == -1035) {
                    ret = -60;
                } else if (trpc_error_return[0] == -89) {
                    ret = -41;
                } else if (trpc_error_return[0] == -88) {
                    ret = -12;
                } else if (trpc_error_return[0] == -87) {
                    ret = -24;
                } else {
                    ret = -100;
                }
            }

            if (trpc_error_return[0] >= 0) {
                tmp = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, trpc_encrypt);
                ret = tmp;
                output_index += 1*4;
                // Any reply length other than 4 returns -3.
                if (output_index != output_length) {
                    System.err.println("DL_newSubFile: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3; /* parse error */
                }
                return ret;
            }
            return ret;
        }
    }

    /**
     * Lookup cache for DL_newSubFile, with the same states as the DL_openSession cache.
     */
    private int trpc_blocking_DL_newSubFile_fingerprint = -1;

    /**
     * Worker for newSubFile: runs the blocking call or BridgeDL.newSubFile when backwards, then
     * reports through nbticket.finished.
     */
    public static class trpc_nonblocking_DL_newSubFile extends Thread {
	    HarmonySessionHandle handle;
	    HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyDL owner;

   		public trpc_nonblocking_DL_newSubFile(HarmonyDL owner,
            HarmonySessionHandle handle, HarmonyNBTicket nbticket,
            int trpc_use_backwards) {
            super("trpc_nonblocking_DL_newSubFile_thread");
            this.owner = owner;
			this.handle = handle;
			this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            handle = null;
            nbticket = null;
        }

        public void run()
        {
            int rv = 0;
            if (trpc_use_backwards == 0) {
                rv = owner.trpc_blocking_DL_newSubFile(
					handle, nbticket);
            } else {
				BridgeDL bridge = new BridgeDL();
				rv = bridge.newSubFile(handle, nbticket);
				bridge = null;
            }
            if (nbticket != null) {
                nbticket.finished(rv);
            }
            free();
        }
	}

	/**
	 * Public newSubFile with the same dispatch as cancel: a started worker when waiting,
	 * addFunction with an immediate 0 when a ticket is given, BridgeDL when the server is marked
	 * backwards.
	 */
	public int newSubFile(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
		int rv = 0;
		boolean fake_it = false;
        int trpc_use_backwards = 0;
        if ((handle.server_handle != null) && handle.server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (fake_it) {
        }
        else {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDL bridge = new BridgeDL();
                    rv = bridge.newSubFile(handle, nbticket);
                    bridge = null;
                }
                else {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_nonblocking_DL_newSubFile tn =
						new HarmonyDL.trpc_nonblocking_DL_newSubFile(this,
							handle, local_nbticket, trpc_use_backwards);
                    tn.start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    double[] progress = new double[1];
                    int[] all_done = new int[1];
                    int[] status = new int[1];
                    local_nbticket.check_progress(progress, all_done, status);
                    local_nbticket = null;
                    // The status the worker reported on the local ticket.
                    rv = status[0];
                }
			} else {
                rv = 0;
                nbticket.server_handle = handle.server_handle;

				HarmonyDL.trpc_nonblocking_DL_newSubFile tn =
                    new HarmonyDL.trpc_nonblocking_DL_newSubFile(this,
						handle, nbticket, trpc_use_backwards);
                // Queued through the server handle.
                handle.server_handle.addFunction(tn);
                tn = null;
            }
        }
        return rv;
	}

    /**
     * Sends DL_appendShowpageForEPS with only the secure_handle and returns the reply's single
     * int32 status, -3 on a reply that is not exactly 4 bytes, or a translated transport error.
     */
    public int trpc_blocking_DL_appendShowpageForEPS(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        int input_index, input_length, output_index, output_length;
        byte[] input_buffer, output_buffer;
        int ret, tag, tmp;
        boolean non_null_flag;
        String server_fingerprint, user_fingerprint;

        ret = 0;
        tag = 16;
        non_null_flag = false;
        input_index = 0;
        input_length = 0;
        output_index = 0;
        output_length = 0;
        input_buffer = null;
        output_buffer = null;

// DL_appendShowpageForEPS
        server_fingerprint ="58bd02a1c18a73cd9675b72c5c8cf40b";
        user_fingerprint = "c6bb36ad7b53b55f7a12c9a424388cef";
        if (trpc_blocking_DL_appendShowpageForEPS_fingerprint == -1) { //first time
            // First-call lookup through the session's server handle.
            trpc_blocking_DL_appendShowpageForEPS_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(server_fingerprint, user_fingerprint);
        }

        if (trpc_blocking_DL_appendShowpageForEPS_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_DL_appendShowpageForEPS_fingerprint == -2) {
            trpc_blocking_DL_appendShowpageForEPS_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }

        synchronized (handle.server_handle.fish_state_mutex) {
            long fish_x = EFRPCUtility.getFishCounter(handle.server_handle);
            /* Determine the amount of memory the strings/arrays will require */
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_encrypt = handle.server_handle.encrypt;
            boolean trpc_zeroterm = handle.server_handle.zero_terminator;

            /* string/array lengths, concatenated together */
            input_length += 1*4; /* for secure_handle */

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            };
            // Start assigning input_buffer values
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, trpc_encrypt);
            input_index += 4;
            if(input_index != input_length) {
                System.err.println("DL_appendShowpageForEPS: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] trpc_error_return = new int[1];
            trpc_error_return[0] = 0;

            if (false) {
                trpc_error_return[0] = -89;
                output_buffer = null;
            }
            // -88 here becomes -12 below.
            if (handle.server_handle.m_socket == null) {
                trpc_error_return[0] = -88;
                output_buffer = null;
            }
            if (trpc_error_return[0] == 0) {
                if (trpc_blocking_DL_appendShowpageForEPS_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_appendShowpageForEPS", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, "match", nbticket);
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call("DL_appendShowpageForEPS", input_buffer, trpc_error_return, trpc_version, 1, 8, handle.server_handle.timeout, 0, fish_x, user_fingerprint, nbticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (trpc_error_return[0] >= 0) {
                    // A missing reply with no error becomes -1030, then -10.
                    trpc_error_return[0] = -1030;
                }
            }

            if (trpc_error_return[0] < 0) {
                if(trpc_error_return[0] == -2) {
                    ret = -2;
                } else if (trpc_error_return[0] == -4) {
                    ret = -99;
                } else if (trpc_error_return[0] == -90) {
                    ret = -102;
                } else if (trpc_error_return[0] == -1027) {
                    ret = -103;
                } else if (trpc_error_return[0] == -1030) {
                    ret = -10;
                } else if (trpc_error_return[0] == -1035) {
                    ret = -60;
                } else if (trpc_error_return[0] == -89) {
                    ret = -41;
                } else if (trpc_error_return[0] == -88) {
                    ret = -12;
                } else if (trpc_error_return[0] == -87) {
                    ret = -24;
                } else {
                    ret = -100;
                }
            }

            if (trpc_error_return[0] >= 0) {
                tmp = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, trpc_encrypt);
                ret = tmp;
                output_index += 1*4;
                // Any reply length other than 4 returns -3.
                if (output_index != output_length) {
                    System.err.println("DL_appendShowpageForEPS: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3; /* parse error */
                }
                return ret;
            }
            return ret;
        }
    }

    /**
     * Lookup cache for DL_appendShowpageForEPS, with the same states as the DL_openSession cache.
     */
    private int trpc_blocking_DL_appendShowpageForEPS_fingerprint = -1;

    /**
     * Worker for appendShowpageForEPS: runs the blocking call or BridgeDL.appendShowpageForEPS
     * when backwards, then reports through nbticket.finished.
     */
    public static class trpc_nonblocking_DL_appendShowpageForEPS extends Thread {
	    HarmonySessionHandle handle;
	    HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyDL owner;

   		public trpc_nonblocking_DL_appendShowpageForEPS(HarmonyDL owner,
            HarmonySessionHandle handle, HarmonyNBTicket nbticket,
            int trpc_use_backwards) {
            super("trpc_nonblocking_DL_appendShowpageForEPS_thread");
            this.owner = owner;
			this.handle = handle;
			this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            handle = null;
            nbticket = null;
        }

        public void run()
        {
            int rv = 0;
            if (trpc_use_backwards == 0) {
                rv = owner.trpc_blocking_DL_appendShowpageForEPS(
					handle, nbticket);
            } else {
				BridgeDL bridge = new BridgeDL();
				rv = bridge.appendShowpageForEPS(handle, nbticket);
				bridge = null;
            }
            if (nbticket != null) {
                nbticket.finished(rv);
            }
            free();
        }
	}

	/**
	 * Public entry with the same dispatch as newSubFile; with a caller ticket it returns 0 and the
	 * status arrives through finished.
	 */
	public int appendShowpageForEPS(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
		int rv = 0;
		boolean fake_it = false;
        int trpc_use_backwards = 0;
        if ((handle.server_handle != null) && handle.server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (fake_it) {
        }
        else {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDL bridge = new BridgeDL();
                    rv = bridge.appendShowpageForEPS(handle, nbticket);
                    bridge = null;
                }
                else {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_nonblocking_DL_appendShowpageForEPS tn =
						new HarmonyDL.trpc_nonblocking_DL_appendShowpageForEPS(this,
							handle, local_nbticket, trpc_use_backwards);
                    tn.start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    double[] progress = new double[1];
                    int[] all_done = new int[1];
                    int[] status = new int[1];
                    local_nbticket.check_progress(progress, all_done, status);
                    local_nbticket = null;
                    // The status the worker reported on the local ticket.
                    rv = status[0];
                }
			} else {
                rv = 0;
                nbticket.server_handle = handle.server_handle;

				HarmonyDL.trpc_nonblocking_DL_appendShowpageForEPS tn =
                    new HarmonyDL.trpc_nonblocking_DL_appendShowpageForEPS(this,
						handle, nbticket, trpc_use_backwards);
                // Queued through the server handle.
                handle.server_handle.addFunction(tn);
                tn = null;
            }
        }
        return rv;
	}

    /**
     * Asks the server for its DL API version. The request is two flag bytes, minor_version first,
     * saying which outputs the caller wants; the reply mirrors them, each flag followed by an
     * int32 when nonzero. Values go into element 0 of the caller's arrays. Nothing is returned: on
     * a failed call or a null server_handle the arrays are left as they were.
     */
    public void trpc_blocking_DL_query_api_version(HarmonyServerHandle server_handle,
		int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
        int input_index, input_length, output_index, output_length;
        byte[] input_buffer, output_buffer;
        int ret, tag, tmp;
        boolean non_null_flag;
        String server_fingerprint, user_fingerprint;

        tag = 16;
		tmp = ret = 0;
        non_null_flag = false;
        input_index = 0;
        input_length = 0;
        output_index = 0;
        output_length = 0;
        input_buffer = null;
        output_buffer = null;

// DL_query_api_version
        server_fingerprint ="df9e96da2947f789280f130ef81ce128";
        // No lookup is made for this call; its cache field is never assigned and stays at -1, so
        // user_fingerprint is sent every time.
        user_fingerprint = "cb1c90f7895b3f1b9ed52c9b01ab02a5";

        // Returns before touching the arrays or taking the lock.
        if (server_handle == null) {
            return;
        }

        // Same lock as the session calls, though this call needs no session handle.
        synchronized (server_handle.fish_state_mutex) {
            long fish_x = EFRPCUtility.getFishCounter(server_handle);
            /* Determine the amount of memory the strings/arrays will require */
            int trpc_version = server_handle.trpc_version;
            int trpc_encrypt = server_handle.encrypt;
            boolean trpc_zeroterm = server_handle.zero_terminator;

            /* string/array lengths, concatenated together */
            input_length += 1; /* reserve space for nonempty flag for minor_version */
            input_length += 1; /* reserve space for nonempty flag for major_version */

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            };
            // Start assigning input_buffer values
            if (minor_version == null) {
                input_buffer[input_index++] = 0;
            } else {
                // Only the flag is sent; the array's current contents are not.
                input_buffer[input_index++] = (byte) (tag & 0xff);
            }
            if (major_version == null) {
                input_buffer[input_index++] = 0;
            } else {
                input_buffer[input_index++] = (byte) (tag & 0xff);
            }
            if(input_index != input_length) {
                System.err.println("DL_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] trpc_error_return = new int[1];
            trpc_error_return[0] = 0;

            if (false) {
                trpc_error_return[0] = -89;
                output_buffer = null;
            }
            if (server_handle.m_socket == null) {
                trpc_error_return[0] = -88;
                output_buffer = null;
            }
            if (trpc_error_return[0] == 0) {
                if (trpc_blocking_DL_query_api_version_fingerprint == 1) {
                    output_buffer = server_handle.m_socket.trpc_call("DL_query_api_version", input_buffer, trpc_error_return, trpc_version, 1, 8, server_handle.timeout, 0, fish_x, "match", nbticket);
                } else {
                    output_buffer = server_handle.m_socket.trpc_call("DL_query_api_version", input_buffer, trpc_error_return, trpc_version, 1, 8, server_handle.timeout, 0, fish_x, user_fingerprint, nbticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (trpc_error_return[0] >= 0) {
                    trpc_error_return[0] = -1030;
                }
            }

            // There is no error table here: a negative error is copied into output_length so the
            // parse below is skipped.
            if (trpc_error_return[0] < 0) {
                output_length = trpc_error_return[0];
            }

            // A reply with both values is 1 + 4 + 1 + 4 = 10 bytes; with both flags zero it is 2
            // bytes.
            if (output_length >= 0) {
                if (minor_version != null) {
                    // A zero flag means the server sent no minor version; the local parameter is
                    // nulled and the caller's array keeps its old value.
                    if (output_buffer[output_index++] == 0) {
                        minor_version = null;
                    } else {
                        tmp = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
                        minor_version[0] = tmp;
                        output_index += 1*4;
                    }
                } else {
                    // When the caller passed null, a nonzero flag still means 4 bytes follow,
                    // which are skipped to keep the major version aligned.
                    if (output_buffer[output_index++] != 0) {
                        output_index += 1*4;
                    }
                }
                if (major_version != null) {
                    if (output_buffer[output_index++] == 0) {
                        major_version = null;
                    } else {
                        tmp = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
                        major_version[0] = tmp;
                        output_index += 1*4;
                    }
                } else {
                    // Same skip for an unwanted major version, so the final length check still
                    // matches.
                    if (output_buffer[output_index++] != 0) {
                        output_index += 1*4;
                    }
                }
                // A mismatch is only logged; values already stored in the arrays stay.
                if (output_index != output_length) {
                    System.err.println("DL_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length);
                }
            }
        }
    }

    /**
     * Lookup cache for DL_query_api_version; never looked up, so it stays at -1.
     */
    private int trpc_blocking_DL_query_api_version_fingerprint = -1;

    /**
     * Worker for query_api_version; it reports with finished() and no status, since the query
     * returns none. free() clears the server handle and ticket but leaves the version arrays
     * referenced.
     */
    public static class trpc_nonblocking_DL_query_api_version extends Thread {
        HarmonyServerHandle server_handle;
        int[] major_version;
        int[] minor_version;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyDL owner;

        public trpc_nonblocking_DL_query_api_version(HarmonyDL owner,
                HarmonyServerHandle server_handle, int[] major_version, int[] minor_version,
                HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_DL_query_api_version_thread");
            this.owner = owner;
			this.server_handle = server_handle;
			this.major_version = major_version;
			this.minor_version = minor_version;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
		}

        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            if (trpc_use_backwards == 0) {
                owner.trpc_blocking_DL_query_api_version(
					server_handle, major_version, minor_version, nbticket);
            } else {
                BridgeDL bridge = new BridgeDL();
				bridge.query_api_version(server_handle, major_version, minor_version, nbticket);
				bridge = null;
            }
            if (nbticket != null) {
                nbticket.finished();
            }
            free();
        }
    }

    /**
     * Public version query. Without a ticket it waits, calling BridgeDL directly when backwards or
     * otherwise a started worker and a local ticket, and the arrays hold the result on return.
     * With a ticket the worker is handed to server_handle.addFunction and the arrays are filled
     * later; server_handle must not be null on that path.
     */
    public void query_api_version(HarmonyServerHandle server_handle,
		int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
        boolean fake_it = false;
        int trpc_use_backwards = 0;
        if ((server_handle != null) && server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (fake_it) {
        }
        else {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDL bridge = new BridgeDL();
					bridge.query_api_version(
						server_handle, major_version, minor_version, nbticket);
					bridge = null;
                }
                else {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_nonblocking_DL_query_api_version tn =
						new HarmonyDL.trpc_nonblocking_DL_query_api_version(this,
							server_handle, major_version, minor_version,
							local_nbticket, trpc_use_backwards);
                    tn.start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    // check_progress is still called in the same order as the other wrappers, with
                    // arrays created just for the call; there is no status to return.
                    local_nbticket.check_progress(new double[1], new int[1], new int[1]);
                    local_nbticket = null;
                }
			} else {
                nbticket.server_handle = server_handle;

				HarmonyDL.trpc_nonblocking_DL_query_api_version tn =
                    new HarmonyDL.trpc_nonblocking_DL_query_api_version(this,
						server_handle, major_version, minor_version,
                        nbticket, trpc_use_backwards);
                // Queued through the server handle; the arrays are filled when the worker runs.
                server_handle.addFunction(tn);
                tn = null;
            }
        }
    }

    /**
     * Worker for client_api_version; it needs no server and reports with finished() and no status.
     */
    public static class trpc_nonblocking_DL_client_api_version extends Thread {
        int[] major_version;
        int[] minor_version;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyDL owner;

        public trpc_nonblocking_DL_client_api_version(HarmonyDL owner,
            int[] major_version, int[] minor_version, HarmonyNBTicket nbticket,
            int trpc_use_backwards) {
            super("trpc_nonblocking_DL_client_api_version_thread");
            this.owner = owner;
            this.major_version = major_version;
            this.minor_version = minor_version;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            nbticket = null;
        }

        public void run() {
            if (trpc_use_backwards == 0) {
                owner.trpc_blocking_DL_client_api_version(
                    major_version, minor_version, nbticket);
            } else {
                BridgeDL bridge = new BridgeDL();
                bridge.client_api_version(major_version, minor_version, nbticket);
                bridge = null;
            }
            if (nbticket != null) {
                nbticket.finished();
            }
            free();
        }
    }

    /**
     * Reports the version of this client code. trpc_use_backwards stays 0, so BridgeDL is never
     * used here, and a worker is always started directly; without a ticket it waits on a local
     * one, with a ticket it sets the ticket's server handle to null and returns at once.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
        boolean fake_it = false;
        int trpc_use_backwards = 0;
        if (fake_it) {
        }
        else {
            if (nbticket == null) {
                if (trpc_use_backwards == 0) {
                    HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                    HarmonyDL.trpc_nonblocking_DL_client_api_version tn =
                        new HarmonyDL.trpc_nonblocking_DL_client_api_version(this,
                            major_version, minor_version,
                            local_nbticket, trpc_use_backwards);
                    tn.start();
                    local_nbticket.block();
                    local_nbticket.cancel();
                    tn = null;
                    local_nbticket.check_progress(new double[1], new int[1], new int[1]);
                    local_nbticket = null;
                }
            } else {
                // No server is involved, so the ticket gets a null server handle.
                nbticket.server_handle = null;

                HarmonyDL.trpc_nonblocking_DL_client_api_version tn =
                    new HarmonyDL.trpc_nonblocking_DL_client_api_version(this,
                        major_version, minor_version, nbticket, trpc_use_backwards);
                tn.start();
                tn = null;
            }
        }
    }

    /**
     * Fills element 0 of both arrays with the fixed values 1 and 8; both arrays must be non-null
     * and non-empty, or the worker thread throws before finished is called.
     */
    void trpc_blocking_DL_client_api_version(int[] major_version, int[] minor_version,
            HarmonyNBTicket nbticket)
    {
        major_version[0] = 1;
        minor_version[0] = 8;
    }


}

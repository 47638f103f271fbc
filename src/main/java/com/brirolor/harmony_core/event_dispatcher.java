/*
 * Runs a background thread that pulls notification events from the server connection in
 * handle.con, turns each one into a typed event object and hands it to registered callbacks.
 * Watchers form a singly linked list headed by watcher_tail, with the newest node first and older
 * nodes reached through previous. Each register method asks the connection for the event ids it
 * needs and pushes a node; each unregister method unlinks matching nodes and withdraws the ids
 * once no watcher of that kind remains. Dispatch and list edits both lock watcher_tail_mutex, so
 * callbacks run while that lock is held; register and unregister first take
 * watcher_register_mutex. The loop ends on the first null or failed event fetch.
 */
package com.brirolor.harmony_core;

import com.brirolor.harmony10.HarmonyACCT;
import com.brirolor.harmony10.HarmonyDEV;
import com.brirolor.harmony10.HarmonyLP;
import com.brirolor.harmony10.HarmonySERVER;

import java.util.StringTokenizer;

/**
 * A Thread subclass: the caller starts it, and run() then blocks on the connection for each event,
 * so all callbacks execute on this one thread.
 */
public class event_dispatcher extends Thread
{

    /**
     * The thread is named "event_dispatcher". Each mutex is built with new Boolean rather than
     * Boolean.TRUE, which gives two distinct monitor objects that are not shared with any other
     * code locking on the cached constant.
     */
    public event_dispatcher(HarmonyServerHandle handle)
    {
        super("event_dispatcher");
        this.handle = null;
        watcher_tail = null;
        watcher_tail_mutex = new Boolean(true);
        watcher_register_mutex = new Boolean(true);
        this.handle = handle;
    }

    /**
     * Counts bytes from offset up to, but not including, the first zero byte or the end of the
     * array, whichever comes first. A null buffer gives 0. For example, {'a','b',0,'c'} gives 2 at
     * offset 0 and 1 at offset 3, where the count stops at the array end.
     */
    private int gaj_strlen(byte buf[], int offset)
    {
        int len = 0;
        if(buf == null)
            return 0;
        for(; offset + len < buf.length && buf[offset + len] != 0; len++);
        return len;
    }

    /**
     * Copies the string at offset into a new array one byte longer than its length and always
     * writes a trailing zero, so the copy is terminated even when the source ran to the end
     * without one. For example, {'a','b'} becomes {'a','b',0}. A null buffer gives null.
     */
    private byte[] gaj_strdup(byte buf[], int offset)
    {
        byte copy[] = null;
        if(buf != null)
        {
            int len = gaj_strlen(buf, offset);
            copy = new byte[len + 1];
            for(int k = 0; k < len; k++)
                copy[k] = buf[offset + k];
            copy[len] = 0;

        }
        return copy;
    }

    // Parses one entry: key, value, lock marker ('L'/'U'), sub-attribute marker ('S'/'T')
    // and previous-entry marker ('P'/'N'); returns the number of bytes consumed.
    int tally_and_unpack_jmi_attributes(byte buf[], int offset, jmi_attributes result[])
    {
        // Worked example: key "k", value "v", then 'U', 'T' and 'N' markers, each taking two
        // bytes. That gives 2 + 2 + 2 + 2 + 2 = 10 bytes consumed, and the entry is unlocked with
        // no sub-attributes and no previous entry.
        int consumed = 0;
        byte scratch[] = new byte[512];
        // An empty string marks the end of a chain: the caller gets a null entry and the single
        // terminating zero byte is counted as consumed.
        if(gaj_strlen(buf, offset) == 0)
        {
            result[0] = null;
            return 1;
        }
        jmi_attributes attr = new jmi_attributes();
        result[0] = attr;
        attr.key = gaj_strdup(buf, offset);
        // Each string takes its length plus one byte for its zero terminator. Because both the
        // copy and the step measure from the same offset, the value string begins right after the
        // key's terminator.
        int step = gaj_strlen(buf, offset) + 1;
        consumed += step;
        offset += step;
        attr.value = gaj_strdup(buf, offset);
        step = gaj_strlen(buf, offset) + 1;
        consumed += step;
        offset += step;
        // Only 'U' unlocks the entry. 'L', any other byte, and a position past the end (where
        // marker_at returns 0) all leave it locked.
        switch(marker_at(buf, offset))
        {
        case 85: // 'U'
            attr.locked = false;
            break;

        case 76: // 'L'
            attr.locked = true;
            break;

        default:
            attr.locked = true;
            break;
        }
        // Every marker occupies two bytes, so the offset advances by 2 whatever byte was read.
        consumed += 2;
        offset += 2;
        // 'S' means a nested chain starts two bytes after the marker. The recursive call returns
        // what that chain consumed, and 2 is added for the marker itself. Any other byte counts as
        // the two-byte "no sub-attributes" marker.
        switch(marker_at(buf, offset))
        {
        case 84: // 'T'
        default:
            attr.sub_attributes = null;
            step = 2;
            break;

        case 83: // 'S'
            try
            {
                jmi_attributes sub[] = new jmi_attributes[1];
                step = tally_and_unpack_jmi_attributes(buf, offset + 2, sub);
                step += 2;
                attr.sub_attributes = sub[0];
            }
            catch(ArrayIndexOutOfBoundsException e)
            {
                System.err.println("Unexpected end of attributes A");
                attr.previous = null;
            }
            break;
        }
        consumed += step;
        offset += step;
        // 'P' chains to the following entry by recursion, so a list of n entries nests n calls
        // deep. The total returned by the outermost call therefore covers the whole chain.
        switch(marker_at(buf, offset))
        {
        case 78: // 'N'
        default:
            attr.previous = null;
            step = 2;
            break;

        case 80: // 'P'
            try
            {
                jmi_attributes prev[] = new jmi_attributes[1];
                step = tally_and_unpack_jmi_attributes(buf, offset + 2, prev);
                step += 2;
                attr.previous = prev[0];
            }
            catch(ArrayIndexOutOfBoundsException e)
            {
                System.err.println("Unexpected end of attributes B");
                attr.previous = null;
            }
            break;
        }
        consumed += step;
        offset += step;
        // The returned count lets a caller step over the whole entry, including every nested and
        // chained entry below it.
        return consumed;
    }

    /**
     * A bounds-checked single-byte read. It returns 0 for a negative or too-large offset, which
     * steers a truncated buffer into each switch's default case.
     */
    private byte marker_at(byte buf[], int offset)
    {
        if(offset < 0 || offset >= buf.length)
            return 0;
        return buf[offset];
    }

    /**
     * Works in two passes over the chain. The first counts entries by following previous; a null
     * head counts 0 and the method returns null. The second copies each entry into parallel arrays
     * in chain order and builds sub-attributes recursively, so a 3-entry chain yields arrays of
     * length 3.
     */
    HarmonyAttributes jmi_createAttributes(jmi_attributes head)
    {
        HarmonyAttributes harmonyattributes = null;
        jmi_attributes current = head;
        int i;
        for(i = 0; current != null; i++)
            current = current.previous;

        if(i > 0)
            harmonyattributes = new HarmonyAttributes();
        if(harmonyattributes != null)
        {
            harmonyattributes.num_attributes = i;
            harmonyattributes.keys = new byte[i][];
            harmonyattributes.values = new byte[i][];
            harmonyattributes.locked = new boolean[i];
            harmonyattributes.subattrs = new HarmonyAttributes[i];
        }
        current = head;
        i = 0;
        // The loop body runs only when head is non-null, which is exactly when the object was
        // allocated above.
        while(current != null) 
        {
            harmonyattributes.keys[i] = gaj_strdup(current.key, 0);
            harmonyattributes.values[i] = gaj_strdup(current.value, 0);
            harmonyattributes.locked[i] = current.locked;
            harmonyattributes.subattrs[i] = jmi_createAttributes(current.sub_attributes);
            current = current.previous;
            i++;
        }
        return harmonyattributes;
    }

    /**
     * Parses the attribute chain at offset and converts it. It then sets device_index[0] from the
     * value of any entry whose trimmed key is "device index"; if several match, the last one wins.
     * A non-numeric value makes Integer.valueOf throw NumberFormatException, which this method
     * does not catch.
     */
    HarmonyAttributes unpack_attributes(byte buf[], int offset, int device_index[])
    {
        HarmonyAttributes harmonyattributes = null;
        if(buf != null)
        {
            jmi_attributes parsed[] = new jmi_attributes[1];
            tally_and_unpack_jmi_attributes(buf, offset, parsed);
            harmonyattributes = jmi_createAttributes(parsed[0]);
        }
        if(device_index != null && harmonyattributes != null)
        {
            // If no such key is present, device_index[0] keeps whatever value it already held.
            for(int k = 0; k < harmonyattributes.num_attributes; k++)
                if("device index".equals((new String(harmonyattributes.keys[k])).trim()))
                {
                    Integer integer = Integer.valueOf((new String(harmonyattributes.values[k])).trim());
                    device_index[0] = integer.intValue();
                }

        }
        return harmonyattributes;
    }

    /**
     * Reads three consecutive zero-terminated strings at offset (key, value and device index) and
     * wraps them in a one-entry attribute set with no sub-attributes. For example,
     * "color\0red\02\0" gives key "color", value "red" and device_index[0] = 2. A non-zero locked
     * flag marks the entry locked.
     */
    HarmonyAttributes unpack_attribute(byte buf[], int offset, int locked, int device_index[])
    {
        Object obj = null;
        byte key[] = gaj_strdup(buf, offset);
        // The value starts one byte past the key's terminator, and the key length is measured on
        // its terminated copy. The index string starts after the value the same way.
        byte value[] = gaj_strdup(buf, offset + gaj_strlen(key, 0) + 1);
        byte index[] = gaj_strdup(buf, offset + gaj_strlen(key, 0) + 1 + gaj_strlen(value, 0) + 1);
        HarmonyAttributes harmonyattributes = new HarmonyAttributes();
        if(harmonyattributes != null)
        {
            harmonyattributes.num_attributes = 1;
            harmonyattributes.keys = new byte[1][];
            harmonyattributes.values = new byte[1][];
            harmonyattributes.locked = new boolean[1];
            harmonyattributes.subattrs = new HarmonyAttributes[1];
            harmonyattributes.keys[0] = gaj_strdup(key, 0);
            harmonyattributes.values[0] = gaj_strdup(value, 0);
            harmonyattributes.locked[0] = locked != 0;
            harmonyattributes.subattrs[0] = null;
        }
        if(device_index != null && harmonyattributes != null)
        {
            Integer integer = Integer.valueOf((new String(index)).trim());
            device_index[0] = integer.intValue();
        }
        return harmonyattributes;
    }

    /**
     * Asks the accounting service for exactly one record starting at record_id, using the given
     * session. It returns that record only when the call reports status 0 and exactly one record
     * came back; otherwise it returns null.
     */
    HarmonyAttributes acct_getJobLogEntry(long record_id, HarmonySessionHandle harmonysessionhandle, boolean extended)
    {
        HarmonyAttributes records[][] = new HarmonyAttributes[1][];
        HarmonyAttributes harmonyattributes = null;
        int count[] = new int[1];
        HarmonyACCT harmonyacct = new HarmonyACCT();
        count[0] = 0;
        int status;
        // The extended call takes the long id. The plain call takes an int, so record_id is
        // narrowed there and values outside the int range wrap.
        if(extended)
            status = harmonyacct.getJobLogPortionEx(harmonysessionhandle, records, count, record_id, 1, null);
        else
            status = harmonyacct.getJobLogPortion(harmonysessionhandle, records, count, (int)record_id, 1, null);
        if(status == 0 && count[0] == 1)
            harmonyattributes = records[0][0];
        return harmonyattributes;
    }

    public void run()
    {
        NotMgrEvent notmgrevent = null;
        // One array is shared by every event in the loop. The attribute parsers write into it, and
        // the job branches then read element 0.
        int device_index[] = new int[1];
        boolean done = false;
        // The loop exits only through the break at the top, which happens after done has been set
        // by a failed fetch.
        do
        {
            if(done)
                break;
            notmgrevent = null;
            // Any exception from the fetch is treated the same as a null event: the dispatcher
            // stops and no later events are delivered.
            try
            {
                notmgrevent = handle.con.NOTE_getEvent();
            }
            catch(Exception exception)
            {
                notmgrevent = null;
            }
            if(notmgrevent == null)
            {
                done = true;
                continue;
            }
            // Parsing and every callback run under this lock. Registration and unregistration
            // therefore wait until the current event has been fully delivered, and no callback
            // sees the list change mid-walk.
            synchronized(watcher_tail_mutex)
            {
                // bufsize is clamped to the real array length, so the later copies that rely on it
                // never index past the buffer.
                if(notmgrevent.buf != null && notmgrevent.bufsize > notmgrevent.buf.length)
                    notmgrevent.bufsize = notmgrevent.buf.length;
                // An empty payload drops the buffer. A 68501 event without payload is re-routed to
                // the 68502 branch, where, when param2 is not 1, it goes out as an event_type 0
                // job event whose JobID is null.
                if(notmgrevent.bufsize < 1)
                {
                    notmgrevent.buf = null;
                    if(notmgrevent.event_id == 68501)
                        notmgrevent.event_id = 68502;
                }
                // Ids with no matching case are ignored.
                switch(notmgrevent.event_id)
                {
                default:
                    break;

                // Both ids are handled identically and only when param1 is 6. The message field
                // refers to the event's own buffer array, not a copy of it.
                case 65541:
                case 65545:
                    if(notmgrevent.param1 == 6)
                    {
                        HarmonyColorEvent harmonycolorevent = new HarmonyColorEvent();
                        harmonycolorevent.server_handle = handle;
                        harmonycolorevent.handle = notmgrevent.param2;
                        harmonycolorevent.message = notmgrevent.buf;
                        harmonycolorevent.message_length = notmgrevent.bufsize;
                        // The walk starts at the newest node, so watchers registered later are
                        // notified first.
                        for(watcher w = watcher_tail; w != null; w = w.previous)
                            if(w.colr_cbk != null)
                                w.colr_cbk.notify(harmonycolorevent);

                    }
                    break;

                // The payload is a zero-terminated job id followed by an attribute chain. Only job
                // watchers marked initialized receive this event.
                case 68501:
                {
                    HarmonyJobEvent harmonyjobevent = new HarmonyJobEvent();
                    harmonyjobevent.server_handle = handle;
                    harmonyjobevent.JobID = gaj_strdup(notmgrevent.buf, 0);
                    harmonyjobevent.event_type = 1;
                    // For example, with buf = "J1\0..." the copied JobID is {'J','1',0}, its
                    // length is 2, and the attribute chain is parsed from offset 3.
                    harmonyjobevent.attributes = unpack_attributes(notmgrevent.buf, gaj_strlen(harmonyjobevent.JobID, 0) + 1, device_index);
                    harmonyjobevent.device_index = device_index[0];
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.job_cbk != null && w.initialized)
                            w.job_cbk.notify(harmonyjobevent);

                    break;
                }

                // param2 == 1 is an initialization marker: it flips every job watcher to
                // initialized and delivers nothing. Any other value sends an event_type 0 event to
                // every job watcher, whether or not it is initialized yet.
                case 68502:
                {
                    HarmonyJobEvent harmonyjobevent1 = new HarmonyJobEvent();
                    // With the marker value, this event object is left unfilled because it is
                    // never passed to a callback.
                    if(notmgrevent.param2 != 1)
                    {
                        harmonyjobevent1.server_handle = handle;
                        harmonyjobevent1.JobID = gaj_strdup(notmgrevent.buf, 0);
                        harmonyjobevent1.event_type = 0;
                        harmonyjobevent1.attributes = null;
                    }
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.job_cbk != null)
                            if(notmgrevent.param2 == 1)
                                w.initialized = true;
                            else
                                w.job_cbk.notify(harmonyjobevent1);

                    break;
                }

                // Same id-then-payload layout as 68501, but the payload is a single
                // key/value/index triple. param2 supplies the lock flag.
                case 68503:
                {
                    HarmonyJobEvent harmonyjobevent2 = new HarmonyJobEvent();
                    harmonyjobevent2.server_handle = handle;
                    harmonyjobevent2.JobID = gaj_strdup(notmgrevent.buf, 0);
                    harmonyjobevent2.event_type = 3;
                    harmonyjobevent2.attributes = unpack_attribute(notmgrevent.buf, gaj_strlen(harmonyjobevent2.JobID, 0) + 1, notmgrevent.param2, device_index);
                    harmonyjobevent2.device_index = device_index[0];
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.job_cbk != null && w.initialized)
                            w.job_cbk.notify(harmonyjobevent2);

                    break;
                }

                // param2 names the device and is looked up through HarmonyDEV while the dispatch
                // lock is held. If the lookup does not return 0, no device callback fires for this
                // event.
                case 68504:
                {
                    HarmonyDeviceEvent harmonydeviceevent = new HarmonyDeviceEvent();
                    harmonydeviceevent.server_handle = handle;
                    harmonydeviceevent.ID = notmgrevent.param1;
                    int device = notmgrevent.param2;
                    harmonydeviceevent.message = notmgrevent.buf;
                    HarmonyDEV harmonydev = new HarmonyDEV();
                    HarmonyDeviceInfo device_infos[] = new HarmonyDeviceInfo[1];
                    if(harmonydev.getInfo(handle, device, device_infos, null) == 0)
                    {
                        harmonydeviceevent.device_info = device_infos[0];
                        for(watcher w = watcher_tail; w != null; w = w.previous)
                            if(w.dev_cbk != null)
                                w.dev_cbk.notify(harmonydeviceevent);

                    }
                    break;
                }

                // JobID is the event buffer itself rather than a terminated copy. It is null when
                // the payload was empty.
                case 68505:
                {
                    HarmonyJobEvent harmonyjobevent3 = new HarmonyJobEvent();
                    harmonyjobevent3.server_handle = handle;
                    harmonyjobevent3.JobID = notmgrevent.buf;
                    harmonyjobevent3.event_type = 2;
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.job_cbk != null && w.initialized)
                            w.job_cbk.notify(harmonyjobevent3);

                    break;
                }

                // Here param2 carries the page number and param1 the device index, instead of the
                // device index being parsed from the payload.
                case 68506:
                {
                    HarmonyJobEvent harmonyjobevent4 = new HarmonyJobEvent();
                    harmonyjobevent4.server_handle = handle;
                    harmonyjobevent4.JobID = notmgrevent.buf;
                    harmonyjobevent4.event_type = 5;
                    harmonyjobevent4.page_number = notmgrevent.param2;
                    harmonyjobevent4.device_index = notmgrevent.param1;
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.job_cbk != null && w.initialized)
                            w.job_cbk.notify(harmonyjobevent4);

                    break;
                }

                // param1 carries the byte count. The payload is used as the job id without
                // copying.
                case 68507:
                {
                    HarmonyJobEvent harmonyjobevent5 = new HarmonyJobEvent();
                    harmonyjobevent5.server_handle = handle;
                    harmonyjobevent5.JobID = notmgrevent.buf;
                    harmonyjobevent5.bytes = notmgrevent.param1;
                    harmonyjobevent5.event_type = 4;
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.job_cbk != null && w.initialized)
                            w.job_cbk.notify(harmonyjobevent5);

                    break;
                }

                case 68510:
                {
                    // Buffer holds the image data, a zero byte, then the job id.
                    HarmonyThumbnailEvent harmonythumbnailevent = new HarmonyThumbnailEvent();
                    // A null buffer, including one cleared above because bufsize was below 1, ends
                    // handling here and nothing is delivered.
                    if(notmgrevent.buf == null)
                        break;
                    // Scans backward from the last byte to the last zero, stopping at index 0. For
                    // example, with [i0,i1,i2,0,'A','B'] and bufsize 6, separator stops at 3,
                    // id_size is 3, JobID becomes {'A','B',0} and image_buf holds the 3 leading
                    // bytes.
                    int separator = notmgrevent.bufsize - 1;
                    for(; notmgrevent.buf[separator] != 0 && separator > 0; separator--);
                    // If the buffer has no zero byte at all, separator ends at 0: image_buf is
                    // empty and the id copy takes bufsize - 1 bytes starting at index 1.
                    int id_size = notmgrevent.bufsize - separator;
                    harmonythumbnailevent.JobID = new byte[id_size];
                    harmonythumbnailevent.image_buf = new byte[separator];
                    // id_size - 1 bytes are copied, and the last slot is set to zero by hand, so
                    // JobID is always terminated.
                    System.arraycopy(notmgrevent.buf, separator + 1, harmonythumbnailevent.JobID, 0, id_size - 1);
                    harmonythumbnailevent.JobID[id_size - 1] = 0;
                    System.arraycopy(notmgrevent.buf, 0, harmonythumbnailevent.image_buf, 0, separator);
                    harmonythumbnailevent.page_num = notmgrevent.param1;
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.thumb_cbk != null)
                            w.thumb_cbk.notify(harmonythumbnailevent);

                    break;
                }

                // Same payload layout as 68501 (a job id then a full attribute chain), reported
                // with event_type 6. The payload is parsed in full here, where 68503 carries a
                // single attribute.
                case 68511:
                {
                    HarmonyJobEvent harmonyjobevent6 = new HarmonyJobEvent();
                    harmonyjobevent6.server_handle = handle;
                    harmonyjobevent6.JobID = gaj_strdup(notmgrevent.buf, 0);
                    harmonyjobevent6.event_type = 6;
                    harmonyjobevent6.attributes = unpack_attributes(notmgrevent.buf, gaj_strlen(harmonyjobevent6.JobID, 0) + 1, device_index);
                    harmonyjobevent6.device_index = device_index[0];
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.job_cbk != null && w.initialized)
                            w.job_cbk.notify(harmonyjobevent6);

                    break;
                }

                // Carries both a byte count in param1 and a page number in param2. The raw buffer
                // serves as the job id.
                case 68512:
                {
                    HarmonyJobEvent harmonyjobevent7 = new HarmonyJobEvent();
                    harmonyjobevent7.server_handle = handle;
                    harmonyjobevent7.JobID = notmgrevent.buf;
                    harmonyjobevent7.bytes = notmgrevent.param1;
                    harmonyjobevent7.page_number = notmgrevent.param2;
                    harmonyjobevent7.event_type = 7;
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.job_cbk != null && w.initialized)
                            w.job_cbk.notify(harmonyjobevent7);

                    break;
                }

                // The payload is ignored; the current server info is fetched instead. ID moves
                // from -1 to 0 and callbacks fire only when the lookup returns 0. Each server
                // watcher's wrapper may still drop the event as a duplicate.
                case 68508:
                {
                    HarmonyServerEvent harmonyserverevent = new HarmonyServerEvent();
                    harmonyserverevent.server_handle = handle;
                    harmonyserverevent.ID = -1;
                    harmonyserverevent.server_info = null;
                    harmonyserverevent.rip_info = null;
                    HarmonySERVER harmonyserver = new HarmonySERVER();
                    HarmonyServerInfo server_infos[] = new HarmonyServerInfo[1];
                    int status = harmonyserver.getInfo(harmonyserverevent.server_handle, server_infos, null);
                    if(status == 0 && server_infos != null)
                    {
                        harmonyserverevent.server_info = server_infos[0];
                        harmonyserverevent.ID = 0;
                        for(watcher w = watcher_tail; w != null; w = w.previous)
                            if(w.server_cbk != null)
                                w.server_cbk.notify(harmonyserverevent);

                    }
                    break;
                }

                // param2 gives the record index. When a payload is present it holds the decimal
                // text of a long id that replaces param2 and selects the extended lookup. For
                // example, "12345\0" gives record_id 12345 with extended = true. Text that is not
                // a number makes Long.parseLong throw.
                case 68793:
                {
                    boolean extended = false;
                    long record_id = 0L;
                    HarmonyAccountingEvent harmonyaccountingevent = new HarmonyAccountingEvent();
                    harmonyaccountingevent.server_handle = handle;
                    harmonyaccountingevent.record_idx = notmgrevent.param2;
                    record_id = notmgrevent.param2;
                    harmonyaccountingevent.event_type = 0;
                    if(notmgrevent.bufsize > 0)
                    {
                        extended = true;
                        record_id = Long.parseLong(new String(notmgrevent.buf, 0, gaj_strlen(notmgrevent.buf, 0)).trim());
                    }
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.acct_cbk != null)
                        {
                            // The record is fetched separately for each watcher with that
                            // watcher's own session. One event object is reused for all watchers,
                            // so new_record is overwritten before each notify.
                            harmonyaccountingevent.new_record = acct_getJobLogEntry(record_id, w.session_handle, extended);
                            w.acct_cbk.notify(harmonyaccountingevent);
                        }

                    break;
                }

                // Reports only the record index, with event_type 1 and no record fetched.
                case 68794:
                {
                    HarmonyAccountingEvent harmonyaccountingevent1 = new HarmonyAccountingEvent();
                    harmonyaccountingevent1.server_handle = handle;
                    harmonyaccountingevent1.record_idx = notmgrevent.param2;
                    harmonyaccountingevent1.new_record = null;
                    harmonyaccountingevent1.event_type = 1;
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.acct_cbk != null)
                            w.acct_cbk.notify(harmonyaccountingevent1);

                    break;
                }

                // Passes the raw buffer and the original event id through unchanged.
                case 75000:
                {
                    GASetupEvent gasetupevent = new GASetupEvent();
                    gasetupevent.message = notmgrevent.buf;
                    gasetupevent.event_id = notmgrevent.event_id;
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.gasetup_cbk != null)
                            w.gasetup_cbk.notify(gasetupevent);

                    break;
                }

                // The status value is stored on the handle before any watcher is notified. Values
                // 0, 1 and 2 map to IDs 6, 7 and 8. Other values keep ID -1 but are still
                // delivered.
                case 76000:
                {
                    HarmonyServerEvent harmonyserverevent1 = new HarmonyServerEvent();
                    harmonyserverevent1.server_handle = handle;
                    harmonyserverevent1.ID = -1;
                    harmonyserverevent1.server_info = null;
                    harmonyserverevent1.rip_info = null;
                    handle.set_server_status_flag(notmgrevent.param1);
                    switch(notmgrevent.param1)
                    {
                    case 0:
                        harmonyserverevent1.ID = 6;
                        System.out.println("SERVER_ABOUT_SLEEP " + notmgrevent.param1);
                        break;

                    case 1:
                        harmonyserverevent1.ID = 7;
                        System.out.println("SERVER_SLEEP_MODE " + notmgrevent.param1);
                        break;

                    case 2:
                        harmonyserverevent1.ID = 8;
                        System.out.println("SERVER_WAKEUP_MODE " + notmgrevent.param1);
                        break;

                    default:
                        System.out.println("unknown SERVER STATUS EVENT " + notmgrevent.param1);
                        break;
                    }
                    // server_info stays null here, so the duplicate filter in each wrapper never
                    // suppresses these events. Storing one of them also means the next info event
                    // is compared against a null info and gets through.
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.server_cbk != null)
                            w.server_cbk.notify(harmonyserverevent1);

                    break;
                }

                // Each of these ids fans out twice: once to plain scan watchers and once to
                // extended scan watchers, with the same code.
                case 68797:
                    handle_scan_event(notmgrevent, 0);
                    handle_scan_eventex(notmgrevent, 0);
                    break;

                case 68798:
                    handle_scan_event(notmgrevent, 1);
                    handle_scan_eventex(notmgrevent, 1);
                    break;

                case 68799:
                    handle_scan_event(notmgrevent, 2);
                    handle_scan_eventex(notmgrevent, 2);
                    break;

                case 68800:
                    handle_scan_event(notmgrevent, 3);
                    handle_scan_eventex(notmgrevent, 3);
                    break;

                case 68801:
                    handle_scan_event(notmgrevent, 5);
                    handle_scan_eventex(notmgrevent, 5);
                    break;

                case 68804:
                    handle_scan_event(notmgrevent, 6);
                    handle_scan_eventex(notmgrevent, 6);
                    break;

                case 68806:
                    handle_scan_event(notmgrevent, 7);
                    handle_scan_eventex(notmgrevent, 7);
                    break;

                case 68807:
                    handle_scan_event(notmgrevent, 8);
                    handle_scan_eventex(notmgrevent, 8);
                    break;

                case 68808:
                    handle_scan_event(notmgrevent, 9);
                    handle_scan_eventex(notmgrevent, 9);
                    break;

                case 68809:
                    handle_scan_event(notmgrevent, 21);
                    handle_scan_eventex(notmgrevent, 21);
                    break;

                // Alert ids go to alert watchers with one code and to extended scan watchers with
                // that code plus 10. For example, 68855 gives alert 1 and extended 11, and 68851
                // gives alert 4 and extended 14.
                case 68851:
                    handle_scan_alert(notmgrevent, 4);
                    handle_scan_eventex(notmgrevent, 14);
                    break;

                case 68852:
                    handle_scan_alert(notmgrevent, 5);
                    handle_scan_eventex(notmgrevent, 15);
                    break;

                case 68853:
                    handle_scan_alert(notmgrevent, 6);
                    handle_scan_eventex(notmgrevent, 16);
                    break;

                case 68854:
                    handle_scan_alert(notmgrevent, 7);
                    handle_scan_eventex(notmgrevent, 17);
                    break;

                case 68855:
                    handle_scan_alert(notmgrevent, 1);
                    handle_scan_eventex(notmgrevent, 11);
                    break;

                case 68856:
                    handle_scan_alert(notmgrevent, 2);
                    handle_scan_eventex(notmgrevent, 12);
                    break;

                case 68857:
                    handle_scan_alert(notmgrevent, 3);
                    handle_scan_eventex(notmgrevent, 13);
                    break;

                // Attributes are fetched only when param1 is 0 or 1, separately for each watcher
                // with its own session. One event object and one result array are reused across
                // all watchers.
                case 68915:
                {
                    boolean fetch_attributes = false;
                    int i1 = 0;
                    HarmonyAttributes lp_attributes[] = new HarmonyAttributes[1];
                    HarmonyLpEvent harmonylpevent = new HarmonyLpEvent();
                    HarmonyLP harmonylp = new HarmonyLP();
                    harmonylpevent.server_handle = handle;
                    harmonylpevent.event_type = notmgrevent.param1;
                    harmonylpevent.name = notmgrevent.buf;
                    if(notmgrevent.param1 == 0 || notmgrevent.param1 == 1)
                        fetch_attributes = true;
                    for(watcher w = watcher_tail; w != null; w = w.previous)
                        if(w.lp_cbk != null)
                        {
                            if(fetch_attributes && harmonylp.getAttributes(w.session_handle, harmonylpevent.name, lp_attributes, null) == 0)
                                harmonylpevent.new_record = lp_attributes[0];
                            w.lp_cbk.notify(harmonylpevent);
                        }

                    break;
                }
                }
            }
        } while(true);
    }

    /**
     * The event ids are requested before the node is pushed, and both steps happen under the
     * register lock, so they stay paired. With wait_for_init the node starts uninitialized and
     * ignores job events until a 68502 event with param2 == 1 arrives.
     */
    public void register_job_watcher(boolean wait_for_init, HarmonyJobCallback harmonyjobcallback)
    {
        synchronized(watcher_register_mutex)
        {
            handle.con.NOTE_setInterest(68501);
            if(wait_for_init)
                handle.con.NOTE_setInterest(68502);
            handle.con.NOTE_setInterest(68503);
            handle.con.NOTE_setInterest(68505);
            handle.con.NOTE_setInterest(68506);
            handle.con.NOTE_setInterest(68507);
            handle.con.NOTE_setInterest(68512);
            synchronized(watcher_tail_mutex)
            {
                watcher_tail = new watcher(watcher_tail);
                if(wait_for_init)
                    watcher_tail.initialized = false;
                else
                    watcher_tail.initialized = true;
                watcher_tail.job_cbk = harmonyjobcallback;
            }
        }
    }

    /**
     * Unlinks nodes whose job callback is this callback, judged by reference identity. Interest in
     * the job ids is withdrawn only when no other job watcher was seen. wait_for_init decides
     * whether 68502 is withdrawn too, so it has to match the value used at registration.
     */
    public void unregister_job_watcher(boolean wait_for_init, HarmonyJobCallback harmonyjobcallback)
    {
        boolean others_remain = false;
        synchronized(watcher_register_mutex)
        {
            synchronized(watcher_tail_mutex)
            {
                // before trails one node behind w. A match at the head moves watcher_tail; any
                // other match is bypassed through before.previous. Nodes without a job callback
                // are skipped but still advance before.
                watcher before = null;
                for(watcher w = watcher_tail; w != null; w = w.previous)
                {
                    if(w.job_cbk != null)
                        if(w.job_cbk != harmonyjobcallback)
                            others_remain = true;
                        else
                        if(before == null)
                            watcher_tail = w.previous;
                        else
                            before.previous = w.previous;
                    before = w;
                }
            }
            if(!others_remain)
            {
                handle.con.NOTE_unsetInterest(68501);
                if(wait_for_init)
                    handle.con.NOTE_unsetInterest(68502);
                handle.con.NOTE_unsetInterest(68503);
                handle.con.NOTE_unsetInterest(68505);
                handle.con.NOTE_unsetInterest(68506);
                handle.con.NOTE_unsetInterest(68507);
                handle.con.NOTE_unsetInterest(68512);
            }
        }
    }

    /**
     * Same as register_job_watcher, except that full_attributes picks 68511, which carries the
     * whole attribute chain, instead of 68503, which carries a single attribute.
     */
    public void register_job_watcher2(boolean wait_for_init, boolean full_attributes, HarmonyJobCallback harmonyjobcallback)
    {
        synchronized(watcher_register_mutex)
        {
            handle.con.NOTE_setInterest(68501);
            if(wait_for_init)
                handle.con.NOTE_setInterest(68502);
            if(full_attributes)
                handle.con.NOTE_setInterest(68511);
            else
                handle.con.NOTE_setInterest(68503);
            handle.con.NOTE_setInterest(68505);
            handle.con.NOTE_setInterest(68506);
            handle.con.NOTE_setInterest(68507);
            handle.con.NOTE_setInterest(68512);
            synchronized(watcher_tail_mutex)
            {
                watcher_tail = new watcher(watcher_tail);
                if(wait_for_init)
                    watcher_tail.initialized = false;
                else
                    watcher_tail.initialized = true;
                watcher_tail.job_cbk = harmonyjobcallback;
            }
        }
    }

    /**
     * Both flags select which ids are withdrawn, so they have to match the values passed to
     * register_job_watcher2.
     */
    public void unregister_job_watcher2(boolean wait_for_init, boolean full_attributes, HarmonyJobCallback harmonyjobcallback)
    {
        boolean others_remain = false;
        synchronized(watcher_register_mutex)
        {
            synchronized(watcher_tail_mutex)
            {
                watcher before = null;
                for(watcher w = watcher_tail; w != null; w = w.previous)
                {
                    if(w.job_cbk != null)
                        if(w.job_cbk != harmonyjobcallback)
                            others_remain = true;
                        else
                        if(before == null)
                            watcher_tail = w.previous;
                        else
                            before.previous = w.previous;
                    before = w;
                }
            }
            if(!others_remain)
            {
                handle.con.NOTE_unsetInterest(68501);
                if(wait_for_init)
                    handle.con.NOTE_unsetInterest(68502);
                if(full_attributes)
                    handle.con.NOTE_unsetInterest(68511);
                else
                    handle.con.NOTE_unsetInterest(68503);
                handle.con.NOTE_unsetInterest(68505);
                handle.con.NOTE_unsetInterest(68506);
                handle.con.NOTE_unsetInterest(68507);
                handle.con.NOTE_unsetInterest(68512);
            }
        }
    }

    /**
     * Requests the device event id and pushes a node holding only the device callback.
     */
    public void register_dev_watcher(HarmonyDeviceCallback harmonydevicecallback)
    {
        synchronized(watcher_register_mutex)
        {
            handle.con.NOTE_setInterest(68504);
            synchronized(watcher_tail_mutex)
            {
                watcher_tail = new watcher(watcher_tail);
                watcher_tail.dev_cbk = harmonydevicecallback;
            }
        }
    }

    /**
     * Device interest is withdrawn only when no node holding a different device callback was seen
     * during the walk.
     */
    public void unregister_dev_watcher(HarmonyDeviceCallback harmonydevicecallback)
    {
        boolean others_remain = false;
        synchronized(watcher_register_mutex)
        {
            synchronized(watcher_tail_mutex)
            {
                watcher before = null;
                for(watcher w = watcher_tail; w != null; w = w.previous)
                {
                    if(w.dev_cbk != null)
                        if(w.dev_cbk != harmonydevicecallback)
                            others_remain = true;
                        else
                        if(before == null)
                            watcher_tail = w.previous;
                        else
                            before.previous = w.previous;
                    before = w;
                }
            }
            if(!others_remain)
                handle.con.NOTE_unsetInterest(68504);
        }
    }

    /**
     * Requests the thumbnail event id and pushes a node holding only the thumbnail callback.
     */
    public void register_thumb_watcher(HarmonyThumbnailCallback harmonythumbnailcallback)
    {
        synchronized(watcher_register_mutex)
        {
            handle.con.NOTE_setInterest(68510);
            synchronized(watcher_tail_mutex)
            {
                watcher_tail = new watcher(watcher_tail);
                watcher_tail.thumb_cbk = harmonythumbnailcallback;
            }
        }
    }

    /**
     * Unlinks nodes holding this thumbnail callback, by reference. The thumbnail id is withdrawn
     * once no other thumbnail watcher remains.
     */
    public void unregister_thumb_watcher(HarmonyThumbnailCallback harmonythumbnailcallback)
    {
        boolean others_remain = false;
        synchronized(watcher_register_mutex)
        {
            synchronized(watcher_tail_mutex)
            {
                watcher before = null;
                for(watcher w = watcher_tail; w != null; w = w.previous)
                {
                    if(w.thumb_cbk != null)
                        if(w.thumb_cbk != harmonythumbnailcallback)
                            others_remain = true;
                        else
                        if(before == null)
                            watcher_tail = w.previous;
                        else
                            before.previous = w.previous;
                    before = w;
                }
            }
            if(!others_remain)
                handle.con.NOTE_unsetInterest(68510);
        }
    }

    /**
     * Requests both server ids. The callback is wrapped in a fresh server_callback, so each
     * registration keeps its own record of the last event it delivered for duplicate checks.
     */
    public void register_server_watcher(HarmonyServerCallback harmonyservercallback)
    {
        synchronized(watcher_register_mutex)
        {
            handle.con.NOTE_setInterest(76000);
            handle.con.NOTE_setInterest(68508);
            synchronized(watcher_tail_mutex)
            {
                watcher_tail = new watcher(watcher_tail);
                server_callback server_callback1 = new server_callback();
                server_callback1.server_cbk = harmonyservercallback;
                watcher_tail.server_cbk = server_callback1;
            }
        }
    }

    /**
     * Matching compares the user callback held inside each wrapper, because the wrapper itself was
     * created here and is never seen by the caller.
     */
    public void unregister_server_watcher(HarmonyServerCallback harmonyservercallback)
    {
        boolean others_remain = false;
        synchronized(watcher_register_mutex)
        {
            synchronized(watcher_tail_mutex)
            {
                watcher before = null;
                for(watcher w = watcher_tail; w != null; w = w.previous)
                {
                    if(w.server_cbk != null)
                        if(w.server_cbk.server_cbk != harmonyservercallback)
                            others_remain = true;
                        else
                        if(before == null)
                            watcher_tail = w.previous;
                        else
                            before.previous = w.previous;
                    before = w;
                }
            }
            if(!others_remain)
            {
                handle.con.NOTE_unsetInterest(76000);
                handle.con.NOTE_unsetInterest(68508);
            }
        }
    }

    /**
     * The session handle stored on the node is what the 68915 branch uses for its per-watcher
     * attribute lookups.
     */
    public void register_lp_watcher(HarmonySessionHandle harmonysessionhandle, HarmonyLpCallback harmonylpcallback)
    {
        synchronized(watcher_register_mutex)
        {
            handle.con.NOTE_setInterest(68915);
            synchronized(watcher_tail_mutex)
            {
                watcher_tail = new watcher(watcher_tail);
                watcher_tail.session_handle = harmonysessionhandle;
                watcher_tail.lp_cbk = harmonylpcallback;
            }
        }
    }

    /**
     * Unlinks nodes holding this callback, by reference. The lp id is withdrawn once no other lp
     * watcher remains.
     */
    public void unregister_lp_watcher(HarmonyLpCallback harmonylpcallback)
    {
        boolean others_remain = false;
        synchronized(watcher_register_mutex)
        {
            synchronized(watcher_tail_mutex)
            {
                watcher before = null;
                for(watcher w = watcher_tail; w != null; w = w.previous)
                {
                    if(w.lp_cbk != null)
                        if(w.lp_cbk != harmonylpcallback)
                            others_remain = true;
                        else
                        if(before == null)
                            watcher_tail = w.previous;
                        else
                            before.previous = w.previous;
                    before = w;
                }
            }
            if(!others_remain)
                handle.con.NOTE_unsetInterest(68915);
        }
    }

    /**
     * Requests only the five ids 68797 to 68801, although run() also routes other scan ids to
     * plain scan watchers.
     */
    public void register_scan_event_watcher(HarmonyScanCallback harmonyscancallback)
    {
        synchronized(watcher_register_mutex)
        {
            handle.con.NOTE_setInterest(68797);
            handle.con.NOTE_setInterest(68798);
            handle.con.NOTE_setInterest(68799);
            handle.con.NOTE_setInterest(68800);
            handle.con.NOTE_setInterest(68801);
            synchronized(watcher_tail_mutex)
            {
                watcher_tail = new watcher(watcher_tail);
                watcher_tail.scan_event_cbk = harmonyscancallback;
            }
        }
    }

    /**
     * Withdraws the same five ids once no other plain scan watcher remains.
     */
    public void unregister_scan_event_watcher(HarmonyScanCallback harmonyscancallback)
    {
        boolean others_remain = false;
        synchronized(watcher_register_mutex)
        {
            synchronized(watcher_tail_mutex)
            {
                watcher before = null;
                for(watcher w = watcher_tail; w != null; w = w.previous)
                {
                    if(w.scan_event_cbk != null)
                        if(w.scan_event_cbk != harmonyscancallback)
                            others_remain = true;
                        else
                        if(before == null)
                            watcher_tail = w.previous;
                        else
                            before.previous = w.previous;
                    before = w;
                }
            }
            if(!others_remain)
            {
                handle.con.NOTE_unsetInterest(68797);
                handle.con.NOTE_unsetInterest(68798);
                handle.con.NOTE_unsetInterest(68799);
                handle.con.NOTE_unsetInterest(68800);
                handle.con.NOTE_unsetInterest(68801);
            }
        }
    }

    /**
     * Builds a new event for each call, so every watcher gets the same object. Only the scan job
     * index from param1 is passed on; the buffer is not used.
     */
    private void handle_scan_event(NotMgrEvent notmgrevent, int id)
    {
        HarmonyScanEvent harmonyscanevent = new HarmonyScanEvent();
        harmonyscanevent.server_handle = handle;
        harmonyscanevent.ID = id;
        harmonyscanevent.scan_job_index = notmgrevent.param1;
        for(watcher w = watcher_tail; w != null; w = w.previous)
            if(w.scan_event_cbk != null)
                w.scan_event_cbk.notify(harmonyscanevent);

    }

    /**
     * Requests 14 ids in all: the plain scan ids plus 68804, 68806 and the seven alert ids,
     * because run() forwards each of them to extended watchers.
     */
    public void register_scan_eventex_watcher(HarmonyScanCallbackEx harmonyscancallbackex)
    {
        synchronized(watcher_register_mutex)
        {
            handle.con.NOTE_setInterest(68797);
            handle.con.NOTE_setInterest(68798);
            handle.con.NOTE_setInterest(68799);
            handle.con.NOTE_setInterest(68800);
            handle.con.NOTE_setInterest(68801);
            handle.con.NOTE_setInterest(68804);
            handle.con.NOTE_setInterest(68806);
            handle.con.NOTE_setInterest(68851);
            handle.con.NOTE_setInterest(68852);
            handle.con.NOTE_setInterest(68853);
            handle.con.NOTE_setInterest(68854);
            handle.con.NOTE_setInterest(68855);
            handle.con.NOTE_setInterest(68856);
            handle.con.NOTE_setInterest(68857);
            synchronized(watcher_tail_mutex)
            {
                watcher_tail = new watcher(watcher_tail);
                watcher_tail.scan_eventex_cbk = harmonyscancallbackex;
            }
        }
    }

    /**
     * Withdraws all 14 ids together, once no other extended scan watcher remains.
     */
    public void unregister_scan_eventex_watcher(HarmonyScanCallbackEx harmonyscancallbackex)
    {
        boolean others_remain = false;
        synchronized(watcher_register_mutex)
        {
            synchronized(watcher_tail_mutex)
            {
                watcher before = null;
                for(watcher w = watcher_tail; w != null; w = w.previous)
                {
                    if(w.scan_eventex_cbk != null)
                        if(w.scan_eventex_cbk != harmonyscancallbackex)
                            others_remain = true;
                        else
                        if(before == null)
                            watcher_tail = w.previous;
                        else
                            before.previous = w.previous;
                    before = w;
                }
            }
            if(!others_remain)
            {
                handle.con.NOTE_unsetInterest(68797);
                handle.con.NOTE_unsetInterest(68798);
                handle.con.NOTE_unsetInterest(68799);
                handle.con.NOTE_unsetInterest(68800);
                handle.con.NOTE_unsetInterest(68801);
                handle.con.NOTE_unsetInterest(68804);
                handle.con.NOTE_unsetInterest(68806);
                handle.con.NOTE_unsetInterest(68851);
                handle.con.NOTE_unsetInterest(68852);
                handle.con.NOTE_unsetInterest(68853);
                handle.con.NOTE_unsetInterest(68854);
                handle.con.NOTE_unsetInterest(68855);
                handle.con.NOTE_unsetInterest(68856);
                handle.con.NOTE_unsetInterest(68857);
            }
        }
    }

    /**
     * Pairs fixed key names with the zero-separated values in the buffer, in order. Extra values
     * are ignored, and the method returns early, with a message, when there are fewer values than
     * keys. For example, "disk full\0" with keys {"MESSAGE"} gives MESSAGE = "disk full".
     */
    private static void value_buf2attrs(byte buf[], int bufsize, String keys[], int num_attributes, HarmonyAttributes harmonyattributes)
    {
        int k = 0;
        if(harmonyattributes == null || buf == null || bufsize <= 0 || keys == null || num_attributes <= 0)
            return;
        // The whole array is decoded with the platform charset; bufsize is only checked to be
        // positive. StringTokenizer skips empty tokens, so adjacent zero bytes never produce an
        // empty value.
        StringTokenizer stringtokenizer = new StringTokenizer(new String(buf), "\0");
        int token_count = stringtokenizer.countTokens();
        if(token_count < num_attributes)
        {
            System.err.println("Too little values [" + token_count + "] for keys [" + num_attributes + "]");
            return;
        }
        harmonyattributes.keys = new byte[num_attributes][];
        harmonyattributes.values = new byte[num_attributes][];
        harmonyattributes.num_attributes = num_attributes;
        for(k = 0; k < num_attributes; k++)
        {
            harmonyattributes.keys[k] = (new String(keys[k])).getBytes();
            harmonyattributes.values[k] = stringtokenizer.nextToken().getBytes();
        }

    }

    /**
     * Treats each zero-separated token as "key=value". For example, "a=1\0b=2\0" gives two
     * entries. num_attributes counts every token, including malformed ones.
     */
    private static void keyvalue_buf2attrs(byte buf[], int bufsize, HarmonyAttributes harmonyattributes)
    {
        int j = 0;
        if(harmonyattributes == null || buf == null || bufsize <= 0)
            return;
        StringTokenizer stringtokenizer = new StringTokenizer(new String(buf), "\0");
        harmonyattributes.num_attributes = stringtokenizer.countTokens();
        harmonyattributes.keys = new byte[harmonyattributes.num_attributes][];
        harmonyattributes.values = new byte[harmonyattributes.num_attributes][];
        for(; stringtokenizer.hasMoreTokens(); j++)
        {
            String s = stringtokenizer.nextToken();
            StringTokenizer stringtokenizer1 = new StringTokenizer(s, "=");
            int part_count = stringtokenizer1.countTokens();
            // A token that does not split into exactly two parts is logged and its slot is left
            // null. This covers "c", "a=b=c" and "a=", since the empty part after "=" is dropped
            // by the tokenizer.
            if(part_count != 2)
            {
                System.err.println("error in the input buffer string. \"" + s + "\" parses into");
                System.err.print("{");
                // Prints each remaining part in quotes so the bad input can be seen in the error
                // stream.
                for(; stringtokenizer1.hasMoreTokens(); System.err.print("\"" + stringtokenizer1.nextToken() + "\", "));
                System.err.println("}");
            } else
            {
                harmonyattributes.keys[j] = stringtokenizer1.nextToken().getBytes();
                harmonyattributes.values[j] = stringtokenizer1.nextToken().getBytes();
            }
        }

    }

    /**
     * attrs is always a non-null object, even when it stays empty. ID 7 parses key=value pairs,
     * IDs 10 to 17 store the payload under MESSAGE, and every other ID, or a null buffer, leaves
     * attrs unfilled.
     */
    private void handle_scan_eventex(NotMgrEvent notmgrevent, int id)
    {
        HarmonyScanEventEx harmonyscaneventex = new HarmonyScanEventEx();
        harmonyscaneventex.server_handle = handle;
        harmonyscaneventex.ID = id;
        harmonyscaneventex.scan_job_index = notmgrevent.param1;
        harmonyscaneventex.attrs = new HarmonyAttributes();
        if(notmgrevent.buf != null)
            switch(harmonyscaneventex.ID)
            {
            case 7: // '\007'
                keyvalue_buf2attrs(notmgrevent.buf, notmgrevent.bufsize, harmonyscaneventex.attrs);
                break;

            case 10: // '\n'
            case 11: // '\013'
            case 12: // '\f'
            case 13: // '\r'
            case 14: // '\016'
            case 15: // '\017'
            case 16: // '\020'
            case 17: // '\021'
                String keys[] = {
                    "MESSAGE"
                };
                int key_count = keys.length;
                value_buf2attrs(notmgrevent.buf, notmgrevent.bufsize, keys, key_count, harmonyscaneventex.attrs);
                break;
            }
        for(watcher w = watcher_tail; w != null; w = w.previous)
            if(w.scan_eventex_cbk != null)
                w.scan_eventex_cbk.notify(harmonyscaneventex);

    }

    /**
     * Requests the seven alert ids, which run() also forwards to extended scan watchers under
     * shifted codes.
     */
    public void register_scan_alert_watcher(HarmonyScanAlertCallback harmonyscanalertcallback)
    {
        synchronized(watcher_register_mutex)
        {
            handle.con.NOTE_setInterest(68851);
            handle.con.NOTE_setInterest(68852);
            handle.con.NOTE_setInterest(68853);
            handle.con.NOTE_setInterest(68854);
            handle.con.NOTE_setInterest(68855);
            handle.con.NOTE_setInterest(68856);
            handle.con.NOTE_setInterest(68857);
            synchronized(watcher_tail_mutex)
            {
                watcher_tail = new watcher(watcher_tail);
                watcher_tail.scan_alert_cbk = harmonyscanalertcallback;
            }
        }
    }

    /**
     * Withdraws the seven alert ids once no other alert watcher remains.
     */
    public void unregister_scan_alert_watcher(HarmonyScanAlertCallback harmonyscanalertcallback)
    {
        boolean others_remain = false;
        synchronized(watcher_register_mutex)
        {
            synchronized(watcher_tail_mutex)
            {
                watcher before = null;
                for(watcher w = watcher_tail; w != null; w = w.previous)
                {
                    if(w.scan_alert_cbk != null)
                        if(w.scan_alert_cbk != harmonyscanalertcallback)
                            others_remain = true;
                        else
                        if(before == null)
                            watcher_tail = w.previous;
                        else
                            before.previous = w.previous;
                    before = w;
                }
            }
            if(!others_remain)
            {
                handle.con.NOTE_unsetInterest(68851);
                handle.con.NOTE_unsetInterest(68852);
                handle.con.NOTE_unsetInterest(68853);
                handle.con.NOTE_unsetInterest(68854);
                handle.con.NOTE_unsetInterest(68855);
                handle.con.NOTE_unsetInterest(68856);
                handle.con.NOTE_unsetInterest(68857);
            }
        }
    }

    /**
     * scan_job_index is always -1 because alerts carry no job index. The message is a clone of the
     * whole buffer array, so callbacks get their own copy. has_message is 1 whenever the event had
     * a buffer.
     */
    private void handle_scan_alert(NotMgrEvent notmgrevent, int id)
    {
        HarmonyScanAlert harmonyscanalert = null;
        harmonyscanalert = new HarmonyScanAlert();
        harmonyscanalert.server_handle = handle;
        harmonyscanalert.ID = id;
        harmonyscanalert.scan_job_index = -1;
        harmonyscanalert.has_message = 0;
        harmonyscanalert.message = null;
        if(notmgrevent.buf != null)
        {
            harmonyscanalert.message = notmgrevent.buf.clone();
            if(harmonyscanalert.message != null)
            {
                harmonyscanalert.has_message = 1;
                harmonyscanalert.message_len = notmgrevent.bufsize;
            }
        }
        for(watcher w = watcher_tail; w != null; w = w.previous)
            if(w.scan_alert_cbk != null)
                w.scan_alert_cbk.notify(harmonyscanalert);

    }

    /**
     * The session handle stored here is used by the 68793 branch to fetch the new job-log record
     * for this watcher.
     */
    public void register_acct_watcher(HarmonySessionHandle harmonysessionhandle, HarmonyAccountingCallback harmonyaccountingcallback)
    {
        synchronized(watcher_register_mutex)
        {
            handle.con.NOTE_setInterest(68793);
            handle.con.NOTE_setInterest(68794);
            synchronized(watcher_tail_mutex)
            {
                watcher_tail = new watcher(watcher_tail);
                watcher_tail.session_handle = harmonysessionhandle;
                watcher_tail.acct_cbk = harmonyaccountingcallback;
            }
        }
    }

    /**
     * Withdraws both accounting ids once no other accounting watcher remains.
     */
    public void unregister_acct_watcher(HarmonyAccountingCallback harmonyaccountingcallback)
    {
        boolean others_remain = false;
        synchronized(watcher_register_mutex)
        {
            synchronized(watcher_tail_mutex)
            {
                watcher before = null;
                for(watcher w = watcher_tail; w != null; w = w.previous)
                {
                    if(w.acct_cbk != null)
                        if(w.acct_cbk != harmonyaccountingcallback)
                            others_remain = true;
                        else
                        if(before == null)
                            watcher_tail = w.previous;
                        else
                            before.previous = w.previous;
                    before = w;
                }
            }
            if(!others_remain)
            {
                handle.con.NOTE_unsetInterest(68793);
                handle.con.NOTE_unsetInterest(68794);
            }
        }
    }

    /**
     * Requests both ids that the colour branch handles. That branch further filters on param1 ==
     * 6.
     */
    public void register_colr_watcher(HarmonyColorCallback harmonycolorcallback)
    {
        synchronized(watcher_register_mutex)
        {
            handle.con.NOTE_setInterest(65541);
            handle.con.NOTE_setInterest(65545);
            synchronized(watcher_tail_mutex)
            {
                watcher_tail = new watcher(watcher_tail);
                watcher_tail.colr_cbk = harmonycolorcallback;
            }
        }
    }

    /**
     * Withdraws both colour ids together once no other colour watcher remains.
     */
    public void unregister_colr_watcher(HarmonyColorCallback harmonycolorcallback)
    {
        boolean others_remain = false;
        synchronized(watcher_register_mutex)
        {
            synchronized(watcher_tail_mutex)
            {
                watcher before = null;
                for(watcher w = watcher_tail; w != null; w = w.previous)
                {
                    if(w.colr_cbk != null)
                        if(w.colr_cbk != harmonycolorcallback)
                            others_remain = true;
                        else
                        if(before == null)
                            watcher_tail = w.previous;
                        else
                            before.previous = w.previous;
                    before = w;
                }
            }
            if(!others_remain)
            {
                handle.con.NOTE_unsetInterest(65541);
                handle.con.NOTE_unsetInterest(65545);
            }
        }
    }

    /**
     * Requests the single id whose raw buffer is forwarded to setup watchers.
     */
    public void register_gasetup_watcher(HarmonyGaSetupCallback harmonygasetupcallback)
    {
        synchronized(watcher_register_mutex)
        {
            handle.con.NOTE_setInterest(75000);
            synchronized(watcher_tail_mutex)
            {
                watcher_tail = new watcher(watcher_tail);
                watcher_tail.gasetup_cbk = harmonygasetupcallback;
            }
        }
    }

    /**
     * Withdraws the setup id once no other setup watcher remains.
     */
    public void unregister_gasetup_watcher(HarmonyGaSetupCallback harmonygasetupcallback)
    {
        boolean others_remain = false;
        synchronized(watcher_register_mutex)
        {
            synchronized(watcher_tail_mutex)
            {
                watcher before = null;
                for(watcher w = watcher_tail; w != null; w = w.previous)
                {
                    if(w.gasetup_cbk != null)
                        if(w.gasetup_cbk != harmonygasetupcallback)
                            others_remain = true;
                        else
                        if(before == null)
                            watcher_tail = w.previous;
                        else
                            before.previous = w.previous;
                    before = w;
                }
            }
            if(!others_remain)
                handle.con.NOTE_unsetInterest(75000);
        }
    }

    /**
     * Shared with every event built here and used for all interest requests through its con field.
     */
    HarmonyServerHandle handle;
    /**
     * The most recently registered node, or null when there are no watchers. The list is read and
     * changed only under watcher_tail_mutex.
     */
    private watcher watcher_tail;
    /**
     * Guards the watcher list and is held for the whole dispatch of each event.
     */
    private Boolean watcher_tail_mutex;
    /**
     * Serializes register and unregister calls so that interest changes stay paired with list
     * changes. It is always taken before watcher_tail_mutex.
     */
    private Boolean watcher_register_mutex;

    /**
     * One node per registration. Every register method fills exactly one callback field, plus a
     * session handle for lp and accounting nodes, so each unregister walk only looks at its own
     * kind of node.
     */
    private class watcher
    {

        /**
         * New nodes are always pushed in front of the current tail, so previous points to the
         * older part of the list.
         */
        public watcher(watcher previous)
        {
            server_cbk = null;
            lp_cbk = null;
            colr_cbk = null;
            scan_event_cbk = null;
            scan_eventex_cbk = null;
            scan_alert_cbk = null;
            gasetup_cbk = null;
            thumb_cbk = null;
            this.previous = previous;
        }

        public HarmonyJobCallback job_cbk = null;
        public HarmonyDeviceCallback dev_cbk = null;
        /**
         * Holds the wrapper, not the user callback, so server events pass through the duplicate
         * filter first.
         */
        public server_callback server_cbk;
        public HarmonyLpCallback lp_cbk;
        public HarmonyAccountingCallback acct_cbk = null;
        public HarmonyColorCallback colr_cbk;
        public HarmonyScanCallback scan_event_cbk;
        public HarmonyScanCallbackEx scan_eventex_cbk;
        public HarmonyScanAlertCallback scan_alert_cbk;
        public HarmonyGaSetupCallback gasetup_cbk;
        public HarmonyThumbnailCallback thumb_cbk;
        public watcher previous;
        /**
         * Checked only by job dispatch. It is set at registration and flipped to true by the 68502
         * initialization marker.
         */
        public boolean initialized;
        /**
         * Set only for lp and accounting nodes, whose dispatch fetches data with this session.
         */
        public HarmonySessionHandle session_handle;
    }

    /**
     * One parsed entry of the attribute wire format. previous links to the next entry in the same
     * chain, and sub_attributes holds a nested chain.
     */
    private class jmi_attributes
    {

        byte key[];
        byte value[];
        boolean locked;
        jmi_attributes sub_attributes;
        jmi_attributes previous;
    }

    // Forwards server events, skipping ones whose server info matches the last one delivered.
    private class server_callback
    {

        /**
         * The event reaches the user callback only when it is not a duplicate of the last one
         * delivered.
         */
        void notify(HarmonyServerEvent event)
        {
            if(!dup_server_event(event))
                server_cbk.notify(event);
        }

        /**
         * Compares five string fields and three numeric fields with the last delivered event's
         * server info; changes in any other field do not count. Both infos must be non-null, so
         * the first event, and any event without info, is never a duplicate.
         */
        boolean dup_server_event(HarmonyServerEvent event)
        {
            boolean duplicate = false;
            if(this.event != null)
            {
                HarmonyServerInfo info = event.server_info;
                HarmonyServerInfo last_info = this.event.server_info;
                if(event.server_info != null && this.event.server_info != null
                        && new String(info.name).equals(new String(last_info.name))
                        && new String(info.version).equals(new String(last_info.version))
                        && new String(info.serial_number).equals(new String(last_info.serial_number))
                        && new String(info.locale).equals(new String(last_info.locale))
                        && new String(info.timezone).equals(new String(last_info.timezone))
                        && info.disk_available == last_info.disk_available
                        && info.disk_total == last_info.disk_total
                        && info.memory_total == last_info.memory_total)
                    duplicate = true;
            }
            // Only delivered events are remembered, so each comparison is always against the last
            // one the user actually saw.
            if(!duplicate)
                this.event = event;
            return duplicate;
        }

        /**
         * The last event passed to the user callback, or null before the first one.
         */
        HarmonyServerEvent event = null;
        HarmonyServerCallback server_cbk = null;
    }
}

/*
 * Finds devices on a network by sending UDP probes and collecting their replies.
 * trpc_discovery_discover opens three datagram sockets for each local address, or one set when a
 * specific address is given. It starts one sender thread per socket set, which walks from ip_lo to
 * ip_hi sending an SNMP request to port 161 and a text probe to port 9906. A select thread polls
 * every socket and pushes each received packet onto a Queue. The calling thread drains that queue,
 * tells replies apart by the socket they arrived on, and builds one HarmonyDiscoveredFieryEx entry
 * per sender address, sending follow-up SNMP requests for more device names and notifying the
 * callback. The overload taking HarmonyDiscoveryCallback wraps the extended one and converts its
 * results to HarmonyDiscoveredFiery with a zero-separated device name list.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyDiscoveredFiery;
import com.brirolor.harmony_core.HarmonyDiscoveredFieryEx;
import com.brirolor.harmony_core.HarmonyDiscoveryCallback;
import com.brirolor.harmony_core.HarmonyDiscoveryExCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Instances hold no fields of their own beyond the static request arrays; all state for one
 * discovery lives in locals of trpc_discovery_discover and the objects it creates.
 */
public class discovery {

    /**
     * Pairs a received packet with the socket it arrived on; the dispatch loop compares that
     * socket by identity against the per-address socket arrays to decide how to parse the packet.
     */
    class trpc_socket_info {
        DatagramSocket socket;
        DatagramPacket packet;

        trpc_socket_info(DatagramSocket socket, DatagramPacket packet) {
            this.socket = socket;
            this.packet = packet;
        }
    }

    /**
     * Rate-limiting state for one socket set, shared by its sender thread and by the follow-up
     * requests the dispatch loop sends; packet_send counts sends in the one-second window that
     * began at t0, and timeout holds the discovery timeout in milliseconds.
     */
    class discovery_info {
        int packet_send;
        int packet_rate;
        long timeout;
        long t0;

        discovery_info(int rate, long time, long start) {
            t0 = start;
            packet_send = 0;
            timeout = time;
            packet_rate = rate;
        }
    }

    /**
     * Everything one sender thread needs: the two sockets it sends from, the address range as text
     * bytes, and its rate state; setting all_done to true makes trpc_spam_packets return before
     * its next address.
     */
    class TrpcSpamInfo {
        byte[] ip_lo;
        byte[] ip_hi;
        DatagramSocket snmp_socket;
        DatagramSocket trpc_socket;
        boolean all_done;
        discovery_info info;

        TrpcSpamInfo(DatagramSocket snmp_socket, DatagramSocket trpc_socket, byte[] ip_lo,
                     byte[] ip_hi, discovery_info info) {
            this.snmp_socket = snmp_socket;
            this.trpc_socket = trpc_socket;
            this.ip_lo = ip_lo;
            this.ip_hi = ip_hi;
            this.info = info;
        }

    }

    /**
     * Runs trpc_spam_packets on its own thread so probing goes on while the caller handles
     * replies; exceptions are printed here and never reach the caller.
     */
    static class TrpcSendPacketThread extends Thread {
        private TrpcSpamInfo si;
        private final discovery owner;

        public TrpcSendPacketThread(discovery owner, TrpcSpamInfo si) {
            this.owner = owner;
            this.si = si;
        }

        public void run() {
            try {
                owner.trpc_spam_packets(si);
            } catch (Exception e) {
                System.out.println("Exeption e");
                e.printStackTrace();
            }
        }

    }
    /**
     * Polls every socket in turn with a 10 ms receive timeout, so an idle socket holds up the
     * others by at most 10 ms per pass; it runs until timeout milliseconds have passed since
     * construction or done() is called, then calls messageQueue.done() so the consumer's get()
     * returns null and its loop ends.
     */
    static class select extends Thread {
        DatagramSocket[] trpc_socket;
        DatagramSocket[] snmp_server_socket;
        DatagramSocket[] snmp_device_socket;
        private Queue messageQueue;
        private volatile boolean done;
        long timeout;
        long t0;
        private final discovery owner;

        public select(discovery owner, DatagramSocket[] trpc_socket, DatagramSocket[] snmp_server_socket,
                      DatagramSocket[] snmp_device_socket, Queue messageQueue, long timeout) {
            this.owner = owner;
            this.trpc_socket = trpc_socket;
            this.snmp_server_socket = snmp_server_socket;
            this.snmp_device_socket = snmp_device_socket;
            this.messageQueue = messageQueue;
            done = false;
            this.timeout = timeout;
            // t0 is taken when the object is built, not when the thread starts, so any delay
            // before start() counts against the timeout.
            t0 = System.currentTimeMillis();
        }

        public void run() {
            try {

                // Assumes all three socket arrays have the same length as trpc_socket.
                for (int sockets = 0; sockets < trpc_socket.length; sockets++) {
                    trpc_socket[sockets].setSoTimeout(10);
                    snmp_server_socket[sockets].setSoTimeout(10);
                    snmp_device_socket[sockets].setSoTimeout(10);
                }
            } catch (Exception e) {
                System.out.println(e.toString());
                e.printStackTrace();
                // A socket without a timeout would block receive indefinitely and stall the
                // round-robin, so polling does not begin if any timeout cannot be set.
                return;
            }

            DatagramPacket packet = null;
            byte[] buff = null;
            /* Stay here until the timeout expires or someone tells us to stop */
            do {

                /* Start with the trpc sockets */
                for (int flush = 0; flush < trpc_socket.length; flush++) {
                    try {
                        // A fresh 512-byte buffer per receive is needed because the queued packet
                        // keeps its buffer; reusing one would overwrite packets still waiting in
                        // the queue, and DatagramSocket.receive truncates longer replies to 512
                        // bytes.
                        buff = new byte[512];
                        packet = new DatagramPacket(buff, buff.length);
                        // When nothing arrives within 10 ms, receive throws
                        // SocketTimeoutException, which the empty catch absorbs before moving to
                        // the next socket.
                        trpc_socket[flush].receive(packet);
                        // owner.new is required because trpc_socket_info is an inner class of
                        // discovery while this thread class is static.
                        trpc_socket_info info = owner.new trpc_socket_info(trpc_socket[flush], packet);
                        if (messageQueue != null) {
                            messageQueue.add(info);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        buff = new byte[512];
                        packet = new DatagramPacket(buff, buff.length);
                        snmp_server_socket[flush].receive(packet);
                        trpc_socket_info info = owner.new trpc_socket_info(snmp_server_socket[flush], packet);
                        if (messageQueue != null) {
                            messageQueue.add(info);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        buff = new byte[512];
                        packet = new DatagramPacket(buff, buff.length);
                        snmp_device_socket[flush].receive(packet);
                        trpc_socket_info info = owner.new trpc_socket_info(snmp_device_socket[flush], packet);
                        if (messageQueue != null) {
                            messageQueue.add(info);
                        }
                    } catch (Exception e) {
                    }

                }

            } while (System.currentTimeMillis() - t0 <= timeout && !done);

            // Wakes the consumer blocked in Queue.get so it can return null once the remaining
            // packets are drained.
            messageQueue.done();
        }

        /**
         * Called from the discovery thread; done is volatile so the polling loop sees it at its
         * next check, after finishing the current pass over all sockets.
         */
        void done() {
            done = true;
        }

    }

    /**
     * Unbounded FIFO handoff from the select thread (producer) to the discovery caller (consumer),
     * guarded by this object's monitor; after done(), get() still hands out queued items and
     * returns null only once the queue is empty.
     */
    class Queue {
        private Vector v;
        private boolean done;

        public Queue() {
            v = new Vector();
            done = false;
        }

        public synchronized void add(trpc_socket_info info) {
            v.addElement(info);
            // notify wakes a single waiter, which is enough for the one consumer in
            // trpc_discovery_discover.
            notify();
        }

        public synchronized trpc_socket_info get() {
            trpc_socket_info info = null;

            // A loop rather than an if, so spurious wakeups re-check the condition; an interrupt
            // is printed and waiting resumes.
            while (v.isEmpty() && !done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    System.out.println("Exception:" + e.toString());
                    e.printStackTrace();
                }
            }
            // Empty here only when done has been set, which tells the caller that no more packets
            // will arrive.
            if (v.isEmpty())
                return null;

            info = (trpc_socket_info) v.elementAt(0);
            v.removeElementAt(0);
            return info;
        }

        public synchronized void done() {
            done = true;
            notify();
        }
    }

    /**
     * Fixed SNMP request sent to port 161 of each probed address; replies come back on
     * snmp_server_socket and are read by parse_server_name.
     */
    private static byte[] snmp_server_name = {
            0x30, 0x2E, 0x02, 0x01, 0x00, 0x04, 0x06, 0x70, 0x75, 0x62, 0x6C, 0x69, 0x63, (byte) 0xA0,
            0x21, 0x02, 0x04, 0x5D, (byte) 0xDA, (byte) 0xD6, (byte) 0x9B, 0x02, 0x01, 0x00, 0x02,
            0x01, 0x00, 0x30, 0x13, 0x30, 0x11, 0x06, 0x0D, 0x2B, 0x06, 0x01, 0x04, 0x01, (byte) 0x90,
            0x58, 0x01, 0x01, 0x01, 0x03, 0x01, 0x00, 0x05, 0x00
    };
    /**
     * Request sent to an address that answered the server request; the dispatch loop also copies
     * it and rewrites bytes 20 and 46 from the number of names collected, so its length must keep
     * those offsets valid.
     */
    private static byte[] snmp_device_name = {
            0x30, 0x2F, 0x02, 0x01, 0x00, 0x04, 0x06, 0x70, 0x75, 0x62, 0x6C, 0x69, 0x63, (byte) 0xA0,
            0x22, 0x02, 0x04, 0x1A, 0x60, 0x3A, 0x5F, 0x02, 0x01, 0x00, 0x02, 0x01, 0x00, 0x30, 0x14,
            0x30, 0x12, 0x06, 0x0E, 0x2B, 0x06, 0x01, 0x04, 0x01, (byte) 0x90, 0x58, 0x01, 0x03, 0x02,
            0x01, 0x01, 0x04, 0x01, 0x05, 0x00
    };

    /* Use the Knuth-Morris-Pratt algorithm to search for string patterns in a buffer */

    public void preprocpat(byte b[], int ptable[], int m) {
        // Builds the Knuth-Morris-Pratt failure table for b[0..m]: ptable[i] is where matching
        // resumes in the pattern after a mismatch at i, and -1 means advance to the next text
        // byte. Where b[i] equals b[j] it copies ptable[j], since retrying the same byte would
        // fail again; both b and ptable need at least m+1 elements.
        int i, j;
        i = 0;
        j = ptable[0] = -1;
        do {
            while (j > -1 && b[i] != b[j])
                j = ptable[j];
            i++;
            j++;
            if (b[i] == b[j]) {
                ptable[i] = ptable[j];
            } else {
                ptable[i] = j;
            }
        } while (i != m);
    }


    /**
     * Searches ba for pat with the Knuth-Morris-Pratt method, using the table from preprocpat so
     * bytes of ba are never re-examined from the start of the pattern; returns the start index of
     * the match in ba, or -1, and a zero length for either array returns -1 before any search.
     */
    public int kmp_search(byte[] pat, byte[] ba, int m, int n) {
        int i, j;
        int ptable[];

        ptable = new int[m];

        if (m < 1 || n < 1) {
            return -1;
        }
        m -= 1;
        n -= 1;

        preprocpat(pat, ptable, m);

        j = 0;
        i = 0;

        while (j != n) {
            /* Start search */
            while (i > -1 && pat[i] != ba[j])
                i = ptable[i];
            i++;
            j++;

            // j - i is where the match began, because the last i bytes of ba before j matched the
            // pattern.
            if (i == m)
                return (j - i);
        }

        return -1;
    }

    /**
     * Sends one packet while keeping to info.packet_rate sends per one-second window. Example:
     * with a rate of 10, the tenth send in a window that began 300 ms ago raises packet_send to
     * 10, sleeps 1000 - 300 = 700 ms and then sends; a send error is printed and dropped.
     */
    private void trpc_send_packet(DatagramSocket socket, DatagramPacket packet,
                                  discovery_info info) {
        try {
            info.packet_send++;
            long t1 = System.currentTimeMillis();
            long t_diff = (t1 - info.t0);

            // The window restarts on the first send a second or more after t0, and that send is
            // counted as zero.
            if (t_diff >= 1000) {
                info.t0 = t1;
                info.packet_send = 0;
            }
            /* Check packet rate */
            if (info.packet_send >= info.packet_rate && t_diff < 1000) {
                try {
                    Thread.sleep(1000 - t_diff);
                } catch (Exception e) {
                }
            }
            socket.send(packet);
        } catch (IOException e) {
            System.out.println("Socket error : " + e);
        }
    }

    /**
     * Return a 32 bit integer from a 4 byte array
     */
    private int ipToInt(int[] ip) {
        // Packs four octets big-endian, each mask keeping only the low eight bits in its place;
        // for example {192, 168, 1, 0} gives 0xC0A80100.
        return (ip[0] << 24) & 0xFF000000 | (ip[1] << 16) & 0xFF0000
                | (ip[2] << 8) & 0xFF00 | (ip[3] & 0xFF);
    }

    /**
     * Return a string representation of an integer ip address
     */
    private String intToIpString(int ip) {
        return (((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF));
    }

    /**
     * Returns 1 is ip is directed broadcast type, 0 is not directed braodcast type, or -1 if ip is invalid.
     */
    private int isDirectedBroadcast(String ip, String[] result) {

        int[] address = new int[4];
        int[] mask = new int[4];
        // Both '.' and '/' separate tokens, so the form is told apart only by the token count:
        // four for a plain address, five for a prefix length, eight for a dotted mask.
        StringTokenizer st = new StringTokenizer(ip, "./");

        /* Is ip vaild */
        for (int i = 0; i < 4; i++) {
            try {
                address[i] = Integer.parseInt(st.nextToken());
                if (address[i] < 0 || address[i] > 255)
                    return -1;
            } catch (Exception e) {
                return -1;
            }
        }

        /* If there are no more tokens, then it's a regular ip */
        if (!st.hasMoreTokens())
            return 0;

        /* There are more tokens, so tokenize the mask */

        int maskCount = 0;
        // Reads at most four more tokens; if a further token remains, hasMoreTokens below rejects
        // the input.
        while (maskCount < 4 && st.hasMoreTokens()) {

            try {
                mask[maskCount] = Integer.parseInt(st.nextToken());
                if (mask[maskCount] < 0 || mask[maskCount] > 255)
                    return -1;
            } catch (Exception e) {
                return -1;
            }
            maskCount++;
        }
        /* If there are leftover tokens or an invalid mask return -1 */
        if (st.hasMoreTokens() || !(maskCount == 1 || maskCount == 4))
            return -1;

        if (maskCount == 1) {
            // A prefix of 0 sets every host bit, giving 255.255.255.255.
            if (mask[0] < 0 || mask[0] > 32)
                return -1;
            /* A shift by 32 would leave all bits set, so a /32 prefix has no host bits */
            result[0] = intToIpString(ipToInt(address) | (mask[0] == 32 ? 0 : 0xffffffff >>> mask[0]));
        } else {
            // Every zero bit of the mask becomes a set bit in the result; the mask is not checked
            // for contiguous bits.
            result[0] = intToIpString(ipToInt(address) | ~ipToInt(mask));
        }

        return 1;
    }

    public void trpc_spam_packets(TrpcSpamInfo info) {
        int byte0 = 0, byte1 = 0, byte2 = 0, byte3 = 0;
        String ip_lo = new String(info.ip_lo);
        StringTokenizer ip_lo_st = new StringTokenizer(ip_lo, ".");
        String ip_hi = new String(info.ip_hi);
        String knock = "Knock Knock!";
        String[] ip_bcast = new String[1];

    /* Check for Directed Broadcast ip address */
        int isDbBcast = isDirectedBroadcast(ip_lo, ip_bcast);
        // Only ip_lo decides the broadcast case; ip_hi is used solely as the stopping address.
        if (isDbBcast == -1) {
            System.out.println("Invalid IP address");
            return;
        } else if (isDbBcast == 0) {
            // Octets are parsed only in the plain case; with a prefix or mask, splitting on '.'
            // alone would leave a token such as "0/24" that parseInt rejects.
            try {
                byte0 = Integer.parseInt(ip_lo_st.nextToken());
                byte1 = Integer.parseInt(ip_lo_st.nextToken());
                byte2 = Integer.parseInt(ip_lo_st.nextToken());
                byte3 = Integer.parseInt(ip_lo_st.nextToken());
            } catch (NumberFormatException e) {
                System.out.println("Invalid ip_lo");
                return;
            }
        }

        while (true) {
            String ip_addr = null;
            DatagramPacket packet = null;

            // Checked once per address, so a stop request takes effect after the current pair of
            // sends.
            if (info.all_done) {
                return;
            }

            if (isDbBcast == 1) {
                ip_addr = ip_bcast[0];
            } else {
                // This text is compared with ip_hi below, so ip_hi must be written exactly as
                // built here, without leading zeros or spaces, for the walk to stop on it.
                ip_addr = byte0 + "." + byte1 + "." + byte2 + "." + byte3;
            }

            try {
                // getByName on a dotted numeric literal parses it without a DNS lookup.
                packet = new DatagramPacket(snmp_server_name, snmp_server_name.length, InetAddress.getByName(ip_addr), 161);
                trpc_send_packet(info.snmp_socket, packet, info.info);
            } catch (IOException e) {
                System.out.println("Socket error : " + e);
            }

            try {
                // knock.length() serves as the byte count because the text is ASCII, so it matches
                // the length of getBytes().
                packet = new DatagramPacket(knock.getBytes(), knock.length(), InetAddress.getByName(ip_addr), 9906);
                trpc_send_packet(info.trpc_socket, packet, info.info);
            } catch (IOException e) {
                System.out.println("Socket error : " + e);
            }

            /* break if ip_lo is a directed broadcast or the current ip == ip_hi */
            if (isDbBcast == 1 || ip_addr.equals(ip_hi))
                break;

            byte3++;
            if (byte3 > 255) {
                byte3 = 0;
                byte2++;
                if (byte2 > 255) {
                    byte2 = 0;
                    byte1++;
                    if (byte1 > 255) {
                        byte1 = 0;
                        byte0++;
                        if (byte0 > 255)
                            break;
                    }
                }
            }

        }
    }

    /**
     * Grows device_pretty_names by one, copying each existing name and then the new one, and
     * returns the new count; it expects num_devices to equal the array length on entry, and a null
     * array starts a fresh one-element list whatever num_devices held. The dispatch loop builds
     * its next device request from the returned count.
     */
    int append_device_name(HarmonyDiscoveredFieryEx fiery, byte[] device_name) {
        if (fiery.device_pretty_names != null) {
            fiery.num_devices++;
            System.out.println("append_device_name: num_devices" + fiery.num_devices);
            System.out.println("name: " + new String(device_name));

            byte[][] tmp = new byte[fiery.num_devices][];

            /* Copy the existing device names into the enlarged array */

            for (int i = 0; i < fiery.num_devices - 1; i++) {
                tmp[i] = new byte[fiery.device_pretty_names[i].length];
                System.arraycopy(fiery.device_pretty_names[i], 0, tmp[i], 0, fiery.device_pretty_names[i].length);
            }

            fiery.device_pretty_names = tmp;

            fiery.device_pretty_names[fiery.num_devices - 1] = new byte[device_name.length];
            System.arraycopy(device_name, 0, fiery.device_pretty_names[fiery.num_devices - 1], 0, device_name.length);
        } else {
            fiery.num_devices = 1;
            fiery.device_pretty_names = new byte[fiery.num_devices][];
            fiery.device_pretty_names[0] = new byte[device_name.length];
            System.arraycopy(device_name, 0, fiery.device_pretty_names[0], 0, device_name.length);
        }

        return fiery.num_devices;
    }

    /**
     * Returns false only when the bytes do not begin with four dot-separated integers; null
     * returns true, and extra tokens or octets above 255 are not checked.
     */
    private boolean valid_ip(byte[] ip) {
        boolean rtnval = true;

        if (ip != null) {
            try {
                String ip_str = new String(ip);
                StringTokenizer ips = new StringTokenizer(ip_str, ".");
                for (int i = 0; i < 4; i++) {
                    Integer.parseInt(ips.nextToken());
                }
            } catch (Exception e) {
                System.out.println("Invalid ip address");
                rtnval = false;
            }
        }
        return rtnval;
    }

    /**
     * Linear search comparing the sender's host-address text with each entry's ip_address; entries
     * must store the address in the same getHostAddress form, as get_or_create_fiery and
     * trpc_discovery_parse_reply do.
     */
    private HarmonyDiscoveredFieryEx get_fiery(Vector fiery_list, DatagramPacket start_packet) {
        HarmonyDiscoveredFieryEx fiery = null;

        String ip = start_packet.getAddress().getHostAddress();

        for (int i = 0; fiery == null && i < fiery_list.size(); i++) {
            if (ip.equals(new String(((HarmonyDiscoveredFieryEx) fiery_list.elementAt(i)).ip_address))) {
                fiery = (HarmonyDiscoveredFieryEx) fiery_list.elementAt(i);
            }
        }

        return fiery;
    }

    /**
     * Keeps one entry per sender address; a new entry has only ip_address set, so
     * device_pretty_names and fiery_info stay null until replies fill them.
     */
    private HarmonyDiscoveredFieryEx get_or_create_fiery(Vector fiery_list, DatagramPacket start_packet) {
        HarmonyDiscoveredFieryEx fiery = get_fiery(fiery_list, start_packet);

        if (fiery == null) {
            String ip = start_packet.getAddress().getHostAddress();

            fiery = new HarmonyDiscoveredFieryEx();
            fiery.ip_address = ip.getBytes();
            fiery_list.addElement(fiery);
        }

        return fiery;
    }

    /**
     * Printable ASCII 0x20 to 0x7E; bytes 0x80 and above are negative in Java and so never count.
     */
    private boolean isprint(byte b) {
        if (b > 0x1f && b < 0x7f)
            return true;
        else
            return false;
    }

    /**
     * Reads a length-prefixed name at the end of the reply by scanning backward over printable
     * bytes, counting the last byte without testing it, and returns the name only when the byte
     * before the run equals its length. Example: a reply ending 0x03 'a' 'b' 'c' gives "abc"; a
     * null result tells the dispatch loop that no further name came.
     */
    private byte[] parse_device_name(DatagramPacket start_packet) {

        byte[] ret_val = null;
        boolean done;
        int length;
        byte[] data = start_packet.getData();
        int byte_offset = start_packet.getLength() - 1;  /* account for just before */

        length = 1;

        done = ((byte_offset - 2 < 0) ? true : false);
        while (!done && isprint(data[byte_offset - 1])) {
            length++;
            byte_offset -= 1;
            if (byte_offset - 2 < 0) done = true;
        }

        if (byte_offset >= 1 && data[byte_offset - 1] == length && length > 0) {
            ret_val = new String(data, byte_offset, length).getBytes();
        }

        return ret_val;
    }

    /**
     * Same backward scan as parse_device_name, but starting after the last byte so that every byte
     * of the name must be printable; a reply ending 0x02 'P' 'S' gives "PS", and the scan stops at
     * index 1, so data[0] is never part of the name.
     */
    private byte[] parse_server_name(DatagramPacket start_packet) {
        int length;
        byte[] ret_val = null;
        byte[] data = start_packet.getData();
        int byte_offset = start_packet.getLength();  /* account for just after */

        length = 0;

        while (byte_offset - 1 > 0 && isprint(data[byte_offset - 1])) {
            length++;
            byte_offset -= 1;
        }

        if (length > 0 && data[byte_offset - 1] == length) {
            ret_val = new String(data, byte_offset, length).getBytes();
        }

        return ret_val;
    }


    /**
     * Return a 32 bit integer from a specified byte offset in a buffer.
     */
    private int bufferToint32(byte[] start_packet, int byte_offset) {
        // Reads four bytes big-endian, adding 256 to a negative byte to restore its unsigned
        // value; FF 00 00 01 gives 0xFF000001, which is negative as an int.
        int value = 0;
        int bytes = 4;

        while (bytes > 0) {
            if (start_packet[byte_offset] < 0)
                value = (value << 8) + start_packet[byte_offset] + 256;
            else
                value = (value << 8) + start_packet[byte_offset];
            byte_offset += 1;
            bytes -= 1;
        }
        return value;
    }

    /**
     * Parses a probe reply: a 4-byte value, four skipped bytes, a zero-terminated server name, a
     * 4-byte big-endian device count, that many pretty names, the same number of ugly names, then
     * six values stored under fixed keys. Returns 0 on success and -1 on null input, an empty
     * packet, an out-of-range count, or any exception such as reading past the buffer; fields
     * assigned before a failure stay on the entry.
     */
    private int trpc_discovery_parse_reply(DatagramPacket start_packet, HarmonyDiscoveredFieryEx fiery) {

        if (start_packet == null || fiery == null) return -1;


        byte[] data = null;
        int byte_offset = 0;

        int unknown1;

        int ret_val = 0;

        try {

            data = start_packet.getData();
            if (start_packet.getLength() <= 0)
                ret_val = -1;
            else {
                // Stored in the same host-address form that get_fiery matches on.
                fiery.ip_address = start_packet.getAddress().getHostAddress().getBytes();

                unknown1 = bufferToint32(data, byte_offset);
                byte_offset += 4;

                byte_offset += 4; /* skip these four bytes */

                // gaj_strdup keeps the terminating zero, so adding the copy's length moves the
                // offset past the terminator; the same holds for each name and value below.
                fiery.server_name = gaj_strdup(data, byte_offset);

                byte_offset += fiery.server_name.length;
                int num_devices = bufferToint32(data, byte_offset);
                byte_offset += 4;
                /* Each device has at least a terminating zero for its pretty and its ugly name */
                if (num_devices < 0 || num_devices > (start_packet.getLength() - byte_offset) / 2)
                    return -1;
                // With 20 bytes left after the count field, for example, the check above allows at
                // most 10 devices, which bounds both array allocations.
                fiery.num_devices = num_devices;
                fiery.device_pretty_names = new byte[fiery.num_devices][];
                fiery.device_ugly_names = new byte[fiery.num_devices][];

                for (int i = 0; i < fiery.num_devices; i++) {

                    fiery.device_pretty_names[i] = gaj_strdup(data, byte_offset);
                    byte_offset += fiery.device_pretty_names[i].length;

                }

                for (int i = 0; i < fiery.num_devices; i++) {

                    fiery.device_ugly_names[i] = gaj_strdup(data, byte_offset);
                    byte_offset += fiery.device_ugly_names[i].length;
                }
                // The dispatch loop treats a non-null fiery_info as a reply already parsed, and it
                // is assigned only after every name has been read.
                fiery.fiery_info = new HarmonyAttributes();
                fiery.fiery_info.num_attributes = 6;
                fiery.fiery_info.keys = new byte[6][];
                fiery.fiery_info.values = new byte[6][];
                fiery.fiery_info.locked = new boolean[6];
                // The key order must follow the order of the six values in the reply.
                int count0 = 0;
                fiery.fiery_info.keys[count0++] = "trpc version".getBytes();
                fiery.fiery_info.keys[count0++] = "serial number".getBytes();
                fiery.fiery_info.keys[count0++] = "server version".getBytes();
                fiery.fiery_info.keys[count0++] = "operating system".getBytes();
                fiery.fiery_info.keys[count0++] = "build types".getBytes();
                fiery.fiery_info.keys[count0++] = "JMI version".getBytes();

                for (int i = 0; i < 6; i++) {

                    fiery.fiery_info.values[i] = gaj_strdup(data, byte_offset);
                    byte_offset += fiery.fiery_info.values[i].length;
                }
            }

        } catch (Exception e) {
            System.out.println("Exception: " + e.toString());
            e.printStackTrace();
            ret_val = -1;
        }
        return ret_val;
    }

    /**
     * Counts the bytes before the first zero at byte_offset; if no zero follows, indexing runs off
     * the array and throws ArrayIndexOutOfBoundsException, which trpc_discovery_parse_reply
     * catches.
     */
    private int gaj_strlen(byte[] buff, int byte_offset) {
        int length = 0;

        if (buff == null)
            return length;
        while (buff[byte_offset + length] != 0) {
            length++;
        }

        return length;
    }

    /**
     * Copies the zero-terminated string at byte_offset including its terminator, so "abc\0" yields
     * four bytes; a null buffer returns null.
     */
    private byte[] gaj_strdup(byte[] buffer, int byte_offset) {
        byte[] newbuff = null;
        int length = 0, i;

        if (buffer == null)
            return newbuff;

        length = gaj_strlen(buffer, byte_offset);
        newbuff = new byte[length + 1];
        for (i = 0; i < length + 1; i++) {
            newbuff[i] = buffer[byte_offset + i];
        }

        return newbuff;
    }

    /**
     * Skips a null array and null slots, so it can run after a setup that failed partway.
     */
    private void close_sockets(DatagramSocket[] sockets) {
        if (sockets == null)
            return;
        for (int i = 0; i < sockets.length; i++) {
            if (sockets[i] != null)
                sockets[i].close();
        }
    }

    /**
     * Classifies a reply by searching its first length bytes for one of two sequences, which also
     * occur in snmp_server_name and snmp_device_name respectively: 1 for the first, 2 for the
     * second, -1 otherwise.
     */
    private int get_reply_type(byte[] packet_data, int length) {
        int ret_val = -1;
        byte[] packet_str = {(byte) 0x5d, (byte) 0xda, (byte) 0xd6, (byte) 0x9b};
        byte[] packet_str1 = {
                (byte) 0x2b, (byte) 0x06, (byte) 0x01, (byte) 0x04, (byte) 0x01,
                (byte) 0x90, 0x58, 0x01,
                (byte) 0x03, 0x02, 0x01, 0x01,
                0x04
        };

        if (kmp_search(packet_str, packet_data, packet_str.length, length) > 0) {
            ret_val = 1;
        } else if (kmp_search(packet_str1, packet_data, packet_str1.length, length) > 0) {
            ret_val = 2;
        }

        return ret_val;
    }


    public int trpc_discovery_discover(int timeout_seconds, int packet_rate, byte[] ip_lo, byte[] ip_hi,
                                       HarmonyDiscoveryExCallback callback, int[] num_fiery, HarmonyDiscoveredFieryEx[][] fiery,
                                       HarmonyNBTicket nb_ticket) {

        // In milliseconds; the same value bounds the select thread, scales the progress value and
        // seeds each discovery_info.
        long timeout = (timeout_seconds) * 1000;
        int status = 0;
        long t_start = System.currentTimeMillis();
        String[] dummy = new String[1];

        // Only the syntax is checked here; trpc_spam_packets applies a prefix or mask only from
        // ip_lo.
        if ((ip_lo != null && isDirectedBroadcast(new String(ip_lo), dummy) == -1)
                || (ip_hi != null && isDirectedBroadcast(new String(ip_hi), dummy) == -1)) {
            System.out.println("Invalid IP Address");
            return -1;
        }

        // The all-ones default also selects the per-local-address socket mode below.
        if (ip_lo == null)
            ip_lo = "255.255.255.255".getBytes();
        if (ip_hi == null)
            ip_hi = ip_lo;

        int socketCount = 0;
        Queue queue = null;
        TrpcSendPacketThread spam_thread = null;
        TrpcSpamInfo info = null;
        select select_thread = null;
        InetAddress[] localhost_addrs = null;
        Vector fiery_list = null;
        DatagramSocket[] trpc_socket = null;
        DatagramSocket[] snmp_server_socket = null;
        DatagramSocket[] snmp_device_socket = null;
        Thread[] spam_threads = null;
        discovery_info[] infos = null;
        DatagramPacket snmp_packet2 = null;

        try {

            /* If ip_lo is the all ones listen on an address returned by each of
             * the localhost address. Otherwise just send the requests from any
             * address.
             */

            if (!new String(ip_lo).equals("255.255.255.255")) {
                socketCount = 1;
            } else {
                // Resolving the local host name returns each address of this machine, and one
                // socket set is bound to each so that probes leave from every local address.
                localhost_addrs = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
                socketCount = localhost_addrs.length;
            }

            fiery_list = new Vector();
            queue = new Queue();

            trpc_socket = new DatagramSocket[socketCount];
            snmp_server_socket = new DatagramSocket[socketCount];
            snmp_device_socket = new DatagramSocket[socketCount];
            spam_threads = new Thread[socketCount];
            infos = new discovery_info[socketCount];

            byte[] buff = null;
            DatagramPacket snmp_packet = null;

            for (int sockets = 0; sockets < socketCount; sockets++) {

                // A single set uses ephemeral ports on the wildcard address; otherwise port 0 is
                // bound on the matching local address.
                if (socketCount == 1) {
                    trpc_socket[sockets] = new DatagramSocket();
                    snmp_server_socket[sockets] = new DatagramSocket();
                    snmp_device_socket[sockets] = new DatagramSocket();
                } else {
                    trpc_socket[sockets] = new DatagramSocket(0, localhost_addrs[sockets]);
                    snmp_server_socket[sockets] = new DatagramSocket(0, localhost_addrs[sockets]);
                    snmp_device_socket[sockets] = new DatagramSocket(0, localhost_addrs[sockets]);
                }

                /* Set info for packet spam_threads */
                infos[sockets] = new discovery_info(packet_rate, timeout, t_start);
                // Each set has its own discovery_info, so packet_rate applies per socket set, and
                // the dispatch loop's follow-up requests for that set go through the same info.
                info = new TrpcSpamInfo(snmp_server_socket[sockets], trpc_socket[sockets], ip_lo, ip_hi, infos[sockets]);
                spam_thread = new TrpcSendPacketThread(this, info);
                spam_threads[sockets] = spam_thread;
                spam_threads[sockets].start();
            }

            // Started after the senders; because queue.get returns null only after this thread
            // calls done, its timeout bounds the whole dispatch loop.
            select_thread = new select(this, trpc_socket, snmp_server_socket, snmp_device_socket, queue, timeout);

            select_thread.start();

            trpc_socket_info sockinfo = null;
            // Blocks until a packet is queued; null means the select thread has stopped and the
            // queue is drained.
            while ((sockinfo = queue.get()) != null) {
                // Checks each socket set for the one whose socket received the packet; the
                // identity match is what separates server, device and probe replies.
                for (int sock = 0; sock < trpc_socket.length; sock++) {

                    byte[] name = null;
                    /* Found an snmp_server for this ip */
                    if (sockinfo.socket == snmp_server_socket[sock]) {
                        // A reply without a trailing length-prefixed printable string yields null
                        // and is ignored.
                        name = parse_server_name(sockinfo.packet);
                        if (name != null) {
                            HarmonyDiscoveredFieryEx fiery_info = get_or_create_fiery(fiery_list, sockinfo.packet);
                            fiery_info.server_name = name;

				            /* Get the snmp device_name of this ip */
                            if (fiery_info.device_pretty_names == null) {
                                // Only the first device request is sent from here; each later one
                                // is sent from the device branch in answer to the previous reply.
                                snmp_packet2 = new DatagramPacket(snmp_device_name, snmp_device_name.length, sockinfo.packet.getAddress(), 161);
                                trpc_send_packet(snmp_device_socket[sock], snmp_packet2, infos[sock]);

                            }
                        }

                    } /* Found an snmp device for this ip */
                    else if (sockinfo.socket == snmp_device_socket[sock]) {
                        HarmonyDiscoveredFieryEx fiery_info;

                        // A null name ends the chain for that address and reports its entry to the
                        // callback; a reply from an address with no entry is dropped.
                        name = parse_device_name(sockinfo.packet);
                        fiery_info = get_fiery(fiery_list, sockinfo.packet);

                        if (fiery_info != null) {
                            if (name == null) {
				        	    /* Server parse device_names are done */
                                if (callback != null)
                                    callback.notify(fiery_info);
                            } else {
                                int num_device_names;
                                num_device_names = append_device_name(fiery_info, name);
                                buff = new byte[snmp_device_name.length];
                                System.arraycopy(snmp_device_name, 0, buff, 0, snmp_device_name.length);
                                // The next request is a copy of snmp_device_name with byte 46 set
                                // to the count plus one and byte 20 set to byte 21 plus the same
                                // amount; after the first name the count is 1, so byte 46 becomes
                                // 2 and byte 20 becomes 2 + 2 = 4.
                                buff[46] = (byte) (num_device_names + 1);
                                buff[20] = (byte) (buff[21] + (byte) (num_device_names + 1));
                                snmp_packet = new DatagramPacket(buff, buff.length, sockinfo.packet.getAddress(), 161);
                                trpc_send_packet(snmp_device_socket[sock], snmp_packet, infos[sock]);
                            }
                        }
                    } /* Found a trpc response on this ip */
                    else if (sockinfo.socket == trpc_socket[sock]) {
                        // A probe reply is parsed once per address, since a non-null fiery_info
                        // makes later replies from that address skip the parse.
                        HarmonyDiscoveredFieryEx fiery_info = get_or_create_fiery(fiery_list, sockinfo.packet);

                        if (fiery_info.fiery_info == null) {
                            int parse_status = trpc_discovery_parse_reply(sockinfo.packet, fiery_info);

                            // The callback fires only when the parse succeeds.
                            if (parse_status == 0) {
                                if (callback != null)
                                    callback.notify(fiery_info);
                            }
                        }
                    }

                    // Runs once per socket set for each packet. A cancel only asks the select
                    // thread to stop, so packets already queued are still handled.
                    if (nb_ticket != null) {
                        if (nb_ticket.cancel_flag)
                            select_thread.done();
                        double val = 0.0;
                        // Progress rises linearly toward 99 at the timeout, so 3 s into a 10 s run
                        // reports 29.7; the final step is left to finished.
                        val = 99.0 * ((double) (System.currentTimeMillis() - t_start) / timeout);
                        nb_ticket.update_progress(val, 0);
                    }
                }//end of for

            }//end of while


            // Asks the sender thread holding info to stop before its next address.
            info.all_done = true;

            // fiery[0] is sized for every entry but filled only with those that have device names,
            // so trailing slots stay null and num_fiery[0] ends as the filled count.
            if (num_fiery != null && fiery != null && fiery_list != null) {
                num_fiery[0] = fiery_list.size();
                fiery[0] = new HarmonyDiscoveredFieryEx[num_fiery[0]];

                int fierycount = 0;
                for (int i = 0; i < num_fiery[0]; i++) {
                    if (((HarmonyDiscoveredFieryEx) fiery_list.elementAt(i)).device_pretty_names != null)
                        fiery[0][fierycount++] = (HarmonyDiscoveredFieryEx) fiery_list.elementAt(i);
                }

                num_fiery[0] = fierycount;
            }

            /* Destroy fiery list */
            if (fiery_list != null)
                fiery_list.removeAllElements();

        } catch (Exception e) {

            // On failure, stops the sender and select threads before the sockets are closed below.
            if (info != null)
                info.all_done = true;

            if (select_thread != null)
                select_thread.done();

            System.out.println("Exception: " + e.toString());
            e.printStackTrace();
            status = -1;
            System.out.println("Exiting trpc_discovery_discover:return_value" + status);
        }

        // Reached on both the success and the failure path; a sender still running afterwards gets
        // socket errors, which trpc_send_packet prints.
        close_sockets(trpc_socket);
        close_sockets(snmp_server_socket);
        close_sockets(snmp_device_socket);

        if (nb_ticket != null)
            nb_ticket.finished(status);

        return status;
    }

    /**
     * Runs the extended discovery and converts its results: each HarmonyDiscoveredFieryEx becomes
     * a HarmonyDiscoveredFiery that shares its ip_address and server_name arrays, with the pretty
     * names joined into one zero-separated device_name; the callback is wrapped the same way.
     */
    public int trpc_discovery_discover(int timeout_seconds, int packet_rate, byte[] ip_lo,
                                       byte[] ip_hi, HarmonyDiscoveryCallback callback, int[] num_fiery,
                                       HarmonyDiscoveredFiery[][] fiery, HarmonyNBTicket nb_ticket) {
        HarmonyDiscoveredFieryEx[][] extended_fiery_list = null;
        wrapper_HarmonyDiscoveryExCallback extended_callback = null;

        if (fiery != null)
            extended_fiery_list = new HarmonyDiscoveredFieryEx[1][];
        if (callback != null) {
            extended_callback = this.new wrapper_HarmonyDiscoveryExCallback();
            extended_callback.callback = callback;
        }

        int ret_val = trpc_discovery_discover(timeout_seconds, packet_rate, ip_lo, ip_hi,
                extended_callback, num_fiery, extended_fiery_list, nb_ticket);

        // num_fiery must be non-null whenever fiery is, because its first element sizes the
        // converted array.
        if (ret_val == 0 && extended_fiery_list != null) {
            fiery[0] = new HarmonyDiscoveredFiery[num_fiery[0]];
            for (int i = 0; i < num_fiery[0]; i++) {
                fiery[0][i] = new HarmonyDiscoveredFiery();
                fiery[0][i].ip_address = extended_fiery_list[0][i].ip_address;
                fiery[0][i].server_name = extended_fiery_list[0][i].server_name;
                for (int j = 0; j < extended_fiery_list[0][i].num_devices; j++) {
                    append_device_name(fiery[0][i], extended_fiery_list[0][i].device_pretty_names[j]);
                }
            }
        }

        return ret_val;
    }

    /**
     * Appends a device name to the zero-separated device name list of a HarmonyDiscoveredFiery.
     */
    int append_device_name(HarmonyDiscoveredFiery fiery, byte[] device_name) {
        // Keeps device_name as a list of zero-terminated names followed by one extra zero, and
        // returns the number of names as the count of zero bytes minus one. With terminated
        // inputs, "ab\0" gives "ab\0\0" and returns 1, then "cd\0" gives "ab\0cd\0\0" and returns
        // 2.
        int num_devices = 1;

        if (fiery.device_name != null) {
            byte[] tmp = new byte[fiery.device_name.length + device_name.length];


            System.arraycopy(fiery.device_name, 0, tmp, 0, fiery.device_name.length - 1);
			  /* -1 overwrites the previous terminating zero */
            System.arraycopy(device_name, 0, tmp, fiery.device_name.length - 1, device_name.length);

            fiery.device_name = tmp;

            num_devices = 0;
            for (int i = 0; i < tmp.length; i++) {
                if (tmp[i] == 0)
                    num_devices++;
            }
            return num_devices - 1;
        } else {
            fiery.device_name = new byte[device_name.length + 1];

            System.arraycopy(device_name, 0, fiery.device_name, 0, device_name.length);
            return num_devices;
        }

    }

    /**
     * Adapts HarmonyDiscoveryCallback to the extended callback interface so the extended discovery
     * can report to callers of the plain overload; it is an inner class because it calls the
     * enclosing instance's append_device_name.
     */
    class wrapper_HarmonyDiscoveryExCallback implements HarmonyDiscoveryExCallback {
        HarmonyDiscoveryCallback callback;

        /**
         * This will call the HarmonyDiscoveryCallback when it is executed.
         */
        public void notify(HarmonyDiscoveredFieryEx fiery_ex) {
            HarmonyDiscoveredFiery fiery = new HarmonyDiscoveredFiery();

            if (fiery != null) {
                fiery.ip_address = fiery_ex.ip_address;
                fiery.server_name = fiery_ex.server_name;

			  /* Build a zero-separated device name list from the pretty names */
                for (int i = 0; i < fiery_ex.num_devices; i++)
                    append_device_name(fiery, fiery_ex.device_pretty_names[i]);

                // callback must be set before the first notification; the plain overload sets it
                // right after constructing the wrapper.
                this.callback.notify(fiery);
            }


        }

    }

    /**
     * The body is empty, so running the class performs no discovery.
     */
    public static void main(String args[]) throws Exception {
    }

}

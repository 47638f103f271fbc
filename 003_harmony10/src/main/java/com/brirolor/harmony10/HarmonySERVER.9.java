package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER{

private int trpc_blocking_SERVER_getSystemTimezoneList_fingerprint=-1;
public  int trpc_blocking_SERVER_getSystemTimezoneList (HarmonyServerHandle handle, byte[][][] tags, boolean[][] dstOption, int[][] offsets, int[] numZones, HarmonyNBTicket nbticket)
{
        int input_length=0;
        int input_index=0;
        int output_length=0;
        int output_index=0;
        byte[] client_buf=null;
        byte[] server_buf=null;
        int status=0;
        byte string_flag=16;
        int missing_param=0;
        String server_fingerprint="e4d11e272109dfe989d63b8dd29594c2";
        String client_fingerprint="102ce62c343e5a40722a5895a29aee2a";


    if(trpc_blocking_SERVER_getSystemTimezoneList_fingerprint==-1 && handle!=null)
    {
        trpc_blocking_SERVER_getSystemTimezoneList_fingerprint = handle.trpc_client_fingerprint_lookup (server_fingerprint, client_fingerprint);
    }
    if(trpc_blocking_SERVER_getSystemTimezoneList_fingerprint==0)
    {
        return -99;
    }
    if(trpc_blocking_SERVER_getSystemTimezoneList_fingerprint==-2)
    {
        trpc_blocking_SERVER_getSystemTimezoneList_fingerprint=-1;
    }

    if (handle == null) {
        return -12;
    }

    synchronized (handle.fish_state_mutex) {
        long fish_counter=EFRPCUtility.getFishCounter (handle);
        int trpc_version=handle.trpc_version;
        int fishy=handle.encrypt;
        boolean zeroTermStrings=handle.zero_terminator;

        // one presence byte per parameter
        input_length++;
        input_length++;
        input_length++;
        input_length++;
        if(input_length>0)
        {
            client_buf=new byte[input_length];
        }
        if(numZones==null)
        {
            missing_param=1;
            client_buf[input_index++]=0;
        }
        else
        {
            client_buf[input_index++]=16;
        }
        if(offsets==null)
        {
            missing_param=1;
            client_buf[input_index++]=0;
        }
        else
        {
            client_buf[input_index++]=16;
        }
        if(dstOption==null)
        {
            missing_param=1;
            client_buf[input_index++]=0;
        }
        else
        {
            client_buf[input_index++]=16;
        }
        if(tags==null)
        {
            missing_param=1;
            client_buf[input_index++]=0;
        }
        else
        {
            client_buf[input_index++]=16;
        }
        if(input_index!=input_length)
        {
            System.err.println(new StringBuffer().append("SERVER_getSystemTimezoneList: ERROR: input_index ")
                    .append(input_index).append(" != input_length ").append(input_length).toString());
        }

        int[] client_status=new int[1];
        client_status[0]=0;
        if(missing_param!=0)
        {
            client_status[0]=-89;
            server_buf=null;
        }
        if(handle.m_socket==null)
        {
            client_status[0]=-88;
            server_buf=null;
        }
        if(client_status[0]==0)
        {
            if(trpc_blocking_SERVER_getSystemTimezoneList_fingerprint==1)
            {
                server_buf=handle.m_socket.trpc_call ("SERVER_getSystemTimezoneList", client_buf, client_status, trpc_version, 1, 17,
                        handle.timeout, 0, fish_counter, "match", nbticket);
            }
            else
            {
                server_buf=handle.m_socket.trpc_call ("SERVER_getSystemTimezoneList", client_buf, client_status, trpc_version, 1, 17,
                        handle.timeout, 0, fish_counter, client_fingerprint, nbticket);
            }
        }

        if(server_buf!=null)
        {
            output_length=server_buf.length;
        }
        else if(client_status[0]>=0)
        {
            client_status[0]=-1030;
        }

        // map the transport error to the API status
        if(client_status[0]<0)
        {
            output_length=client_status[0];
            if(output_length==-2)
            {
                status=-2;
            }
            else if(output_length==-4)
            {
                status=-99;
            }
            else if(output_length==-90)
            {
                status=-102;
            }
            else if(output_length==-1027)
            {
                status=-103;
            }
            else if(output_length==-1030)
            {
                status=-10;
            }
            else if(output_length==-1035)
            {
                status=-60;
            }
            else if(output_length==-89)
            {
                status=-41;
            }
            else if(output_length==-88)
            {
                status=-12;
            }
            else if(output_length==-87)
            {
                status=-24;
            }
            else
            {
                status=-100;
            }
        }

        if(output_length>=0)
        {
            status=EFRPCUtility.bufferToint32(server_buf,output_index,trpc_version,handle,fishy);
            output_index+=4;

            if(numZones!=null)
            {
                if(server_buf[output_index++]==0)
                {
                    numZones=null;
                }
                else
                {
                    numZones[0]=EFRPCUtility.bufferToint32(server_buf,output_index,trpc_version,handle,fishy);
                    output_index+=4;
                    if(numZones[0]>output_length-output_index)
                    {
                        System.err.println(new StringBuffer().append("SERVER_getSystemTimezoneList: ERROR: numZones ")
                                .append(numZones[0]).append(" exceeds remaining output ").append(output_length-output_index).toString());
                        return -3;
                    }
                }
            }
            else if(server_buf[output_index++]!=0)
            {
                output_index+=4;
            }

            if(offsets!=null)
            {
                if(server_buf[output_index++]==0)
                {
                    offsets[0]=null;
                }
                else
                {
                    if(numZones[0]<=0)
                    {
                        offsets[0]=null;
                    }
                    else
                    {
                        offsets[0]=new int[numZones[0]];
                    }
                    for(int j=0;j<numZones[0];j++){}
                    for(int j=0;j<numZones[0];j++)
                    {
                        offsets[0][j]=EFRPCUtility.bufferToint32(server_buf,output_index,trpc_version,handle,fishy);
                        output_index+=4;
                    }
                }
            }
            else if(server_buf[output_index++]!=0)
            {
                for(int j=0;j<numZones[0];j++)
                {
                    output_index+=4;
                }
            }

            if(dstOption!=null)
            {
                if(server_buf[output_index++]==0)
                {
                    dstOption[0]=null;
                }
                else
                {
                    if(numZones[0]<=0)
                    {
                        dstOption[0]=null;
                    }
                    else
                    {
                        dstOption[0]=new boolean[numZones[0]];
                    }
                    for(int j=0;j<numZones[0];j++){}
                    for(int j=0;j<numZones[0];j++)
                    {
                        dstOption[0][j]=EFRPCUtility.bufferToboolean(server_buf,output_index,trpc_version,handle,fishy);
                        output_index+=4;
                    }
                }
            }
            else if(server_buf[output_index++]!=0)
            {
                for(int j=0;j<numZones[0];j++)
                {
                    output_index+=4;
                }
            }

            if(tags!=null)
            {
                if(server_buf[output_index++]==0)
                {
                    tags[0]=(byte[][])null;
                }
                else
                {
                    if(numZones[0]<=0)
                    {
                        tags[0]=(byte[][])null;
                    }
                    else
                    {
                        tags[0]=new byte[numZones[0]][];
                    }
                    for(int j=0;j<numZones[0];j++){}
                    for(int j=0;j<numZones[0];j++)
                    {
                        if(trpc_version>=2)
                        {
                            string_flag=server_buf[output_index++];
                        }
                        if(string_flag==0)
                        {
                            tags[0][j]=null;
                        }
                        else
                        {
                            int[] string_length=new int[1];
                            tags[0][j]=EFRPCUtility.bufferToString(server_buf,output_index,zeroTermStrings,trpc_version,
                                    handle,string_length,fishy);
                            output_index+=string_length[0];
                        }
                    }
                }
            }
            else if(server_buf[output_index++]!=0)
            {
                for(int j=0;j<numZones[0];j++)
                {
                    if(trpc_version>=2)
                    {
                        string_flag=server_buf[output_index++];
                    }
                    if(string_flag!=0)
                    {
                        output_index+=(new int[1])[0];
                    }
                }
            }

            if(output_index!=output_length)
            {
                System.err.println(new StringBuffer().append("SERVER_getSystemTimezoneList: ERROR: output_index ")
                        .append(output_index).append(" != output_length ").append(output_length).toString());
                status=-3;
            }
        }
    }

    return status;
}
    public static class trpc_nonblocking_SERVER_getSystemTimezoneList
        extends Thread
    {
        HarmonyServerHandle server_handle;
                byte[][][] tags;
                boolean[][] dst_option;
                int[][] offsets;
                int[] num_zones;
                HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER owner;
        public trpc_nonblocking_SERVER_getSystemTimezoneList (HarmonySERVER arg_owner,HarmonyServerHandle arg_server_handle,  byte[][][] tags, boolean[][] dst_option, int[][] offsets,   int[] num_zones,  HarmonyNBTicket nbticket,             int trpc_use_backwards) 
        {
        super("trpc_nonblocking_SERVER_getSystemTimezoneList_thread");
        owner = arg_owner;
        server_handle = arg_server_handle;
        this.tags=tags;
        this.dst_option=dst_option;
        this.offsets=offsets;
        this.num_zones=num_zones;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free () {
            server_handle = null;
        tags=(byte[][][])null;
        
        nbticket = null;
        }
        public void run () 
    {
        int status=0;
        if (trpc_use_backwards!=0) 
        {
        BridgeSERVER bridge = new BridgeSERVER ();
        status=bridge.getSystemTimezoneList(server_handle, tags, dst_option, offsets, num_zones, nbticket);
        }
        else
        {
        status=owner.trpc_blocking_SERVER_getSystemTimezoneList (server_handle, tags, dst_option, offsets, num_zones, nbticket);
        }
        if (nbticket!=null) {
        nbticket.finished( status);
        }
        free ();
    }
    }
    public int getSystemTimezoneList(HarmonyServerHandle server_handle, byte[][][] tags, boolean[][] dstOption, int[][] offsets, int[] numZones, HarmonyNBTicket nbticket)
{
       	int status=0;

	int ostype=0;

	boolean use_backwards=false;

	if(server_handle!=null&&server_handle.backwards)
	{
		use_backwards=true;
	}

	
	if(ostype==0)
	{
	
		if(nbticket==null)
		{
			if(use_backwards)
			{
				 BridgeSERVER bridge = new BridgeSERVER (); 
				status=bridge.getSystemTimezoneList(server_handle, tags, dstOption, offsets, numZones, nbticket);
			}
			else
			{
				nbticket=new HarmonyNBTicket();
				trpc_nonblocking_SERVER_getSystemTimezoneList thread=new trpc_nonblocking_SERVER_getSystemTimezoneList(this,server_handle, tags, dstOption, offsets, numZones, nbticket,           (use_backwards?1:0));	
				thread.start(); 
				nbticket.block ();
				nbticket.cancel ();
				thread = null;
				double[] progress = new double[1];
				int[] error = new int[1];
				int[] result = new int[1];
				nbticket.check_progress (progress, error, result);
				nbticket = null;
				status= result[0];
			}
		}
		else
		{
			status=0;
			nbticket.server_handle=server_handle;
			trpc_nonblocking_SERVER_getSystemTimezoneList thread=new trpc_nonblocking_SERVER_getSystemTimezoneList(this,server_handle, tags, dstOption, offsets, numZones, nbticket,        (use_backwards?1:0));	

			server_handle.addFunction(thread);
			thread=null;
		}
	}

	return status;
}
    public static class trpc_nonblocking_SERVER_translateJavaToSystemTimezone
        extends Thread
    {
        HarmonyServerHandle server_handle;
        		byte[] from_zone;
				byte[][] to_zone;
				boolean exact_match;
				int[] from_offset;
				int[] from_flag;
				int[] to_offset;
				int[] to_flag;
				HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER owner;
        public trpc_nonblocking_SERVER_translateJavaToSystemTimezone (HarmonySERVER arg_owner,HarmonyServerHandle arg_server_handle,  byte[] from_zone, byte[][] to_zone, boolean exact_match, int[] from_offset, int[] from_flag, int[] to_offset, int[] to_flag, HarmonyNBTicket nbticket,            int trpc_use_backwards) 
        {
        super("trpc_nonblocking_SERVER_translateJavaToSystemTimezone_thread");
        owner = arg_owner;
        server_handle = arg_server_handle;
        this.from_zone=from_zone;
        this.to_zone=to_zone;
        this.exact_match=exact_match;
        this.from_offset=from_offset;
        this.from_flag=from_flag;
        this.to_offset=to_offset;
        this.to_flag=to_flag;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free () {
            server_handle = null;
        from_zone=null;
        to_zone=(byte[][])null;
        nbticket = null;
        }
        public void run () 
    {
        int status=0;
        if (trpc_use_backwards!=0) 
        {
        BridgeSERVER bridge = new BridgeSERVER ();
        status=bridge.translateJavaToSystemTimezone(server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset, to_flag, nbticket);
        }
        else
        {
        status=owner.trpc_blocking_SERVER_translateJavaToSystemTimezone (server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset, to_flag, nbticket);
        }
        if (nbticket!=null) {
        nbticket.finished( status);
        }
        free ();
    }
    }
    public int translateJavaToSystemTimezone(HarmonyServerHandle server_handle, byte[] javaZone, byte[][] systemZoneList, boolean fullMatch, int[] offset1, int[] dst1, int[] rawOffset1, int[] useDaylight1, HarmonyNBTicket nbticket)
{
       	int status=0;

	int ostype=0;

	boolean use_backwards=false;

	if(server_handle!=null&&server_handle.backwards)
	{
		use_backwards=true;
	}

	
	if(ostype==0)
	{
	
		if(nbticket==null)
		{
			if(use_backwards)
			{
				 BridgeSERVER bridge = new BridgeSERVER (); 
				status=bridge.translateJavaToSystemTimezone(server_handle, javaZone, systemZoneList, fullMatch, offset1, dst1, rawOffset1, useDaylight1, nbticket);
			}
			else
			{
				nbticket=new HarmonyNBTicket();
				trpc_nonblocking_SERVER_translateJavaToSystemTimezone thread=new trpc_nonblocking_SERVER_translateJavaToSystemTimezone(this,server_handle, javaZone, systemZoneList, fullMatch, offset1, dst1, rawOffset1, useDaylight1, nbticket,           (use_backwards?1:0));	
				thread.start(); 
				nbticket.block ();
				nbticket.cancel ();
				thread = null;
				double[] progress = new double[1];
				int[] error = new int[1];
				int[] result = new int[1];
				nbticket.check_progress (progress, error, result);
				nbticket = null;
				status= result[0];
			}
		}
		else
		{
			status=0;
			nbticket.server_handle=server_handle;
			trpc_nonblocking_SERVER_translateJavaToSystemTimezone thread=new trpc_nonblocking_SERVER_translateJavaToSystemTimezone(this,server_handle, javaZone, systemZoneList, fullMatch, offset1, dst1, rawOffset1, useDaylight1, nbticket,        (use_backwards?1:0));	

			thread.start();
			thread=null;
		}
	}

	return status;
}
    public static class trpc_nonblocking_SERVER_translateSystemToJavaTimezone
        extends Thread
    {
        HarmonyServerHandle server_handle;
        		byte[] from_zone;
				byte[][] to_zone;
				boolean exact_match;
				int[] from_offset;
				int[] from_flag;
				int[] to_offset;
				int[] to_flag;
				HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER owner;
        public trpc_nonblocking_SERVER_translateSystemToJavaTimezone (HarmonySERVER arg_owner,HarmonyServerHandle arg_server_handle,  byte[] from_zone, byte[][] to_zone, boolean exact_match, int[] from_offset, int[] from_flag, int[] to_offset, int[] to_flag, HarmonyNBTicket nbticket,            int trpc_use_backwards) 
        {
        super("trpc_nonblocking_SERVER_translateSystemToJavaTimezone_thread");
        owner = arg_owner;
        server_handle = arg_server_handle;
        this.from_zone=from_zone;
        this.to_zone=to_zone;
        this.exact_match=exact_match;
        this.from_offset=from_offset;
        this.from_flag=from_flag;
        this.to_offset=to_offset;
        this.to_flag=to_flag;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free () {
            server_handle = null;
        from_zone=null;
        to_zone=(byte[][])null;
        nbticket = null;
        }
        public void run () 
    {
        int status=0;
        if (trpc_use_backwards!=0) 
        {
        BridgeSERVER bridge = new BridgeSERVER ();
        status=bridge.translateSystemToJavaTimezone(server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset, to_flag, nbticket);
        }
        else
        {
        status=owner.trpc_blocking_SERVER_translateSystemToJavaTimezone (server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset, to_flag, nbticket);
        }
        if (nbticket!=null) {
        nbticket.finished( status);
        }
        free ();
    }
    }
    public int translateSystemToJavaTimezone(HarmonyServerHandle server_handle, byte[] systemZone, byte[][] javaZoneList, boolean fullMatch, int[] offset1, int[] dst1, int[] rawOffset1, int[] useDaylight1, HarmonyNBTicket nbticket)
{
       	int status=0;

	int ostype=0;

	boolean use_backwards=false;

	if(server_handle!=null&&server_handle.backwards)
	{
		use_backwards=true;
	}

	
	if(ostype==0)
	{
	
		if(nbticket==null)
		{
			if(use_backwards)
			{
				 BridgeSERVER bridge = new BridgeSERVER (); 
				status=bridge.translateSystemToJavaTimezone(server_handle, systemZone, javaZoneList, fullMatch, offset1, dst1, rawOffset1, useDaylight1, nbticket);
			}
			else
			{
				nbticket=new HarmonyNBTicket();
				trpc_nonblocking_SERVER_translateSystemToJavaTimezone thread=new trpc_nonblocking_SERVER_translateSystemToJavaTimezone(this,server_handle, systemZone, javaZoneList, fullMatch, offset1, dst1, rawOffset1, useDaylight1, nbticket,           (use_backwards?1:0));	
				thread.start(); 
				nbticket.block ();
				nbticket.cancel ();
				thread = null;
				double[] progress = new double[1];
				int[] error = new int[1];
				int[] result = new int[1];
				nbticket.check_progress (progress, error, result);
				nbticket = null;
				status= result[0];
			}
		}
		else
		{
			status=0;
			nbticket.server_handle=server_handle;
			trpc_nonblocking_SERVER_translateSystemToJavaTimezone thread=new trpc_nonblocking_SERVER_translateSystemToJavaTimezone(this,server_handle, systemZone, javaZoneList, fullMatch, offset1, dst1, rawOffset1, useDaylight1, nbticket,        (use_backwards?1:0));	

			thread.start();
			thread=null;
		}
	}

	return status;
}
private int trpc_blocking_SERVER_getNumRips_fingerprint=-1;
public  int trpc_blocking_SERVER_getNumRips (HarmonyServerHandle handle,   int[] numRips, HarmonyNBTicket nbticket)
{
        int input_length=0;
        int input_index=0;
        int output_length=0;
        int output_index=0;
        byte[] client_buf=null;
        byte[] server_buf=null;
        int status=0;
        int missing_param=0;
        String server_fingerprint="0852c640906e800c0484ee4b5ca350f6";
        String client_fingerprint="0d3326fda970492f3dd0a9113a7490c8";


    if(trpc_blocking_SERVER_getNumRips_fingerprint==-1 && handle!=null)
    {
        trpc_blocking_SERVER_getNumRips_fingerprint = handle.trpc_client_fingerprint_lookup (server_fingerprint, client_fingerprint);
    }
    if(trpc_blocking_SERVER_getNumRips_fingerprint==0)
    {
        return -99;
    }
    if(trpc_blocking_SERVER_getNumRips_fingerprint==-2)
    {
        trpc_blocking_SERVER_getNumRips_fingerprint=-1;
    }

    if (handle == null) {
        return -12;
    }

    synchronized (handle.fish_state_mutex) {
        long fish_counter=EFRPCUtility.getFishCounter (handle);
        int trpc_version=handle.trpc_version;
        int fishy=handle.encrypt;

        // one presence byte for the single parameter
        input_length++;
        if(input_length>0)
        {
            client_buf=new byte[input_length];
        }
        if(numRips==null)
        {
            client_buf[input_index++]=0;
        }
        else
        {
            client_buf[input_index++]=16;
        }
        if(input_index!=input_length)
        {
            System.err.println(new StringBuffer().append("SERVER_getNumRips: ERROR: input_index ").append(input_index)
                    .append(" != input_length ").append(input_length).toString());
        }

        int[] client_status=new int[1];
        client_status[0]=0;
        if(missing_param!=0)
        {
            client_status[0]=-89;
            server_buf=null;
        }
        if(handle.m_socket==null)
        {
            client_status[0]=-88;
            server_buf=null;
        }
        if(client_status[0]==0)
        {
            if(trpc_blocking_SERVER_getNumRips_fingerprint==1)
            {
                server_buf=handle.m_socket.trpc_call ("SERVER_getNumRips", client_buf, client_status, trpc_version, 1, 17, handle.timeout,
                        0, fish_counter, "match", nbticket);
            }
            else
            {
                server_buf=handle.m_socket.trpc_call ("SERVER_getNumRips", client_buf, client_status, trpc_version, 1, 17, handle.timeout,
                        0, fish_counter, client_fingerprint, nbticket);
            }
        }

        if(server_buf!=null)
        {
            output_length=server_buf.length;
        }
        else if(client_status[0]>=0)
        {
            client_status[0]=-1030;
        }

        // map the transport error to the API status
        if(client_status[0]<0)
        {
            output_length=client_status[0];
            if(output_length==-2)
            {
                status=-2;
            }
            else if(output_length==-4)
            {
                status=-99;
            }
            else if(output_length==-90)
            {
                status=-102;
            }
            else if(output_length==-1027)
            {
                status=-103;
            }
            else if(output_length==-1030)
            {
                status=-10;
            }
            else if(output_length==-1035)
            {
                status=-60;
            }
            else if(output_length==-89)
            {
                status=-41;
            }
            else if(output_length==-88)
            {
                status=-12;
            }
            else if(output_length==-87)
            {
                status=-24;
            }
            else
            {
                status=-100;
            }
        }

        if(output_length>=0)
        {
            status=EFRPCUtility.bufferToint32(server_buf,output_index,trpc_version,handle,fishy);
            output_index+=4;
            if(numRips!=null)
            {
                if(server_buf[output_index++]!=0)
                {
                    numRips[0]=EFRPCUtility.bufferToint32(server_buf,output_index,trpc_version,handle,fishy);
                    output_index+=4;
                }
            }
            else if(server_buf[output_index++]!=0)
            {
                output_index+=4;
            }
            if(output_index!=output_length)
            {
                System.err.println(new StringBuffer().append("SERVER_getNumRips: ERROR: output_index ").append(output_index)
                        .append(" != output_length ").append(output_length).toString());
                status=-3;
            }
        }
    }

    return status;
}
}

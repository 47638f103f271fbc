package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN {


		/**
		 * Dispatches the same way as getScanThumbInfoInMailbox: direct BridgeSCAN call, worker
		 * thread plus blocking wait, or queued on the server handle with 0 returned.
		 */
		public int getScanThumbInfo(HarmonySessionHandle p_handle,int p_job_id,int p_page,ScanAttributes[] pp_attributes,HarmonyNBTicket p_non_block_ticket)
		{
			int harmony_use_backwards							=0;
			int trpc_status										=0;
			int	tollgate_result									=0;
			/*	Decide whether to use backwards server or not*/
			if ((p_handle.server_handle!=null)&&(p_handle.server_handle.backwards==true))
			{
				harmony_use_backwards					=1;
			}
			if (trpc_status==0)
			{
				if (p_non_block_ticket==null)
				{
					if (harmony_use_backwards!=0)
					{
						BridgeSCAN class_b	=new BridgeSCAN();
						tollgate_result		=tollgate_result=class_b.getScanThumbInfo(p_handle,p_job_id,p_page,pp_attributes,p_non_block_ticket);
					}
					else
					{
						HarmonyNBTicket ticket	=new HarmonyNBTicket();
						trpc_nonblocking_SCAN_getScanThumbInfo rpc_thread=new trpc_nonblocking_SCAN_getScanThumbInfo(this,p_handle,p_job_id,p_page,pp_attributes,ticket,harmony_use_backwards);
						rpc_thread.start();
						// The result is taken from the ticket's reported progress value once block
						// returns.
						ticket.block();
						ticket.cancel();
						String descriptionx			=null;
						double progress_done[] 		=new double[1];
						int reported_progress_max	[]=new int[1];
						int reported_progress_value	[]=new int[1];
						ticket.check_progress(progress_done, reported_progress_max, reported_progress_value);
						descriptionx		=null;
						tollgate_result	=reported_progress_value[0];
					}
				}
				else
				{
					tollgate_result				=0;
					p_non_block_ticket.server_handle	=p_handle.server_handle;
					trpc_nonblocking_SCAN_getScanThumbInfo nonblock_thread=new trpc_nonblocking_SCAN_getScanThumbInfo(this,p_handle,p_job_id,p_page,pp_attributes,p_non_block_ticket,harmony_use_backwards);
					// Queued on the server handle instead of started, so the 0 returned is not the
					// call's result.
					p_handle.server_handle.addFunction(nonblock_thread);
					nonblock_thread 	=null;
				}
			}
			return tollgate_result;
		}


		/**
		 * Sends the mailbox thumbnail request and decodes the reply on the calling thread. Wire
		 * order is attributes flag, page, job_id, password, mailbox, then secure handle, and the
		 * length sum below must match that layout byte for byte. With mailbox "AB", password null
		 * and attributes non-null, the input is 4+1+3+1+4+4+1 = 18 bytes, encoded as
		 * 1+4+4+1+(1+2+1)+4.
		 */
		public int trpc_blocking_SCAN_getScanThumbInfoInMailbox(HarmonySessionHandle p_handle,byte[] p_mailbox,byte[] p_password,int p_job_id,int p_page,ScanAttributes[] pp_attributes,HarmonyNBTicket p_non_block_ticket)
		{
			int	input_length							=0;
			int	input_index								=0;
			int	output_length							=0;
			int	output_index							=0;
			byte[]					input_buffer					=null;
			byte[]					output_buffer					=null;
			int	trpc_result							=0;					/* Either a function return or a negative error code */
			final int	RPC_CHAR_STRING_SIZE 					=16;
			final String	client_fingerprint 					="74c1aad993dc41f96eb153a6b7415a2e" ;
			final String	server_fingerprint 					="f2d06c900d942484fc55b80af96d3627" ;
			boolean									passthru_mode							=false;	
			/*	Checks before running	 */
			if (p_handle.server_handle==null)
			{
				trpc_result	=-12;
				return trpc_result;
			}
			HarmonyServerHandle	serverh 	=p_handle.server_handle;
			// The per-instance cache uses -1 for "not looked up yet". A result of 0 stays cached,
			// so every later call returns -99 without asking the server again. A result of -2 is
			// reset to -1, so this call goes ahead and the next one looks up again.
			if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint ==-1)
				trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint =p_handle.server_handle.trpc_client_fingerprint_lookup(client_fingerprint,server_fingerprint);
			if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint ==0)
			{
				/*	Fingerprint lookup failed */
				return -99;
			}
			if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint ==-2)
				trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint =-1;
			// Everything from reading the fish counter to decoding the reply runs under the
			// server's mutex. This serializes calls on one server handle, including the network
			// round trip.
			synchronized (serverh.fish_state_mutex)
			{
			long my_fish_counter					  =EFRPCUtility.getFishCounter(serverh);
			int		trpc_version				=p_handle.server_handle.trpc_version;
			int		ppadprevious				=p_handle.server_handle.encrypt;
			boolean		zero_terminator			=p_handle.server_handle.zero_terminator;
			/*	Calculate the input length first	 */
			input_length+=4 /*secure handle  */ ;														
			input_length										++;						
			if (p_mailbox!=null)
			{
				// Each string costs bytestrlen plus one terminator byte, plus the one flag byte
				// counted on its own line.
				input_length										+=(EFRPCUtility.bytestrlen(p_mailbox)+1 /*terminator padding	 */);
			}
			input_length										++;						
			if (p_password!=null)
			{
				input_length										+=(EFRPCUtility.bytestrlen(p_password)+1 /*terminator padding	 */);
			}
			input_length+=4 /*page  */ ;												
			input_length+=4 /*job_id  */ ;												
			input_length										++;						

			if (input_length > 0)
				input_buffer						=new byte[input_length]	;
			/*	Then encode arguments

				Encode argument pointer 'attributes'	 */
			if (pp_attributes==null)
			{
				input_buffer[input_index]								=0;				
				input_index											++;							
			}
			else
			{
				// 16 marks a present pointer and 0 an absent one. Attributes is only an output, so
				// only the flag is sent and never its contents.
				input_buffer[input_index]							=16;			
				input_index											++;							
			}
			/*	Encode argument 'page'	 */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_page,trpc_version,serverh,ppadprevious);
			input_index											+=4;							
			/*	Encode argument 'job_id'	 */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_job_id,trpc_version,serverh,ppadprevious);
			input_index											+=4;							
			/*	Encode argument pointer 'password'	 */
			if (p_password==null)
			{
				input_buffer[input_index]								=0;				
				input_index											++;							
			}
			else
			{
				input_buffer[input_index]							=16;			
				input_index											++;							
				int slen											=EFRPCUtility.bytestrlen(p_password);
				System.arraycopy(p_password, 0, input_buffer, input_index, slen);
				// Strings are encrypted from version 12 on. Versions 10 and 11 encrypt only when
				// encrypt is 1, and below 10 they never do. For example, version 11 with encrypt 0
				// goes plain, while version 12 is encrypted whatever encrypt holds. Both branches
				// take slen+1 bytes, so the length sum does not depend on this choice.
				if (trpc_version>=10 && (trpc_version<12?(ppadprevious==1):true))
				{
					// The terminator is written before the loop so that it is encrypted along with
					// the string bytes.
					input_buffer[input_index+slen]								=0;								
					for (int x=input_index; x<(input_index+slen+1); x++)
					{
					 input_buffer[x]=EFRPCUtility.encryptByte(input_buffer[x],serverh);
					}
					input_index										+=slen+1;				
				}
				else
				{
					input_index											+=slen;						
					input_buffer[input_index]							=0;				
					input_index											++;							
				}
			}
			/*	Encode argument pointer 'mailbox'	 */
			if (p_mailbox==null)
			{
				input_buffer[input_index]								=0;				
				input_index											++;							
			}
			else
			{
				input_buffer[input_index]							=16;			
				input_index											++;							
				int slen											=EFRPCUtility.bytestrlen(p_mailbox);
				System.arraycopy(p_mailbox, 0, input_buffer, input_index, slen);
				if (trpc_version>=10 && (trpc_version<12?(ppadprevious==1):true))
				{
					input_buffer[input_index+slen]								=0;								
					for (int x=input_index; x<(input_index+slen+1); x++)
					{
					 input_buffer[x]=EFRPCUtility.encryptByte(input_buffer[x],serverh);
					}
					input_index										+=slen+1;				
				}
				else
				{
					input_index											+=slen;						
					input_buffer[input_index]							=0;				
					input_index											++;							
				}
			}
			/*	Encode the secure handle	 */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_handle.secure_handle,trpc_version,serverh,ppadprevious);
			input_index											+=4;							
			// A length mismatch is only logged, and the call is still sent.
			if (input_index!=input_length)
			{
					System.err.println("SCAN_getScanThumbInfoInMailbox: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			/*	Set up output variables	 */
			int[] rpc_status_p			=new int[1]	;
			rpc_status_p[0]				=0;
			/*	Try to perform the call	 */
				if (passthru_mode == true)
				{
					rpc_status_p[0]			=-89;
					output_buffer		=null;
				}

				// When both checks fail, this -88 overwrites the -89 set above.
				if (p_handle.server_handle.m_socket==null)
				{
					rpc_status_p[0]			=-88;
					output_buffer		=null;
				}
			if (rpc_status_p[0]==0)
			{
				// A fingerprint of 1 sends "match"; any other cached value sends the server
				// fingerprint string.
				if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint ==1)
				{
					output_buffer		=p_handle.server_handle.m_socket.trpc_call("SCAN_getScanThumbInfoInMailbox",input_buffer,rpc_status_p,trpc_version,1,6002,p_handle.server_handle.timeout,0,my_fish_counter,"match",p_non_block_ticket);
				}
				else
				{
					output_buffer		=p_handle.server_handle.m_socket.trpc_call("SCAN_getScanThumbInfoInMailbox",input_buffer,rpc_status_p,trpc_version,1,6002,p_handle.server_handle.timeout,0,my_fish_counter,"f2d06c900d942484fc55b80af96d3627",p_non_block_ticket);
				}
			}

			// A null reply with a non-negative status becomes -1030, which the table below turns
			// into -10.
			if (output_buffer != null)
			{
				output_length						=output_buffer.length;
			}
			else if (rpc_status_p[0]>=0)
			{
				/*	A null return from trpc_call is treated as an error	 */
				rpc_status_p[0]=-1030;
			}
			/*	Map negative rpc codes to harmony codes	 */
				if (rpc_status_p[0]<0)
				{
					// The negative status is kept in output_length so that the decode block below,
					// guarded by output_length>=0, is skipped.
					output_length=rpc_status_p[0];
					if (output_length==-2)
					{
						trpc_result							=-2;
					}
					else if (output_length==-4)
					{
						// Both -4 and a failed fingerprint lookup surface as -99. Any code not
						// listed here becomes -100.
						trpc_result							=-99;
					}
					else if (output_length==-90)
					{
						trpc_result							=-102;
					}
					else if (output_length==-1027)
					{
						trpc_result							=-103;
					}
					else if (output_length==-1030)
					{
						trpc_result							=-10;
					}
					else if (output_length==-1035)
					{
						trpc_result							=-60;
					}
					else if (output_length==-89)
					{
						/*	Passthru mode	 */
						trpc_result							=-41;
					}
					else if (output_length==-88)
					{
						/*	No socket	 */
						trpc_result							=-12;
					}
					else if (output_length==-87)
					{
						trpc_result							=-24;
					}
					else
					{
						/*	Other error	 */
						trpc_result							=-100;
					}
				}
				/*	Decode a success function return message	 */
				if (output_length>=0)
				{
					/*	Decode function return value	 */
					trpc_result							=EFRPCUtility.bufferToint32(output_buffer, output_index,trpc_version,serverh,ppadprevious);
					// The first 4 reply bytes are the function return value, and they replace any
					// earlier trpc_result.
					output_index										+=4;						
					/*	Decode argument 'attributes'	 */
					if (pp_attributes!=null)
					{
						// A flag byte comes before the struct. When it is set, a fresh
						// ScanAttributes is stored in slot 0 and its decoder returns the next read
						// index. When it is clear, slot 0 is set to null.
						boolean	is_not_null									=output_buffer[output_index]!=0;
						output_index										++;								
						if (is_not_null==true)
						{
							pp_attributes[0]			=new ScanAttributes();
							output_index	=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0],zero_terminator,trpc_version,output_buffer,output_index,0,6,serverh,ppadprevious);
						}
						else
						{
							pp_attributes[0]			=null;
						}
					}
					else
					{
						boolean	is_not_null									=output_buffer[output_index]!=0;
						output_index										++;								
						if (is_not_null==true)
						{
							output_index	=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0],zero_terminator,trpc_version,output_buffer,output_index,1,6,serverh,ppadprevious);
						}
					}
					// The reply must be consumed exactly. Otherwise -3 replaces the decoded
					// function result.
					if (output_index!=output_length)
					{
						trpc_result		=-3;System.err.println("SCAN_getScanThumbInfoInMailbox: ERROR: output_index "+output_index+" != output_length "+output_length);
					}
				}
			}
			return trpc_result;

		}
		/**
		 * Lookup cache for this call's fingerprint: -1 means not looked up yet, 0 means failed, 1
		 * means matched.
		 */
		private int 						trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint =-1 ;


		/*	Runs the blocking call on its own thread for the non blocking variant	 */
		public static class	trpc_nonblocking_SCAN_getScanThumbInfoInMailbox extends Thread		{

			HarmonySessionHandle 				handle;
			/*	Zero terminated byte string	 */
			byte 								mailbox						[];
			int 								mailbox_is_null;
			/*	Zero terminated byte string	 */
			byte 								password					[];
			int 								password_is_null;
			int 								job_id;
			int 								page;
			ScanAttributes 						pp_attributes				[];
			int 								pp_attributes_is_null;
			HarmonyNBTicket						nbticket;
			int									trpc_use_backwards;			
			private final HarmonySCAN 			owner;
			//---------------------------------------------------------------------------
			public trpc_nonblocking_SCAN_getScanThumbInfoInMailbox (HarmonySCAN p_owner,HarmonySessionHandle p_handle,byte p_mailbox[],byte p_password[],int p_job_id,int p_page,ScanAttributes[] p_attributes,HarmonyNBTicket p_nbticket,int p_trpc_use_backwards)
			{
				// The thread is named after the call so it can be told apart in thread dumps.
				super("trpc_nonblocking_SCAN_getScanThumbInfoInMailbox_thread");
				owner 										=p_owner;
				mailbox_is_null 							=0;
				password_is_null 							=0;
				pp_attributes_is_null 						=0;
				this.handle 								=p_handle;
				this.mailbox 								=p_mailbox;
				this.password 								=p_password;
				this.job_id 								=p_job_id;
				this.page 									=p_page;
				this.pp_attributes 							=p_attributes;
				this.nbticket								=p_nbticket;
				trpc_use_backwards							=p_trpc_use_backwards;
			}
			//---------------------------------------------------------------------------
			public void	free()															
			{
				handle								=null;
				mailbox								=null;
				password							=null;
				pp_attributes						=null;
				nbticket							=null;
			}
			//---------------------------------------------------------------------------
			public void run()																{
				// Runs either the blocking call or the BridgeSCAN equivalent, then reports the
				// result through the ticket.
				int callresult;
				if (trpc_use_backwards==0)
				{
					callresult=owner.trpc_blocking_SCAN_getScanThumbInfoInMailbox(handle,mailbox,password,job_id,page,pp_attributes,nbticket);
				}
				else
				{
					BridgeSCAN class_b=new BridgeSCAN();
					callresult=class_b.getScanThumbInfoInMailbox(handle,mailbox,password,job_id,page,pp_attributes,nbticket);
				}
				// finished has to run before free, because free nulls nbticket.
				if (nbticket!=null)
				{
					nbticket.finished(callresult);
				}
				free();
			}
		}


		/**
		 * Public entry point. When the server is marked backwards and there is no ticket,
		 * BridgeSCAN is called directly. When there is no ticket otherwise, a worker thread runs
		 * the call while this thread waits on a private ticket. When the caller passes a ticket,
		 * the work is queued and 0 returns at once.
		 */
		public int getScanThumbInfoInMailbox(HarmonySessionHandle p_handle,byte[] p_mailbox,byte[] p_password,int p_job_id,int p_page,ScanAttributes[] pp_attributes,HarmonyNBTicket p_non_block_ticket)
		{
			int harmony_use_backwards							=0;
			int trpc_status										=0;
			int	tollgate_result									=0;
			/*	Decide whether to use backwards server or not*/
			if ((p_handle.server_handle!=null)&&(p_handle.server_handle.backwards==true))
			{
				harmony_use_backwards					=1;
			}
			if (trpc_status==0)
			{
				if (p_non_block_ticket==null)
				{
					if (harmony_use_backwards!=0)
					{
						BridgeSCAN class_b	=new BridgeSCAN();
						tollgate_result		=tollgate_result=class_b.getScanThumbInfoInMailbox(p_handle,p_mailbox,p_password,p_job_id,p_page,pp_attributes,p_non_block_ticket);
					}
					else
					{
						HarmonyNBTicket ticket	=new HarmonyNBTicket();
						// The thread receives harmony_use_backwards, which is always 0 on this
						// path, so it takes the trpc branch.
						trpc_nonblocking_SCAN_getScanThumbInfoInMailbox rpc_thread=new trpc_nonblocking_SCAN_getScanThumbInfoInMailbox(this,p_handle,p_mailbox,p_password,p_job_id,p_page,pp_attributes,ticket,harmony_use_backwards);
						rpc_thread.start();
						// block waits for the worker, and cancel follows because the private
						// ticket is not used again.
						ticket.block();
						ticket.cancel();
						String descriptionx			=null;
						double progress_done[] 		=new double[1];
						int reported_progress_max	[]=new int[1];
						int reported_progress_value	[]=new int[1];
						ticket.check_progress(progress_done, reported_progress_max, reported_progress_value);
						descriptionx		=null;
						// The call's result is read back as the ticket's reported progress value.
						tollgate_result	=reported_progress_value[0];
					}
				}
				else
				{
					tollgate_result				=0;
					// The ticket is bound to the server handle before the work is queued.
					p_non_block_ticket.server_handle	=p_handle.server_handle;
					trpc_nonblocking_SCAN_getScanThumbInfoInMailbox nonblock_thread=new trpc_nonblocking_SCAN_getScanThumbInfoInMailbox(this,p_handle,p_mailbox,p_password,p_job_id,p_page,pp_attributes,p_non_block_ticket,harmony_use_backwards);
					// The thread is handed to the server handle rather than started here. The 0
					// returned only means it was queued; the real result arrives through finished
					// on the caller's ticket.
					p_handle.server_handle.addFunction(nonblock_thread);
					nonblock_thread 	=null;
				}
			}
			return tollgate_result;
		}

		/**
		 * Same request and reply scheme as the mailbox call, but the input is only the attributes
		 * flag plus the secure handle: 1+4 = 5 bytes.
		 */
		public int trpc_blocking_SCAN_serverAttributes(HarmonySessionHandle p_handle,ScanAttributes[] pp_attributes,HarmonyNBTicket p_non_block_ticket)
		{
			int	input_length							=0;
			int	input_index								=0;
			int	output_length							=0;
			int	output_index							=0;
			byte[]					input_buffer					=null;
			byte[]					output_buffer					=null;
			int	trpc_result							=0;					/* Either a function return or a negative error code */
			final int	RPC_CHAR_STRING_SIZE 					=16;
			final String	client_fingerprint 					="1262e494eaa46221dd84a41e36c1082f" ;
			final String	server_fingerprint 					="6bce2ea1855d9b2905894d573d72730e" ;
			boolean									passthru_mode							=false;	
			/*	Checks before running	 */
			if (p_handle.server_handle==null)
			{
				trpc_result	=-12;
				return trpc_result;
			}
			HarmonyServerHandle	serverh 	=p_handle.server_handle;
			// This cache is separate from the mailbox call's cache, and it follows the same
			// -1/0/-2/1 rules.
			if (trpc_blocking_SCAN_serverAttributes_fingerprint ==-1)
				trpc_blocking_SCAN_serverAttributes_fingerprint =p_handle.server_handle.trpc_client_fingerprint_lookup(client_fingerprint,server_fingerprint);
			if (trpc_blocking_SCAN_serverAttributes_fingerprint ==0)
			{
				/*	Fingerprint lookup failed */
				return -99;
			}
			if (trpc_blocking_SCAN_serverAttributes_fingerprint ==-2)
				trpc_blocking_SCAN_serverAttributes_fingerprint =-1;
			synchronized (serverh.fish_state_mutex)
			{
			long my_fish_counter					  =EFRPCUtility.getFishCounter(serverh);
			int		trpc_version				=p_handle.server_handle.trpc_version;
			int		ppadprevious				=p_handle.server_handle.encrypt;
			boolean		zero_terminator			=p_handle.server_handle.zero_terminator;
			/*	Calculate the input length first	 */
			input_length+=4 /*secure handle  */ ;												
			input_length										++;						

			if (input_length > 0)
				input_buffer						=new byte[input_length]	;
			/*	Then encode arguments

				Encode argument pointer 'attributes'	 */
			if (pp_attributes==null)
			{
				input_buffer[input_index]								=0;				
				input_index											++;							
			}
			else
			{
				input_buffer[input_index]							=16;			
				input_index											++;							
			}
			/*	Encode the secure handle	 */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_handle.secure_handle,trpc_version,serverh,ppadprevious);
			input_index											+=4;							
			if (input_index!=input_length)
			{
					System.err.println("SCAN_serverAttributes: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			/*	Set up output variables	 */
			int[] rpc_status_p			=new int[1]	;
			rpc_status_p[0]				=0;
			/*	Try to perform the call	 */
				if (passthru_mode == true)
				{
					rpc_status_p[0]			=-89;
					output_buffer		=null;
				}

				if (p_handle.server_handle.m_socket==null)
				{
					rpc_status_p[0]			=-88;
					output_buffer		=null;
				}
			if (rpc_status_p[0]==0)
			{
				if (trpc_blocking_SCAN_serverAttributes_fingerprint ==1)
				{
					output_buffer		=p_handle.server_handle.m_socket.trpc_call("SCAN_serverAttributes",input_buffer,rpc_status_p,trpc_version,1,6002,p_handle.server_handle.timeout,0,my_fish_counter,"match",p_non_block_ticket);
				}
				else
				{
					output_buffer		=p_handle.server_handle.m_socket.trpc_call("SCAN_serverAttributes",input_buffer,rpc_status_p,trpc_version,1,6002,p_handle.server_handle.timeout,0,my_fish_counter,"6bce2ea1855d9b2905894d573d72730e",p_non_block_ticket);
				}
			}

			if (output_buffer != null)
			{
				output_length						=output_buffer.length;
			}
			else if (rpc_status_p[0]>=0)
			{
				/*	A null return from trpc_call is treated as an error	 */
				rpc_status_p[0]=-1030;
			}
			/*	Map negative rpc codes to harmony codes	 */
				if (rpc_status_p[0]<0)
				{
					output_length=rpc_status_p[0];
					if (output_length==-2)
					{
						trpc_result							=-2;
					}
					else if (output_length==-4)
					{
						trpc_result							=-99;
					}
					else if (output_length==-90)
					{
						trpc_result							=-102;
					}
					else if (output_length==-1027)
					{
						trpc_result							=-103;
					}
					else if (output_length==-1030)
					{
						trpc_result							=-10;
					}
					else if (output_length==-1035)
					{
						trpc_result							=-60;
					}
					else if (output_length==-89)
					{
						/*	Passthru mode	 */
						trpc_result							=-41;
					}
					else if (output_length==-88)
					{
						/*	No socket	 */
						trpc_result							=-12;
					}
					else if (output_length==-87)
					{
						trpc_result							=-24;
					}
					else
					{
						/*	Other error	 */
						trpc_result							=-100;
					}
				}
				/*	Decode a success function return message	 */
				if (output_length>=0)
				{
					/*	Decode function return value	 */
					trpc_result							=EFRPCUtility.bufferToint32(output_buffer, output_index,trpc_version,serverh,ppadprevious);
					output_index										+=4;						
					/*	Decode argument 'attributes'	 */
					if (pp_attributes!=null)
					{
						boolean	is_not_null									=output_buffer[output_index]!=0;
						output_index										++;								
						if (is_not_null==true)
						{
							pp_attributes[0]			=new ScanAttributes();
							output_index	=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0],zero_terminator,trpc_version,output_buffer,output_index,0,6,serverh,ppadprevious);
						}
						else
						{
							pp_attributes[0]			=null;
						}
					}
					else
					{
						boolean	is_not_null									=output_buffer[output_index]!=0;
						output_index										++;								
						if (is_not_null==true)
						{
							output_index	=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0],zero_terminator,trpc_version,output_buffer,output_index,1,6,serverh,ppadprevious);
						}
					}
					if (output_index!=output_length)
					{
						trpc_result		=-3;System.err.println("SCAN_serverAttributes: ERROR: output_index "+output_index+" != output_length "+output_length);
					}
				}
			}
			return trpc_result;

		}
		private int 						trpc_blocking_SCAN_serverAttributes_fingerprint =-1 ;


		/*	Runs the blocking call on its own thread for the non blocking variant	 */
		public static class	trpc_nonblocking_SCAN_serverAttributes extends Thread		{

			HarmonySessionHandle 				handle;
			ScanAttributes 						pp_attributes				[];
			/**
			 * Set to 0 by the constructor and not read in run.
			 */
			int 								pp_attributes_is_null;
			HarmonyNBTicket						nbticket;
			int									trpc_use_backwards;			
			private final HarmonySCAN 			owner;
			//---------------------------------------------------------------------------
			public trpc_nonblocking_SCAN_serverAttributes (HarmonySCAN p_owner,HarmonySessionHandle p_handle,ScanAttributes[] p_attributes,HarmonyNBTicket p_nbticket,int p_trpc_use_backwards)
			{
				super("trpc_nonblocking_SCAN_serverAttributes_thread");
				owner 										=p_owner;
				pp_attributes_is_null 						=0;
				this.handle 								=p_handle;
				this.pp_attributes 							=p_attributes;
				this.nbticket								=p_nbticket;
				trpc_use_backwards							=p_trpc_use_backwards;
			}
			//---------------------------------------------------------------------------
			public void	free()															
			{
				handle								=null;
				pp_attributes						=null;
				nbticket							=null;
			}
			//---------------------------------------------------------------------------
			public void run()																{
				int callresult;
				if (trpc_use_backwards==0)
				{
					callresult=owner.trpc_blocking_SCAN_serverAttributes(handle,pp_attributes,nbticket);
				}
				else
				{
					BridgeSCAN class_b=new BridgeSCAN();
					callresult=class_b.serverAttributes(handle,pp_attributes,nbticket);
				}
				if (nbticket!=null)
				{
					nbticket.finished(callresult);
				}
				// References are dropped only after the ticket has been told the result.
				free();
			}
		}


		/**
		 * Dispatches the same way as getScanThumbInfoInMailbox, using the serverAttributes thread
		 * and bridge call.
		 */
		public int serverAttributes(HarmonySessionHandle p_handle,ScanAttributes[] pp_attributes,HarmonyNBTicket p_non_block_ticket)
		{
			int harmony_use_backwards							=0;
			int trpc_status										=0;
			int	tollgate_result									=0;
			/*	Decide whether to use backwards server or not*/
			if ((p_handle.server_handle!=null)&&(p_handle.server_handle.backwards==true))
			{
				harmony_use_backwards					=1;
			}
			if (trpc_status==0)
			{
				if (p_non_block_ticket==null)
				{
					if (harmony_use_backwards!=0)
					{
						BridgeSCAN class_b	=new BridgeSCAN();
						tollgate_result		=tollgate_result=class_b.serverAttributes(p_handle,pp_attributes,p_non_block_ticket);
					}
					else
					{
						HarmonyNBTicket ticket	=new HarmonyNBTicket();
						trpc_nonblocking_SCAN_serverAttributes rpc_thread=new trpc_nonblocking_SCAN_serverAttributes(this,p_handle,pp_attributes,ticket,harmony_use_backwards);
						rpc_thread.start();
						ticket.block();
						ticket.cancel();
						String descriptionx			=null;
						double progress_done[] 		=new double[1];
						int reported_progress_max	[]=new int[1];
						int reported_progress_value	[]=new int[1];
						ticket.check_progress(progress_done, reported_progress_max, reported_progress_value);
						descriptionx		=null;
						tollgate_result	=reported_progress_value[0];
					}
				}
				else
				{
					tollgate_result				=0;
					p_non_block_ticket.server_handle	=p_handle.server_handle;
					trpc_nonblocking_SCAN_serverAttributes nonblock_thread=new trpc_nonblocking_SCAN_serverAttributes(this,p_handle,pp_attributes,p_non_block_ticket,harmony_use_backwards);
					// Queued work reports its result only through the caller's ticket.
					p_handle.server_handle.addFunction(nonblock_thread);
					nonblock_thread 	=null;
				}
			}
			return tollgate_result;
		}

	}

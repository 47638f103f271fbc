package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeDEV;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyDeviceInfo;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyDEV {

	public static class trpc_nonblocking_DEV_getPrettyDeviceNameList extends Thread {
		public trpc_nonblocking_DEV_getPrettyDeviceNameList(
     HarmonyDEV outer, 
     HarmonyServerHandle i_server_handle, 
     byte[][][] i_names, 
     int[] i_num_names, 
     HarmonyNBTicket i_nbticket,
			int _trpc_use_backwards) {
			super("trpc_nonblocking_DEV_getPrettyDeviceNameList_thread");
			this.outer = outer;
			names_is_null = 0;
			num_names_is_null = 0;
			server_handle = i_server_handle;
			names = i_names;
			num_names = i_num_names;
			nbticket = i_nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		
		public void free() {
			server_handle = null;
			names = null;
			nbticket = null;
		}
		
		public void run() {
			int retval = 0;
			if (trpc_use_backwards == 0) {
				retval = outer.trpc_blocking_DEV_getPrettyDeviceNameList( 
      server_handle, 
      names, 
      num_names, 
      nbticket
			);
			} else {
				retval = new BridgeDEV().getPrettyDeviceNameList( 
      server_handle, 
      names, 
      num_names, 
      nbticket
			);
			}
			if (nbticket != null) {
				nbticket.finished(retval);
			}
			free();
		}
		
		HarmonyDEV outer;
		
		HarmonyServerHandle server_handle;
		byte[][][] names;
		int names_is_null;
		int[] num_names;
		int num_names_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
	}

	public int getPrettyDeviceNameList( 
  HarmonyServerHandle server_handle, 
  byte[][][] names, 
  int[] num_names, 
  HarmonyNBTicket nbticket
	) {
		int retval = 0;
		int trpc_use_backwards = 0;
		
		if (server_handle != null && server_handle.backwards) {
			trpc_use_backwards = 1;
		}
		
		if (nbticket == null) {
			if (trpc_use_backwards != 0) {
				retval = new BridgeDEV().getPrettyDeviceNameList( 
      server_handle, 
      names, 
      num_names, 
      nbticket
				);
			} else {
				// run the call on a worker thread and wait for its result
				HarmonyNBTicket nb1 = new HarmonyNBTicket();
				(new HarmonyDEV.trpc_nonblocking_DEV_getPrettyDeviceNameList(
					this, 
     server_handle, 
     names, 
     num_names, 
     nb1, 
					trpc_use_backwards)).start();
				nb1.block();
				nb1.cancel();
				
				double[] contact_time_out = new double[1];
				int[] mode_out = new int[1];
				int[] retval1 = new int[1];
				nb1.check_progress(contact_time_out,mode_out, retval1);
				
				retval = retval1[0];
			}
		} else {
			retval = 0;
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new HarmonyDEV.trpc_nonblocking_DEV_getPrettyDeviceNameList(
				this, 
    server_handle, 
    names, 
    num_names, 
    nbticket, 
				trpc_use_backwards));
		}
		return retval;
	}

	private int trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint = -1;
	public int trpc_blocking_DEV_getPrettyDeviceNameList( 
  HarmonyServerHandle i_server_handle, 
  byte[][][] i_names, 
  int[] i_num_names, 
  HarmonyNBTicket nbticket
	) {
		int retval = 0;
		String md5sig_full, md5sig_simple;
		int trpc_version;
		int encrypt;
		long fish_counter;
		boolean zero_terminator;
		
		int PTR = 16;
		
		md5sig_full = "0ae4dfb0ed6841a8c7ccf23669314609";
		md5sig_simple = "ee7f3d50d79c6090bed37d15840a8422";
		
		if (trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint == -1 && i_server_handle != null) {
			trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint = i_server_handle.trpc_client_fingerprint_lookup(
					md5sig_full, md5sig_simple);
		}
		
		if (trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint == 0)
			return -99;
		
		if (trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint == -2) {
			trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint = -1;
		}
		
		if (i_server_handle == null) {
			retval = -12;
			return retval;
		}
		synchronized (i_server_handle.fish_state_mutex) {
			
			fish_counter = EFRPCUtility.getFishCounter(i_server_handle);
			
			trpc_version = i_server_handle.trpc_version;
			encrypt = i_server_handle.encrypt;
			zero_terminator = i_server_handle.zero_terminator;
			byte[] data = null;
			
			int input_length = 0, input_index = 0;
			
			input_length += 0;
			++input_length;	/* i_num_names ptr */
			++input_length;	/* i_names ptr */
			
			if (input_length > 0) data = new byte[input_length];
			
			int output_length = 0, output_index = 0;
			
			int input_is_null;
			
			input_is_null = 0;

		

			if (i_num_names == null) {
				data[input_index++] = 0x00;
			} else {
				data[input_index++] = (byte) PTR;
			}
		    
			if (i_names == null) {
				data[input_index++] = 0;
			} else {
				data[input_index++] = (byte) PTR;
			}
		    
			if (input_index != input_length) {
				System.err.println("DEV_getPrettyDeviceNameList: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			byte[] output = null;
			int errcode[] = new int[1];
			errcode[0] = 0;
			
			if (input_is_null != 0) {
				errcode[0] = -89;
				output = null;
			}
			
			if (i_server_handle.m_socket == null) {
				errcode[0] = -88;
				output = null;
			}
			
			if (errcode[0] == 0) {
				if (trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint == 1) {
					output = i_server_handle.m_socket.trpc_call( 
						"DEV_getPrettyDeviceNameList", 
						data, 
						errcode, 
						trpc_version, 
						1, 
						24, 
						i_server_handle.timeout, 
						0, 
						fish_counter, 
						"match", 
						nbticket);
				} else {
					output = i_server_handle.m_socket.trpc_call( 
						"DEV_getPrettyDeviceNameList", 
						data, 
						errcode, 
						trpc_version, 
						1, 
						24, 
						i_server_handle.timeout, 
						0, 
						fish_counter, 
						md5sig_simple, 
						nbticket);
				}
			}
			
			if (output != null) {
				output_length = output.length;
			} else {
				if (errcode[0] >= 0) {
					errcode[0] = -1030;
				}
			}
			
			// map transport errors to API return codes
			if (errcode[0] < 0) {
				output_length = errcode[0];
				int ec = errcode[0];
				
				if (ec == -2) {
					retval = -2;
				} else if (ec == -4) {
					retval = -99;
				} else if (ec == -90) {
					retval = -102;
				} else if (ec == -1027) {
					retval = -103;
				} else if (ec == -1030) {
					retval = -10;
				} else if (ec == -1035) {
					retval = -60;
				} else if (ec == -89) {
					retval = -41;
				} else if (ec == -88) {
					retval = -12;
				} else if (ec == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			
			if (output_length >= 0) {

				retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, i_server_handle, encrypt);
				output_index += 4;
				
				if (i_num_names != null) {
					if (output[output_index++] == 0x00) {
						i_num_names = null;
					} else {
						i_num_names[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, i_server_handle, encrypt);
						output_index += 4;
					}
				} else {
					if (output[output_index++] != 0x00) {
						output_index += 4;
					}
				}
		  

				int i;
				if (i_names != null) {
					if (output[output_index++] == 0x00) {
						i_names[0] = null;
					} else if (i_num_names[0] > output_length - output_index) {
						i_names[0] = null;
						retval = -3;
						output_index = output_length;
					} else {
						if (i_num_names[0]<=0) {
							i_names[0] = null;
						} else {
							i_names[0] = new byte[i_num_names[0]][];
						}
						
						for (i = 0; i < i_num_names[0]; ++i) {
						}
						
						for (i = 0; i < i_num_names[0]; ++i) {
							byte init_flag;

							init_flag = (byte) PTR;
							
							if (trpc_version >= 2) {
								init_flag = output[output_index++];
							}
							
							if (init_flag == 0) {
								i_names[0][i] = null;
							} else {
								{
									int[] out_index = new int[1];
									i_names[0][i] = EFRPCUtility.bufferToString(output, output_index, zero_terminator, trpc_version, 
											i_server_handle, out_index
											 , encrypt );
									output_index += out_index[0];
								}
							}
						}
					}
				} else {
					if (output[output_index++] != 0x00) {
						if (i_num_names[0] > output_length - output_index) {
							retval = -3;
							output_index = output_length;
						}
						int i3;
						for (i3 = 0; i3 < i_num_names[0] && output_index < output_length; ++i3) {
							byte init_flag;                   
							
							init_flag = (byte) PTR;
							
							if (trpc_version >= 2) {
								init_flag = output[output_index++];
							}
							
							if (init_flag == 0) {

							} else {
								{
									int[] out_index = new int[1];
									output_index += out_index[0];
								}
							}
						}
					}
				}
			
	



		
				if (output_index != output_length) {
					System.err.println("DEV_getPrettyDeviceNameList: ERROR: output_index " + output_index + " != output_length " + output_length);
					retval = -3;
				}
			} // end if
		} // end synchronized
		
		return retval;
	}

	public static class trpc_nonblocking_DEV_getDeviceEventDescription extends Thread {
		public trpc_nonblocking_DEV_getDeviceEventDescription(
     HarmonyDEV outer, 
     HarmonyServerHandle i_server_handle, 
     int i_event_type, 
     byte[][] i_description, 
     HarmonyNBTicket i_nbticket,
			int _trpc_use_backwards) {
			super("trpc_nonblocking_DEV_getDeviceEventDescription_thread");
			this.outer = outer;
			description_is_null = 0;
			server_handle = i_server_handle;
			id = i_event_type;
			description = i_description;
			nbticket = i_nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		
		public void free() {
			server_handle = null;
			description = null;
			nbticket = null;
		}
		
		public void run() {
			int retval = 0;
			if (trpc_use_backwards == 0) {
				retval = outer.trpc_blocking_DEV_getDeviceEventDescription( 
      server_handle, 
      id, 
      description, 
      nbticket
			);
			} else {
				retval = new BridgeDEV().getDeviceEventDescription( 
      server_handle, 
      id, 
      description, 
      nbticket
			);
			}
			if (nbticket != null) {
				nbticket.finished(retval);
			}
			free();
		}
		
		HarmonyDEV outer;
		
		HarmonyServerHandle server_handle;
		int id;
		byte[][] description;
		int description_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
	}

	public int getDeviceEventDescription( 
  HarmonyServerHandle server_handle, 
  int event_type, 
  byte[][] description, 
  HarmonyNBTicket nbticket
	) {
		int retval = 0;
		int trpc_use_backwards = 0;
		
		if (server_handle != null && server_handle.backwards) {
			trpc_use_backwards = 1;
		}
		
		if (nbticket == null) {
			if (trpc_use_backwards != 0) {
				retval = new BridgeDEV().getDeviceEventDescription( 
      server_handle, 
      event_type, 
      description, 
      nbticket
				);
			} else {
				// run the call on a worker thread and wait for its result
				HarmonyNBTicket nb1 = new HarmonyNBTicket();
				(new HarmonyDEV.trpc_nonblocking_DEV_getDeviceEventDescription(
					this, 
     server_handle, 
     event_type, 
     description, 
     nb1, 
					trpc_use_backwards)).start();
				nb1.block();
				nb1.cancel();
				
				double[] contact_time_out = new double[1];
				int[] mode_out = new int[1];
				int[] retval1 = new int[1];
				nb1.check_progress(contact_time_out,mode_out, retval1);
				
				retval = retval1[0];
			}
		} else {
			retval = 0;
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new HarmonyDEV.trpc_nonblocking_DEV_getDeviceEventDescription(
				this, 
    server_handle, 
    event_type, 
    description, 
    nbticket, 
				trpc_use_backwards));
		}
		return retval;
	}

	private int trpc_blocking_DEV_getDeviceEventDescription_fingerprint = -1;
	public int trpc_blocking_DEV_getDeviceEventDescription( 
  HarmonyServerHandle i_server_handle, 
  int i_event_type, 
  byte[][] i_description, 
  HarmonyNBTicket nbticket
	) {
		int retval = 0;
		String md5sig_full, md5sig_simple;
		int trpc_version;
		int encrypt;
		long fish_counter;
		boolean zero_terminator;
		
		int PTR = 16;
		
		md5sig_full = "708180a9bc37504c3f9dc54f514c0cca";
		md5sig_simple = "fc73c4a9e93a049774376c5a5dff6dec";
		
		if (trpc_blocking_DEV_getDeviceEventDescription_fingerprint == -1 && i_server_handle != null) {
			trpc_blocking_DEV_getDeviceEventDescription_fingerprint = i_server_handle.trpc_client_fingerprint_lookup(
					md5sig_full, md5sig_simple);
		}
		
		if (trpc_blocking_DEV_getDeviceEventDescription_fingerprint == 0)
			return -99;
		
		if (trpc_blocking_DEV_getDeviceEventDescription_fingerprint == -2) {
			trpc_blocking_DEV_getDeviceEventDescription_fingerprint = -1;
		}
		
		if (i_server_handle == null) {
			retval = -12;
			return retval;
		}
		synchronized (i_server_handle.fish_state_mutex) {
			
			fish_counter = EFRPCUtility.getFishCounter(i_server_handle);
			
			trpc_version = i_server_handle.trpc_version;
			encrypt = i_server_handle.encrypt;
			zero_terminator = i_server_handle.zero_terminator;
			byte[] data = null;
			
			int input_length = 0, input_index = 0;
			
			input_length += 0;
			input_length += 4;	/* i_event_type */
			++input_length;	/* i_description ptr */
			
			if (input_length > 0) data = new byte[input_length];
			
			int output_length = 0, output_index = 0;
			
			int input_is_null;
			
			input_is_null = 0;

		

			if (i_description == null) {
				input_is_null = 1;
				data[input_index++] = 0x00;
			} else {
				data[input_index++] = (byte) PTR;
			}
		    
			EFRPCUtility.int32ToBuffer(data, input_index, i_event_type, trpc_version, i_server_handle, encrypt);
			input_index += 4;
		    
			if (input_index != input_length) {
				System.err.println("DEV_getDeviceEventDescription: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			byte[] output = null;
			int errcode[] = new int[1];
			errcode[0] = 0;
			
			if (input_is_null != 0) {
				errcode[0] = -89;
				output = null;
			}
			
			if (i_server_handle.m_socket == null) {
				errcode[0] = -88;
				output = null;
			}
			
			if (errcode[0] == 0) {
				if (trpc_blocking_DEV_getDeviceEventDescription_fingerprint == 1) {
					output = i_server_handle.m_socket.trpc_call( 
						"DEV_getDeviceEventDescription", 
						data, 
						errcode, 
						trpc_version, 
						1, 
						24, 
						i_server_handle.timeout, 
						0, 
						fish_counter, 
						"match", 
						nbticket);
				} else {
					output = i_server_handle.m_socket.trpc_call( 
						"DEV_getDeviceEventDescription", 
						data, 
						errcode, 
						trpc_version, 
						1, 
						24, 
						i_server_handle.timeout, 
						0, 
						fish_counter, 
						md5sig_simple, 
						nbticket);
				}
			}
			
			if (output != null) {
				output_length = output.length;
			} else {
				if (errcode[0] >= 0) {
					errcode[0] = -1030;
				}
			}
			
			// map transport errors to API return codes
			if (errcode[0] < 0) {
				output_length = errcode[0];
				int ec = errcode[0];
				
				if (ec == -2) {
					retval = -2;
				} else if (ec == -4) {
					retval = -99;
				} else if (ec == -90) {
					retval = -102;
				} else if (ec == -1027) {
					retval = -103;
				} else if (ec == -1030) {
					retval = -10;
				} else if (ec == -1035) {
					retval = -60;
				} else if (ec == -89) {
					retval = -41;
				} else if (ec == -88) {
					retval = -12;
				} else if (ec == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			
			if (output_length >= 0) {

				retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, i_server_handle, encrypt);
				output_index += 4;
				
				if (i_description != null) {
					if (output[output_index++] == 0x00) {
						i_description[0] = null;
					} else {
						{
							int[] out_index = new int[1];
							i_description[0] = EFRPCUtility.bufferToString(output, output_index, zero_terminator, trpc_version, 
									i_server_handle, out_index
									 , encrypt );
							output_index += out_index[0];
						}
					}
				} else {
					if (output[output_index++] != 0x00) {
						int[] out_index = new int[1];
						output_index += out_index[0];
					}
				}
			
	



		
				if (output_index != output_length) {
					System.err.println("DEV_getDeviceEventDescription: ERROR: output_index " + output_index + " != output_length " + output_length);
					retval = -3;
				}
			} // end if
		} // end synchronized
		
		return retval;
	}

	private int trpc_blocking_DEV_getInfo_fingerprint = -1;
	public int trpc_blocking_DEV_getInfo( 
  HarmonyServerHandle i_server_handle, 
  int i_cookie, 
  HarmonyDeviceInfo[] i_info, 
  HarmonyNBTicket nbticket
	) {
		int retval = 0;
		String md5sig_full, md5sig_simple;
		int trpc_version;
		int encrypt;
		long fish_counter;
		boolean zero_terminator;
		
		int PTR = 16;
		
		md5sig_full = "46837d54282b644a8664f55ee88ab63f";
		md5sig_simple = "b21229cbf642d297bfa9e3c9ff0e02a5";
		
		if (trpc_blocking_DEV_getInfo_fingerprint == -1 && i_server_handle != null) {
			trpc_blocking_DEV_getInfo_fingerprint = i_server_handle.trpc_client_fingerprint_lookup(
					md5sig_full, md5sig_simple);
		}
		
		if (trpc_blocking_DEV_getInfo_fingerprint == 0)
			return -99;
		
		if (trpc_blocking_DEV_getInfo_fingerprint == -2) {
			trpc_blocking_DEV_getInfo_fingerprint = -1;
		}
		
		if (i_server_handle == null) {
			retval = -12;
			return retval;
		}
		synchronized (i_server_handle.fish_state_mutex) {
			
			fish_counter = EFRPCUtility.getFishCounter(i_server_handle);
			
			trpc_version = i_server_handle.trpc_version;
			encrypt = i_server_handle.encrypt;
			zero_terminator = i_server_handle.zero_terminator;
			byte[] data = null;
			
			int input_length = 0, input_index = 0;
			
			input_length += 0;
			input_length += 4;	/* i_cookie */
			++input_length;	/* i_info ptr */
			
			if (input_length > 0) data = new byte[input_length];
			
			int output_length = 0, output_index = 0;
			
			int input_is_null;
			
			input_is_null = 0;

		

			if (i_info == null) {
				data[input_index++] = 0x00;
			} else {
				data[input_index++] = (byte) PTR;
			}
		    
			EFRPCUtility.int32ToBuffer(data, input_index, i_cookie, trpc_version, i_server_handle, encrypt);
			input_index += 4;
		    
			if (input_index != input_length) {
				System.err.println("DEV_getInfo: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			byte[] output = null;
			int errcode[] = new int[1];
			errcode[0] = 0;
			
			if (input_is_null != 0) {
				errcode[0] = -89;
				output = null;
			}
			
			if (i_server_handle.m_socket == null) {
				errcode[0] = -88;
				output = null;
			}
			
			if (errcode[0] == 0) {
				if (trpc_blocking_DEV_getInfo_fingerprint == 1) {
					output = i_server_handle.m_socket.trpc_call( 
						"DEV_getInfo", 
						data, 
						errcode, 
						trpc_version, 
						1, 
						24, 
						i_server_handle.timeout, 
						0, 
						fish_counter, 
						"match", 
						nbticket);
				} else {
					output = i_server_handle.m_socket.trpc_call( 
						"DEV_getInfo", 
						data, 
						errcode, 
						trpc_version, 
						1, 
						24, 
						i_server_handle.timeout, 
						0, 
						fish_counter, 
						md5sig_simple, 
						nbticket);
				}
			}
			
			if (output != null) {
				output_length = output.length;
			} else {
				if (errcode[0] >= 0) {
					errcode[0] = -1030;
				}
			}
			
			// map transport errors to API return codes
			if (errcode[0] < 0) {
				output_length = errcode[0];
				int ec = errcode[0];
				
				if (ec == -2) {
					retval = -2;
				} else if (ec == -4) {
					retval = -99;
				} else if (ec == -90) {
					retval = -102;
				} else if (ec == -1027) {
					retval = -103;
				} else if (ec == -1030) {
					retval = -10;
				} else if (ec == -1035) {
					retval = -60;
				} else if (ec == -89) {
					retval = -41;
				} else if (ec == -88) {
					retval = -12;
				} else if (ec == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			
			if (output_length >= 0) {

				retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, i_server_handle, encrypt);
				output_index += 4;
				
				if (i_info != null) {
					if (output[output_index++] == 0x00) {
						i_info[0] = null;
					} else {
						{
							i_info[0] = new HarmonyDeviceInfo();
							output_index = i_info[0].trpc_CLIENT_decode_struct_HarmonyDeviceInfo_from_output(
								i_info[0], zero_terminator, trpc_version, output, output_index, 0 , 6, i_server_handle, encrypt);
						}
					}
				} else {
					if (output[output_index++] != 0x00) {
						{
							output_index = i_info[0].trpc_CLIENT_decode_struct_HarmonyDeviceInfo_from_output(
								i_info[0], zero_terminator, trpc_version, output, output_index, 1 , 6, i_server_handle, encrypt);
						}
					}
				}
			
	



		
				if (output_index != output_length) {
					System.err.println("DEV_getInfo: ERROR: output_index " + output_index + " != output_length " + output_length);
					retval = -3;
				}
			} // end if
		} // end synchronized
		
		return retval;
	}
}

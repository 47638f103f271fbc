package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyAUTH {

	private int trpc_blocking_AUTH_setPassword_fingerprint = -1;
	
	public int trpc_blocking_AUTH_setPassword(HarmonySessionHandle handle, byte[] username, byte[] password, HarmonyNBTicket ticket){
		int status = 0;
		int output_offset = 0;
		int input_offset = 0;
		int aux_length = 0;
		int output_length = 0;
		byte[] output = null;
		byte[] input = null;
		int return_value = 0;
	    final int hasnt_mru = (0x10);
		boolean skipCall = false;
		HarmonyServerHandle server_handle = handle.server_handle;
		String hash = "2b919960ff5ef36d81088c948c082839";
		String method = "28afd1e76db1666cfd7a9f54928dd3cc";
		
		if(trpc_blocking_AUTH_setPassword_fingerprint == -1 && handle.server_handle != null){
			trpc_blocking_AUTH_setPassword_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(hash,method);
		}
		
		if(trpc_blocking_AUTH_setPassword_fingerprint == 0){
			return -99;
		}
		
		if(trpc_blocking_AUTH_setPassword_fingerprint == -2){
			trpc_blocking_AUTH_setPassword_fingerprint = -1;
		}
		
		if(handle.server_handle == null){
			return -12;
		}
				
		synchronized(server_handle.fish_state_mutex){
			
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	
			int trpc_version = handle.server_handle.trpc_version;
			
			int fish_flags = handle.server_handle.encrypt;
			
			boolean override = handle.server_handle.zero_terminator;
		
			int local_aux_length = 0;
			//secure_handle
			local_aux_length += 4;
			//tag byte for username
			local_aux_length += 1;
			if (username != (byte [])null) /* username is present */ {
				local_aux_length += 0;
				local_aux_length += (1 + EFRPCUtility.bytestrlen(username));
			}
			//tag byte for password
			local_aux_length += 1;
			if (password != (byte [])null) /* password is present */ {
				local_aux_length += 0;
				local_aux_length += (1 + EFRPCUtility.bytestrlen(password));
			}
			local_aux_length += 0;
	
			int return_offset = 0;
			if (local_aux_length > 0) {
				input = new byte[local_aux_length];
			}
			//length and data for password
			if (password == (byte [])null) {
				input[input_offset ++] = 0;
			}else {
				input[input_offset ++] = hasnt_mru;
				int dataLeft = EFRPCUtility.bytestrlen(password);
			
				System.arraycopy(password, 0, input, input_offset, dataLeft);
			
			    //write just the unaligned data, and a terminator.
	
				if ((trpc_version >= 10) && (trpc_version < 12 ?
						fish_flags == 1:
						true
						)
					) {
					input[input_offset + dataLeft] = 0;
					for (int i = input_offset; i < input_offset + dataLeft + 1; i++) {
						input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
					}
					input_offset += dataLeft + 1;
				}else {
					input_offset += dataLeft;
					input[input_offset ++] = 0;
				}
			}
	
			
			
			//length and data for username
			if (username == (byte [])null) {
				input[input_offset ++] = 0;
			}else {
				input[input_offset ++] = hasnt_mru;
				int dataLeft = EFRPCUtility.bytestrlen(username);
			
				System.arraycopy(username, 0, input, input_offset, dataLeft);
			
			    //write just the unaligned data, and a terminator.
	
				if ((trpc_version >= 10) && (trpc_version < 12 ?
						fish_flags == 1:
						true
						)
					) {
					input[input_offset + dataLeft] = 0;
					for (int i = input_offset; i < input_offset + dataLeft + 1; i++) {
						input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
					}
					input_offset += dataLeft + 1;
				}else {
					input_offset += dataLeft;
					input[input_offset ++] = 0;
				}
			}
	
			{
				EFRPCUtility.int32ToBuffer(input, input_offset, handle.secure_handle, trpc_version, server_handle, fish_flags);
				input_offset += 4;
			}
	
			if (local_aux_length != input_offset) {
				System.err.println("AUTH_setPassword" + ": " + "ERROR: input_index " + input_offset + " != input_length " + local_aux_length);
			}
	
			int[] error_out = new int[1];
			error_out[0] = 0;
			if (skipCall == true ) {
				error_out[0] = -89;
				output = null;
			}
			if(handle.server_handle.m_socket == null){
				error_out[0] = -88;
				output = null;
				
				//need error -12, is handled later.
			}
			
			if (error_out[0] == 0) {
				if(trpc_blocking_AUTH_setPassword_fingerprint == 1){
					output = handle.server_handle.m_socket.trpc_call("AUTH_setPassword", input, /* out */ error_out, trpc_version, 1, 15, handle.server_handle.timeout, skipCall ? 1 : 0, fish_counter, "match", ticket);
				}else{
					output = handle.server_handle.m_socket.trpc_call("AUTH_setPassword", input, /* out */ error_out, trpc_version, 1, 15, handle.server_handle.timeout, skipCall ? 1 : 0, fish_counter, method, ticket);
				}
			}
			if (output != (byte [])null) {
				output_length = output.length;
			}else {
				if (error_out[0] >= 0) {
					error_out[0] = -1030;
				}
			}
	
			if (error_out[0] < 0) {
				status = error_out[0];
				if (error_out[0] == -2) {
					return_value = -2;
				}else if (error_out[0] == -4) {
					return_value = -99;
				}else if (error_out[0] == -90) {
					return_value = -102;
				}else if (error_out[0] == -1027) {
					return_value = -103;
				}else if (error_out[0] == -1030) {
					return_value = -10;
				}else if (error_out[0] == -1035) {
					return_value = -60;
				}else if (error_out[0] == -89) {
					return_value = -41;
				}else if (error_out[0] == -88) {
					return_value = -12;
				}else if (error_out[0] == -87) {
					return_value = -24;
				}else {
					return_value = -100;
				}
			}
	
			if (status >= 0) {
				return_value = EFRPCUtility.bufferToint32(output, output_offset, trpc_version, server_handle, fish_flags);
				output_offset += 4;
				if (output_offset != output_length) {
					System.err.println("AUTH_setPassword" + ": " + "ERROR: output_index " + output_offset + " != output_length " + output_length);
					return_value = -3;
				}
			}
	
		}
		return return_value;
	}
	
	public class trpc_nonblocking_AUTH_setPassword extends java.lang.Thread {
		HarmonySessionHandle handle;
		byte[] username;
		int username_is_null;
		byte[] password;
		int password_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_AUTH_setPassword(HarmonySessionHandle handle,byte[] username,byte[] password,HarmonyNBTicket nbticket, int use_backwards) {
			super("trpc_nonblocking_AUTH_setPassword" + "_thread");

			username_is_null = 0;
			password_is_null = 0;
			this.handle = handle;
			this.username = username;
			this.password = password;
			this.nbticket = nbticket;
			this.trpc_use_backwards = use_backwards;
		}

		public void free() {
			password = null;
			username = null;
			handle = null;
			nbticket = null;
		}

		public void run() {
			int int_return_ptr = 0;
			if (trpc_use_backwards == 0) {
				int_return_ptr = trpc_blocking_AUTH_setPassword(handle, username, password, nbticket);
			}else {
				int_return_ptr = new BridgeAUTH().setPassword(handle,username,password,nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(int_return_ptr);
			}
			free();
		}
	}

	public int setPassword(HarmonySessionHandle handle,byte[] username,byte[] password,HarmonyNBTicket nbticket){

		int return_value = 0;
		int use_backwards = 0;
		int local_aux_length[] = new int[1];
		local_aux_length[0] = 0;

		if(handle.server_handle != null && handle.server_handle.backwards) {
			use_backwards = 1;
		}

		if (local_aux_length[0] == 0) {
			if (nbticket == null) {
				if(use_backwards == 1){
					return_value = new BridgeAUTH().setPassword(handle,username,password,nbticket);
				}else{
					HarmonyNBTicket nbticket_int = null;
				
					nbticket_int = new HarmonyNBTicket();
				
					(new trpc_nonblocking_AUTH_setPassword(handle,username,password,nbticket_int, use_backwards)).start();
				
					nbticket_int.block();
				
					nbticket_int.cancel();
				
					Object data = null;
					double[] total = new double[1];
					int[] data_len = new int[1];
					int[] data_progress = new int[1];
					nbticket_int.check_progress(total, data_len, data_progress);
					Object data_p = null;
					return_value = data_progress[0];
				}
			}else {
				return_value = 0;
				nbticket.server_handle = handle.server_handle;
				nbticket.server_handle.addFunction(new trpc_nonblocking_AUTH_setPassword(handle,username,password,nbticket, use_backwards));;
				Object data = null;
			}
		}



		return return_value;
	}
	


	private int trpc_blocking_AUTH_getPassword_fingerprint = -1;
	public int trpc_blocking_AUTH_getPassword(HarmonyServerHandle handle, byte[] username, byte[][] password, HarmonyNBTicket ticket){
		int status = 0;
		int output_offset = 0;
		int input_offset = 0;
		int aux_length = 0;
		int output_length = 0;
		byte[] output = null;
		byte[] input = null;
		int return_value = 0;
	    final int hasnt_mru = (0x10);
		boolean skipCall = false;
		HarmonyServerHandle server_handle = handle;
		String hash = "6b7bc4c5ce382c2bc85c213f98d1e164";
		String method = "569318115b56d59f1cc690461ea59a3f";
		
		if(trpc_blocking_AUTH_getPassword_fingerprint == -1 && handle != null){
			trpc_blocking_AUTH_getPassword_fingerprint = handle.trpc_client_fingerprint_lookup(hash,method);
		}
		
		if(trpc_blocking_AUTH_getPassword_fingerprint == 0){
			return -99;
		}
		
		if(trpc_blocking_AUTH_getPassword_fingerprint == -2){
			trpc_blocking_AUTH_getPassword_fingerprint = -1;
		}
		
		if(handle == null){
			return -12;
		}
				
		synchronized(server_handle.fish_state_mutex){
			
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	
			int trpc_version = handle.trpc_version;
			
			int fish_flags = handle.encrypt;
			
			boolean override = handle.zero_terminator;
		
			int local_aux_length = 0;
			//harmony does not pass session in this call.
			//tag byte for password_out
			local_aux_length += 1;
			if (username != (byte [])null) /* username is present */ {
				local_aux_length += 0;
				local_aux_length += (1 + EFRPCUtility.bytestrlen(username));
			}
			//tag byte for username
			local_aux_length += 1;
	
			int return_offset = 0;
			if (local_aux_length > 0) {
				input = new byte[local_aux_length];
			}
			
			//tag and data for password_out
			if (password == null) {
				input[input_offset ++] = 0;
			}else {
				input[input_offset ++] = hasnt_mru;
			}
			
			//length and data for username
			if (username == (byte [])null) {
				input[input_offset ++] = 0;
			}else {
				input[input_offset ++] = hasnt_mru;
				int dataLeft = EFRPCUtility.bytestrlen(username);
			
				System.arraycopy(username, 0, input, input_offset, dataLeft);
			
			    //write just the unaligned data, and a terminator.
	
				if ((trpc_version >= 10) && (trpc_version < 12 ?
						fish_flags == 1:
						true
						)
					) {
					input[input_offset + dataLeft] = 0;
					for (int i = input_offset; i < input_offset + dataLeft + 1; i++) {
						input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
					}
					input_offset += dataLeft + 1;
				}else {
					input_offset += dataLeft;
					input[input_offset ++] = 0;
				}
			}
	
			if (local_aux_length != input_offset) {
				System.err.println("AUTH_getPassword" + ": " + "ERROR: input_index " + input_offset + " != input_length " + local_aux_length);
			}
	
			int[] error_out = new int[1];
			error_out[0] = 0;
			if (skipCall == true ) {
				error_out[0] = -89;
				output = null;
			}
			if(handle.m_socket == null){
				error_out[0] = -88;
				output = null;
				
				//need error -12, is handled later.
			}
			
			if (error_out[0] == 0) {
				if(trpc_blocking_AUTH_getPassword_fingerprint == 1){
					output = handle.m_socket.trpc_call("AUTH_getPassword", input, /* out */ error_out, trpc_version, 1, 15, handle.timeout, skipCall ? 1 : 0, fish_counter, "match", ticket);
				}else{
					output = handle.m_socket.trpc_call("AUTH_getPassword", input, /* out */ error_out, trpc_version, 1, 15, handle.timeout, skipCall ? 1 : 0, fish_counter, method, ticket);
				}
			}
			if (output != (byte [])null) {
				output_length = output.length;
			}else {
				if (error_out[0] >= 0) {
					error_out[0] = -1030;
				}
			}
	
			if (error_out[0] < 0) {
				status = error_out[0];
				if (error_out[0] == -2) {
					return_value = -2;
				}else if (error_out[0] == -4) {
					return_value = -99;
				}else if (error_out[0] == -90) {
					return_value = -102;
				}else if (error_out[0] == -1027) {
					return_value = -103;
				}else if (error_out[0] == -1030) {
					return_value = -10;
				}else if (error_out[0] == -1035) {
					return_value = -60;
				}else if (error_out[0] == -89) {
					return_value = -41;
				}else if (error_out[0] == -88) {
					return_value = -12;
				}else if (error_out[0] == -87) {
					return_value = -24;
				}else {
					return_value = -100;
				}
			}
	
			if (status >= 0) {
				return_value = EFRPCUtility.bufferToint32(output, output_offset, trpc_version, server_handle, fish_flags);
				output_offset += 4;
				if (password != null) {
					if (output[output_offset ++] == 0) {
						password[0] = null;
					}else {
						int[] length_p = new int[1];
						byte[] return_string_p = EFRPCUtility.bufferToString(output, output_offset, override, trpc_version, server_handle, length_p, (trpc_version < 12 ? fish_flags : 1));
						password[0] = return_string_p;
						output_offset += length_p[0];
					}
				}else {
					if (output[output_offset ++] != 0) {
						//present
						int[] length = new int[1];
						output_offset += length[0];
					}
				}
		
				if (output_offset != output_length) {
					System.err.println("AUTH_getPassword" + ": " + "ERROR: output_index " + output_offset + " != output_length " + output_length);
					return_value = -3;
				}
			}
	
		}
		return return_value;
	}

	public class trpc_nonblocking_AUTH_getPassword extends java.lang.Thread {
		HarmonyServerHandle server_handle;
		byte[] username;
		int username_is_null;
		byte[][] password;
		int password_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;


		public trpc_nonblocking_AUTH_getPassword(HarmonyServerHandle server_handle,byte[] username,byte[][] password,HarmonyNBTicket nbticket, int use_backwards) {
			super("trpc_nonblocking_AUTH_getPassword" + "_thread");

			username_is_null = 0;
			password_is_null = 0;
			this.server_handle = server_handle;
			this.username = username;
			this.password = password;
			this.nbticket = nbticket;
			this.trpc_use_backwards = use_backwards;
		}

		public void free() {
			password = null;
			username = null;
			server_handle = null;
			nbticket = null;
		}

		public void run() {
			int int_return_ptr = 0;
			if (trpc_use_backwards == 0) {
				int_return_ptr = trpc_blocking_AUTH_getPassword(server_handle, username, password, nbticket);
			}else {
				int_return_ptr = new BridgeAUTH().getPassword(server_handle,username,password,nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(int_return_ptr);
			}
			free();
		}
	}

	public int getPassword(HarmonyServerHandle server_handle,byte[] username,byte[][] password,HarmonyNBTicket nbticket){

		int return_value = 0;
		int use_backwards = 0;
		int local_aux_length[] = new int[1];
		local_aux_length[0] = 0;

		if(server_handle != null && server_handle.backwards) {
			use_backwards = 1;
		}

		if (local_aux_length[0] == 0) {
			if (nbticket == null) {
				if(use_backwards == 1){
					return_value = new BridgeAUTH().getPassword(server_handle,username,password,nbticket);
				}else{
					HarmonyNBTicket nbticket_int = null;
				
					nbticket_int = new HarmonyNBTicket();
				
					(new trpc_nonblocking_AUTH_getPassword(server_handle,username,password,nbticket_int, use_backwards)).start();
				
					nbticket_int.block();
				
					nbticket_int.cancel();
				
					Object data = null;
					double[] total = new double[1];
					int[] data_len = new int[1];
					int[] data_progress = new int[1];
					nbticket_int.check_progress(total, data_len, data_progress);
					Object data_p = null;
					return_value = data_progress[0];
				}
			}else {
				return_value = 0;
				nbticket.server_handle = server_handle;
				nbticket.server_handle.addFunction(new trpc_nonblocking_AUTH_getPassword(server_handle,username,password,nbticket, use_backwards));;
				Object data = null;
			}
		}



		return return_value;
	}



	
	
	
	
	
	public class trpc_nonblocking_AUTH_getNumClasses extends java.lang.Thread {
		HarmonyServerHandle server_handle;
		int[] num_classes;
		int num_classes_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_AUTH_getNumClasses(HarmonyServerHandle server_handle,int[] num_classes,HarmonyNBTicket nbticket, int use_backwards) {
			super("trpc_nonblocking_AUTH_getNumClasses" + "_thread");

			num_classes_is_null = 0;
			this.server_handle = server_handle;
			this.num_classes = num_classes;
			this.nbticket = nbticket;
			this.trpc_use_backwards = use_backwards;
		}

		public void free() {
			server_handle = null;
			nbticket = null;
		}

		public void run() {
			int int_return_ptr = 0;
			if (trpc_use_backwards == 0) {
				int_return_ptr = trpc_blocking_AUTH_getNumClasses(server_handle, num_classes, nbticket);
			}else {
				int_return_ptr = new BridgeAUTH().getNumClasses(server_handle,num_classes,nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(int_return_ptr);
			}
			free();
		}
	}

	public int getNumClasses(HarmonyServerHandle server_handle,int[] num_classes,HarmonyNBTicket nbticket){

		int return_value = 0;
		int use_backwards = 0;
		int local_aux_length[] = new int[1];
		local_aux_length[0] = 0;

		if(server_handle != null && server_handle.backwards) {
			use_backwards = 1;
		}

		if (local_aux_length[0] == 0) {
			if (nbticket == null) {
				if(use_backwards == 1){
					return_value = new BridgeAUTH().getNumClasses(server_handle,num_classes,nbticket);
				}else{
					HarmonyNBTicket nbticket_int = null;
				
					nbticket_int = new HarmonyNBTicket();
				
					(new trpc_nonblocking_AUTH_getNumClasses(server_handle,num_classes,nbticket_int, use_backwards)).start();
				
					nbticket_int.block();
				
					nbticket_int.cancel();
				
					Object data = null;
					double[] total = new double[1];
					int[] data_len = new int[1];
					int[] data_progress = new int[1];
					nbticket_int.check_progress(total, data_len, data_progress);
					Object data_p = null;
					return_value = data_progress[0];
				}
			}else {
				return_value = 0;
				nbticket.server_handle = server_handle;
				new trpc_nonblocking_AUTH_getNumClasses(server_handle,num_classes,nbticket, use_backwards).start();
				Object data = null;
			}
		}



		return return_value;
	}


}

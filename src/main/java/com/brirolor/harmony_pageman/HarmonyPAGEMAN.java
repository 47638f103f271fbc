package com.brirolor.harmony_pageman;

import com.brirolor.harmony_bridge.BridgePAGEMAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyPAGEMAN {

	public int trpc_blocking_PAGEMAN_AttachDataToTicket(HarmonyServerHandle 
	  handle, int pqmJobID, int ticketType, int sectionOrPageNum, 
	  byte[] key_string, byte[] buffer_to_data, long size_of_buffer, 
	  HarmonyNBTicket nbticket)
	{
		int return_code = 0;
		int total_output_length = 0;
		byte[] trpc_output_buffer = null;
		byte presence_flag;
		int this_is_null = 0;
		byte[] input_buffer = null;
		int input_length = 0;
		int output_index = 0;
		int input_index = 0;

		/* Verify the client function fingerprint */
		if (trpc_blocking_PAGEMAN_AttachDataToTicket_fingerprint == -1
				&& handle != null) {
			trpc_blocking_PAGEMAN_AttachDataToTicket_fingerprint = handle
					.trpc_client_fingerprint_lookup(
							"95a15bfc06ca58de9e0e31386c692d56",
							"5e601e3b7d2b4ee03a9611d8c0f51cdd");
		}
		if (trpc_blocking_PAGEMAN_AttachDataToTicket_fingerprint == 0) {
			return (-99);
		} else if (trpc_blocking_PAGEMAN_AttachDataToTicket_fingerprint == -2)
			trpc_blocking_PAGEMAN_AttachDataToTicket_fingerprint = -1;

		/* Verify the server handle */
		if (handle == null) {
			return (-12);
		}
		presence_flag = 16;
		synchronized (handle.fish_state_mutex) {

			long fish_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = handle.trpc_version;
			int trpc_encrypt = handle.encrypt;
			boolean zero_terminator = handle.zero_terminator;

			/* Determine the outgoing buffer length */

			/* Server Handle */
			input_length += 0;
			/* Job ID Number */
			input_length += 4;
			/* Section or Page Number */
			input_length += 4;
			/* Ticket index */
			input_length += 4;
			/* Presence Flag of Key String */
			input_length += 1;
			if (key_string != null) {
				input_length += 0;
				input_length += EFRPCUtility.bytestrlen(key_string) + 1;
			}
			/* Presence Flag of Buffer to Data */
			input_length += 1;
			if (buffer_to_data != null) {
				int convert_to = 1;
				input_length += (int) (convert_to * size_of_buffer);
				input_length += 0;
			}
			/* Size of Buffer */
			input_length += 4;
			/* Output length */
			input_length += 0;

			/* Now allocate the outgoing buffer */
			if (input_length > 0)
				input_buffer = new byte[input_length];

			/* size of Buffer */
			EFRPCUtility.uint32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					size_of_buffer, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;
			/* Presence Flag of buffer to data */
			if (buffer_to_data == null) {
				/* If the data isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
				for (int i = 0; i < (int) size_of_buffer; i++) {
					input_buffer[input_index] = buffer_to_data[i];
					if ((trpc_version >= 10) && (trpc_encrypt == 1))
						input_buffer[input_index] = EFRPCUtility.encryptByte(
								input_buffer[input_index], handle);
					input_index++;
				}
			}
			/* Presence Flag of Key String */
			if (key_string == null) {
				/* If the byte array isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
				/* Variable Length Byte Array Type */
				int bytestrlen = EFRPCUtility.bytestrlen(key_string);
				/* Copy the bytes into the buffer */
				System.arraycopy(key_string, 0, input_buffer, input_index,
						bytestrlen);
				/* Determine if this data is encrypted or not */
				if ((trpc_version >= 10) && (trpc_encrypt == 1)) {
					/* Add the terminator */
					input_buffer[input_index + bytestrlen] = (byte) 0x0;
					/* Store the data to the buffer */
					for (int i = input_index; i < (input_index + bytestrlen + 1); i++) {
						input_buffer[i] = EFRPCUtility.encryptByte(
								input_buffer[i], handle);
					}
					/* Update the input buffer index */
					input_index += (bytestrlen + 1);
				} else {
					/* Get the next available index into the array */
					input_index += bytestrlen;
					input_buffer[input_index++] = (byte) 0x0;
				}
			}
			/* Section or Page Number */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					sectionOrPageNum, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;
			/* Ticket index */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					ticketType, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;
			/* Job ID Number */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					pqmJobID, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;

			/* Make sure the buffer lengths is what we expect */
			if (input_index != input_length) {
				System.err
						.println("PAGEMAN_AttachDataToTicket: ERROR: input_index "
								+ input_index
								+ " != input_length "
								+ input_length);
			}
			int[] status = new int[1];
			status[0] = 0;
			/* A required argument is missing */
			if (this_is_null != 0) {
				status[0] = -89;
				trpc_output_buffer = null;
			}
			/* Make sure the data socket is valid */
			if (handle.m_socket == null) {
				status[0] = -88;
				trpc_output_buffer = null;
			}
			/* Make the RPC call */
			if (status[0] == 0) {
				if (trpc_blocking_PAGEMAN_AttachDataToTicket_fingerprint == 1) {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_AttachDataToTicket", input_buffer,
							status, trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"match", nbticket);
				} else {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_AttachDataToTicket", input_buffer,
							status, trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"5e601e3b7d2b4ee03a9611d8c0f51cdd", nbticket);
				}
			}
			/* Make sure that the returned bufer is valid */
			if (trpc_output_buffer != null) {
				total_output_length = trpc_output_buffer.length;
			} else if (status[0] >= 0) {
				// no data returned despite a success status
				status[0] = -1030;
			}
			/* Map the transport status to an error code */
			if (status[0] < 0) {
				int error_code = status[0];
				switch (error_code) {
				case -2:
					return_code = -2;
					break;
				case -4:
					return_code = -99;
					break;
				case -90:
					return_code = -102;
					break;
				case -1027:
					return_code = -103;
					break;
				case -1030:
					return_code = -10;
					break;
				case -1035:
					return_code = -60;
					break;
				case -89:
					return_code = -41;
					break;
				case -88:
					return_code = -12;
					break;
				case -87:
					return_code = -24;
					break;
				default:
					return_code = -100;
				}
			}
			/* Success - Unmarshal the returned data */
			if (status[0] >= 0) {
				/* Output Return Code */
				return_code = EFRPCUtility.bufferToint32(
						trpc_output_buffer, // buffer
						output_index, // buffer_index
						trpc_version, // version
						handle, // handle
						trpc_encrypt); // encryption status
				output_index += 4;
				/* Make sure the buffer lengths is what we expect */
				if (output_index != total_output_length) {
					System.err
							.println("PAGEMAN_AttachDataToTicket: ERROR: output_index "
									+ output_index
									+ " != output_length "
									+ total_output_length);
					return_code = -3;
				}
			}
		}
		return return_code;
	}
	private int trpc_blocking_PAGEMAN_AttachDataToTicket_fingerprint = -1;

	public static class trpc_nonblocking_PAGEMAN_AttachDataToTicket extends
			Thread {
		int trpc_use_backwards;
		HarmonyServerHandle server_handle;
		int pqmJobID;
		int ticketType;
		int sectionOrPageNum;
		byte[] key_string;
		int key_string_is_null;
		byte[] buffer_to_data;
		int buffer_to_data_is_null;
		long size_of_buffer;
		HarmonyNBTicket nbticket;
		private final HarmonyPAGEMAN owner;

		public trpc_nonblocking_PAGEMAN_AttachDataToTicket(HarmonyPAGEMAN owner,
				HarmonyServerHandle server_handle, int pqmJobID, int ticketType,
				int sectionOrPageNum, byte[] key_string, byte[] buffer_to_data,
				long size_of_buffer, HarmonyNBTicket nbticket,
				int trpc_use_backwards) {
			super("trpc_nonblocking_PAGEMAN_AttachDataToTicket_thread");
			this.owner = owner;
			this.key_string_is_null = 0;
			this.buffer_to_data_is_null = 0;
			this.server_handle = server_handle;
			this.pqmJobID = pqmJobID;
			this.ticketType = ticketType;
			this.sectionOrPageNum = sectionOrPageNum;
			this.key_string = key_string;
			this.buffer_to_data = buffer_to_data;
			this.size_of_buffer = size_of_buffer;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			key_string = null;
			buffer_to_data = null;
			nbticket = null;
		}

		public void run() {
			int err = 0;
			try {
				if (trpc_use_backwards == 0) {
					err = owner.trpc_blocking_PAGEMAN_AttachDataToTicket(
							server_handle, pqmJobID, ticketType, sectionOrPageNum,
							key_string, buffer_to_data, size_of_buffer, nbticket);
				} else {
					BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
					err = pageman_bridge.AttachDataToTicket(server_handle,
							pqmJobID, ticketType, sectionOrPageNum, key_string,
							buffer_to_data, size_of_buffer, nbticket);
				}
			} catch (RuntimeException e) {
				err = -100;
				throw e;
			} finally {
				if (nbticket != null) {
					nbticket.finished(err);
				}
				free();
			}
		}
	}

	/* This routine is callable in both Synchronous and Asynchronous Mode. */
	public int AttachDataToTicket(HarmonyServerHandle server_handle,
			int pqmJobID, int ticketType, int sectionOrPageNum,
			byte[] key_string, byte[] buffer_to_data, long size_of_buffer,
			HarmonyNBTicket nbticket) {
		int trpc_use_backwards = 0;
		int ret = 0;

		boolean mthreads = false;

		if (server_handle != null && server_handle.backwards)
			trpc_use_backwards = 1;

		/* Does the client use multiple threads? */
		if (false) {
			mthreads = true;
		} else {
			mthreads = false;
		}
		if (!mthreads) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
					ret = pageman_bridge.AttachDataToTicket(server_handle,
							pqmJobID, ticketType, sectionOrPageNum, key_string,
							buffer_to_data, size_of_buffer, nbticket);
				} else {
					HarmonyNBTicket nbticket_private;
					nbticket_private = new HarmonyNBTicket();
					(new trpc_nonblocking_PAGEMAN_AttachDataToTicket(this,
							server_handle, pqmJobID, ticketType,
							sectionOrPageNum, key_string, buffer_to_data,
							size_of_buffer, nbticket_private,
							trpc_use_backwards)).start();
					/* Block indefinitely --- waiting for work to complete */
					nbticket_private.block();
					nbticket_private.cancel();
					/* Retrieve the error code from the ticket */
					{
						double[] progress = new double[1];
						int[] status = new int[1];
						int[] error = new int[1];
						nbticket_private.check_progress(progress, status, error);
						progress = null;
						ret = error[0];
					}
				}
			} else {
				ret = 0;
				nbticket.server_handle = server_handle;
				server_handle
						.addFunction(new trpc_nonblocking_PAGEMAN_AttachDataToTicket(
								this, server_handle, pqmJobID, ticketType,
								sectionOrPageNum, key_string, buffer_to_data,
								size_of_buffer, nbticket, trpc_use_backwards));
			}
		}
		return (ret);
	}

	public int trpc_blocking_PAGEMAN_GetDataFromTicket(HarmonyServerHandle 
	  handle, int pqmJobID, int ticketType, int sectionOrPageNum, 
	  byte[] key_string, byte[][] buffer_to_data, long[] size_of_buffer, 
	  HarmonyNBTicket nbticket)
	{
		int return_code = 0;
		int total_output_length = 0;
		byte[] trpc_output_buffer = null;
		byte presence_flag;
		int this_is_null = 0;
		byte[] input_buffer = null;
		int input_length = 0;
		int output_index = 0;
		int input_index = 0;

		/* Verify the client function fingerprint */
		if (trpc_blocking_PAGEMAN_GetDataFromTicket_fingerprint == -1
				&& handle != null) {
			trpc_blocking_PAGEMAN_GetDataFromTicket_fingerprint = handle
					.trpc_client_fingerprint_lookup(
							"3b24bf052d3f3a7e9c8b2ee9d9be892c",
							"930595c787e6fa8c920a6de5c5ca3bcf");
		}
		if (trpc_blocking_PAGEMAN_GetDataFromTicket_fingerprint == 0) {
			return (-99);
		} else if (trpc_blocking_PAGEMAN_GetDataFromTicket_fingerprint == -2)
			trpc_blocking_PAGEMAN_GetDataFromTicket_fingerprint = -1;

		/* Verify the server handle */
		if (handle == null) {
			return (-12);
		}
		presence_flag = 16;
		synchronized (handle.fish_state_mutex) {

			long fish_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = handle.trpc_version;
			int trpc_encrypt = handle.encrypt;
			boolean zero_terminator = handle.zero_terminator;

			/* Determine the outgoing buffer length */

			/* Server Handle */
			input_length += 0;
			/* Job ID Number */
			input_length += 4;
			/* Section or Page Number */
			input_length += 4;
			/* Ticket index */
			input_length += 4;
			/* Presence Flag of Key String */
			input_length += 1;
			if (key_string != null) {
				input_length += 0;
				input_length += EFRPCUtility.bytestrlen(key_string) + 1;
			}
			/* Presence Flag of Buffer to Data */
			input_length += 1;
			/* Presence Flag of Size of Buffer */
			input_length += 1;
			/* Output length */
			input_length += 0;

			/* Now allocate the outgoing buffer */
			if (input_length > 0)
				input_buffer = new byte[input_length];

			/* Presence Flag of Size of Buffer */
			if (size_of_buffer == null) {
				/* If the data isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
				this_is_null = 1;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
			}
			/* Presence Flag of buffer to data */
			if (buffer_to_data == null) {
				/* If the data isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
				this_is_null = 1;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
			}
			/* Presence Flag of Key String */
			if (key_string == null) {
				/* If the byte array isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
				/* Variable Length Byte Array Type */
				int bytestrlen = EFRPCUtility.bytestrlen(key_string);
				/* Copy the bytes into the buffer */
				System.arraycopy(key_string, 0, input_buffer, input_index,
						bytestrlen);
				/* Determine if this data is encrypted or not */
				if ((trpc_version >= 10) && (trpc_encrypt == 1)) {
					/* Add the terminator */
					input_buffer[input_index + bytestrlen] = (byte) 0x0;
					/* Store the data to the buffer */
					for (int i = input_index; i < (input_index + bytestrlen + 1); i++) {
						input_buffer[i] = EFRPCUtility.encryptByte(
								input_buffer[i], handle);
					}
					/* Update the input buffer index */
					input_index += (bytestrlen + 1);
				} else {
					/* Get the next available index into the array */
					input_index += bytestrlen;
					input_buffer[input_index++] = (byte) 0x0;
				}
			}
			/* Section or Page Number */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					sectionOrPageNum, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;
			/* Ticket index */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					ticketType, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;
			/* Job ID Number */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					pqmJobID, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;

			/* Make sure the buffer lengths is what we expect */
			if (input_index != input_length) {
				System.err
						.println("PAGEMAN_GetDataFromTicket: ERROR: input_index "
								+ input_index
								+ " != input_length "
								+ input_length);
			}
			int[] status = new int[1];
			status[0] = 0;
			/* A required output argument is missing */
			if (this_is_null != 0) {
				status[0] = -89;
				trpc_output_buffer = null;
			}
			/* Make sure the data socket is valid */
			if (handle.m_socket == null) {
				status[0] = -88;
				trpc_output_buffer = null;
			}
			/* Make the RPC call */
			if (status[0] == 0) {
				if (trpc_blocking_PAGEMAN_GetDataFromTicket_fingerprint == 1) {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_GetDataFromTicket", input_buffer, status,
							trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"match", nbticket);
				} else {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_GetDataFromTicket", input_buffer, status,
							trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"930595c787e6fa8c920a6de5c5ca3bcf", nbticket);
				}
			}
			/* Make sure that the returned bufer is valid */
			if (trpc_output_buffer != null) {
				total_output_length = trpc_output_buffer.length;
			} else if (status[0] >= 0) {
				// no data returned despite a success status
				status[0] = -1030;
			}
			/* Map the transport status to an error code */
			if (status[0] < 0) {
				int error_code = status[0];
				switch (error_code) {
				case -2:
					return_code = -2;
					break;
				case -4:
					return_code = -99;
					break;
				case -90:
					return_code = -102;
					break;
				case -1027:
					return_code = -103;
					break;
				case -1030:
					return_code = -10;
					break;
				case -1035:
					return_code = -60;
					break;
				case -89:
					return_code = -41;
					break;
				case -88:
					return_code = -12;
					break;
				case -87:
					return_code = -24;
					break;
				default:
					return_code = -100;
				}
			}
			/* Success - Unmarshal the returned data */
			if (status[0] >= 0) {
				/* Output Return Code */
				return_code = EFRPCUtility.bufferToint32(
						trpc_output_buffer, // buffer
						output_index, // buffer_index
						trpc_version, // version
						handle, // handle
						trpc_encrypt); // encryption status
				output_index += 4;
				/* Presence Flag of Size Of Buffer */
				presence_flag = trpc_output_buffer[output_index++];
				if (size_of_buffer != null) {
					if (presence_flag == (byte) 0x0) {
						size_of_buffer = null;
					} else {
						/* If the data is being transmitted then unmarshal it */
						/* 4-byte unsigned integer */
						size_of_buffer[0] = EFRPCUtility.bufferTouint32(
								trpc_output_buffer, // buffer
								output_index, // buffer_index
								trpc_version, // version
								handle, // handle
								trpc_encrypt); // encryption status
						output_index += 4;
					}
				} else if (presence_flag != 0) {
					/* Skip the value that wasn't asked for */
					output_index += 4;
				}
				/* Presence Flag of Buffer To Data */
				presence_flag = trpc_output_buffer[output_index++];
				if (buffer_to_data != null) {
					if (presence_flag == (byte) 0x0) {
						buffer_to_data[0] = null;
					} else {
						/* If the data is being transmitted then unmarshal it */
						if (size_of_buffer[0] > 0) {
							buffer_to_data[0] = new byte[(int) size_of_buffer[0]];
						} else {
							buffer_to_data[0] = null;
						}
						for (int i = 0; i < size_of_buffer[0]; i += 1) {
						}
						for (int i = 0; i < (int) size_of_buffer[0]; i++) {
							if ((trpc_version >= 10) && (trpc_encrypt == 1)) {
								byte la_byte = EFRPCUtility.decryptByte(
										trpc_output_buffer[output_index],
										handle);
								buffer_to_data[0][i] = la_byte;
							} else {
								buffer_to_data[0][i] = trpc_output_buffer[output_index];
							}
							output_index++;
						}
					}
				} else if (presence_flag != 0) {
					for (int i = 0; i < (int) size_of_buffer[0]; i++) {
					}
				}
				/* Make sure the buffer lengths is what we expect */
				if (output_index != total_output_length) {
					System.err
							.println("PAGEMAN_GetDataFromTicket: ERROR: output_index "
									+ output_index
									+ " != output_length "
									+ total_output_length);
					return_code = -3;
				}
			}
		}
		return return_code;
	}
	private int trpc_blocking_PAGEMAN_GetDataFromTicket_fingerprint = -1;

	public static class trpc_nonblocking_PAGEMAN_GetDataFromTicket extends
			Thread {
		int trpc_use_backwards;
		HarmonyServerHandle server_handle;
		int pqmJobID;
		int ticketType;
		int sectionOrPageNum;
		byte[] key_string;
		int key_string_is_null;
		byte[][] buffer_to_data;
		int buffer_to_data_is_null;
		long[] size_of_buffer;
		int size_of_buffer_is_null;
		HarmonyNBTicket nbticket;
		private final HarmonyPAGEMAN owner;

		public trpc_nonblocking_PAGEMAN_GetDataFromTicket(HarmonyPAGEMAN owner,
				HarmonyServerHandle server_handle, int pqmJobID, int ticketType,
				int sectionOrPageNum, byte[] key_string, byte[][] buffer_to_data,
				long[] size_of_buffer, HarmonyNBTicket nbticket,
				int trpc_use_backwards) {
			super("trpc_nonblocking_PAGEMAN_GetDataFromTicket_thread");
			this.owner = owner;
			this.key_string_is_null = 0;
			this.buffer_to_data_is_null = 0;
			this.size_of_buffer_is_null = 0;
			this.server_handle = server_handle;
			this.pqmJobID = pqmJobID;
			this.ticketType = ticketType;
			this.sectionOrPageNum = sectionOrPageNum;
			this.key_string = key_string;
			this.buffer_to_data = buffer_to_data;
			this.size_of_buffer = size_of_buffer;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			key_string = null;
			buffer_to_data = null;
			nbticket = null;
		}

		public void run() {
			int err = 0;
			if (trpc_use_backwards == 0) {
				err = owner.trpc_blocking_PAGEMAN_GetDataFromTicket(
						server_handle, pqmJobID, ticketType, sectionOrPageNum,
						key_string, buffer_to_data, size_of_buffer, nbticket);
			} else {
				BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
				err = pageman_bridge.GetDataFromTicket(server_handle, pqmJobID,
						ticketType, sectionOrPageNum, key_string,
						buffer_to_data, size_of_buffer, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(err);
			}
			free();
		}
	}

	/* This routine is callable in both Synchronous and Asynchronous Mode. */
	public int GetDataFromTicket(HarmonyServerHandle server_handle,
			int pqmJobID, int ticketType, int sectionOrPageNum,
			byte[] key_string, byte[][] buffer_to_data,
			long[] size_of_buffer, HarmonyNBTicket nbticket) {
		int trpc_use_backwards = 0;
		int ret = 0;

		boolean mthreads = false;

		if (server_handle != null && server_handle.backwards)
			trpc_use_backwards = 1;

		/* Does the client use multiple threads? */
		if (false) {
			mthreads = true;
		} else {
			mthreads = false;
		}
		if (!mthreads) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
					ret = pageman_bridge.GetDataFromTicket(server_handle,
							pqmJobID, ticketType, sectionOrPageNum, key_string,
							buffer_to_data, size_of_buffer, nbticket);
				} else {
					HarmonyNBTicket nbticket_private;
					nbticket_private = new HarmonyNBTicket();
					(new trpc_nonblocking_PAGEMAN_GetDataFromTicket(this,
							server_handle, pqmJobID, ticketType,
							sectionOrPageNum, key_string, buffer_to_data,
							size_of_buffer, nbticket_private,
							trpc_use_backwards)).start();
					/* Block indefinitely --- waiting for work to complete */
					nbticket_private.block();
					nbticket_private.cancel();
					/* Retrieve the error code from the ticket */
					{
						double[] progress = new double[1];
						int[] status = new int[1];
						int[] error = new int[1];
						nbticket_private.check_progress(progress, status, error);
						progress = null;
						ret = error[0];
					}
				}
			} else {
				ret = 0;
				nbticket.server_handle = server_handle;
				server_handle
						.addFunction(new trpc_nonblocking_PAGEMAN_GetDataFromTicket(
								this, server_handle, pqmJobID, ticketType,
								sectionOrPageNum, key_string, buffer_to_data,
								size_of_buffer, nbticket, trpc_use_backwards));
			}
		}
		return (ret);
	}

	public int trpc_blocking_PAGEMAN_AttachStringsToTicket(HarmonyServerHandle 
	  handle, int pqmJobID, int ticketType, int sectionOrPageNum, 
	  byte[][] key_string_array, byte[][] value_string_array, long array_size, 
	  HarmonyNBTicket nbticket)
	{
		int return_code = 0;
		int total_output_length = 0;
		byte[] trpc_output_buffer = null;
		byte presence_flag;
		int this_is_null = 0;
		byte[] input_buffer = null;
		int input_length = 0;
		int output_index = 0;
		int input_index = 0;

		/* Verify the client function fingerprint */
		if (trpc_blocking_PAGEMAN_AttachStringsToTicket_fingerprint == -1
				&& handle != null) {
			trpc_blocking_PAGEMAN_AttachStringsToTicket_fingerprint = handle
					.trpc_client_fingerprint_lookup(
							"cc80795607732532e205a171636b3202",
							"ef9bec12d6fa004bf91fcda85b278c1e");
		}
		if (trpc_blocking_PAGEMAN_AttachStringsToTicket_fingerprint == 0) {
			return (-99);
		} else if (trpc_blocking_PAGEMAN_AttachStringsToTicket_fingerprint == -2) {
			trpc_blocking_PAGEMAN_AttachStringsToTicket_fingerprint = -1;
		}

		/* Verify the server handle */
		if (handle == null) {
			return (-12);
		}
		presence_flag = 16;
		synchronized (handle.fish_state_mutex) {

			long fish_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = handle.trpc_version;
			int trpc_encrypt = handle.encrypt;
			boolean zero_terminator = handle.zero_terminator;

			/* Determine the outgoing buffer length */

			/* Server Handle */
			input_length += 0;
			/* Job ID Number */
			input_length += 4;
			/* Section or Page Number */
			input_length += 4;
			/* Ticket index */
			input_length += 4;
			/* Presence Flag of Key String Array */
			input_length += 1;
			if (key_string_array != null) {
				input_length += 0;
				for (int i = 0; i < (int) array_size; i++) {
					if (trpc_version >= 2)
						input_length += 1;
					if (key_string_array[i] != null) {
						input_length += EFRPCUtility
								.bytestrlen(key_string_array[i]) + 1;
					}
				}
			}
			/* Presence Flag of Value String Array */
			input_length += 1;
			if (value_string_array != null) {
				input_length += 0;
				for (int i = 0; i < (int) array_size; i++) {
					if (trpc_version >= 2)
						input_length += 1;
					if (value_string_array[i] != null) {
						input_length += EFRPCUtility
								.bytestrlen(value_string_array[i]) + 1;
					}
				}
			}
			/* Size of Array */
			input_length += 4;
			/* Output length */
			input_length += 0;

			/* Now allocate the outgoing buffer */
			if (input_length > 0)
				input_buffer = new byte[input_length];

			/* Size of Array */
			EFRPCUtility.uint32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					array_size, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;
			/* Presence Flag of Value String Array */
			if (value_string_array == null) {
				/* If the byte array isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
				/* Variable Length Array */
				for (int i = 0; i < (int) array_size; i++) {
					if (value_string_array[i] == null) {
						/* If the byte array isn't being transmitted set the null flag */
						input_buffer[input_index++] = (byte) 0x0;
					} else {
						/* Write the presence flag */
						if (trpc_version >= 2)
							input_buffer[input_index++] = presence_flag;
						/* Variable Length Byte Array Type */
						int bytestrlen = EFRPCUtility
								.bytestrlen(value_string_array[i]);
						/* Copy the bytes into the buffer */
						System.arraycopy(value_string_array[i], 0,
								input_buffer, input_index, bytestrlen);
						/* Determine if this data is encrypted or not */
						if ((trpc_version >= 10) && (trpc_encrypt == 1)) {
							/* Add the terminator */
							input_buffer[input_index + bytestrlen] = (byte) 0x0;
							/* Store the data to the buffer */
							for (int j = input_index; j < (input_index
									+ bytestrlen + 1); j++) {
								input_buffer[j] = EFRPCUtility.encryptByte(
										input_buffer[j], handle);
							}
							/* Update the input buffer index */
							input_index += (bytestrlen + 1);
						} else {
							/* Get the next available index into the array */
							input_index += bytestrlen;
							input_buffer[input_index++] = (byte) 0x0;
						}
					}
				}
			}
			/* Presence Flag of Key String Array */
			if (key_string_array == null) {
				/* If the byte array isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
				/* Variable Length Array */
				for (int i = 0; i < (int) array_size; i++) {
					if (key_string_array[i] == null) {
						/* If the byte array isn't being transmitted set the null flag */
						input_buffer[input_index++] = (byte) 0x0;
					} else {
						/* Write the presence flag */
						if (trpc_version >= 2)
							input_buffer[input_index++] = presence_flag;
						/* Variable Length Byte Array Type */
						int bytestrlen = EFRPCUtility
								.bytestrlen(key_string_array[i]);
						/* Copy the bytes into the buffer */
						System.arraycopy(key_string_array[i], 0,
								input_buffer, input_index, bytestrlen);
						/* Determine if this data is encrypted or not */
						if ((trpc_version >= 10) && (trpc_encrypt == 1)) {
							/* Add the terminator */
							input_buffer[input_index + bytestrlen] = (byte) 0x0;
							/* Store the data to the buffer */
							for (int j = input_index; j < (input_index
									+ bytestrlen + 1); j++) {
								input_buffer[j] = EFRPCUtility.encryptByte(
										input_buffer[j], handle);
							}
							/* Update the input buffer index */
							input_index += (bytestrlen + 1);
						} else {
							/* Get the next available index into the array */
							input_index += bytestrlen;
							input_buffer[input_index++] = (byte) 0x0;
						}
					}
				}
			}
			/* Section or Page Number */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					sectionOrPageNum, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;
			/* Ticket index */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					ticketType, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;
			/* Job ID Number */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					pqmJobID, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;

			/* Make sure the buffer lengths is what we expect */
			if (input_index != input_length) {
				System.err
						.println("PAGEMAN_AttachStringsToTicket: ERROR: input_index "
								+ input_index
								+ " != input_length "
								+ input_length);
			}
			int[] status = new int[1];
			status[0] = 0;
			/* A required argument is missing */
			if (this_is_null != 0) {
				status[0] = -89;
				trpc_output_buffer = null;
			}
			/* Make sure the data socket is valid */
			if (handle.m_socket == null) {
				status[0] = -88;
				trpc_output_buffer = null;
			}
			/* Make the RPC call */
			if (status[0] == 0) {
				if (trpc_blocking_PAGEMAN_AttachStringsToTicket_fingerprint == 1) {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_AttachStringsToTicket", input_buffer,
							status, trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"match", nbticket);
				} else {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_AttachStringsToTicket", input_buffer,
							status, trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"ef9bec12d6fa004bf91fcda85b278c1e", nbticket);
				}
			}
			/* Make sure that the returned bufer is valid */
			if (trpc_output_buffer != null) {
				total_output_length = trpc_output_buffer.length;
			} else if (status[0] >= 0) {
				// no data returned despite a success status
				status[0] = -1030;
			}
			/* Map the transport status to an error code */
			if (status[0] < 0) {
				int error_code = status[0];
				switch (error_code) {
				case -2:
					return_code = -2;
					break;
				case -4:
					return_code = -99;
					break;
				case -90:
					return_code = -102;
					break;
				case -1027:
					return_code = -103;
					break;
				case -1030:
					return_code = -10;
					break;
				case -1035:
					return_code = -60;
					break;
				case -89:
					return_code = -41;
					break;
				case -88:
					return_code = -12;
					break;
				case -87:
					return_code = -24;
					break;
				default:
					return_code = -100;
				}
			}
			/* Success - Unmarshal the returned data */
			if (status[0] >= 0) {
				/* Output Return Code */
				return_code = EFRPCUtility.bufferToint32(
						trpc_output_buffer, // buffer
						output_index, // buffer_index
						trpc_version, // version
						handle, // handle
						trpc_encrypt); // encryption status
				output_index += 4;

				/* Make sure the buffer lengths is what we expect */
				if (output_index != total_output_length) {
					System.err
							.println("PAGEMAN_AttachStringsToTicket: ERROR: output_index "
									+ output_index
									+ " != output_length "
									+ total_output_length);
					return_code = -3;
				}
			}
		}
		return return_code;
	}
	private int trpc_blocking_PAGEMAN_AttachStringsToTicket_fingerprint = -1;

	public static class trpc_nonblocking_PAGEMAN_AttachStringsToTicket extends
			Thread {
		int trpc_use_backwards;
		HarmonyServerHandle server_handle;
		int pqmJobID;
		int ticketType;
		int sectionOrPageNum;
		byte[][] key_string_array;
		int key_string_array_is_null;
		byte[][] value_string_array;
		int value_string_array_is_null;
		long array_size;
		HarmonyNBTicket nbticket;
		private final HarmonyPAGEMAN owner;

		public trpc_nonblocking_PAGEMAN_AttachStringsToTicket(
				HarmonyPAGEMAN owner,
				HarmonyServerHandle server_handle, int pqmJobID, int ticketType,
				int sectionOrPageNum, byte[][] key_string_array,
				byte[][] value_string_array, long array_size,
				HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_PAGEMAN_AttachStringsToTicket_thread");
			this.owner = owner;
			this.key_string_array_is_null = 0;
			this.value_string_array_is_null = 0;
			this.server_handle = server_handle;
			this.pqmJobID = pqmJobID;
			this.ticketType = ticketType;
			this.sectionOrPageNum = sectionOrPageNum;
			this.key_string_array = key_string_array;
			this.value_string_array = value_string_array;
			this.array_size = array_size;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			key_string_array = null;
			value_string_array = null;
			nbticket = null;
		}

		public void run() {
			int err = 0;
			if (trpc_use_backwards == 0) {
				err = owner.trpc_blocking_PAGEMAN_AttachStringsToTicket(
						server_handle, pqmJobID, ticketType, sectionOrPageNum,
						key_string_array, value_string_array, array_size,
						nbticket);
			} else {
				BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
				err = pageman_bridge.AttachStringsToTicket(server_handle,
						pqmJobID, ticketType, sectionOrPageNum,
						key_string_array, value_string_array, array_size,
						nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(err);
			}
			free();
		}
	}

	/* This routine is callable in both Synchronous and Asynchronous Mode. */
	public int AttachStringsToTicket(HarmonyServerHandle server_handle,
			int pqmJobID, int ticketType, int sectionOrPageNum,
			byte[][] key_string_array, byte[][] value_string_array,
			long array_size, HarmonyNBTicket nbticket) {
		int trpc_use_backwards = 0;
		int ret = 0;

		boolean mthreads = false;

		if (server_handle != null && server_handle.backwards)
			trpc_use_backwards = 1;

		/* Does the client use multiple threads? */
		if (false) {
			mthreads = true;
		} else {
			mthreads = false;
		}
		if (!mthreads) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
					ret = pageman_bridge.AttachStringsToTicket(server_handle,
							pqmJobID, ticketType, sectionOrPageNum,
							key_string_array, value_string_array, array_size,
							nbticket);
				} else {
					HarmonyNBTicket nbticket_private;
					nbticket_private = new HarmonyNBTicket();
					(new trpc_nonblocking_PAGEMAN_AttachStringsToTicket(this,
							server_handle, pqmJobID, ticketType,
							sectionOrPageNum, key_string_array,
							value_string_array, array_size,
							nbticket_private, trpc_use_backwards)).start();
					/* Block indefinitely --- waiting for work to complete */
					nbticket_private.block();
					nbticket_private.cancel();
					/* Retrieve the error code from the ticket */
					{
						double[] progress = new double[1];
						int[] status = new int[1];
						int[] error = new int[1];
						nbticket_private.check_progress(progress, status, error);
						progress = null;
						ret = error[0];
					}
				}
			} else {
				ret = 0;
				nbticket.server_handle = server_handle;
				server_handle
						.addFunction(new trpc_nonblocking_PAGEMAN_AttachStringsToTicket(
								this, server_handle, pqmJobID, ticketType,
								sectionOrPageNum, key_string_array,
								value_string_array, array_size, nbticket,
								trpc_use_backwards));
			}
		}
		return (ret);
	}

	public int trpc_blocking_PAGEMAN_GetStringsFromTicket(HarmonyServerHandle 
	  handle, int pqmJobID, int ticketType, int sectionOrPageNum, 
	  byte[][] key_string_array, byte[][][] value_string_array, 
	  long[] array_size, HarmonyNBTicket nbticket)
	{
		int return_code = 0;
		int total_output_length = 0;
		byte[] trpc_output_buffer = null;
		byte presence_flag;
		int this_is_null = 0;
		byte[] input_buffer = null;
		int input_length = 0;
		int output_index = 0;
		int input_index = 0;

		/* Verify the client function fingerprint */
		if (trpc_blocking_PAGEMAN_GetStringsFromTicket_fingerprint == -1
				&& handle != null) {
			trpc_blocking_PAGEMAN_GetStringsFromTicket_fingerprint = handle
					.trpc_client_fingerprint_lookup(
							"26f73d9684eec9281a606e3adfaaa4f9",
							"480ec6ad5696ac4ce883562567cf8682");
		}
		if (trpc_blocking_PAGEMAN_GetStringsFromTicket_fingerprint == 0) {
			return (-99);
		} else if (trpc_blocking_PAGEMAN_GetStringsFromTicket_fingerprint == -2) {
			trpc_blocking_PAGEMAN_GetStringsFromTicket_fingerprint = -1;
		}

		/* Verify the server handle */
		if (handle == null) {
			return (-12);
		}
		presence_flag = 16;
		synchronized (handle.fish_state_mutex) {

			long fish_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = handle.trpc_version;
			int trpc_encrypt = handle.encrypt;
			boolean zero_terminator = handle.zero_terminator;

			/* Determine the outgoing buffer length */

			/* Server Handle */
			input_length += 0;
			/* Job ID Number */
			input_length += 4;
			/* Section or Page Number */
			input_length += 4;
			/* Ticket index */
			input_length += 4;
			/* Presence Flag of Key String Array */
			input_length += 1;
			if (key_string_array != null) {
				input_length += 0;
				for (int i = 0; i < (int) array_size[0]; i++) {
					if (trpc_version >= 2)
						input_length += 1;
					if (key_string_array[i] != null) {
						input_length += EFRPCUtility
								.bytestrlen(key_string_array[i]) + 1;
					}
				}
			}
			/* Presence Flag of Value String Array */
			input_length += 1;
			/* Presence Flag of Array Size */
			input_length += 1;
			if (array_size != null) {
				/* Array Size value */
				input_length += 4;
			}
			/* Output length */
			input_length += 0;

			/* Now allocate the outgoing buffer */
			if (input_length > 0)
				input_buffer = new byte[input_length];

			/* Presence Flag of Array Size */
			if (array_size == null) {
				/* If the data isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
				/* Size of Array */
				EFRPCUtility.uint32ToBuffer(
						input_buffer, // buffer
						input_index, // buffer_index
						array_size[0], // value
						trpc_version, // version
						handle, // handle
						trpc_encrypt // encryption status
						);
				input_index += 4;
			}
			/* Presence Flag of Value String Array */
			if (value_string_array == null) {
				/* If the byte array isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
			}
			/* Presence Flag of Key String Array */
			if (key_string_array == null) {
				/* If the byte array isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
				/* Variable Length Array */
				for (int i = 0; i < (int) array_size[0]; i++) {
					if (key_string_array[i] == null) {
						/* If the byte array isn't being transmitted set the null flag */
						input_buffer[input_index++] = (byte) 0x0;
					} else {
						/* Write the presence flag */
						if (trpc_version >= 2)
							input_buffer[input_index++] = presence_flag;
						/* Variable Length Byte Array Type */
						int bytestrlen = EFRPCUtility
								.bytestrlen(key_string_array[i]);
						/* Copy the bytes into the buffer */
						System.arraycopy(key_string_array[i], 0, input_buffer,
								input_index, bytestrlen);
						/* Determine if this data is encrypted or not */
						if ((trpc_version >= 10) && (trpc_encrypt == 1)) {
							/* Add the terminator */
							input_buffer[input_index + bytestrlen] = (byte) 0x0;
							/* Store the data to the buffer */
							for (int j = input_index; j < (input_index
									+ bytestrlen + 1); j++) {
								input_buffer[j] = EFRPCUtility.encryptByte(
										input_buffer[j], handle);
							}
							/* Update the input buffer index */
							input_index += (bytestrlen + 1);
						} else {
							/* Get the next available index into the array */
							input_index += bytestrlen;
							input_buffer[input_index++] = (byte) 0x0;
						}
					}
				}
			}
			/* Section or Page Number */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					sectionOrPageNum, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;
			/* Ticket index */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					ticketType, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;
			/* Job ID Number */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					pqmJobID, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;

			/* Make sure the buffer lengths is what we expect */
			if (input_index != input_length) {
				System.err
						.println("PAGEMAN_GetStringsFromTicket: ERROR: input_index "
								+ input_index
								+ " != input_length "
								+ input_length);
			}
			int[] status = new int[1];
			status[0] = 0;
			/* A required argument is missing */
			if (this_is_null != 0) {
				status[0] = -89;
				trpc_output_buffer = null;
			}
			/* Make sure the data socket is valid */
			if (handle.m_socket == null) {
				status[0] = -88;
				trpc_output_buffer = null;
			}
			/* Make the RPC call */
			if (status[0] == 0) {
				if (trpc_blocking_PAGEMAN_GetStringsFromTicket_fingerprint == 1) {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_GetStringsFromTicket", input_buffer,
							status, trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"match", nbticket);
				} else {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_GetStringsFromTicket", input_buffer,
							status, trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"480ec6ad5696ac4ce883562567cf8682", nbticket);
				}
			}
			/* Make sure that the returned bufer is valid */
			if (trpc_output_buffer != null) {
				total_output_length = trpc_output_buffer.length;
			} else if (status[0] >= 0) {
				// no data returned despite a success status
				status[0] = -1030;
			}
			/* Map the transport status to an error code */
			if (status[0] < 0) {
				int error_code = status[0];
				switch (error_code) {
				case -2:
					return_code = -2;
					break;
				case -4:
					return_code = -99;
					break;
				case -90:
					return_code = -102;
					break;
				case -1027:
					return_code = -103;
					break;
				case -1030:
					return_code = -10;
					break;
				case -1035:
					return_code = -60;
					break;
				case -89:
					return_code = -41;
					break;
				case -88:
					return_code = -12;
					break;
				case -87:
					return_code = -24;
					break;
				default:
					return_code = -100;
				}
			}
			/* Success - Unmarshal the returned data */
			if (status[0] >= 0) {
				/* Output Return Code */
				return_code = EFRPCUtility.bufferToint32(
						trpc_output_buffer, // buffer
						output_index, // buffer_index
						trpc_version, // version
						handle, // handle
						trpc_encrypt); // encryption status
				output_index += 4;
				/* Presence Flag of Array Size */
				presence_flag = trpc_output_buffer[output_index++];
				if (array_size != null) {
					if (presence_flag == (byte) 0x0) {
						array_size = null;
					} else {
						/* If the data is being transmitted then unmarshal it */
						/* 4-byte unsigned integer */
						array_size[0] = EFRPCUtility.bufferTouint32(
								trpc_output_buffer, // buffer
								output_index, // buffer_index
								trpc_version, // version
								handle, // handle
								trpc_encrypt); // encryption status
						output_index += 4;
					}
				} else if (presence_flag != 0) {
					/* Skip the value that wasn't asked for */
					output_index += 4;
				}
				/* Presence Flag of Value String Array */
				presence_flag = trpc_output_buffer[output_index++];
				if (value_string_array != null) {
					if (presence_flag == (byte) 0x0) {
						value_string_array[0] = null;
					} else {
						/* If the data is being transmitted then unmarshal it */
						if (array_size[0] > 0) {
							value_string_array[0] = new byte[(int) array_size[0]][];
						} else {
							value_string_array[0] = null;
						}
						for (int i = 0; i < array_size[0]; i += 1) {
						}
						for (int i = 0; i < (int) array_size[0]; i++) {
							/* Presence Flag of Outer Array of Variable Array */
							if (trpc_version >= 2) {
								presence_flag = trpc_output_buffer[output_index++];
							}
							if (presence_flag == (byte) 0x0) {
								value_string_array[0][i] = null;
							} else {
								/* C-Style or Variable Length Byte Array */
								int[] value_output_length = new int[1];
								value_string_array[0][i] = EFRPCUtility
										.bufferToString(
												trpc_output_buffer, // buffer
												output_index, // buffer_index
												zero_terminator, // mode
												trpc_version, // version
												handle, // handle
												value_output_length, // output_length
												trpc_encrypt); // encryption status
								output_index += value_output_length[0]; // buffer_index
							}
						}
					}
				} else if (presence_flag != 0) {
					for (int i = 0; i < (int) array_size[0]; i++) {
						/* Presence Flag of Outer Array of Variable Array */
						if (trpc_version >= 2) {
							presence_flag = trpc_output_buffer[output_index++];
						}
						if (presence_flag != (byte) 0x0) {
							/* C-Style or Variable Length Byte Array */
							int[] value_output_length = new int[1];
							output_index += value_output_length[0];
						}
					}
				}
				/* Make sure the buffer lengths is what we expect */
				if (output_index != total_output_length) {
					System.err
							.println("PAGEMAN_GetStringsFromTicket: ERROR: output_index "
									+ output_index
									+ " != output_length "
									+ total_output_length);
					return_code = -3;
				}
			}
		}
		return return_code;
	}
	private int trpc_blocking_PAGEMAN_GetStringsFromTicket_fingerprint = -1;

	public static class trpc_nonblocking_PAGEMAN_GetStringsFromTicket extends
			Thread {
		int trpc_use_backwards;
		HarmonyServerHandle server_handle;
		int pqmJobID;
		int ticketType;
		int sectionOrPageNum;
		byte[][] key_string_array;
		int key_string_array_is_null;
		byte[][][] value_string_array;
		int value_string_array_is_null;
		long[] array_size;
		int array_size_is_null;
		HarmonyNBTicket nbticket;
		private final HarmonyPAGEMAN owner;

		public trpc_nonblocking_PAGEMAN_GetStringsFromTicket(HarmonyPAGEMAN owner,
				HarmonyServerHandle server_handle, int pqmJobID, int ticketType,
				int sectionOrPageNum, byte[][] key_string_array,
				byte[][][] value_string_array, long[] array_size,
				HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_PAGEMAN_GetStringsFromTicket_thread");
			this.owner = owner;
			this.key_string_array_is_null = 0;
			this.value_string_array_is_null = 0;
			this.array_size_is_null = 0;
			this.server_handle = server_handle;
			this.pqmJobID = pqmJobID;
			this.ticketType = ticketType;
			this.sectionOrPageNum = sectionOrPageNum;
			this.key_string_array = key_string_array;
			this.value_string_array = value_string_array;
			this.array_size = array_size;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			key_string_array = null;
			value_string_array = null;
			nbticket = null;
		}

		public void run() {
			int err = 0;
			if (trpc_use_backwards == 0) {
				err = owner.trpc_blocking_PAGEMAN_GetStringsFromTicket(
						server_handle, pqmJobID, ticketType, sectionOrPageNum,
						key_string_array, value_string_array, array_size,
						nbticket);
			} else {
				BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
				err = pageman_bridge.GetStringsFromTicket(server_handle,
						pqmJobID, ticketType, sectionOrPageNum,
						key_string_array, value_string_array, array_size,
						nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(err);
			}
			free();
		}
	}

	/* This routine is callable in both Synchronous and Asynchronous Mode. */
	public int GetStringsFromTicket(HarmonyServerHandle server_handle,
			int pqmJobID, int ticketType, int sectionOrPageNum,
			byte[][] key_string_array, byte[][][] value_string_array,
			long[] array_size, HarmonyNBTicket nbticket) {
		int trpc_use_backwards = 0;
		int ret = 0;

		boolean mthreads = false;

		if (server_handle != null && server_handle.backwards)
			trpc_use_backwards = 1;

		/* Does the client use multiple threads? */
		if (false) {
			mthreads = true;
		} else {
			mthreads = false;
		}
		if (!mthreads) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
					ret = pageman_bridge.GetStringsFromTicket(server_handle,
							pqmJobID, ticketType, sectionOrPageNum,
							key_string_array, value_string_array, array_size,
							nbticket);
				} else {
					HarmonyNBTicket nbticket_private;
					nbticket_private = new HarmonyNBTicket();
					(new trpc_nonblocking_PAGEMAN_GetStringsFromTicket(this,
							server_handle, pqmJobID, ticketType,
							sectionOrPageNum, key_string_array,
							value_string_array, array_size,
							nbticket_private, trpc_use_backwards)).start();
					/* Block indefinitely --- waiting for work to complete */
					nbticket_private.block();
					nbticket_private.cancel();
					/* Retrieve the error code from the ticket */
					{
						double[] progress = new double[1];
						int[] status = new int[1];
						int[] error = new int[1];
						nbticket_private.check_progress(progress, status, error);
						progress = null;
						ret = error[0];
					}
				}
			} else {
				ret = 0;
				nbticket.server_handle = server_handle;
				server_handle
						.addFunction(new trpc_nonblocking_PAGEMAN_GetStringsFromTicket(
								this, server_handle, pqmJobID, ticketType,
								sectionOrPageNum, key_string_array,
								value_string_array, array_size, nbticket,
								trpc_use_backwards));
			}
		}
		return (ret);
	}

	public int trpc_blocking_PAGEMAN_GenerateRasterFilePath(HarmonyServerHandle 
	  handle, int pqmJobID, int pageNum, byte[] fileName, 
	  boolean translate, HarmonyNBTicket nbticket)
	{
		int return_code = 0;
		int total_output_length = 0;
		byte[] trpc_output_buffer = null;
		byte presence_flag;
		int this_is_null = 0;
		byte[] input_buffer = null;
		int input_length = 0;
		int output_index = 0;
		int input_index = 0;

		/* Verify the client function fingerprint */
		if (trpc_blocking_PAGEMAN_GenerateRasterFilePath_fingerprint == -1
				&& handle != null) {
			trpc_blocking_PAGEMAN_GenerateRasterFilePath_fingerprint = handle
					.trpc_client_fingerprint_lookup(
							"7f091593589e97317ebfff38fa5a557f",
							"57c0df0547394ca4fd7512e75fffe6a7");
		}
		if (trpc_blocking_PAGEMAN_GenerateRasterFilePath_fingerprint == 0) {
			return (-99);
		} else if (trpc_blocking_PAGEMAN_GenerateRasterFilePath_fingerprint == -2) {
			trpc_blocking_PAGEMAN_GenerateRasterFilePath_fingerprint = -1;
		}

		/* Verify the server handle */
		if (handle == null) {
			return (-12);
		}
		presence_flag = 16;
		synchronized (handle.fish_state_mutex) {

			long fish_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = handle.trpc_version;
			int trpc_encrypt = handle.encrypt;
			boolean zero_terminator = handle.zero_terminator;

			/* Determine the outgoing buffer length */

			/* Server Handle */
			input_length += 0;
			/* Job ID Number */
			input_length += 4;
			/* Page Number */
			input_length += 4;
			/* Presence Flag of File Name */
			input_length += 1;
			/* Translate */
			input_length += 4;
			/* Output length */
			input_length += 0;

			/* Now allocate the outgoing buffer */
			if (input_length > 0)
				input_buffer = new byte[input_length];

			/* Translate */
			EFRPCUtility.booleanToBuffer(input_buffer, // buffer
					input_index, // buffer_index
					translate, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt); // encryption status
			input_index += 4;
			/* Presence Flag of File Name */
			if (fileName == null) {
				/* If the byte array isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
			}
			/* Page Number */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					pageNum, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;
			/* Job ID Number */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					pqmJobID, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;

			/* Make sure the buffer lengths is what we expect */
			if (input_index != input_length) {
				System.err
						.println("PAGEMAN_GenerateRasterFilePath: ERROR: input_index "
								+ input_index
								+ " != input_length "
								+ input_length);
			}
			int[] status = new int[1];
			status[0] = 0;
			/* A required argument is missing */
			if (this_is_null != 0) {
				status[0] = -89;
				trpc_output_buffer = null;
			}
			/* Make sure the data socket is valid */
			if (handle.m_socket == null) {
				status[0] = -88;
				trpc_output_buffer = null;
			}
			/* Make the RPC call */
			if (status[0] == 0) {
				if (trpc_blocking_PAGEMAN_GenerateRasterFilePath_fingerprint == 1) {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_GenerateRasterFilePath", input_buffer,
							status, trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"match", nbticket);
				} else {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_GenerateRasterFilePath", input_buffer,
							status, trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"57c0df0547394ca4fd7512e75fffe6a7", nbticket);
				}
			}
			/* Make sure that the returned bufer is valid */
			if (trpc_output_buffer != null) {
				total_output_length = trpc_output_buffer.length;
			} else if (status[0] >= 0) {
				// no data returned despite a success status
				status[0] = -1030;
			}
			/* Map the transport status to an error code */
			if (status[0] < 0) {
				int error_code = status[0];
				switch (error_code) {
				case -2:
					return_code = -2;
					break;
				case -4:
					return_code = -99;
					break;
				case -90:
					return_code = -102;
					break;
				case -1027:
					return_code = -103;
					break;
				case -1030:
					return_code = -10;
					break;
				case -1035:
					return_code = -60;
					break;
				case -89:
					return_code = -41;
					break;
				case -88:
					return_code = -12;
					break;
				case -87:
					return_code = -24;
					break;
				default:
					return_code = -100;
				}
			}
			/* Success - Unmarshal the returned data */
			if (status[0] >= 0) {
				/* Output Return Code */
				return_code = EFRPCUtility.bufferToint32(
						trpc_output_buffer, // buffer
						output_index, // buffer_index
						trpc_version, // version
						handle, // handle
						trpc_encrypt); // encryption status
				output_index += 4;
				/* Presence Flag of File Name */
				presence_flag = trpc_output_buffer[output_index++];
				if (presence_flag == (byte) 0x0) {
					fileName = null;
				} else {
					/* C-Style or Variable Length Byte Array */
					int[] fileName_output_length = new int[1];
					byte[] fileName_temp = EFRPCUtility.bufferToString(
							trpc_output_buffer, // buffer
							output_index, // buffer_index
							zero_terminator, // mode
							trpc_version, // version
							handle, // handle
							fileName_output_length, // output_length
							trpc_encrypt); // encryption status
					System.arraycopy(fileName_temp, 0, fileName, 0,
							fileName_temp.length);
					fileName_temp = null;
					output_index += fileName_output_length[0]; // buffer_index
				}
				/* Make sure the buffer lengths is what we expect */
				if (output_index != total_output_length) {
					System.err
							.println("PAGEMAN_GenerateRasterFilePath: ERROR: output_index "
									+ output_index
									+ " != output_length "
									+ total_output_length);
					return_code = -3;
				}
			}
		}
		return return_code;
	}
	private int trpc_blocking_PAGEMAN_GenerateRasterFilePath_fingerprint = -1;

	public static class trpc_nonblocking_PAGEMAN_GenerateRasterFilePath
			extends Thread {
		int trpc_use_backwards;
		HarmonyServerHandle server_handle;
		int pqmJobID;
		int pageNum;
		byte[] fileName;
		int fileName_is_null;
		boolean translate;
		HarmonyNBTicket nbticket;
		private final HarmonyPAGEMAN owner;

		public trpc_nonblocking_PAGEMAN_GenerateRasterFilePath(HarmonyPAGEMAN owner,
				HarmonyServerHandle server_handle, int pqmJobID, int pageNum,
				byte[] fileName, boolean translate, HarmonyNBTicket nbticket,
				int trpc_use_backwards) {
			super("trpc_nonblocking_PAGEMAN_GenerateRasterFilePath_thread");
			this.owner = owner;
			this.fileName_is_null = 0;
			this.server_handle = server_handle;
			this.pqmJobID = pqmJobID;
			this.pageNum = pageNum;
			this.fileName = fileName;
			this.translate = translate;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			fileName = null;
			nbticket = null;
		}

		public void run() {
			int err = 0;
			if (trpc_use_backwards == 0) {
				err = owner.trpc_blocking_PAGEMAN_GenerateRasterFilePath(
						server_handle, pqmJobID, pageNum, fileName, translate,
						nbticket);
			} else {
				BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
				err = pageman_bridge.GenerateRasterFilePath(server_handle,
						pqmJobID, pageNum, fileName, translate, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(err);
			}
			free();
		}
	}

	/* This routine is callable in both Synchronous and Asynchronous Mode. */
	public int GenerateRasterFilePath(HarmonyServerHandle server_handle,
			int pqmJobID, int pageNum, byte[] fileName,
			boolean translate, HarmonyNBTicket nbticket) {
		int trpc_use_backwards = 0;
		int ret = 0;

		boolean mthreads = false;

		if (server_handle != null && server_handle.backwards)
			trpc_use_backwards = 1;

		/* Does the client use multiple threads? */
		if (false) {
			mthreads = true;
		} else {
			mthreads = false;
		}
		if (!mthreads) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
					ret = pageman_bridge.GenerateRasterFilePath(server_handle,
							pqmJobID, pageNum, fileName, translate, nbticket);
				} else {
					HarmonyNBTicket nbticket_private;
					nbticket_private = new HarmonyNBTicket();
					(new trpc_nonblocking_PAGEMAN_GenerateRasterFilePath(this,
							server_handle, pqmJobID, pageNum, fileName,
							translate, nbticket_private,
							trpc_use_backwards)).start();
					/* Block indefinitely --- waiting for work to complete */
					nbticket_private.block();
					nbticket_private.cancel();
					/* Retrieve the error code from the ticket */
					{
						double[] progress = new double[1];
						int[] status = new int[1];
						int[] error = new int[1];
						nbticket_private.check_progress(progress, status, error);
						progress = null;
						ret = error[0];
					}
				}
			} else {
				ret = 0;
				nbticket.server_handle = server_handle;
				server_handle
						.addFunction(new trpc_nonblocking_PAGEMAN_GenerateRasterFilePath(
								this, server_handle, pqmJobID, pageNum,
								fileName, translate, nbticket,
								trpc_use_backwards));
			}
		}
		return (ret);
	}

	public int trpc_blocking_PAGEMAN_GetPageRotation(HarmonyServerHandle 
	  handle, int pqmJobID, int pageNum, int[] rotation, 
	  HarmonyNBTicket nbticket)
	{
		int return_code = 0;
		int total_output_length = 0;
		byte[] trpc_output_buffer = null;
		byte presence_flag;
		int this_is_null = 0;
		byte[] input_buffer = null;
		int input_length = 0;
		int output_index = 0;
		int input_index = 0;

		/* Verify the client function fingerprint */
		if (trpc_blocking_PAGEMAN_GetPageRotation_fingerprint == -1
				&& handle != null) {
			trpc_blocking_PAGEMAN_GetPageRotation_fingerprint = handle
					.trpc_client_fingerprint_lookup(
							"595787b3636549a1048cb2eb89c94100",
							"33178fae815bf1788acc5fdcf67d1c03");
		}
		if (trpc_blocking_PAGEMAN_GetPageRotation_fingerprint == 0) {
			return (-99);
		} else if (trpc_blocking_PAGEMAN_GetPageRotation_fingerprint == -2)
			trpc_blocking_PAGEMAN_GetPageRotation_fingerprint = -1;

		/* Verify the server handle */
		if (handle == null) {
			return (-12);
		}
		presence_flag = 16;
		synchronized (handle.fish_state_mutex) {

			long fish_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = handle.trpc_version;
			int trpc_encrypt = handle.encrypt;
			boolean zero_terminator = handle.zero_terminator;

			/* Determine the outgoing buffer length */

			/* Server Handle */
			input_length += 0;
			/* Job ID Number */
			input_length += 4;
			/* Page number */
			input_length += 4;
			/* Rotation integer flag */
			input_length += 1;
			/* Output length */
			input_length += 0;

			/* Now allocate the outgoing buffer */
			if (input_length > 0)
				input_buffer = new byte[input_length];

			/* Rotation integer flag */
			if (rotation == null) {
				/* If the data isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
			}
			/* Page number */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					pageNum, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;
			/* Job ID Number */
			EFRPCUtility.int32ToBuffer(
					input_buffer, // buffer
					input_index, // buffer_index
					pqmJobID, // value
					trpc_version, // version
					handle, // handle
					trpc_encrypt // encryption status
					);
			input_index += 4;

			/* Make sure the buffer lengths is what we expect */
			if (input_index != input_length) {
				System.err
						.println("PAGEMAN_GetPageRotation: ERROR: input_index "
								+ input_index
								+ " != input_length "
								+ input_length);
			}
			int[] status = new int[1];
			status[0] = 0;
			/* A required argument is missing */
			if (this_is_null != 0) {
				status[0] = -89;
				trpc_output_buffer = null;
			}
			/* Make sure the data socket is valid */
			if (handle.m_socket == null) {
				status[0] = -88;
				trpc_output_buffer = null;
			}
			/* Make the RPC call */
			if (status[0] == 0) {
				if (trpc_blocking_PAGEMAN_GetPageRotation_fingerprint == 1) {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_GetPageRotation", input_buffer, status,
							trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"match", nbticket);
				} else {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_GetPageRotation", input_buffer, status,
							trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"33178fae815bf1788acc5fdcf67d1c03", nbticket);
				}
			}
			/* Make sure that the returned bufer is valid */
			if (trpc_output_buffer != null) {
				total_output_length = trpc_output_buffer.length;
			} else if (status[0] >= 0) {
				// no data returned despite a success status
				status[0] = -1030;
			}
			/* Map the transport status to an error code */
			if (status[0] < 0) {
				int error_code = status[0];
				switch (error_code) {
				case -2:
					return_code = -2;
					break;
				case -4:
					return_code = -99;
					break;
				case -90:
					return_code = -102;
					break;
				case -1027:
					return_code = -103;
					break;
				case -1030:
					return_code = -10;
					break;
				case -1035:
					return_code = -60;
					break;
				case -89:
					return_code = -41;
					break;
				case -88:
					return_code = -12;
					break;
				case -87:
					return_code = -24;
					break;
				default:
					return_code = -100;
				}
			}
			/* Success - Unmarshal the returned data */
			if (status[0] >= 0) {
				/* Output Return Code */
				return_code = EFRPCUtility.bufferToint32(
						trpc_output_buffer, // buffer
						output_index, // buffer_index
						trpc_version, // version
						handle, // handle
						trpc_encrypt); // encryption status
				output_index += 4;
				/* Rotation integer flag */
				presence_flag = trpc_output_buffer[output_index++];
				if (rotation != null) {
					if (presence_flag == (byte) 0x0) {
						rotation = null;
					} else {
						/* If the data is being transmitted then unmarshal it */
						/* 4-byte integer */
						rotation[0] = EFRPCUtility.bufferToint32(
								trpc_output_buffer, // buffer
								output_index, // buffer_index
								trpc_version, // version
								handle, // handle
								trpc_encrypt); // encryption status
						output_index += 4;
					}
				} else if (presence_flag != 0) {
					/* Skip the value that wasn't asked for */
					output_index += 4;
				}
				/* Make sure the buffer lengths is what we expect */
				if (output_index != total_output_length) {
					System.err
							.println("PAGEMAN_GetPageRotation: ERROR: output_index "
									+ output_index
									+ " != output_length "
									+ total_output_length);
					return_code = -3;
				}
			}
		}
		return return_code;
	}
	private int trpc_blocking_PAGEMAN_GetPageRotation_fingerprint = -1;

	public static class trpc_nonblocking_PAGEMAN_GetPageRotation extends
			Thread {
		int trpc_use_backwards;
		HarmonyServerHandle server_handle;
		int pqmJobID;
		int pageNum;
		int[] rotation;
		int rotation_is_null;
		HarmonyNBTicket nbticket;
		private final HarmonyPAGEMAN owner;

		public trpc_nonblocking_PAGEMAN_GetPageRotation(HarmonyPAGEMAN owner,
				HarmonyServerHandle server_handle, int pqmJobID, int pageNum,
				int[] rotation, HarmonyNBTicket nbticket,
				int trpc_use_backwards) {
			super("trpc_nonblocking_PAGEMAN_GetPageRotation_thread");
			this.owner = owner;
			this.rotation_is_null = 0;
			this.server_handle = server_handle;
			this.pqmJobID = pqmJobID;
			this.pageNum = pageNum;
			this.rotation = rotation;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			nbticket = null;
		}

		public void run() {
			int err = 0;
			if (trpc_use_backwards == 0) {
				err = owner.trpc_blocking_PAGEMAN_GetPageRotation(server_handle,
						pqmJobID, pageNum, rotation, nbticket);
			} else {
				BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
				err = pageman_bridge.GetPageRotation(server_handle, pqmJobID,
						pageNum, rotation, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(err);
			}
			free();
		}
	}

	/* This routine is callable in both Synchronous and Asynchronous Mode. */
	public int GetPageRotation(HarmonyServerHandle server_handle, int pqmJobID,
			int pageNum, int[] rotation, HarmonyNBTicket nbticket) {
		int trpc_use_backwards = 0;
		int ret = 0;

		boolean mthreads = false;

		if (server_handle != null && server_handle.backwards)
			trpc_use_backwards = 1;

		/* Does the client use multiple threads? */
		if (false) {
			mthreads = true;
		} else {
			mthreads = false;
		}
		if (!mthreads) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
					ret = pageman_bridge.GetPageRotation(server_handle,
							pqmJobID, pageNum, rotation, nbticket);
				} else {
					HarmonyNBTicket nbticket_private;
					nbticket_private = new HarmonyNBTicket();
					(new trpc_nonblocking_PAGEMAN_GetPageRotation(this,
							server_handle, pqmJobID, pageNum, rotation,
							nbticket_private, trpc_use_backwards)).start();
					/* Block indefinitely --- waiting for work to complete */
					nbticket_private.block();
					nbticket_private.cancel();
					/* Retrieve the error code from the ticket */
					{
						double[] progress = new double[1];
						int[] status = new int[1];
						int[] error = new int[1];
						nbticket_private.check_progress(progress, status, error);
						progress = null;
						ret = error[0];
					}
				}
			} else {
				ret = 0;
				nbticket.server_handle = server_handle;
				server_handle
						.addFunction(new trpc_nonblocking_PAGEMAN_GetPageRotation(
								this, server_handle, pqmJobID, pageNum,
								rotation, nbticket, trpc_use_backwards));
			}
		}
		return (ret);
	}

	public void trpc_blocking_PAGEMAN_query_api_version(HarmonyServerHandle 
	  handle, int[] major_version, int[] minor_version, 
	  HarmonyNBTicket nbticket)
	{
		int total_output_length = 0;
		byte[] trpc_output_buffer = null;
		byte presence_flag;
		int this_is_null = 0;
		byte[] input_buffer = null;
		int input_length = 0;
		int output_index = 0;
		int input_index = 0;

		/* Verify the server handle */
		if (handle == null) {
			return;
		}
		presence_flag = 16;
		synchronized (handle.fish_state_mutex) {

			long fish_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = handle.trpc_version;
			int trpc_encrypt = handle.encrypt;
			boolean zero_terminator = handle.zero_terminator;

			/* Determine the outgoing buffer length */

			/* Server Handle */
			input_length += 0;
			/* Major Version Number flag */
			input_length += 1;
			/* Minor Version Number flag */
			input_length += 1;
			/* Output length */
			input_length += 0;

			/* Now allocate the outgoing buffer */
			if (input_length > 0)
				input_buffer = new byte[input_length];

			/* Minor Version Number flag */
			if (minor_version == null) {
				/* If the data isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
			}
			/* Major Version Number flag */
			if (major_version == null) {
				/* If the data isn't being transmitted set the null flag */
				input_buffer[input_index++] = (byte) 0x0;
			} else {
				/* Write the presence flag */
				input_buffer[input_index++] = presence_flag;
			}

			/* Make sure the buffer lengths is what we expect */
			if (input_index != input_length) {
				System.err
						.println("PAGEMAN_query_api_version: ERROR: input_index "
								+ input_index
								+ " != input_length "
								+ input_length);
			}
			int[] status = new int[1];
			status[0] = 0;
			/* A required argument is missing */
			if (this_is_null != 0) {
				status[0] = -89;
				trpc_output_buffer = null;
			}
			/* Make sure the data socket is valid */
			if (handle.m_socket == null) {
				status[0] = -88;
				trpc_output_buffer = null;
			}
			/* Make the RPC call */
			if (status[0] == 0) {
				if (trpc_blocking_PAGEMAN_query_api_version_fingerprint == 1) {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_query_api_version", input_buffer, status,
							trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"match", nbticket);
				} else {
					trpc_output_buffer = handle.m_socket.trpc_call(
							"PAGEMAN_query_api_version", input_buffer, status,
							trpc_version, 1,
							2, handle.timeout, 0, fish_counter,
							"f886f67a9c9d6a5f9e33637ed4000d03", nbticket);
				}
			}
			/* Make sure that the returned bufer is valid */
			if (trpc_output_buffer != null) {
				total_output_length = trpc_output_buffer.length;
			} else if (status[0] >= 0) {
				// no data returned despite a success status
				status[0] = -1030;
			}
			/* Success - Unmarshal the returned data */
			if (status[0] >= 0) {
				/* Minor Version Number Flag */
				presence_flag = trpc_output_buffer[output_index++];
				if (minor_version != null) {
					if (presence_flag == (byte) 0x0) {
						minor_version = null;
					} else {
						/* If the data is being transmitted then unmarshal it */
						/* 4-byte integer */
						minor_version[0] = EFRPCUtility.bufferToint32(
								trpc_output_buffer, // buffer
								output_index, // buffer_index
								trpc_version, // version
								handle, // handle
								trpc_encrypt); // encryption status
						output_index += 4;
					}
				} else if (presence_flag != 0) {
					/* Skip the value that wasn't asked for */
					output_index += 4;
				}
				/* Major Version Number Flag */
				presence_flag = trpc_output_buffer[output_index++];
				if (major_version != null) {
					if (presence_flag == (byte) 0x0) {
						major_version = null;
					} else {
						/* If the data is being transmitted then unmarshal it */
						/* 4-byte integer */
						major_version[0] = EFRPCUtility.bufferToint32(
								trpc_output_buffer, // buffer
								output_index, // buffer_index
								trpc_version, // version
								handle, // handle
								trpc_encrypt); // encryption status
						output_index += 4;
					}
				} else if (presence_flag != 0) {
					/* Skip the value that wasn't asked for */
					output_index += 4;
				}
				/* Make sure the buffer lengths is what we expect */
				if (output_index != total_output_length) {
					System.err
							.println("PAGEMAN_query_api_version: ERROR: output_index "
									+ output_index
									+ " != output_length "
									+ total_output_length);
				}
			}
		}
	}
	private int trpc_blocking_PAGEMAN_query_api_version_fingerprint = -1;

	public static class trpc_nonblocking_PAGEMAN_query_api_version extends
			Thread {
		int trpc_use_backwards;
		HarmonyServerHandle server_handle;
		int[] major_version;
		int major_version_is_null;
		int[] minor_version;
		int minor_version_is_null;
		HarmonyNBTicket nbticket;
		private final HarmonyPAGEMAN owner;

		public trpc_nonblocking_PAGEMAN_query_api_version(HarmonyPAGEMAN owner,
				HarmonyServerHandle server_handle, int[] major_version,
				int[] minor_version, HarmonyNBTicket nbticket,
				int trpc_use_backwards) {
			super("trpc_nonblocking_PAGEMAN_query_api_version_thread");
			this.owner = owner;
			this.major_version_is_null = 0;
			this.minor_version_is_null = 0;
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
				owner.trpc_blocking_PAGEMAN_query_api_version(server_handle,
						major_version, minor_version, nbticket);
			} else {
				BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
				pageman_bridge.query_api_version(server_handle, major_version,
						minor_version, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished();
			}
			free();
		}
	}

	/* This routine is callable in both Synchronous and Asynchronous Mode. */
	public void query_api_version(HarmonyServerHandle server_handle,
			int[] major_version, int[] minor_version,
			HarmonyNBTicket nbticket) {
		int trpc_use_backwards = 0;

		boolean mthreads = false;

		if (server_handle != null && server_handle.backwards)
			trpc_use_backwards = 1;

		/* Does the client use multiple threads? */
		if (false) {
			mthreads = true;
		} else {
			mthreads = false;
		}
		if (!mthreads) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
					pageman_bridge.query_api_version(server_handle,
							major_version, minor_version, nbticket);
				} else {
					HarmonyNBTicket nbticket_private;
					nbticket_private = new HarmonyNBTicket();
					(new trpc_nonblocking_PAGEMAN_query_api_version(this,
							server_handle, major_version, minor_version,
							nbticket_private, trpc_use_backwards)).start();
					/* Block indefinitely --- waiting for work to complete */
					nbticket_private.block();
					nbticket_private.cancel();
					/* Read the final state of the ticket */
					{
						double[] progress = new double[1];
						int[] status = new int[1];
						int[] error = new int[1];
						nbticket_private.check_progress(progress, status, error);
						progress = null;
					}
				}
			} else {
				nbticket.server_handle = server_handle;
				server_handle
						.addFunction(new trpc_nonblocking_PAGEMAN_query_api_version(
								this, server_handle, major_version,
								minor_version, nbticket, trpc_use_backwards));
			}
		}
		return;
	}

	public static class trpc_nonblocking_PAGEMAN_client_api_version extends
			Thread {
		int trpc_use_backwards;
		int[] major_version;
		int major_version_is_null;
		int[] minor_version;
		int minor_version_is_null;
		HarmonyNBTicket nbticket;
		private final HarmonyPAGEMAN owner;

		public trpc_nonblocking_PAGEMAN_client_api_version(HarmonyPAGEMAN owner,
				int[] major_version, int[] minor_version,
				HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_PAGEMAN_client_api_version_thread");
			this.owner = owner;
			this.major_version_is_null = 0;
			this.minor_version_is_null = 0;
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
				owner.trpc_blocking_PAGEMAN_client_api_version(major_version,
						minor_version, nbticket);
			} else {
				BridgePAGEMAN pageman_bridge = new BridgePAGEMAN();
				pageman_bridge.client_api_version(major_version, minor_version,
						nbticket);
			}
			if (nbticket != null) {
				nbticket.finished();
			}
			free();
		}
	}

	/* This routine is callable in both Synchronous and Asynchronous Mode. */
	public void client_api_version(int[] major_version, int[] minor_version,
			HarmonyNBTicket nbticket) {
		int trpc_use_backwards = 0;

		boolean mthreads = false;

		/* Does the client use multiple threads? */
		if (false) {
			mthreads = true;
		} else {
			mthreads = false;
		}
		if (!mthreads) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
				} else {
					HarmonyNBTicket nbticket_private;
					nbticket_private = new HarmonyNBTicket();
					(new trpc_nonblocking_PAGEMAN_client_api_version(this,
							major_version, minor_version, nbticket_private,
							trpc_use_backwards)).start();
					/* Block indefinitely --- waiting for work to complete */
					nbticket_private.block();
					nbticket_private.cancel();
					/* Read the final state of the ticket */
					{
						double[] progress = new double[1];
						int[] status = new int[1];
						int[] error = new int[1];
						nbticket_private.check_progress(progress, status, error);
						progress = null;
					}
				}
			} else {
				nbticket.server_handle = null;
				new trpc_nonblocking_PAGEMAN_client_api_version(this,
						major_version, minor_version, nbticket,
						trpc_use_backwards).start();
			}
		}
		return;
	}

	void trpc_blocking_PAGEMAN_client_api_version(
	  int[] major_version, 
	  int[] minor_version, 
	  HarmonyNBTicket nbticket) {
		major_version[0] = 1;
		minor_version[0] = 2;
	}

}

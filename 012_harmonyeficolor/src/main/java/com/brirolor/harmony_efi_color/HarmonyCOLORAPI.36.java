package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyCOLORAPI {

	/**
	 * The out arrays are stored by reference and shared with the caller.
	 */
	public static class trpc_nonblocking_COLORAPI_query_api_version extends Thread {
		HarmonyServerHandle server_handle;

		int   [] major_version;
		int major_version_is_null;
		int   [] minor_version;
		int minor_version_is_null;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyCOLORAPI colorapi;

		public trpc_nonblocking_COLORAPI_query_api_version(HarmonyCOLORAPI colorapi, HarmonyServerHandle server_handle, int   [] major_version, int   [] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_COLORAPI_query_api_version_thread");
			this.colorapi = colorapi;
			major_version_is_null = 0;
			minor_version_is_null = 0;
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
			// The call fills index 0 of the caller's arrays, and finished() must come after it so
			// that a blocked waiter sees the results.
			if (trpc_use_backwards==0) {colorapi.trpc_blocking_COLORAPI_query_api_version(server_handle, major_version, minor_version , nbticket);}
            else {new BridgeCOLORAPI().query_api_version(server_handle, major_version, minor_version, nbticket);}
			if (nbticket!=null){nbticket.finished();}
			free();
		}
	}

	public void query_api_version(HarmonyServerHandle server_handle, int   [] major_version, int   [] minor_version, HarmonyNBTicket nbticket){
		int trpc_use_backwards = 0;
		boolean done = false;
		int validate_out = 0;
		int systemerror = 0;
		// The bridge is used only when a handle is present and flagged backwards. A null handle
		// takes the worker-thread path.
		if (server_handle!=null && server_handle.backwards==true) {
			trpc_use_backwards = 1;
		}
		if (done == false) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0 ) {
					// Runs on the caller's thread with a null ticket, so no finished() signal is
					// sent.
					new BridgeCOLORAPI().query_api_version(server_handle, major_version, minor_version, nbticket);
				}
				else {
					// Run on a worker thread and wait for it to finish
					HarmonyNBTicket nb = new HarmonyNBTicket();
					new trpc_nonblocking_COLORAPI_query_api_version(this, server_handle, major_version, minor_version, nb, trpc_use_backwards).start();
					nb.block();
					nb.cancel();
					nb.check_progress(new double[1], new int[1], new int[1]);
					nb = null;
				}
			} else {
				// Asynchronous path: the caller's ticket goes to a queued worker that calls
				// finished() when done. server_handle must be non-null here because it is
				// dereferenced.
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_COLORAPI_query_api_version(this, server_handle, major_version, minor_version, nbticket, trpc_use_backwards));
				nbticket=null;
			}
		}
	}


	public static class trpc_nonblocking_COLORAPI_client_api_version extends Thread {
		int   [] major_version;
		int major_version_is_null;
		int   [] minor_version;
		int minor_version_is_null;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyCOLORAPI colorapi;

		public trpc_nonblocking_COLORAPI_client_api_version(HarmonyCOLORAPI colorapi, int   [] major_version, int   [] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_COLORAPI_client_api_version_thread");
			this.colorapi = colorapi;
			major_version_is_null=0;
			minor_version_is_null=0;
			this.major_version=major_version;
			this.minor_version=minor_version;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			nbticket = null;
		}

		public void run() {
			if (trpc_use_backwards == 0) {colorapi.trpc_blocking_COLORAPI_client_api_version(major_version, minor_version , nbticket); }
			else {new BridgeCOLORAPI().client_api_version(major_version, minor_version, nbticket); }
            if (nbticket != null){nbticket.finished();}
            free();
		}
	}

	public void client_api_version(int   [] major_version, int   [] minor_version, HarmonyNBTicket nbticket){
		int trpc_use_backwards = 0;
		boolean done = false;
		int validate_out = 0;
		int systemerror = 0;
		if (done == false) {
			if (nbticket == null) {
				// trpc_use_backwards is never changed in this method, so a null ticket always
				// takes the worker-thread path.
				if (trpc_use_backwards == 0) {
					// Run on a worker thread and wait for it to finish
					HarmonyNBTicket nb = new HarmonyNBTicket();
					new trpc_nonblocking_COLORAPI_client_api_version(this, major_version, minor_version, nb, trpc_use_backwards).start();
					nb.block();
					nb.cancel();
					nb.check_progress(new double[1], new int[1], new int[1]);
					nb = null;
				}
			} else {
				nbticket.server_handle = null;
				// With no server to queue on, the thread starts at once, and the ticket carries no
				// handle.
				new trpc_nonblocking_COLORAPI_client_api_version(this, major_version, minor_version, nbticket, trpc_use_backwards).start();
				nbticket=null;
			}
		}
	}

	// Reports the client-side API version (1.23)
	void trpc_blocking_COLORAPI_client_api_version(int   [] major_version, int   [] minor_version, HarmonyNBTicket nbticket){
	    // Both arrays need at least one element, since only index 0 is written.
	    major_version[0] = 1;
        minor_version[0] = 23;
	}
}

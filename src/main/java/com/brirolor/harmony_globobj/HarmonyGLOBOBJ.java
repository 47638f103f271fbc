/*
 * Client stubs for the GLOBOBJ remote calls. Most stubs pack their arguments into a byte buffer,
 * send it with trpc_call on the server handle's socket, map the returned status to a result code
 * and unpack the outputs. Each operation has three parts: a trpc_blocking_GLOBOBJ_* method that
 * does the work, a Thread subclass that runs it (or the BridgeGLOBOBJ version when the handle is
 * marked backwards) and reports to an HarmonyNBTicket, and a public method that waits or hands the
 * thread over. openSession must come first, because later stubs read server_handle and
 * secure_handle from the session it fills. Archive and restore chain these stubs with HarmonyFT
 * file transfers.
 */
package com.brirolor.harmony_globobj;

import java.io.File;
import java.io.IOException;

import com.brirolor.harmony10.HarmonyFT;
import com.brirolor.harmony_bridge.BridgeGLOBOBJ;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Holds one fingerprint-cache field per remote call. They are instance fields, so each
 * HarmonyGLOBOBJ object does its own lookups, and a new object starts every call at -1 again. The
 * nested worker threads call back into their owning instance, so a blocking call made directly and
 * one made through a public wrapper share the same caches.
 */
public class HarmonyGLOBOBJ
{

	/**
	 * Downloads a server zip into a local folder. It opens a separate HarmonyFT session on the
	 * session's server handle, builds the local and server paths from zipName and refuses a target
	 * outside destPath. It then transfers the file, closes the FT session and, only on success,
	 * asks the server to remove the zip. Returns the FT open error, -24 for a rejected path, or
	 * the getFile result; nbticket is not used.
	 */
	int trpc_blocking_GLOBOBJ_GetFile(HarmonySessionHandle session_handle, byte[] destPath, byte[] zipName, HarmonyNBTicket nbticket) 
	{
		HarmonySessionHandle ft_session_handle = new HarmonySessionHandle();
		HarmonyFT hft = new HarmonyFT();
		// A failed FT open returns at once, before any path is built, so there is no FT session
		// left to close.
		int res = hft.openSession(session_handle.server_handle, ft_session_handle, null);
		if (0 != res)
			return res;

		int ret;

		// Both paths are plain string joins of the decoded bytes. destPath "/home/u/out" with
		// zipName "a.zip" gives the local "/home/u/out/a.zip" and the server
		// "/harmony_user/a.zip". new String(byte[]) uses the platform default charset and keeps
		// any zero byte as a character, so a zipName that still carries its terminator would carry
		// it into both paths.
		String destFile = new StringBuffer().append(new String(destPath)).append("/").append(new String(zipName)).toString();
		String srcFile  = new StringBuffer().append("/harmony_user/").append(new String(zipName)).toString();

		// The transfer runs only if the joined local path resolves inside destPath. With destPath
		// "/tmp/out" and zipName "../x.zip", the target resolves to "/tmp/x.zip", which does not
		// start with "/tmp/out/". The result is -24 and nothing is fetched. An empty zipName
		// resolves to the folder itself and is rejected as well.
		if (null != destFile && null != srcFile && isInsideFolder(new String(destPath) + "/", destFile))
		{
			ret = hft.getFile(ft_session_handle, srcFile.getBytes(), destFile.getBytes(), null);
		}
		else
			ret = -24;

		// Reached on both branches, so the FT session opened above is released even when the path
		// is rejected. It is closed before RemoveZip makes its own remote call.
		hft.closeSession(ft_session_handle, null);

		// If the download of the zip file was successful, then remove the file
		// from the server
		if (0 == ret)
		{
			// RemoveZip with a null ticket finishes before it returns, but its result is dropped.
			// ret stays 0 even if the server copy could not be deleted.
			RemoveZip(session_handle, zipName, null);
		}

		return ret;
	}

	/**
	 * Resolves both paths with getCanonicalPath, which removes "." and ".." segments and follows
	 * symbolic links. The file is accepted only if its canonical form lies strictly below the
	 * canonical folder. Any IOException from resolving either path is treated as outside.
	 */
	private static boolean isInsideFolder(String folder, String file)
	{
		try
		{
			String base = new File(folder).getCanonicalPath();
			// Appending the separator makes the prefix test match whole folder names. For base
			// "/tmp/out", the path "/tmp/outer/a.zip" would pass a bare startsWith test but fails
			// against "/tmp/out/".
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			String target = new File(file).getCanonicalPath();
			// The length test rejects a target equal to the base itself. That can only happen when
			// the canonical base already ends with a separator, as it does for the root folder
			// "/".
			return target.startsWith(base) && target.length() > base.length();
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Uploads a local zip into the server's /harmony_user folder through its own HarmonyFT session
	 * and closes that session whatever the outcome. Unlike GetFile, it applies no
	 * folder-containment check and removes nothing afterwards. The result is the FT open error or
	 * the putFile result; nbticket is not used.
	 */
	int trpc_blocking_GLOBOBJ_PutFile(HarmonySessionHandle session_handle, byte[] srcPath, byte[] zipName, HarmonyNBTicket nbticket) 
	{
		HarmonySessionHandle ft_session_handle = new HarmonySessionHandle();
		HarmonyFT hft = new HarmonyFT();
		int res = hft.openSession(session_handle.server_handle, ft_session_handle, null);
		if (0 != res)
			return res;

		int ret;

		// srcPath "/home/u/in" with zipName "a.zip" sends "/home/u/in/a.zip" to
		// "/harmony_user/a.zip", the same server folder that GetFile reads from.
		String srcFile  = new StringBuffer().append(new String(srcPath)).append("/").append(new String(zipName)).toString();
		String destFile = new StringBuffer().append("/harmony_user/").append(new String(zipName)).toString();

		if (null != srcFile && null != destFile)
		{
			ret = hft.putFile(ft_session_handle, srcFile.getBytes(), destFile.getBytes(), null);
		}
		else
			ret = -24;

		// The session is closed whether putFile succeeded or not, and the close result does not
		// change ret.
		hft.closeSession(ft_session_handle, null);

		return ret;
	}

	/**
	 * Runs two remote steps in order. ZipElement zips objPath on the server and returns the zip's
	 * name. GetFile then downloads that zip into destPath and removes the server copy when the
	 * download succeeds. If zipping fails, nothing is transferred and its code is returned. Both
	 * calls pass a null ticket, so each finishes before the next starts.
	 */
	int trpc_blocking_GLOBOBJ_ArchiveElement(HarmonySessionHandle session_handle, GlobObjPath objPath, byte[] destPath, HarmonyNBTicket nbticket) 
	{
		// A one-slot holder that ZipElement's reply decoder writes the returned name into. It
		// starts null, so a reply whose string flag is 0 leaves the name null.
		byte[][] zipName = new byte[1][0];
		zipName[0] = null;

		// First, zip up the element on the server
		int ret = ZipElement( session_handle, objPath, zipName, null ); // This needs to be a blocking call

		// If the zip was successful, get the file that was zipped up, copy it to the client, and delete it on the server
		if (0 == ret)
		{
			// GetFile builds both the server and local paths from the name, so it is passed without
			// the terminator the decoded string keeps.
			ret = GetFile(session_handle, destPath, java.util.Arrays.copyOf(zipName[0], EFRPCUtility.bytestrlen(zipName[0])), null); // This needs to be a blocking call
		}

		return ret;
	}

	/**
	 * Uploads the local zip with PutFile and, only if that returns 0, asks the server to unzip it
	 * under the same zipName. A failed upload skips the unzip and returns the PutFile code. Both
	 * calls use a null ticket, so the upload has finished before UnzipElement is sent.
	 */
	int trpc_blocking_GLOBOBJ_RestoreElement(HarmonySessionHandle session_handle, byte[] srcPath, byte[] zipName, HarmonyNBTicket nbticket) 
	{
		// First, transfer the zip file to the server
		int ret = PutFile(session_handle, srcPath, zipName, null); // This needs to be a blocking call

		// If the copy to the server was successful, then unzip the file
		if (0 == ret)
		{
			ret = UnzipElement(session_handle, zipName, null); // This needs to be a blocking call
		}


		return ret;
	}


/**
 * Opens a remote session. It sends a single flag byte saying whether session_handle is null; on
 * success it stores the returned secure_handle in the session handle and points the handle's
 * server_handle at the one used. Returns -12 for a null server handle, -99 when the server knows
 * neither fingerprint, a mapped transport code, -3 for a reply of unexpected length, or otherwise
 * the server's own result.
 */
public
int trpc_blocking_GLOBOBJ_openSession(HarmonyServerHandle server_handle,
    HarmonySessionHandle session_handle,
    HarmonyNBTicket nbticket)
{
	int result=0;
	int i=0;
	int j=0;
	int nv_input_length=0;
	int nv_output_length=0;
	byte nv_input_buf[]=null;
	byte nv_output_buf[]=null;
	boolean session_handle_isnull=false;

	// Both strings go only to trpc_client_fingerprint_lookup. The call itself sends either "match"
	// or a literal equal to non_encrypted_fingerprint.
	String encrypted_fingerprint="5ea1a0eab349ed193b893334259a2511";
	String non_encrypted_fingerprint="a943c9c608b00ff3c459632ca703142b";

	// if the server handle is null, then we cannot proceed.
	if (server_handle == null)
		return -12 ;

	// The first time we come here, we may not
	// yet know the fingerprint.  So we attempt to
	// use "lookup" to determine fingerprint.
	if ( trpc_blocking_GLOBOBJ_openSession_fingerprint == -1){
		// The lookup runs only while the cached value is -1. The stub then acts on what it stored:
		// 0 ends the call with -99, -2 is reset to -1 so the next call looks up again, 1 sends
		// "match" with the call, and any other value sends the literal fingerprint.
		trpc_blocking_GLOBOBJ_openSession_fingerprint	= 
			server_handle.trpc_client_fingerprint_lookup( encrypted_fingerprint,non_encrypted_fingerprint);
	}

	// The server knows neither fingerprint.
	if ( trpc_blocking_GLOBOBJ_openSession_fingerprint == 0){
		return -99;
	}

	// Retry the lookup on the next call.
	if ( trpc_blocking_GLOBOBJ_openSession_fingerprint == -2 )
	{
		// The current call still goes ahead. Because the field is now -1 and not 1, this call
		// sends the literal fingerprint rather than "match".
		trpc_blocking_GLOBOBJ_openSession_fingerprint = -1;
	}

	// The lock on fish_state_mutex spans the counter read, the encoding, the socket call and the
	// decoding. Other code that locks the same mutex therefore cannot run between reading
	// fish_counter and using it in the call.
	synchronized(server_handle.fish_state_mutex)
	{

		// grab fish_counter and anything else we'll need
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = server_handle.trpc_version;
		int trpc_encrypt = server_handle.encrypt;

		//tally the required input buffer length
		nv_input_length++;	// add length of session_handle_isnull flag.

		// perform the memory allocation.
		if (nv_input_length > 0)
			nv_input_buf = new byte[nv_input_length];

		//encode flag to indicate if session_handle is null.
		session_handle_isnull = (session_handle == null) ? true : false;
		// All these stubs use the same flag convention: 0 marks a null argument and 16 a present
		// one. The wire layout depends on the order in which the flags are written.
		if (session_handle_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
		}

		// A mismatch between the tallied length and the bytes written is only logged. The call
		// still goes out with the buffer as allocated.
		if (i != nv_input_length)
			System.err.println("GLOBOBJ_openSession: ERROR: input_index "
			+i
			+" != input_length "
			+nv_input_length);

		int[] nv_output_status = new int[1];
		nv_output_status[0] = 0 ;
		// A null session_handle stops the call before any network traffic. Status -89 is mapped to
		// result -41 below, and decoding is skipped because the length turns negative.
		if (session_handle_isnull)
		{
			nv_output_status[0] = -89 ;
			nv_output_buf = null;
		}
		// This check runs after the null-handle test, so with no socket the status becomes -88
		// (result -12) even when session_handle is also null.
		if ( server_handle.m_socket == null)
		{
			nv_output_status[0] = -88 ;
			nv_output_buf = null;
		}

		if( (nv_output_status[0] == 0) ){
			// A cached value of 1 sends "match"; every other value reaching here sends the literal
			// fingerprint. The other trpc_call arguments (1, 5, the handle's timeout and 0) are
			// the same in every stub of this class.
			if (trpc_blocking_GLOBOBJ_openSession_fingerprint == 1){
				nv_output_buf = server_handle.m_socket.trpc_call( "GLOBOBJ_openSession", nv_input_buf, nv_output_status, trpc_version, 1, 5, server_handle.timeout, 0, fish_counter, "match", nbticket );
			}
			else{
			nv_output_buf = server_handle.m_socket.trpc_call( "GLOBOBJ_openSession", nv_input_buf, nv_output_status, trpc_version, 1, 5, server_handle.timeout, 0, fish_counter, "a943c9c608b00ff3c459632ca703142b", nbticket );
		}
		}
		// A null reply with a non-negative status is turned into -1030, which maps to -10, so a
		// missing reply never reaches the decoder.
		if (nv_output_buf != null)
		{
			nv_output_length = nv_output_buf.length;

		}
		else if ( nv_output_status[0] >= 0 )
		{
			nv_output_status[0] = -1030 ;
		}
		// Each negative status maps to a result code and also becomes the output length, which
		// skips decoding because it is below zero. For example, status -1035 gives -60, -4 gives
		// -99, and an unlisted status such as -5 gives -100.
		if ( nv_output_status[0] < 0 )
		{
			nv_output_length = nv_output_status[0] ;

			if ( nv_output_status[0] == -2 )
				result = -2 ;
			else if (  nv_output_status[0] == -4 )
				result = -99 ;
			else if (  nv_output_status[0] == -90 )
				result = -102 ;
			else if (  nv_output_status[0] == -1027 )
				result = -103 ;
			else if (  nv_output_status[0] == -1030 )
				result = -10 ;
			else if (  nv_output_status[0] == -1035 )
				result = -60 ;
			else if (  nv_output_status[0] == -89 )
				result = -41 ;
			else if (  nv_output_status[0] == -88 )
				result = -12 ;
			else if (  nv_output_status[0] == -87 )
				result = -24 ;
			else
				result = -100 ;
		}

// The server handle is attached to any non-null session_handle, even when the call failed. Later
// stubs on that session then find a server handle and reach their own checks instead of returning
// -12 at once.
if(session_handle!=null){
session_handle.server_handle = server_handle;//attach information from server_handle.
}

		// client function about to return: BEGIN decode on output arguments, if any

		if (nv_output_length >= 0)
		{
			// The first 4 bytes hold the server's result, which replaces any value set earlier.
			// Four result bytes, a nonzero flag and four handle bytes set secure_handle and leave
			// j at 9. With a zero flag the handle is left untouched and j ends at 5.
			result = EFRPCUtility.bufferToint32( nv_output_buf, j, trpc_version, server_handle, trpc_encrypt );
			j += 4;

			if (nv_output_buf[j++] != 0)
			{
				session_handle.secure_handle = EFRPCUtility.bufferToint32( nv_output_buf, j, trpc_version, server_handle, trpc_encrypt );
				j += 4;
			}

			// Any other length means the reply did not match the expected layout. -3 then
			// overrides the server's result, even though secure_handle may already have been
			// written.
			if (j != nv_output_length)
			{
				System.err.println("GLOBOBJ_openSession: ERROR: output_index "
				+j
				+" != output_length "
				+nv_output_length);
				result = -3 ;
			}
		}
}

		return result;
}

/**
 * Cached fingerprint-lookup outcome for openSession. -1 means no lookup has been done yet; the
 * stub also returns to -1 after a lookup gives -2.
 */
private int trpc_blocking_GLOBOBJ_openSession_fingerprint = -1;

/**
 * Worker thread that carries one openSession call for the public wrapper and reports its int
 * result to the ticket it was built with. Every operation below has a worker of the same shape.
 */
public static
class trpc_nonblocking_GLOBOBJ_openSession extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_openSession(
		HarmonyGLOBOBJ newOwner,
		HarmonyServerHandle p_server_handle,
		HarmonySessionHandle p_session_handle,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		// Names the thread after the operation, so it can be identified among running threads.
		super("trpc_nonblocking_GLOBOBJ_openSession_thread");
		owner = newOwner;
		session_handle_is_null = 0;
		server_handle = p_server_handle;
		session_handle = p_session_handle;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	/**
	 * Drops the references to the handles and the ticket once run has reported, so a finished
	 * thread object no longer keeps them reachable.
	 */
	public
	void free()
	{
		server_handle = null;
		session_handle = null;
		nbticket = null;

	}

	public
	void run()
	{
		int result=0;
		// A value of 0 runs the owner's blocking stub, which shares that instance's fingerprint
		// cache. Any other value delegates to a new BridgeGLOBOBJ.
		if ( trpc_use_backwards == 0) {
			result = owner.trpc_blocking_GLOBOBJ_openSession(server_handle, session_handle, nbticket);
		} else {
			result = new BridgeGLOBOBJ().openSession(server_handle, session_handle, nbticket);
		}

		// finished receives the result before free clears the ticket reference, so these two steps
		// must stay in this order. A null ticket simply skips reporting.
		if (nbticket != null)
		{
nbticket.finished(result);
		}
		free();
	}
	int session_handle_is_null;
	HarmonyServerHandle server_handle;
	HarmonySessionHandle session_handle;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * Chooses between three paths. A backwards server handle with no ticket calls BridgeGLOBOBJ
 * directly on the caller's thread. Without a ticket otherwise, it runs the worker thread against a
 * temporary ticket and returns that ticket's result. With a ticket, it returns 0 at once and the
 * real result goes to that ticket; that path needs a non-null server_handle.
 */
public
int openSession(HarmonyServerHandle server_handle,
    HarmonySessionHandle session_handle,
    HarmonyNBTicket nbticket)
{
	int result=0 ;
	boolean trpc_use_backwards=false;

	// A null server handle counts as not backwards. Without a ticket, the worker path then runs
	// and the blocking stub returns -12.
	trpc_use_backwards = ((server_handle!=null) && (server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			result = new BridgeGLOBOBJ().openSession(server_handle, session_handle, nbticket);
		} else {
// This branch is reached only when the handle is not backwards, so the thread is always built with
// 0 here and runs the blocking stub.
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_openSession(this, server_handle, session_handle,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
// The caller calls block() on the temporary ticket, which the thread reports into through
// finished(result). check_progress then fills temp_result[0], which becomes the return value;
// nothing here reads the f and i arrays.
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
double[] f = new double[1];
int[] i = new int[1];
int[] temp_result = new int[1];
ntemp_ticket.check_progress(f, i, temp_result);
result = temp_result[0];
		}
	}else{
// The 0 returned here only says the call was handed over. The real outcome arrives later through
// nbticket.
result = 0 ;
nbticket.server_handle = server_handle;//attach information from server_handle.
// The thread is handed to server_handle.addFunction instead of being started here.
server_handle.addFunction(new trpc_nonblocking_GLOBOBJ_openSession(this, server_handle, session_handle,
nbticket,(trpc_use_backwards) ? 1 : 0));
}
	return result;
}
/**
 * Ends a session. The request is only the 4-byte secure_handle, and the reply is only a 4-byte
 * result. session_handle must be non-null, because its server_handle is read before any check. A
 * null server_handle returns -12, and an unknown fingerprint returns -99.
 */
public
int trpc_blocking_GLOBOBJ_closeSession(HarmonySessionHandle session_handle,
HarmonyNBTicket nbticket) 
{
	int result=0;
	int i=0;
	int j=0;
	int nv_input_length=0;
	int nv_output_length=0;
	byte nv_input_buf[]=null;
	byte nv_output_buf[]=null;


	HarmonyServerHandle server_handle = session_handle.server_handle;
	String encrypted_fingerprint="4ae77f396ef1de60648e33a7afdc11ed";
	String non_encrypted_fingerprint="86f5deea5231723fc87619c6292f28ef";

	// if the server handle is null, then we cannot proceed.
	if (session_handle.server_handle == null)
		return -12 ;

	// The first time we come here, we may not
	// yet know the fingerprint.  So we attempt to
	// use "lookup" to determine fingerprint.
	if ( trpc_blocking_GLOBOBJ_closeSession_fingerprint == -1){
		// Uses the same lookup rules as openSession but has its own cache field, so the two calls
		// look up their fingerprints separately.
		trpc_blocking_GLOBOBJ_closeSession_fingerprint	= 
			session_handle.server_handle.trpc_client_fingerprint_lookup( encrypted_fingerprint,non_encrypted_fingerprint);
	}

	// The server knows neither fingerprint.
	if ( trpc_blocking_GLOBOBJ_closeSession_fingerprint == 0){
		return -99;
	}

	// Retry the lookup on the next call.
	if ( trpc_blocking_GLOBOBJ_closeSession_fingerprint == -2 )
	{
		trpc_blocking_GLOBOBJ_closeSession_fingerprint = -1;
	}

	synchronized(server_handle.fish_state_mutex)
	{

		// grab fish_counter and anything else we'll need
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int trpc_encrypt = session_handle.server_handle.encrypt;

		//tally the required input buffer length
		int secure_handle_size = 0;
		// The request is exactly 4 bytes, the secure handle. No null flags are written because
		// this call has no optional argument.
		secure_handle_size += 4;
		nv_input_length += secure_handle_size;

		// perform the memory allocation.
		if (nv_input_length > 0)
			nv_input_buf = new byte[nv_input_length];

		//serialize session_handle input struct
		EFRPCUtility.int32ToBuffer( nv_input_buf, i, session_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
		i += 4;
		if (i != nv_input_length)
			System.err.println("GLOBOBJ_closeSession: ERROR: input_index "
			+i
			+" != input_length "
			+nv_input_length);

		int[] nv_output_status = new int[1];
		nv_output_status[0] = 0 ;
		// Only a missing socket is checked locally; there is no output holder that could force
		// -89.
		if ( session_handle.server_handle.m_socket == null)
		{
			nv_output_status[0] = -88 ;
			nv_output_buf = null;
		}

		if( (nv_output_status[0] == 0) ){
			if (trpc_blocking_GLOBOBJ_closeSession_fingerprint == 1){
				nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_closeSession", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
			}
			else{
			nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_closeSession", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "86f5deea5231723fc87619c6292f28ef", nbticket );
		}
		}
		if (nv_output_buf != null)
		{
			nv_output_length = nv_output_buf.length;

		}
		else if ( nv_output_status[0] >= 0 )
		{
			nv_output_status[0] = -1030 ;
		}
		if ( nv_output_status[0] < 0 )
		{
			nv_output_length = nv_output_status[0] ;

			if ( nv_output_status[0] == -2 )
				result = -2 ;
			else if (  nv_output_status[0] == -4 )
				result = -99 ;
			else if (  nv_output_status[0] == -90 )
				result = -102 ;
			else if (  nv_output_status[0] == -1027 )
				result = -103 ;
			else if (  nv_output_status[0] == -1030 )
				result = -10 ;
			else if (  nv_output_status[0] == -1035 )
				result = -60 ;
			else if (  nv_output_status[0] == -89 )
				result = -41 ;
			else if (  nv_output_status[0] == -88 )
				result = -12 ;
			else if (  nv_output_status[0] == -87 )
				result = -24 ;
			else
				result = -100 ;
		}

		// client function about to return: BEGIN decode on output arguments, if any

		if (nv_output_length >= 0)
		{
			// A well-formed reply is exactly 4 bytes, which leaves j at 4. Any longer or shorter
			// reply turns the result into -3.
			result = EFRPCUtility.bufferToint32( nv_output_buf, j, trpc_version, server_handle, trpc_encrypt );
			j += 4;

			if (j != nv_output_length)
			{
				System.err.println("GLOBOBJ_closeSession: ERROR: output_index "
				+j
				+" != output_length "
				+nv_output_length);
				result = -3 ;
			}
		}
}

		return result;
}

/**
 * Cached fingerprint-lookup outcome for closeSession, separate from the openSession one. -1 means
 * a lookup runs on the next call.
 */
private int trpc_blocking_GLOBOBJ_closeSession_fingerprint = -1;

/**
 * Worker thread for closeSession. It keeps no server handle of its own and reaches the server
 * through session_handle.
 */
public static
class trpc_nonblocking_GLOBOBJ_closeSession extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_closeSession(
		HarmonyGLOBOBJ newOwner,
		HarmonySessionHandle p_session_handle,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_closeSession_thread");
		owner = newOwner;
		session_handle = p_session_handle;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	public
	void free()
	{
		session_handle = null;
		nbticket = null;

	}

	public
	void run()
	{
		int result=0;
		if ( trpc_use_backwards == 0) {
			result = owner.trpc_blocking_GLOBOBJ_closeSession(session_handle, nbticket);
		} else {
			result = new BridgeGLOBOBJ().closeSession(session_handle, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished(result);
		}
		free();
	}
	HarmonySessionHandle session_handle;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * Takes the same three paths as openSession, but reads session_handle.server_handle for both the
 * backwards test and the ticket path, so session_handle must be non-null.
 */
public
int closeSession(HarmonySessionHandle session_handle,
HarmonyNBTicket nbticket)
{
	int result=0 ;
	boolean trpc_use_backwards=false;

	trpc_use_backwards = ((session_handle.server_handle!=null) && (session_handle.server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			result = new BridgeGLOBOBJ().closeSession(session_handle, nbticket);
		} else {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_closeSession(this, session_handle,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
double[] f = new double[1];
int[] i = new int[1];
int[] temp_result = new int[1];
ntemp_ticket.check_progress(f, i, temp_result);
result = temp_result[0];
		}
	}else{
result = 0 ;
// The ticket is given the session's server handle, the same one the queued call will use.
nbticket.server_handle = session_handle.server_handle;//attach information from server_handle.
session_handle.server_handle.addFunction(new trpc_nonblocking_GLOBOBJ_closeSession(this, session_handle,
nbticket,(trpc_use_backwards) ? 1 : 0));
}
	return result;
}
/**
 * Sends a flag for the output holder, vdpLanguage as a flagged zero-terminated string and the
 * secure handle. It then decodes a flagged GlobObjPath into GetGlobObjSubPathTitles_result[0]. A
 * null holder array returns -41 without contacting the server.
 */
public
int trpc_blocking_GLOBOBJ_GetGlobObjSubPathTitles(HarmonySessionHandle session_handle,
byte[] vdpLanguage,
GlobObjPath[] GetGlobObjSubPathTitles_result,
HarmonyNBTicket nbticket) 
{
	int result=0;
	int i=0;
	int j=0;
	int nv_input_length=0;
	int nv_output_length=0;
	byte nv_input_buf[]=null;
	byte nv_output_buf[]=null;
	boolean vdpLanguage_isnull=false;
	boolean GetGlobObjSubPathTitles_result_isnull=false;


	HarmonyServerHandle server_handle = session_handle.server_handle;
	String encrypted_fingerprint="4aca765ecc3c111566025d766aa3e027";
	String non_encrypted_fingerprint="77120b7b1bd17cdfc92b3a0ca0ceba92";

	// if the server handle is null, then we cannot proceed.
	if (session_handle.server_handle == null)
		return -12 ;

	// The first time we come here, we may not
	// yet know the fingerprint.  So we attempt to
	// use "lookup" to determine fingerprint.
	if ( trpc_blocking_GLOBOBJ_GetGlobObjSubPathTitles_fingerprint == -1){
		trpc_blocking_GLOBOBJ_GetGlobObjSubPathTitles_fingerprint	= 
			session_handle.server_handle.trpc_client_fingerprint_lookup( encrypted_fingerprint,non_encrypted_fingerprint);
	}

	// The server knows neither fingerprint.
	if ( trpc_blocking_GLOBOBJ_GetGlobObjSubPathTitles_fingerprint == 0){
		return -99;
	}

	// Retry the lookup on the next call.
	if ( trpc_blocking_GLOBOBJ_GetGlobObjSubPathTitles_fingerprint == -2 )
	{
		trpc_blocking_GLOBOBJ_GetGlobObjSubPathTitles_fingerprint = -1;
	}

	synchronized(server_handle.fish_state_mutex)
	{

		// grab fish_counter and anything else we'll need
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int trpc_encrypt = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;

		//tally the required input buffer length
		int secure_handle_size = 0;
		secure_handle_size += 4;
		nv_input_length += secure_handle_size;
		nv_input_length++;	// add length of GetGlobObjSubPathTitles_result_isnull flag.
		// Worked tally for vdpLanguage "en", where bytestrlen gives 2: 4 bytes for the handle, 1
		// for the result flag, 3 for the string and its terminator and 1 for the string flag,
		// making 9. A null vdpLanguage gives 6.
		if (vdpLanguage != null)
			nv_input_length += (EFRPCUtility.bytestrlen(vdpLanguage) + 1);
		nv_input_length++;	// add length of vdpLanguage_isnull flag.

		// perform the memory allocation.
		if (nv_input_length > 0)
			nv_input_buf = new byte[nv_input_length];

		// The result-holder flag is written first, then the string flag and string, then the
		// handle. The tally order above does not have to match, but the write order here defines
		// the layout.
		GetGlobObjSubPathTitles_result_isnull = (GetGlobObjSubPathTitles_result == null) ? true : false;
		//encode flag to indicate if GetGlobObjSubPathTitles_result is null . 
		if (GetGlobObjSubPathTitles_result_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
		}

		//encode string input
		vdpLanguage_isnull = (vdpLanguage == null) ? true : false;
		if (vdpLanguage_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
			// Only the first bytestrlen bytes are copied, so anything after them in vdpLanguage is
			// not sent. The terminator is written by the code below rather than copied.
			int input_string_size = EFRPCUtility.bytestrlen(vdpLanguage);
			System.arraycopy( vdpLanguage, 0, nv_input_buf, i, input_string_size);
			// From protocol version 10 with encrypt set, every string byte, including the
			// terminator, goes through encryptByte in place. Otherwise the copied bytes go out as
			// they are, followed by a plain 0. Both branches advance i by the string length plus
			// one, so the tally holds either way.
			if ((trpc_version >= 10) && (trpc_encrypt==1))
			{
			nv_input_buf[i+input_string_size] = 0;
			for (int string_index = i; string_index < (i+input_string_size+1);
				string_index++) {
			nv_input_buf[string_index] = EFRPCUtility.encryptByte(nv_input_buf[string_index],server_handle);
			}
			i += (input_string_size+1);
			}
			else
			{
			i += input_string_size;
			nv_input_buf[i++] = 0;
			}
		}

		//serialize session_handle input struct
		EFRPCUtility.int32ToBuffer( nv_input_buf, i, session_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
		i += 4;
		if (i != nv_input_length)
			System.err.println("GLOBOBJ_GetGlobObjSubPathTitles: ERROR: input_index "
			+i
			+" != input_length "
			+nv_input_length);

		int[] nv_output_status = new int[1];
		nv_output_status[0] = 0 ;
		// A null holder array stops the call before any network traffic with -89, mapped to -41,
		// because there would be nowhere to store the output.
		if (GetGlobObjSubPathTitles_result_isnull)
		{
			nv_output_status[0] = -89 ;
			nv_output_buf = null;
		}
		if ( session_handle.server_handle.m_socket == null)
		{
			nv_output_status[0] = -88 ;
			nv_output_buf = null;
		}

		if( (nv_output_status[0] == 0) ){
			if (trpc_blocking_GLOBOBJ_GetGlobObjSubPathTitles_fingerprint == 1){
				nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_GetGlobObjSubPathTitles", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
			}
			else{
			nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_GetGlobObjSubPathTitles", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "77120b7b1bd17cdfc92b3a0ca0ceba92", nbticket );
		}
		}
		if (nv_output_buf != null)
		{
			nv_output_length = nv_output_buf.length;

		}
		else if ( nv_output_status[0] >= 0 )
		{
			nv_output_status[0] = -1030 ;
		}
		if ( nv_output_status[0] < 0 )
		{
			nv_output_length = nv_output_status[0] ;

			if ( nv_output_status[0] == -2 )
				result = -2 ;
			else if (  nv_output_status[0] == -4 )
				result = -99 ;
			else if (  nv_output_status[0] == -90 )
				result = -102 ;
			else if (  nv_output_status[0] == -1027 )
				result = -103 ;
			else if (  nv_output_status[0] == -1030 )
				result = -10 ;
			else if (  nv_output_status[0] == -1035 )
				result = -60 ;
			else if (  nv_output_status[0] == -89 )
				result = -41 ;
			else if (  nv_output_status[0] == -88 )
				result = -12 ;
			else if (  nv_output_status[0] == -87 )
				result = -24 ;
			else
				result = -100 ;
		}

		// client function about to return: BEGIN decode on output arguments, if any

		if (nv_output_length >= 0)
		{
			// The 4-byte result is followed by a flag byte. 0 stores null in the holder; any other
			// value creates a GlobObjPath and lets its decoder read the struct, which returns the
			// index just past it.
			result = EFRPCUtility.bufferToint32( nv_output_buf, j, trpc_version, server_handle, trpc_encrypt );
			j += 4;

			if (GetGlobObjSubPathTitles_result != null)
			{
			if (nv_output_buf[j++] == 0)
			{
				GetGlobObjSubPathTitles_result[0] = null;
			}
			else
			{
			GetGlobObjSubPathTitles_result[0]=new GlobObjPath();
				j = GetGlobObjSubPathTitles_result[0].trpc_CLIENT_decode_struct_GlobObjPath_from_output( GetGlobObjSubPathTitles_result[0],zero_terminator,trpc_version,nv_output_buf,j,0,6,server_handle,trpc_encrypt);
			}
			}
			else if (nv_output_buf[j++] != 0)
			{
				j = GetGlobObjSubPathTitles_result[0].trpc_CLIENT_decode_struct_GlobObjPath_from_output( GetGlobObjSubPathTitles_result[0],zero_terminator,trpc_version,nv_output_buf,j,1,6,server_handle,trpc_encrypt);
			}

			// j must land exactly on the reply length. If the struct decoder read too few or too
			// many bytes, the result becomes -3.
			if (j != nv_output_length)
			{
				System.err.println("GLOBOBJ_GetGlobObjSubPathTitles: ERROR: output_index "
				+j
				+" != output_length "
				+nv_output_length);
				result = -3 ;
			}
		}
}

		return result;
}

/**
 * Cached fingerprint-lookup outcome for GetGlobObjSubPathTitles; -1 means a lookup runs on the
 * next call.
 */
private int trpc_blocking_GLOBOBJ_GetGlobObjSubPathTitles_fingerprint = -1;

/**
 * Worker thread for GetGlobObjSubPathTitles. The holder array it keeps is the caller's own, so the
 * decoded path lands where the caller can read it once the ticket reports.
 */
public static
class trpc_nonblocking_GLOBOBJ_GetGlobObjSubPathTitles extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_GetGlobObjSubPathTitles(
		HarmonyGLOBOBJ newOwner,
		HarmonySessionHandle p_session_handle,
		byte[] p_vdpLanguage,
		GlobObjPath[] p_GetGlobObjSubPathTitles_result,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_GetGlobObjSubPathTitles_thread");
		owner = newOwner;
		vdpLanguage_is_null = 0;
		GetGlobObjSubPathTitles_result_is_null = 0;
		session_handle = p_session_handle;
		vdpLanguage = p_vdpLanguage;
		GetGlobObjSubPathTitles_result = p_GetGlobObjSubPathTitles_result;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	public
	void free()
	{
		session_handle = null;
		vdpLanguage = null;
		GetGlobObjSubPathTitles_result = null;
		nbticket = null;

	}

	public
	void run()
	{
		int result=0;
		if ( trpc_use_backwards == 0) {
			result = owner.trpc_blocking_GLOBOBJ_GetGlobObjSubPathTitles(session_handle, vdpLanguage, GetGlobObjSubPathTitles_result, nbticket);
		} else {
			result = new BridgeGLOBOBJ().GetGlobObjSubPathTitles(session_handle, vdpLanguage, GetGlobObjSubPathTitles_result, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished(result);
		}
		free();
	}
	int vdpLanguage_is_null;
	int GetGlobObjSubPathTitles_result_is_null;
	HarmonySessionHandle session_handle;
	byte[] vdpLanguage;
	GlobObjPath[] GetGlobObjSubPathTitles_result;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * With a ticket, the holder is filled only when the queued thread runs. The caller should not read
 * GetGlobObjSubPathTitles_result[0] until the ticket has finished.
 */
public
int GetGlobObjSubPathTitles(HarmonySessionHandle session_handle,
byte[] vdpLanguage,
GlobObjPath[] GetGlobObjSubPathTitles_result,
HarmonyNBTicket nbticket)
{
	int result=0 ;
	boolean trpc_use_backwards=false;

	trpc_use_backwards = ((session_handle.server_handle!=null) && (session_handle.server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			result = new BridgeGLOBOBJ().GetGlobObjSubPathTitles(session_handle, vdpLanguage, GetGlobObjSubPathTitles_result, nbticket);
		} else {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_GetGlobObjSubPathTitles(this, session_handle, vdpLanguage, GetGlobObjSubPathTitles_result,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
double[] f = new double[1];
int[] i = new int[1];
int[] temp_result = new int[1];
ntemp_ticket.check_progress(f, i, temp_result);
result = temp_result[0];
		}
	}else{
result = 0 ;
nbticket.server_handle = session_handle.server_handle;//attach information from server_handle.
session_handle.server_handle.addFunction(new trpc_nonblocking_GLOBOBJ_GetGlobObjSubPathTitles(this, session_handle, vdpLanguage, GetGlobObjSubPathTitles_result,
nbticket,(trpc_use_backwards) ? 1 : 0));
}
	return result;
}
/**
 * Sends a flag for the output holder, the GlobObjPath encoded by its own method and the secure
 * handle. It then decodes a flagged GlobObjList into objList_result[0]. A null holder or a null
 * path returns -41 without a call.
 */
public
int trpc_blocking_GLOBOBJ_GetObjList(HarmonySessionHandle session_handle,
GlobObjPath path,
GlobObjList[] objList_result,
HarmonyNBTicket nbticket) 
{
	int result=0;
	int i=0;
	int j=0;
	int nv_input_length=0;
	int nv_output_length=0;
	byte nv_input_buf[]=null;
	byte nv_output_buf[]=null;
	boolean path_isnull=false;
	boolean objList_result_isnull=false;


	HarmonyServerHandle server_handle = session_handle.server_handle;
	String encrypted_fingerprint="421e26ebd7ca31d7528c557c95f7fa49";
	String non_encrypted_fingerprint="bbd8dd7883fd8c065fb879cae3024a69";

	// if the server handle is null, then we cannot proceed.
	if (session_handle.server_handle == null)
		return -12 ;

	// The first time we come here, we may not
	// yet know the fingerprint.  So we attempt to
	// use "lookup" to determine fingerprint.
	if ( trpc_blocking_GLOBOBJ_GetObjList_fingerprint == -1){
		trpc_blocking_GLOBOBJ_GetObjList_fingerprint	= 
			session_handle.server_handle.trpc_client_fingerprint_lookup( encrypted_fingerprint,non_encrypted_fingerprint);
	}

	// The server knows neither fingerprint.
	if ( trpc_blocking_GLOBOBJ_GetObjList_fingerprint == 0){
		return -99;
	}

	// Retry the lookup on the next call.
	if ( trpc_blocking_GLOBOBJ_GetObjList_fingerprint == -2 )
	{
		trpc_blocking_GLOBOBJ_GetObjList_fingerprint = -1;
	}

	synchronized(server_handle.fish_state_mutex)
	{

		// grab fish_counter and anything else we'll need
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int trpc_encrypt = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;

		//tally the required input buffer length
		int secure_handle_size = 0;
		secure_handle_size += 4;
		nv_input_length += secure_handle_size;
		nv_input_length++;	// add length of objList_result_isnull flag.
		if (path != null)
			nv_input_length += path.trpc_CLIENT_tally_struct_GlobObjPath_size( path,trpc_version);
		nv_input_length++;	// add length of path_isnull flag.

		// perform the memory allocation.
		if (nv_input_length > 0)
			nv_input_buf = new byte[nv_input_length];

		objList_result_isnull = (objList_result == null) ? true : false;
		//encode flag to indicate if objList_result is null . 
		if (objList_result_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
		}

		path_isnull = (path == null) ? true : false;
		//serialize byref struct GlobObjPath path .
		if (path_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
			// The encoder writes the struct right after the 16 flag and returns the next free
			// index, where the secure handle is then written.
			i = path.trpc_CLIENT_encode_struct_GlobObjPath_as_input( path, trpc_version, nv_input_buf, i,server_handle,trpc_encrypt);
		}

		//serialize session_handle input struct
		EFRPCUtility.int32ToBuffer( nv_input_buf, i, session_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
		i += 4;
		if (i != nv_input_length)
			System.err.println("GLOBOBJ_GetObjList: ERROR: input_index "
			+i
			+" != input_length "
			+nv_input_length);

		int[] nv_output_status = new int[1];
		nv_output_status[0] = 0 ;
		// A missing holder or path gives -89, mapped to -41. The socket check that follows can
		// still replace this with -88.
		if (objList_result_isnull || path_isnull)
		{
			nv_output_status[0] = -89 ;
			nv_output_buf = null;
		}
		if ( session_handle.server_handle.m_socket == null)
		{
			nv_output_status[0] = -88 ;
			nv_output_buf = null;
		}

		if( (nv_output_status[0] == 0) ){
			if (trpc_blocking_GLOBOBJ_GetObjList_fingerprint == 1){
				nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_GetObjList", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
			}
			else{
			nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_GetObjList", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "bbd8dd7883fd8c065fb879cae3024a69", nbticket );
		}
		}
		if (nv_output_buf != null)
		{
			nv_output_length = nv_output_buf.length;

		}
		else if ( nv_output_status[0] >= 0 )
		{
			nv_output_status[0] = -1030 ;
		}
		if ( nv_output_status[0] < 0 )
		{
			nv_output_length = nv_output_status[0] ;

			if ( nv_output_status[0] == -2 )
				result = -2 ;
			else if (  nv_output_status[0] == -4 )
				result = -99 ;
			else if (  nv_output_status[0] == -90 )
				result = -102 ;
			else if (  nv_output_status[0] == -1027 )
				result = -103 ;
			else if (  nv_output_status[0] == -1030 )
				result = -10 ;
			else if (  nv_output_status[0] == -1035 )
				result = -60 ;
			else if (  nv_output_status[0] == -89 )
				result = -41 ;
			else if (  nv_output_status[0] == -88 )
				result = -12 ;
			else if (  nv_output_status[0] == -87 )
				result = -24 ;
			else
				result = -100 ;
		}

		// client function about to return: BEGIN decode on output arguments, if any

		if (nv_output_length >= 0)
		{
			result = EFRPCUtility.bufferToint32( nv_output_buf, j, trpc_version, server_handle, trpc_encrypt );
			j += 4;

			// Decoded like the title reply: a 0 flag stores null, otherwise a new GlobObjList is
			// filled by its own decoder, which returns the index just after the struct.
			if (objList_result != null)
			{
			if (nv_output_buf[j++] == 0)
			{
				objList_result[0] = null;
			}
			else
			{
			objList_result[0]=new GlobObjList();
				j = objList_result[0].trpc_CLIENT_decode_struct_GlobObjList_from_output( objList_result[0],zero_terminator,trpc_version,nv_output_buf,j,0,6,server_handle,trpc_encrypt);
			}
			}
			else if (nv_output_buf[j++] != 0)
			{
				j = objList_result[0].trpc_CLIENT_decode_struct_GlobObjList_from_output( objList_result[0],zero_terminator,trpc_version,nv_output_buf,j,1,6,server_handle,trpc_encrypt);
			}

			if (j != nv_output_length)
			{
				System.err.println("GLOBOBJ_GetObjList: ERROR: output_index "
				+j
				+" != output_length "
				+nv_output_length);
				result = -3 ;
			}
		}
}

		return result;
}

/**
 * Cached fingerprint-lookup outcome for GetObjList; -1 means a lookup runs on the next call.
 */
private int trpc_blocking_GLOBOBJ_GetObjList_fingerprint = -1;

/**
 * Worker thread for GetObjList. It keeps the caller's path and holder array, so both must stay
 * valid until the ticket reports.
 */
public static
class trpc_nonblocking_GLOBOBJ_GetObjList extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_GetObjList(
		HarmonyGLOBOBJ newOwner,
		HarmonySessionHandle p_session_handle,
		GlobObjPath p_path,
		GlobObjList[] p_objList_result,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_GetObjList_thread");
		owner = newOwner;
		path_is_null = 0;
		objList_result_is_null = 0;
		session_handle = p_session_handle;
		path = p_path;
		objList_result = p_objList_result;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	public
	void free()
	{
		session_handle = null;
		path = null;
		objList_result = null;
		nbticket = null;

	}

	public
	void run()
	{
		int result=0;
		if ( trpc_use_backwards == 0) {
			result = owner.trpc_blocking_GLOBOBJ_GetObjList(session_handle, path, objList_result, nbticket);
		} else {
			result = new BridgeGLOBOBJ().GetObjList(session_handle, path, objList_result, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished(result);
		}
		free();
	}
	int path_is_null;
	int objList_result_is_null;
	HarmonySessionHandle session_handle;
	GlobObjPath path;
	GlobObjList[] objList_result;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * path and objList_result are passed by reference. With a ticket, they are read and filled only
 * when the queued thread runs.
 */
public
int GetObjList(HarmonySessionHandle session_handle,
GlobObjPath path,
GlobObjList[] objList_result,
HarmonyNBTicket nbticket)
{
	int result=0 ;
	boolean trpc_use_backwards=false;

	trpc_use_backwards = ((session_handle.server_handle!=null) && (session_handle.server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			result = new BridgeGLOBOBJ().GetObjList(session_handle, path, objList_result, nbticket);
		} else {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_GetObjList(this, session_handle, path, objList_result,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
double[] f = new double[1];
int[] i = new int[1];
int[] temp_result = new int[1];
ntemp_ticket.check_progress(f, i, temp_result);
result = temp_result[0];
		}
	}else{
result = 0 ;
nbticket.server_handle = session_handle.server_handle;//attach information from server_handle.
session_handle.server_handle.addFunction(new trpc_nonblocking_GLOBOBJ_GetObjList(this, session_handle, path, objList_result,
nbticket,(trpc_use_backwards) ? 1 : 0));
}
	return result;
}
/**
 * Sends a flagged GlobObjList and the secure handle, and expects only a 4-byte result back. A null
 * objList is not rejected locally: it goes out as flag 0 with no struct bytes.
 */
public
int trpc_blocking_GLOBOBJ_DelSelectedElements(HarmonySessionHandle session_handle,
GlobObjList objList,
HarmonyNBTicket nbticket) 
{
	int result=0;
	int i=0;
	int j=0;
	int nv_input_length=0;
	int nv_output_length=0;
	byte nv_input_buf[]=null;
	byte nv_output_buf[]=null;
	boolean objList_isnull=false;


	HarmonyServerHandle server_handle = session_handle.server_handle;
	String encrypted_fingerprint="71536503de1efe1d4feb25e563a0b774";
	String non_encrypted_fingerprint="d3d518ad18fb47b5c1b2517617a8bb0c";

	// if the server handle is null, then we cannot proceed.
	if (session_handle.server_handle == null)
		return -12 ;

	// The first time we come here, we may not
	// yet know the fingerprint.  So we attempt to
	// use "lookup" to determine fingerprint.
	if ( trpc_blocking_GLOBOBJ_DelSelectedElements_fingerprint == -1){
		trpc_blocking_GLOBOBJ_DelSelectedElements_fingerprint	= 
			session_handle.server_handle.trpc_client_fingerprint_lookup( encrypted_fingerprint,non_encrypted_fingerprint);
	}

	// The server knows neither fingerprint.
	if ( trpc_blocking_GLOBOBJ_DelSelectedElements_fingerprint == 0){
		return -99;
	}

	// Retry the lookup on the next call.
	if ( trpc_blocking_GLOBOBJ_DelSelectedElements_fingerprint == -2 )
	{
		trpc_blocking_GLOBOBJ_DelSelectedElements_fingerprint = -1;
	}

	synchronized(server_handle.fish_state_mutex)
	{

		// grab fish_counter and anything else we'll need
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int trpc_encrypt = session_handle.server_handle.encrypt;

		//tally the required input buffer length
		int secure_handle_size = 0;
		secure_handle_size += 4;
		nv_input_length += secure_handle_size;
		nv_input_length++;	// add length of objList_isnull flag.
		// The tally is 4 bytes for the handle, 1 for the flag, plus the struct size from
		// GlobObjList's own method when a list is given. The total is never zero because the
		// handle is always counted.
		if (objList != null)
			nv_input_length += objList.trpc_CLIENT_tally_struct_GlobObjList_size( objList,trpc_version);

		// perform the memory allocation.
		if (nv_input_length > 0)
			nv_input_buf = new byte[nv_input_length];

		objList_isnull = (objList == null) ? true : false;
		//serialize byref struct GlobObjList objList .
		if (objList_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
			// The list encoder starts right after its flag and returns the index where the secure
			// handle goes.
			i = objList.trpc_CLIENT_encode_struct_GlobObjList_as_input( objList, trpc_version, nv_input_buf, i,server_handle,trpc_encrypt);
		}

		//serialize session_handle input struct
		EFRPCUtility.int32ToBuffer( nv_input_buf, i, session_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
		i += 4;
		if (i != nv_input_length)
			System.err.println("GLOBOBJ_DelSelectedElements: ERROR: input_index "
			+i
			+" != input_length "
			+nv_input_length);

		int[] nv_output_status = new int[1];
		nv_output_status[0] = 0 ;
		// This stub has no output holder, so a missing socket is the only local failure.
		if ( session_handle.server_handle.m_socket == null)
		{
			nv_output_status[0] = -88 ;
			nv_output_buf = null;
		}

		if( (nv_output_status[0] == 0) ){
			if (trpc_blocking_GLOBOBJ_DelSelectedElements_fingerprint == 1){
				nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_DelSelectedElements", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
			}
			else{
			nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_DelSelectedElements", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "d3d518ad18fb47b5c1b2517617a8bb0c", nbticket );
		}
		}
		if (nv_output_buf != null)
		{
			nv_output_length = nv_output_buf.length;

		}
		else if ( nv_output_status[0] >= 0 )
		{
			nv_output_status[0] = -1030 ;
		}
		if ( nv_output_status[0] < 0 )
		{
			nv_output_length = nv_output_status[0] ;

			if ( nv_output_status[0] == -2 )
				result = -2 ;
			else if (  nv_output_status[0] == -4 )
				result = -99 ;
			else if (  nv_output_status[0] == -90 )
				result = -102 ;
			else if (  nv_output_status[0] == -1027 )
				result = -103 ;
			else if (  nv_output_status[0] == -1030 )
				result = -10 ;
			else if (  nv_output_status[0] == -1035 )
				result = -60 ;
			else if (  nv_output_status[0] == -89 )
				result = -41 ;
			else if (  nv_output_status[0] == -88 )
				result = -12 ;
			else if (  nv_output_status[0] == -87 )
				result = -24 ;
			else
				result = -100 ;
		}

		// client function about to return: BEGIN decode on output arguments, if any

		if (nv_output_length >= 0)
		{
			// The reply holds only the 4-byte result; any other length gives -3.
			result = EFRPCUtility.bufferToint32( nv_output_buf, j, trpc_version, server_handle, trpc_encrypt );
			j += 4;

			if (j != nv_output_length)
			{
				System.err.println("GLOBOBJ_DelSelectedElements: ERROR: output_index "
				+j
				+" != output_length "
				+nv_output_length);
				result = -3 ;
			}
		}
}

		return result;
}

/**
 * Cached fingerprint-lookup outcome for DelSelectedElements; -1 means a lookup runs on the next
 * call.
 */
private int trpc_blocking_GLOBOBJ_DelSelectedElements_fingerprint = -1;

/**
 * Worker thread for DelSelectedElements. It keeps the caller's GlobObjList until run finishes, so
 * the list should not change before the ticket reports.
 */
public static
class trpc_nonblocking_GLOBOBJ_DelSelectedElements extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_DelSelectedElements(
		HarmonyGLOBOBJ newOwner,
		HarmonySessionHandle p_session_handle,
		GlobObjList p_objList,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_DelSelectedElements_thread");
		owner = newOwner;
		objList_is_null = 0;
		session_handle = p_session_handle;
		objList = p_objList;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	public
	void free()
	{
		session_handle = null;
		objList = null;
		nbticket = null;

	}

	public
	void run()
	{
		int result=0;
		if ( trpc_use_backwards == 0) {
			result = owner.trpc_blocking_GLOBOBJ_DelSelectedElements(session_handle, objList, nbticket);
		} else {
			result = new BridgeGLOBOBJ().DelSelectedElements(session_handle, objList, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished(result);
		}
		free();
	}
	int objList_is_null;
	HarmonySessionHandle session_handle;
	GlobObjList objList;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * The backwards test reads session_handle.server_handle, so session_handle must be non-null on
 * every path.
 */
public
int DelSelectedElements(HarmonySessionHandle session_handle,
GlobObjList objList,
HarmonyNBTicket nbticket)
{
	int result=0 ;
	boolean trpc_use_backwards=false;

	trpc_use_backwards = ((session_handle.server_handle!=null) && (session_handle.server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			result = new BridgeGLOBOBJ().DelSelectedElements(session_handle, objList, nbticket);
		} else {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_DelSelectedElements(this, session_handle, objList,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
double[] f = new double[1];
int[] i = new int[1];
int[] temp_result = new int[1];
ntemp_ticket.check_progress(f, i, temp_result);
result = temp_result[0];
		}
	}else{
result = 0 ;
nbticket.server_handle = session_handle.server_handle;//attach information from server_handle.
session_handle.server_handle.addFunction(new trpc_nonblocking_GLOBOBJ_DelSelectedElements(this, session_handle, objList,
nbticket,(trpc_use_backwards) ? 1 : 0));
}
	return result;
}
/**
 * Sends a flag for the name holder, a flagged GlobObjPath and the secure handle. It reads back the
 * result and a flagged string into zipName[0]. ArchiveElement relies on this name to know which
 * file to download. A null holder returns -41 without a call.
 */
public
int trpc_blocking_GLOBOBJ_ZipElement(HarmonySessionHandle session_handle,
GlobObjPath objPath,
byte[][] zipName,
HarmonyNBTicket nbticket) 
{
	int result=0;
	int i=0;
	int j=0;
	int nv_input_length=0;
	int nv_output_length=0;
	byte nv_input_buf[]=null;
	byte nv_output_buf[]=null;
	boolean objPath_isnull=false;
	boolean zipName_isnull=false;


	HarmonyServerHandle server_handle = session_handle.server_handle;
	String encrypted_fingerprint="edcf5d8d61020debb8ded9702e099bca";
	String non_encrypted_fingerprint="c9145ccb8a1d3ea37f37e2da50b37aee";

	// if the server handle is null, then we cannot proceed.
	if (session_handle.server_handle == null)
		return -12 ;

	// The first time we come here, we may not
	// yet know the fingerprint.  So we attempt to
	// use "lookup" to determine fingerprint.
	if ( trpc_blocking_GLOBOBJ_ZipElement_fingerprint == -1){
		trpc_blocking_GLOBOBJ_ZipElement_fingerprint	= 
			session_handle.server_handle.trpc_client_fingerprint_lookup( encrypted_fingerprint,non_encrypted_fingerprint);
	}

	// The server knows neither fingerprint.
	if ( trpc_blocking_GLOBOBJ_ZipElement_fingerprint == 0){
		return -99;
	}

	// Retry the lookup on the next call.
	if ( trpc_blocking_GLOBOBJ_ZipElement_fingerprint == -2 )
	{
		trpc_blocking_GLOBOBJ_ZipElement_fingerprint = -1;
	}

	synchronized(server_handle.fish_state_mutex)
	{

		// grab fish_counter and anything else we'll need
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int trpc_encrypt = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;

		//tally the required input buffer length
		int secure_handle_size = 0;
		secure_handle_size += 4;
		nv_input_length += secure_handle_size;
		nv_input_length++;	// add length of zipName_isnull flag.
		// A null objPath adds no struct bytes, only its flag, and is not rejected locally; only a
		// missing name holder gives -89.
		if (objPath != null)
			nv_input_length += objPath.trpc_CLIENT_tally_struct_GlobObjPath_size( objPath,trpc_version);
		nv_input_length++;	// add length of objPath_isnull flag.

		// perform the memory allocation.
		if (nv_input_length > 0)
			nv_input_buf = new byte[nv_input_length];

		zipName_isnull = (zipName == null) ? true : false;
		//encode flag to indicate if zipName is null . 
		if (zipName_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
		}

		objPath_isnull = (objPath == null) ? true : false;
		//serialize byref struct GlobObjPath objPath .
		if (objPath_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
			// The path encoder returns the index right after the struct, where the secure handle
			// is written.
			i = objPath.trpc_CLIENT_encode_struct_GlobObjPath_as_input( objPath, trpc_version, nv_input_buf, i,server_handle,trpc_encrypt);
		}

		//serialize session_handle input struct
		EFRPCUtility.int32ToBuffer( nv_input_buf, i, session_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
		i += 4;
		if (i != nv_input_length)
			System.err.println("GLOBOBJ_ZipElement: ERROR: input_index "
			+i
			+" != input_length "
			+nv_input_length);

		int[] nv_output_status = new int[1];
		nv_output_status[0] = 0 ;
		// Without a holder there is nowhere to put the returned name, so the call is stopped with
		// -89 (result -41).
		if (zipName_isnull)
		{
			nv_output_status[0] = -89 ;
			nv_output_buf = null;
		}
		if ( session_handle.server_handle.m_socket == null)
		{
			nv_output_status[0] = -88 ;
			nv_output_buf = null;
		}

		if( (nv_output_status[0] == 0) ){
			if (trpc_blocking_GLOBOBJ_ZipElement_fingerprint == 1){
				nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_ZipElement", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
			}
			else{
			nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_ZipElement", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "c9145ccb8a1d3ea37f37e2da50b37aee", nbticket );
		}
		}
		if (nv_output_buf != null)
		{
			nv_output_length = nv_output_buf.length;

		}
		else if ( nv_output_status[0] >= 0 )
		{
			nv_output_status[0] = -1030 ;
		}
		if ( nv_output_status[0] < 0 )
		{
			nv_output_length = nv_output_status[0] ;

			if ( nv_output_status[0] == -2 )
				result = -2 ;
			else if (  nv_output_status[0] == -4 )
				result = -99 ;
			else if (  nv_output_status[0] == -90 )
				result = -102 ;
			else if (  nv_output_status[0] == -1027 )
				result = -103 ;
			else if (  nv_output_status[0] == -1030 )
				result = -10 ;
			else if (  nv_output_status[0] == -1035 )
				result = -60 ;
			else if (  nv_output_status[0] == -89 )
				result = -41 ;
			else if (  nv_output_status[0] == -88 )
				result = -12 ;
			else if (  nv_output_status[0] == -87 )
				result = -24 ;
			else
				result = -100 ;
		}

		// client function about to return: BEGIN decode on output arguments, if any

		if (nv_output_length >= 0)
		{
			result = EFRPCUtility.bufferToint32( nv_output_buf, j, trpc_version, server_handle, trpc_encrypt );
			j += 4;

			if (zipName != null)
			{
			if (nv_output_buf[j++] == 0)
			{
				zipName[0] = null;
			}
			else
			{
				int[] server_length = new int[1];
				// bufferToString returns the name and writes into server_length[0] how many reply
				// bytes it consumed, which advances j past the string. A 0 flag stores null
				// instead.
				zipName[0] = EFRPCUtility.bufferToString(nv_output_buf, j, zero_terminator, trpc_version, server_handle, server_length,trpc_encrypt);
				j += server_length[0];
			}
			}
			else if (nv_output_buf[j++] != 0)
			{
				int[] server_length = new int[1];
				j += server_length[0];
			}

			if (j != nv_output_length)
			{
				System.err.println("GLOBOBJ_ZipElement: ERROR: output_index "
				+j
				+" != output_length "
				+nv_output_length);
				result = -3 ;
			}
		}
}

		return result;
}

/**
 * Cached fingerprint-lookup outcome for ZipElement; -1 means a lookup runs on the next call.
 */
private int trpc_blocking_GLOBOBJ_ZipElement_fingerprint = -1;

/**
 * Worker thread for ZipElement. It writes the returned name into slot 0 of the caller's own
 * holder.
 */
public static
class trpc_nonblocking_GLOBOBJ_ZipElement extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_ZipElement(
		HarmonyGLOBOBJ newOwner,
		HarmonySessionHandle p_session_handle,
		GlobObjPath p_objPath,
		byte[][] p_zipName,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_ZipElement_thread");
		owner = newOwner;
		objPath_is_null = 0;
		zipName_is_null = 0;
		session_handle = p_session_handle;
		objPath = p_objPath;
		zipName = p_zipName;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	public
	void free()
	{
		session_handle = null;
		objPath = null;
		zipName = null;
		nbticket = null;

	}

	public
	void run()
	{
		int result=0;
		if ( trpc_use_backwards == 0) {
			result = owner.trpc_blocking_GLOBOBJ_ZipElement(session_handle, objPath, zipName, nbticket);
		} else {
			result = new BridgeGLOBOBJ().ZipElement(session_handle, objPath, zipName, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished(result);
		}
		free();
	}
	int objPath_is_null;
	int zipName_is_null;
	HarmonySessionHandle session_handle;
	GlobObjPath objPath;
	byte[][] zipName;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * zipName must be a holder with at least one slot for the name to come back. With a ticket, the
 * slot is filled only when the queued thread runs.
 */
public
int ZipElement(HarmonySessionHandle session_handle,
GlobObjPath objPath,
byte[][] zipName,
HarmonyNBTicket nbticket)
{
	int result=0 ;
	boolean trpc_use_backwards=false;

	trpc_use_backwards = ((session_handle.server_handle!=null) && (session_handle.server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			result = new BridgeGLOBOBJ().ZipElement(session_handle, objPath, zipName, nbticket);
		} else {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_ZipElement(this, session_handle, objPath, zipName,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
double[] f = new double[1];
int[] i = new int[1];
int[] temp_result = new int[1];
ntemp_ticket.check_progress(f, i, temp_result);
result = temp_result[0];
		}
	}else{
result = 0 ;
nbticket.server_handle = session_handle.server_handle;//attach information from server_handle.
session_handle.server_handle.addFunction(new trpc_nonblocking_GLOBOBJ_ZipElement(this, session_handle, objPath, zipName,
nbticket,(trpc_use_backwards) ? 1 : 0));
}
	return result;
}
/**
 * Sends a flagged zero-terminated zipName and the secure handle; the reply is only the 4-byte
 * result. A null zipName returns -41 without a call.
 */
public
int trpc_blocking_GLOBOBJ_UnzipElement(HarmonySessionHandle session_handle,
byte[] zipName,
HarmonyNBTicket nbticket) 
{
	int result=0;
	int i=0;
	int j=0;
	int nv_input_length=0;
	int nv_output_length=0;
	byte nv_input_buf[]=null;
	byte nv_output_buf[]=null;
	boolean zipName_isnull=false;


	HarmonyServerHandle server_handle = session_handle.server_handle;
	String encrypted_fingerprint="225afa86455b04ef4bfc107a0b97afa6";
	String non_encrypted_fingerprint="41b66c902028a40c4957bed45da01a78";

	// if the server handle is null, then we cannot proceed.
	if (session_handle.server_handle == null)
		return -12 ;

	// The first time we come here, we may not
	// yet know the fingerprint.  So we attempt to
	// use "lookup" to determine fingerprint.
	if ( trpc_blocking_GLOBOBJ_UnzipElement_fingerprint == -1){
		trpc_blocking_GLOBOBJ_UnzipElement_fingerprint	= 
			session_handle.server_handle.trpc_client_fingerprint_lookup( encrypted_fingerprint,non_encrypted_fingerprint);
	}

	// The server knows neither fingerprint.
	if ( trpc_blocking_GLOBOBJ_UnzipElement_fingerprint == 0){
		return -99;
	}

	// Retry the lookup on the next call.
	if ( trpc_blocking_GLOBOBJ_UnzipElement_fingerprint == -2 )
	{
		trpc_blocking_GLOBOBJ_UnzipElement_fingerprint = -1;
	}

	synchronized(server_handle.fish_state_mutex)
	{

		// grab fish_counter and anything else we'll need
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int trpc_encrypt = session_handle.server_handle.encrypt;

		//tally the required input buffer length
		int secure_handle_size = 0;
		secure_handle_size += 4;
		nv_input_length += secure_handle_size;
		nv_input_length++;	// add length of zipName_isnull flag.
		// For zipName "a.zip", where bytestrlen gives 5, the request is 4 + 1 + 6 = 11 bytes. A
		// null name would give 5, but that case stops at -89 before sending.
		if (zipName != null)
			nv_input_length += (EFRPCUtility.bytestrlen(zipName) + 1);

		// perform the memory allocation.
		if (nv_input_length > 0)
			nv_input_buf = new byte[nv_input_length];

		//encode string input
		zipName_isnull = (zipName == null) ? true : false;
		if (zipName_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
			int input_string_size = EFRPCUtility.bytestrlen(zipName);
			System.arraycopy( zipName, 0, nv_input_buf, i, input_string_size);
			// Uses the same string rule as the title call: version 10 and up with encrypt set
			// encrypts the bytes and the terminator in place, otherwise a plain 0 follows the
			// copy.
			if ((trpc_version >= 10) && (trpc_encrypt==1))
			{
			nv_input_buf[i+input_string_size] = 0;
			for (int string_index = i; string_index < (i+input_string_size+1);
				string_index++) {
			nv_input_buf[string_index] = EFRPCUtility.encryptByte(nv_input_buf[string_index],server_handle);
			}
			i += (input_string_size+1);
			}
			else
			{
			i += input_string_size;
			nv_input_buf[i++] = 0;
			}
		}

		//serialize session_handle input struct
		EFRPCUtility.int32ToBuffer( nv_input_buf, i, session_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
		i += 4;
		if (i != nv_input_length)
			System.err.println("GLOBOBJ_UnzipElement: ERROR: input_index "
			+i
			+" != input_length "
			+nv_input_length);

		int[] nv_output_status = new int[1];
		nv_output_status[0] = 0 ;
		// A null name stops the call locally with -89, mapped to -41.
		if (zipName_isnull)
		{
			nv_output_status[0] = -89 ;
			nv_output_buf = null;
		}
		if ( session_handle.server_handle.m_socket == null)
		{
			nv_output_status[0] = -88 ;
			nv_output_buf = null;
		}

		if( (nv_output_status[0] == 0) ){
			if (trpc_blocking_GLOBOBJ_UnzipElement_fingerprint == 1){
				nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_UnzipElement", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
			}
			else{
			nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_UnzipElement", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "41b66c902028a40c4957bed45da01a78", nbticket );
		}
		}
		if (nv_output_buf != null)
		{
			nv_output_length = nv_output_buf.length;

		}
		else if ( nv_output_status[0] >= 0 )
		{
			nv_output_status[0] = -1030 ;
		}
		if ( nv_output_status[0] < 0 )
		{
			nv_output_length = nv_output_status[0] ;

			if ( nv_output_status[0] == -2 )
				result = -2 ;
			else if (  nv_output_status[0] == -4 )
				result = -99 ;
			else if (  nv_output_status[0] == -90 )
				result = -102 ;
			else if (  nv_output_status[0] == -1027 )
				result = -103 ;
			else if (  nv_output_status[0] == -1030 )
				result = -10 ;
			else if (  nv_output_status[0] == -1035 )
				result = -60 ;
			else if (  nv_output_status[0] == -89 )
				result = -41 ;
			else if (  nv_output_status[0] == -88 )
				result = -12 ;
			else if (  nv_output_status[0] == -87 )
				result = -24 ;
			else
				result = -100 ;
		}

		// client function about to return: BEGIN decode on output arguments, if any

		if (nv_output_length >= 0)
		{
			// The reply holds only the 4-byte result; any other length gives -3.
			result = EFRPCUtility.bufferToint32( nv_output_buf, j, trpc_version, server_handle, trpc_encrypt );
			j += 4;

			if (j != nv_output_length)
			{
				System.err.println("GLOBOBJ_UnzipElement: ERROR: output_index "
				+j
				+" != output_length "
				+nv_output_length);
				result = -3 ;
			}
		}
}

		return result;
}

/**
 * Cached fingerprint-lookup outcome for UnzipElement; -1 means a lookup runs on the next call.
 */
private int trpc_blocking_GLOBOBJ_UnzipElement_fingerprint = -1;

/**
 * Worker thread for UnzipElement; RestoreElement reaches it through the public wrapper with a null
 * ticket.
 */
public static
class trpc_nonblocking_GLOBOBJ_UnzipElement extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_UnzipElement(
		HarmonyGLOBOBJ newOwner,
		HarmonySessionHandle p_session_handle,
		byte[] p_zipName,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_UnzipElement_thread");
		owner = newOwner;
		zipName_is_null = 0;
		session_handle = p_session_handle;
		zipName = p_zipName;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	public
	void free()
	{
		session_handle = null;
		zipName = null;
		nbticket = null;

	}

	public
	void run()
	{
		int result=0;
		if ( trpc_use_backwards == 0) {
			result = owner.trpc_blocking_GLOBOBJ_UnzipElement(session_handle, zipName, nbticket);
		} else {
			result = new BridgeGLOBOBJ().UnzipElement(session_handle, zipName, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished(result);
		}
		free();
	}
	int zipName_is_null;
	HarmonySessionHandle session_handle;
	byte[] zipName;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * The backwards test reads session_handle.server_handle, so session_handle must be non-null.
 */
public
int UnzipElement(HarmonySessionHandle session_handle,
byte[] zipName,
HarmonyNBTicket nbticket)
{
	int result=0 ;
	boolean trpc_use_backwards=false;

	trpc_use_backwards = ((session_handle.server_handle!=null) && (session_handle.server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			result = new BridgeGLOBOBJ().UnzipElement(session_handle, zipName, nbticket);
		} else {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_UnzipElement(this, session_handle, zipName,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
double[] f = new double[1];
int[] i = new int[1];
int[] temp_result = new int[1];
ntemp_ticket.check_progress(f, i, temp_result);
result = temp_result[0];
		}
	}else{
result = 0 ;
nbticket.server_handle = session_handle.server_handle;//attach information from server_handle.
session_handle.server_handle.addFunction(new trpc_nonblocking_GLOBOBJ_UnzipElement(this, session_handle, zipName,
nbticket,(trpc_use_backwards) ? 1 : 0));
}
	return result;
}
/**
 * Worker thread for GetFile. When not backwards, it runs the owner's HarmonyFT download and server
 * clean-up rather than a trpc stub.
 */
public static
class trpc_nonblocking_GLOBOBJ_GetFile extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_GetFile(
		HarmonyGLOBOBJ newOwner,
		HarmonySessionHandle p_session_handle,
		byte[] p_destPath,
		byte[] p_zipName,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_GetFile_thread");
		owner = newOwner;
		destPath_is_null = 0;
		zipName_is_null = 0;
		session_handle = p_session_handle;
		destPath = p_destPath;
		zipName = p_zipName;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	public
	void free()
	{
		session_handle = null;
		destPath = null;
		zipName = null;
		nbticket = null;

	}

	public
	void run()
	{
		int result=0;
		if ( trpc_use_backwards == 0) {
			result = owner.trpc_blocking_GLOBOBJ_GetFile(session_handle, destPath, zipName, nbticket);
		} else {
			result = new BridgeGLOBOBJ().GetFile(session_handle, destPath, zipName, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished(result);
		}
		free();
	}
	int destPath_is_null;
	int zipName_is_null;
	HarmonySessionHandle session_handle;
	byte[] destPath;
	byte[] zipName;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * Without a ticket, this waits for the download as the other wrappers do. With a ticket, it
 * returns 0 and the worker carries out the transfer and clean-up, reporting through that ticket.
 */
public
int GetFile(HarmonySessionHandle session_handle,
byte[] destPath,
byte[] zipName,
HarmonyNBTicket nbticket)
{
	int result=0 ;
	boolean trpc_use_backwards=false;

	trpc_use_backwards = ((session_handle.server_handle!=null) && (session_handle.server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			result = new BridgeGLOBOBJ().GetFile(session_handle, destPath, zipName, nbticket);
		} else {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_GetFile(this, session_handle, destPath, zipName,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
double[] f = new double[1];
int[] i = new int[1];
int[] temp_result = new int[1];
ntemp_ticket.check_progress(f, i, temp_result);
result = temp_result[0];
		}
	}else{
result = 0 ;
// Here the thread is started directly rather than handed to addFunction as most other operations
// are.
nbticket.server_handle = session_handle.server_handle;//attach information from server_handle.
(new trpc_nonblocking_GLOBOBJ_GetFile(this, session_handle, destPath, zipName,
nbticket,(trpc_use_backwards) ? 1 : 0)).start();
}
	return result;
}
/**
 * Worker thread for PutFile. When not backwards, it runs the owner's HarmonyFT upload.
 */
public static
class trpc_nonblocking_GLOBOBJ_PutFile extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_PutFile(
		HarmonyGLOBOBJ newOwner,
		HarmonySessionHandle p_session_handle,
		byte[] p_srcPath,
		byte[] p_zipName,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_PutFile_thread");
		owner = newOwner;
		srcPath_is_null = 0;
		zipName_is_null = 0;
		session_handle = p_session_handle;
		srcPath = p_srcPath;
		zipName = p_zipName;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	public
	void free()
	{
		session_handle = null;
		srcPath = null;
		zipName = null;
		nbticket = null;

	}

	public
	void run()
	{
		int result=0;
		if ( trpc_use_backwards == 0) {
			result = owner.trpc_blocking_GLOBOBJ_PutFile(session_handle, srcPath, zipName, nbticket);
		} else {
			result = new BridgeGLOBOBJ().PutFile(session_handle, srcPath, zipName, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished(result);
		}
		free();
	}
	int srcPath_is_null;
	int zipName_is_null;
	HarmonySessionHandle session_handle;
	byte[] srcPath;
	byte[] zipName;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * Without a ticket, the result is the HarmonyFT open or putFile code. With a ticket, 0 is returned
 * and that code reaches the ticket instead.
 */
public
int PutFile(HarmonySessionHandle session_handle,
byte[] srcPath,
byte[] zipName,
HarmonyNBTicket nbticket)
{
	int result=0 ;
	boolean trpc_use_backwards=false;

	trpc_use_backwards = ((session_handle.server_handle!=null) && (session_handle.server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			result = new BridgeGLOBOBJ().PutFile(session_handle, srcPath, zipName, nbticket);
		} else {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_PutFile(this, session_handle, srcPath, zipName,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
double[] f = new double[1];
int[] i = new int[1];
int[] temp_result = new int[1];
ntemp_ticket.check_progress(f, i, temp_result);
result = temp_result[0];
		}
	}else{
result = 0 ;
// As with GetFile, the thread is started directly instead of being passed to addFunction.
nbticket.server_handle = session_handle.server_handle;//attach information from server_handle.
(new trpc_nonblocking_GLOBOBJ_PutFile(this, session_handle, srcPath, zipName,
nbticket,(trpc_use_backwards) ? 1 : 0)).start();
}
	return result;
}
/**
 * Sends a flag for the output holder, zipName as a flagged zero-terminated string and the secure
 * handle. It decodes a flagged GlobObjPath into objPath[0]. A null holder or a null name returns
 * -41 without a call.
 */
public
int trpc_blocking_GLOBOBJ_GetArchiveObjPath(HarmonySessionHandle session_handle,
byte[] zipName,
GlobObjPath[] objPath,
HarmonyNBTicket nbticket) 
{
	int result=0;
	int i=0;
	int j=0;
	int nv_input_length=0;
	int nv_output_length=0;
	byte nv_input_buf[]=null;
	byte nv_output_buf[]=null;
	boolean zipName_isnull=false;
	boolean objPath_isnull=false;


	HarmonyServerHandle server_handle = session_handle.server_handle;
	String encrypted_fingerprint="67bc375e8d2a270ea07fcca9a497318e";
	String non_encrypted_fingerprint="bc64762ce57201c34da43431c0d48f70";

	// if the server handle is null, then we cannot proceed.
	if (session_handle.server_handle == null)
		return -12 ;

	// The first time we come here, we may not
	// yet know the fingerprint.  So we attempt to
	// use "lookup" to determine fingerprint.
	if ( trpc_blocking_GLOBOBJ_GetArchiveObjPath_fingerprint == -1){
		trpc_blocking_GLOBOBJ_GetArchiveObjPath_fingerprint	= 
			session_handle.server_handle.trpc_client_fingerprint_lookup( encrypted_fingerprint,non_encrypted_fingerprint);
	}

	// The server knows neither fingerprint.
	if ( trpc_blocking_GLOBOBJ_GetArchiveObjPath_fingerprint == 0){
		return -99;
	}

	// Retry the lookup on the next call.
	if ( trpc_blocking_GLOBOBJ_GetArchiveObjPath_fingerprint == -2 )
	{
		trpc_blocking_GLOBOBJ_GetArchiveObjPath_fingerprint = -1;
	}

	synchronized(server_handle.fish_state_mutex)
	{

		// grab fish_counter and anything else we'll need
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int trpc_encrypt = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;

		//tally the required input buffer length
		int secure_handle_size = 0;
		secure_handle_size += 4;
		nv_input_length += secure_handle_size;
		// For zipName "a.zip": 4 bytes for the handle, 1 for the holder flag, 6 for the name and
		// terminator and 1 for the name flag, making 12.
		nv_input_length++;	// add length of objPath_isnull flag.
		if (zipName != null)
			nv_input_length += (EFRPCUtility.bytestrlen(zipName) + 1);
		nv_input_length++;	// add length of zipName_isnull flag.

		// perform the memory allocation.
		if (nv_input_length > 0)
			nv_input_buf = new byte[nv_input_length];

		objPath_isnull = (objPath == null) ? true : false;
		//encode flag to indicate if objPath is null . 
		if (objPath_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
		}

		//encode string input
		zipName_isnull = (zipName == null) ? true : false;
		if (zipName_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
			int input_string_size = EFRPCUtility.bytestrlen(zipName);
			System.arraycopy( zipName, 0, nv_input_buf, i, input_string_size);
			if ((trpc_version >= 10) && (trpc_encrypt==1))
			{
			nv_input_buf[i+input_string_size] = 0;
			for (int string_index = i; string_index < (i+input_string_size+1);
				string_index++) {
			nv_input_buf[string_index] = EFRPCUtility.encryptByte(nv_input_buf[string_index],server_handle);
			}
			i += (input_string_size+1);
			}
			else
			{
			i += input_string_size;
			nv_input_buf[i++] = 0;
			}
		}

		//serialize session_handle input struct
		EFRPCUtility.int32ToBuffer( nv_input_buf, i, session_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
		i += 4;
		if (i != nv_input_length)
			System.err.println("GLOBOBJ_GetArchiveObjPath: ERROR: input_index "
			+i
			+" != input_length "
			+nv_input_length);

		int[] nv_output_status = new int[1];
		nv_output_status[0] = 0 ;
		// Either missing argument gives -89 (result -41); a missing socket after that turns it
		// into -88.
		if (objPath_isnull || zipName_isnull)
		{
			nv_output_status[0] = -89 ;
			nv_output_buf = null;
		}
		if ( session_handle.server_handle.m_socket == null)
		{
			nv_output_status[0] = -88 ;
			nv_output_buf = null;
		}

		if( (nv_output_status[0] == 0) ){
			if (trpc_blocking_GLOBOBJ_GetArchiveObjPath_fingerprint == 1){
				nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_GetArchiveObjPath", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
			}
			else{
			nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_GetArchiveObjPath", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "bc64762ce57201c34da43431c0d48f70", nbticket );
		}
		}
		if (nv_output_buf != null)
		{
			nv_output_length = nv_output_buf.length;

		}
		else if ( nv_output_status[0] >= 0 )
		{
			nv_output_status[0] = -1030 ;
		}
		if ( nv_output_status[0] < 0 )
		{
			nv_output_length = nv_output_status[0] ;

			if ( nv_output_status[0] == -2 )
				result = -2 ;
			else if (  nv_output_status[0] == -4 )
				result = -99 ;
			else if (  nv_output_status[0] == -90 )
				result = -102 ;
			else if (  nv_output_status[0] == -1027 )
				result = -103 ;
			else if (  nv_output_status[0] == -1030 )
				result = -10 ;
			else if (  nv_output_status[0] == -1035 )
				result = -60 ;
			else if (  nv_output_status[0] == -89 )
				result = -41 ;
			else if (  nv_output_status[0] == -88 )
				result = -12 ;
			else if (  nv_output_status[0] == -87 )
				result = -24 ;
			else
				result = -100 ;
		}

		// client function about to return: BEGIN decode on output arguments, if any

		if (nv_output_length >= 0)
		{
			result = EFRPCUtility.bufferToint32( nv_output_buf, j, trpc_version, server_handle, trpc_encrypt );
			j += 4;

			// A 0 flag stores null in objPath[0]; otherwise a new GlobObjPath is decoded and j
			// moves to the index its decoder returns.
			if (objPath != null)
			{
			if (nv_output_buf[j++] == 0)
			{
				objPath[0] = null;
			}
			else
			{
			objPath[0]=new GlobObjPath();
				j = objPath[0].trpc_CLIENT_decode_struct_GlobObjPath_from_output( objPath[0],zero_terminator,trpc_version,nv_output_buf,j,0,6,server_handle,trpc_encrypt);
			}
			}
			else if (nv_output_buf[j++] != 0)
			{
				j = objPath[0].trpc_CLIENT_decode_struct_GlobObjPath_from_output( objPath[0],zero_terminator,trpc_version,nv_output_buf,j,1,6,server_handle,trpc_encrypt);
			}

			if (j != nv_output_length)
			{
				System.err.println("GLOBOBJ_GetArchiveObjPath: ERROR: output_index "
				+j
				+" != output_length "
				+nv_output_length);
				result = -3 ;
			}
		}
}

		return result;
}

/**
 * Cached fingerprint-lookup outcome for GetArchiveObjPath; -1 means a lookup runs on the next
 * call.
 */
private int trpc_blocking_GLOBOBJ_GetArchiveObjPath_fingerprint = -1;

/**
 * Worker thread for GetArchiveObjPath. It writes the decoded path into slot 0 of the caller's
 * holder.
 */
public static
class trpc_nonblocking_GLOBOBJ_GetArchiveObjPath extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_GetArchiveObjPath(
		HarmonyGLOBOBJ newOwner,
		HarmonySessionHandle p_session_handle,
		byte[] p_zipName,
		GlobObjPath[] p_objPath,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_GetArchiveObjPath_thread");
		owner = newOwner;
		zipName_is_null = 0;
		objPath_is_null = 0;
		session_handle = p_session_handle;
		zipName = p_zipName;
		objPath = p_objPath;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	public
	void free()
	{
		session_handle = null;
		zipName = null;
		objPath = null;
		nbticket = null;

	}

	public
	void run()
	{
		int result=0;
		if ( trpc_use_backwards == 0) {
			result = owner.trpc_blocking_GLOBOBJ_GetArchiveObjPath(session_handle, zipName, objPath, nbticket);
		} else {
			result = new BridgeGLOBOBJ().GetArchiveObjPath(session_handle, zipName, objPath, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished(result);
		}
		free();
	}
	int zipName_is_null;
	int objPath_is_null;
	HarmonySessionHandle session_handle;
	byte[] zipName;
	GlobObjPath[] objPath;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * objPath must be a holder with at least one slot. With a ticket, it is filled only when the
 * queued thread runs.
 */
public
int GetArchiveObjPath(HarmonySessionHandle session_handle,
byte[] zipName,
GlobObjPath[] objPath,
HarmonyNBTicket nbticket)
{
	int result=0 ;
	boolean trpc_use_backwards=false;

	trpc_use_backwards = ((session_handle.server_handle!=null) && (session_handle.server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			result = new BridgeGLOBOBJ().GetArchiveObjPath(session_handle, zipName, objPath, nbticket);
		} else {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_GetArchiveObjPath(this, session_handle, zipName, objPath,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
double[] f = new double[1];
int[] i = new int[1];
int[] temp_result = new int[1];
ntemp_ticket.check_progress(f, i, temp_result);
result = temp_result[0];
		}
	}else{
result = 0 ;
nbticket.server_handle = session_handle.server_handle;//attach information from server_handle.
session_handle.server_handle.addFunction(new trpc_nonblocking_GLOBOBJ_GetArchiveObjPath(this, session_handle, zipName, objPath,
nbticket,(trpc_use_backwards) ? 1 : 0));
}
	return result;
}
/**
 * Sends a flagged zero-terminated zipName and the secure handle; the reply is only the 4-byte
 * result. GetFile calls it through the public wrapper after a successful download.
 */
public
int trpc_blocking_GLOBOBJ_RemoveZip(HarmonySessionHandle session_handle,
byte[] zipName,
HarmonyNBTicket nbticket) 
{
	int result=0;
	int i=0;
	int j=0;
	int nv_input_length=0;
	int nv_output_length=0;
	byte nv_input_buf[]=null;
	byte nv_output_buf[]=null;
	boolean zipName_isnull=false;


	HarmonyServerHandle server_handle = session_handle.server_handle;
	String encrypted_fingerprint="1728019f3864f1d432f0ed1de37c8dc3";
	String non_encrypted_fingerprint="72a6a70276193c5fed1d745f5583bb18";

	// if the server handle is null, then we cannot proceed.
	if (session_handle.server_handle == null)
		return -12 ;

	// The first time we come here, we may not
	// yet know the fingerprint.  So we attempt to
	// use "lookup" to determine fingerprint.
	if ( trpc_blocking_GLOBOBJ_RemoveZip_fingerprint == -1){
		trpc_blocking_GLOBOBJ_RemoveZip_fingerprint	= 
			session_handle.server_handle.trpc_client_fingerprint_lookup( encrypted_fingerprint,non_encrypted_fingerprint);
	}

	// The server knows neither fingerprint.
	if ( trpc_blocking_GLOBOBJ_RemoveZip_fingerprint == 0){
		return -99;
	}

	// Retry the lookup on the next call.
	if ( trpc_blocking_GLOBOBJ_RemoveZip_fingerprint == -2 )
	{
		trpc_blocking_GLOBOBJ_RemoveZip_fingerprint = -1;
	}

	synchronized(server_handle.fish_state_mutex)
	{

		// grab fish_counter and anything else we'll need
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int trpc_encrypt = session_handle.server_handle.encrypt;

		//tally the required input buffer length
		int secure_handle_size = 0;
		secure_handle_size += 4;
		nv_input_length += secure_handle_size;
		// The layout matches UnzipElement's: handle, name flag, and name with terminator, so
		// "a.zip" also gives 11 bytes.
		nv_input_length++;	// add length of zipName_isnull flag.
		if (zipName != null)
			nv_input_length += (EFRPCUtility.bytestrlen(zipName) + 1);

		// perform the memory allocation.
		if (nv_input_length > 0)
			nv_input_buf = new byte[nv_input_length];

		//encode string input
		zipName_isnull = (zipName == null) ? true : false;
		if (zipName_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
			int input_string_size = EFRPCUtility.bytestrlen(zipName);
			System.arraycopy( zipName, 0, nv_input_buf, i, input_string_size);
			if ((trpc_version >= 10) && (trpc_encrypt==1))
			{
			nv_input_buf[i+input_string_size] = 0;
			for (int string_index = i; string_index < (i+input_string_size+1);
				string_index++) {
			nv_input_buf[string_index] = EFRPCUtility.encryptByte(nv_input_buf[string_index],server_handle);
			}
			i += (input_string_size+1);
			}
			else
			{
			i += input_string_size;
			nv_input_buf[i++] = 0;
			}
		}

		//serialize session_handle input struct
		EFRPCUtility.int32ToBuffer( nv_input_buf, i, session_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
		i += 4;
		if (i != nv_input_length)
			System.err.println("GLOBOBJ_RemoveZip: ERROR: input_index "
			+i
			+" != input_length "
			+nv_input_length);

		int[] nv_output_status = new int[1];
		nv_output_status[0] = 0 ;
		// A null name is stopped locally with -89, mapped to -41.
		if (zipName_isnull)
		{
			nv_output_status[0] = -89 ;
			nv_output_buf = null;
		}
		if ( session_handle.server_handle.m_socket == null)
		{
			nv_output_status[0] = -88 ;
			nv_output_buf = null;
		}

		if( (nv_output_status[0] == 0) ){
			if (trpc_blocking_GLOBOBJ_RemoveZip_fingerprint == 1){
				nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_RemoveZip", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
			}
			else{
			nv_output_buf = session_handle.server_handle.m_socket.trpc_call( "GLOBOBJ_RemoveZip", nv_input_buf, nv_output_status, trpc_version, 1, 5, session_handle.server_handle.timeout, 0, fish_counter, "72a6a70276193c5fed1d745f5583bb18", nbticket );
		}
		}
		if (nv_output_buf != null)
		{
			nv_output_length = nv_output_buf.length;

		}
		else if ( nv_output_status[0] >= 0 )
		{
			nv_output_status[0] = -1030 ;
		}
		if ( nv_output_status[0] < 0 )
		{
			nv_output_length = nv_output_status[0] ;

			if ( nv_output_status[0] == -2 )
				result = -2 ;
			else if (  nv_output_status[0] == -4 )
				result = -99 ;
			else if (  nv_output_status[0] == -90 )
				result = -102 ;
			else if (  nv_output_status[0] == -1027 )
				result = -103 ;
			else if (  nv_output_status[0] == -1030 )
				result = -10 ;
			else if (  nv_output_status[0] == -1035 )
				result = -60 ;
			else if (  nv_output_status[0] == -89 )
				result = -41 ;
			else if (  nv_output_status[0] == -88 )
				result = -12 ;
			else if (  nv_output_status[0] == -87 )
				result = -24 ;
			else
				result = -100 ;
		}

		// client function about to return: BEGIN decode on output arguments, if any

		if (nv_output_length >= 0)
		{
			// The reply holds only the 4-byte result; any other length gives -3.
			result = EFRPCUtility.bufferToint32( nv_output_buf, j, trpc_version, server_handle, trpc_encrypt );
			j += 4;

			if (j != nv_output_length)
			{
				System.err.println("GLOBOBJ_RemoveZip: ERROR: output_index "
				+j
				+" != output_length "
				+nv_output_length);
				result = -3 ;
			}
		}
}

		return result;
}

/**
 * Cached fingerprint-lookup outcome for RemoveZip; -1 means a lookup runs on the next call.
 */
private int trpc_blocking_GLOBOBJ_RemoveZip_fingerprint = -1;

/**
 * Worker thread for RemoveZip, of the same shape as the other single-name calls.
 */
public static
class trpc_nonblocking_GLOBOBJ_RemoveZip extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_RemoveZip(
		HarmonyGLOBOBJ newOwner,
		HarmonySessionHandle p_session_handle,
		byte[] p_zipName,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_RemoveZip_thread");
		owner = newOwner;
		zipName_is_null = 0;
		session_handle = p_session_handle;
		zipName = p_zipName;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	public
	void free()
	{
		session_handle = null;
		zipName = null;
		nbticket = null;

	}

	public
	void run()
	{
		int result=0;
		if ( trpc_use_backwards == 0) {
			result = owner.trpc_blocking_GLOBOBJ_RemoveZip(session_handle, zipName, nbticket);
		} else {
			result = new BridgeGLOBOBJ().RemoveZip(session_handle, zipName, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished(result);
		}
		free();
	}
	int zipName_is_null;
	HarmonySessionHandle session_handle;
	byte[] zipName;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * GetFile passes a null ticket here, so this takes the waiting path and finishes before GetFile
 * returns.
 */
public
int RemoveZip(HarmonySessionHandle session_handle,
byte[] zipName,
HarmonyNBTicket nbticket)
{
	int result=0 ;
	boolean trpc_use_backwards=false;

	trpc_use_backwards = ((session_handle.server_handle!=null) && (session_handle.server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			result = new BridgeGLOBOBJ().RemoveZip(session_handle, zipName, nbticket);
		} else {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_RemoveZip(this, session_handle, zipName,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
double[] f = new double[1];
int[] i = new int[1];
int[] temp_result = new int[1];
ntemp_ticket.check_progress(f, i, temp_result);
result = temp_result[0];
		}
	}else{
result = 0 ;
nbticket.server_handle = session_handle.server_handle;//attach information from server_handle.
session_handle.server_handle.addFunction(new trpc_nonblocking_GLOBOBJ_RemoveZip(this, session_handle, zipName,
nbticket,(trpc_use_backwards) ? 1 : 0));
}
	return result;
}
/**
 * Worker thread for ArchiveElement. When not backwards, it runs the owner's zip, download and
 * clean-up sequence.
 */
public static
class trpc_nonblocking_GLOBOBJ_ArchiveElement extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_ArchiveElement(
		HarmonyGLOBOBJ newOwner,
		HarmonySessionHandle p_session_handle,
		GlobObjPath p_objPath,
		byte[] p_destPath,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_ArchiveElement_thread");
		owner = newOwner;
		objPath_is_null = 0;
		destPath_is_null = 0;
		session_handle = p_session_handle;
		objPath = p_objPath;
		destPath = p_destPath;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	public
	void free()
	{
		session_handle = null;
		objPath = null;
		destPath = null;
		nbticket = null;

	}

	public
	void run()
	{
		int result=0;
		if ( trpc_use_backwards == 0) {
			// Any step's nonzero code from the sequence reaches the ticket unchanged.
			result = owner.trpc_blocking_GLOBOBJ_ArchiveElement(session_handle, objPath, destPath, nbticket);
		} else {
			result = new BridgeGLOBOBJ().ArchiveElement(session_handle, objPath, destPath, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished(result);
		}
		free();
	}
	int objPath_is_null;
	int destPath_is_null;
	HarmonySessionHandle session_handle;
	GlobObjPath objPath;
	byte[] destPath;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * Without a ticket, this returns only after zipping, downloading and server clean-up have all run.
 * With a ticket, 0 is returned and the whole sequence runs on the started thread.
 */
public
int ArchiveElement(HarmonySessionHandle session_handle,
GlobObjPath objPath,
byte[] destPath,
HarmonyNBTicket nbticket)
{
	int result=0 ;
	boolean trpc_use_backwards=false;

	trpc_use_backwards = ((session_handle.server_handle!=null) && (session_handle.server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			result = new BridgeGLOBOBJ().ArchiveElement(session_handle, objPath, destPath, nbticket);
		} else {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_ArchiveElement(this, session_handle, objPath, destPath,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
double[] f = new double[1];
int[] i = new int[1];
int[] temp_result = new int[1];
ntemp_ticket.check_progress(f, i, temp_result);
result = temp_result[0];
		}
	}else{
result = 0 ;
// The thread is started directly here as well, not passed to addFunction.
nbticket.server_handle = session_handle.server_handle;//attach information from server_handle.
(new trpc_nonblocking_GLOBOBJ_ArchiveElement(this, session_handle, objPath, destPath,
nbticket,(trpc_use_backwards) ? 1 : 0)).start();
}
	return result;
}
/**
 * Worker thread for RestoreElement. When not backwards, it runs the owner's upload-then-unzip
 * sequence.
 */
public static
class trpc_nonblocking_GLOBOBJ_RestoreElement extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_RestoreElement(
		HarmonyGLOBOBJ newOwner,
		HarmonySessionHandle p_session_handle,
		byte[] p_srcPath,
		byte[] p_zipName,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_RestoreElement_thread");
		owner = newOwner;
		srcPath_is_null = 0;
		zipName_is_null = 0;
		session_handle = p_session_handle;
		srcPath = p_srcPath;
		zipName = p_zipName;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	public
	void free()
	{
		session_handle = null;
		srcPath = null;
		zipName = null;
		nbticket = null;

	}

	public
	void run()
	{
		int result=0;
		if ( trpc_use_backwards == 0) {
			result = owner.trpc_blocking_GLOBOBJ_RestoreElement(session_handle, srcPath, zipName, nbticket);
		} else {
			result = new BridgeGLOBOBJ().RestoreElement(session_handle, srcPath, zipName, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished(result);
		}
		free();
	}
	int srcPath_is_null;
	int zipName_is_null;
	HarmonySessionHandle session_handle;
	byte[] srcPath;
	byte[] zipName;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * Without a ticket, this returns once upload and unzip are done, or with the upload's error. With
 * a ticket, it returns 0 and the started thread reports later.
 */
public
int RestoreElement(HarmonySessionHandle session_handle,
byte[] srcPath,
byte[] zipName,
HarmonyNBTicket nbticket)
{
	int result=0 ;
	boolean trpc_use_backwards=false;

	trpc_use_backwards = ((session_handle.server_handle!=null) && (session_handle.server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			result = new BridgeGLOBOBJ().RestoreElement(session_handle, srcPath, zipName, nbticket);
		} else {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_RestoreElement(this, session_handle, srcPath, zipName,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
double[] f = new double[1];
int[] i = new int[1];
int[] temp_result = new int[1];
ntemp_ticket.check_progress(f, i, temp_result);
result = temp_result[0];
		}
	}else{
result = 0 ;
// The thread is started directly, in the same way as the other file-transfer operations.
nbticket.server_handle = session_handle.server_handle;//attach information from server_handle.
(new trpc_nonblocking_GLOBOBJ_RestoreElement(this, session_handle, srcPath, zipName,
nbticket,(trpc_use_backwards) ? 1 : 0)).start();
}
	return result;
}
/**
 * Asks the server for its API version and writes it into slot 0 of the given arrays. It sends two
 * flag bytes, minor first, and reads back a flagged int32 for each value in that order. There is
 * no result code: on a missing socket, a failed call or a bad reply, the arrays are left as they
 * were.
 */
public
void trpc_blocking_GLOBOBJ_query_api_version(HarmonyServerHandle server_handle,
int[] major_version,
int[] minor_version,
HarmonyNBTicket nbticket) 
{
	int i=0;
	int j=0;
	int nv_input_length=0;
	int nv_output_length=0;
	byte nv_input_buf[]=null;
	byte nv_output_buf[]=null;
	boolean major_version_isnull=false;
	boolean minor_version_isnull=false;

	// if the server handle is null, then we cannot proceed.
	if (server_handle == null)
		return ;

	// The same lock as the other stubs covers the counter read, the call and the decoding.
	synchronized(server_handle.fish_state_mutex)
	{

		// grab fish_counter and anything else we'll need
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = server_handle.trpc_version;
		int trpc_encrypt = server_handle.encrypt;

		//tally the required input buffer length
		nv_input_length++;	// add length of major_version_isnull flag.
		// The request is always exactly 2 bytes, one flag per array.
		nv_input_length++;	// add length of minor_version_isnull flag.

		// perform the memory allocation.
		if (nv_input_length > 0)
			nv_input_buf = new byte[nv_input_length];

		// minor_version's flag is written before major_version's, and the reply is read in the
		// same order.
		minor_version_isnull = (minor_version == null) ? true : false;
		//serialize int32 pointer minor_version  
		if (minor_version_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
		}

		major_version_isnull = (major_version == null) ? true : false;
		//serialize int32 pointer major_version  
		if (major_version_isnull)
		{
			nv_input_buf[i++] = (byte)0;
		}
		else
		{
			nv_input_buf[i++] = (byte)16;
		}
		if (i != nv_input_length)
			System.err.println("GLOBOBJ_query_api_version: ERROR: input_index "
			+i
			+" != input_length "
			+nv_input_length);

		int[] nv_output_status = new int[1];
		nv_output_status[0] = 0 ;
		// A missing socket only prevents the call; there is no status-to-result mapping in this
		// stub.
		if ( server_handle.m_socket == null)
		{
			nv_output_status[0] = -88 ;
			nv_output_buf = null;
		}

		if( (nv_output_status[0] == 0) ){
			// Nothing in the class assigns this field after its -1 start, so this call sends the
			// literal fingerprint.
			if (trpc_blocking_GLOBOBJ_query_api_version_fingerprint == 1){
				nv_output_buf = server_handle.m_socket.trpc_call( "GLOBOBJ_query_api_version", nv_input_buf, nv_output_status, trpc_version, 1, 5, server_handle.timeout, 0, fish_counter, "match", nbticket );
			}
			else{
			nv_output_buf = server_handle.m_socket.trpc_call( "GLOBOBJ_query_api_version", nv_input_buf, nv_output_status, trpc_version, 1, 5, server_handle.timeout, 0, fish_counter, "c5a40296091431c3616b15c8f0002a67", nbticket );
		}
		}
		if (nv_output_buf != null)
		{
			nv_output_length = nv_output_buf.length;

		}
		else if ( nv_output_status[0] >= 0 )
		{
			nv_output_status[0] = -1030 ;
		}
		// A negative status becomes the length, which skips decoding and leaves both arrays
		// untouched.
		if ( nv_output_status[0] < 0 )
		{
			nv_output_length = nv_output_status[0] ;

		}

		// client function about to return: BEGIN decode on output arguments, if any

		if (nv_output_length >= 0)
		{
			// Each value is a flag byte followed, when nonzero, by 4 bytes. If the caller passed
			// null for one array but the server still flags a value, those 4 bytes are skipped so
			// the next value is read from the right place. Both present gives a 10-byte reply.
			if (minor_version != null)
			{
			if (nv_output_buf[j++] != 0)
			{
				minor_version[0] = EFRPCUtility.bufferToint32( nv_output_buf, j, trpc_version, server_handle, trpc_encrypt );
				j += 4;
			}
			}
			else if (nv_output_buf[j++] != 0)
			{
				j += 4;
			}

			if (major_version != null)
			{
			if (nv_output_buf[j++] != 0)
			{
				major_version[0] = EFRPCUtility.bufferToint32( nv_output_buf, j, trpc_version, server_handle, trpc_encrypt );
				j += 4;
			}
			}
			else if (nv_output_buf[j++] != 0)
			{
				j += 4;
			}

			// A length mismatch is only logged; any values already written into the arrays stay.
			if (j != nv_output_length)
			{
				System.err.println("GLOBOBJ_query_api_version: ERROR: output_index "
				+j
				+" != output_length "
				+nv_output_length);
			}
		}
}

}

/**
 * Fingerprint field for query_api_version; no lookup runs for this call.
 */
private int trpc_blocking_GLOBOBJ_query_api_version_fingerprint = -1;

/**
 * Worker thread for query_api_version. It reports with finished() and no result, since the stub
 * returns nothing.
 */
public static
class trpc_nonblocking_GLOBOBJ_query_api_version extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_query_api_version(
		HarmonyGLOBOBJ newOwner,
		HarmonyServerHandle p_server_handle,
		int[] p_major_version,
		int[] p_minor_version,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_query_api_version_thread");
		owner = newOwner;
		major_version_is_null = 0;
		minor_version_is_null = 0;
		server_handle = p_server_handle;
		major_version = p_major_version;
		minor_version = p_minor_version;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	/**
	 * Clears only the handle and the ticket; the version arrays stay referenced because they are
	 * the caller's output.
	 */
	public
	void free()
	{
		server_handle = null;
		nbticket = null;

	}

	public
	void run()
	{
		if ( trpc_use_backwards == 0) {
			owner.trpc_blocking_GLOBOBJ_query_api_version(server_handle,major_version,minor_version, nbticket);
		} else {
			new BridgeGLOBOBJ().query_api_version(server_handle,major_version,minor_version, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished();
		}
		free();
	}
	int major_version_is_null;
	int minor_version_is_null;
	HarmonyServerHandle server_handle;
	int[] major_version;
	int[] minor_version;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * Returns nothing, so the caller learns the version only from the arrays. With a ticket, they are
 * filled only when the queued thread runs.
 */
public
void query_api_version(HarmonyServerHandle server_handle,
int[] major_version,
int[] minor_version,
HarmonyNBTicket nbticket)
{
	boolean trpc_use_backwards=false;

	trpc_use_backwards = ((server_handle!=null) && (server_handle.backwards==true)) ? true : false;

	if (nbticket == null){
		if (trpc_use_backwards) {
			new BridgeGLOBOBJ().query_api_version(server_handle, major_version, minor_version, nbticket);
		} else {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_query_api_version(this, server_handle,major_version,minor_version,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
// check_progress is called with throwaway arrays because no result code exists to read back.
ntemp_ticket.check_progress(new double[1], new int[1], new int[1]);
		}
	}else
{
nbticket.server_handle = server_handle;//attach information from server_handle.
server_handle.addFunction(new trpc_nonblocking_GLOBOBJ_query_api_version(this, server_handle,major_version,minor_version,
nbticket,(trpc_use_backwards) ? 1 : 0));
}

}
/**
 * Writes the fixed pair 1 and 5 into slot 0 of each array without contacting any server. Both
 * arrays must be non-null with at least one slot; nbticket is ignored.
 */
void trpc_blocking_GLOBOBJ_client_api_version(int[] major_version,
int[] minor_version,
HarmonyNBTicket nbticket) 
{
major_version[0] = 1;
minor_version[0] = 5;
	return;}

/**
 * Worker thread for client_api_version. It carries no handle and reports with finished() and no
 * result.
 */
public static
class trpc_nonblocking_GLOBOBJ_client_api_version extends Thread
{
	public
	trpc_nonblocking_GLOBOBJ_client_api_version(
		HarmonyGLOBOBJ newOwner,
		int[] p_major_version,
		int[] p_minor_version,
		HarmonyNBTicket p_nbticket,
		int p_trpc_use_backwards
	)
	{
		super("trpc_nonblocking_GLOBOBJ_client_api_version_thread");
		owner = newOwner;
		major_version_is_null = 0;
		minor_version_is_null = 0;
		major_version = p_major_version;
		minor_version = p_minor_version;
		nbticket = p_nbticket;
		trpc_use_backwards = p_trpc_use_backwards;
	}

	public
	void free()
	{
		nbticket = null;

	}

	public
	void run()
	{
		if ( trpc_use_backwards == 0) {
			owner.trpc_blocking_GLOBOBJ_client_api_version(major_version,minor_version, nbticket);
		} else {
			new BridgeGLOBOBJ().client_api_version(major_version,minor_version, nbticket);
		}

		if (nbticket != null)
		{
nbticket.finished();
		}
		free();
	}
	int major_version_is_null;
	int minor_version_is_null;
	int[] major_version;
	int[] minor_version;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyGLOBOBJ owner;
}
/**
 * trpc_use_backwards is a local set to false, so without a ticket the worker thread always runs
 * the local blocking version. With a ticket, the thread is started directly and the arrays are
 * filled when it runs.
 */
public
void client_api_version(int[] major_version,
int[] minor_version,
HarmonyNBTicket nbticket)
{
	boolean trpc_use_backwards=false;

	if (nbticket == null){
		if (trpc_use_backwards == false) {
HarmonyNBTicket ntemp_ticket = new HarmonyNBTicket();
(new trpc_nonblocking_GLOBOBJ_client_api_version(this, major_version,minor_version,
	ntemp_ticket,(trpc_use_backwards) ? 1 : 0)
	).start();
ntemp_ticket.block();
		//clear thread storage
ntemp_ticket.cancel();
ntemp_ticket.check_progress(new double[1], new int[1], new int[1]);
		}
	}else
{
// No server is involved in this call, so the ticket's server handle is cleared instead of being
// attached.
nbticket.server_handle = null;
(new trpc_nonblocking_GLOBOBJ_client_api_version(this, major_version,minor_version,
nbticket,(trpc_use_backwards) ? 1 : 0)).start();
}

}
}

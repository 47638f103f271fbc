/*
 * Answers the vel calls for thumbnails, printer lists, toner values and job submission with -100
 * on a legacy connection, reading none of the file names, key pairs or ticket. No thumbnail is
 * made or deleted and no job is sent, so the file named by fileName is never opened.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Stub quote interface of the Bridge: an old server has no such calls, so every int method
 * returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output
 * arrays; query_api_version and client_api_version leave major and minor unchanged.
 */
public class BridgeQUOTE
{
	public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	}

	public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	}

	/**
	 * pStartThumbnailNumber[0] is not advanced, so a caller that numbers its next batch from it
	 * gets the same start again.
	 */
	public int velCreateThumbnails(HarmonyServerHandle server_handle, byte[] fileName, int[] pStartThumbnailNumber, int TotalPages, int bwThumbnails, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int velDeleteAllThumbnails(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int velDeleteThumbnailRange(HarmonyServerHandle server_handle, int StartThumbnailNumber, int EndThumbnailNumber, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int velGetDynamicPpdFileForAllPrinters(HarmonyServerHandle server_handle, byte[][] ppdFilePath, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * num_keys is not checked against keyOptionPairs.length, and printerNames[0] stays as passed.
	 */
	public int velGetExactMatchPrintersList(HarmonyServerHandle server_handle, byte[][] keyOptionPairs, int num_keys, byte[][][] printerNames, int[] num_printers, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * printerNames, ppmRates, isColor and num_printers all stay as passed, so a fresh int[1] count
	 * reads 0.
	 */
	public int velGetReachablePrintersListAndPPMRate(HarmonyServerHandle server_handle, byte[][][] printerNames, int[][] ppmRates, int[][] isColor, int[] num_printers, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * tonerValues keeps its contents, and TotalPages is not checked against its length.
	 */
	public int velGetTonerValuesForJob(HarmonyServerHandle server_handle, byte[] fileName, float[] tonerValues, int TotalPages, byte[] deviceName, int[] pStartThumbnailNumber, int bwThumbnails, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * pTotalPages, pBwPageCount and pColorPageCount keep the caller's values, 0 each for new
	 * arrays.
	 */
	public int velGetTotalPagesForJob(HarmonyServerHandle server_handle, byte[] fileName, int[] pTotalPages, int[] pBwPageCount, int[] pColorPageCount, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int velSubmitJobToPrinterSet(HarmonyServerHandle server_handle, byte[] fileName, byte[] parseFileName, HarmonyNBTicket nbticket)
	{
		return -100;
	}
}

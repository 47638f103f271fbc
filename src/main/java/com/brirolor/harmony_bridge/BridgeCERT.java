/*
 * Answers each CERT certificate call of the Bridge without touching the server, the session or any
 * argument. The int methods give back -100 at once, so a caller that tests for a zero result takes
 * its failure path, while the two version queries return nothing. Output holders such as csr,
 * csrSize, certificateList or nCount are never written, so they keep whatever the caller put in
 * them, and null arguments raise no exception. The class has no fields, so instances share no
 * state and the calls need no order.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_cert.CertConfInfo;
import com.brirolor.harmony_cert.INFO_LIST;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
Stub CERT interface API of the Bridge; the calls return -100.
*/

public class BridgeCERT {

    /**
     * Neither csr nor privateKey is filled and their size arrays stay as passed, so a caller must
     * check for -100 before reading those buffers.
     */
    public int createCSRAndPrivateKey
        (
            HarmonySessionHandle sessionHandle,
            int keyType,
            int keySize,
            CertConfInfo certConfInfo,
            byte[][] csr,
            int[] csrSize,
            byte[][] privateKey,
            int[] privateKeySize,
            HarmonyNBTicket ticket
        )
    { 
        return -100;
    }

    public int createSelfSignedCert
        (
            HarmonySessionHandle sessionHandle,
            int usage,
            int keyType,
            int keySize,
            CertConfInfo certConfInfo,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    public int deleteCertificateUsage
        (
            HarmonySessionHandle sessionHandle,
            int usage,
            int nCount,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    public int deleteCertificates
        (
            HarmonySessionHandle sessionHandle,
            int[] certList,
            int certCount,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }


    /**
     * The body is empty: lpnMajor and lpnMinor come back holding what the caller stored, and null
     * arrays are accepted because nothing indexes them.
     */
    public void client_api_version(int[] lpnMajor, int[] lpnMinor, HarmonyNBTicket ticket){}


    /**
     * openSession never fills a session handle, so closing one here returns -100 whatever handle
     * is given.
     */
    public int closeSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
	return -100;
    }

    /**
     * certificateList, listInfo and nCount are left untouched, so the only sign that no list came
     * back is the -100 result, not a zero count.
     */
    public int getCertificateList
        (
            HarmonySessionHandle sessionHandle,
            int filter,
            int[][] certificateList,
            INFO_LIST[][] listInfo,
            int[] nCount,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    public int getCertificatesByUsage
        (
            HarmonySessionHandle sessionHandle,
            int usage,
            int[][] certList,
            INFO_LIST[][] listinfo,
            int[] listNum,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    public int getDetailedInfo
        (
            HarmonySessionHandle sessionHandle,
            int certificate,
            INFO_LIST[] listInfo,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    public int getKeySizeList(HarmonySessionHandle sessionHandle, int[][] keySizeList, int[] nCount, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getKeyTypes(HarmonySessionHandle sessionHandle, byte[][][] lpkeyType, int[] nOptions, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getPrivateKey
        (
            HarmonySessionHandle sessionHandle,
            int certID,
            byte[][] privateKey,
            int[] keySize,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    public int getUsageTypes(HarmonySessionHandle sessionHandle, int[][] lpcertType, int[] nCertTypes, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int openSession(HarmonyServerHandle server, HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
	return -100;
    }

    /**
     * As in client_api_version, the server handle is not read and both version arrays keep their
     * incoming contents.
     */
    public void query_api_version(HarmonyServerHandle serverHandle, int[] lpnMajor, int[] lpnMinor, HarmonyNBTicket ticket){}

    public int setUsage
        (
            HarmonySessionHandle sessionHandle,
            int usage,
            int certificate,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * The certificate and private key bytes and their sizes are ignored; nothing is uploaded, and
     * certSize is never compared with the length of cert.
     */
    public int uploadCertificate
        (
            HarmonySessionHandle sessionHandle,
            int certificate,
            byte[] cert,
            int certSize,
            byte[] privateKey,
            int privateKeySize,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    public int createSelfSignedCertEx
        (
            HarmonySessionHandle sessionHandle,
            INFO_LIST additionalInfo,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

}

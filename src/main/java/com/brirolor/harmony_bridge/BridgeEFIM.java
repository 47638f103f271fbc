/*
 * Every int-returning method here returns -100 without reading any argument, and every void method
 * returns at once, so no input value, null or otherwise, changes the outcome. The class has no
 * fields, so instances share no state, any instance behaves like any other, and calls may come in
 * any order. Output parameters, passed as arrays, are never written, so a caller sees exactly what
 * it stored in them before the call. The -100 return is the only thing an int method hands back.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyFSP_List;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_efim.EFIMDictList;
import com.brirolor.harmony_efim.EfimStruct;
import com.brirolor.harmony_efim.SizeStruct;

/**
 * Has only the implicit no-argument constructor, so creating an instance needs no setup and no
 * method depends on an earlier call.
 */
public class BridgeEFIM {

    /**
     * data1 is left as the caller built it: with data1 = new byte[1][], the slot data1[0] is still
     * null after the call, and the result is -100.
     */
    public int getFileMapping(HarmonyServerHandle phHarmony, byte[] path, byte[][] data1, HarmonyNBTicket ticket) {
        return -100;
    }
    
    /**
     * phSession is not filled in, so the handle keeps whatever state it had; any user, password or
     * key bytes, including empty arrays, give -100.
     */
    public int OLD_DL_openSession( HarmonyServerHandle phHarmony, byte[] szDS, byte[] szUserId, byte[] szPassword, byte[] szDocKey, HarmonySessionHandle phSession, HarmonyNBTicket pTicket) {
        return -100;
    }

    /**
     * gotPPD is not written: if the caller preset gotPPD[0] = 0, it still reads 0 afterwards,
     * alongside the -100 return.
     */
    public int getPQMId(HarmonyServerHandle phHarmony, byte[] szPPDKey, int[] gotPPD, HarmonyNBTicket pTicket) {
        return -100;
    }

    public int createFileMapping(HarmonyServerHandle phHarmony, byte[] fullPath, byte[][] data1, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * None of the integer options or the boolean flag selects a different path, so readPPD(h,
     * null, 0, null, null, 0, 0, 0, true, null) returns -100 just as a fully populated call would,
     * and fileSize keeps its old contents.
     */
    public int            readPPD(HarmonyServerHandle phHarmony, byte[] self, int readFile, byte[] szPPDKey, int[] fileSize, int actionFlag, int opt, int actPPDIfPDL, boolean flag, HarmonyNBTicket pTicket){
        return -100;
    }

    public int            createBDP(HarmonyServerHandle phHarmony, byte[] fileContent, byte[] stat, HarmonyNBTicket ticket){
        return -100;
    }

    public int            loclPPD(HarmonyServerHandle phHarmony, byte[] self, int readFile, byte[] szPPDKey, int[] fileSize, int opt, HarmonyNBTicket pTicket){
        return -100;
    }

    /**
     * flags, cnts and sts are left untouched, so their lengths need not match one another for the
     * call to return -100.
     */
    public int testTRPCPIA( HarmonyServerHandle phHarmony, short[][] flags, int[][] cnts, long[] sts, HarmonyNBTicket pTicket )
    {
        return -100;
    }

    /**
     * Returns at once: buffer and value are not read, and nothing is sent or recorded.
     */
    public void signalSomething( HarmonyServerHandle phHarmony,byte[] buffer, int value, HarmonyNBTicket pTicket )
    {
    }

    /**
     * major[0] and minor[0] keep the caller's values, so freshly allocated arrays still hold 0 and
     * 0 after the call.
     */
    public void query_api_version( HarmonyServerHandle phHarmony,int[] major, int[] minor, HarmonyNBTicket pTicket )
    {
    }
    
    public void client_api_version( int[] major, int[] minor, HarmonyNBTicket pTicket )
    {
    }

    public int unhideATTRKeys(HarmonyServerHandle phHarmony, int value,  HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getJobId(HarmonyServerHandle phHarmony, int index, byte[][] data1, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int  testFloats(HarmonyServerHandle phHarmony, int[] cnt, float[] dd, double[] di, int[] flags, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int  ignoreBuffer(HarmonyServerHandle phHarmony, byte[] dummySz, int len, HarmonyNBTicket ticket )
    {
        return -100;
    }

    /**
     * numItems is not checked against structs.length, so a count larger than the array, or a
     * negative one, still yields -100 rather than an exception.
     */
    public int aps_i(HarmonyServerHandle phHarmony, EfimStruct[] structs, int numItems, HarmonyNBTicket ticket )
    {
        return -100;
    }

    public int aps_io(HarmonyServerHandle phHarmony, EfimStruct[] structs, int[] readItems, HarmonyNBTicket ticket )
    {
        return -100;
    }

    public int aps_o(HarmonyServerHandle phHarmony, EfimStruct[] structs, int[] requestWriteItems, HarmonyNBTicket ticket )
    {
        return -100;
    }

    /**
     * The two-level structs array and requestWriteItems stay as passed, so an inner array that was
     * null remains null after the -100 return.
     */
    public int aps_om(HarmonyServerHandle phHarmony, EfimStruct[][] structs, int[] requestWriteItems, HarmonyNBTicket ticket )
    {
        return -100;
    }

    public int as_i(HarmonyServerHandle phHarmony, EfimStruct[] structs, int numItems, HarmonyNBTicket ticket )
    {
        return -100;
    }

    public int as_io(HarmonyServerHandle phHarmony, EfimStruct[] structs, int[] readItems, HarmonyNBTicket ticket )
    {
        return -100;
    }

    public int as_o(HarmonyServerHandle phHarmony, EfimStruct[] structs, int[] requestWriteItems, HarmonyNBTicket ticket )
    {
        return -100;
    }

    public int as_om(HarmonyServerHandle phHarmony, EfimStruct[][] structs, int[] requestWriteItems, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int s_io(HarmonyServerHandle phHarmony, EfimStruct struct, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int s_om(HarmonyServerHandle phHarmony, EfimStruct[] structs, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int addSecurePrintPassword(HarmonyServerHandle phHarmony, int jobid, byte[] password, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getNumPasswordSecuredJobs(HarmonyServerHandle phHarmony, int value, int[] cnt, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * start and count are not range-checked, and neither result nor cnt is filled, so cnt[0] keeps
     * its prior value instead of a count of returned entries.
     */
    public int getPasswordSecuredJobList(HarmonyServerHandle phHarmony, int value, int start, int count, byte[][] result, int[] cnt, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int aai_io(HarmonyServerHandle phHarmony, int[][] values, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int ai_io(HarmonyServerHandle phHarmony, int[] values, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int af_io(HarmonyServerHandle phHarmony, float[] values, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int afu_o(HarmonyServerHandle phHarmony, float[] values, int[] results, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * Returns at once; this method and trpcDebugInit have no effect alone, together or in either
     * order.
     */
    public void trpcDebugFinish(HarmonyServerHandle phHarmony, HarmonyNBTicket ticket)
    {
    }

    public void trpcDebugInit(HarmonyServerHandle phHarmony, HarmonyNBTicket ticket)
    {
    }

    public int asu_i(HarmonyServerHandle phHarmony, byte[][] strings, int count, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int setJobAttribute(HarmonyServerHandle phHarmony, byte[] jobId, byte[] attribute, byte[] value, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getJobIdByBrainId(HarmonyServerHandle phHarmony, int brainId, byte[][] data, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * Takes a session handle rather than a server handle; f32InQueue is not consulted, so true and
     * false both give -100.
     */
    public int enableRealFTDriveNames(HarmonySessionHandle phSession, boolean f32InQueue, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int createIPDSKey(HarmonyServerHandle phHarmony, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * The scalar argument is ignored and the int array is not written; ai32_io, ai64_io and ai8_io
     * below behave the same whatever their value's width.
     */
    public int ai16_io(HarmonyServerHandle phHarmony, int[] array, short value, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int ai32_io(HarmonyServerHandle phHarmony, int[] array, int value, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int ai64_io(HarmonyServerHandle phHarmony, int[] array, long value, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int ai8_io(HarmonyServerHandle phHarmony, int[] array, byte value, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int asizestruct16_o(HarmonyServerHandle phHarmony, SizeStruct[] structs, short[] values, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int asizestruct32_io(HarmonyServerHandle phHarmony, SizeStruct[] oneArray, int[] top, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int asizestruct64_om(HarmonyServerHandle phHarmony, SizeStruct[][] structs, long[] values, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int asizestruct8_i(HarmonyServerHandle phHarmony, SizeStruct[] in, byte val, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int sizestruct_io(HarmonyServerHandle phHarmony, SizeStruct oneStruct, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int sizestruct_om(HarmonyServerHandle phHarmony, SizeStruct[] twoStruct, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int clearSecureJobs(HarmonySessionHandle phSession, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * host, port and key are not used, and phHarmony is not populated; port 0 or a negative key
     * still gives -100.
     */
    public int connect(byte[] host, int port, int key, HarmonyServerHandle phHarmony, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int dictDelete(HarmonyServerHandle phHarmony, byte[] szDictionary, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int dictDeleteKey(HarmonyServerHandle phHarmony, byte[] szDictionary, byte[] szKey, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int dictEncrypt(HarmonyServerHandle phHarmony, byte[] szip, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * dictList[0] remains whatever reference the caller placed there.
     */
    public int dictEnumerateDicts(HarmonyServerHandle phHarmony, EFIMDictList[] dictList, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int dictLoad(HarmonyServerHandle phHarmony, byte[] szDictionary, byte[] szSourceFileName, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * szData[0] is not set, so a lookup for any dictionary and key returns -100 with the caller's
     * previous data still in place.
     */
    public int dictRead(HarmonyServerHandle phHarmony, byte[] szDictionary, byte[] szKey, byte[][] szData, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int dictReadIndex(HarmonyServerHandle phHarmony, byte[] szDictionary, int index, byte[][] szKey, byte[][] szData, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int dictSave(HarmonyServerHandle phHarmony, byte[] szDictionary, byte[] szDestinationFileName, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int dictWrite(HarmonyServerHandle phHarmony, byte[] szDictionary, byte[] szKey, byte[] szData, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * bdpFile[0] is not assigned; an empty name and a null name both give -100.
     */
    public int getBDP(HarmonyServerHandle phHarmony, byte[] name, byte[][] bdpFile, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int locl_addString(HarmonyServerHandle phHarmony, byte[] bundle, byte[] key, byte[] locale, int then, int maxSize, byte[] str, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int importIPPPaperCatalog(HarmonyServerHandle phHarmony, byte[] path, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * Returns -100 and leaves phHarmony as it was, so later calls that take the same handle behave
     * no differently.
     */
    public int harmonyShutdown(HarmonyServerHandle phHarmony, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int mapBookletToImpositon(HarmonyServerHandle phHarmony, byte[] data, HarmonyNBTicket ticket)
    { 
        return -100;
    }

    public int getOutlineData(HarmonyServerHandle phHarmony, byte[] outlineName, int dataType, byte[] data, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * The parallel arrays are not compared with countNum, so mismatched lengths, such as three
     * bundles with countNum 5, still return -100 with no exception.
     */
    public int locl_addStrings(HarmonyServerHandle phHarmony, byte[][] bundle, byte[][] key, byte[][] locale, int[] then,int[] maxSize, byte[][] str, int countNum, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int serverSleep(HarmonyServerHandle phHarmony, int intervalInMS, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int allowExternalConnections(HarmonyServerHandle phHarmony, int flushCache, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int addReferenceLine(HarmonyServerHandle phHarmony, byte[] key, byte[] value, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * result[0] keeps the caller's reference for any id, and FSP_set below does not read its
     * input, so a set followed by a get carries no value across.
     */
    public int FSP_get(HarmonyServerHandle phHarmony, int id, HarmonyFSP_List[] result, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int FSP_set(HarmonyServerHandle phHarmony, HarmonyFSP_List input,HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int doQDM(HarmonyServerHandle phHarmony, byte[] xmlDoc, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * The file names are not read; actPPDIfPDL set to 0 or to 1 still gives -100, and getPPDEx
     * below leaves PPDBuffer and PDEBuffer as passed.
     */
    public int getPPD(HarmonyServerHandle phHarmony, int actPPDIfPDL, byte[] mainPPDFileName, byte[] outlineName, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getPPDEx(HarmonyServerHandle phHarmony, int actPPDIfPDL, byte[] mainPPDFileName, byte[] PPDBuffer, byte[] PDEBuffer, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * phHarmony[0] is not written, so a caller that starts with a null element still has null
     * after the -100 return.
     */
    public int connect2(byte[] host, byte[] user, byte[] password, byte[] security, int port, int defaultPort, HarmonyServerHandle[] phHarmony, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int dictEnumerate(HarmonyServerHandle phHarmony, byte[][] xmlList, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getResourceCountersF32(HarmonyServerHandle phHarmony, byte[][] categoryNames, float[] counters, int[] numberOfCounters, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getResourceCountersI32(HarmonyServerHandle phHarmony, byte[][] categoryNames, int[] counters, int[] numberOfCounters, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * Behaves the same as connect2: defaultPort is not substituted for port, and phHarmony[0] is
     * unchanged.
     */
    public int connectUTF8(byte[] host, byte[] user, byte[] password, byte[] security, int port, int defaultPort, HarmonyServerHandle[] phHarmony, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * The three-level arrays are not filled and numberOfCounters[0] keeps its prior value, so a
     * caller that loops up to that count walks its own preset data.
     */
    public int getJobPreparse(HarmonyServerHandle phHarmony,byte[] jobId,byte[][][] categoryNames, byte[][][] counters, int[] numberOfCounters,HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getPreflightResultFile(HarmonySessionHandle phSession, boolean msgInKs, byte[] msgNameAndPath, byte[] msgBuffer, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int performPreflightAction(HarmonySessionHandle phSession, byte[] actionCommand, int arg_ignored2, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int preserveDocumentUserInfo(HarmonyServerHandle phHarmony, HarmonySessionHandle phSession, int rip, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * numArgs and lenData are not checked against argData.length; any combination, including zero
     * arguments, returns -100.
     */
    public int externalVideoCommand(HarmonyServerHandle phHarmony, int numArgs, short[] argData, int lenData, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int forcePrint_finishing(HarmonyServerHandle phHarmony, int finishingOption, int finishingOptionHigh, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * id and idhigh are not combined and the media arrays are not read, so null media, mediaColor
     * or mediaType still produce -100.
     */
    public int forcePrint_media(HarmonyServerHandle phHarmony, int id, int idhigh, byte[] media, byte[] mediaColor, byte[] mediaType, HarmonyNBTicket ticket)
    {
        return -100;
    }

}

package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.ppdparser.EFPPDEntry;
import com.brirolor.harmony_bridge.ppdparser.PPDManager;
import com.brirolor.harmony_bridge.tool.SPFieryDevice;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

import java.util.Vector;

/**
 * FEAT calls of the bridge, taken when a handle is connected to an old server (backwards).
 * getFeatureList and getFeatureOptions are served by the legacy session from the PPD of its first
 * device (the PPDManager connecting parsed): each entry of the PPD is a feature. Both fill only the
 * output arrays that are not null, give null arrays for no features, and return -12 when the
 * handle has no legacy session. client_api_version and query_api_version leave the version arrays
 * unchanged.
 */
public class BridgeFEAT
{
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
    }

    /**
     * One pair per PPD entry: the entry's keyword and its current option keyword ("Duplex",
     * "None").
     */
    public int getFeatureList
        (
            HarmonyServerHandle server_handle,
            byte[][][] features,
            byte[][][] values,
            int[] num_features,
            HarmonyNBTicket nbticket
        )
    {
        BridgeSession session = BridgeSessionManager.findSession(server_handle);
        if (session == null)
            return -12;
        Vector names = new Vector(), options = new Vector();
        Vector entries = ppdEntries(session);
        for (int i = 0; i < entries.size(); i++)
        {
            EFPPDEntry entry = (EFPPDEntry)entries.elementAt(i);
            names.addElement(entry.getEntryKeyword());
            options.addElement(entry.getCurrentTupleKeyword());
        }
        fill(names, options, features, values, num_features);
        return 0;
    }

    /**
     * One pair per option of each PPD entry, in the PPD's order: the entry's keyword and the
     * option keyword ("Duplex", "None"; "Duplex", "DuplexNoTumble").
     */
    public int getFeatureOptions
        (
            HarmonyServerHandle server_handle,
            byte[][][] features,
            byte[][][] values,
            int[] num_features,
            HarmonyNBTicket nbticket
        )
    {
        BridgeSession session = BridgeSessionManager.findSession(server_handle);
        if (session == null)
            return -12;
        Vector names = new Vector(), options = new Vector();
        Vector entries = ppdEntries(session);
        for (int i = 0; i < entries.size(); i++)
        {
            EFPPDEntry entry = (EFPPDEntry)entries.elementAt(i);
            for (int j = 0; j < entry.tupleCount(); j++)
            {
                names.addElement(entry.getEntryKeyword());
                options.addElement(entry.getIndexedTuple(j).getKeyword());
            }
        }
        fill(names, options, features, values, num_features);
        return 0;
    }

    public void query_api_version
        (
            HarmonyServerHandle server_handle,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket
        )
    {
    }

    /** The entries of the first device's PPD; none when the server has no device or no PPD. */
    private static Vector ppdEntries(BridgeSession session)
    {
        Vector devices = session.getDeviceList();
        PPDManager ppd = (devices == null || devices.size() == 0) ? null : ((SPFieryDevice)devices.elementAt(0)).GetPPDInfo();
        return ppd == null ? new Vector() : ppd.getEntryList();
    }

    private static void fill(Vector names, Vector options, byte[][][] features, byte[][][] values, int[] num_features)
    {
        int n = names.size();
        if (num_features != null)
            num_features[0] = n;
        if (features != null)
            features[0] = n == 0 ? null : new byte[n][];
        if (values != null)
            values[0] = n == 0 ? null : new byte[n][];
        for (int i = 0; i < n; i++)
        {
            if (features != null)
                features[0][i] = BridgeSession.harmonyString((String)names.elementAt(i));
            if (values != null)
                values[0][i] = BridgeSession.harmonyString((String)options.elementAt(i));
        }
    }
}

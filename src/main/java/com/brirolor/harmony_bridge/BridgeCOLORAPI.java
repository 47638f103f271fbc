/*
 * Presents the color management calls of the bridge, covering calibration curves, sessions and
 * properties, datasets, calibration print and scan, ICC profiles, spot tables and swatches, color
 * conversion and events, and answers each int one with -100 at once. No argument is read, so
 * nulls, empty arrays and length parameters that disagree with their arrays never throw. The class
 * holds no fields, so opening a session, profile or spot table leaves nothing behind for a later
 * call to use. Each handle passed in to be filled and each output array keeps the caller's
 * contents, so callers must check the code before using them.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyColorCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_efi_color.hwcalinfostruct;
import com.brirolor.harmony_efi_color.s_color_convert;
import com.brirolor.harmony_efi_color.s_color_dataset;
import com.brirolor.harmony_efi_color.s_color_swatch;

/**
Stub COLORAPI interface API of the Bridge; the calls return -100 and write none of their
output arguments.
*/

public class BridgeCOLORAPI {

    /**
     * info_length is not checked against info.length and scale_factor is not applied, so a scale
     * of 2.0 leaves pC_curve and the other curve arrays as they were.
     */
    public int COLR_GetEditedFloatCalCurves
        (
            HarmonyServerHandle server_handle,
            byte[] devname,
            hwcalinfostruct[] info,
            long info_length,
            float scale_factor,
            float[] pC_curve,
            float[] pM_curve,
            float[] pY_curve,
            float[] pK_curve,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * None of the six byte arrays is read, so the password goes nowhere, and handle stays
     * unopened.
     */
    public int COLR_openSession
        (
            HarmonyServerHandle server_handle,
            byte[] devicename,
            byte[] application,
            byte[] userlevel,
            byte[] locale,
            byte[] username,
            byte[] password,
            HarmonySessionHandle handle,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * Closing a handle that COLR_openSession never filled gives the same -100.
     */
    public int COLR_closeSession
        (
            HarmonySessionHandle handle,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * The option bits are not examined; any long, including 0 or -1, gives -100.
     */
    public int COLR_setSessionOptions
        (
            HarmonySessionHandle handle,
            long options,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * entries[0] and entries_dimension_1_size[0] are not set, so a size left from before must not
     * be used to walk entries.
     */
    public int COLR_getList
        (
            HarmonySessionHandle handle,
            byte[] classname,
            byte[][][] entries,
            int[] entries_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * classname is not looked up and nothing is written, just as in COLR_getList.
     */
    public int COLR_getProperties
        (
            HarmonySessionHandle handle,
            byte[] classname,
            byte[][][] entries,
            int[] entries_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * entries_dimension_1_size is not compared to entries.length, so passing 5 with a two-element
     * array does not throw.
     */
    public int COLR_setProperties
        (
            HarmonySessionHandle handle,
            byte[] classname,
            byte[][] entries,
            int entries_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * value[0] keeps its prior reference.
     */
    public int COLR_getProperty
        (
            HarmonySessionHandle handle,
            byte[] classname,
            byte[][] value,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * value is not stored, so a later COLR_getProperty for the same classname does not return it.
     */
    public int COLR_setProperty
        (
            HarmonySessionHandle session_handle,
            byte[] classname,
            byte[] value,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * entries_length1 is not checked, and id[0] is given no bundle id.
     */
    public int COLR_getBundleResult
        (
            HarmonySessionHandle session_handle,
            byte[] source_class,
            byte[] return_class,
            byte[][] entries,
            int entries_length1,
            byte[][] id,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * No bundle id is looked up; entries[0] and the size holder stay as they were.
     */
    public int COLR_getBundleSourceEntries
        (
            HarmonySessionHandle session_handle,
            byte[] source_class,
            byte[] return_class,
            byte[] id,
            byte[][][] entries,
            int[] entries_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * No entry is deleted, and the size argument is not checked.
     */
    public int COLR_deleteBundleSourceEntry
        (
            HarmonySessionHandle session_handle,
            byte[] source_class,
            byte[] return_class,
            byte[][] entries,
            int entries_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * entries and the size holder are not written.
     */
    public int COLR_getCurrentLinkedProfiles
        (
            HarmonySessionHandle session_handle,
            byte[][][] entries,
            int[] entries_dimension_1_size,
            HarmonyNBTicket nb_ticket
        )
    {
        return -100;
    }

    /**
     * pdataset[0] is not replaced with a loaded dataset.
     */
    public int DSET_load
        (
            HarmonySessionHandle session_handle,
            byte[] classname,
            s_color_dataset[] pdataset,
            HarmonyNBTicket nb_ticket
        )
    {
        return -100;
    }

    /**
     * pdataset_ is neither read nor kept and dataset_id_[0] gets no id, so a DSET_load after this
     * save finds nothing from it.
     */
    public int DSET_save
        (
            HarmonySessionHandle handle_,
            byte[] classname_,
            s_color_dataset pdataset_,
            byte[][] dataset_id_,
            HarmonyNBTicket nbticket_
        )
    {
        return -100;
    }

    /**
     * No dataset is made active for classname_.
     */
    public int DSET_apply
        (
            HarmonySessionHandle handle_,
            byte[] classname_,
            HarmonyNBTicket nbticket_
        )
    {
        return -100;
    }

    /**
     * Nothing is rolled back, since the class keeps no history to revert to.
     */
    public int DSET_revert
        (
            HarmonySessionHandle handle_,
            byte[] classname_,
            HarmonyNBTicket nbticket_
        )
    {
        return -100;
    }

    /**
     * dset_name is not looked up; an unknown name and a known one both give -100.
     */
    public int DSET_delete
        (
            HarmonySessionHandle handle,
            byte[] dset_name,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * No job is queued, job_title[0] stays as the caller set it, and both size arguments go
     * unchecked.
     */
    public int FCAL_print
        (
            HarmonySessionHandle handle,
            byte[] classname,
            byte[][] entries,
            int entries_dimension_1_size,
            byte[][] options,
            int options_dimension_1_size,
            byte[][] job_title,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * error_code[0], error_msg[0] and scan_handle[0] are not written, so scan_handle must not be
     * passed to FCAL_scanStatus or FCAL_scanCancel as a running scan.
     */
    public int FCAL_scan
        (
            HarmonySessionHandle handle,
            byte[] classname,
            long dpi,
            byte[] pageclass,
            byte[] dataname_id,
            byte[][] options,
            int options_dimension_1_size,
            int[] error_code,
            byte[][] error_msg,
            long[] scan_handle,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * scan_handle is not looked up, so any long, even 0, gets -100 with error_code and error_msg
     * untouched.
     */
    public int FCAL_scanStatus
        (
            HarmonySessionHandle handle,
            long scan_handle,
            int[] error_code,
            byte[][] error_msg,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * No scan is stopped, and the call does not depend on an earlier FCAL_scan.
     */
    public int FCAL_scanCancel
        (
            HarmonySessionHandle handle,
            long scan_handle,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * path is neither opened nor checked for existence.
     */
    public int FCAL_restore
        (
            HarmonySessionHandle handle,
            byte[] path,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * jobNum is not range-checked; a negative number gives the same -100.
     */
    public int FCAL_matchNonSpoolJobInfo
        (
            HarmonySessionHandle handle,
            int jobNum,
            byte[] job_title,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * mode is not validated and icc_handle is not filled, so icc_handle must not be used for the
     * other profile calls after this result.
     */
    public int ICCM_openProfile
        (
            HarmonySessionHandle server_handle,
            byte[] filename,
            int mode,
            HarmonySessionHandle icc_handle,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * No profile is created, so icc_handle stays as passed in.
     */
    public int ICCM_createProfile
        (
            HarmonySessionHandle server_handle,
            int profile_type,
            byte[] description,
            byte[] original_filename,
            HarmonySessionHandle icc_handle,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * This takes no description, and icc_handle is not filled either.
     */
    public int ICCM_createProfile2
        (
            HarmonySessionHandle server_handle,
            int profile_type,
            byte[] original_filename,
            HarmonySessionHandle icc_handle,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * n_entries is not compared to locales.length or descriptions.length, so a count of 3 with two
     * locales does not throw.
     */
    public int ICCM_createProfile3
        (
            HarmonySessionHandle handle,
            int profile_type,
            byte[][] locales,
            byte[][] descriptions,
            long n_entries,
            byte[] original_filename,
            HarmonySessionHandle icc_handle,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * buffer is not written and buffer_dimension_1_size[0] is not updated, so a size the caller
     * stored beforehand still reads as set.
     */
    public int ICCM_readProfile
        (
            HarmonySessionHandle icc_handle,
            byte[] buffer,
            int[] buffer_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * numbytes is not checked against buffer.length, and num_bytes_written[0] is set neither to 0
     * nor to any count.
     */
    public int ICCM_writeProfile
        (
            HarmonySessionHandle icc_handle,
            byte[] buffer,
            int numbytes,
            long[] num_bytes_written,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * options_dimension_1_size is not checked, and profileID is not resolved.
     */
    public int ICCM_baseProfile
        (
            HarmonySessionHandle icc_handle,
            byte[] profileID,
            byte[][] options,
            int options_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * pdataset is not read into any profile.
     */
    public int ICCM_fromDataset
        (
            HarmonySessionHandle icc_handle,
            s_color_dataset pdataset,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * md5sum is not written, so its elements keep what the caller put in them.
     */
    public int ICCM_getMD5Sum
        (
            HarmonySessionHandle icc_handle,
            short[] md5sum,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * profile_id[0] gets no id, and no profile is released because none was held.
     */
    public int ICCM_closeProfile
        (
            HarmonySessionHandle icc_handle,
            byte[][] profile_id,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int ICCM_deleteProfile
        (
            HarmonySessionHandle handle,
            byte[] profile_id,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * description is not stored.
     */
    public int ICCM_renameProfile
        (
            HarmonySessionHandle handle,
            byte[] profile_id,
            byte[] description,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * n_entries is not matched against the locale and description arrays.
     */
    public int ICCM_renameProfile2
        (
            HarmonySessionHandle handle,
            byte[] profile_id,
            byte[][] locales,
            byte[][] descriptions,
            long n_entries,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * link_type is not validated and link_id[0] is not set, so an unchanged link_id says nothing
     * about whether a link exists.
     */
    public int ICCM_doesDeviceLinkProfileExist
        (
            HarmonySessionHandle handle,
            byte[] src_id,
            byte[] dst_id,
            int link_type,
            byte[][] link_id,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * No description is matched, and profile_id[0] keeps its prior value.
     */
    public int ICCM_mapDescriptionToProfile
        (
            HarmonySessionHandle handle,
            byte[] desc,
            byte[][] profile_id,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * locales, descriptions and n_entries stay as they were; n_entries[0] is not set to 0.
     */
    public int ICCM_getProfileDescriptions
        (
            HarmonySessionHandle colr_handle,
            byte[] profile_id,
            byte[][][] locales,
            byte[][][] descriptions,
            long[] n_entries,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * num_optionsx is not compared to optionsx.length, and pDataOutx[0] gets no converted value,
     * so return_typex has no effect.
     */
    public int COLR_convertColorValue
        (
            HarmonySessionHandle handlex,
            byte[] device_pretty_namex,
            s_color_convert pDataInx,
            byte[] instr_versionx,
            byte[] calSetDNMx,
            byte[][] optionsx,
            long num_optionsx,
            byte[] return_typex,
            s_color_convert[] pDataOutx,
            HarmonyNBTicket nbticketx
        )
    {
        return -100;
    }

    /**
     * functionx and return_typex select nothing here; outDatax[0] and dataset_idx[0] are not
     * written.
     */
    public int COLR_convertColorArrayToDataSet
        (
            HarmonySessionHandle handlex,
            byte[] device_pretty_namex,
            long functionx,
            s_color_dataset inDatax,
            byte[] input_typex,
            byte[] instr_versionx,
            byte[] measPagex,
            int return_typex,
            byte[] colr_classx,
            byte[][] optionsx,
            long num_optionsx,
            s_color_dataset[] outDatax,
            byte[][] dataset_idx,
            HarmonyNBTicket nbticketx
        )
    {
        return -100;
    }

    /**
     * colorState_length is not checked against colorState.length, and curves, curve_length and
     * num_curves are not filled.
     */
    public int SPCC_GetSoftProofColorCurves
        (
            HarmonyServerHandle server_handle,
            byte[] colorState,
            int colorState_length,
            float[][] curves,
            int[] curve_length,
            int[] num_curves,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * spot_handle is not opened, and neither profile name is read.
     */
    public int SPOT_openSpotTable
        (
            HarmonySessionHandle colrhdle,
            byte[] ncprofile,
            byte[] outprofile,
            HarmonySessionHandle spot_handle,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * tableID[0] gets no id, and spot_handle stays unopened.
     */
    public int SPOT_createSpotTable
        (
            HarmonySessionHandle colrhdle,
            byte[] description,
            byte[] profile,
            HarmonySessionHandle spot_handle,
            byte[][] tableID,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * No table is made and no id is set, the same outcome as SPOT_createSpotTable.
     */
    public int SPOT_createSubstituteTable
        (
            HarmonySessionHandle colrhdle,
            byte[] description,
            byte[] profile,
            HarmonySessionHandle spot_handle,
            byte[][] tableID,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * prioritylist[0] and the size holder are not written.
     */
    public int SPOT_getSpotTablePriorityList
        (
            HarmonySessionHandle colr_handle,
            byte[][][] prioritylist,
            int[] prioritylist_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * The order passed in is not kept, so a following SPOT_getSpotTablePriorityList cannot return
     * it.
     */
    public int SPOT_setSpotTablePriority
        (
            HarmonySessionHandle colr_handle,
            byte[][] prioritylist,
            int prioritylist_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * Closing a handle that was never opened gives -100 as well.
     */
    public int SPOT_closeSpotTable
        (
            HarmonySessionHandle spot_handle,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * prefices and its size holder keep their values.
     */
    public int SPOT_getPrefices
        (
            HarmonySessionHandle spot_handle,
            byte[][][] prefices,
            int[] prefices_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int SPOT_getSuffices
        (
            HarmonySessionHandle spot_handle,
            byte[][][] suffices,
            int[] suffices_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * prefix is not stored, so SPOT_getPrefices does not report it afterwards.
     */
    public int SPOT_setPrefix
        (
            HarmonySessionHandle spot_handle,
            byte[] prefix,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int SPOT_setSuffix
        (
            HarmonySessionHandle spot_handle,
            byte[] suffix,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * count[0] is not set, not even to 0.
     */
    public int SPOT_getColorCount
        (
            HarmonySessionHandle spot_handle,
            long[] count,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * color_swatch[0] and num_color_swatches[0] are not written.
     */
    public int SPOT_getAllColorSwatches
        (
            HarmonySessionHandle hfs_session_handle,
            s_color_swatch[][] color_swatch,
            int[] num_color_swatches,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * The elements of swatches and num_swatches[0] are not filled.
     */
    public int SPOT_getSwatches
        (
            HarmonySessionHandle hfs_session_handle,
            s_color_swatch[] swatches,
            long[] num_swatches,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * tintcmyk[0], cmykSize[0], samplingpts[0] and ptsSize[0] keep their values.
     */
    public int SPOT_getSwatchTints
        (
            HarmonySessionHandle spot_handle,
            s_color_swatch swatch,
            short[][] tintcmyk,
            long[] cmykSize,
            short[][] samplingpts,
            long[] ptsSize,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * function selects no check, swatchStatus is not written, and paramSize is not compared with
     * extraParam.length.
     */
    public int SPOT_checkColorSwatches
        (
            HarmonySessionHandle spot_handle,
            int function,
            s_color_swatch[] swatches,
            short[] swatchStatus,
            long[] numSwatches,
            short[] extraParam,
            long paramSize,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * No swatch is edited, and the size argument is not checked.
     */
    public int SPOT_editSwatches
        (
            HarmonySessionHandle spot_handle,
            s_color_swatch[] swatches,
            int swatches_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int SPOT_addNewSwatches
        (
            HarmonySessionHandle spot_handle,
            s_color_swatch[] swatches,
            int swatches_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * index is not bounded, so a value past the end of the table gives -100 like any other.
     */
    public int SPOT_addNewSwatchesAt
        (
            HarmonySessionHandle spot_handle,
            s_color_swatch[] swatches,
            int swatches_dimension_1_size,
            long index,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int SPOT_deleteSwatches
        (
            HarmonySessionHandle spot_handle,
            s_color_swatch[] swatches,
            int swatches_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * numSwatches is not matched against swatches or newNames, and no name is changed.
     */
    public int SPOT_renameSwatches
        (
            HarmonySessionHandle spot_handle,
            s_color_swatch[] swatches,
            byte[][] newNames,
            long numSwatches,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * in_colorNames is not read, and the order stays unchanged.
     */
    public int SPOT_reorderSwatches
        (
            HarmonySessionHandle in_handle,
            byte[][] in_colorNames,
            int in_colorNames_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * No state is recorded for a later revert to return to.
     */
    public int SPOT_saveSpotTableState
        (
            HarmonySessionHandle in_handle,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * in_revertmethod is not validated; every value gives -100.
     */
    public int SPOT_revertColorTable
        (
            HarmonySessionHandle in_handle,
            int in_revertmethod,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * revertmethod and the size argument go unchecked.
     */
    public int SPOT_revertSwatches
        (
            HarmonySessionHandle spot_handle,
            s_color_swatch[] swatches,
            int swatches_dimension_1_size,
            int revertmethod,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * printAll and withTints are not read, so no combination sends a job, and both size arguments
     * go unchecked.
     */
    public int SPOT_printSpotTable
        (
            HarmonySessionHandle spot_handle,
            byte[] outprofile,
            boolean printAll,
            byte[][] colorNames,
            int colorNames_dimension_1_size,
            boolean withTints,
            byte[] pageName,
            byte[][] options,
            int options_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * gradation_level and printStyle select nothing, and productAttributes_dimension_1_size is not
     * checked.
     */
    public int SPOT_printSwatchVariations
        (
            HarmonySessionHandle handle,
            s_color_swatch orig_patch,
            byte[] outprofileid,
            long gradation_level,
            int printStyle,
            byte[] pageName,
            byte[][] productAttributes,
            int productAttributes_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * selectIndex is not bounded, and results is not filled.
     */
    public int SPOT_selectPrintedSwatchVariation
        (
            HarmonySessionHandle spot_handle,
            s_color_swatch orig_swatch,
            byte[] outprofileID,
            long gradation_level,
            int printStyle,
            byte[] pageName,
            long selectIndex,
            s_color_swatch results,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * variations, varSize, varIds and idSize keep their values; none is set to 0.
     */
    public int SPOT_getSubsetPatchVariation
        (
            HarmonySessionHandle spot_handle,
            s_color_swatch orig_swatch,
            byte[] outprofileID,
            long gradation_level,
            int printStyle,
            byte[] pageName,
            short[][] variations,
            long[] varSize,
            long[][] varIds,
            long[] idSize,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * encoding is neither parsed nor kept, so later Lab values are not affected.
     */
    public int SPOT_setCIELABEncodingFormat
        (
            HarmonySessionHandle colr_handle,
            byte[] encoding,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * full_color_name is not split, and profile_id, prefix, root and suffix keep their values.
     */
    public int SPOT_findProfileWithSpotColor
        (
            HarmonySessionHandle colr_handle,
            byte[] full_color_name,
            byte[][] profile_id,
            byte[][] prefix,
            byte[][] root,
            byte[][] suffix,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * valueList1, valueList2, value and intValue are not written.
     */
    public int SPOT_getBasicInfoForSpotColor
        (
            HarmonySessionHandle colrhdle,
            byte[] profileID,
            byte[][] valueList1,
            byte[][] valueList2,
            byte[] value,
            int[] intValue,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * numElem[0] is neither read nor written, so LabValue and cmykValue need not match it.
     */
    public int SPOT_Lab_to_CMYK
        (
            HarmonySessionHandle colrhdle,
            byte[] profileID,
            int[][] LabValue,
            short[][] cmykValue,
            long[] numElem,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * The reverse direction gives the same result, and LabValue is not written.
     */
    public int SPOT_CMYK_to_Lab
        (
            HarmonySessionHandle colrhdle,
            byte[] profileID,
            short[][] cmykValue,
            int[][] LabValue,
            long[] numElem,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * No color is defined, and the size argument is not checked.
     */
    public int SPOT_defineColorsOnServer
        (
            HarmonySessionHandle colr_handle,
            s_color_swatch[] swatches,
            int swatches_dimension_1_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * None of the five names is read, so no mapping changes.
     */
    public int SPOT_updateMultiColorMapping
        (
            HarmonySessionHandle colr_handle,
            byte[] separation,
            byte[] sep_name,
            byte[] remap_name,
            byte[] profile,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * The version arrays are not written.
     */
    public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {}

    /**
     * The version arrays are not written.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {}

    /**
     * callback is never invoked or stored, so no events reach it from this class.
     */
    public int COLR_getEvents
        (
            HarmonyServerHandle server_handle,
            HarmonyColorCallback callback,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }
}

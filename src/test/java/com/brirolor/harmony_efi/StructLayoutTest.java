package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.HarmonyAddressAttrEx;
import com.brirolor.harmony_core.HarmonyAddressValEx;
import com.brirolor.harmony_core.HarmonyTabJob;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The structs written for part 011: the tally matches what encode writes, and decode reads it back,
 * before version 2 (strings of an array carry no present tag) and after it. Plain (unciphered) plan.
 */
class StructLayoutTest
{
   @Test
   void structsRoundTripBeforeAndAfterVersion2()
   {
      for (int ver : new int[] {1, 15})
      {
         HarmonyTabJob job = new HarmonyTabJob();
         job.template_name = EfiStandInBase.z("Five");
         job.numLabels = 2;
         job.labels = new byte[][] {EfiStandInBase.z("Intro"), EfiStandInBase.z("Index")};
         int size = job.trpc_CLIENT_tally_struct_HarmonyTabJob_size(job, ver);
         byte[] buf = new byte[size];
         assertEquals(size, job.trpc_CLIENT_encode_struct_HarmonyTabJob_as_input(job, ver, buf, 0, null, 0));
         HarmonyTabJob back = new HarmonyTabJob();
         assertEquals(size, back.trpc_CLIENT_decode_struct_HarmonyTabJob_from_output(back, true, ver, buf, 0, 0, 6, null, 0));
         assertEquals("Index", EfiStandInBase.str(back.labels[1]));
         assertEquals("Five", EfiStandInBase.str(back.template_name));

         HarmonyAddressAttrEx attr = new HarmonyAddressAttrEx();
         attr.type = EfiStandInBase.z("mail");
         attr.numVals = 1;
         attr.vals = new HarmonyAddressValEx[] {new HarmonyAddressValEx()};
         attr.vals[0].val = "a@b".getBytes();
         attr.vals[0].len = 3;
         size = attr.trpc_CLIENT_tally_struct_HarmonyAddressAttrEx_size(attr, ver);
         buf = new byte[size];
         assertEquals(size, attr.trpc_CLIENT_encode_struct_HarmonyAddressAttrEx_as_input(attr, ver, buf, 0, null, 0));
         HarmonyAddressAttrEx attrBack = new HarmonyAddressAttrEx();
         assertEquals(size, attrBack.trpc_CLIENT_decode_struct_HarmonyAddressAttrEx_from_output(attrBack, true, ver, buf, 0, 0, 6, null, 0));
         assertEquals("a@b", new String(attrBack.vals[0].val));

         HARMONY_NESTED_JOB_INFO info = new HARMONY_NESTED_JOB_INFO();
         info.job_id = EfiStandInBase.z("J7");
         info.rotation = 90;
         info.y_position = -4;
         size = info.trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size(info, ver);
         buf = new byte[size];
         assertEquals(size, info.trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input(info, ver, buf, 0, null, 0));
         // a nonzero isOutput steps over the bytes and leaves the struct as it was
         HARMONY_NESTED_JOB_INFO skipped = new HARMONY_NESTED_JOB_INFO();
         assertEquals(size, skipped.trpc_CLIENT_decode_struct_HARMONY_NESTED_JOB_INFO_from_output(skipped, true, ver, buf, 0, 1, 3, null, 0));
         assertNull(skipped.job_id);
      }
   }
}

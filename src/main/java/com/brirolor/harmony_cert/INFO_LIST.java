/*
 * Carries a counted list of NAME_VALUE entries and converts it to and from the RPC byte buffer
 * format used elsewhere in this package. On the wire the list is a 4-byte count, a presence marker
 * byte, then each entry encoded back to back by its own NAME_VALUE methods, so the list code only
 * passes the running offset from one call to the next. numKeys, not the array length, sets how
 * many entries are sized, written or read.
 */
package com.brirolor.harmony_cert;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class INFO_LIST
{
	public static final String CERT_VALID_DAYS = "ValidNumDays";
	public static final String CERT_KEY_SIZE = "KeySize";
	public static final String CERT_KEY_TYPE = "KeyType";
	public static final String CERT_EMAIL_ADDR = "EmailAddr";
	public static final String CERT_CN = "CommonName";
	public static final String CERT_ORG_UNIT = "OrgUnit";
	public static final String CERT_ORG_NAME = "OrgName";
	public static final String CERT_CITY_NAME = "CityName";
	public static final String CERT_STATE_NAME = "StateName";
	public static final String CERT_COUNTRY_NAME = "CountryName";


	/**
	 * Entries past index numKeys - 1 are ignored by every method here, but the array must hold at
	 * least numKeys non-null elements whenever it is sized, encoded or decoded without allocation.
	 */
	public NAME_VALUE[] keyNameValue = null;
	public int numKeys = 0;

	/**
	 * Sums one marker byte, the NAME_VALUE sizes of the first numKeys entries when the array is
	 * non-null, and four bytes for the count. Example: two entries sized 7 and 9 give 1 + 16 + 4 =
	 * 21.
	 */
	public int trpc_CLIENT_tally_struct_INFO_LIST_size(INFO_LIST examplePtr, int version_num)
	{
		int size = 0;

		// keyNameValue
		size++;
		if (examplePtr.keyNameValue != null)
		{
			int carr_unit_size = 0;

			for (int i = 0; i < examplePtr.numKeys; i++)
			{
				size += carr_unit_size + examplePtr.keyNameValue[i].trpc_CLIENT_tally_struct_NAME_VALUE_size(examplePtr.keyNameValue[i],  version_num);

				carr_unit_size = 0;
			}

		}

		// numKeys
		int numKeys_size = 0;

		numKeys_size += 4;
		size += numKeys_size;
		return(size);
	}

	public int trpc_CLIENT_encode_struct_INFO_LIST_as_input(INFO_LIST examplePtr, int version_num, byte[] destPtr, int destOffset, HarmonyServerHandle handle, int flag)
	{
		int numBytes = destOffset;

		// numKeys
		EFRPCUtility.int32ToBuffer(destPtr, numBytes,  examplePtr.numKeys, version_num,handle, flag);
		// The count always takes four bytes and is written even when the array is null, ahead of
		// the marker, which is the order decode reads them in.
		numBytes += 4;

		// keyNameValue
		if (examplePtr.keyNameValue == null)
		{
			// null ptr
			destPtr[numBytes] = 0x00;
			numBytes++;
		}
		else
		{
			destPtr[numBytes] = (byte) 0x10;
			numBytes++;

			for (int i = 0; i < examplePtr.numKeys; i++)
			{
				// Each NAME_VALUE encoder returns the offset after its own bytes, which becomes
				// the start for the next entry.
				numBytes = examplePtr.keyNameValue[i].trpc_CLIENT_encode_struct_NAME_VALUE_as_input(examplePtr.keyNameValue[i], version_num, destPtr, numBytes, handle, flag);
			}
		}

		return(numBytes);
	}

	public int trpc_CLIENT_decode_struct_INFO_LIST_from_output(INFO_LIST examplePtr, boolean allocMemory, int version_num, byte[] srcPtr, int srcOffset, int decodeDirection, int decodeOptions, HarmonyServerHandle handle, int flag)
	{
		int numBytes = srcOffset;

		// decodeDirection 0 reads the values, any other value steps over them
		if ((decodeOptions & 4) == 0)
		{
			if (decodeDirection == 0)
			{
				// numKeys
				examplePtr.numKeys =  EFRPCUtility.bufferToint32(srcPtr, numBytes, version_num, handle, flag);
				numBytes += 4;

				// keyNameValue
				if (srcPtr[numBytes++] == 0)
				{
					examplePtr.keyNameValue = null;
				}
				else
				{
					// This path decodes into the entries already in keyNameValue and passes
					// options 0 down, so the array must already hold numKeys elements.
					for (int i = 0; i < examplePtr.numKeys; i++)
					{
						numBytes = examplePtr.keyNameValue[i].trpc_CLIENT_decode_struct_NAME_VALUE_from_output(examplePtr.keyNameValue[i], allocMemory, version_num, srcPtr, numBytes,0, 0, handle, flag);
					}

				}

			}
			else
			{
				// numKeys
				numBytes += 4;

				// keyNameValue
				if (srcPtr[numBytes++] != 0)
				{
					// The skipped count is not read from the buffer; the loop uses the numKeys
					// already held, so that value must match the buffer for the offset to land
					// correctly.
					for (int i = 0; i < examplePtr.numKeys; i++)
					{
						numBytes = examplePtr.keyNameValue[i].trpc_CLIENT_decode_struct_NAME_VALUE_from_output(examplePtr.keyNameValue[i], allocMemory, version_num, srcPtr, numBytes,1, 0, handle, flag);
					}

				}

			}
		} // INPUT_ONLY
		else
		{
			if (decodeDirection == 0)
			{
				// numKeys
				examplePtr.numKeys =  EFRPCUtility.bufferToint32(srcPtr, numBytes, version_num, handle, flag);
				numBytes += 4;

				// keyNameValue
				if (srcPtr[numBytes++] == 0)
				{
					examplePtr.keyNameValue = null;
				}
				else
				{
					// A count of zero or less leaves the array null even though the marker said
					// present, and the loops below then do nothing.
					if (examplePtr.numKeys <= 0)
					{
						examplePtr.keyNameValue = null;
					}
					else
					{
						examplePtr.keyNameValue = new NAME_VALUE[examplePtr.numKeys];
					}
					for (int i = 0; i < examplePtr.numKeys; i++)
					{
						examplePtr.keyNameValue[i] = new NAME_VALUE();
					}

					for (int i = 0; i < examplePtr.numKeys; i++)
					{
						// Passes decodeOptions 4 to each entry, matching the mode this branch runs
						// in.
						numBytes = examplePtr.keyNameValue[i].trpc_CLIENT_decode_struct_NAME_VALUE_from_output(examplePtr.keyNameValue[i], allocMemory, version_num, srcPtr, numBytes,0, 4, handle, flag);
					}

				}

			}
			else
			{
				// numKeys
				numBytes += 4;

				// keyNameValue
				if (srcPtr[numBytes++] != 0)
				{
					for (int i = 0; i < examplePtr.numKeys; i++)
					{
						numBytes = examplePtr.keyNameValue[i].trpc_CLIENT_decode_struct_NAME_VALUE_from_output(examplePtr.keyNameValue[i], allocMemory, version_num, srcPtr, numBytes,1, 4, handle, flag);
					}

				}

			}
		}
		return(numBytes);
	}


}

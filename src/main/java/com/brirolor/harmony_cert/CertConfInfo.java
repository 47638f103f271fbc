/*
 * Holds the subject fields of a certificate request as byte strings and converts them to and from
 * a flat RPC byte buffer. The tally method returns the number of bytes the encoder writes, so a
 * caller can size the buffer before encoding. The encode and decode methods each take a starting
 * offset and return the offset just past the last byte they handled, so calls for several structs
 * can be chained over one buffer. Both use one field order: six optional strings from emailAddr
 * through stateName, then three countryName bytes. When version_num is at least 10 and flag is 1,
 * every byte written goes through EFRPCUtility.encryptByte, and decode reads countryName back
 * through decryptByte under the same test.
 */
package com.brirolor.harmony_cert;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class CertConfInfo
{
	/**
	 * Key name strings; the same ten constants are repeated in every other class and interface in
	 * this package.
	 */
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
	 * Always three bytes on the wire: encode reads exactly indexes 0 to 2, and the decode path
	 * taken when the 4 bit of decodeOptions is clear writes into this array without allocating, so
	 * it must stay non-null with length at least 3.
	 */
	public byte[] countryName = new byte[3];
	/**
	 * Each string field is optional: null goes out as a single 0x00 marker byte, otherwise as a
	 * 0x10 marker, the bytes up to the length bytestrlen reports, and a terminating zero.
	 */
	public byte[] stateName = null;
	public byte[] cityName = null;
	public byte[] orgName = null;
	public byte[] orgUnit = null;
	public byte[] commonName = null;
	public byte[] emailAddr = null;

	/**
	 * Returns the exact byte count the encoder writes for examplePtr. Fields are summed in a
	 * different order than they are encoded, which does not change the total. Example: with all
	 * six strings null the result is 3 country bytes plus six 1-byte markers, 9; setting
	 * commonName to a string whose bytestrlen is 5 adds 5 plus a terminator, giving 15.
	 */
	public int trpc_CLIENT_tally_struct_CertConfInfo_size(CertConfInfo examplePtr, int version_num)
	{
		int size = 0;

		// countryName
		size += 3 * 1;
		// stateName
		size++;
		// The marker byte is counted whether or not the string is present; a present string also
		// adds its length plus one for the zero the encoder appends.
		if (examplePtr.stateName != null)
		{
			int str_len = 0;

			str_len = EFRPCUtility.bytestrlen(examplePtr.stateName);
			// account for the ending null
			size += (str_len+ 1);
		}

		// cityName
		size++;
		if (examplePtr.cityName != null)
		{
			int str_len = 0;

			str_len = EFRPCUtility.bytestrlen(examplePtr.cityName);
			// account for the ending null
			size += (str_len+ 1);
		}

		// orgName
		size++;
		if (examplePtr.orgName != null)
		{
			int str_len = 0;

			str_len = EFRPCUtility.bytestrlen(examplePtr.orgName);
			// account for the ending null
			size += (str_len+ 1);
		}

		// orgUnit
		size++;
		if (examplePtr.orgUnit != null)
		{
			int str_len = 0;

			str_len = EFRPCUtility.bytestrlen(examplePtr.orgUnit);
			// account for the ending null
			size += (str_len+ 1);
		}

		// commonName
		size++;
		if (examplePtr.commonName != null)
		{
			int str_len = 0;

			str_len = EFRPCUtility.bytestrlen(examplePtr.commonName);
			// account for the ending null
			size += (str_len+ 1);
		}

		// emailAddr
		size++;
		if (examplePtr.emailAddr != null)
		{
			int str_len = 0;

			str_len = EFRPCUtility.bytestrlen(examplePtr.emailAddr);
			// account for the ending null
			size += (str_len+ 1);
		}

		return(size);
	}

	/**
	 * Writes examplePtr into destPtr starting at destOffset and returns the offset after the last
	 * byte written, not a count; subtract destOffset to get the length. destPtr needs room for the
	 * tally result past destOffset, or an ArrayIndexOutOfBoundsException is thrown. The string
	 * order here, emailAddr first and stateName last, is the order decode reads and must stay in
	 * step with it.
	 */
	public int trpc_CLIENT_encode_struct_CertConfInfo_as_input(CertConfInfo examplePtr, int version_num, byte[] destPtr, int destOffset, HarmonyServerHandle handle, int flag)
	{
		int numBytes = destOffset;

		// emailAddr
		if (examplePtr.emailAddr == null)
		{
			// null ptr
			destPtr[numBytes] = 0x00;
			numBytes++;
		}
		else
		{
			// The decoder treats any nonzero marker as present; 0x10 is the value written.
			destPtr[numBytes] = (byte) 0x10;
			numBytes++;

			{
				int string_len = 0;

				string_len = EFRPCUtility.bytestrlen(examplePtr.emailAddr);
				{
				// Only the first string_len bytes are copied, so anything in the source array past
				// that length is not sent; the terminator is written separately below.
				System.arraycopy(examplePtr.emailAddr, 0, destPtr, numBytes, string_len);
				}

				// In the encrypted branch the zero is placed before the loop so the terminator is
				// encrypted along with the text. Example: with the marker at index 9, a 3-byte
				// string is copied to 10 through 12, the zero goes to 13, indexes 10 to 13 are
				// encrypted, and numBytes ends at 14.
				if (version_num >= 10 && flag == 1)
				{
					// NULL-terminate before encrypting
					destPtr[numBytes + string_len] = 0;

					// encrypt the string including its terminator
					for (int i = numBytes; i < numBytes + string_len + 1; i++)
					{
						destPtr[i] = EFRPCUtility.encryptByte(destPtr[i], handle);
					}

					numBytes += string_len+1;
				}
				else
				{
					// The plain branch ends at the same offset as the encrypted one, string_len +
					// 1 past the start of the text, so the tally holds either way.
					numBytes += string_len;
					// NULL-terminate the non-encrypted buffer
					destPtr[numBytes++] = 0;
				}
			}

		}

		// commonName
		if (examplePtr.commonName == null)
		{
			// null ptr
			destPtr[numBytes] = 0x00;
			numBytes++;
		}
		else
		{
			destPtr[numBytes] = (byte) 0x10;
			numBytes++;

			{
				int string_len = 0;

				string_len = EFRPCUtility.bytestrlen(examplePtr.commonName);
				{
				System.arraycopy(examplePtr.commonName, 0, destPtr, numBytes, string_len);
				}

				if (version_num >= 10 && flag == 1)
				{
					// NULL-terminate before encrypting
					destPtr[numBytes + string_len] = 0;

					// encrypt the string including its terminator
					for (int i = numBytes; i < numBytes + string_len + 1; i++)
					{
						destPtr[i] = EFRPCUtility.encryptByte(destPtr[i], handle);
					}

					numBytes += string_len+1;
				}
				else
				{
					numBytes += string_len;
					// NULL-terminate the non-encrypted buffer
					destPtr[numBytes++] = 0;
				}
			}

		}

		// orgUnit
		if (examplePtr.orgUnit == null)
		{
			// null ptr
			destPtr[numBytes] = 0x00;
			numBytes++;
		}
		else
		{
			destPtr[numBytes] = (byte) 0x10;
			numBytes++;

			{
				int string_len = 0;

				string_len = EFRPCUtility.bytestrlen(examplePtr.orgUnit);
				{
				System.arraycopy(examplePtr.orgUnit, 0, destPtr, numBytes, string_len);
				}

				if (version_num >= 10 && flag == 1)
				{
					// NULL-terminate before encrypting
					destPtr[numBytes + string_len] = 0;

					// encrypt the string including its terminator
					for (int i = numBytes; i < numBytes + string_len + 1; i++)
					{
						destPtr[i] = EFRPCUtility.encryptByte(destPtr[i], handle);
					}

					numBytes += string_len+1;
				}
				else
				{
					numBytes += string_len;
					// NULL-terminate the non-encrypted buffer
					destPtr[numBytes++] = 0;
				}
			}

		}

		// orgName
		if (examplePtr.orgName == null)
		{
			// null ptr
			destPtr[numBytes] = 0x00;
			numBytes++;
		}
		else
		{
			destPtr[numBytes] = (byte) 0x10;
			numBytes++;

			{
				int string_len = 0;

				string_len = EFRPCUtility.bytestrlen(examplePtr.orgName);
				{
				System.arraycopy(examplePtr.orgName, 0, destPtr, numBytes, string_len);
				}

				if (version_num >= 10 && flag == 1)
				{
					// NULL-terminate before encrypting
					destPtr[numBytes + string_len] = 0;

					// encrypt the string including its terminator
					for (int i = numBytes; i < numBytes + string_len + 1; i++)
					{
						destPtr[i] = EFRPCUtility.encryptByte(destPtr[i], handle);
					}

					numBytes += string_len+1;
				}
				else
				{
					numBytes += string_len;
					// NULL-terminate the non-encrypted buffer
					destPtr[numBytes++] = 0;
				}
			}

		}

		// cityName
		if (examplePtr.cityName == null)
		{
			// null ptr
			destPtr[numBytes] = 0x00;
			numBytes++;
		}
		else
		{
			destPtr[numBytes] = (byte) 0x10;
			numBytes++;

			{
				int string_len = 0;

				string_len = EFRPCUtility.bytestrlen(examplePtr.cityName);
				{
				System.arraycopy(examplePtr.cityName, 0, destPtr, numBytes, string_len);
				}

				if (version_num >= 10 && flag == 1)
				{
					// NULL-terminate before encrypting
					destPtr[numBytes + string_len] = 0;

					// encrypt the string including its terminator
					for (int i = numBytes; i < numBytes + string_len + 1; i++)
					{
						destPtr[i] = EFRPCUtility.encryptByte(destPtr[i], handle);
					}

					numBytes += string_len+1;
				}
				else
				{
					numBytes += string_len;
					// NULL-terminate the non-encrypted buffer
					destPtr[numBytes++] = 0;
				}
			}

		}

		// stateName
		if (examplePtr.stateName == null)
		{
			// null ptr
			destPtr[numBytes] = 0x00;
			numBytes++;
		}
		else
		{
			destPtr[numBytes] = (byte) 0x10;
			numBytes++;

			{
				int string_len = 0;

				string_len = EFRPCUtility.bytestrlen(examplePtr.stateName);
				{
				System.arraycopy(examplePtr.stateName, 0, destPtr, numBytes, string_len);
				}

				if (version_num >= 10 && flag == 1)
				{
					// NULL-terminate before encrypting
					destPtr[numBytes + string_len] = 0;

					// encrypt the string including its terminator
					for (int i = numBytes; i < numBytes + string_len + 1; i++)
					{
						destPtr[i] = EFRPCUtility.encryptByte(destPtr[i], handle);
					}

					numBytes += string_len+1;
				}
				else
				{
					numBytes += string_len;
					// NULL-terminate the non-encrypted buffer
					destPtr[numBytes++] = 0;
				}
			}

		}

		// countryName
		for (int i = 0; i < 3; i++)
		{
			// countryName has no marker or terminator: exactly three bytes, each encrypted on its
			// own under the same version and flag test as the strings.
			destPtr[numBytes] = examplePtr.countryName[i];
			
			if (version_num >= 10 && flag == 1)
			{
				destPtr[numBytes] = EFRPCUtility.encryptByte(destPtr[numBytes], handle);

			}
			numBytes += 1;
		}

		return(numBytes);
	}

	/**
	 * Reads fields in encoded order from srcOffset and returns the offset just past them. When the
	 * 4 bit of decodeOptions is clear, countryName is written into the array already held; when it
	 * is set, a new 3-byte array is allocated first. In both the read and skip paths each present
	 * string goes through EFRPCUtility.bufferToString, and the position moves by the value it
	 * leaves in offsetPtr[0], so a skip still walks each string instead of jumping a fixed size.
	 */
	public int trpc_CLIENT_decode_struct_CertConfInfo_from_output(CertConfInfo examplePtr, boolean allocMemory, int version_num, byte[] srcPtr, int srcOffset, int decodeDirection, int decodeOptions, HarmonyServerHandle handle, int flag)
	{
		int numBytes = srcOffset;

		// decodeDirection 0 reads the values, any other value steps over them
		if ((decodeOptions & 4) == 0)
		{
			if (decodeDirection == 0)
			{
				// emailAddr
				if (srcPtr[numBytes++] == 0)
				{
					// A zero marker clears the field; the post-increment has already consumed the
					// marker, so the next field starts right after it.
					examplePtr.emailAddr = null;
				}
				else
				{
					// Any nonzero marker reaches here; offsetPtr is a one-slot out parameter
					// through which bufferToString reports how far to advance.
					int[] offsetPtr = new int[1];

					// The returned array replaces the field's reference; allocMemory, version_num,
					// handle and flag are passed through unchanged.
					examplePtr.emailAddr = EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// commonName
				if (srcPtr[numBytes++] == 0)
				{
					examplePtr.commonName = null;
				}
				else
				{
					int[] offsetPtr = new int[1];

					examplePtr.commonName = EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// orgUnit
				if (srcPtr[numBytes++] == 0)
				{
					examplePtr.orgUnit = null;
				}
				else
				{
					int[] offsetPtr = new int[1];

					examplePtr.orgUnit = EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// orgName
				if (srcPtr[numBytes++] == 0)
				{
					examplePtr.orgName = null;
				}
				else
				{
					int[] offsetPtr = new int[1];

					examplePtr.orgName = EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// cityName
				if (srcPtr[numBytes++] == 0)
				{
					examplePtr.cityName = null;
				}
				else
				{
					int[] offsetPtr = new int[1];

					examplePtr.cityName = EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// stateName
				if (srcPtr[numBytes++] == 0)
				{
					examplePtr.stateName = null;
				}
				else
				{
					int[] offsetPtr = new int[1];

					examplePtr.stateName = EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// countryName
				for (int i = 0; i < 3; i++)
				{
					// The country bytes follow the strings with no marker. Each is decrypted on
					// its own under the encoder's test and stored into the existing array, which
					// must hold at least three entries.
					if (version_num >= 10 && flag == 1)
					{
						examplePtr.countryName[i] = EFRPCUtility.decryptByte(srcPtr[numBytes], handle);

					}
					else
					{
						examplePtr.countryName[i] = srcPtr[numBytes];
					}
					numBytes += 1;
				}
			}
			else
			{
				// emailAddr
				if (srcPtr[numBytes++] != 0)
				{
					int offsetPtr[] = new int[1];

					// The result is discarded: the call only measures the encoded string so
					// numBytes can move past it.
					EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// commonName
				if (srcPtr[numBytes++] != 0)
				{
					int offsetPtr[] = new int[1];

					EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// orgUnit
				if (srcPtr[numBytes++] != 0)
				{
					int offsetPtr[] = new int[1];

					EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// orgName
				if (srcPtr[numBytes++] != 0)
				{
					int offsetPtr[] = new int[1];

					EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// cityName
				if (srcPtr[numBytes++] != 0)
				{
					int offsetPtr[] = new int[1];

					EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// stateName
				if (srcPtr[numBytes++] != 0)
				{
					int offsetPtr[] = new int[1];

					EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// Skipping countryName moves past its three fixed bytes.
				for (int i = 0; i < 3; i++)
				{
					numBytes += 1;
				}

			}
		} // INPUT_ONLY
		else
		{
			// With the 4 bit set the strings decode exactly as above; only countryName differs and
			// gets a fresh array below.
			if (decodeDirection == 0)
			{
				// emailAddr
				if (srcPtr[numBytes++] == 0)
				{
					examplePtr.emailAddr = null;
				}
				else
				{
					int[] offsetPtr = new int[1];

					examplePtr.emailAddr = EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// commonName
				if (srcPtr[numBytes++] == 0)
				{
					examplePtr.commonName = null;
				}
				else
				{
					int[] offsetPtr = new int[1];

					examplePtr.commonName = EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// orgUnit
				if (srcPtr[numBytes++] == 0)
				{
					examplePtr.orgUnit = null;
				}
				else
				{
					int[] offsetPtr = new int[1];

					examplePtr.orgUnit = EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// orgName
				if (srcPtr[numBytes++] == 0)
				{
					examplePtr.orgName = null;
				}
				else
				{
					int[] offsetPtr = new int[1];

					examplePtr.orgName = EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// cityName
				if (srcPtr[numBytes++] == 0)
				{
					examplePtr.cityName = null;
				}
				else
				{
					int[] offsetPtr = new int[1];

					examplePtr.cityName = EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// stateName
				if (srcPtr[numBytes++] == 0)
				{
					examplePtr.stateName = null;
				}
				else
				{
					int[] offsetPtr = new int[1];

					examplePtr.stateName = EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// countryName
				examplePtr.countryName = new byte[3];
				for (int i = 0; i < 3; i++)
				{
				}
				// The array is allocated just above, so this path does not need countryName to be
				// set beforehand.
				for (int i = 0; i < 3; i++)
				{
					if (version_num >= 10 && flag == 1)
					{
						examplePtr.countryName[i] = EFRPCUtility.decryptByte(srcPtr[numBytes], handle);

					}
					else
					{
						examplePtr.countryName[i] = srcPtr[numBytes];
					}
					numBytes += 1;
				}

			}
			else
			{
				// emailAddr
				if (srcPtr[numBytes++] != 0)
				{
					int offsetPtr[] = new int[1];

					EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// commonName
				if (srcPtr[numBytes++] != 0)
				{
					int offsetPtr[] = new int[1];

					EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// orgUnit
				if (srcPtr[numBytes++] != 0)
				{
					int offsetPtr[] = new int[1];

					EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// orgName
				if (srcPtr[numBytes++] != 0)
				{
					int offsetPtr[] = new int[1];

					EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// cityName
				if (srcPtr[numBytes++] != 0)
				{
					int offsetPtr[] = new int[1];

					EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// stateName
				if (srcPtr[numBytes++] != 0)
				{
					int offsetPtr[] = new int[1];

					EFRPCUtility.bufferToString(srcPtr, numBytes,allocMemory, version_num, handle, offsetPtr, flag);
					numBytes += offsetPtr[0];
				}

				// The same fixed three-byte skip as in the other branch.
				for (int i = 0; i < 3; i++)
				{
					numBytes += 1;
				}

			}
		}
		return(numBytes);
	}


}

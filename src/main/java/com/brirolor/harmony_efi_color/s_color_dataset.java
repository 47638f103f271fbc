/*
 * Holds one color dataset as public fields, converts it to and from the flat byte buffer used for
 * calls to a server, and counts the bytes an encoding needs. The encoder writes fields from
 * reserved back to version, and the decoder reads them in that same order. Both advance an offset
 * and return it, so a caller can chain further values in one buffer. Each variable array travels
 * as a 4-byte count, a presence marker byte, then count elements, and the separate
 * *_dimension_1_size fields, not array lengths, decide how many. The protocol number picks 64-byte
 * text floats below 7 and 4-byte floats from 7, and protocol 10 or above with negotiatedEncryption
 * 1 turns on per-byte encryption of raw byte arrays, datetime and strings.
 */
package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Every method works on its value argument rather than on this, so the instance a method is called
 * on only serves as the codec. The fields are public and nothing here synchronizes access to them.
 */
public class s_color_dataset {
	/**
	 * Unsigned 32-bit values go through uint32ToBuffer and bufferTouint32, and a long holds the
	 * whole 0 to 4294967295 range, which an int cannot. The same applies to numRepeats,
	 * numSetsPerRepeat, both component counts and the elements of numSamplesPerSet and
	 * numCusSplinePointsPerSet.
	 */
	public long		version 				= 0;
	/**
	 * Fixed 19-byte field, encoded and decoded as exactly 19 raw bytes with no presence marker and
	 * no terminator, so it must be non-null and at least 19 long when encoding.
	 */
	public byte 	datetime[]; 			
	public int		dataType 				= 0;
	/**
	 * description, comments, instrument and username are byte strings. The encoder sends the bytes
	 * bytestrlen counts plus one zero byte, and decoding replaces the array with the one
	 * bufferToString returns.
	 */
	public byte 	description[];			
	public int		dataStyle 				= 0;
	public byte 	comments[];				
	public byte 	instrument[];			
	public int		sourceSpace 			= 0;
	public int		measSpace 				= 0;
	public int		measScale 				= 0;
	/**
	 * Exactly three floats with no count or marker. Each takes 4 bytes from protocol 7 on and a
	 * 64-byte text slot before that.
	 */
	public float 	whitePoint[];			
	/**
	 * Array of byte strings in which individual entries may be null. Only the first
	 * attributes_dimension_1_size entries are encoded.
	 */
	public byte 	attributes[][];
	/**
	 * Each *_dimension_1_size field, not the array's length, sets how many elements are encoded,
	 * decoded and tallied. It must not exceed its array's length when encoding, or when decoding
	 * into existing arrays with flag 4 clear.
	 */
	public			int attributes_dimension_1_size 	= 0;
	public byte 	username[];				
	public long		numRepeats 				= 0;
	public long		numSetsPerRepeat 		= 0;
	public float 	origmax[];				
	public			int origmax_dimension_1_size 		= 0;
	public float 	currentmax[];			
	public			int currentmax_dimension_1_size 	= 0;
	public long 	numSamplesPerSet[];		
	public			int numSamplesPerSet_dimension_1_size 	= 0;
	public long		numSourceComponents 	= 0;
	public long		numMeasComponents 		= 0;
	/**
	 * The float arrays data, origmax, currentmax and cusSplinePoints use the same per-element
	 * width rule as whitePoint: 4 bytes at protocol 7 or above, 64 otherwise.
	 */
	public float 	data[];					
	public			int data_dimension_1_size 			= 0;
	public long 	numCusSplinePointsPerSet[];	
	public			int numCusSplinePointsPerSet_dimension_1_size = 0;
	public int		splineMethod 			= 0;
	public float 	cusSplinePoints[];		
	public			int cusSplinePoints_dimension_1_size = 0;
	/**
	 * Opaque byte arrays sent one raw byte per element. Each byte is encrypted on its own when
	 * protocol is 10 or more and negotiatedEncryption is 1.
	 */
	public byte 	privateData[]; 			
	public			int privateData_dimension_1_size 	= 0;
	public byte 	reserved[];				
	public			int reserved_dimension_1_size 		= 0;

	/*******************************************************************
	* Name : s_color_dataset
	*
	* Description :
	*	 This method creates a default struct of this type.  
	*
	*	input:   	none
	*	output: 	none
	*
	*	return: none
	*
	*******************************************************************/
	public s_color_dataset()
	{
		// Only the two fixed-size fields are allocated, because the encoder indexes them without a
		// null check. Every other array and string starts null and encodes as a zero marker byte,
		// after its 4-byte count where it has one.
		datetime 		= new byte[19];
		whitePoint 		= new float[3];
	}

	/*******************************************************************
	* Name : trpc_CLIENT_encode_struct_s_color_dataset_as_input
	*
	* Description:
	*	 This method stuffs the uncompressed byte buffer with the class 
	*    data members in a format that the server can understand.  
	*
	*	input: 	byte buffer
	*         	protocol of the connection
	*				
	*	return: offset into the buffer for next value
	*
	*******************************************************************/
	public int trpc_CLIENT_encode_struct_s_color_dataset_as_input(s_color_dataset value,int protocol, byte[] buffer, int buffer_offset, HarmonyServerHandle handle, int negotiatedEncryption)
	{
		// Each field is written at buffer_offset, which then advances by the bytes used. No bounds
		// check is made, so buffer must already have room past buffer_offset for everything
		// written; the tally method sizes this layout field by field.
		int i;
		// Holds the current string field's bytestrlen result, which sets both the copy length and
		// the position of the terminator.
		int tempctr_2;
	
		/* Field reserved_dimension_1_size */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.reserved_dimension_1_size, protocol, handle, negotiatedEncryption);
		// The count goes out even when its array is null, so the decoder always finds 4 count
		// bytes before the marker.
		buffer_offset += 4;

		/* Field reserved: marker byte 0 for null, 16 for a present value */
		if (value.reserved  == null) {
			// A null array costs the 4-byte count plus this one zero byte. The stored count is
			// still sent, so a null array with a nonzero count writes that count but no elements.
			buffer[buffer_offset++] = 0;
		} else {

			// Marker 16 means present. The decoder only tests the marker against zero.
			buffer[buffer_offset++] = 16;
			// The loop bound is the count field, not reserved.length. A count of 0 with a present
			// array sends just the marker, and a count above the array length throws
			// ArrayIndexOutOfBoundsException.
			for (i=0; i<value.reserved_dimension_1_size; i++)
			{

				buffer[buffer_offset] = value.reserved[i];
				// Bytes are encrypted in place one at a time only at protocol 10 or above with
				// negotiatedEncryption equal to 1. encryptByte returns one byte per input byte, so
				// encryption never changes the byte count.
				if (protocol >= 10 && negotiatedEncryption == 1) {
					buffer[buffer_offset] = EFRPCUtility.encryptByte(buffer[buffer_offset],handle);
				}
				buffer_offset++;
			}

		}

		/* Field privateData_dimension_1_size */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.privateData_dimension_1_size, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field privateData */
		if (value.privateData  == null) {
			buffer[buffer_offset++] = 0;
		} else {

			buffer[buffer_offset++] = 16;
			// Same layout as reserved; for example, a count of 5 costs 4 + 1 + 5 = 10 bytes.
			for (i=0; i<value.privateData_dimension_1_size; i++)
			{

				buffer[buffer_offset] = value.privateData[i];
				if (protocol >= 10 && negotiatedEncryption == 1) {
					buffer[buffer_offset] = EFRPCUtility.encryptByte(buffer[buffer_offset],handle);
				}
				buffer_offset++;
			}

		}

		/* Field cusSplinePoints_dimension_1_size */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.cusSplinePoints_dimension_1_size, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field cusSplinePoints */
		if (value.cusSplinePoints  == null) {
			buffer[buffer_offset++] = 0;
		} else {

			buffer[buffer_offset++] = 16;
			for (i=0; i<value.cusSplinePoints_dimension_1_size; i++)
			{

				// Below protocol 7, float32ToBuffer writes the value as text into a 64-byte slot;
				// from 7 on, trpc_encode_float32 writes 4 bytes. Neither call takes the handle or
				// negotiatedEncryption, so floats are written the same way whether or not
				// encryption was negotiated.
				if (protocol < 7) {
					EFRPCUtility.float32ToBuffer(buffer, buffer_offset, value.cusSplinePoints[i]);
					/* Decimal commas are written as points */
					for (int tempctr_3=0; tempctr_3<64; tempctr_3++) {
						// All 64 bytes of the slot are scanned regardless of where the text ends,
						// so any comma anywhere in the slot becomes a point.
						if (buffer[buffer_offset+tempctr_3] == (byte)',') {
							buffer[buffer_offset+tempctr_3] = (byte)'.';
						}
					}
				} else {
					EFRPCUtility.trpc_encode_float32(buffer, buffer_offset, value.cusSplinePoints[i]);
				}

				// The offset step must match the width chosen above; for example, 3 points take 12
				// bytes at protocol 7 and 192 bytes at protocol 6.
				if (protocol  >=  7) {
					buffer_offset += 4;
				} else {
					buffer_offset += 64;
				}
			}

		}

		/* Field splineMethod */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.splineMethod, protocol, handle, negotiatedEncryption);
		// Whatever int32ToBuffer does with handle and negotiatedEncryption, the offset always
		// moves by exactly 4 bytes.
		buffer_offset += 4;

		/* Field numCusSplinePointsPerSet_dimension_1_size */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.numCusSplinePointsPerSet_dimension_1_size, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field numCusSplinePointsPerSet */
		if (value.numCusSplinePointsPerSet  == null) {
			buffer[buffer_offset++] = 0;
		} else {

			buffer[buffer_offset++] = 16;
			for (i=0; i<value.numCusSplinePointsPerSet_dimension_1_size; i++)
			{

				// uint32ToBuffer takes the long element and fills 4 bytes; for example, 10
				// elements cost 4 + 1 + 40 = 45 bytes, count and marker included.
				EFRPCUtility.uint32ToBuffer(buffer, buffer_offset, value.numCusSplinePointsPerSet[i], protocol, handle, negotiatedEncryption);

				buffer_offset += 4;
			}

		}

		/* Field data_dimension_1_size */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.data_dimension_1_size, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field data */
		if (value.data  == null) {
			buffer[buffer_offset++] = 0;
		} else {

			buffer[buffer_offset++] = 16;
			// Same float layout as cusSplinePoints; for example, a count of 100 costs 4 + 1 + 400
			// = 405 bytes at protocol 7 and 4 + 1 + 6400 = 6405 below it.
			for (i=0; i<value.data_dimension_1_size; i++)
			{

				if (protocol < 7) {
					EFRPCUtility.float32ToBuffer(buffer, buffer_offset, value.data[i]);
					/* Decimal commas are written as points */
					for (int tempctr_3=0; tempctr_3<64; tempctr_3++) {
						if (buffer[buffer_offset+tempctr_3] == (byte)',') {
							buffer[buffer_offset+tempctr_3] = (byte)'.';
						}
					}
				} else {
					EFRPCUtility.trpc_encode_float32(buffer, buffer_offset, value.data[i]);
				}

				if (protocol  >=  7) {
					buffer_offset += 4;
				} else {
					buffer_offset += 64;
				}
			}

		}

		/* Field numMeasComponents */
		EFRPCUtility.uint32ToBuffer(buffer, buffer_offset, value.numMeasComponents, protocol, handle, negotiatedEncryption);
		// The scalar counts are sent as given. Nothing here checks them against the lengths of
		// data or the other arrays.
		buffer_offset += 4;

		/* Field numSourceComponents */
		EFRPCUtility.uint32ToBuffer(buffer, buffer_offset, value.numSourceComponents, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field numSamplesPerSet_dimension_1_size */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.numSamplesPerSet_dimension_1_size, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field numSamplesPerSet */
		if (value.numSamplesPerSet  == null) {
			buffer[buffer_offset++] = 0;
		} else {

			buffer[buffer_offset++] = 16;
			for (i=0; i<value.numSamplesPerSet_dimension_1_size; i++)
			{

				// Unsigned element written as 4 bytes regardless of protocol, unlike the float
				// arrays.
				EFRPCUtility.uint32ToBuffer(buffer, buffer_offset, value.numSamplesPerSet[i], protocol, handle, negotiatedEncryption);

				buffer_offset += 4;
			}

		}

		/* Field currentmax_dimension_1_size */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.currentmax_dimension_1_size, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field currentmax */
		if (value.currentmax  == null) {
			buffer[buffer_offset++] = 0;
		} else {

			buffer[buffer_offset++] = 16;
			for (i=0; i<value.currentmax_dimension_1_size; i++)
			{

				if (protocol < 7) {
					EFRPCUtility.float32ToBuffer(buffer, buffer_offset, value.currentmax[i]);
					/* Decimal commas are written as points */
					for (int tempctr_3=0; tempctr_3<64; tempctr_3++) {
						if (buffer[buffer_offset+tempctr_3] == (byte)',') {
							buffer[buffer_offset+tempctr_3] = (byte)'.';
						}
					}
				} else {
					EFRPCUtility.trpc_encode_float32(buffer, buffer_offset, value.currentmax[i]);
				}

				if (protocol  >=  7) {
					buffer_offset += 4;
				} else {
					buffer_offset += 64;
				}
			}

		}

		/* Field origmax_dimension_1_size */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.origmax_dimension_1_size, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field origmax */
		if (value.origmax  == null) {
			buffer[buffer_offset++] = 0;
		} else {

			buffer[buffer_offset++] = 16;
			for (i=0; i<value.origmax_dimension_1_size; i++)
			{

				if (protocol < 7) {
					EFRPCUtility.float32ToBuffer(buffer, buffer_offset, value.origmax[i]);
					/* Decimal commas are written as points */
					for (int tempctr_3=0; tempctr_3<64; tempctr_3++) {
						if (buffer[buffer_offset+tempctr_3] == (byte)',') {
							buffer[buffer_offset+tempctr_3] = (byte)'.';
						}
					}
				} else {
					EFRPCUtility.trpc_encode_float32(buffer, buffer_offset, value.origmax[i]);
				}

				if (protocol  >=  7) {
					buffer_offset += 4;
				} else {
					buffer_offset += 64;
				}
			}

		}

		/* Field numSetsPerRepeat */
		EFRPCUtility.uint32ToBuffer(buffer, buffer_offset, value.numSetsPerRepeat, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field numRepeats */
		EFRPCUtility.uint32ToBuffer(buffer, buffer_offset, value.numRepeats, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field username */
		if (value.username  == null) {
			buffer[buffer_offset++] = 0;
		} else {

			buffer[buffer_offset++] = 16;
			// The length comes from bytestrlen, not username.length. A 3-byte string costs 1
			// marker + 3 + 1 terminator = 5 bytes in either branch below.
			tempctr_2 = EFRPCUtility.bytestrlen(value.username);
			System.arraycopy(value.username, 0, buffer, buffer_offset, tempctr_2);
			// With encryption, the terminator is placed first and then encrypted along with the
			// text, so len+1 encrypted bytes go out. Without it, the terminator is appended as a
			// plain zero. Both branches advance the offset by len+1.
			if (protocol >=  10  && negotiatedEncryption == 1) {
				buffer[buffer_offset+tempctr_2] = (byte)0;
				for (i=buffer_offset; i<(buffer_offset+tempctr_2+1); i++) {
					buffer[i] = EFRPCUtility.encryptByte(buffer[i],handle);
				}
				buffer_offset += tempctr_2+1;
			} else {
				buffer_offset += tempctr_2;
				buffer[buffer_offset++] = (byte)0;
			}
		}

		/* Field attributes_dimension_1_size */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.attributes_dimension_1_size, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field attributes_dimension_1 */
		if (value.attributes  == null) {
			buffer[buffer_offset++] = 0;
		} else {

			buffer[buffer_offset++] = 16;
			for (int tempctr_4=0; tempctr_4<value.attributes_dimension_1_size; tempctr_4++)
			{
					// A null entry writes one zero byte at every protocol, while a present entry
					// writes its 16 marker only at protocol 2 or above.
					if (value.attributes[tempctr_4]  == null) {
						buffer[buffer_offset++] = 0;
					} else {
						// Below protocol 2 a present entry is the bare string, and the decoder
						// reads no per-entry marker there, so it treats every entry as present.
						if (protocol >= 2) {
							buffer[buffer_offset++] = 16;
						}
						tempctr_2 = EFRPCUtility.bytestrlen(value.attributes[tempctr_4]);
						System.arraycopy(value.attributes[tempctr_4], 0, buffer, buffer_offset, tempctr_2);
						if (protocol >=  10  && negotiatedEncryption == 1) {
							buffer[buffer_offset+tempctr_2] = (byte)0;
							for (i=buffer_offset; i<(buffer_offset+tempctr_2+1); i++) {
								buffer[i] = EFRPCUtility.encryptByte(buffer[i],handle);
							}
							buffer_offset += tempctr_2+1;
						} else {
							buffer_offset += tempctr_2;
							buffer[buffer_offset++] = (byte)0;
						}
					}
			}
		}

		/* Field whitePoint */
		for (int tempctr_4=0; tempctr_4<3; tempctr_4++)
		{
			// Reads value.whitePoint[0..2] unconditionally with no count or marker. At protocol 6
			// this block is 192 bytes; at protocol 7 it is 12.
			if (protocol < 7) {
				EFRPCUtility.float32ToBuffer(buffer, buffer_offset, value.whitePoint[tempctr_4]);
				/* Decimal commas are written as points */
				for (int tempctr_3=0; tempctr_3<64; tempctr_3++) {
					if (buffer[buffer_offset+tempctr_3] == (byte)',') {
						buffer[buffer_offset+tempctr_3] = (byte)'.';
					}
				}
			} else {
				EFRPCUtility.trpc_encode_float32(buffer, buffer_offset, value.whitePoint[tempctr_4]);
			}

			if (protocol  >=  7) {
				buffer_offset += 4;
			} else {
				buffer_offset += 64;
			}
		}

		/* Field measScale */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.measScale, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field measSpace */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.measSpace, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field sourceSpace */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.sourceSpace, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field instrument */
		if (value.instrument  == null) {
			buffer[buffer_offset++] = 0;
		} else {

			buffer[buffer_offset++] = 16;
			tempctr_2 = EFRPCUtility.bytestrlen(value.instrument);
			System.arraycopy(value.instrument, 0, buffer, buffer_offset, tempctr_2);
			if (protocol >=  10  && negotiatedEncryption == 1) {
				buffer[buffer_offset+tempctr_2] = (byte)0;
				for (i=buffer_offset; i<(buffer_offset+tempctr_2+1); i++) {
					buffer[i] = EFRPCUtility.encryptByte(buffer[i],handle);
				}
				buffer_offset += tempctr_2+1;
			} else {
				buffer_offset += tempctr_2;
				buffer[buffer_offset++] = (byte)0;
			}
		}

		/* Field comments */
		if (value.comments  == null) {
			buffer[buffer_offset++] = 0;
		} else {

			buffer[buffer_offset++] = 16;
			tempctr_2 = EFRPCUtility.bytestrlen(value.comments);
			System.arraycopy(value.comments, 0, buffer, buffer_offset, tempctr_2);
			if (protocol >=  10  && negotiatedEncryption == 1) {
				buffer[buffer_offset+tempctr_2] = (byte)0;
				for (i=buffer_offset; i<(buffer_offset+tempctr_2+1); i++) {
					buffer[i] = EFRPCUtility.encryptByte(buffer[i],handle);
				}
				buffer_offset += tempctr_2+1;
			} else {
				buffer_offset += tempctr_2;
				buffer[buffer_offset++] = (byte)0;
			}
		}

		/* Field dataStyle */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.dataStyle, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field description */
		if (value.description  == null) {
			buffer[buffer_offset++] = 0;
		} else {

			buffer[buffer_offset++] = 16;
			tempctr_2 = EFRPCUtility.bytestrlen(value.description);
			System.arraycopy(value.description, 0, buffer, buffer_offset, tempctr_2);
			if (protocol >=  10  && negotiatedEncryption == 1) {
				buffer[buffer_offset+tempctr_2] = (byte)0;
				for (i=buffer_offset; i<(buffer_offset+tempctr_2+1); i++) {
					buffer[i] = EFRPCUtility.encryptByte(buffer[i],handle);
				}
				buffer_offset += tempctr_2+1;
			} else {
				buffer_offset += tempctr_2;
				buffer[buffer_offset++] = (byte)0;
			}
		}

		/* Field dataType */
		EFRPCUtility.int32ToBuffer(buffer, buffer_offset, value.dataType, protocol, handle, negotiatedEncryption);
		buffer_offset += 4;

		/* Field datetime */
		for (int tempctr_4=0; tempctr_4<19; tempctr_4++)
		{
			// datetime is indexed without a null check, so a null or short datetime throws here.
			// Each byte is encrypted under the same protocol 10 and negotiatedEncryption 1 rule as
			// reserved.
			buffer[buffer_offset] = value.datetime[tempctr_4];
			if (protocol >= 10 && negotiatedEncryption == 1) {
				buffer[buffer_offset] = EFRPCUtility.encryptByte(buffer[buffer_offset],handle);
			}
			buffer_offset++;
		}

		/* Field version */
		EFRPCUtility.uint32ToBuffer(buffer, buffer_offset, value.version, protocol, handle, negotiatedEncryption);
		// version is the last field written, so the decoder also reads it last.
		buffer_offset += 4;

		// The returned offset points just past version. Subtracting the starting offset gives the
		// encoded size of this value.
		return buffer_offset;
	
	}

	/*******************************************************************
	* Name : trpc_CLIENT_decode_struct_s_color_dataset_from_output
	*
	* Description:
	*	 This method extracts this type out of the uncompresed buffer.
	*    A nonzero skip_values only moves the offset, and flag 4
	*    allocates the arrays while decoding.
	*
	*	input: 	byte buffer
	*         	protocol of the connection
	*			override for string as a char array
	*				
	*	return: offset into the buffer for next value
	*
	*******************************************************************/
	public int trpc_CLIENT_decode_struct_s_color_dataset_from_output(s_color_dataset value,boolean override_string_as_char_array,int protocol, byte[] buffer, int buffer_offset, int skip_values, int flags, HarmonyServerHandle handle, int negotiatedEncryption)
	{
		// Reads the fields in exactly the order the encoder wrote them and returns the offset just
		// past version. The three branches differ only in what they do with each value.
		// override_string_as_char_array, protocol, handle and negotiatedEncryption are handed to
		// the EFRPCUtility readers unchanged.
		int i = 0;
		// Starts as 16 (present) and is reloaded from the buffer only at protocol 2 or above.
		// Below 2, attribute entries carry no marker, so every entry is read as a string.
		byte nullflag = 16;
		
		// The skip branch leaves value untouched but still parses each count and measures each
		// string, because those lengths decide where the next field starts.
		if (skip_values != 0) {

			/* Field reserved_dimension_1_size */
			int dim_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;
			/* Field reserved */
			if (buffer[buffer_offset++] != 0) {
				for (i=0; i<dim_size; i++) {
					buffer_offset++;
				}
			}

			/* Field privateData_dimension_1_size */
			dim_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;
			/* Field privateData */
			if (buffer[buffer_offset++] != 0) {
				for (i=0; i<dim_size; i++) {
					buffer_offset++;
				}
			}

			/* Field cusSplinePoints_dimension_1_size */
			dim_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;
			/* Field cusSplinePoints */
			if (buffer[buffer_offset++] != 0) {
				for (i=0; i<dim_size; i++) {
					// Uses the same protocol 7 width rule as the encoder; for example, 3 floats
					// skip 12 bytes at protocol 7 and 192 at protocol 6.
					buffer_offset += (protocol >= 7) ? 4 : 64;
				}
			}

			/* Field splineMethod */
			buffer_offset += 4;
			/* Field numCusSplinePointsPerSet_dimension_1_size */
			dim_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;
			/* Field numCusSplinePointsPerSet */
			if (buffer[buffer_offset++] != 0) {
				for (i=0; i<dim_size; i++) {
					buffer_offset += 4;
				}
			}

			/* Field data_dimension_1_size */
			dim_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;
			/* Field data */
			if (buffer[buffer_offset++] != 0) {
				for (i=0; i<dim_size; i++) {
					buffer_offset += (protocol >= 7) ? 4 : 64;
				}
			}

			/* Field numMeasComponents */
			buffer_offset += 4;
			/* Field numSourceComponents */
			buffer_offset += 4;
			/* Field numSamplesPerSet_dimension_1_size */
			dim_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;
			/* Field numSamplesPerSet */
			if (buffer[buffer_offset++] != 0) {
				for (i=0; i<dim_size; i++) {
					buffer_offset += 4;
				}
			}

			/* Field currentmax_dimension_1_size */
			dim_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;
			/* Field currentmax */
			if (buffer[buffer_offset++] != 0) {
				for (i=0; i<dim_size; i++) {
					buffer_offset += (protocol >= 7) ? 4 : 64;
				}
			}

			/* Field origmax_dimension_1_size */
			dim_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;
			/* Field origmax */
			if (buffer[buffer_offset++] != 0) {
				for (i=0; i<dim_size; i++) {
					buffer_offset += (protocol >= 7) ? 4 : 64;
				}
			}

			/* Field numSetsPerRepeat */
			buffer_offset += 4;
			/* Field numRepeats */
			buffer_offset += 4;
			/* Field username */
			if (buffer[buffer_offset++] != 0) {
				int[] size = new int[1];
				// bufferToString is called only for the byte count it reports in size[0]. The
				// string it builds is dropped.
				EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
				buffer_offset += size[0];
			}

			/* Field attributes_dimension_1_size */
			dim_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;
			/* Field attributes_dimension_1 */
			if (buffer[buffer_offset++] != 0) {
				for (int tempctr_4=0; tempctr_4<dim_size; tempctr_4++)
				{
					// Consumes the per-entry marker at protocol 2 or above even though the value
					// is discarded, so the offset stays aligned with the encoder's layout.
					if (protocol >= 2) {
						nullflag = buffer[buffer_offset++];
					}
					if (nullflag != 0) {
						int[] size = new int[1];
						EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
						buffer_offset += size[0];
					}
				}
			}

			/* Field whitePoint */
			for (int tempctr_4=0; tempctr_4<3; tempctr_4++)
			{
				// whitePoint has no count or marker, so exactly three slots are stepped over.
				buffer_offset += (protocol >= 7) ? 4 : 64;
			}

			/* Field measScale */
			buffer_offset += 4;
			/* Field measSpace */
			buffer_offset += 4;
			/* Field sourceSpace */
			buffer_offset += 4;
			/* Field instrument */
			if (buffer[buffer_offset++] != 0) {
				int[] size = new int[1];
				EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
				buffer_offset += size[0];
			}

			/* Field comments */
			if (buffer[buffer_offset++] != 0) {
				int[] size = new int[1];
				EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
				buffer_offset += size[0];
			}

			/* Field dataStyle */
			buffer_offset += 4;
			/* Field description */
			if (buffer[buffer_offset++] != 0) {
				int[] size = new int[1];
				EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
				buffer_offset += size[0];
			}

			/* Field dataType */
			buffer_offset += 4;
			/* Field datetime */
			for (int tempctr_4=0; tempctr_4<19; tempctr_4++)
			{
				// datetime is a fixed 19 bytes, so the skip needs no parsing.
				buffer_offset++;
			}

			/* Field version */
			buffer_offset += 4;
		} else if ((flags & 4) == 0) {

			/* Decode into the arrays value already holds */
			/* Field reserved_dimension_1_size */
			value.reserved_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			// In this branch, every array that arrives with a nonzero marker and a positive count
			// must already exist in value with at least that many elements, attributes included.
			// String fields are not filled in place but replaced by the array bufferToString
			// returns.
			buffer_offset += 4;

			/* Field reserved */
			if (buffer[buffer_offset++] == 0) {
				// A zero marker sets the field to null even if value held an array. The count just
				// read is kept as sent.
				value.reserved = null;
			} else {

				// The loop uses the count just read from the buffer, not reserved.length, so a
				// sent count larger than the existing array throws ArrayIndexOutOfBoundsException.
				for (i=0; i<value.reserved_dimension_1_size; i++)
				{

					// Mirrors the encoder's rule: bytes are decrypted one at a time only at
					// protocol 10 or above with negotiatedEncryption 1.
					if (protocol >= 10 && negotiatedEncryption == 1) {
						byte decrypted = EFRPCUtility.decryptByte(buffer[buffer_offset],handle);
						value.reserved[i] = decrypted;
					} else {
						value.reserved[i] = buffer[buffer_offset];
					}
					buffer_offset++;
				}

			}

			/* Field privateData_dimension_1_size */
			value.privateData_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field privateData */
			if (buffer[buffer_offset++] == 0) {
				value.privateData = null;
			} else {

				for (i=0; i<value.privateData_dimension_1_size; i++)
				{

					if (protocol >= 10 && negotiatedEncryption == 1) {
						byte decrypted = EFRPCUtility.decryptByte(buffer[buffer_offset],handle);
						value.privateData[i] = decrypted;
					} else {
						value.privateData[i] = buffer[buffer_offset];
					}
					buffer_offset++;
				}

			}

			/* Field cusSplinePoints_dimension_1_size */
			value.cusSplinePoints_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field cusSplinePoints */
			if (buffer[buffer_offset++] == 0) {
				value.cusSplinePoints = null;
			} else {

				for (i=0; i<value.cusSplinePoints_dimension_1_size; i++)
				{

					// Below protocol 7, the slot is edited in place in the caller's buffer before
					// parsing, so decoding changes the input bytes.
					if (protocol < 7) {
						/* Decimal commas are read as points */
						for (int tempctr_2=0; tempctr_2<64; tempctr_2++) {
							if (buffer[buffer_offset+tempctr_2] == (byte)',') {
								buffer[buffer_offset+tempctr_2] = (byte)'.';
							}
						}
						// bufferTofloat32 parses the text starting at buffer_offset, and the
						// offset then still moves by the full 64-byte slot.
						value.cusSplinePoints[i] = EFRPCUtility.bufferTofloat32(buffer, buffer_offset);
					} else {
						value.cusSplinePoints[i] = EFRPCUtility.trpc_decode_float32(buffer, buffer_offset);
					}

					if (protocol  >=  7) {
						buffer_offset += 4;
					} else {
						buffer_offset += 64;
					}
				}

			}

			/* Field splineMethod */
			value.splineMethod = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field numCusSplinePointsPerSet_dimension_1_size */
			value.numCusSplinePointsPerSet_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field numCusSplinePointsPerSet */
			if (buffer[buffer_offset++] == 0) {
				value.numCusSplinePointsPerSet = null;
			} else {

				for (i=0; i<value.numCusSplinePointsPerSet_dimension_1_size; i++)
				{

					// bufferTouint32 returns a long, so values above 2147483647 keep their
					// unsigned meaning.
					value.numCusSplinePointsPerSet[i] = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
					buffer_offset += 4;
				}

			}

			/* Field data_dimension_1_size */
			value.data_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field data */
			if (buffer[buffer_offset++] == 0) {
				value.data = null;
			} else {

				for (i=0; i<value.data_dimension_1_size; i++)
				{

					if (protocol < 7) {
						/* Decimal commas are read as points */
						for (int tempctr_2=0; tempctr_2<64; tempctr_2++) {
							if (buffer[buffer_offset+tempctr_2] == (byte)',') {
								buffer[buffer_offset+tempctr_2] = (byte)'.';
							}
						}
						value.data[i] = EFRPCUtility.bufferTofloat32(buffer, buffer_offset);
					} else {
						value.data[i] = EFRPCUtility.trpc_decode_float32(buffer, buffer_offset);
					}

					if (protocol  >=  7) {
						buffer_offset += 4;
					} else {
						buffer_offset += 64;
					}
				}

			}

			/* Field numMeasComponents */
			value.numMeasComponents = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field numSourceComponents */
			value.numSourceComponents = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field numSamplesPerSet_dimension_1_size */
			value.numSamplesPerSet_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field numSamplesPerSet */
			if (buffer[buffer_offset++] == 0) {
				value.numSamplesPerSet = null;
			} else {

				for (i=0; i<value.numSamplesPerSet_dimension_1_size; i++)
				{

					value.numSamplesPerSet[i] = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
					buffer_offset += 4;
				}

			}

			/* Field currentmax_dimension_1_size */
			value.currentmax_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field currentmax */
			if (buffer[buffer_offset++] == 0) {
				value.currentmax = null;
			} else {

				for (i=0; i<value.currentmax_dimension_1_size; i++)
				{

					if (protocol < 7) {
						/* Decimal commas are read as points */
						for (int tempctr_2=0; tempctr_2<64; tempctr_2++) {
							if (buffer[buffer_offset+tempctr_2] == (byte)',') {
								buffer[buffer_offset+tempctr_2] = (byte)'.';
							}
						}
						value.currentmax[i] = EFRPCUtility.bufferTofloat32(buffer, buffer_offset);
					} else {
						value.currentmax[i] = EFRPCUtility.trpc_decode_float32(buffer, buffer_offset);
					}

					if (protocol  >=  7) {
						buffer_offset += 4;
					} else {
						buffer_offset += 64;
					}
				}

			}

			/* Field origmax_dimension_1_size */
			value.origmax_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field origmax */
			if (buffer[buffer_offset++] == 0) {
				value.origmax = null;
			} else {

				for (i=0; i<value.origmax_dimension_1_size; i++)
				{

					if (protocol < 7) {
						/* Decimal commas are read as points */
						for (int tempctr_2=0; tempctr_2<64; tempctr_2++) {
							if (buffer[buffer_offset+tempctr_2] == (byte)',') {
								buffer[buffer_offset+tempctr_2] = (byte)'.';
							}
						}
						value.origmax[i] = EFRPCUtility.bufferTofloat32(buffer, buffer_offset);
					} else {
						value.origmax[i] = EFRPCUtility.trpc_decode_float32(buffer, buffer_offset);
					}

					if (protocol  >=  7) {
						buffer_offset += 4;
					} else {
						buffer_offset += 64;
					}
				}

			}

			/* Field numSetsPerRepeat */
			value.numSetsPerRepeat = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field numRepeats */
			value.numRepeats = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field username */
			if (buffer[buffer_offset++] == 0) {
				value.username = null;
			} else {
				int[] size = new int[1];
				// The username array is replaced rather than filled. size[0] is the number of
				// bytes to step past, as bufferToString reports it.
				value.username = EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
				buffer_offset += size[0];
			}

			/* Field attributes_dimension_1_size */
			value.attributes_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field attributes_dimension_1 */
			if (buffer[buffer_offset++] == 0) {
				value.attributes = null;
			} else {

				for (int tempctr_4=0; tempctr_4<value.attributes_dimension_1_size; tempctr_4++)
				{
					if (protocol >= 2) {
						nullflag = buffer[buffer_offset++];
					}
					// value.attributes must already have attributes_dimension_1_size slots here.
					// Each slot is set to null or to a new string array.
					if (nullflag == 0) {
						value.attributes[tempctr_4] = null;
					} else {
						int[] size = new int[1];
						value.attributes[tempctr_4] = EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
						buffer_offset += size[0];
					}
				}
			}

			/* Field whitePoint */
			for (int tempctr_4=0; tempctr_4<3; tempctr_4++)
			{
				// Writes into value.whitePoint without allocating it, so it must hold at least
				// three entries; the constructor provides them.
				if (protocol < 7) {
					/* Decimal commas are read as points */
					for (int tempctr_2=0; tempctr_2<64; tempctr_2++) {
						if (buffer[buffer_offset+tempctr_2] == (byte)',') {
							buffer[buffer_offset+tempctr_2] = (byte)'.';
						}
					}
					value.whitePoint[tempctr_4] = EFRPCUtility.bufferTofloat32(buffer, buffer_offset);
				} else {
					value.whitePoint[tempctr_4] = EFRPCUtility.trpc_decode_float32(buffer, buffer_offset);
				}

				if (protocol  >=  7) {
					buffer_offset += 4;
				} else {
					buffer_offset += 64;
				}
			}

			/* Field measScale */
			value.measScale = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field measSpace */
			value.measSpace = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field sourceSpace */
			value.sourceSpace = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field instrument */
			if (buffer[buffer_offset++] == 0) {
				value.instrument = null;
			} else {
				int[] size = new int[1];
				value.instrument = EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
				buffer_offset += size[0];
			}

			/* Field comments */
			if (buffer[buffer_offset++] == 0) {
				value.comments = null;
			} else {
				int[] size = new int[1];
				value.comments = EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
				buffer_offset += size[0];
			}

			/* Field dataStyle */
			value.dataStyle = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field description */
			if (buffer[buffer_offset++] == 0) {
				value.description = null;
			} else {
				int[] size = new int[1];
				value.description = EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
				buffer_offset += size[0];
			}

			/* Field dataType */
			value.dataType = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field datetime */
			for (int tempctr_4=0; tempctr_4<19; tempctr_4++)
			{
				// Writes into the existing value.datetime, which must hold at least 19 bytes, as
				// the constructor provides.
				if (protocol >= 10 && negotiatedEncryption == 1) {
					byte decrypted = EFRPCUtility.decryptByte(buffer[buffer_offset],handle);
					value.datetime[tempctr_4] = decrypted;
				} else {
					value.datetime[tempctr_4] = buffer[buffer_offset];
				}
				buffer_offset++;
			}

			/* Field version */
			value.version = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

		} else {

			/* Allocate the arrays while decoding */
			/* Field reserved_dimension_1_size */
			value.reserved_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			// Allocating branch: each present array is created with exactly the count just read,
			// replacing whatever value held. whitePoint and datetime are always reallocated, so
			// value needs no prior setup.
			buffer_offset += 4;

			/* Field reserved */
			if (buffer[buffer_offset++] == 0) {
				// A zero marker gives null without reading any elements, whatever the count says.
				value.reserved = null;
			} else {

				// A present marker with a count of zero or below also yields null. The loop below
				// then reads nothing, so only the marker byte is consumed.
				if (value.reserved_dimension_1_size <= 0) {
					value.reserved = null;
				} else {
					value.reserved =  new byte[value.reserved_dimension_1_size];
				}
				for (i=0; i<value.reserved_dimension_1_size; i++) {
				}
				for (i=0; i<value.reserved_dimension_1_size; i++)
				{

					if (protocol >= 10 && negotiatedEncryption == 1) {
						byte decrypted = EFRPCUtility.decryptByte(buffer[buffer_offset],handle);
						value.reserved[i] = decrypted;
					} else {
						value.reserved[i] = buffer[buffer_offset];
					}
					buffer_offset++;
				}

			}

			/* Field privateData_dimension_1_size */
			value.privateData_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field privateData */
			if (buffer[buffer_offset++] == 0) {
				value.privateData = null;
			} else {

				if (value.privateData_dimension_1_size <= 0) {
					value.privateData = null;
				} else {
					value.privateData =  new byte[value.privateData_dimension_1_size];
				}
				for (i=0; i<value.privateData_dimension_1_size; i++) {
				}
				for (i=0; i<value.privateData_dimension_1_size; i++)
				{

					if (protocol >= 10 && negotiatedEncryption == 1) {
						byte decrypted = EFRPCUtility.decryptByte(buffer[buffer_offset],handle);
						value.privateData[i] = decrypted;
					} else {
						value.privateData[i] = buffer[buffer_offset];
					}
					buffer_offset++;
				}

			}

			/* Field cusSplinePoints_dimension_1_size */
			value.cusSplinePoints_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field cusSplinePoints */
			if (buffer[buffer_offset++] == 0) {
				value.cusSplinePoints = null;
			} else {

				if (value.cusSplinePoints_dimension_1_size <= 0) {
					value.cusSplinePoints = null;
				} else {
					value.cusSplinePoints =  new float[value.cusSplinePoints_dimension_1_size];
				}
				for (i=0; i<value.cusSplinePoints_dimension_1_size; i++) {
				}
				for (i=0; i<value.cusSplinePoints_dimension_1_size; i++)
				{

					if (protocol < 7) {
						/* Decimal commas are read as points */
						for (int tempctr_2=0; tempctr_2<64; tempctr_2++) {
							if (buffer[buffer_offset+tempctr_2] == (byte)',') {
								buffer[buffer_offset+tempctr_2] = (byte)'.';
							}
						}
						value.cusSplinePoints[i] = EFRPCUtility.bufferTofloat32(buffer, buffer_offset);
					} else {
						value.cusSplinePoints[i] = EFRPCUtility.trpc_decode_float32(buffer, buffer_offset);
					}

					if (protocol  >=  7) {
						buffer_offset += 4;
					} else {
						buffer_offset += 64;
					}
				}

			}

			/* Field splineMethod */
			value.splineMethod = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field numCusSplinePointsPerSet_dimension_1_size */
			value.numCusSplinePointsPerSet_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field numCusSplinePointsPerSet */
			if (buffer[buffer_offset++] == 0) {
				value.numCusSplinePointsPerSet = null;
			} else {

				if (value.numCusSplinePointsPerSet_dimension_1_size <= 0) {
					value.numCusSplinePointsPerSet = null;
				} else {
					value.numCusSplinePointsPerSet =  new long[value.numCusSplinePointsPerSet_dimension_1_size];
				}
				for (i=0; i<value.numCusSplinePointsPerSet_dimension_1_size; i++) {
				}
				for (i=0; i<value.numCusSplinePointsPerSet_dimension_1_size; i++)
				{

					value.numCusSplinePointsPerSet[i] = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
					buffer_offset += 4;
				}

			}

			/* Field data_dimension_1_size */
			value.data_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field data */
			if (buffer[buffer_offset++] == 0) {
				value.data = null;
			} else {

				if (value.data_dimension_1_size <= 0) {
					value.data = null;
				} else {
					value.data =  new float[value.data_dimension_1_size];
				}
				for (i=0; i<value.data_dimension_1_size; i++) {
				}
				for (i=0; i<value.data_dimension_1_size; i++)
				{

					if (protocol < 7) {
						/* Decimal commas are read as points */
						for (int tempctr_2=0; tempctr_2<64; tempctr_2++) {
							if (buffer[buffer_offset+tempctr_2] == (byte)',') {
								buffer[buffer_offset+tempctr_2] = (byte)'.';
							}
						}
						value.data[i] = EFRPCUtility.bufferTofloat32(buffer, buffer_offset);
					} else {
						value.data[i] = EFRPCUtility.trpc_decode_float32(buffer, buffer_offset);
					}

					if (protocol  >=  7) {
						buffer_offset += 4;
					} else {
						buffer_offset += 64;
					}
				}

			}

			/* Field numMeasComponents */
			value.numMeasComponents = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field numSourceComponents */
			value.numSourceComponents = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field numSamplesPerSet_dimension_1_size */
			value.numSamplesPerSet_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field numSamplesPerSet */
			if (buffer[buffer_offset++] == 0) {
				value.numSamplesPerSet = null;
			} else {

				if (value.numSamplesPerSet_dimension_1_size <= 0) {
					value.numSamplesPerSet = null;
				} else {
					value.numSamplesPerSet =  new long[value.numSamplesPerSet_dimension_1_size];
				}
				for (i=0; i<value.numSamplesPerSet_dimension_1_size; i++) {
				}
				for (i=0; i<value.numSamplesPerSet_dimension_1_size; i++)
				{

					value.numSamplesPerSet[i] = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
					buffer_offset += 4;
				}

			}

			/* Field currentmax_dimension_1_size */
			value.currentmax_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field currentmax */
			if (buffer[buffer_offset++] == 0) {
				value.currentmax = null;
			} else {

				if (value.currentmax_dimension_1_size <= 0) {
					value.currentmax = null;
				} else {
					value.currentmax =  new float[value.currentmax_dimension_1_size];
				}
				for (i=0; i<value.currentmax_dimension_1_size; i++) {
				}
				for (i=0; i<value.currentmax_dimension_1_size; i++)
				{

					if (protocol < 7) {
						/* Decimal commas are read as points */
						for (int tempctr_2=0; tempctr_2<64; tempctr_2++) {
							if (buffer[buffer_offset+tempctr_2] == (byte)',') {
								buffer[buffer_offset+tempctr_2] = (byte)'.';
							}
						}
						value.currentmax[i] = EFRPCUtility.bufferTofloat32(buffer, buffer_offset);
					} else {
						value.currentmax[i] = EFRPCUtility.trpc_decode_float32(buffer, buffer_offset);
					}

					if (protocol  >=  7) {
						buffer_offset += 4;
					} else {
						buffer_offset += 64;
					}
				}

			}

			/* Field origmax_dimension_1_size */
			value.origmax_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field origmax */
			if (buffer[buffer_offset++] == 0) {
				value.origmax = null;
			} else {

				if (value.origmax_dimension_1_size <= 0) {
					value.origmax = null;
				} else {
					value.origmax =  new float[value.origmax_dimension_1_size];
				}
				for (i=0; i<value.origmax_dimension_1_size; i++) {
				}
				for (i=0; i<value.origmax_dimension_1_size; i++)
				{

					if (protocol < 7) {
						/* Decimal commas are read as points */
						for (int tempctr_2=0; tempctr_2<64; tempctr_2++) {
							if (buffer[buffer_offset+tempctr_2] == (byte)',') {
								buffer[buffer_offset+tempctr_2] = (byte)'.';
							}
						}
						value.origmax[i] = EFRPCUtility.bufferTofloat32(buffer, buffer_offset);
					} else {
						value.origmax[i] = EFRPCUtility.trpc_decode_float32(buffer, buffer_offset);
					}

					if (protocol  >=  7) {
						buffer_offset += 4;
					} else {
						buffer_offset += 64;
					}
				}

			}

			/* Field numSetsPerRepeat */
			value.numSetsPerRepeat = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field numRepeats */
			value.numRepeats = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field username */
			if (buffer[buffer_offset++] == 0) {
				value.username = null;
			} else {
				int[] size = new int[1];
				value.username = EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
				buffer_offset += size[0];
			}

			/* Field attributes_dimension_1_size */
			value.attributes_dimension_1_size = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field attributes_dimension_1 */
			if (buffer[buffer_offset++] == 0) {
				value.attributes = null;
			} else {

				if (value.attributes_dimension_1_size <= 0) {
					value.attributes = null;
				} else {
					// Creates only the outer array. Each slot then gets null or the array returned
					// by bufferToString.
					value.attributes =  new byte[value.attributes_dimension_1_size][];
				}
				for (int tempctr_4=0; tempctr_4<value.attributes_dimension_1_size; tempctr_4++) {
				}
				for (int tempctr_4=0; tempctr_4<value.attributes_dimension_1_size; tempctr_4++)
				{
					if (protocol >= 2) {
						// In the allocating branch, too, the per-entry marker is read only at
						// protocol 2 or above.
						nullflag = buffer[buffer_offset++];
					}
					if (nullflag == 0) {
						value.attributes[tempctr_4] = null;
					} else {
						int[] size = new int[1];
						value.attributes[tempctr_4] = EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
						buffer_offset += size[0];
					}
				}
			}

			/* Field whitePoint */
			{
				// Always a fresh three-entry array, since the wire always carries exactly three
				// floats.
				value.whitePoint = new float[3];
				for (int tempctr_4=0; tempctr_4<3; tempctr_4++) {
				}
				for (int tempctr_4=0; tempctr_4<3; tempctr_4++)
				{
					if (protocol < 7) {
						/* Decimal commas are read as points */
						for (int tempctr_2=0; tempctr_2<64; tempctr_2++) {
							if (buffer[buffer_offset+tempctr_2] == (byte)',') {
								buffer[buffer_offset+tempctr_2] = (byte)'.';
							}
						}
						value.whitePoint[tempctr_4] = EFRPCUtility.bufferTofloat32(buffer, buffer_offset);
					} else {
						value.whitePoint[tempctr_4] = EFRPCUtility.trpc_decode_float32(buffer, buffer_offset);
					}

					if (protocol  >=  7) {
						buffer_offset += 4;
					} else {
						buffer_offset += 64;
					}
				}

			}

			/* Field measScale */
			value.measScale = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field measSpace */
			value.measSpace = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field sourceSpace */
			value.sourceSpace = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field instrument */
			if (buffer[buffer_offset++] == 0) {
				value.instrument = null;
			} else {
				int[] size = new int[1];
				value.instrument = EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
				buffer_offset += size[0];
			}

			/* Field comments */
			if (buffer[buffer_offset++] == 0) {
				value.comments = null;
			} else {
				int[] size = new int[1];
				value.comments = EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
				buffer_offset += size[0];
			}

			/* Field dataStyle */
			value.dataStyle = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field description */
			if (buffer[buffer_offset++] == 0) {
				value.description = null;
			} else {
				int[] size = new int[1];
				value.description = EFRPCUtility.bufferToString(buffer, buffer_offset, override_string_as_char_array, protocol, handle, size, negotiatedEncryption);
				buffer_offset += size[0];
			}

			/* Field dataType */
			value.dataType = EFRPCUtility.bufferToint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

			/* Field datetime */
			{
				// Always a fresh 19-byte array, since the wire always carries exactly 19 datetime
				// bytes.
				value.datetime = new byte[19];
				for (int tempctr_4=0; tempctr_4<19; tempctr_4++) {
				}
				for (int tempctr_4=0; tempctr_4<19; tempctr_4++)
				{
					if (protocol >= 10 && negotiatedEncryption == 1) {
						byte decrypted = EFRPCUtility.decryptByte(buffer[buffer_offset],handle);
						value.datetime[tempctr_4] = decrypted;
					} else {
						value.datetime[tempctr_4] = buffer[buffer_offset];
					}
					buffer_offset++;
				}

			}

			/* Field version */
			value.version = EFRPCUtility.bufferTouint32(buffer, buffer_offset, protocol, handle, negotiatedEncryption);
			buffer_offset += 4;

		}

		// Returns the offset just past version in all three branches. In the skip branch, this is
		// the only result.
		return buffer_offset;
	
	}

	/*******************************************************************
	* Name : trpc_CLIENT_tally_struct_s_color_dataset_size
	*
	* Description:
	*	This method computes the encoded size of this struct.
	*
	*	input: 	struct value
	*           protocol
	*				
	*	return: size of struct
	*
	*******************************************************************/
	public int trpc_CLIENT_tally_struct_s_color_dataset_size(s_color_dataset value, int protocol)
	{

		// Sums per-field byte counts in declaration order, from version to reserved, which is the
		// reverse of the write order; the order does not change the total. Only protocol and which
		// arrays and strings are null affect the sizes, never encryption, since encrypted and
		// plain paths write the same number of bytes. For a default-constructed value, the result
		// is 124 at protocol 7 or above; below 7, the whitePoint slots raise it to 304.
		int ret_size = 0;

		/* Tally Field version */
		ret_size += 4;

		/* Tally Field datetime */
		ret_size = ret_size + 1 *  19;

		/* Tally Field dataType */
		ret_size += 4;

		/* Tally Field description */
		ret_size++;
		// Counts one marker byte always, plus the string bytes and terminator when present; for
		// example, a 10-byte description counts 1 + 10 + 1 = 12.
		if (value.description != null) {
			ret_size += ((EFRPCUtility.bytestrlen(value.description)) + 1);
		}

		/* Tally Field dataStyle */
		ret_size += 4;

		/* Tally Field comments */
		ret_size++;
		if (value.comments != null) {
			ret_size += ((EFRPCUtility.bytestrlen(value.comments)) + 1);
		}

		/* Tally Field instrument */
		ret_size++;
		if (value.instrument != null) {
			ret_size += ((EFRPCUtility.bytestrlen(value.instrument)) + 1);
		}

		/* Tally Field sourceSpace */
		ret_size += 4;

		/* Tally Field measSpace */
		ret_size += 4;

		/* Tally Field measScale */
		ret_size += 4;

		/* Tally Field whitePoint */
		if (protocol  >=  7) {
			// Fixed three floats with no marker: 12 bytes at protocol 7 or above, 192 below.
			ret_size = ret_size + 4 *  3;
		} else {
			ret_size = ret_size + 64 *  3;
		}

		/* Tally Field attributes */
		ret_size++;
		// Each entry adds 1 marker byte at protocol 2 or above, plus length+1 when present. For
		// example, a 2-byte entry and a null entry at protocol 2 give 1 + (1+3) + 1 = 6, and the
		// 4-byte count brings it to 10, matching the encoder's bytes.
		if (value.attributes != null) {
			for (int i=0; i<value.attributes_dimension_1_size; i++) {
				if (protocol >= 2) {
					ret_size += 1;
				}

				if (value.attributes[i] != null) {
					ret_size += (EFRPCUtility.bytestrlen(value.attributes[i]) + 1);
				}
			}
		}

		/* Tally Field attributes_dimension_1_size */
		ret_size += 4;

		/* Tally Field username */
		ret_size++;
		if (value.username != null) {
			ret_size += ((EFRPCUtility.bytestrlen(value.username)) + 1);
		}

		/* Tally Field numRepeats */
		ret_size += 4;

		/* Tally Field numSetsPerRepeat */
		ret_size += 4;

		/* Tally Field origmax */
		ret_size++;
		if (value.origmax != null) {
			// The count field, not origmax.length, is multiplied by the per-element width of 4 or
			// 64, the same protocol 7 split the encoder uses.
			if (protocol  >=  7) {
				ret_size = ret_size + 4 *  value.origmax_dimension_1_size;
			} else {
				ret_size = ret_size + 64 *  value.origmax_dimension_1_size;
			}
		}

		/* Tally Field origmax_dimension_1_size */
		ret_size += 4;

		/* Tally Field currentmax */
		ret_size++;
		if (value.currentmax != null) {
			if (protocol  >=  7) {
				ret_size = ret_size + 4 *  value.currentmax_dimension_1_size;
			} else {
				ret_size = ret_size + 64 *  value.currentmax_dimension_1_size;
			}
		}

		/* Tally Field currentmax_dimension_1_size */
		ret_size += 4;

		/* Tally Field numSamplesPerSet */
		ret_size++;
		if (value.numSamplesPerSet != null) {
			// Unsigned elements are 4 bytes at every protocol; for example, a count of 8 adds 32
			// bytes after the marker.
			ret_size = ret_size + 4 *  value.numSamplesPerSet_dimension_1_size;
		}

		/* Tally Field numSamplesPerSet_dimension_1_size */
		ret_size += 4;

		/* Tally Field numSourceComponents */
		ret_size += 4;

		/* Tally Field numMeasComponents */
		ret_size += 4;

		/* Tally Field data */
		ret_size++;
		if (value.data != null) {
			if (protocol  >=  7) {
				ret_size = ret_size + 4 *  value.data_dimension_1_size;
			} else {
				ret_size = ret_size + 64 *  value.data_dimension_1_size;
			}
		}

		/* Tally Field data_dimension_1_size */
		ret_size += 4;

		/* Tally Field numCusSplinePointsPerSet */
		ret_size++;
		if (value.numCusSplinePointsPerSet != null) {
			ret_size = ret_size + 4 *  value.numCusSplinePointsPerSet_dimension_1_size;
		}

		/* Tally Field numCusSplinePointsPerSet_dimension_1_size */
		ret_size += 4;

		/* Tally Field splineMethod */
		ret_size += 4;

		/* Tally Field cusSplinePoints */
		ret_size++;
		if (value.cusSplinePoints != null) {
			if (protocol  >=  7) {
				ret_size = ret_size + 4 *  value.cusSplinePoints_dimension_1_size;
			} else {
				ret_size = ret_size + 64 *  value.cusSplinePoints_dimension_1_size;
			}
		}

		/* Tally Field cusSplinePoints_dimension_1_size */
		ret_size += 4;

		/* Tally Field privateData */
		ret_size++;
		if (value.privateData != null) {
			// One byte per element, because encrypted bytes stay the same size as plain ones.
			ret_size = ret_size + 1 *  value.privateData_dimension_1_size;
		}

		/* Tally Field privateData_dimension_1_size */
		ret_size += 4;

		/* Tally Field reserved */
		ret_size++;
		if (value.reserved != null) {
			ret_size = ret_size + 1 *  value.reserved_dimension_1_size;
		}

		/* Tally Field reserved_dimension_1_size */
		ret_size += 4;

		// Covers this struct alone, not anything the caller writes around it in the same buffer.
		return ret_size;
	
	}

}

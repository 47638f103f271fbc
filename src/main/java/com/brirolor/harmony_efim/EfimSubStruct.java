/*
 * Serializes a record holding a fixed 32-byte block fac, a byte array ac of length sz, an optional
 * NUL-terminated string s and an int n. Fields go on the wire in reverse declaration order: fac,
 * sz, ac behind a presence marker, s behind a presence marker, then n. The tally method sums the
 * same pieces in a different order to size the buffer, and the decode method reads or skips the
 * encoded layout. From version 10 with _updateCryptKey set, single bytes are run through the
 * server handle's byte cipher. Ints are handed the same version and key flags for EFRPCUtility to
 * apply.
 */
package com.brirolor.harmony_efim;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class EfimSubStruct{

  /**
   * Sent last, after the string.
   */
  public int n = 0;

  public byte[]s = null;

  /**
   * Only the first sz bytes are sent, so when not null it must hold at least sz bytes.
   */
  public byte[]ac = null;

  /**
   * Length of ac on the wire; it is sent even when ac is null.
   */
  public int sz = 0;

  /**
   * Always sent as exactly 32 bytes. It is preallocated so that decoding without flag 4 can fill
   * it in place.
   */
  public byte[]fac = new byte[32];

  /**
   * Example with s="hi", ac non-null and sz=3: 4 for n, 1+2+1 for s, 1+3 for ac, 4 for sz and 32
   * for fac, giving 48, the same count encode writes.
   */
  public int trpc_CLIENT_tally_struct_EfimSubStruct_size(EfimSubStruct _pStruct, int _version){
    int wSize = 0;

	wSize += 4;

	wSize++;

	// s (trpc_i_string)
	if (_pStruct.s != null){
	  wSize += (EFRPCUtility.bytestrlen(_pStruct.s)) + 1;
	}

	wSize++;

	// ac (trpc_i_arrlen)
	if (_pStruct.ac != null){
	  // Counts sz, not ac.length, because encode sends exactly sz bytes.
	  wSize += _pStruct.sz;
	}

	wSize += 4;

	// fac (trpc_i_arrlen)
	for(int _elemCount = 0; _elemCount < 32 ; _elemCount++){
	  wSize++;
	}

	return wSize;
  }

  public int trpc_CLIENT_encode_struct_EfimSubStruct_as_input(EfimSubStruct _pStruct, int _version, byte[] _pBuffer, int _msgPtr, HarmonyServerHandle _pServer, int _updateCryptKey){

  int _i = 0, _paramSize = 0;
    // fac [trpc_i_arrlen]
	for(_i = 0; _i < 32; _i++){
	  _pBuffer[_msgPtr] =_pStruct.fac[_i];
	  // Each fac byte is enciphered on its own, in place, after it is copied.
	  if (_version >= 10 && _updateCryptKey == 1){
		_pBuffer[_msgPtr] = EFRPCUtility.encryptByte(_pBuffer[_msgPtr],_pServer);
	  }
	  _msgPtr++;
	}
	// sz (trpc_num)
	EFRPCUtility.int32ToBuffer(_pBuffer, _msgPtr, _pStruct.sz, _version, _pServer, _updateCryptKey);
	_msgPtr += 4;

	// ac [trpc_i_arrlen]
	if(_pStruct.ac == null){
	  _pBuffer[_msgPtr++] = 0; // Null Indicator
	}else{
	  _pBuffer[_msgPtr++] = 0x10; // Null Indicator

	  // A non-null ac with sz of zero or less sends only the 0x10 marker.
	  for(_i = 0; _i < _pStruct.sz; _i++){
		_pBuffer[_msgPtr] =_pStruct.ac[_i];
		if (_version >= 10 && _updateCryptKey == 1){
		  _pBuffer[_msgPtr] = EFRPCUtility.encryptByte(_pBuffer[_msgPtr], _pServer);
		}
		_msgPtr++;
	  }
	}

	// s [trpc_i_string]
	if(_pStruct.s == null){
	  _pBuffer[_msgPtr++] = 0; // Null Indicator
	}else{
	  _pBuffer[_msgPtr++] = 0x10; // Null Indicator

	  _paramSize = EFRPCUtility.bytestrlen(_pStruct.s);
	  for (int i = 0; i < _paramSize; i++ ){
		_pBuffer[_msgPtr + i] = _pStruct.s[i];
	  }
	  // The terminator is written before enciphering so that it is enciphered with the string;
	  // either path advances _msgPtr by _paramSize+1.
	  if (_version >= 10 && _updateCryptKey == 1){
		_pBuffer[_msgPtr + _paramSize] = 0; // Null Term
		for(int j = _msgPtr; j < _msgPtr + _paramSize + 1; j++){
		  _pBuffer[j] = EFRPCUtility.encryptByte(_pBuffer[j],_pServer);
		}
		_msgPtr += _paramSize + 1;
	  }else{
		_msgPtr += _paramSize;
		_pBuffer[_msgPtr++] = 0; // Null Term
	  }
	}

	// n (trpc_num)
	EFRPCUtility.int32ToBuffer(_pBuffer, _msgPtr, _pStruct.n, _version, _pServer, _updateCryptKey);
	_msgPtr += 4;

	return _msgPtr;
  }

  /**
   * Returns the offset past the record. A nonzero _isServer skips the values without storing them.
   * Flag bit 4 allocates fac and ac while reading; otherwise the existing arrays are filled.
   */
  public int trpc_CLIENT_decode_struct_EfimSubStruct_from_output(EfimSubStruct _pStruct, boolean _encodeStrings, int _version, byte[] _pBuffer, int _msgPtr, int _isServer, int _flags, HarmonyServerHandle _pServer, int _updateCryptKey){

  int _i = 0;
    if((_flags & 4) == 0){ // arrays must already be allocated
	  if (_isServer == 0){ // read values
		// fac [trpc_i_arrlen]
		for(_i = 0; _i < 32; _i++){
		  if (_version >= 10 && _updateCryptKey == 1){
			_pStruct.fac[_i] = EFRPCUtility.decryptByte(_pBuffer[_msgPtr], _pServer);
		  }else{
			_pStruct.fac[_i] =_pBuffer[_msgPtr];
		  }
		  _msgPtr++;
		}
		// sz (trpc_num)
		_pStruct.sz = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
		// ac [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] == 0){
		  _pStruct.ac = null;
		}else{

		  // Without flag 4 the existing ac array is filled in place, so whenever the marker is
		  // present it must be non-null and at least sz long.
		  for(_i = 0; _i < _pStruct.sz; _i++){
			if (_version >= 10 && _updateCryptKey == 1){
			  _pStruct.ac[_i] = EFRPCUtility.decryptByte(_pBuffer[_msgPtr], _pServer);
			}else{
			  _pStruct.ac[_i] =_pBuffer[_msgPtr];
			}
			_msgPtr++;
		  }
		}
		// s [trpc_i_string]
		// Null Indicator
		if(_pBuffer[_msgPtr++] == 0){
		  _pStruct.s = null;
		}else{
		  int [] temp_len = new int[1];
		  // bufferToString reports the consumed byte count in temp_len[0], which moves the offset
		  // past the string and its terminator.
		  _pStruct.s = EFRPCUtility.bufferToString(_pBuffer, _msgPtr, _encodeStrings, _version, _pServer, temp_len, _updateCryptKey);
		  _msgPtr += temp_len[0];
		}
		// n (trpc_num)
		_pStruct.n = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
	  } else { // skip values
		// fac [trpc_i_arrlen]
		for(_i = 0; _i < 32; _i++){
		  _msgPtr++;
		}
		// sz (trpc_num)
		int skip_sz = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
		// ac [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] != 0){
		  // skip the bytes
		  for(_i = 0; _i < skip_sz; _i++){
		    _msgPtr++;
		  }
		}
		// s [trpc_i_string]
		if(_pBuffer[_msgPtr++] != 0){
		  int [] temp_len = new int[1];
		  EFRPCUtility.bufferToString(_pBuffer, _msgPtr, _encodeStrings, _version, _pServer, temp_len, _updateCryptKey);
		  _msgPtr += temp_len[0];
		}
		// n (trpc_num)
		_msgPtr += 4;
	  }
	} else { // flag 4: arrays are allocated while reading
	   if (_isServer == 0 ) // read values
	   { 
		// fac [trpc_i_arrlen]
		 _pStruct.fac = new byte[32];

		for(_i = 0; _i < 32; _i++){
		  if (_version >= 10 && _updateCryptKey == 1){
			_pStruct.fac[_i] = EFRPCUtility.decryptByte(_pBuffer[_msgPtr], _pServer);
		  }else{
			_pStruct.fac[_i] =_pBuffer[_msgPtr];
		  }
		  _msgPtr++;
		}
		// sz [trpc_num]
		_pStruct.sz = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
		// ac [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] == 0){
		  _pStruct.ac = null;
		}else{

		  // A present ac with sz of zero or less decodes as null, and no bytes are read for it.
		  if(_pStruct.sz <= 0 )
			_pStruct.ac = null;
		  else
			_pStruct.ac = new byte[_pStruct.sz];

		  for(_i = 0; _i < _pStruct.sz; _i++){
			if (_version >= 10 && _updateCryptKey == 1){
			  _pStruct.ac[_i] = EFRPCUtility.decryptByte(_pBuffer[_msgPtr], _pServer);
			}else{
			  _pStruct.ac[_i] =_pBuffer[_msgPtr];
			}
			_msgPtr++;
		  }
		}
		// s [trpc_i_string]
		// Null Indicator
		if(_pBuffer[_msgPtr++] == 0){
		  _pStruct.s = null;
		}else{
		  int [] temp_len = new int[1];
		  _pStruct.s = EFRPCUtility.bufferToString(_pBuffer, _msgPtr, _encodeStrings, _version, _pServer, temp_len, _updateCryptKey);
		  _msgPtr += temp_len[0];
		}
		// n [trpc_num]
		_pStruct.n = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		// n is the final field, so the returned offset is where the next item in the buffer
		// starts.
		_msgPtr += 4;
	  } else { // skip values
		// fac [trpc_i_arrlen]
		for(_i = 0; _i < 32; _i++){
		  _msgPtr++;
		}
		// sz [trpc_num]
		int skip_sz = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
		// ac [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] != 0){
		  // skip the bytes
		  for(_i = 0; _i < skip_sz; _i++){
		    _msgPtr++;
		  }
		}
		// s [trpc_i_string]
		if(_pBuffer[_msgPtr++] != 0){
		  int [] temp_len = new int[1];
		  EFRPCUtility.bufferToString(_pBuffer, _msgPtr, _encodeStrings, _version, _pServer, temp_len, _updateCryptKey);
		  _msgPtr += temp_len[0];
		}
		// n [trpc_num]
		_msgPtr += 4;
	  }
	}
    return _msgPtr;
  }

}

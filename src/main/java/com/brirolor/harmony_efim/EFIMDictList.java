/*
 * Serializes an optional list of NUL-terminated byte strings, with n as the element count, for a
 * versioned wire format. The tally method predicts the byte count, the encode method writes n and
 * then the list, and the decode method reads or skips that same layout. The list carries a
 * one-byte presence marker, 0 for absent and 0x10 for present. From version 2 each element has its
 * own marker. From version 10 with _updateCryptKey set, string bytes pass through the server
 * handle's byte cipher. The tally is used to size the buffer, since encode writes straight into
 * the given array from _msgPtr on.
 */
package com.brirolor.harmony_efim;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class EFIMDictList{

  /**
   * Entries are read up to index n-1, and a null entry is sent as a lone 0 marker.
   */
  public byte[][]dictname = null;

  /**
   * Count of dictname entries to encode or decode; it is sent ahead of the list even when dictname
   * is null.
   */
  public int n = 0;

  /**
   * Example at version 2 with n=2 and dictname {"ab", null}: 1 list marker, then 1+2+1 for "ab",
   * then 1 for the null entry, then 4 for n, giving 10, which matches what encode writes.
   */
  public int trpc_CLIENT_tally_struct_EFIMDictList_size(EFIMDictList _pStruct, int _version){
    int wSize = 0;
	// Counts the list's presence marker whether or not dictname is null.
	wSize++;
	// dictname (trpc_i_ptr)
	if (_pStruct.dictname != null){
	  int _count = 0;
	  for(int _elemCount = 0; _elemCount < _pStruct.n ; _elemCount++){
		// from version 2 on every element carries its own null indicator
		if (_version >= 2){
		  _count++;
		}
		if (_pStruct.dictname[_elemCount] != null){
		  // String bytes up to the terminator, plus one for the terminator itself.
		  _count += (EFRPCUtility.bytestrlen(_pStruct.dictname[_elemCount])) + 1;
		}
		wSize += _count;
		_count = 0;
	  }
	}
	// n (trpc_num)
	wSize += 4;

	return wSize;
  }

  /**
   * Writes n and then the list starting at _msgPtr, and returns the offset just past the last byte
   * written.
   */
  public int trpc_CLIENT_encode_struct_EFIMDictList_as_input(EFIMDictList _pStruct, int _version, byte[] _pBuffer, int _msgPtr, HarmonyServerHandle _pServer, int _updateCryptKey){

  int _i = 0, _paramSize = 0;
    // n (trpc_num)
    EFRPCUtility.int32ToBuffer(_pBuffer, _msgPtr, _pStruct.n, _version, _pServer, _updateCryptKey);
	_msgPtr += 4;
	// dictname [trpc_i_ptr]
	if(_pStruct.dictname == null){
	  _pBuffer[_msgPtr++] = 0; // Null Indicator
	}else{
	  _pBuffer[_msgPtr++] = 0x10; // Null Indicator

	  for(_i = 0; _i < _pStruct.n; _i++){
		if(_pStruct.dictname[_i] == null){
		  _pBuffer[_msgPtr++] = 0; // Null Indicator
		}else{
		  if (_version >= 2){
			_pBuffer[_msgPtr++] = 0x10;
		  }

		  _paramSize = EFRPCUtility.bytestrlen(_pStruct.dictname[_i]);
		  for (int i = 0; i < _paramSize; i++ ){
			_pBuffer[_msgPtr + i] = _pStruct.dictname[_i][i];
		  }
		  // The encrypted path writes the terminator first so it is enciphered together with the
		  // string; both paths advance by _paramSize+1.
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
	  }
	}
	return _msgPtr;
  }

  /**
   * Returns the offset past the list. A nonzero _isServer only advances the offset. Flag bit 4
   * makes the method allocate dictname itself; otherwise dictname must already hold at least n
   * slots.
   */
  public int trpc_CLIENT_decode_struct_EFIMDictList_from_output(EFIMDictList _pStruct, boolean _encodeStrings, int _version, byte[] _pBuffer, int _msgPtr, int _isServer, int _flags, HarmonyServerHandle _pServer, int _updateCryptKey){

  int _i = 0;
    // before version 2 elements have no null indicator and count as present
    byte _charVal = 0x10;
    if((_flags & 4) == 0){ // arrays must already be allocated
	  if (_isServer == 0){ // read values
		// n (trpc_num)
		_pStruct.n = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
		// dictname [trpc_i_ptr]
		if(_pBuffer[_msgPtr++] == 0){
		  // Null Indicator
		  _pStruct.dictname = null;
		}else{
		  for(_i = 0; _i < _pStruct.n; _i++){
			if (_version >= 2){
			  _charVal = _pBuffer[_msgPtr++];
			}
			if(_charVal == 0){
			  // Null Indicator
			  _pStruct.dictname[_i] = null;
			}else{
			  int [] temp_len = new int[1];
			  // bufferToString reports the bytes it consumed in temp_len[0], which moves the
			  // offset past the string.
			  _pStruct.dictname[_i] = EFRPCUtility.bufferToString(_pBuffer, _msgPtr, _encodeStrings, _version, _pServer, temp_len, _updateCryptKey);
			  _msgPtr += temp_len[0];
			}
		  }
		}
	  } else { // skip values
		// n (trpc_num)
		_msgPtr += 4;
		// dictname [trpc_i_ptr]
		// Null Indicator
		if(_pBuffer[_msgPtr++] != 0){

		  // The skip path takes its element count from _pStruct.n, so the caller must already have
		  // set n.
		  for(_i = 0; _i < _pStruct.n; _i++){
			if (_version >= 2){
			  _charVal = _pBuffer[_msgPtr++];
			}
			if(_charVal != 0){
			  int [] temp_len = new int[1];
			  EFRPCUtility.bufferToString(_pBuffer, _msgPtr, _encodeStrings, _version, _pServer, temp_len, _updateCryptKey);
			  _msgPtr += temp_len[0];
			}
		  }
		}
	  }
	} else { // flag 4: arrays are allocated while reading
	   if (_isServer == 0 ) // read values
	   { 
		// n [trpc_num]
		_pStruct.n = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
		// dictname [trpc_i_ptr]
		// Null Indicator
		if(_pBuffer[_msgPtr++] == 0){
		  _pStruct.dictname = null;
		}else{

		  // A present list with n of zero or less ends as null, and its loop does not run.
		  if(_pStruct.n <= 0 )
			_pStruct.dictname = null;
		  else
			_pStruct.dictname = new byte[_pStruct.n][];

		  for(_i = 0; _i < _pStruct.n; _i++){
			if (_version >= 2){
			  _charVal = _pBuffer[_msgPtr++];
			}
			if(_charVal == 0){
			  _pStruct.dictname[_i] = null;
			}else{
			  int [] temp_len = new int[1];
			  _pStruct.dictname[_i] = EFRPCUtility.bufferToString(_pBuffer, _msgPtr, _encodeStrings, _version, _pServer, temp_len, _updateCryptKey);
			  _msgPtr += temp_len[0];
			}
		  }
		}
	  } else { // skip values
		// n [trpc_num]
		_msgPtr += 4;
		// dictname [trpc_i_ptr]
		// Null Indicator
		if(_pBuffer[_msgPtr++] != 0){

		  for(_i = 0; _i < _pStruct.n; _i++){
			if (_version >= 2){
			  _charVal = _pBuffer[_msgPtr++];
			}
			if(_charVal != 0){
			  int [] temp_len = new int[1];
			  EFRPCUtility.bufferToString(_pBuffer, _msgPtr, _encodeStrings, _version, _pServer, temp_len, _updateCryptKey);
			  _msgPtr += temp_len[0];
			}
		  }
		}
	  }
	}
    return _msgPtr;
  }

}

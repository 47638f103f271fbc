package com.brirolor.harmony_core;

/**
 * The list that EFIM_FSP_get returns and EFIM_FSP_set sends: a count and that many strings.
 * Written from its callers in HarmonyEFIM, which only tally, encode and decode it; the layout
 * follows EFIMDictList (n first, then the presence byte and the strings, each with its own
 * presence byte from version 2 on).
 */
public class HarmonyFSP_List{

  public byte[][]list = null;

  public int n = 0;

  public int trpc_CLIENT_tally_struct_HarmonyFSP_List_size(HarmonyFSP_List _pStruct, int _version){
    int wSize = 0;
	wSize++;
	// list (trpc_i_ptr)
	if (_pStruct.list != null){
	  for(int _elemCount = 0; _elemCount < _pStruct.n ; _elemCount++){
		// from version 2 on every element carries its own null indicator; a null element always writes one
		if (_version >= 2 || _pStruct.list[_elemCount] == null){
		  wSize++;
		}
		if (_pStruct.list[_elemCount] != null){
		  wSize += (EFRPCUtility.bytestrlen(_pStruct.list[_elemCount])) + 1;
		}
	  }
	}
	// n (trpc_num)
	wSize += 4;

	return wSize;
  }

  public int trpc_CLIENT_encode_struct_HarmonyFSP_List_as_input(HarmonyFSP_List _pStruct, int _version, byte[] _pBuffer, int _msgPtr, HarmonyServerHandle _pServer, int _updateCryptKey){

  int _i = 0, _paramSize = 0;
    // n (trpc_num)
    EFRPCUtility.int32ToBuffer(_pBuffer, _msgPtr, _pStruct.n, _version, _pServer, _updateCryptKey);
	_msgPtr += 4;
	// list [trpc_i_ptr]
	if(_pStruct.list == null){
	  _pBuffer[_msgPtr++] = 0; // Null Indicator
	}else{
	  _pBuffer[_msgPtr++] = 0x10; // Null Indicator

	  for(_i = 0; _i < _pStruct.n; _i++){
		if(_pStruct.list[_i] == null){
		  _pBuffer[_msgPtr++] = 0; // Null Indicator
		}else{
		  if (_version >= 2){
			_pBuffer[_msgPtr++] = 0x10;
		  }

		  _paramSize = EFRPCUtility.bytestrlen(_pStruct.list[_i]);
		  System.arraycopy(_pStruct.list[_i], 0, _pBuffer, _msgPtr, _paramSize);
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
   * Reads n and the strings; with flag 4 the string array is allocated here, otherwise it must
   * already hold n elements. With _isServer set the values are skipped.
   */
  public int trpc_CLIENT_decode_struct_HarmonyFSP_List_from_output(HarmonyFSP_List _pStruct, boolean _encodeStrings, int _version, byte[] _pBuffer, int _msgPtr, int _isServer, int _flags, HarmonyServerHandle _pServer, int _updateCryptKey){

  int _i = 0;
    // before version 2 elements have no null indicator and count as present
    byte _charVal = 0x10;
    int n = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
    _msgPtr += 4;
    if (_isServer == 0){ // read values
      _pStruct.n = n;
    }
    // list [trpc_i_ptr]
    if(_pBuffer[_msgPtr++] == 0){
      // Null Indicator
      if (_isServer == 0){
        _pStruct.list = null;
      }
    }else{
      if (_isServer == 0 && (_flags & 4) != 0){ // flag 4: arrays are allocated while reading
        _pStruct.list = (n <= 0) ? null : new byte[n][];
      }
      for(_i = 0; _i < n; _i++){
        if (_version >= 2){
          _charVal = _pBuffer[_msgPtr++];
        }
        if(_charVal == 0){
          if (_isServer == 0){
            _pStruct.list[_i] = null;
          }
        }else{
          int [] temp_len = new int[1];
          byte[] value = EFRPCUtility.bufferToString(_pBuffer, _msgPtr, _encodeStrings, _version, _pServer, temp_len, _updateCryptKey);
          if (_isServer == 0){
            _pStruct.list[_i] = value;
          }
          _msgPtr += temp_len[0];
        }
      }
    }
    return _msgPtr;
  }

}

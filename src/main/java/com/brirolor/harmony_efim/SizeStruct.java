package com.brirolor.harmony_efim;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class SizeStruct{

  public int a = 0;

  public int[]b = null;

  public byte c = 0;

  public int[]d = null;

  public short e = 0;

  public int[]f = null;

  public int g = 0;

  public int[]h = null;

  public long i = 0;

  public int trpc_CLIENT_tally_struct_SizeStruct_size(SizeStruct _pStruct, int _version){
    int wSize = 0;

	// i (trpc_num)
	wSize += 8;

	wSize++;

	// h (trpc_i_arrlen)
	if (_pStruct.h != null){
	  wSize += 4 * (int) _pStruct.i;
	}

	// g (trpc_num)
	wSize += 4;

	wSize++;

	// f (trpc_i_arrlen)
	if (_pStruct.f != null){
	  wSize += 4 * _pStruct.g;
	}

	// e (trpc_num)
	wSize += 2;

	wSize++;

	// d (trpc_i_arrlen)
	if (_pStruct.d != null){
	  wSize += 4 * _pStruct.e;
	}

	// c (trpc_num)
	wSize++;

	wSize++;

	// b (trpc_i_arrlen)
	if (_pStruct.b != null){
	  wSize += 4 * _pStruct.c;
	}

	// a (trpc_num)
	wSize += 4;

	return wSize;
  }

  public int trpc_CLIENT_encode_struct_SizeStruct_as_input(SizeStruct _pStruct, int _version, byte[] _pBuffer, int _msgPtr, HarmonyServerHandle _pServer, int _updateCryptKey){

  int _i = 0;
    // i (trpc_num)
	EFRPCUtility.int64ToBuffer(_pBuffer, _msgPtr, _pStruct.i, _version, _pServer, _updateCryptKey);
	_msgPtr += 8;

	// h [trpc_i_arrlen]
	if(_pStruct.h == null){
	  _pBuffer[_msgPtr++] = 0; // Null Indicator
	}else{
	  _pBuffer[_msgPtr++] = 0x10; // Null Indicator

	  for(_i = 0; _i < (int) _pStruct.i; _i++){
		EFRPCUtility.int32ToBuffer(_pBuffer, _msgPtr, _pStruct.h[_i], _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
	  }
	}

	// g (trpc_num)
	EFRPCUtility.int32ToBuffer(_pBuffer, _msgPtr, _pStruct.g, _version, _pServer, _updateCryptKey);
	_msgPtr += 4;

	// f [trpc_i_arrlen]
	if(_pStruct.f == null){
	  _pBuffer[_msgPtr++] = 0; // Null Indicator
	}else{
	  _pBuffer[_msgPtr++] = 0x10; // Null Indicator

	  for(_i = 0; _i < _pStruct.g; _i++){
		EFRPCUtility.int32ToBuffer(_pBuffer, _msgPtr, _pStruct.f[_i], _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
	  }
	}

	// e (trpc_num)
	EFRPCUtility.int16ToBuffer(_pBuffer, _msgPtr, _pStruct.e, _version, _pServer, _updateCryptKey);
	_msgPtr += 2;

	// d [trpc_i_arrlen]
	if(_pStruct.d == null){
	  _pBuffer[_msgPtr++] = 0; // Null Indicator
	}else{
	  _pBuffer[_msgPtr++] = 0x10; // Null Indicator

	  for(_i = 0; _i < _pStruct.e; _i++){
		EFRPCUtility.int32ToBuffer(_pBuffer, _msgPtr, _pStruct.d[_i], _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
	  }
	}

	// c (trpc_num)
	_pBuffer[_msgPtr] =_pStruct.c;
	if (_version >= 10 && _updateCryptKey == 1){
	  _pBuffer[_msgPtr] = EFRPCUtility.encryptByte(_pBuffer[_msgPtr],_pServer);
	}
	_msgPtr++;

	// b [trpc_i_arrlen]
	if(_pStruct.b == null){
	  _pBuffer[_msgPtr++] = 0; // Null Indicator
	}else{
	  _pBuffer[_msgPtr++] = 0x10; // Null Indicator

	  for(_i = 0; _i < _pStruct.c; _i++){
		EFRPCUtility.int32ToBuffer(_pBuffer, _msgPtr, _pStruct.b[_i], _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
	  }
	}

	// a (trpc_num)
	EFRPCUtility.int32ToBuffer(_pBuffer, _msgPtr, _pStruct.a, _version, _pServer, _updateCryptKey);
	_msgPtr += 4;

	return _msgPtr;
  }

  public int trpc_CLIENT_decode_struct_SizeStruct_from_output(SizeStruct _pStruct, boolean _encodeStrings, int _version, byte[] _pBuffer, int _msgPtr, int _isServer, int _flags, HarmonyServerHandle _pServer, int _updateCryptKey){

  int _i = 0;
    if((_flags & 4) == 0){ // arrays must already be allocated
	  if (_isServer == 0){ // read values
		// i (trpc_num)
		_pStruct.i = EFRPCUtility.bufferToint64(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 8;
		// h [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] == 0){
		  _pStruct.h = null;
		}else{

		  for(_i = 0; _i < (int) _pStruct.i; _i++){
			_pStruct.h[_i] = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
			_msgPtr += 4;
		  }
		}
		// g (trpc_num)
		_pStruct.g = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
		// f [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] == 0){
		  _pStruct.f = null;
		}else{

		  for(_i = 0; _i < _pStruct.g; _i++){
			_pStruct.f[_i] = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
			_msgPtr += 4;
		  }
		}
		// e (trpc_num)
		_pStruct.e = EFRPCUtility.bufferToint16(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 2;
		// d [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] == 0){
		  _pStruct.d = null;
		}else{

		  for(_i = 0; _i < _pStruct.e; _i++){
			_pStruct.d[_i] = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
			_msgPtr += 4;
		  }
		}
		// c (trpc_num)
		if (_version >= 10 && _updateCryptKey == 1){
		  _pStruct.c = EFRPCUtility.decryptByte(_pBuffer[_msgPtr], _pServer);
		}else{
		  _pStruct.c =_pBuffer[_msgPtr];
		}
		_msgPtr++;
		// b [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] == 0){
		  _pStruct.b = null;
		}else{

		  for(_i = 0; _i < _pStruct.c; _i++){
			_pStruct.b[_i] = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
			_msgPtr += 4;
		  }
		}
		// a (trpc_num)
		_pStruct.a = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
	  } else { // skip values
		// i (trpc_num)
		_msgPtr += 8;
		// h [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] != 0){

		  for(_i = 0; _i < (int) _pStruct.i; _i++){
			_msgPtr += 4;
		  }
		}
		// g (trpc_num)
		_msgPtr += 4;
		// f [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] != 0){

		  for(_i = 0; _i < _pStruct.g; _i++){
			_msgPtr += 4;
		  }
		}
		// e (trpc_num)
		_msgPtr += 2;
		// d [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] != 0){

		  for(_i = 0; _i < _pStruct.e; _i++){
			_msgPtr += 4;
		  }
		}
		// c (trpc_num)
		_msgPtr++;
		// b [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] != 0){

		  for(_i = 0; _i < _pStruct.c; _i++){
			_msgPtr += 4;
		  }
		}
		// a (trpc_num)
		_msgPtr += 4;
	  }
	} else { // flag 4: arrays are allocated while reading
	   if (_isServer == 0 ) // read values
	   { 
		// i [trpc_num]
		_pStruct.i = EFRPCUtility.bufferToint64(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 8;
		// h [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] == 0){
		  _pStruct.h = null;
		}else{

		  if(_pStruct.i <= 0 )
			_pStruct.h = null;
		  else
			_pStruct.h = new int[(int)_pStruct.i];

		  for(_i = 0; _i < (int) _pStruct.i; _i++){
			_pStruct.h[_i] = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
			_msgPtr += 4;
		  }
		}
		// g [trpc_num]
		_pStruct.g = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
		// f [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] == 0){
		  _pStruct.f = null;
		}else{

		  if(_pStruct.g <= 0 )
			_pStruct.f = null;
		  else
			_pStruct.f = new int[_pStruct.g];

		  for(_i = 0; _i < _pStruct.g; _i++){
			_pStruct.f[_i] = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
			_msgPtr += 4;
		  }
		}
		// e [trpc_num]
		_pStruct.e = EFRPCUtility.bufferToint16(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 2;
		// d [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] == 0){
		  _pStruct.d = null;
		}else{

		  if(_pStruct.e <= 0 )
			_pStruct.d = null;
		  else
			_pStruct.d = new int[_pStruct.e];

		  for(_i = 0; _i < _pStruct.e; _i++){
			_pStruct.d[_i] = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
			_msgPtr += 4;
		  }
		}
		// c [trpc_num]
		if (_version >= 10 && _updateCryptKey == 1){
		  _pStruct.c = EFRPCUtility.decryptByte(_pBuffer[_msgPtr], _pServer);
		}else{
		  _pStruct.c =_pBuffer[_msgPtr];
		}
		_msgPtr++;
		// b [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] == 0){
		  _pStruct.b = null;
		}else{

		  if(_pStruct.c <= 0 )
			_pStruct.b = null;
		  else
			_pStruct.b = new int[_pStruct.c];

		  for(_i = 0; _i < _pStruct.c; _i++){
			_pStruct.b[_i] = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
			_msgPtr += 4;
		  }
		}
		// a [trpc_num]
		_pStruct.a = EFRPCUtility.bufferToint32(_pBuffer, _msgPtr, _version, _pServer, _updateCryptKey);
		_msgPtr += 4;
	  } else { // skip values
		// i [trpc_num]
		_msgPtr += 8;
		// h [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] != 0){

		  for(_i = 0; _i < (int) _pStruct.i; _i++){
			_msgPtr += 4;
		  }
		}
		// g [trpc_num]
		_msgPtr += 4;
		// f [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] != 0){

		  for(_i = 0; _i < _pStruct.g; _i++){
			_msgPtr += 4;
		  }
		}
		// e [trpc_num]
		_msgPtr += 2;
		// d [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] != 0){

		  for(_i = 0; _i < _pStruct.e; _i++){
			_msgPtr += 4;
		  }
		}
		// c [trpc_num]
		_msgPtr++;
		// b [trpc_i_arrlen]

		// Null Indicator
		if(_pBuffer[_msgPtr++] != 0){

		  for(_i = 0; _i < _pStruct.c; _i++){
			_msgPtr += 4;
		  }
		}
		// a [trpc_num]
		_msgPtr += 4;
	  }
	}
    return _msgPtr;
  }

}

package com.brirolor.harmony10;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stub for the JOBM_prepareArchive remote call. The blocking method does the actual request
 * and reply, and trpc_physical_JOBM_prepareArchive runs it on a queued worker thread.
 */
public class HarmonyJOBM {

    // Result of the fingerprint lookup for JOBM_prepareArchive; -1 means not looked up yet
    private int trpc_blocking_JOBM_prepareArchive_fingerprint = -1;

    /**
     * Sends one JOBM_prepareArchive request and decodes the reply into the caller's holder arrays,
     * always writing element [0]. Out-only parameters send just a presence byte, telling the
     * server which results the caller wants. Returns the server's value, -3 on decoding errors, or
     * a mapped negative status.
     */
    public int trpc_physical_trpc_blocking_JOBM_prepareArchive(
            HarmonySessionHandle _sess,  /*IN*/
            byte[] _jobId,      /*IN/OPT*/
            boolean _saveThumbs,      /*IN*/
            boolean _preRipped,      /*IN*/
            boolean _forClient,      /*IN*/
            byte[][][] _sourceMap,      /*OUT*/
            byte[][][] _destMap,      /*OUT*/
            int[] _numFiles,   /*INOUT/OPT*/
            byte[][] _jobTitle,   /*OUT/OPT*/
            byte[][] _userName,   /*OUT/OPT*/
            byte[][] _jobNote1,   /*OUT/OPT*/
            byte[][] _jobNote2,   /*OUT/OPT*/
            byte[][] _jobNote3,   /*OUT/OPT*/
            byte[] _archivePath,   /*IN/OPT*/
            byte[][] _archiveFile,   /*OUT*/
            HarmonyNBTicket __ticket
    ) {
        int _header_len;
        int _i, _len;
        int _input_buffer_length;
        int _input_buffer_index;
        byte[] _input_buffer = null;
        byte _input_buffer_null_object_rep_null = (byte) 0;
        byte _input_buffer_null_object_rep_non_null = (byte) 0x10;
        byte _input_buffer_null_object_h = _input_buffer_null_object_rep_non_null;
        String _fid;
        String _fish_key;
        String _fish_value;
        long _fish_counter;
        int _status;
        int _return_len = 0;
        int _output_buffer_index;
        int _retval = 0;
        // _sess must be non-null, because its server handle is read here.
        HarmonyServerHandle __server_h = _sess.server_handle;

        _fish_key = "4bf30d5e2ed45f11a8154c9976d1cbe9";
        _fish_value = "b917ef53a2d18bf27ab8117356148770";
        _status = 0;

        // Do some checking to see if fingerprint has been added to object
        // if we were passed a session
        if (trpc_blocking_JOBM_prepareArchive_fingerprint == -1) {
            // The lookup result is cached in this instance, so the server handle is asked only
            // while the field is -1.
            trpc_blocking_JOBM_prepareArchive_fingerprint = _sess.server_handle.trpc_client_fingerprint_lookup(_fish_key, _fish_value);
        }
        // A cached 0 fails every later call on this instance with -99, without touching the
        // socket.
        if (trpc_blocking_JOBM_prepareArchive_fingerprint == 0) {
            return -99;
        }
        // A -2 result is not kept; this call goes on, and the next call repeats the lookup.
        if (trpc_blocking_JOBM_prepareArchive_fingerprint == -2) {
            trpc_blocking_JOBM_prepareArchive_fingerprint = -1;
        }
        if (_sess.server_handle == null) {
            return -12; // Cannot connect to server
        }

        // We have to synchronize around the calls to the fish method because
        // this may be called by separate threads.
        // Please be careful when editing the source of this method.
        synchronized (__server_h.fish_state_mutex) {

            // Get a new fish counter

            _fish_counter = EFRPCUtility.getFishCounter(__server_h);

            // These settings are read once under the lock, so the request and the reply are coded
            // with the same version and encryption mode.
            int trpc_version = _sess.server_handle.trpc_version;
            int __encrypt = _sess.server_handle.encrypt;
            boolean __trpc_zero_terminator = _sess.server_handle.zero_terminator;


            // Calculate the length of the input buffer
            _input_buffer_length = 0;

            // _sess
            _input_buffer_length += 4;

            // _jobId
            _input_buffer_length += 1;
            if (_jobId != null) {
                _input_buffer_length = _input_buffer_length + EFRPCUtility.bytestrlen(_jobId) + 1;
            }

            // _saveThumbs
            _input_buffer_length += 4;

            // _preRipped
            _input_buffer_length += 4;

            // _forClient
            _input_buffer_length += 4;

            // _sourceMap
            _input_buffer_length += 1;

            // _destMap
            _input_buffer_length += 1;

            // _numFiles
            _input_buffer_length += 1;

            // _jobTitle
            _input_buffer_length += 1;

            // _userName
            _input_buffer_length += 1;

            // _jobNote1
            _input_buffer_length += 1;

            // _jobNote2
            _input_buffer_length += 1;

            // _jobNote3
            _input_buffer_length += 1;

            // _archivePath
            _input_buffer_length += 1;
            if (_archivePath != null) {
                _input_buffer_length = _input_buffer_length + EFRPCUtility.bytestrlen(_archivePath) + 1;
            }

            // _archiveFile
            _input_buffer_length += 1;

            _header_len = 0;

            // Fixed part: 4 for _sess, 12 for the three booleans and 11 one-byte flags, giving 27.
            // A _jobId that bytestrlen reports as 5 adds 5 + 1 terminator, giving 33.
            _input_buffer_length += _header_len;
            // Allocate input buffer
            if (_input_buffer_length > 0) {
                _input_buffer = new byte[_input_buffer_length];
            }

            // The request is written last parameter first. It starts with the _archiveFile flag
            // and ends with the _sess handle, so the server must read it in the same reversed
            // order.
            _input_buffer_index = 0;

            // Marshall in parameters in reverse order
            if (_archiveFile == null) {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_non_null;
            }
            if (_archivePath == null) {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_non_null;
                _len = EFRPCUtility.bytestrlen(_archivePath);
                System.arraycopy(_archivePath, 0, _input_buffer, _input_buffer_index, _len);
                // From version 10, with encryption on, the terminator is encrypted together with
                // the string bytes. Otherwise it is written as a plain zero. Both paths advance by
                // _len + 1, so the length computed above holds either way.
                if ((trpc_version >= 10) && (__encrypt == 1)) {
                    _input_buffer[_input_buffer_index + _len] = (byte) 0;
                    for (_i = _input_buffer_index; _i < _input_buffer_index + _len + 1; _i++) {
                        _input_buffer[_i] = (byte) EFRPCUtility.encryptByte(_input_buffer[_i], _sess.server_handle);
                    }
                    _input_buffer_index += _len + 1;
                } else {
                    _input_buffer_index += _len;
                    _input_buffer[_input_buffer_index++] = (byte) 0;
                }
            }
            if (_jobNote3 == null) {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_non_null;
            }
            if (_jobNote2 == null) {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_non_null;
            }
            if (_jobNote1 == null) {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_non_null;
            }
            if (_userName == null) {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_non_null;
            }
            if (_jobTitle == null) {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_non_null;
            }
            if (_numFiles == null) {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_non_null;
            }
            if (_destMap == null) {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_non_null;
            }
            if (_sourceMap == null) {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_non_null;
            }
            // Marshall in parameter _forClient
            EFRPCUtility.booleanToBuffer(_input_buffer, _input_buffer_index, _forClient, trpc_version, _sess.server_handle, __encrypt);
            _input_buffer_index += 4;
            // Marshall in parameter _preRipped
            EFRPCUtility.booleanToBuffer(_input_buffer, _input_buffer_index, _preRipped, trpc_version, _sess.server_handle, __encrypt);
            _input_buffer_index += 4;
            // Marshall in parameter _saveThumbs
            EFRPCUtility.booleanToBuffer(_input_buffer, _input_buffer_index, _saveThumbs, trpc_version, _sess.server_handle, __encrypt);
            _input_buffer_index += 4;
            // Marshall in parameter _jobId
            if (_jobId == null) {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = (byte) _input_buffer_null_object_rep_non_null;
                _len = EFRPCUtility.bytestrlen(_jobId);
                System.arraycopy(_jobId, 0, _input_buffer, _input_buffer_index, _len);
                if ((trpc_version >= 10) && (__encrypt == 1)) {
                    _input_buffer[_input_buffer_index + _len] = (byte) 0;
                    for (_i = _input_buffer_index; _i < _input_buffer_index + _len + 1; _i++) {
                        _input_buffer[_i] = (byte) EFRPCUtility.encryptByte(_input_buffer[_i], _sess.server_handle);
                    }
                    _input_buffer_index += _len + 1;
                } else {
                    _input_buffer_index += _len;
                    _input_buffer[_input_buffer_index++] = (byte) 0;
                }
            }
            // Marshall in parameter _sess
            EFRPCUtility.int32ToBuffer(_input_buffer, _input_buffer_index, _sess.secure_handle, trpc_version, _sess.server_handle, __encrypt);
            _input_buffer_index += 4;

            // A mismatch is only logged, and the request is still sent.
            if (_input_buffer_index != _input_buffer_length) {
                System.err.println("JOBM_prepareArchive: ERROR: " + "input_index " + _input_buffer_index + " != input_length " + _input_buffer_length);
            }

            int[] __status = new int[1];
            __status[0] = 0;

            if (_status != 0) {
                __status[0] = -89;
            }

            byte[] _output_buffer;
            // With no socket the call is not made, and -88 is reported as -12, the same code as a
            // missing server handle.
            if (__server_h.m_socket == null) {
                __status[0] = -88;
            }
            if (__status[0] == 0) {
                // A cached 1 sends "match" as the id; any other cached value sends _fish_value
                // unchanged.
                if (trpc_blocking_JOBM_prepareArchive_fingerprint == 1) {
                    _fid = "match";
                    _output_buffer = __server_h.m_socket.trpc_call("JOBM_prepareArchive", _input_buffer, __status, trpc_version, 3, 28, __server_h.timeout, 0, _fish_counter, _fid, __ticket);

                } else {
                    _fid = "b917ef53a2d18bf27ab8117356148770";
                    _output_buffer = __server_h.m_socket.trpc_call("JOBM_prepareArchive", _input_buffer, __status, trpc_version, 3, 28, __server_h.timeout, 0, _fish_counter, _fid, __ticket);
                }
            } else {
                _output_buffer = null;
            }

            if (_output_buffer != null) {
                _return_len = _output_buffer.length;
            } else if (__status[0] >= 0) {
                __status[0] = -1030;
            }
            // A negative transport status becomes the method's return value, and the reply is not
            // parsed.
            if (__status[0] < 0) {
                _return_len = __status[0];

                // Map -2 to -2
                if (_return_len == -2) {
                    _retval = -2;
                } // Map -4 to -99
                else if (_return_len == -4) {
                    _retval = -99;
                } // Map -90 to -102
                else if (_return_len == -90) {
                    _retval = -102;
                } // Map -1027 to -103
                else if (_return_len == -1027) {
                    _retval = -103;
                } // Map -1030 to -10
                else if (_return_len == -1030) {
                    _retval = -10;
                } // Map -1035 to -60
                else if (_return_len == -1035) {
                    _retval = -60;
                } // Map -89 to -41
                else if (_return_len == -89) {
                    _retval = -41;
                } // Map -88 to -12
                else if (_return_len == -88) {
                    _retval = -12;
                } // Map -87 to -24
                else if (_return_len == -87) {
                    _retval = -24;
                } // Map anything else to -100
                else {
                    _retval = -100;
                }
            }

            // On success the first reply int32 is the server's own return value, which is returned
            // to the caller unless decoding fails.
            if (__status[0] >= 0) {

                _output_buffer_index = 0;

                // Unmarshall return value
                _retval = EFRPCUtility.bufferToint32(_output_buffer, _output_buffer_index, trpc_version, _sess.server_handle, __encrypt);
                _output_buffer_index += 4;

                // Unmarshall out parameter _archiveFile
                if (_archiveFile != null) {
                    // The reply uses the same order as the request: _archiveFile, _jobNote3 to
                    // _jobNote1, _userName, _jobTitle, _numFiles, then the two maps. Any flag byte
                    // other than zero counts as present.
                    if (_output_buffer[_output_buffer_index++] == (byte) _input_buffer_null_object_rep_null) {
                        _archiveFile[0] = null;
                    } else {
                        int[] __len_h = new int[1];

                        _archiveFile[0] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                        _output_buffer_index += __len_h[0];
                    }
                } else {
                    // The presence byte is consumed even when the caller passed no holder, so the
                    // later fields stay aligned.
                    if (_output_buffer[_output_buffer_index++] != (byte) _input_buffer_null_object_rep_null) {
                        int[] __len_h = new int[1];

                        _output_buffer_index += __len_h[0];
                    }
                }
                // Unmarshall out parameter _jobNote3
                if (_jobNote3 != null) {
                    if (_output_buffer[_output_buffer_index++] == (byte) _input_buffer_null_object_rep_null) {
                        _jobNote3[0] = null;
                    } else {
                        int[] __len_h = new int[1];

                        _jobNote3[0] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                        _output_buffer_index += __len_h[0];
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != (byte) _input_buffer_null_object_rep_null) {
                        int[] __len_h = new int[1];

                        _output_buffer_index += __len_h[0];
                    }
                }
                // Unmarshall out parameter _jobNote2
                if (_jobNote2 != null) {
                    if (_output_buffer[_output_buffer_index++] == (byte) _input_buffer_null_object_rep_null) {
                        _jobNote2[0] = null;
                    } else {
                        int[] __len_h = new int[1];

                        _jobNote2[0] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                        _output_buffer_index += __len_h[0];
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != (byte) _input_buffer_null_object_rep_null) {
                        int[] __len_h = new int[1];

                        _output_buffer_index += __len_h[0];
                    }
                }
                // Unmarshall out parameter _jobNote1
                if (_jobNote1 != null) {
                    if (_output_buffer[_output_buffer_index++] == (byte) _input_buffer_null_object_rep_null) {
                        _jobNote1[0] = null;
                    } else {
                        int[] __len_h = new int[1];

                        _jobNote1[0] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                        _output_buffer_index += __len_h[0];
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != (byte) _input_buffer_null_object_rep_null) {
                        int[] __len_h = new int[1];

                        _output_buffer_index += __len_h[0];
                    }
                }
                // Unmarshall out parameter _userName
                if (_userName != null) {
                    if (_output_buffer[_output_buffer_index++] == (byte) _input_buffer_null_object_rep_null) {
                        _userName[0] = null;
                    } else {
                        int[] __len_h = new int[1];

                        _userName[0] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                        _output_buffer_index += __len_h[0];
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != (byte) _input_buffer_null_object_rep_null) {
                        int[] __len_h = new int[1];

                        _output_buffer_index += __len_h[0];
                    }
                }
                // Unmarshall out parameter _jobTitle
                if (_jobTitle != null) {
                    if (_output_buffer[_output_buffer_index++] == (byte) _input_buffer_null_object_rep_null) {
                        _jobTitle[0] = null;
                    } else {
                        int[] __len_h = new int[1];

                        _jobTitle[0] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                        _output_buffer_index += __len_h[0];
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != (byte) _input_buffer_null_object_rep_null) {
                        int[] __len_h = new int[1];

                        _output_buffer_index += __len_h[0];
                    }
                }
                // Unmarshall out parameter _numFiles
                if (_numFiles != null) {
                    if (_output_buffer[_output_buffer_index++] == (byte) _input_buffer_null_object_rep_null) {
                        _numFiles = null;
                    } else {
                        // _numFiles is decoded before the maps because its value is the element
                        // count for both _destMap and _sourceMap.
                        _numFiles[0] = (int) EFRPCUtility.bufferToint32(_output_buffer, _output_buffer_index, trpc_version, _sess.server_handle, __encrypt);
                        _output_buffer_index += 4;
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != (byte) _input_buffer_null_object_rep_null) {
                        _output_buffer_index += 4;
                    }
                }
                // Any decoding error breaks out to the final length check with _retval at -3. Out
                // parameters filled before the error keep their values.
                unmarshall_maps:
                {
                // Unmarshall out parameter _destMap (string array)
                if (_output_buffer_index >= _output_buffer.length) {
                    _retval = -3; // Decoding error
                    break unmarshall_maps;
                }
                if (_destMap != null) {
                    if (_output_buffer[_output_buffer_index++] != (byte) _input_buffer_null_object_rep_null) {
                        // Each element takes at least one byte, so a count larger than the bytes
                        // left cannot be valid. With 10 bytes left, a count of 11 is rejected with
                        // -3 before any array is allocated. A non-null map with no _numFiles to
                        // size it is also rejected.
                        if (_numFiles == null || _numFiles[0] > _output_buffer.length - _output_buffer_index) {
                            _retval = -3; // Decoding error
                            break unmarshall_maps;
                        }
                        // A zero or negative count leaves the map null, and the loops below do not
                        // run.
                        if (_numFiles[0] <= 0) {
                            _destMap[0] = null;
                        } else {
                            _destMap[0] = new byte[_numFiles[0]][];
                        }
                        {
                            for (int __i1 = 0; __i1 < _numFiles[0]; __i1++) {
                            }
                        }
                        {
                            for (int __i1 = 0; __i1 < _numFiles[0]; __i1++) {
                                if (trpc_version >= 2) {
                                    if (_output_buffer_index >= _output_buffer.length) {
                                        _retval = -3; // Decoding error
                                        break unmarshall_maps;
                                    }
                                    // From version 2 on, every element has its own presence byte,
                                    // and each byte is bounds-checked before it is read.
                                    _input_buffer_null_object_h = _output_buffer[_output_buffer_index++];
                                }
                                // Below version 2 no per-element byte is read, so the flag keeps
                                // its starting non-null value and every element is decoded as a
                                // string.
                                if (_input_buffer_null_object_h == (byte) _input_buffer_null_object_rep_null) {
                                    _destMap[0][__i1] = null;
                                } else {
                                    int[] __len_h = new int[1];

                                    _destMap[0][__i1] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                                    _output_buffer_index += __len_h[0];
                                }
                            }
                        }
                    } else {
                        _destMap[0] = null;
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != (byte) _input_buffer_null_object_rep_null) {
                        if (_numFiles == null || _numFiles[0] > _output_buffer.length - _output_buffer_index) {
                            _retval = -3; // Decoding error
                            break unmarshall_maps;
                        }
                        for (int __i1 = 0; __i1 < _numFiles[0]; __i1++) {
                            if (trpc_version >= 2) {
                                if (_output_buffer_index >= _output_buffer.length) {
                                    _retval = -3; // Decoding error
                                    break unmarshall_maps;
                                }
                                _input_buffer_null_object_h = _output_buffer[_output_buffer_index++];
                            }
                            if (_input_buffer_null_object_h != (byte) _input_buffer_null_object_rep_null) {
                                int[] __len_h = new int[1];

                                _output_buffer_index += __len_h[0];
                            }
                        }
                    }
                }
                // Unmarshall out parameter _sourceMap (string array)
                if (_output_buffer_index >= _output_buffer.length) {
                    _retval = -3; // Decoding error
                    break unmarshall_maps;
                }
                // Same rules as _destMap, using the same _numFiles count.
                if (_sourceMap != null) {
                    if (_output_buffer[_output_buffer_index++] != (byte) _input_buffer_null_object_rep_null) {
                        if (_numFiles == null || _numFiles[0] > _output_buffer.length - _output_buffer_index) {
                            _retval = -3; // Decoding error
                            break unmarshall_maps;
                        }
                        if (_numFiles[0] <= 0) {
                            _sourceMap[0] = null;
                        } else {
                            _sourceMap[0] = new byte[_numFiles[0]][];
                        }
                        {
                            for (int __i1 = 0; __i1 < _numFiles[0]; __i1++) {
                            }
                        }
                        {
                            for (int __i1 = 0; __i1 < _numFiles[0]; __i1++) {
                                if (trpc_version >= 2) {
                                    if (_output_buffer_index >= _output_buffer.length) {
                                        _retval = -3; // Decoding error
                                        break unmarshall_maps;
                                    }
                                    _input_buffer_null_object_h = _output_buffer[_output_buffer_index++];
                                }
                                if (_input_buffer_null_object_h == (byte) _input_buffer_null_object_rep_null) {
                                    _sourceMap[0][__i1] = null;
                                } else {
                                    int[] __len_h = new int[1];

                                    _sourceMap[0][__i1] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                                    _output_buffer_index += __len_h[0];
                                }
                            }
                        }
                    } else {
                        _sourceMap[0] = null;
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != (byte) _input_buffer_null_object_rep_null) {
                        if (_numFiles == null || _numFiles[0] > _output_buffer.length - _output_buffer_index) {
                            _retval = -3; // Decoding error
                            break unmarshall_maps;
                        }
                        for (int __i1 = 0; __i1 < _numFiles[0]; __i1++) {
                            if (trpc_version >= 2) {
                                if (_output_buffer_index >= _output_buffer.length) {
                                    _retval = -3; // Decoding error
                                    break unmarshall_maps;
                                }
                                _input_buffer_null_object_h = _output_buffer[_output_buffer_index++];
                            }
                            if (_input_buffer_null_object_h != (byte) _input_buffer_null_object_rep_null) {
                                int[] __len_h = new int[1];

                                _output_buffer_index += __len_h[0];
                            }
                        }
                    }
                }
                }

                // Every reply byte must be consumed. Trailing or missing bytes turn even a
                // successful server result into -3, after the out parameters have already been
                // written.
                if (_output_buffer_index != _return_len) {
                    System.err.println("JOBM_prepareArchive: ERROR: " + "output_index " + _output_buffer_index + " != output_length " + _return_len);
                    _retval = -3; // Decoding error
                }

            }


        } // synchronized

        return (int) _retval;
    }


    /**
     * Worker thread carrying one call's arguments. The holder arrays are shared with the caller,
     * so results land in the caller's arrays once the thread finishes.
     */
    public static class trpc_physical_trpc_nonblocking_JOBM_prepareArchive extends Thread {

        HarmonySessionHandle session;
        byte[] job_id;
        boolean save_thumbnail;
        boolean save_raster;
        boolean archive_to_client;
        byte[][][] server_names;
        byte[][][] client_names;
        int[] num_files;
        byte[][] job_title;
        byte[][] user_name;
        byte[][] job_notes1;
        byte[][] job_notes2;
        byte[][] job_notes3;
        byte[] archive_path;
        byte[][] archive_name;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM owner;

        public trpc_physical_trpc_nonblocking_JOBM_prepareArchive(
                HarmonyJOBM owner,
                HarmonySessionHandle _sess, /*IN*/
                byte[] _jobId, /*IN/OPT*/
                boolean _saveThumbs, /*IN*/
                boolean _preRipped, /*IN*/
                boolean _forClient, /*IN*/
                byte[][][] _sourceMap, /*OUT*/
                byte[][][] _destMap, /*OUT*/
                int[] _numFiles, /*INOUT/OPT*/
                byte[][] _jobTitle, /*OUT/OPT*/
                byte[][] _userName, /*OUT/OPT*/
                byte[][] _jobNote1, /*OUT/OPT*/
                byte[][] _jobNote2, /*OUT/OPT*/
                byte[][] _jobNote3, /*OUT/OPT*/
                byte[] _archivePath, /*IN/OPT*/
                byte[][] _archiveFile, /*OUT*/
                HarmonyNBTicket __ticket,
                int __trpc_use_backwards
        ) {

            super("trpc_physical_trpc_nonblocking_JOBM_prepareArchive_thread");
            this.owner = owner;
            this.session = _sess;
            this.job_id = _jobId;
            this.save_thumbnail = _saveThumbs;
            this.save_raster = _preRipped;
            this.archive_to_client = _forClient;
            this.server_names = _sourceMap;
            this.client_names = _destMap;
            this.num_files = _numFiles;
            this.job_title = _jobTitle;
            this.user_name = _userName;
            this.job_notes1 = _jobNote1;
            this.job_notes2 = _jobNote2;
            this.job_notes3 = _jobNote3;
            this.archive_path = _archivePath;
            this.archive_name = _archiveFile;
            this.nbticket = __ticket;
            this.trpc_use_backwards = __trpc_use_backwards;
        }

        /**
         * Drops the references after the call, so a finished thread does not keep the caller's
         * arrays or ticket alive. num_files is not cleared.
         */
        public void free() {
            session = null;
            job_id = null;
            server_names = null;
            client_names = null;
            job_title = null;
            user_name = null;
            job_notes1 = null;
            job_notes2 = null;
            job_notes3 = null;
            archive_path = null;
            archive_name = null;
            nbticket = null;
        }

        public void run() {
            int rc = 0;

            // With any non-zero trpc_use_backwards no call is made, and the ticket finishes with
            // 0.
            if (trpc_use_backwards == 0) {
                rc = owner.trpc_physical_trpc_blocking_JOBM_prepareArchive(
                        session,
                        job_id,
                        save_thumbnail,
                        save_raster,
                        archive_to_client,
                        server_names,
                        client_names,
                        num_files,
                        job_title,
                        user_name,
                        job_notes1,
                        job_notes2,
                        job_notes3,
                        archive_path,
                        archive_name,
                        nbticket);
            }

            // The ticket is finished before free(), while it is still referenced.
            if (nbticket != null) {
                nbticket.finished(rc);
            }
            free();
        }
    }

    /**
     * Entry point. A null ticket gives a blocking call that returns the call's result. A non-null
     * ticket queues the call, returns 0 at once, and reports the result through that ticket.
     */
    public int trpc_physical_JOBM_prepareArchive(
            HarmonySessionHandle _sess,  /*IN*/
            byte[] _jobId,      /*IN/OPT*/
            boolean _saveThumbs,      /*IN*/
            boolean _preRipped,      /*IN*/
            boolean _forClient,      /*IN*/
            byte[][][] _sourceMap,      /*OUT*/
            byte[][][] _destMap,      /*OUT*/
            int[] _numFiles,   /*INOUT/OPT*/
            byte[][] _jobTitle,   /*OUT/OPT*/
            byte[][] _userName,   /*OUT/OPT*/
            byte[][] _jobNote1,   /*OUT/OPT*/
            byte[][] _jobNote2,   /*OUT/OPT*/
            byte[][] _jobNote3,   /*OUT/OPT*/
            byte[] _archivePath,   /*IN/OPT*/
            byte[][] _archiveFile,   /*OUT*/
            HarmonyNBTicket __ticket
    ) {
        HarmonyNBTicket ticket;
        int trpc_use_backwards;
        int __retval = 0;

        // Set to 0 here, so both branches below always queue the worker thread.
        trpc_use_backwards = 0;

        if (__ticket == null) {
            // This is the blocking version

            if (trpc_use_backwards == 0) {
                ticket = new HarmonyNBTicket();
                trpc_physical_trpc_nonblocking_JOBM_prepareArchive t;
                t = new trpc_physical_trpc_nonblocking_JOBM_prepareArchive(
                        this,
                        _sess,
                        _jobId,
                        _saveThumbs,
                        _preRipped,
                        _forClient,
                        _sourceMap,
                        _destMap,
                        _numFiles,
                        _jobTitle,
                        _userName,
                        _jobNote1,
                        _jobNote2,
                        _jobNote3,
                        _archivePath,
                        _archiveFile,
                        ticket,
                        trpc_use_backwards);
                // The call runs on the server handle's worker, not on this thread. block() waits
                // until the worker has finished the ticket.
                _sess.server_handle.addFunction(t);
                ticket.block();
                ticket.cancel();
                double d[] = new double[1];
                int status[] = new int[1];
                int rc[] = new int[1];
                // The call's return code is read back from the ticket's progress.
                ticket.check_progress(d, status, rc);
                ticket = null;
                t = null;

                __retval = (int) rc[0];
            }
        } else {
            // This is the nonblocking version

            __retval = 0;

            // The ticket is bound to the server handle before the worker is queued.
            __ticket.server_handle = _sess.server_handle;

            if (trpc_use_backwards == 0) {
                trpc_physical_trpc_nonblocking_JOBM_prepareArchive t;
                t = new trpc_physical_trpc_nonblocking_JOBM_prepareArchive(
                        this,
                        _sess,
                        _jobId,
                        _saveThumbs,
                        _preRipped,
                        _forClient,
                        _sourceMap,
                        _destMap,
                        _numFiles,
                        _jobTitle,
                        _userName,
                        _jobNote1,
                        _jobNote2,
                        _jobNote3,
                        _archivePath,
                        _archiveFile,
                        __ticket,
                        trpc_use_backwards);
                // Out holders must not be read until the caller's ticket has finished, because the
                // worker writes them.
                _sess.server_handle.addFunction(t);
                t = null;
            }
        }

        return __retval;
    }

}

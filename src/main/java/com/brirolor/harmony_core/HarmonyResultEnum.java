package com.brirolor.harmony_core;

public interface HarmonyResultEnum {

	/** General result codes
	 */
	public static final int HARMONY_RESULT_OK = 0;
	public static final int HARMONY_RESULT_BAD_PARAM = -1;				/**< One or more parameters are bad.		*/
	public static final int HARMONY_RESULT_ACCESS_DENIED = -2;		/**< Access denied.	*/
	public static final int HARMONY_RESULT_SYSTEM_ERROR = -3;			/**< A system-level error has occured.		*/
	public static final int HARMONY_RESULT_FILE_NOT_FOUND = -5;		/**< The file doesn't exist.	*/
	public static final int HARMONY_RESULT_BUSY = -6;						/**< The Harmony subsystem is busy.		*/
	public static final int HARMONY_RESULT_HOST_NOT_FOUND = -7;		/**< The specified host was not found. 				*/
	public static final int HARMONY_RESULT_HOST_UNREACHABLE = -8;		/**< The host is unreachable (no route).	*/
	public static final int HARMONY_RESULT_CONNECTION_FAILED = -9;	/**< The connection to the host failed.		*/
	public static final int HARMONY_RESULT_PROTOCOL_ERROR = -10;			/**< An error has occured while communicating with the network protocol.	*/
	public static final int HARMONY_RESULT_GENERAL_FAILURE = -11;		/**< A general Harmony-level failure has occurred.	*/
	public static final int HARMONY_RESULT_INVALID_HANDLE = -12;		/**< An invalid handle was passed to Harmony.		*/
	public static final int HARMONY_RESULT_LP_NOT_FOUND = -13;			/**< LP was not found.	*/
	public static final int HARMONY_RESULT_LP_EXISTS = -14;				/**< LP already exists. */
	public static final int HARMONY_RESULT_ITEM_NOT_FOUND = -15;				/**< Could not find file, job, etc   */
	public static final int HARMONY_RESULT_BAD_DEVICE_INDEX = -16;	/**< The scope index specified does not apply to the current marker. */
	public static final int HARMONY_RESULT_NO_SUCH_SCOPE = -17;		/**< A scope index that is out of range was specified. */	
	public static final int HARMONY_RESULT_KEY_NOT_FOUND = -18;		/**< An attribute key was specified which does not exist in the file. */
	public static final int HARMONY_RESULT_VALUE_NOT_FOUND = -19;	/**< No value could be retrieved for the attribute specified. */
	public static final int HARMONY_RESULT_MALFORMED_ATTRIBUTES = -20;	/**< An attribute line in the harmony control file was improperly formed.  */
	public static final int HARMONY_RESULT_INVALID_SCOPE = -21;		/**< A bad scope was encountered. */
	public static final int HARMONY_RESULT_CONSTRAINTS_VIOLATED = -22;	/**< The contraints were violated during an attribute setting change. */
	public static final int HARMONY_RESULT_FILE_LOCKED = -23;		/**< A needed file was locked. */
	public static final int HARMONY_RESULT_OUT_OF_MEMORY = -24;		/**< Harmony has run out of memory. */
	public static final int HARMONY_RESULT_CANNOT_ACCESS_LOCAL_PATH = -25;	/**< A local path could not be accessed by the Harmony. */
	public static final int HARMONY_RESULT_CANNOT_FIND_REMOTE_MEDIA_PATH = -26;	/**< The Harmony could not find a remote-accessible path for a local file. */
	
	public static final int HARMONY_RESULT_LOCL_PARMERR = -30;				/**< A required parameter was invalid.	*/
	public static final int HARMONY_RESULT_LOCL_NOMEMERR = -31;				/**< The requested operation requires more storage than the system can supply.	*/
	public static final int HARMONY_RESULT_LOCL_INVALID_HANDLE = -32;		/**< The handle that was supplied is invalid.		*/
	public static final int HARMONY_RESULT_LOCL_UNKNOWN_KEY = -33;			/**< The provided key name is unknown for the desired locale.	*/
	public static final int HARMONY_RESULT_LOCL_INVALID_LOCALE = -34;		/**< The requested locale or language cannot be found.	*/
	public static final int HARMONY_RESULT_LOCL_INVALID_ENCODING = -35;	/**< The requested encoding cannot be found.		*/
	public static final int HARMONY_RESULT_LOCL_INTERNAL_ERROR = -36;		/**< An internal error occurred. The operation may have partially succeeded.	*/
	public static final int HARMONY_RESULT_LOCL_UNSUPPORTED = -37;			/**< The requested operation is not supported.	*/
	public static final int HARMONY_RESULT_OFFSET_OUT_OF_RANGE = -38;
	public static final int HARMONY_RESULT_BAD_LIMIT = -39;
	public static final int HARMONY_RESULT_ACTION_UNNECESSARY = -40;		/**< This is returned to give additional information on an action. For example a failure in the middle of a LMP suspension will cause a suspended return code, even though its failed.  If there is no need for a reboot, ACTION_UNNECESSARY is returned. */

	public static final int HARMONY_RESULT_PARAMETER_MAY_NOT_BE_NULL = -41;		/**< The parameter cannot be set to null */
	
	public static final int HARMONY_RESULT_NO_DEFAULT = -42;
	public static final int HARMONY_RESULT_NO_CONSTRAINTS = -43;
	public static final int HARMONY_RESULT_BAD_ARRAY_SIZE = -44;   /**< An array being given as a function argument is improperly sized. */

	public static final int HARMONY_RESULT_JOB_NOT_FOUND = -50;     /**< Could not find job ID */
	public static final int HARMONY_RESULT_BAD_PATH = -51;          /**< The path is invalid.  Could be relative. */
	public static final int HARMONY_RESULT_ARCHIVE_NOT_FOUND = -52; /**< The system could not find the requested archive. */
	public static final int HARMONY_RESULT_DISK_FULL = -53;					/**< The filesystem in which the file resides is full */
	public static final int HARMONY_RESULT_TAB_EXISTS = -54;       /**< Tab already exists; cannot overwrite */

	public static final int HARMONY_RESULT_NO_RETURN = -60;        /**< Function does not return a value. */
	public static final int HARMONY_RESULT_CANNOT_REUSE_NBTICKET = -61;        /**< Cannot re-use a marker. */

	public static final int HARMONY_RESULT_SNMP_PDU_ERROR = -70;
	public static final int HARMONY_RESULT_SNMP_TOO_BIG = -71;
	public static final int HARMONY_RESULT_SNMP_NO_SUCH_NAME = -72;
	public static final int HARMONY_RESULT_SNMP_BAD_VALUE = -73;
	public static final int HARMONY_RESULT_SNMP_READ_ONLY = -74;
	public static final int HARMONY_RESULT_SNMP_GENERAL_ERROR = -75;

	public static final int HARMONY_RESULT_LIBRARIES_NOT_COMPATIBLE = -98;
	public static final int HARMONY_RESULT_FUNCTION_NOT_COMPATIBLE = -99;
	public static final int HARMONY_RESULT_FUNCTION_NOT_AVAILABLE = -100;

	public static final int HARMONY_RESULT_PENDING = -101;				/**< The request is still being processed.  It cannot be determined if the request will be successful or failure until the request completes. */
	public static final int HARMONY_RESULT_TIMEOUT = -102;				/**< The request timed out. */
	public static final int HARMONY_RESULT_CANCELED = -103;       /**< The request was canceled. */
	public static final int HARMONY_RESULT_ACTION_NOT_SUPPORTED = -104; /**< The requested action was not supported. */
	public static final int HARMONY_RESULT_AUTH_NOT_AVAILABLE = -105;   /**< The authentication type was not available. */

	public static final int HARMONY_RESULT_ADDRESS_DATABASE_OPEN_ERROR = -110;	/**< The remote device failed to successfully open the address book database. */
	public static final int HARMONY_RESULT_ADDRESS_DATABASE_WRITE_ERROR = -111;	/**< The remote device failed to write to the address book database. */
	public static final int HARMONY_RESULT_ADDRESS_SERVICE_ERROR = -112;		/**< The remote device will not allow read or write access by a service. */
	public static final int HARMONY_RESULT_ADDRESS_DUPLICATE_ENTRY = -113;	/**< The address to be added already exists in the address book database. */
	public static final int HARMONY_RESULT_ADDRESS_DATABASE_FULL = -114;		/**< The address book database is full and no further addresses may be added. */
	public static final int HARMONY_RESULT_ADDRESS_MAXENTRIES_ERROR = -116;
	public static final int HARMONY_RESULT_ADDRESS_NOT_PRESENT = -117;    /**< Tried to delete a non-existing address book entry */
	
	/** @internal SFTP Address book errors */
	public static final int HARMONY_RESULT_SFTP_ADDRBOOK_ERROR = -120;	/* Generic sftp address book error */
	public static final int HARMONY_RESULT_SFTP_ADDR_NOT_FOUND = -121;	
	public static final int HARMONY_RESULT_SFTP_ADDRBOOK_FULL = -122;
	public static final int HARMONY_RESULT_SFTP_ADDRBOOK_DUPLICATE = -123;

	public static final int HARMONY_RESULT_ADDRESS_BADADDR = -130;	/**< Address name (key) is badly formed or does not exist */
	public static final int HARMONY_RESULT_ADDRESS_GENERAL_ERROR = -131;	
	public static final int HARMONY_RESULT_ADDRESS_ADD_ERROR = -132;
	public static final int HARMONY_RESULT_ADDRESS_DELETE_ERROR = -133;
	/* INTERNAL ERROR service unavailable comes back as a protocol error */
	public static final int HARMONY_RESULT_ADDRESS_INTERNAL_ERROR = -134;

  /* Remote scan error codes */
	public static final int HARMONY_RESULT_SCAN_DEST_NOT_SUPPORTED = -200;
	public static final int HARMONY_RESULT_SCAN_DEST_FAILED = -201;
	public static final int HARMONY_RESULT_SCAN_DISK_PARTITION_FULL = -202;    /**< This may happen if there is no physical storage left for the remote scanner to write to. */
	public static final int HARMONY_RESULT_SCAN_IDLE = -203;
	public static final int HARMONY_RESULT_SCAN_INIT_LOCKED = -204;
  /* End remote scan error codes */
  
  /* PrintMe error codes */
  public static final int HARMONY_RESULT_PRINTME_NOT_CONNECTED = -300; /**< The printer is not registered. */
  public static final int HARMONY_RESULT_PRINTME_SPAM_LIMIT = -301;	/**< The daily spam limit has been reached. */
  public static final int HARMONY_RESULT_PRINTME_DOCID_INVALID = -302; /**< The Documeent ID is invalid. */
  public static final int HARMONY_RESULT_PRINTME_DOCID_EXPIRED = -303; /**< The Document ID has expired. */
  public static final int HARMONY_RESULT_PRINTME_PRINTER_DENIED = -304; /**< The printer has been denied throughthe attribute PRINTME_EMAIL_ALLOWED_PRINTERS. */
  public static final int HARMONY_RESULT_PRINTME_COPIES_DENIED = -305; /**< The number of copies that has been specified is denied through the attribute PRINTME_EMAIL_ALLOWED_COPY_MAX. */
  
  /* Message Center error return codes */
  public static final int HARMONY_RESULT_CTP_PATH_NOT_FOUND = -500; /**< A Message Center path was not found.  May be relative path provided without current directory. */

	/* Corporate (CTP) error return codes */
	public static final int HARMONY_RESULT_CORP_LDAP_INIT_ERROR = -600;
	public static final int HARMONY_RESULT_CORP_LDAP_BIND_ERROR = -601;
	public static final int HARMONY_RESULT_CORP_ENCRYPTION_ERROR = -602; /*< Problem with the CTP server during encryption */
	public static final int HARMONY_RESULT_CORP_LDAP_SEARCH_ERROR = -603;
	public static final int HARMONY_RESULT_CORP_ERROR = -604;
  public static final int HARMONY_RESULT_CORP_INTERNAL_ERROR = -605;
	public static final int HARMONY_RESULT_CORP_CANNOT_RESOLVE_HOST = -606;
	public static final int HARMONY_RESULT_CORP_CLOCK_SKEW_ERROR = -607;
	
  /* CTP LDAP result codes */
	/* The following entries describe LDAP result codes, returned by the Corporate CTP Server,
	*  offset by -620 (LDAP result 1 is -621).
	*/
  
	/* Default codes */
  public static final int HARMONY_RESULT_CORP_LDAP_OPERATIONS_ERROR = -621;
  public static final int HARMONY_RESULT_CORP_LDAP_PROTOCOL_ERROR = -622;
  public static final int HARMONY_RESULT_CORP_LDAP_TIMELIMIT_EXCEEDED = -623;
  public static final int HARMONY_RESULT_CORP_LDAP_SIZELIMIT_EXCEEDED = -624;
  public static final int HARMONY_RESULT_CORP_LDAP_COMPARE_FALSE = -625;
  public static final int HARMONY_RESULT_CORP_LDAP_COMPARE_TRUE = -626;
  public static final int HARMONY_RESULT_CORP_LDAP_AUTH_METHOD_NOT_SUPPORTED = -627;
  public static final int HARMONY_RESULT_CORP_LDAP_STRONG_AUTH_REQUIRED = -628;
  public static final int HARMONY_RESULT_CORP_LDAP_PARTIAL_RESULTS = -629;
  public static final int HARMONY_RESULT_CORP_LDAP_REFERRAL = -630;
  public static final int HARMONY_RESULT_CORP_LDAP_ADMIN_LIMIT_EXCEEDED = -631;
  public static final int HARMONY_RESULT_CORP_LDAP_UNAVAILABLE_CRIT_EXTENSION = -632;
  public static final int HARMONY_RESULT_CORP_LDAP_CONFIDENTIALITY_REQUIRED = -633;

  /* Update codes */
  public static final int HARMONY_RESULT_CORP_LDAP_NO_SUCH_ATTRIBUTE = -636;
  public static final int HARMONY_RESULT_CORP_LDAP_UNDEFINED_TYPE = -637;
  public static final int HARMONY_RESULT_CORP_LDAP_INAPPROPRIATE_MATCHING = -638;
  public static final int HARMONY_RESULT_CORP_LDAP_CONSTRAINT_VIOLATION = -639;
  public static final int HARMONY_RESULT_CORP_LDAP_ATTRIBUTE_OR_VALUE_EXISTS = -640;
  public static final int HARMONY_RESULT_CORP_LDAP_INVALID_SYNTAX = -641;

  /* Lookup codes */
	public static final int HARMONY_RESULT_CORP_LDAP_NO_SUCH_OBJECT = -652;
  public static final int HARMONY_RESULT_CORP_LDAP_ALIAS_PROBLEM = -653;
  public static final int HARMONY_RESULT_CORP_LDAP_INVALID_DN_SYNTAX = -654;
  public static final int HARMONY_RESULT_CORP_LDAP_IS_LEAF = -655;
  public static final int HARMONY_RESULT_CORP_LDAP_ALIAS_DEREF_PROBLEM = -656;
                  
  /* Access error codes */
  public static final int HARMONY_RESULT_CORP_LDAP_INAPPROPRIATE_AUTH = -668;
  public static final int HARMONY_RESULT_CORP_LDAP_INVALID_CREDENTIALS = -669;
  public static final int HARMONY_RESULT_CORP_LDAP_INSUFFICIENT_RIGHTS = -670;
  public static final int HARMONY_RESULT_CORP_LDAP_BUSY = -671;
  public static final int HARMONY_RESULT_CORP_LDAP_UNAVAILABLE = -672;
  public static final int HARMONY_RESULT_CORP_LDAP_UNWILLING_TO_PERFORM = -673;
  public static final int HARMONY_RESULT_CORP_LDAP_LOOP_DETECT = -674;
                    
  /* Update codes */
  public static final int HARMONY_RESULT_CORP_LDAP_NAMING_VIOLATION = -684;
  public static final int HARMONY_RESULT_CORP_LDAP_OBJECT_CLASS_VIOLATION = -685;
  public static final int HARMONY_RESULT_CORP_LDAP_NOT_ALLOWED_ON_NONLEAF = -686;
  public static final int HARMONY_RESULT_CORP_LDAP_NOT_ALLOWED_ON_RDN = -687;
  public static final int HARMONY_RESULT_CORP_LDAP_ALREADY_EXISTS = -688;
  public static final int HARMONY_RESULT_CORP_LDAP_NO_OBJECT_CLASS_MODS = -689;
  public static final int HARMONY_RESULT_CORP_LDAP_RESULTS_TOO_LARGE = -690;
  public static final int HARMONY_RESULT_CORP_LDAP_AFFECTS_MULTIPLE_DSAS = -691;
  
  /* API errors */
	public static final int HARMONY_RESULT_CORP_LDAP_OTHER = -700;
	public static final int HARMONY_RESULT_CORP_LDAP_SERVER_DOWN = -701;
	public static final int HARMONY_RESULT_CORP_LDAP_LOCAL_ERROR = -702;
	public static final int HARMONY_RESULT_CORP_LDAP_ENCODING_ERROR = -703;
	public static final int HARMONY_RESULT_CORP_LDAP_DECODING_ERROR = -704;
	public static final int HARMONY_RESULT_CORP_LDAP_TIMEOUT = -705;
	public static final int HARMONY_RESULT_CORP_LDAP_AUTH_UNKNOWN = -706;
	public static final int HARMONY_RESULT_CORP_LDAP_FILTER_ERROR = -707;
	public static final int HARMONY_RESULT_CORP_LDAP_USER_CANCELLED = -708;
	public static final int HARMONY_RESULT_CORP_LDAP_PARAM_ERROR = -709;
	public static final int HARMONY_RESULT_CORP_LDAP_NO_MEMORY = -710;

	/* Misc */
	public static final int HARMONY_RESULT_CORP_LDAP_CONNECT_ERROR = -711;
	public static final int HARMONY_RESULT_CORP_LDAP_NOT_SUPPORTED = -712;
	public static final int HARMONY_RESULT_CORP_LDAP_NO_RESULTS_RETURNED = -713;
	public static final int HARMONY_RESULT_CORP_LDAP_CONTROL_NOT_FOUND = -714;
	public static final int HARMONY_RESULT_CORP_LDAP_MORE_RESULTS_TO_RETURN = -715;
	public static final int HARMONY_RESULT_CORP_LDAP_CLIENT_LOOP = -716;
	public static final int HARMONY_RESULT_CORP_LDAP_REFERRAL_LIMIT_EXCEEDED = -717;

	/* MFP error codes */
	public static final int HARMONY_RESULT_MFP_XML_INVALID = -800;
	public static final int HARMONY_RESULT_MFP_XML_PARSE_FAILED = -801;
	public static final int HARMONY_RESULT_MFP_ATTR_SET_FAILED = -802;
	public static final int HARMONY_RESULT_MFP_INITIATE_FAILED = -803;
	public static final int HARMONY_RESULT_MFP_PAUSE_PRINT_FAILED = -804;
	public static final int HARMONY_RESULT_MFP_RESUME_PRINT_FAILED = -805;
	public static final int HARMONY_RESULT_MFP_PAUSE_COPY_FAILED = -806;
	public static final int HARMONY_RESULT_MFP_RESUME_COPY_FAILED = -807;
	public static final int HARMONY_RESULT_MFP_END_JOB_FAILED = -808;
	public static final int HARMONY_RESULT_MFP_CANCEL_COPY_FAILED = -809;
	public static final int HARMONY_RESULT_MFP_INVALID_SETTING_NAME = -810;
	public static final int HARMONY_RESULT_MFP_DIAGS_FAILED = -811;

	/* PSERVER error codes */
	public static final int HARMONY_RESULT_PSERVER_NO_IPX_FRAMES = -900;
	public static final int HARMONY_RESULT_PSERVER_BIND_FRAMES_FAILED = -901;
	public static final int HARMONY_RESULT_PSERVER_LOAD_LIBS_FAILED  = -902;
	public static final int HARMONY_RESULT_PSERVER_AUTH_ACCOUNT_RESTRICTED  = -903;
	public static final int HARMONY_RESULT_PSERVER_AUTH_ACCOUNT_DISABLED  = -904;
	public static final int HARMONY_RESULT_PSERVER_AUTH_PASSWORD_EXPIRED  = -905;
	public static final int HARMONY_RESULT_PSERVER_AUTH_BAD_PASSWORD  = -906;
	public static final int HARMONY_RESULT_PSERVER_AUTH_ACCOUNT_EXPIRED  = -907;
	public static final int HARMONY_RESULT_PSERVER_AUTH_FAILED = -908;
	public static final int HARMONY_RESULT_PSERVER_UNKNOWN_FILE_SERVER = -910;
	public static final int HARMONY_RESULT_PSERVER_INVALID_CONNECTION_TYPE = -911;
	public static final int HARMONY_RESULT_PSERVER_AUTH_NO_SUCH_OBJECT = -909;
	public static final int HARMONY_RESULT_PSERVER_INVALID_TREE = -912;
  public static final int HARMONY_RESULT_PSERVER_NO_SUCH_OBJECT = -909;
  public static final int HARMONY_RESULT_PSERVER_NOT_LOGGED_IN = -914;
  
  /* AUTH error codes */
  public static final int HARMONY_RESULT_AUTH_ITEM_EXISTS = -1000;
  public static final int HARMONY_RESULT_AUTH_ITEM_NOT_FOUND = -1001;
  public static final int HARMONY_RESULT_AUTH_INVALID_TYPE = -1002;
  public static final int HARMONY_RESULT_AUTH_USER_AUTH_NOT_SUPPORTED = -1003;

  /* CERT error codes */
  public static final int HARMONY_RESULT_CERT_INVALID_ID = -1101;
  public static final int HARMONY_RESULT_CERT_INVALID_USAGE= -1102;
  public static final int HARMONY_RESULT_CERT_INVALID_SCOPE = -1103;
  public static final int HARMONY_RESULT_CERT_INVALID_CERTIFICATE = -1104;
  public static final int HARMONY_RESULT_CERT_INVALID_PRIVKEY = -1105;
  public static final int HARMONY_RESULT_CERT_IN_USE = -1106;
  
  /* PCAT error codes */
  public static final int HARMONY_RESULT_PCAT_ERROR = -1200;
  public static final int HARMONY_RESULT_PCAT_ENG_ERROR = -1201;
  public static final int HARMONY_RESULT_PCAT_TIMEOUT = -1202;
  public static final int HARMONY_RESULT_PCAT_EID_ERROR = -1203;
  public static final int HARMONY_RESULT_PCAT_ENAME_ERR = -1204;
}

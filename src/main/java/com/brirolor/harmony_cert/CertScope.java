/*
 * Named int codes for certificate scope, SCOPE_SERVER 0 and SCOPE_TRUSTED 1, together with the key
 * name strings repeated across this package.
 */
package com.brirolor.harmony_cert;

public class CertScope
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
	 * These values match SCOPE_SERVER and SCOPE_TRUSTED in CertScopeEnum.
	 */
	public static final int SCOPE_SERVER = 0;
	public static final int SCOPE_TRUSTED = 1;

}

/*
 * Interface form of the key name strings and the two scope codes; its fields are implicitly public
 * static final and carry the same values as CertScope.
 */
package com.brirolor.harmony_cert;

public interface CertScopeEnum
{
		
	String CERT_VALID_DAYS = "ValidNumDays";
	String CERT_KEY_SIZE = "KeySize";
	String CERT_KEY_TYPE = "KeyType";
	String CERT_EMAIL_ADDR = "EmailAddr";
	String CERT_CN = "CommonName";
	String CERT_ORG_UNIT = "OrgUnit";
	String CERT_ORG_NAME = "OrgName";
	String CERT_CITY_NAME = "CityName";
	String CERT_STATE_NAME = "StateName";
	String CERT_COUNTRY_NAME = "CountryName";

	int SCOPE_SERVER = 0;
	int SCOPE_TRUSTED = 1;

}

/*
 * Serves the authentication and rights calls of the bridge by returning -100 from each int method
 * at once, without reading handles, names, passwords or attribute objects. No parameter is
 * dereferenced, so null arguments raise no exception. No field exists, so no call depends on an
 * earlier one: openSession need not come before the session calls, and a failed openSession leaves
 * nothing to close. Output holders such as allowed, num_users or matched_names keep the caller's
 * contents, so callers must check the return code before reading them.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * AUTH calls of the bridge, taken when a handle is connected to an old server (backwards).
 * None is served over the legacy protocol here: each int call returns -100
 * (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output arrays, and
 * client_api_version and query_api_version leave the version arrays unchanged.
 */
public class BridgeAUTH
{
    /**
     * dst_name and src_name are not read, so no link between the two names is made.
     */
    public int add
        (
            HarmonySessionHandle handle,
            byte[] dst_name,
            int dst_type,
            byte[] src_name,
            int src_type,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * attr is not read, and no entry is created for dst_auth_id.
     */
    public int addAndCreateWithAttributes
        (
            HarmonySessionHandle handle,
            byte[] dst_auth_id,
            int dst_auth_type,
            byte[] src_auth_id,
            int src_auth_type,
            HarmonyAttributes attr,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * allowed[0] and num_classes[0] keep their old values, so a true left in allowed from before
     * must not be taken as granted after -100.
     */
    public int checkAccessAll
        (
            HarmonySessionHandle handle,
            int device_index,
            byte[] username,
            boolean[] allowed,
            int[] num_classes,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * class_index is not range-checked; any value, such as -1, gives the same -100.
     */
    public int checkAccessByIndex
        (
            HarmonySessionHandle handle,
            int device_index,
            int class_index,
            byte[] username,
            boolean[] allowed,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * classname may be null or empty with the same result, since it is never read.
     */
    public int checkAccessByName
        (
            HarmonySessionHandle handle,
            int device_index,
            byte[] classname,
            byte[] username,
            boolean[] allowed,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * The result is -100 whether or not the right exists, so it stands for neither a grant nor a
     * refusal.
     */
    public int checkApplicationRights
        (
            HarmonyServerHandle server_handle,
            byte[] username,
            byte[] application_name,
            byte[] application_key,
            byte[] right_name,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * Nothing is cleared, and none of the underscored parameters is read.
     */
    public int clear
        (
            HarmonySessionHandle _secure_handle,
            byte[] _dst_name,
            int _dst_type,
            int _src_type,
            HarmonyNBTicket _nbticket
        )
    {
        return -100;
    }

    /**
     * major_version[0] and minor_version[0] stay as the caller set them, so pre-filling them with
     * 0 lets a caller tell that no version was reported.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
    {
    }

    /**
     * Returns -100 for any handle, including one never passed to openSession, since no session
     * table is kept.
     */
    public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * name and type are not read, so a duplicate name gives the same -100 as a new one.
     */
    public int create(HarmonySessionHandle handle, byte[] name, int type, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int createClass
        (
            HarmonySessionHandle sessionHandle,
            byte[] classname_0,
            byte[] shortdesc_1,
            byte[] longdesc_2,
            HarmonyNBTicket nonblocking_ticket
        )
    {
        return -100;
    }

    /**
     * password is neither read nor stored, and the caller's array is not changed.
     */
    public int createUser
        (
            HarmonySessionHandle session_handle,
            byte[] username,
            byte[] password,
            HarmonyNBTicket my_ticket
        )
    {
        return -100;
    }

    /**
     * identity_scope is not looked up, so a missing entry and an existing one both give -100.
     */
    public int delete
        (
            HarmonySessionHandle handle,
            byte[] identity_scope,
            int auth_domain_type,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * classname is not looked up; deleting the same class twice gives -100 both times.
     */
    public int deleteClass(HarmonySessionHandle handle, byte[] classname, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int deleteUser
        (
            HarmonySessionHandle sessionHandle,
            byte[] username_0,
            HarmonyNBTicket nonblocking_ticket
        )
    {
        return -100;
    }

    /**
     * attrs[0] keeps the caller's object or null; no new HarmonyAttributes is put there.
     */
    public int getAttributes
        (
            HarmonySessionHandle handle,
            byte[] name,
            int type,
            HarmonyAttributes[] attrs,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * type_names[0] and num_types[0] keep their old contents, so a count left from an earlier call
     * must not be used to index type_names.
     */
    public int getAuthenticationTypes
        (
            HarmonySessionHandle handle,
            byte[][][] type_names,
            int[] num_types,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * index is not bounded, and classname and the description arrays are not filled.
     */
    public int getClassInfo
        (
            HarmonyServerHandle client_server_handle,
            int index,
            byte[] classname,
            byte[] short_description,
            byte[] long_description,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * The four output arrays keep their contents; num_classes[0] is not set to 0.
     */
    public int getClassInfoAll
        (
            HarmonyServerHandle server_handle,
            byte[][] classes,
            byte[][] short_descriptions,
            byte[][] long_descriptions,
            int[] num_classes,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * num_classes[0] is not set, so a loop from 0 up to it would use the value the caller stored
     * itself.
     */
    public int getNumClasses(HarmonyServerHandle server_handle, int[] num_classes, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int getNumUsers(HarmonySessionHandle handle, int[] num_users, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * password[0] keeps its old reference; no password bytes are produced.
     */
    public int getPassword
        (
            HarmonyServerHandle server_handle,
            byte[] username,
            byte[][] password,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getServerLdapDomain
        (
            HarmonyServerHandle server_handle,
            byte[][] server_domain,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * usernames and num_users are not filled, not even with an empty list.
     */
    public int getUserList
        (
            HarmonySessionHandle handle,
            byte[][] usernames,
            int[] num_users,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * flags and userclass_name are not checked; every combination returns -100.
     */
    public int getUserListByClass
        (
            HarmonySessionHandle client_server_handle,
            int flags,
            byte[] userclass_name,
            byte[][] usernames,
            int[] num_users,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getUserRights
        (
            HarmonySessionHandle handle,
            byte[] username,
            byte[][][] user_rights,
            int[] num_rights,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * name_mask is not matched against anything, so even a mask meant to match all names yields
     * -100 and no matched_names.
     */
    public int list
        (
            HarmonySessionHandle session_handle,
            byte[] name_mask,
            int name_type,
            byte[] container_name,
            int container_type,
            byte[][][] matched_names,
            int[] num_matched,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * matched_names, matched_types, attributes and num_matched all stay as they were, so they need
     * not agree in length after the call.
     */
    public int listWithAttributes
        (
            HarmonySessionHandle handle,
            byte[] name_mask,
            int name_type,
            byte[] container_name,
            int container_type,
            byte[][][] matched_names,
            int[][] matched_types,
            HarmonyAttributes[][] attributes,
            int[] num_matched,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * Neither mask attribute object is read, and matched_flags stays untouched like the other
     * outputs.
     */
    public int listWithSelectedAttributes
        (
            HarmonySessionHandle handle,
            byte[] name_mask,
            int name_type,
            HarmonyAttributes name_mask_attr,
            byte[] container_name,
            int container_type,
            HarmonyAttributes container_mask_attr,
            byte[][][] matched_names,
            int[][] matched_types,
            int[][] matched_flags,
            HarmonyAttributes[][] attributes,
            int[] num_matched,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * needs_password is not set for any entry of usernames.
     */
    public int needPassword
        (
            HarmonyServerHandle server_handle,
            byte[][] usernames,
            boolean[] needs_password,
            int[] num_users,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * handle is not filled in, so it must not be passed on as an open session after -100.
     */
    public int openSession
        (
            HarmonyServerHandle server_handle,
            HarmonySessionHandle handle,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * query_string is not parsed; a malformed string gives the same result as a valid one.
     */
    public int query
        (
            HarmonySessionHandle handle,
            byte[] name_mask,
            int name_type,
            byte[] query_string,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * server_handle is not contacted, and the version arrays keep the caller's values.
     */
    public void query_api_version
        (
            HarmonyServerHandle server_handle,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket
        )
    {
    }

    /**
     * The link between dst_name and src_name is neither looked up nor removed.
     */
    public int remove
        (
            HarmonySessionHandle handle,
            byte[] dst_name,
            int dst_type,
            byte[] src_name,
            int src_type,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * _num is not compared to the lengths of _replace_name and _replace_name_type, so a mismatch
     * such as 3 against 2 does not throw.
     */
    public int replace
        (
            HarmonySessionHandle _secure_handle,
            byte[] _name,
            int _name_type,
            byte[][] _replace_name,
            int[] _replace_name_type,
            int _num,
            HarmonyNBTicket _nbticket
        )
    {
        return -100;
    }

    /**
     * num_elements is not checked against replace_names, replace_types or attr, so a mismatch
     * causes no index error.
     */
    public int replaceAndCreateWithAttributes
        (
            HarmonySessionHandle handle,
            byte[] name,
            int type,
            byte[][] replace_names,
            int[] replace_types,
            HarmonyAttributes[] attr,
            int num_elements,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * ldap_domain is not resolved, and server_domain[0] keeps its value.
     */
    public int resolveLdapDomain
        (
            HarmonyServerHandle server_handle,
            byte[] ldap_domain,
            byte[][] server_domain,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * enable is not read, so true and false both return -100 and no access changes.
     */
    public int setAccessByIndex
        (
            HarmonySessionHandle session_handle,
            int hardware_index,
            int class_index,
            byte[] username,
            boolean enable,
            HarmonyNBTicket my_ticket
        )
    {
        return -100;
    }

    /**
     * allowed is an input here and is not read, like every other argument.
     */
    public int setAccessByName
        (
            HarmonySessionHandle handle,
            int device_index,
            byte[] classname,
            byte[] username,
            boolean allowed,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int setAttributes
        (
            HarmonySessionHandle session_handle,
            byte[] name,
            int type,
            HarmonyAttributes attrs,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * The password bytes are not read, so their encoding has no effect here.
     */
    public int setPassword
        (
            HarmonySessionHandle handle,
            byte[] username,
            byte[] password,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * username is not looked up; -100 comes back for any name, including null.
     */
    public int validateUser(HarmonyServerHandle server_handle, byte[] username, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * Matching and non-matching passwords both get -100, so this result shows neither a failed nor
     * a passed check.
     */
    public int verifyPassword
        (
            HarmonyServerHandle server_handle,
            byte[] username,
            byte[] password,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * As with verifyPassword, the bytes are never decoded as UTF-8 or compared.
     */
    public int verifyPasswordUTF8
        (
            HarmonyServerHandle server_handle,
            byte[] username,
            byte[] password,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }
}

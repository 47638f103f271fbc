package com.brirolor.harmony_core;

/**
 * A server found by discovery, as discovery fills it from the server's UDP reply or its SNMP
 * answers.
 */
public class HarmonyDiscoveredFieryEx
{
    // IP address of the server (string: dotted ip address)
    public byte[] ip_address;

    // server name
    public byte[] server_name;

    // number of devices in the two name arrays
    public int num_devices;

    // device names as shown to users, one per device
    public byte[][] device_pretty_names;

    // device names as the server uses them, one per device
    public byte[][] device_ugly_names;

    // server information from the reply: trpc version, serial number, server version,
    // operating system, build types, JMI version
    public HarmonyAttributes fiery_info;
}

/*
 * Holds the app-wide default device type, fixed to IDFITS.
 */
package me.zalvolin.app;

public class AppSettings {
    public final static DeviceTypes.DeviceType defaultDevice = DeviceTypes.DeviceType.IDFITS;
}

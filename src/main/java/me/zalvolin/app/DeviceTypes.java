/*
 * Lists the two device types available for settings.
 */
package me.zalvolin.app;

public class DeviceTypes {
    public enum DeviceType {
        IDFITS,
        FISCHER
    }
}

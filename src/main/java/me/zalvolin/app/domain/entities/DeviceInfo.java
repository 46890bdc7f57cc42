/*
 * Plain mutable holder for application, version, device OS, OS version, model and brand strings.
 */
package me.zalvolin.app.domain.entities;

public class DeviceInfo {

    public String application;
    public String version;
    public String deviceOs;
    public String deviceOsVersion;
    public String deviceModel;
    public String deviceBrand;

}

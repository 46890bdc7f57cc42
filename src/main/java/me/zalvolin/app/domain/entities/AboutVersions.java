/*
 * Gson data holder for the Android version name and numeric build number nested inside About.
 */
package me.zalvolin.app.domain.entities;

import com.google.gson.annotations.SerializedName;

public class AboutVersions {

  @SerializedName("android")
  public String androidVersionName;

  @SerializedName("androidBuildNumber")
  public long androidBuildNumber;
}

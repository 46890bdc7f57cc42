/*
 * Gson data holder for a version, a retailer URL and nested forced-version data read from
 * "forceVersions".
 */
package me.zalvolin.app.domain.entities;

import com.google.gson.annotations.SerializedName;

public class About {

  @SerializedName("version")
  public String version;

  @SerializedName("retailerUrl")
  public String retailerUrl;

  @SerializedName("forceVersions")
  public AboutVersions aboutVersions;
}

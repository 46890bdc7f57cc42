/*
 * Gson data holder wrapping a single string read from the JSON key "value".
 */
package me.zalvolin.app.domain.entities;

import com.google.gson.annotations.SerializedName;

public class Onboard {

  @SerializedName("value")
  public String value;
}

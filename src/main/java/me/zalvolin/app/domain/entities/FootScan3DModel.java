/*
 * Gson data holder whose single field maps the JSON key "left" to leftKey.
 */
package me.zalvolin.app.domain.entities;

import com.google.gson.annotations.SerializedName;

public class FootScan3DModel {

  @SerializedName("left")
  public String leftKey;
}

/*
 * Gson-mapped set of five foot dimensions read from short JSON keys, plus a transient foot tag
 * that Gson skips by default. Each no-argument method formats its matching float to one decimal
 * place.
 */
package me.zalvolin.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import me.zalvolin.app.domain.entities.scan.Foot;

public class Measurement {

  @SerializedName("FL")
  public float footLength;

  @SerializedName("BWf")
  public float ballWidth;

  @SerializedName("HWf")
  public float heelWidth;

  @SerializedName("IHf50")
  public float instepHeight;

  @SerializedName("HNf")
  public float navicularHeight;

  public transient Foot foot;

  /**
   * Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, so 265.37f
   * becomes "265.4" and not "265,4".
   */
  public String footLength() {
    return String.format(Locale.ENGLISH, "%.1f", footLength);
  }

  public String ballWidth() {
    return String.format(Locale.ENGLISH, "%.1f", ballWidth);
  }

  public String navicularHeight() {
    return String.format(Locale.ENGLISH, "%.1f", navicularHeight);
  }

  public String heelWidth() {
    return String.format(Locale.ENGLISH, "%.1f", heelWidth);
  }

  public String instepHeight() {
    return String.format(Locale.ENGLISH, "%.1f", instepHeight);
  }
}

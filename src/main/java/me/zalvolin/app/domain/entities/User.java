/*
 * Gson data holder of an account email and a last-login value, both kept as strings.
 */
package me.zalvolin.app.domain.entities;

import com.google.gson.annotations.SerializedName;

public class User {

  @SerializedName("email")
  public String email;

  @SerializedName("lastLogin")
  public String lastLogin;

}

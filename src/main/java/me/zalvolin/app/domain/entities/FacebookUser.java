/*
 * Gson data holder for a social-login result: provider, username, and created and promoted flags.
 * toString prints all four fields and wraps the two strings in single quotes, e.g.
 * FacebookUser{provider='x', username='y', created=true, promoted=false}.
 */
package me.zalvolin.app.domain.entities;

import com.google.gson.annotations.SerializedName;

public class FacebookUser {

  @SerializedName("provider")
  public String provider;

  @SerializedName("username")
  public String username;

  @SerializedName("created")
  public boolean created;

  @SerializedName("promoted")
  public boolean promoted;

  @Override
  public String toString() {
    return "FacebookUser{" +
        "provider='" + provider + '\'' +
        ", username='" + username + '\'' +
        ", created=" + created +
        ", promoted=" + promoted +
        '}';
  }
}

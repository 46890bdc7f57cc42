package me.zalvolin.app.domain.entities;

/**
 * Credentials kept on the device: email and password for an email login, token for a Facebook
 * login. Fields that were never stored hold "".
 */
public class AuthUser {

  public final String email;
  public final String password;
  public final String token;

  public AuthUser(String email, String password, String token) {
    this.email = email;
    this.password = password;
    this.token = token;
  }
}

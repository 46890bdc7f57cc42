/*
 * Plain holder of one status string, with no Gson annotation on it.
 */
package me.zalvolin.app.domain.entities;

public class ScanStatus {

  public String value;
}

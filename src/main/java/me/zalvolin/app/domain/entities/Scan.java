/*
 * Plain pair of a scan status and its measurement, with no Gson name overrides.
 */
package me.zalvolin.app.domain.entities;

public class Scan {

  public ScanStatus status;
  public Measurement measurement;
}

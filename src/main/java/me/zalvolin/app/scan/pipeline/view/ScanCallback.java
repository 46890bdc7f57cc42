/*
 * Empty interface without methods; ScanPresenter only stores it.
 */
package me.zalvolin.app.scan.pipeline.view;

public interface ScanCallback {

}

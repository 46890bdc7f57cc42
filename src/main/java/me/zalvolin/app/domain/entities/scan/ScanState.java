/*
 * Marker interface with no members; FootState implements it.
 */
package me.zalvolin.app.domain.entities.scan;

public interface ScanState {}

/*
 * Which foot a scan covers; FootState and ScanStep branch on LEFT versus anything else.
 */
package me.zalvolin.app.domain.entities.scan;

public enum Foot {
    LEFT,
    RIGHT
}

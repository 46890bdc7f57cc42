/*
 * Capture side; the declaration order sets the ordinals returned by getPositionOrdinal.
 */
package me.zalvolin.app.domain.entities.scan;

public enum Position {
    INSIDE,
    TOP,
    OUTSIDE
}

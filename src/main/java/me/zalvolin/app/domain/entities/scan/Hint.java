/*
 * Immutable wrapper of one int id, kept in its final video field.
 */
package me.zalvolin.app.domain.entities.scan;

public class Hint {

    public final int video;

    public Hint(int video) {
        this.video = video;
    }
}

/*
 * One link in a processing chain, given a picture and its successor.
 */
package me.zalvolin.app.scan.pipeline.chain;

import me.zalvolin.app.scan.model.Picture;

public interface ProcessStage {
    void process(Picture picture);
    void setNext(ProcessStage next);
}

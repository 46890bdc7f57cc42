/*
 * When an executor runs it, hands its picture to the given process stage, which may pass the
 * picture on along its chain.
 */
package me.zalvolin.app.imaging.task;

import me.zalvolin.app.scan.pipeline.chain.ProcessStage;
import me.zalvolin.app.scan.model.Picture;

public class ProcessTask implements Runnable {

    private Picture picture;
    private ProcessStage processor;

    public ProcessTask(Picture picture, ProcessStage processor) {

        this.picture = picture;
        this.processor = processor;
    }

    @Override
    public void run() {

        processor.process(picture);
    }
}

package me.zalvolin.app.imaging.task;

import me.zalvolin.app.scan.pipeline.chain.ProcessStage;
import me.zalvolin.app.scan.model.Picture;

/**
 * Runs the whole chain on the executing thread, because each stage calls the next one directly.
 */
public class ProcessTask implements Runnable {

    private Picture frame;
    private ProcessStage processor;

    public ProcessTask(Picture frame, ProcessStage processor) {

        this.frame = frame;
        this.processor = processor;
    }

    @Override
    public void run() {

        processor.process(frame);
    }
}

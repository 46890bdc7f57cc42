/*
 * Runs a picture through linked ProcessStage objects in an asynchronous task. Only the first stage
 * is passed to that task, because the stages are linked through setNext. Builder links each added
 * stage to the one before it. It must be finalized, which attaches a LoggingStage after the last
 * stage, before build succeeds.
 */
package me.zalvolin.app.scan.pipeline.chain;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.zalvolin.app.imaging.task.ProcessTask;
import me.zalvolin.app.scan.model.Picture;

public class ProcessingChain {
    private List<ProcessStage> stages;

    @Inject
    public ProcessingChain(List<ProcessStage> stages) {
        this.stages = stages;
    }

    public rx.Observable<Picture> process(Picture picture) {
        // Needs at least one stage; the observable emits the same picture once the task has run.
        return rx.util.async.Async.fromRunnable(new ProcessTask(picture, stages.get(0)), picture);
    }

    public static class Builder {
        private List<ProcessStage> stages;
        private boolean finalized;

        public Builder() {
            stages = new ArrayList<>();
        }

        public Builder finalizeChain() {
            // Throws if no stage was added. The LoggingStage is linked but not added to the list.
            stages.get(stages.size() - 1).setNext(new LoggingStage());
            this.finalized = true;
            return this;
        }

        public Builder addStage(ProcessStage stage) {
            if (stages.size() >= 1) {
                ProcessStage last = stages.get(stages.size() - 1);
                // A stage added after finalizeChain is linked after the last one, replacing the
                // LoggingStage link, while finalized stays true.
                last.setNext(stage);
            }
            stages.add(stage);
            return this;
        }

        public ProcessingChain build() {
            if (!finalized) {
                throw new IllegalStateException("finalizeChain() must be called first before building!");
            }
            return new ProcessingChain(stages);
        }
    }
}

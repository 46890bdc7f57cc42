/*
 * Builds the image pipeline objects: a PictureSaver from an Activity and a ThreadPools, a new
 * ThreadPools, and a ProcessingChain of four stages.
 */
package me.zalvolin.app.presentation.injection.modules;

import android.app.Activity;

import javax.inject.Singleton;

import me.zalvolin.app.scan.pipeline.chain.PictureSaver;
import me.zalvolin.app.scan.pipeline.chain.ProcessingChain;
import me.zalvolin.app.imaging.transform.ExifRotator;
import me.zalvolin.app.imaging.transform.FootRotator;
import me.zalvolin.app.imaging.transform.Resizer;
import me.zalvolin.app.imaging.transform.SizeRecorder;
import me.zalvolin.app.concurrent.ThreadPools;

public class CoreModule {

    @Singleton
    public PictureSaver providePictureSaver(Activity activity, ThreadPools threadPools){
        return new PictureSaver(activity, threadPools);
    }

    @Singleton
    public ThreadPools provideThreadPools(){return new ThreadPools();}

    @Singleton
    public ProcessingChain provideProcessingChain(){
        // Stages are registered in the order of the addStage calls. finalizeChain() runs before
        // build(), so reordering these lines changes the chain that is produced.
        return new ProcessingChain.Builder()
                .addStage(new ExifRotator())
                .addStage(new FootRotator())
                .addStage(new Resizer())
                .addStage(new SizeRecorder())
                .finalizeChain().build();
    }
}

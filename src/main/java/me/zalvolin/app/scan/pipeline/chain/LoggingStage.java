/*
 * Last pipeline stage, which logs the finished picture; setNext ignores its argument and only
 * logs, so nothing can be chained after it.
 */
package me.zalvolin.app.scan.pipeline.chain;

import android.util.Log;

import me.zalvolin.app.scan.model.Picture;

public class LoggingStage implements ProcessStage {
    private static final String TAG = "ContentValues";

    @Override
    public void process(Picture picture) {
        Log.d(TAG, "Reached end of processing chain, result picture: " + picture.toString());
    }

    @Override
    public void setNext(ProcessStage next) {
        Log.d(TAG, "Reached end of chain.");
    }
}

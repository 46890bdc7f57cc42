package me.zalvolin.app.presentation.view.contract;

import android.net.Uri;

/**
 * Image contract for showing a preview by Uri, loading and closing.
 */
public interface ImagePreviewView extends MessageView {

    void showPreviewImage(Uri uri);

    void showImageLoading();

    void closeImage();
}

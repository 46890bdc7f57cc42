/*
 * Turns a lifted touch on a TextView into the URL of the link under it and passes it to the
 * subclass's onUrlClicked instead of opening it.
 */
package me.zalvolin.app.presentation.view.custom;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public abstract class LinkClickMovementMethod extends LinkMovementMethod {

    public abstract void onUrlClicked(String url);

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Removing padding and adding scroll turns view coordinates into text layout
            // coordinates, which the line and offset lookups expect.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns the spans covering that character; when there are
            // several, only the first is reported.
            URLSpan[] url = buffer.getSpans(off, off, URLSpan.class);

            if (url.length != 0) {
                onUrlClicked(url[0].getURL());
            }

            // Every ACTION_UP is consumed, whether or not it hit a link, so the parent class never
            // handles a release.
            return true;
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}

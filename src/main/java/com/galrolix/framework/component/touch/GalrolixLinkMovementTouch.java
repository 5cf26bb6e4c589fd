/*
 * Turns taps on the clickable spans of a TextView into clicks. It maps the touch point to a
 * character offset and looks for a ClickableSpan covering that offset. It consumes ACTION_DOWN and
 * ACTION_UP on a span and calls onClick on ACTION_UP.
 */
package com.galrolix.framework.component.touch;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch listener for a TextView with clickable spans: a tap on a span clicks it. Touches outside
 * the spans are left to the view, so the text is not made focusable or scrollable as
 * LinkMovementMethod would.
 */
public class GalrolixLinkMovementTouch implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        int action = event.getAction();
        if (!(text instanceof Spanned) || (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN))
            return false;

        // Subtracting the padding and adding the scroll turns event coordinates into coordinates
        // within the text layout.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] link = ((Spanned) text).getSpans(off, off, ClickableSpan.class);
        // Returning false off a span leaves the touch to the view's own handling.
        if (link.length == 0)
            return false;
        // Consuming ACTION_DOWN keeps ACTION_UP coming here; the click itself happens only on
        // ACTION_UP.
        if (action == MotionEvent.ACTION_UP)
            link[0].onClick(widget);
        return true;
    }
}

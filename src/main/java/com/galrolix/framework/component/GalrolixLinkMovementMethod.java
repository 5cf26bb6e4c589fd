/*
 * Link movement that opens a clickable span on finger release and highlights it on press, while
 * every other touch action clears the selection and goes to the stock LinkMovementMethod.
 */
package com.galrolix.framework.component;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class GalrolixLinkMovementMethod extends LinkMovementMethod {

   @Override
   public boolean onTouchEvent(TextView widget,
                               Spannable buffer, MotionEvent event) {
      int action = event.getAction();

      if ((action != MotionEvent.ACTION_UP) &&
           (action != MotionEvent.ACTION_DOWN)) {
         Selection.removeSelection(buffer);
         return super.onTouchEvent(widget, buffer, event);
      }

      // Touch coordinates are turned into text-layout coordinates: for example x=50 with 10 px of
      // left padding and scrollX 0 gives 40.
      int x = (int) event.getX();
      int y = (int) event.getY();

      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();

      x += widget.getScrollX();
      y += widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      // Spans covering the touched character offset; only the first one found is used.
      ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

      if (link.length != 0) {
         if (action == MotionEvent.ACTION_UP) {
            link[0].onClick(widget);
         } else if (action == MotionEvent.ACTION_DOWN) {
            Selection.setSelection(buffer,
                    buffer.getSpanStart(link[0]),
                    buffer.getSpanEnd(link[0]));
         }
      }

      // Up and down are consumed even when no link was hit.
      return true;
   }
}

// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer.PDFView): the real one renders through
// native pdfium, which does not load on the JVM. This one is a plain View that keeps the document stream it loads.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

public class PDFView extends View {

    private InputStream document;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public InputStream getDocument() {
        return document;
    }

    public class Configurator {
        private final InputStream stream;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public void load() {
            // The stream is only kept, not read or parsed, so nothing is rendered and a broken
            // document raises no error.
            document = stream;
            invalidate();
        }
    }
}

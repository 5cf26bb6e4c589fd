// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif.GifImageView): the real one needs its
// native decoder, which does not load on the JVM. This one is a plain ImageView and shows the resource it is given.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

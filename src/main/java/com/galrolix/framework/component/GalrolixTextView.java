/*
 * Text view that picks its typeface once at construction and can show its text in upper case. init
 * reads the XML assetTypeface and upperCase attributes, then loads either the named asset or a
 * configured font chosen by the current style. setText applies the upper-case flag, and
 * setUpperCase re-sets the current text so a change shows at once. An optional listener is told
 * after each layout pass.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.main.GalrolixApp;

/**
 * Uses the assetTypeface font set in xml if any, otherwise the font of the GalrolixApp configuration
 * matching the font style (bold, italic).
 * If UpperCase is true, the text is displayed in upper case.
 */
public class GalrolixTextView extends TextView {
    /**
     * Kept from the constructor so init can read XML attributes; stays null for views built in
     * code, which then use the configured fonts and no upper case.
     */
    private AttributeSet attrs = null;
    private boolean upperCase = false;
    /**
     * Upper-case value from XML, kept so setDefaultUpperCase can return to it after setUpperCase
     * changed it.
     */
    private boolean defaultUpperCase = false;
    private OnLayoutListener onLayoutListener;

    public GalrolixTextView(Context context) {
        super(context);
        init();
    }

    public GalrolixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        init();
    }

    public GalrolixTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        init();
    }

    private void init() {
        TypedArray a = null;
        String typeFaceResourceAttr = null;

        int style = Typeface.NORMAL;

        if (attrs != null) {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.GalrolixTextView, 0, 0);
            typeFaceResourceAttr = a.getString(R.styleable.GalrolixTextView_assetTypeface);
            // Falls back to an unnamespaced assetTypeface attribute when the styleable one is
            // absent.
            if (typeFaceResourceAttr == null)
                typeFaceResourceAttr = attrs.getAttributeValue(null, "assetTypeface");
            upperCase  = a.getBoolean(R.styleable.GalrolixTextView_upperCase,false);
            defaultUpperCase = upperCase;
        }


        // In the layout editor preview no font asset is loaded.
        if (!isInEditMode()){
            if (typeFaceResourceAttr != null && typeFaceResourceAttr.length() > 0) {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), typeFaceResourceAttr));
            } else {
                if (this.getTypeface() != null)
                    style = getTypeface().getStyle();

                // Style-to-font mapping: for example a bold TextView gets the configured semibold
                // font, while bold italic tries the bold-italic font, then semibold.
                switch (style) {
                    case Typeface.NORMAL:
                        typeFaceResourceAttr = GalrolixApp.getInstance().getConfiguration().getFontRegular() != null ? GalrolixApp.getInstance().getConfiguration().getFontRegular() : typeFaceResourceAttr;
                        break;

                    case Typeface.BOLD:
                        typeFaceResourceAttr = GalrolixApp.getInstance().getConfiguration().getFontSemibold() != null ? GalrolixApp.getInstance().getConfiguration().getFontSemibold() : typeFaceResourceAttr;
                        break;

                    case Typeface.ITALIC:
                        typeFaceResourceAttr = GalrolixApp.getInstance().getConfiguration().getFontRegularIt() != null ? GalrolixApp.getInstance().getConfiguration().getFontRegularIt() : typeFaceResourceAttr;
                        break;

                    case Typeface.BOLD_ITALIC:
                        typeFaceResourceAttr = GalrolixApp.getInstance().getConfiguration().getFontBoldIt() != null ? GalrolixApp.getInstance().getConfiguration().getFontBoldIt() : typeFaceResourceAttr;
                        if (typeFaceResourceAttr == null)
                            typeFaceResourceAttr = GalrolixApp.getInstance().getConfiguration().getFontSemibold() != null ? GalrolixApp.getInstance().getConfiguration().getFontSemibold() : typeFaceResourceAttr;
                        break;

                    default:
                        break;
                }

                // Any style still without a font, including an unknown one, falls back to the
                // regular font; if that is not configured either, the typeface is left untouched.
                if (typeFaceResourceAttr == null)
                    typeFaceResourceAttr = GalrolixApp.getInstance().getConfiguration().getFontRegular() != null ? GalrolixApp.getInstance().getConfiguration().getFontRegular() : typeFaceResourceAttr;

                if (typeFaceResourceAttr != null) {
                    if (getTypeface() != null)
                        style = getTypeface().getStyle();
                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), typeFaceResourceAttr);
                    // Passing the style lets Android synthesise bold or italic when the chosen
                    // font lacks it.
                    setTypeface(myTypeface, style);
                }
            }
        }

        // The TypedArray is only obtained when attrs exist, so it is recycled only then.
        if (a != null)
            a.recycle();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text skips conversion and is passed through unchanged.
        if (upperCase && text != null)
            super.setText(text.toString().toUpperCase(), type);
        else
            super.setText(text, type);
    }

    public boolean isUpperCase() {
        return upperCase;
    }

    public void setUpperCase(boolean upperCase) {
        this.upperCase = upperCase;
        // Re-setting the current text runs it through setText again under the new flag.
        if (this.getText() != null)
            this.setText(getText());
    }

    /**
     * Restore default uppercase from xml.
     */
    public void setDefaultUpperCase(){
        setUpperCase(defaultUpperCase);
    }


    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Called after every layout pass, once sizes and positions are set, so the listener can
        // measure the text.
        if(onLayoutListener!=null){
            onLayoutListener.onLayouted(this);
        }
    }

    public interface OnLayoutListener {
        void onLayouted(TextView textView);
    }
}

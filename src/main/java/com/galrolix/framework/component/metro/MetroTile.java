package com.galrolix.framework.component.metro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.ViewTools;

/**
 * Base view displaying a content tile.
 */
public class MetroTile extends RelativeLayout {

    /**
     * Type of shapes.
     */
    public static enum ShapeType {
        /**
         * Order matters less than the int codes in setShapeType: 0 NONE, 1 HORIZONTAL, 2 SQUARE.
         */
        NONE, HORIZONTAL, SQUARE
    }

    protected ImagePictoView imagePictoView;
    protected GalrolixTextView galrolixTextView;
    protected ShapeType shapeType;

    /**
     * Instantiates a content tile.
     *
     * @param context the Context
     */
    public MetroTile(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a content tile.
     *
     * @param context the Context
     * @param attrs Attribute set
     */
    public MetroTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before init, since init looks up child views in the inflated layout;
        // subclasses choose the layout through getLayoutId.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        init();
        if (attrs != null) {
            // Without attrs shapeType stays null and onMeasure and bind would fail, so callers of
            // the one-argument constructor must call setShapeType.
            initAttributes(attrs);
        }
        // A RelativeLayout skips onDraw by default; this enables the border drawn there.
        this.setWillNotDraw(false);
    }

    /**
     * Returns the id of the layout.
     *
     * @return Int
     */
    protected int getLayoutId() {
        return R.layout.metro_tile;
    }

    /**
     * Init widgets.
     */
    protected void init() {
        imagePictoView = (ImagePictoView) findViewById(R.id.imagePictoView);
        galrolixTextView = (GalrolixTextView) findViewById(R.id.galrolixTextView);
    }

    /**
     * Used to init attributes used in xml.
     *
     * @param attrs Attribute set
     */
    private void initAttributes(AttributeSet attrs) {
        // Getting attributes used in xml
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.MetroTile, 0, 0);
        // Make awesome
        String pictoCharacter = a
                .getString(R.styleable.MetroTile_tile_picto_character);
        if (pictoCharacter != null) {
            setPictoCharacter(pictoCharacter);
        }
        // Make awesome color
        int awesomeColor = a.getColor(
                R.styleable.MetroTile_tile_picto_textColor, -1);
        // -1 is passed when the attribute is missing; a color of -1 is opaque white in ARGB.
        setPictoTextColor(awesomeColor);
        // Make picto
        int drawableId = a.getResourceId(R.styleable.MetroTile_tile_picto_image,
                0);
        if (drawableId != 0) {
            setPictoImageResource(drawableId);
        }
        // Make picto margin
        int pictoMargin = a.getDimensionPixelSize(
                R.styleable.MetroTile_tile_picto_margin, -1);
        int pictoMarginLeft = a.getDimensionPixelSize(
                R.styleable.MetroTile_tile_picto_marginLeft, -1);
        int pictoMarginRight = a.getDimensionPixelSize(
                R.styleable.MetroTile_tile_picto_marginRight, -1);
        int pictoMarginTop = a.getDimensionPixelSize(
                R.styleable.MetroTile_tile_picto_marginTop, -1);
        int pictoMarginBottom = a.getDimensionPixelSize(
                R.styleable.MetroTile_tile_picto_marginBottom, -1);
        // The single margin is applied first, then the per-side values; -1 for a missing side is
        // passed on unchanged.
        setPictoMargin(pictoMargin);
        setPictoMargin(pictoMarginLeft, pictoMarginRight, pictoMarginTop, pictoMarginBottom);
        // Make text
        String tileTitle = a.getString(R.styleable.MetroTile_tile_title);
        // A missing title hides the text view.
        setTitle(tileTitle);
        int tileTitleColor = a.getColor(
                R.styleable.MetroTile_tile_titleColor, -1);
        setTitleColor(tileTitleColor);
        int titleMargin = a.getDimensionPixelSize(
                R.styleable.MetroTile_tile_title_margin, -1);
        int titleMarginLeft = a.getDimensionPixelSize(
                R.styleable.MetroTile_tile_title_marginLeft, -1);
        int titleMarginRight = a.getDimensionPixelSize(
                R.styleable.MetroTile_tile_title_marginRight, -1);
        int titleMarginTop = a.getDimensionPixelSize(
                R.styleable.MetroTile_tile_title_marginTop, -1);
        int titleMarginBottom = a.getDimensionPixelSize(
                R.styleable.MetroTile_tile_title_marginBottom, -1);
        // Per-side values override the single margin; a side left at -1 keeps whatever padding it
        // already had.
        setTitleMargin(titleMargin);
        setTitleMargin(titleMarginLeft, titleMarginRight, titleMarginTop, titleMarginBottom);
        // Make shape
        int shape = a.getInt(R.styleable.MetroTile_tile_shapeType, 0);
        setShapeType(shape);
        // The TypedArray must be recycled after use and not read afterwards.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (shapeType) {
            case SQUARE:
                // Measuring with the width spec for both sizes makes a square tile as tall as it
                // is wide.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ViewTools.drawingWithBorder(canvas, Resources.NumberResources.RELATIVELAYOUT_BORDER_SIZE,
                Resources.ColorResources.BORDER_COLOR);
    }

    /**
     * Binds the view.
     */
    public void bind() {
        // Gravity depends on the shape, so the shape type must be set before bind is called.
        switch (shapeType) {
            case SQUARE:
                galrolixTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case HORIZONTAL:
                imagePictoView.setPictoTextGravity(PictoView.TextGravity.Left);
                galrolixTextView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                break;
            default:
                galrolixTextView.setGravity(Gravity.CENTER);
                break;
        }
    }

    /**
     * Sets awesome character.
     *
     * @param pictoCharacter String
     */
    public void setPictoCharacter(String pictoCharacter) {
        imagePictoView.setChar(pictoCharacter);
    }

    /**
     * Sets awesome color.
     *
     * @param color int
     */
    public void setPictoTextColor(int color) {
        imagePictoView.setPictoTextColor(color);
    }

    /**
     * Sets Picto image.
     *
     * @param resId Drawable id
     */
    public void setPictoImageResource(int resId) {
        imagePictoView.setPictoImageResource(resId);
    }

    /**
     * Sets picto margin on all directions.
     *
     * @param margin Int
     */
    public void setPictoMargin(int margin) {
        setPictoMargin(margin, margin, margin, margin);
    }

    /**
     * Sets picto margins.
     *
     * @param left Int
     * @param right Int
     * @param top Int
     * @param bottom Int
     */
    public void setPictoMargin(int left, int right, int top, int bottom) {
        imagePictoView.setPictoMargin(left, right, top, bottom);
    }

    /**
     * Sets title.
     *
     * @param tileTitle String
     */
    public void setTitle(String tileTitle) {
        if (tileTitle == null) {
            galrolixTextView.setVisibility(GONE);
        } else {
            galrolixTextView.setText(tileTitle);
            galrolixTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets title color.
     *
     * @param color Int
     */
    public void setTitleColor(int color) {
        galrolixTextView.setTextColor(color);
    }

    /**
     * Sets title margin on all directions.
     *
     * @param margin Int
     */
    public void setTitleMargin(int margin) {
        setTitleMargin(margin, margin, margin, margin);
    }

    /**
     * Sets title margins.
     *
     * @param left Int
     * @param right Int
     * @param top Int
     * @param bottom Int
     */
    public void setTitleMargin(int left, int right, int top, int bottom) {
        // -1 means keep the current padding for that side; other values replace it.
        if(left==-1){
            left = galrolixTextView.getPaddingLeft();
        }
        if(right==-1){
            right = galrolixTextView.getPaddingRight();
        }
        if(top==-1){
            top = galrolixTextView.getPaddingTop();
        }
        if(bottom==-1){
            bottom = galrolixTextView.getPaddingBottom();
        }
        // setPadding takes left, top, right, bottom, unlike this method's left, right, top, bottom
        // order.
        galrolixTextView.setPadding(left, top, right, bottom);
    }

    /**
     * Sets the shape type.
     *
     * @param shapeTypeValue Shape type
     */
    public void setShapeType(int shapeTypeValue) {
        switch (shapeTypeValue) {
            case 1:
                shapeType = ShapeType.HORIZONTAL;
                break;
            case 2:
                shapeType = ShapeType.SQUARE;
                break;
            // Unknown codes fall back to NONE.
            default:
                shapeType = ShapeType.NONE;
        }
    }

    /**
     * Sets the shape type.
     *
     * @param shapeType ShapeType
     */
    public void setShapeType(ShapeType shapeType) {
        switch (shapeType) {
            case SQUARE:
                setShapeType(2);
                break;
            case HORIZONTAL:
                setShapeType(1);
                break;
            default:
                setShapeType(0);
        }
    }

}

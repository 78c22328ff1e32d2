/*
 * A button that draws its own rounded, shadowed gradient background, with separate colours for the
 * enabled, pressed and disabled states. The two-argument constructor reads the corner radius,
 * elevation, shadow colour and the six gradient colours from XML attributes, falling back to
 * resource defaults. The other constructors read no attributes. Each size change stores the new
 * height and rebuilds the state-list background, so each gradient spans the button's current
 * height from bottom to top.
 */
package com.dev.puer.vk_guests.custom.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.dev.puer.vk_guests.R;

public class ShadowButton extends AppCompatButton {

    private float mCornerRadius;
    private int mShadowElevation;
    private int mColorShadow;

    private int mColorEnabledStart;
    private int mColorEnabledEnd;

    private int mColorPressedStart;
    private int mColorPressedEnd;

    private int mColorDisabledStart;
    private int mColorDisabledEnd;

    private int mBtnHeight;

    private Context mContext;

    public ShadowButton(Context context) {
        super(context);
        mContext = context;
    }

    public ShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Every read below must happen before recycle is called on this array.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ShadowButton);

        // Each attribute falls back to its resource default when the layout does not set it.
        mCornerRadius = typedArray.getDimension(
                R.styleable.ShadowButton_sb_cornerRadius,
                getResources().getDimension(R.dimen.shadow_btn_cornerRadius));
        // The cast drops the fractional part of the pixel size, so 6.75 px becomes 6.
        mShadowElevation = (int)typedArray.getDimension(R.styleable.ShadowButton_sb_shadowElevation,
                getResources().getDimension(R.dimen.shadow_btn_elevation));
        mColorShadow = typedArray.getColor(R.styleable.ShadowButton_sb_colorShadow,
                getResources().getColor(R.color.default_shadow_color));
        mColorEnabledStart = typedArray.getColor(R.styleable.ShadowButton_sb_colorEnabledStart,
                getResources().getColor(R.color.btn_one_enabled_startColor));
        mColorEnabledEnd = typedArray.getColor(R.styleable.ShadowButton_sb_colorEnabledEnd,
                getResources().getColor(R.color.btn_one_enabled_endColor));
        mColorPressedStart = typedArray.getColor(R.styleable.ShadowButton_sb_colorPressedStart,
                getResources().getColor(R.color.btn_one_pressed_startColor));
        mColorPressedEnd = typedArray.getColor(R.styleable.ShadowButton_sb_colorPressedEnd,
                getResources().getColor(R.color.btn_one_pressed_endColor));
        mColorDisabledStart =  typedArray.getColor(R.styleable.ShadowButton_sb_colorDisabledStart,
                getResources().getColor(R.color.btn_one_disabled_startColor));
        mColorDisabledEnd =  typedArray.getColor(R.styleable.ShadowButton_sb_colorDisabledEnd,
                getResources().getColor(R.color.btn_one_disabled_endColor));

        typedArray.recycle();
    }

    public ShadowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;


    }

    /**
     * This is public so callers can rebuild the background. Padding is cleared before the new
     * background is applied.
     */
    public void initBackground(){

        setPadding(0,0,0,0);
        setBackground(generateBackgroundWithShadow());

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height becomes the gradient's length in chooseDrawableState. A new background is
        // built on every size change.
        mBtnHeight = h;
        initBackground();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        // This only delegates to the superclass and adds no extra drawable states.
        return super.onCreateDrawableState(extraSpace);
    }

    private Drawable generateBackgroundWithShadow()
    {
        StateListDrawable stateListDrawable = new StateListDrawable();


        // The order matters because a state list uses the first match. Pressed-and-enabled must
        // come before plain enabled for the pressed colours to show.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, chooseDrawableState(2));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, chooseDrawableState(1));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, chooseDrawableState(0));

        return stateListDrawable;
    }

    private Drawable chooseDrawableState(int state)
    {
        float r = mCornerRadius;
        float[] outerRadius = new float[]{r, r, r, r, r, r, r, r};
        Rect padding = new Rect();
        padding.left = mShadowElevation;
        padding.right = mShadowElevation;
        padding.top = mShadowElevation;
        // For example, an elevation of 6 px gives padding of 6, 6, 6 and 12 px, and a shadow
        // offset of 2 px.
        padding.bottom = mShadowElevation * 2;
        int shadowOffsetY = mShadowElevation/3;

        ShapeDrawable shapeDrawable = new ShapeDrawable();

        shapeDrawable.setPadding(padding);
        // The shadow blur is one third of the corner radius, so a 12 px radius gives a 4 px blur.
        shapeDrawable.getPaint().setShadowLayer(mCornerRadius / 3f, 0, shadowOffsetY, mColorShadow);

        switch (state)
        {
                case 0:
                    // The start colour sits at the bottom edge (y = height) and the end colour at
                    // the top (y = 0).
                    shapeDrawable.getPaint().setShader(new LinearGradient(0, mBtnHeight, 0, 0,
                            mColorEnabledStart, mColorEnabledEnd, Shader.TileMode.MIRROR));
                    break;
                case 1:
                    shapeDrawable.getPaint().setShader(new LinearGradient(0, mBtnHeight, 0, 0,
                            mColorPressedStart, mColorPressedEnd, Shader.TileMode.MIRROR));
                    break;
                case 2:
                    shapeDrawable.getPaint().setShader(new LinearGradient(0, mBtnHeight, 0, 0,
                            mColorDisabledStart, mColorDisabledEnd, Shader.TileMode.MIRROR));
                    break;
                default: break;
        }

        // A software layer is used so the shape's shadow layer is drawn. Each call replaces the
        // view's layer paint, so the one from state 0, built last, stays.
        setLayerType(LAYER_TYPE_SOFTWARE, shapeDrawable.getPaint());
        shapeDrawable.setShape(new RoundRectShape(outerRadius, null, null));

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {shapeDrawable});
        // The bottom inset keeps the shape clear of the shadow drawn beneath it.
        layerDrawable.setLayerInset(0, 0, 0, 0, mShadowElevation);
        return layerDrawable;

    }

}

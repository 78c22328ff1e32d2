/*
 * A compound view that inflates an icon, a title, an amount and a coin icon into itself and can
 * produce a background for it. setContent fills the four child views. generateBackgroundWithShadow
 * takes a button type and an active flag and sets up colours through generateState. It then builds
 * three rounded gradient shapes with a drop shadow, one each for the enabled, pressed and disabled
 * states, and returns them as a state list. The caller has to apply the returned drawable itself.
 * As a side effect, the call also recolours the amount text.
 */
package com.dev.puer.vk_guests.custom.button;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.puer.vk_guests.R;

public class ReactionButton extends LinearLayout {

    private ImageView mReactionIc;
    private TextView mReactionTitle;
    private TextView mReactionAmount;
    private ImageView mReactionIcCoin;

    private int mResDefaultActiveStart;
    private int mResDefaultActiveEnd;

    private int mResDefaultActivePressedStart;
    private int mResDefaultActivePressedEnd;

    private int mResDisableActiveStart;
    private int mResDisableInactiveStart;
    private int mResDisable;

    private Context mContext;

    private float mCornerRadius;
    private int mShadowElevation;

    private int mButtonType;
    private boolean mActive;

    public ReactionButton(Context context) {
        super(context);
        mContext = context;
        init();
    }


    public ReactionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    public ReactionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init()
    {
        // inflate attaches the layout's children to this view, which is why the findViewById calls
        // that follow can find them.
        inflate(getContext(), R.layout.button_reaction, this);

        mReactionIc = findViewById(R.id.btn_reaction_ic);
        mReactionTitle = findViewById(R.id.btn_reaction_title);
        mReactionAmount = findViewById(R.id.btn_reaction_amount);
        mReactionIcCoin = findViewById(R.id.btn_reaction_ic_coin);

        setPadding(0,0,0,0);
        // Radius and elevation are read once, in pixels. Every later background reuses these
        // values.
        mCornerRadius = mContext.getResources().getDimension(R.dimen.reaction_cornerRadius);
        mShadowElevation = (int)mContext.getResources().getDimension(R.dimen.reaction_elevation);
    }

    public void setContent(Drawable icReaction, String reactionTitle, String reactionAmount, Drawable icCoin)
    {

        mReactionIc.setImageDrawable(icReaction);
        mReactionTitle.setText(reactionTitle);
        mReactionAmount.setText(reactionAmount);
        mReactionIcCoin.setImageDrawable(icCoin);

    }

    /**
     * The states are added in this order on purpose: a state list uses the first entry that
     * matches. If plain enabled came before pressed-and-enabled, a pressed button would match it
     * first and the pressed look would never show.
     */
    public Drawable generateBackgroundWithShadow(int buttonType, boolean active)
    {
        mButtonType = buttonType;
        mActive = active;
        generateState();
        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, chooseDrawableState(2));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, chooseDrawableState(1));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, chooseDrawableState(0));

        return stateListDrawable;
    }

    /**
     * Only types 1 and 2 assign the gradient colours. For any other type those fields keep their
     * previous values, which are 0 (transparent) on a fresh view. mResDisable and the amount text
     * colour are set in every case.
     */
    public void generateState()
    {
        if(mButtonType == 1) {

            mResDefaultActiveStart = getResources().getColor(R.color.btn_one_enabled_startColor);
            mResDefaultActiveEnd = getResources().getColor(R.color.btn_one_enabled_endColor);

            // Pressed swaps the start and end colours, so the gradient runs the other way while
            // the button is held.
            mResDefaultActivePressedStart = mResDefaultActiveEnd;
            mResDefaultActivePressedEnd = mResDefaultActiveStart;

            mResDisableActiveStart = getResources().getColor(R.color.btn_green_startColor);
            mResDisableInactiveStart = getResources().getColor(R.color.btn_gray_startColor);

        }
        else if(mButtonType == 2){

            mResDefaultActiveStart = getResources().getColor(R.color.btn_two_enabled_startColor);
            mResDefaultActiveEnd = getResources().getColor(R.color.btn_two_enabled_endColor);

            mResDefaultActivePressedStart = mResDefaultActiveEnd;
            mResDefaultActivePressedEnd = mResDefaultActiveStart;

            mResDisableActiveStart = getResources().getColor(R.color.btn_fiolet_startColor);
            mResDisableInactiveStart = getResources().getColor(R.color.btn_gray_startColor);
        }

        // mActive chooses the fill used while disabled (green or violet when true, gray when
        // false) and the colour of the amount text.
        if(mActive)
        {
            mResDisable = mResDisableActiveStart;

            mReactionAmount.setTextColor(mContext.getResources().getColor(R.color.active_reaction_color));
        }
        else
        {
            mResDisable = mResDisableInactiveStart;

            mReactionAmount.setTextColor(mContext.getResources().getColor(R.color.inactive_reaction_color));
        }

    }

    private Drawable chooseDrawableState(int state)
    {
        float r = mCornerRadius;
        // The eight values are the x and y radius of each of the four corners, all equal here.
        float[] outerRadius = new float[]{r, r, r, r, r, r, r, r};
        Rect padding = new Rect();
        padding.left = mShadowElevation;
        padding.right = mShadowElevation;
        padding.top = mShadowElevation;
        // For example, an elevation of 9 px gives padding of 9 px on the left, top and right, 18
        // px at the bottom, and a shadow offset of 3 px.
        padding.bottom = mShadowElevation * 2;
        int shadowOffsetY = mShadowElevation/3;

        ShapeDrawable shapeDrawable = new ShapeDrawable();

        shapeDrawable.setPadding(padding);
        shapeDrawable.getPaint().
                setShadowLayer(mCornerRadius / 3f, 0, shadowOffsetY, getResources().getColor(R.color.default_shadow_color));

        switch (state)
        {
            case 0:
                // The gradient runs from y = 133 at the start colour to y = 0 at the end colour,
                // whatever the view's height. MIRROR reflects it past that range on taller views.
                shapeDrawable.getPaint().setShader(new LinearGradient(0, 133, 0, 0,
                        mResDefaultActiveStart, mResDefaultActiveEnd, Shader.TileMode.MIRROR));
                break;
            case 1:
                shapeDrawable.getPaint().setShader(new LinearGradient(0, 133, 0, 0,
                        mResDefaultActivePressedStart, mResDefaultActivePressedEnd, Shader.TileMode.MIRROR));
                break;
            case 2:
                shapeDrawable.getPaint().setShader(new LinearGradient(0, 133, 0, 0,
                        mResDisable, mResDisable, Shader.TileMode.MIRROR));
                break;
            default: break;
        }

        // setShadowLayer on shapes is drawn only by the software renderer on older Android
        // versions. The call sets the whole view's layer, so each call replaces the one before.
        // Because state 0 is built last, its paint is the one that stays.
        setLayerType(LAYER_TYPE_SOFTWARE, shapeDrawable.getPaint());
        shapeDrawable.setShape(new RoundRectShape(outerRadius, null, null));

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {shapeDrawable});
        // Insetting the shape's bottom by the elevation leaves space below it where the shadow
        // shows.
        layerDrawable.setLayerInset(0, 0, 0, 0, mShadowElevation);
        return layerDrawable;
    }
}

/*
 * A RadioButton that also serves as a Picasso Target, so an answer image can be loaded straight
 * into the button. A loaded bitmap becomes its left compound drawable, while failed or pending
 * loads leave it unchanged.
 */
package com.calvenix.screen.test;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class TestRadioButton extends RadioButton implements Target {
    private boolean mBroadcasting;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeWidgetListener;
    private ColorStateList mButtonTintList = null;
    private PorterDuff.Mode mButtonTintMode = null;
    private boolean mChecked;
    private Drawable mButtonDrawable;
    private int mButtonResource;
    private boolean mHasButtonTint = false;
    private boolean mHasButtonTintMode = false;

    public TestRadioButton(Context context) {
        this(context, null);
    }

    public TestRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Drawable myDrawable = new BitmapDrawable(getResources(), bitmap);
        // setCompoundDrawables draws with the bounds already set rather than the bitmap's own
        // size, so every image shows in a 150 by 150 box whatever its pixel size.
        myDrawable.setBounds(0, 0, 150, 150);
        setCompoundDrawables(myDrawable, null, null, null);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}

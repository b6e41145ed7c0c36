/*
 * Vertical navigation item made of an icon and a label. It reads the icon, text and selected and
 * unselected colours from attributes, falling back to defaults. Both the icon tint and the text
 * colour are colour state lists keyed on the selected state. setSelected updates the children's
 * state and plays a scale animation on the icon whenever the item becomes selected.
 */
package com.lin.linbase.view.navigationbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.lin.wenyuan.R;
import lifecycle.ColorStates;

public class NavigationItem extends LinearLayout {

    public ImageView icon;
    public TextView label;
    public int iconRes;
    public int textRes;
    public int selectColor;
    public int unselectColor;

    public Animation scaleAnim;

    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置竖向排列
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.layout_navigation_item, this);
        icon = findViewById(R.id.navigation_icon);
        label = findViewById(R.id.navigation_text);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.NavigationItem);
        // Any attribute that is missing falls back to the menu vector, the "more" string, blue or
        // grey.
        iconRes = typedArray.getResourceId(R.styleable.NavigationItem_icon, R.drawable.vector_menu);
        textRes = typedArray.getResourceId(R.styleable.NavigationItem_text, R.string.more);
        selectColor = typedArray.getColor(R.styleable.NavigationItem_selectColor, Color.BLUE);
        unselectColor = typedArray.getColor(R.styleable.NavigationItem_unSelectColor, Color.GRAY);
        // Every value is read before recycle, since the TypedArray must not be used afterwards.
        typedArray.recycle();


        scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.navigation_icon_scale);


        icon.setImageResource(iconRes);
        // The same colour pair drives the icon tint and the text colour, so both switch together.
        ImageViewCompat.setImageTintList(icon, ColorStates.createColorStateList(unselectColor, selectColor));
        label.setText(textRes);
        label.setTextColor(ColorStates.createColorStateList(unselectColor, selectColor));

        // Syncs the children with the current selected state once everything is set up.
        updateSelectedState();
    }

    public final void updateSelectedState() {
        if (isSelected()) {
            icon.setSelected(true);
            label.setSelected(true);
            // The animation restarts on every call with selected true. NavigationLayout.selectItem
            // deselects all items, then selects one, so the chosen item animates again on each
            // selection.
            icon.startAnimation(scaleAnim);
        } else {
            icon.setSelected(false);
            label.setSelected(false);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Super runs first so that isSelected() already returns the new value in
        // updateSelectedState.
        super.setSelected(selected);
        updateSelectedState();
    }
}

// Stand-in for the hitomi circle menu view (com.hitomi.cmlibrary.CircleMenu); no registry serves that
// library. A plain menu without animation: the main button toggles the sub-menu buttons (in rows of
// four); tapping the i-th sub-menu closes the menu and calls onMenuSelected(i).
package com.hitomi.cmlibrary;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows the main button above a hidden four-column grid of sub-menu buttons, and each tap on the
 * main button shows or hides that grid. Each sub-menu takes its index from the grid's child count
 * when it is added, so the first one added is 0. The open and close icons are swapped only by
 * openMenu and closeMenu.
 */
public class CircleMenu extends LinearLayout {

    private final ImageView mainButton;
    private final GridLayout subMenus;
    private int openIconRes, closeIconRes;
    private OnMenuSelectedListener listener;

    public CircleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        subMenus = new GridLayout(context);
        subMenus.setColumnCount(4);
        subMenus.setVisibility(GONE);
        mainButton = new ImageView(context);
        mainButton.setOnClickListener(v -> {
            if (subMenus.getVisibility() == VISIBLE) {
                closeMenu();
            } else {
                openMenu();
            }
        });
        addView(mainButton, button(56));
        addView(subMenus);
    }

    public CircleMenu setMainMenu(int color, int openIconRes, int closeIconRes) {
        this.openIconRes = openIconRes;
        this.closeIconRes = closeIconRes;
        mainButton.setBackground(circle(color));
        mainButton.setImageResource(subMenus.getVisibility() == VISIBLE ? closeIconRes : openIconRes);
        return this;
    }

    public CircleMenu addSubMenu(int color, int iconRes) {
        final int index = subMenus.getChildCount();
        ImageView subMenu = new ImageView(getContext());
        subMenu.setBackground(circle(color));
        subMenu.setImageResource(iconRes);
        subMenu.setOnClickListener(v -> {
            closeMenu();
            if (listener != null) {
                listener.onMenuSelected(index);
            }
        });
        subMenus.addView(subMenu, button(48));
        return this;
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        this.listener = listener;
    }

    public void openMenu() {
        subMenus.setVisibility(VISIBLE);
        mainButton.setImageResource(closeIconRes);
    }

    private void closeMenu() {
        subMenus.setVisibility(GONE);
        mainButton.setImageResource(openIconRes);
    }

    private LayoutParams button(int dp) {
        int size = (int) (dp * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(8, 8, 8, 8);
        return params;
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}

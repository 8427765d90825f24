// Stand-in for Material's BottomNavigationView: a row of equal-width text buttons, one per visible item
// of the menu named by the layout's "menu" attribute; a click selects the item through the listener.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Buttons show titles only, without icons, and any number of items is accepted, where the
 * library's bar shows icons and throws above five items.
 */
public class BottomNavigationView extends LinearLayout {
    private final Menu menu;
    private NavigationBarView.OnItemSelectedListener listener;
    private int selectedId = NO_ID;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        menu = new PopupMenu(context, this).getMenu();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                int res = attrs.getAttributeResourceValue(i, 0);
                if (res != 0) new MenuInflater(context).inflate(res, menu);
            }
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnItemSelectedListener(NavigationBarView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the item as a click on it does. */
    public void setSelectedItemId(int id) {
        MenuItem item = menu.findItem(id);
        if (item != null) select(item);
    }

    private void select(MenuItem item) {
        if (listener != null && !listener.onNavigationItemSelected(item)) return;
        selectedId = item.getItemId();
        item.setCheckable(true).setChecked(true);
        // In a non-exclusive group the others stay checked, so clear them.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem other = menu.getItem(i);
            if (other != item && other.isChecked()) other.setChecked(false);
        }
        refresh();
    }

    // Brings the buttons in line with the menu: items, visibility (which may change after inflation), selection.
    private void refresh() {
        if (getChildCount() != menu.size()) {
            removeAllViews();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                TextView b = new TextView(getContext());
                b.setText(item.getTitle());
                b.setGravity(Gravity.CENTER);
                b.setMinHeight((int) (56 * getResources().getDisplayMetrics().density));
                b.setOnClickListener(v -> select(item));
                addView(b, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }
        int on = themeColor(android.R.attr.colorAccent), off = themeColor(android.R.attr.textColorSecondary);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView b = (TextView) getChildAt(i);
            boolean selected = item.getItemId() == selectedId;
            b.setVisibility(item.isVisible() ? VISIBLE : GONE);
            b.setSelected(selected);
            b.setTextColor(selected ? on : off);
            b.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private int themeColor(int attr) {
        TypedValue v = new TypedValue();
        if (!getContext().getTheme().resolveAttribute(attr, v, true)) return 0xFF757575;
        return v.resourceId != 0 ? getContext().getColor(v.resourceId) : v.data;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        refresh();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("selected", selectedId);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle b = (Bundle) state;
        super.onRestoreInstanceState(b.getParcelable("super"));
        // Reselecting shows the selected item's screen again in the recreated activity.
        setSelectedItemId(b.getInt("selected"));
    }
}

/*
 * Wraps a PopupWindow inflated from R.layout.drop_pop_menu, whose ListView shows the rows built by
 * setMenuList. The text colour and the icon switch are read each time a row is bound, so changes
 * affect only rows drawn after them. show drops the window below the anchor. A row click closes
 * the window first and then hands the listener the MenuItem at the tapped position.
 */
package com.fensazo.qsy.picedit.poster.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensazo.qsy.R;

import java.util.List;

/**
 * A menu popped up under a view: a small triangle pointing at the view over a list of rows, each
 * an icon (when icons are shown) and a title. A tap on a row closes the menu and tells the
 * listener which MenuItem it was; a tap outside just closes it.
 */
public class DropPopMenu {
    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final ImageView mTriangle;
    private final ListView mListView;
    /**
     * Black unless setItemTextColor is called.
     */
    private int mItemTextColor = Color.BLACK;
    /**
     * Off by default: icons appear only after setIsShowIcon(true).
     */
    private boolean mIsShowIcon;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem menuItem);
    }

    public DropPopMenu(Context context) {
        mContext = context;
        View content = LayoutInflater.from(context).inflate(R.layout.drop_pop_menu, null);
        // The last argument makes the popup focusable, so it takes focus while it is shown.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a tap outside the menu close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTriangle = content.findViewById(R.id.iv_triangle);
        mListView = content.findViewById(R.id.lv_menu);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Closes the menu before the listener runs, so anything the listener opens finds this
            // menu already gone.
            mPopupWindow.dismiss();
            if (mOnItemClickListener != null) {
                // The adapter from setMenuList holds MenuItems, so the clicked position's item
                // casts back to one.
                mOnItemClickListener.onItemClick(parent, view, position, id, (MenuItem) parent.getItemAtPosition(position));
            }
        });
    }

    public void setTriangleIndicatorViewColor(int color) {
        // A colour filter tints the triangle image and keeps its shape.
        mTriangle.setColorFilter(color);
    }

    public void setBackgroundResource(int drawableId) {
        // Sets the list's background only, not the triangle's.
        mListView.setBackgroundResource(drawableId);
    }

    public void setItemTextColor(int color) {
        mItemTextColor = color;
    }

    public void setIsShowIcon(boolean isShowIcon) {
        mIsShowIcon = isShowIcon;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setMenuList(List<MenuItem> menuList) {
        // Replaces any earlier adapter. The rows follow the order of menuList.
        mListView.setAdapter(new ArrayAdapter<MenuItem>(mContext, R.layout.item_drop_pop_menu, menuList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the ListView offers one. The root of
                // item_drop_pop_menu must be a TextView for the cast to work.
                TextView row = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(mContext).inflate(R.layout.item_drop_pop_menu, parent, false));
                MenuItem item = getItem(position);
                row.setText(item.getTitle());
                row.setTextColor(mItemTextColor);
                // A resource id of 0 sets no drawable. With icons off, or an item whose icon is 0,
                // the row shows text only.
                row.setCompoundDrawablesWithIntrinsicBounds(mIsShowIcon ? item.getIconRes() : 0, 0, 0, 0);
                return row;
            }
        });
    }

    public void show(View anchor) {
        // Shows the popup under the anchor, aligned to its left edge, with no offset.
        mPopupWindow.showAsDropDown(anchor);
    }
}

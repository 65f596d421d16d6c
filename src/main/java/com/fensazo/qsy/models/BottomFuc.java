/*
 * Holds one bottom-bar entry: a title plus two drawable resource ids, one for the selected look
 * and one for the unselected look.
 */
package com.fensazo.qsy.models;

public class BottomFuc {
    private String title;
    /**
     * Drawable resource id shown when the entry is selected, and unSelectDrawable is its
     * counterpart.
     */
    private int selectDrawable;
    private int unSelectDrawable;

    /**
     * Takes the selected drawable before the unselected one, so swapping the two arguments inverts
     * the entry's highlighting.
     */
    public BottomFuc(String title, int selectDrawable, int unSelectDrawable) {
        this.title = title;
        this.selectDrawable = selectDrawable;
        this.unSelectDrawable = unSelectDrawable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectDrawable() {
        return selectDrawable;
    }

    public void setSelectDrawable(int selectDrawable) {
        this.selectDrawable = selectDrawable;
    }

    public int getUnSelectDrawable() {
        return unSelectDrawable;
    }

    public void setUnSelectDrawable(int unSelectDrawable) {
        this.unSelectDrawable = unSelectDrawable;
    }

    @Override
    public String toString() {
        return "BottomFuc{" +
                "title='" + title + '\'' +
                ", selectDrawable=" + selectDrawable +
                ", unSelectDrawable=" + unSelectDrawable +
                '}';
    }
}

/*
 * Callback reporting a clicked dialog list item by position and id.
 */
package com.fensazo.qsy.interfaces;

public interface OnDialogItemClickListener {
    void onItemClick(int position, long id);
}

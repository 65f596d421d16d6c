/*
 * Read-only wrapper: nothing here sets its fields, and T is the type of the items field.
 */
package com.fensazo.qsy.models;

/**
 * A page of items as the backend answers it: success, a message and the items.
 */
public class BasePageDataBean<T> {
    private boolean issucc;
    private String msg;
    private T items;

    public boolean isIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }

    public T getItems() {
        return items;
    }
}

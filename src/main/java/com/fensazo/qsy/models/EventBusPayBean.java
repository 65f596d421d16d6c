/*
 * Event carrying a single message string in a public field.
 */
package com.fensazo.qsy.models;

public class EventBusPayBean {
    public String message;

    public EventBusPayBean(String message) {
        this.message = message;
    }
}

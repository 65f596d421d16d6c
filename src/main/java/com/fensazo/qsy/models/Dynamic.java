package com.fensazo.qsy.models;

/**
 * The payload of an "add_dynamic" / "delete_dynamics" bus message.
 */
public class Dynamic {
}

package com.fensazo.qsy.util;

/**
 * The music info that OnGetMusic delivers.
 */
public class WlMusicInfo {
}

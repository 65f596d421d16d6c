/*
 * Callback handing over a WlMusicInfo once the music information is obtained.
 */
package com.fensazo.qsy.interfaces;

import com.fensazo.qsy.util.WlMusicInfo;

public interface OnGetMusic {

    void onSuccess(WlMusicInfo musicInfo);

}

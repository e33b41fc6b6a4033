/*
 * A Runnable that hands result to the adapter of host's activity through updateItems, with an
 * empty string as the second argument; result is the raw ArrayList given at construction.
 */
package com.jalvetix.singkaraokeandrecord;

import java.util.ArrayList;

final class SongListUpdater implements Runnable {
    private SongByArtistLoadTask host;
    private ArrayList result;

    SongListUpdater(SongByArtistLoadTask host, ArrayList result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public final void run() {
        host.activity.adapter.updateItems(result, "");
    }
}

/*
 * Accepts only non-empty files whose names begin with the current song's link; string
 * concatenation makes a null link match names starting with the text null.
 */
package com.jalvetix.singkaraokeandrecord;

import java.io.File;
import java.io.FilenameFilter;

final class RecordingFileFilter implements FilenameFilter {
    private RePlay replay;

    RecordingFileFilter(RePlay replay) {
        this.replay = replay;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith("" + replay.song.getLinkYoutube()) && new File(dir + "/" + name).length() > 0L;
    }
}

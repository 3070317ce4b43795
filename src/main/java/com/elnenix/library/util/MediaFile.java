package com.elnenix.library.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Media types of files, told by their file name extension.
 */
public final class MediaFile {
    private static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp3", "m4a", "aac", "wav", "amr", "awb", "ogg", "oga", "wma", "flac", "mid", "midi", "3ga", "opus"));

    private MediaFile() {
    }

    /** Whether the path ends in an audio extension such as .mp3, .m4a, .wav or .amr (any case). */
    public static boolean isAudioFileType(String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return false;
        }
        return AUDIO_EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(Locale.US));
    }
}

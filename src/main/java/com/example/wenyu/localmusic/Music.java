/*
 * Immutable record of one scanned song: title, singer, duration in milliseconds and file path, all
 * set only in the constructor.
 */
package com.example.wenyu.localmusic;

/**
 * A song found by the local music scan; duration is in milliseconds.
 */
public class Music {
    private String name;
    private String singer;
    /**
     * Milliseconds, so divide by 1000 for the seconds that DoubleSlideSeekBar uses.
     */
    private long duration;
    private String path;

    public Music(String name, String singer, long duration, String path) {
        this.name = name;
        this.singer = singer;
        this.duration = duration;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }
}

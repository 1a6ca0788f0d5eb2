package com.example.wenyu.home;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Works on MP3 files ("操作MP3"): joins them frame by frame. The audio frames of each file are
 * copied in order; ID3 tags and a leading Xing/Info frame are left out, so the result plays as
 * one stream when the files share their format (the speech and the pause clips do).
 */
public class CaoZuoMp3Utils {
    /**
     * Indexed by the 4-bit bitrate field. 0 (free format) and 15 are rejected in frameLength, so
     * index 15 never occurs.
     */
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * The MPEG-1 rates. MPEG-2 halves them and MPEG-2.5 quarters them.
     */
    private static final int[] RATES_V1 = {44100, 48000, 32000};

    /** Joins the files in order into outPath. */
    public static void heBingMp3(List<String> paths, String outPath) {
        // Failures are only printed, and a partly written file may be left. heBingTwoMp3 throws
        // instead.
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outPath))) {
            for (String path : paths) {
                copyFrames(path, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Joins first and then second into outPath. */
    public static void heBingTwoMp3(String first, String second, String outPath) throws IOException {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outPath))) {
            copyFrames(first, out);
            copyFrames(second, out);
        }
    }

    private static void copyFrames(String path, OutputStream out) throws IOException {
        // The whole file is held in memory.
        byte[] data = Files.readAllBytes(Paths.get(path));
        int at = 0;
        int end = data.length;
        // ID3v2 at the start: 10 bytes of header, a syncsafe size, and a footer when flagged.
        if (end >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // Example: size bytes 00 00 02 01 give 2*128+1 = 257, so audio starts at 267. A tag
            // longer than the file leaves the loop with nothing to copy.
            at = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f))
                    + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        // ID3v1 at the end.
        if (end - at >= 128 && data[end - 128] == 'T' && data[end - 127] == 'A' && data[end - 126] == 'G') {
            end -= 128;
        }
        boolean first = true;
        // A frame header needs 4 bytes.
        while (at + 4 <= end) {
            int length = frameLength(data, at);
            if (length == 0) {
                at++; // not a frame header: look further
                continue;
            }
            if (at + length > end) {
                break; // a cut-off last frame
            }
            // Only the first frame found is checked, since a Xing or Info frame can only lead the
            // stream.
            if (!(first && isXing(data, at))) {
                out.write(data, at, length);
            }
            first = false;
            at += length;
        }
    }

    /** Length of the MPEG audio Layer III frame at at, or 0 when there is none. */
    private static int frameLength(byte[] data, int at) {
        int b1 = data[at + 1] & 0xff, b2 = data[at + 2] & 0xff;
        int version = (b1 >> 3) & 3; // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
        int bitrate = b2 >> 4, rate = (b2 >> 2) & 3;
        // Needs the 11 sync bits, a version other than the reserved 1, Layer III (layer bits 01),
        // a listed bitrate and a rate other than the reserved 3.
        if ((data[at] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || ((b1 >> 1) & 3) != 1
                || bitrate == 0 || bitrate == 15 || rate == 3) {
            return 0;
        }
        // Example: MPEG-2 with rate index 0 gives 22050 Hz.
        int hz = RATES_V1[rate] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        int kbps = version == 3 ? BITRATES_V1[bitrate] : BITRATES_V2[bitrate];
        // Example: MPEG-1, 128 kbps, 44100 Hz gives 144*128000/44100 = 417, or 418 with the
        // padding bit. Products stay under 46,080,000, well within int.
        return (version == 3 ? 144 : 72) * kbps * 1000 / hz + ((b2 >> 1) & 1);
    }

    /** Whether the frame at at is a Xing or Info frame, which holds no audio. */
    private static boolean isXing(byte[] data, int at) {
        // Channel mode 11 is mono.
        boolean mono = (data[at + 3] & 0xc0) == 0xc0;
        boolean v1 = (data[at + 1] & 0x18) == 0x18;
        // The tag follows the side information: 17 or 32 bytes for MPEG-1, 9 or 17 for MPEG-2 and
        // 2.5.
        int tag = at + 4 + (v1 ? (mono ? 17 : 32) : (mono ? 9 : 17));
        if (tag + 4 > data.length) {
            return false;
        }
        String id = new String(data, tag, 4, StandardCharsets.ISO_8859_1);
        return id.equals("Xing") || id.equals("Info");
    }
}

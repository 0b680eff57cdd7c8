/*
 * Loads one frame animation from the assets into memory: parse() reads the JSON description,
 * decodes each listed frame image, and collects the marks. FlashView reads the resulting frames,
 * frameRate and marks directly, and reports playback through FlashViewEvent, FlashEventData and
 * FlashEventCallback.
 */
package com.melsatec.ui.flashview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One frame animation read from the assets: DIR/NAME.json holds {"frameRate": frames a second,
 * "frames": [image file per frame, in DIR], "marks": {"frame index": "mark name"}}. Also the
 * events a FlashView reports while it plays one.
 */
public class FlashDataParser {

    /**
     * In one play: START, then FRAME for each frame shown, with MARK after it on a marked frame,
     * ONELOOPEND after the last frame, and STOP when playback ends.
     */
    public enum FlashViewEvent {
        START, FRAME, MARK, ONELOOPEND, STOP
    }

    /** What an event is about: the animation, the frame index and, for MARK, the mark's name. */
    public static class FlashEventData {
        public final String animName;
        public final int frameIndex;
        public final String mark;

        FlashEventData(String animName, int frameIndex, String mark) {
            this.animName = animName;
            this.frameIndex = frameIndex;
            this.mark = mark;
        }
    }

    public interface FlashEventCallback {
        void onEvent(FlashViewEvent event, FlashEventData data);
    }

    final String animName;
    final int frameRate;
    final List<Bitmap> frames = new ArrayList<>();
    final Map<Integer, String> marks = new HashMap<>();

    private FlashDataParser(String animName, int frameRate) {
        this.animName = animName;
        this.frameRate = frameRate;
    }

    /** The animation NAME in the assets folder DIR, or null when it is missing or broken. */
    static FlashDataParser parse(Context context, String name, String dir) {
        try {
            JSONObject json = new JSONObject(readAsset(context, dir + "/" + name + ".json"));
            // Clamped to at least 1 because FlashView divides 1000 by it; with the default of 12,
            // each frame lasts 1000 / 12 = 83 ms.
            FlashDataParser data = new FlashDataParser(name, Math.max(1, json.optInt("frameRate", 12)));
            Map<String, Bitmap> images = new HashMap<>();
            JSONArray frames = json.getJSONArray("frames");
            for (int i = 0; i < frames.length(); i++) {
                String file = frames.getString(i);
                // Frames that name the same file share one decoded Bitmap: the list [a, b, a]
                // decodes two images and holds three entries.
                Bitmap bitmap = images.get(file);
                if (bitmap == null) {
                    InputStream in = context.getAssets().open(dir + "/" + file);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    images.put(file, bitmap);
                }
                data.frames.add(bitmap);
            }
            JSONObject marks = json.optJSONObject("marks");
            if (marks != null) {
                for (Iterator<String> it = marks.keys(); it.hasNext(); ) {
                    String index = it.next();
                    // A mark key that is not an integer throws NumberFormatException, and the
                    // catch below turns that into null for the whole animation.
                    data.marks.put(Integer.valueOf(index), marks.getString(index));
                }
            }
            // An empty frame list yields null, so FlashView can call frames.get(0) whenever it
            // holds data.
            return data.frames.isEmpty() ? null : data;
        } catch (IOException | JSONException | NumberFormatException e) {
            Log.e("FlashDataParser", "cannot read " + dir + "/" + name + ": " + e);
            return null;
        }
    }

    private static String readAsset(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

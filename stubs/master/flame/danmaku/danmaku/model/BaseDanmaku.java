/*
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku), which no registry serves:
 * one flying comment, with the fields and members the app uses: its text, colour, size and the
 * time it appears on the view's clock.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** Scrolls from right to left (the only type the app makes). */
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int textColor;
    public float textSize;
    public int padding;
    public boolean isLive;
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

/*
 * Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku), which no registry serves:
 * a plain View with the members the app calls. The danmakus added stay on screen for DURATION ms
 * of the view's clock (uptime), drawn in lanes, their text moving from the right edge to past the
 * left one; hide() stops drawing them (isShown() is then false), show() draws them again, and
 * release() drops them. No engine, cache or parser as in the library.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class DanmakuView extends View {
    public static final long DURATION = 5000;

    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean visible = true;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view's clock, in ms. */
    public long getCurrentTime() {
        // Uptime here, while in the library this is the playback clock of its draw handler, which
        // counts from when playing starts.
        return SystemClock.uptimeMillis();
    }

    public void addDanmaku(BaseDanmaku item) {
        // Kept and drawn at once here, while the library drops the danmaku unless prepare() has
        // set up its draw handler.
        danmakus.add(item);
        postInvalidateOnAnimation();
    }

    public void show() {
        visible = true;
        postInvalidateOnAnimation();
    }

    public void hide() {
        visible = false;
        invalidate();
    }

    @Override
    public boolean isShown() {
        return visible && super.isShown();
    }

    public void release() {
        danmakus.clear();
        invalidate();
    }

    /** The danmakus on screen now (none while hidden). */
    public IDanmakus getCurrentVisibleDanmakus() {
        final List<BaseDanmaku> onScreen = new ArrayList<>();
        if (visible) {
            long now = getCurrentTime();
            for (BaseDanmaku d : danmakus) {
                if (d.getTime() <= now && now < d.getTime() + DURATION) {
                    onScreen.add(d);
                }
            }
        }
        return new IDanmakus() {
            @Override
            public int size() {
                return onScreen.size();
            }

            @Override
            public boolean isEmpty() {
                return onScreen.isEmpty();
            }

            @Override
            public Collection<BaseDanmaku> getCollection() {
                return onScreen;
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = getCurrentTime();
        for (Iterator<BaseDanmaku> it = danmakus.iterator(); it.hasNext(); ) {
            if (it.next().getTime() + DURATION <= now) {
                it.remove();
            }
        }
        if (!visible || danmakus.isEmpty()) {
            return;
        }
        int lane = 0;
        for (BaseDanmaku d : danmakus) {
            if (d.getTime() > now) {
                continue;
            }
            paint.setColor(d.textColor);
            paint.setTextSize(d.textSize > 0 ? d.textSize : 36);
            float lineHeight = paint.getFontSpacing() + d.padding;
            int lanes = Math.max(1, (int) (getHeight() / lineHeight));
            String text = String.valueOf(d.text);
            float width = paint.measureText(text);
            float x = getWidth() - (getWidth() + width) * (now - d.getTime()) / DURATION;
            canvas.drawText(text, x, lineHeight * (lane++ % lanes + 1) - paint.descent(), paint);
        }
        postInvalidateOnAnimation();
    }
}

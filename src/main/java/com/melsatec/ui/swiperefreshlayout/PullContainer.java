package com.melsatec.ui.swiperefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * What the two pull layouts share: one content view (the first child in XML) with a header above
 * it and, optionally, a footer below it. Dragging down while the content is at its top pulls the
 * header in, dragging up while it is at its end pushes the footer in; the finger's move counts at
 * dragRate. offset is how far the header (above 0) or the footer (below 0) is shown.
 */
abstract class PullContainer extends ViewGroup {

    View header;
    View footer;
    View content;
    int offset;
    float dragRate = 0.5f;
    /** Whether the content moves with the header and the footer, or they slide over it. */
    boolean contentFollows = true;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean pullingDown;
    private ValueAnimator animator;

    PullContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether a drag in that direction (down: the header) may start now. */
    abstract boolean canPull(boolean down);

    /** The offset has moved under the finger. */
    abstract void onDrag(int offset);

    /** The finger is lifted at offset. */
    abstract void onRelease(int offset);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the first child at inflate. Header and footer added later by replace() go
        // after it.
        content = getChildAt(0);
    }

    View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            // Appended last, so it is drawn over the content when it slides over it.
            addView(view);
        }
        return view;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // The content gets exactly this view's size; the header and footer get its width and
        // whatever height they ask for.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        if (content != null) {
            content.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            header.measure(width, free);
        }
        if (footer != null) {
            footer.measure(width, free);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            // The header ends at offset, so at offset 0 it sits just above the top edge. A 120 px
            // header at offset 60 spans -60..60.
            int top = contentFollows ? offset : 0;
            content.layout(0, top, width, top + height);
        }
        if (header != null) {
            header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        }
        if (footer != null) {
            // The footer starts just below the bottom edge; a negative offset lifts it in.
            footer.layout(0, height + offset, width, height + offset + footer.getMeasuredHeight());
        }
    }

    int headerHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    int footerHeight() {
        return footer == null ? 0 : footer.getMeasuredHeight();
    }

    void setOffset(int value) {
        offset = value;
        // A relayout is needed because onLayout is what places the views by offset.
        requestLayout();
        invalidate();
    }

    /** Moves the offset to target over duration ms, then runs end (may be null). */
    void animateTo(int target, int duration, final Runnable end) {
        // A new animation replaces the old one; the cancelled one's end runnable does not run.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        // Negative durations are treated as 0.
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Held per animation, so a cancel only drops that animation's end runnable.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled or without content, touches go straight to the children.
        if (!isEnabled() || content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (!dragging) {
                    // A pull down starts only past the slop, with a header, at the content's top,
                    // and if the subclass allows it. A push up needs the same with a footer at the
                    // content's end.
                    boolean down = y - downY > touchSlop && header != null
                            && !content.canScrollVertically(-1) && canPull(true);
                    boolean up = downY - y > touchSlop && footer != null
                            && !content.canScrollVertically(1) && canPull(false);
                    if (down || up) {
                        dragging = true;
                        pullingDown = down;
                        // Counting from here keeps the slop distance from moving the offset.
                        lastY = y;
                        if (animator != null) {
                            animator.cancel();
                        }
                        // the content's own gesture ends here
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    // A 40 px finger move at dragRate 0.5 moves the offset by 20 px.
                    int next = offset + Math.round((y - lastY) * dragRate);
                    lastY = y;
                    // a drag stays on the side it started on
                    next = pullingDown ? Math.max(0, next) : Math.min(0, next);
                    setOffset(next);
                    onDrag(next);
                    // While dragging, moves are kept from the children.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Both up and cancel end the drag; the subclass decides where the offset goes
                    // next.
                    onRelease(offset);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

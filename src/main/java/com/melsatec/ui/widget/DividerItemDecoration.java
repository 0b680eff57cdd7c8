package com.melsatec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's listDivider both below and to the right of every visible child.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration
{

	private static final int[] ATTRS = new int[]{
			android.R.attr.listDivider
	};

	private Drawable divider;

	/**
	 * Offset mode: 0 reserves space to the right of each item, anything else below it.
	 */
	private int orientation;

	/**
	 * Creates a divider from the theme's list divider drawable.
	 *
	 * @param context     Current context, it will be used to access resources.
	 * @param orientation 0 for a divider to the right of each item, otherwise below it.
	 */
	public DividerItemDecoration(Context context, int orientation)
	{
		// Reads android.R.attr.listDivider from the context's theme; the array is recycled right
		// after.
		final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
		divider = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
		this.orientation = orientation;
	}

	// draws both the bottom and the right divider of every child
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		drawVertical(c, parent);
		drawHorizontal(c, parent);
	}


	/**
	 * Horizontal bar under each child across the parent's padded width, starting below the child's
	 * bottom margin.
	 */
	private void drawVertical(Canvas c, RecyclerView parent)
	{
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	/**
	 * Vertical bar right of each child across the parent's padded height, starting after the
	 * child's right margin.
	 */
	private void drawHorizontal(Canvas c, RecyclerView parent)
	{
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			final int left = child.getRight() + params.rightMargin;
			final int right = left + divider.getIntrinsicWidth();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		// Space is reserved on one side only; the divider on the other side is still drawn,
		// without reserved space.
		if (orientation == 0)
		{
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
		else
		{
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());

		}
	}
}

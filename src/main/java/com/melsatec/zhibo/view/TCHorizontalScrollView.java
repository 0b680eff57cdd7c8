/*
 * A horizontal scroll view that fills its single child layout from an Adapter. It rebuilds that
 * layout whenever the adapter reports a change and empties it when the adapter is invalidated.
 * Every constructor creates the observer, so it exists before setAdapter registers it.
 */
package com.melsatec.zhibo.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public class TCHorizontalScrollView extends HorizontalScrollView {
    private Adapter adapter;
    private DataSetObserver observer;

    public TCHorizontalScrollView(Context context) {
        super(context);
        initObserver();
    }

    public TCHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initObserver();
    }

    public TCHorizontalScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initObserver();
    }


    /**
     * Unregisters the observer from the previous adapter first, so changes in an old adapter no
     * longer rebuild this view.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        populateViews();
    }

    private void populateViews() {
        // Assumes child 0 is a ViewGroup. Each rebuild creates every item anew, because null is
        // passed as the view to reuse.
        ViewGroup layout= (ViewGroup) getChildAt(0);
        layout.removeAllViews();
        for(int i=0;i<adapter.getCount();i++){
            layout.addView(adapter.getView(i,null,layout));
        }
    }

    void initObserver(){
        observer=new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                populateViews();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                // Invalidation only clears the items; they come back on the next onChanged or
                // setAdapter.
                ViewGroup layout= (ViewGroup) getChildAt(0);
                layout.removeAllViews();
            }
        };
    }
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Applies 30 pixels of horizontal padding to the inner layout on every measure. It uses
		// start/end padding on API 17 and above, and left/right padding below that.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
			getChildAt(0).setPaddingRelative(30, 0, 30, 0);
		}
		else{
			getChildAt(0).setPadding(30, 0, 30, 0);
		}
	}

    /**
     * 模拟点击指定位置的子项
     */
    public void setClicked(int position){
        ViewGroup layout= (ViewGroup) getChildAt(0);
        // position indexes the inner layout's children, which follow adapter order after
        // population, so it must lie between 0 and the item count minus one.
        View view = layout.getChildAt(position);
        view.performClick();
    }

}

/*
 * Builds a paged gift picker. The gift list can first be stripped of gifts outside their shelf
 * window, and is then cut into pages of eight. Each page is a GridView with its own GiftAdapter,
 * all shown in a ViewPager with a row of dot indicators beneath. Every adapter shares the same
 * gifts list, and selection is stored as a flag on the gift beans, so a click clears all flags,
 * sets one, refreshes every page and passes the chosen id to the listener. setGifts tears down
 * adapters, dots and page listeners before rebuilding.
 */
package com.melsatec.zhibo.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.SysDataEntity.SysGiftNewBean;
import com.melsatec.adapters.GiftAdapter;
import com.melsatec.application.FeihuZhiboApplication;

import app.listener.OnGiftSelectedListener;
import app.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftView {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.points)
    LinearLayout points;

    private int pageSize = 8;
    private int pageCount;
    private ImageView[] dots;
    private Context context;
    /**
     * One adapter per page, in page order, so an index here matches the ViewPager position.
     */
    final List<GiftAdapter> adapters = new ArrayList<>();
    private List<View> pageViews;
    private View rootView;
    private boolean skipFilter; //过滤是否过期
    private OnGiftSelectedListener listener;
    private List<SysGiftNewBean> gifts;
    /**
     * Stays -1 until the first click, and setGifts does not reset it.
     */
    private int selectedId = -1;

    public GiftView(Context context, List<SysGiftNewBean> gifts, boolean skipFilter) {
        this.context = context;
        this.gifts = gifts;
        this.skipFilter = skipFilter;
        // Inflated with no parent, so the caller attaches getRootView() itself. ButterKnife.bind
        // must run after this and before initViews, which needs viewpager and points filled in.
        rootView = LayoutInflater.from(context).inflate(R.layout.gift_view, null);
        ButterKnife.bind(this, rootView);
        initViews();
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The pages and dots are built again for the new list, so it gets as many pages as it needs.
     */
    public void setGifts(List<SysGiftNewBean> gifts) {
        this.gifts = gifts;
        // initViews appends to all three of these, so clearing them first stops old adapters, dots
        // and page listeners from piling up next to the new ones.
        adapters.clear();
        points.removeAllViews();
        viewpager.clearOnPageChangeListeners();
        initViews();
    }

    /**
     * Removes from the list passed in, in place, any gift whose shelf begin/end window does not
     * contain the current time. Walking from the end keeps the indexes not yet visited valid after
     * a removal.
     */
    private void filterExpiredGifts() {
        if (gifts != null && gifts.size() > 0) {
            for (int i = gifts.size() - 1; i >= 0; i--) {
                SysGiftNewBean gift = gifts.get(i);
                // Time is in seconds, shifted by the stored "chazhi" offset.
                long now = System.currentTimeMillis() / 1000 + PrefsUtil.getLong(FeihuZhiboApplication.getInstance(), "chazhi");
                // Both bounds are inclusive: with a window of 100..200, now = 200 keeps the gift
                // and now = 201 removes it.
                if (now < Long.valueOf(gift.getShelfBegin()) || now > Long.valueOf(gift.getShelfEnd())) {
                    gifts.remove(gift);
                }
            }
        }
    }

    private void initViews() {
        if (!skipFilter) {
            filterExpiredGifts(); //过滤过期礼品
        }
        // gifts must be non-null here. Flags are cleared so a rebuilt picker starts with nothing
        // highlighted.
        int count = gifts.size();
        for (SysGiftNewBean g : gifts) {
            g.setSelected(false);
        }
        // Rounds up so a partial last page still gets a page: 17 gifts give ceil(2.125) = 3 pages,
        // 8 give 1, and an empty list gives 0 pages and no dots.
        pageCount = (int) Math.ceil(count * 1.0 / pageSize);
        for (int i = 0; i < pageCount; i++) {
            // Each adapter receives the full list plus its page index and page size rather than a
            // sub-list, so selection flags set on the beans are seen by every page.
            GiftAdapter adapter = new GiftAdapter(context, gifts, i, pageSize, skipFilter);
            adapters.add(adapter);
        }

        pageViews = new ArrayList<View>();

        for (int i = 0; i < pageCount; i++) {
            // 每个页面都是inflate出一个新实例
            final GridView gridView = (GridView) View.inflate(context, R.layout.item_gridview, null);
            gridView.setAdapter(this.adapters.get(i));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Object object = gridView.getItemAtPosition(position);
                    if (object != null && object instanceof SysGiftNewBean) {

                        // Resets every flag, then sets only the clicked one, using the row id as
                        // an index into the full list. All adapters are refreshed so a highlight
                        // on another page is cleared too.
                        selectedId = Integer.valueOf(((SysGiftNewBean) object).getId());
                        for (SysGiftNewBean g : gifts) {
                            g.setSelected(false);
                        }
                        gifts.get((int) id).setSelected(true);
                        for (GiftAdapter adapter : adapters) {
                            adapter.notifyDataSetChanged();
                        }
                        if (listener != null) {
                            listener.onGiftSelected(selectedId);
                        }
                    }


                }
            });
            pageViews.add(gridView);
        }
        // pageViews holds every page for the picker's lifetime; PageAdapter only attaches and
        // detaches them.
        viewpager.setAdapter(new PageAdapter(pageViews));
        dots = new ImageView[pageCount];

        for (int i = 0; i < pageCount; i++) {
            dots[i] = new ImageView(context);
            if (i == 0) {
                dots[i].setImageResource(R.drawable.page_focuese);// 默认进入程序，第一个圆点为选中状态
            } else {
                dots[i].setImageResource(R.drawable.dot_focus);// 未选中
            }
            dots[i].setPadding(8, 8, 8, 8);
            points.addView(dots[i]);
        }

        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() { // 设置包含一组界面的ViewPager的滑动监听

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pageCount; i++) {
                    if (i == position) {
                        dots[i].setImageResource(R.drawable.page_focuese);
                    } else {
                        dots[i].setImageResource(R.drawable.dot_focus);
                    }
                }
            }
        });
    }

    public int getSelectedId() {
        return selectedId;
    }

    public View getRootView() {
        return rootView;
    }

    // 为包含一组界面的ViewPager设置适配器
    public class PageAdapter extends PagerAdapter {

        private List<View> pageViews;

        public PageAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so identity is the
            // test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}

/*
 * Shows the dynamics of one user as a paged list and applies like, forward and delete actions to
 * it. refreshContent fetches the first page and replaces the contents of items. loadMore sends the
 * id of the last loaded item as a cursor and appends the next page. Each action calls the server
 * first and changes the matching item or the list only if the call succeeds. Every change ends in
 * a notify on the adapter. The adapter exists only between onCreateView and onDestroyView, so
 * every callback checks it before touching the view.
 */
package com.melsatec.fragments.dynamicfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.DynamicItem;
import com.melsatec.Models.PhotoInfo;
import com.melsatec.activitys.talk.ShowBigImageActivity;
import com.melsatec.application.FeihuZhiboApplication;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.widget.MultiImageView;

import app.adapter.BaseItemAdapter;
import app.adapter.ItemViewHolder;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util.JsonParser;
import app.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A list of dynamics from loadFeedList, newest first, ten a page: the user's own (newInstance
 * with isOther false: the logged-in user, who may also delete them) or another user's (isOther
 * true with his userId). Each dynamic can be liked and forwarded; its pictures open full screen.
 */
public class MyDynamicFragment extends DynamicFragmentBase {

    /** Told when a refresh has finished, whatever its outcome. */
    public interface RefreshCallback {
        void onRefresh();
    }

    /**
     * A page shorter than this size marks the end of the list. For example, a reply with 7
     * dynamics stops further load-more requests, while one with 10 lets the next request go out.
     */
    private static final int PAGE_SIZE = 10;

    RecyclerView mRecyclerView;

    private Unbinder unbinder;
    /**
     * The list handed to the adapter in onCreateView and to setNewData after a refresh. Each
     * change made to it is followed by a notify call.
     */
    private List<DynamicItem> items;
    private boolean isOther;
    private String userId;
    /**
     * Null before onCreateView and again after onDestroyView. Server callbacks that arrive in
     * those periods skip every adapter call.
     */
    private DynamicAdapter adapter;
    /**
     * Optional. When set, it is called after each first-page response, whether the request
     * succeeded or failed.
     */
    private RefreshCallback refreshCallback;

    /**
     * items is the list the page shows and fills (the caller keeps it); userId is read only when
     * isOther is true.
     */
    public static MyDynamicFragment newInstance(List<DynamicItem> items, boolean isOther, String userId) {
        // The three values are kept in plain fields rather than in the arguments Bundle.
        MyDynamicFragment fragment = new MyDynamicFragment();
        fragment.items = items;
        fragment.isOther = isOther;
        fragment.userId = userId;
        return fragment;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_dynamic, container, false);
        unbinder = ButterKnife.bind(this, view);
        // items is null when newInstance was given null, so an empty list is created before the
        // adapter is built on it.
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new DynamicAdapter(items);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        // The adapter raises this request when the list is scrolled to its end. loadMore then
        // fetches the page that follows the last loaded item.
        adapter.setOnLoadMoreListener(new BaseItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerView);
        adapter.setOnItemChildClickListener(new BaseItemAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseItemAdapter baseAdapter, View v, int position) {
                // position indexes items. The clicked view's id chooses the action, and only the
                // like, forward and delete views are registered for clicks in convert.
                onDynamicAction(v.getId(), items.get(position));
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clearing the adapter makes pending load-more and action callbacks skip their UI updates
        // once the view is gone.
        adapter = null;
    }

    private String targetUserId() {
        // The own user's id is read from the saved user info on every call, so a request always
        // uses the account that is logged in at that moment.
        return isOther ? userId : PrefsUtil.loadUserInfo(FeihuZhiboApplication.getInstance()).getUserId();
    }

    /** Loads the first page again; may be called before the page has a view. */
    @Override
    public void refreshContent() {
        // An empty cursor asks for the first page.
        ApiRequests.loadFeedList(targetUserId(), "", PAGE_SIZE, new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                if (result.success) {
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    // Clearing and refilling keeps the same list object, so the adapter and the
                    // click handler keep indexing the list they already hold.
                    items.clear();
                    List<DynamicItem> page = JsonParser.parseDynamicList(result.data.asJsonArray());
                    items.addAll(page);
                    if (adapter != null) {
                        adapter.setNewData(items);
                        // For example, a first page of 4 dynamics is shorter than 10, so the
                        // adapter is told that nothing more will follow.
                        if (page.size() < PAGE_SIZE) {
                            adapter.loadMoreEnd();
                        }
                    }
                }
                // The callback runs even on failure and even when there is no view, so a
                // pull-to-refresh indicator can always be stopped.
                if (refreshCallback != null) {
                    refreshCallback.onRefresh();
                }
            }
        });
    }

    private void loadMore() {
        // The cursor is the id of the last loaded dynamic. With nothing loaded it is empty, which
        // requests the first page, just as a refresh does.
        String last = items.isEmpty() ? "" : items.get(items.size() - 1).getId();
        ApiRequests.loadFeedList(targetUserId(), last, PAGE_SIZE, new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                // The view was destroyed while the request was running, so the page is dropped and
                // items is left unchanged.
                if (adapter == null) {
                    return;
                }
                if (!result.success) {
                    // A failed page leaves items as it was, and the adapter is told the load
                    // failed.
                    adapter.loadMoreFail();
                    return;
                }
                List<DynamicItem> page = JsonParser.parseDynamicList(result.data.asJsonArray());
                items.addAll(page);
                adapter.notifyDataSetChanged();
                // A full page of 10 completes this round and allows another request. A page of 3
                // ends the paging.
                if (page.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    /** Drops the loaded dynamics. */
    @Override
    public void releaseContent() {
        // items can still be null here if the page never had a view and was never refreshed.
        if (items != null) {
            items.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /** Like, forward or delete one dynamic; the list shows the server's answer. */
    private void onDynamicAction(int id, final DynamicItem item) {
        switch (id) {
            case R.id.dynamic_like:
                // An item already liked sends no request, so this page cannot add the same like
                // twice.
                if (item.isLiked()) {
                    return;
                }
                ApiRequests.likeFeed(item.getId(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse result) {
                        if (result.success) {
                            // The local copy changes only after the server accepts the like. For
                            // example, 5 likes become 6 and the label switches to its liked form.
                            item.setLiked(true);
                            item.setLikes(item.getLikes() + 1);
                            notifyChanged();
                        }
                    }
                });
                break;
            case R.id.dynamic_forward:
                ApiRequests.shareFeed(item.getId(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse result) {
                        if (result.success) {
                            AppUtils.showToast("转发成功");
                            // The forwarded dynamic's count goes up by one. Only the own page
                            // inserts the new dynamic returned by the server at the top, because
                            // on another user's page it would not belong.
                            item.setForwarding(item.getForwarding() + 1);
                            if (!isOther) {
                                items.add(0, JsonParser.parseDynamicItem(result.data.asJsonObject()));
                            }
                            notifyChanged();
                        }
                    }
                });
                break;
            case R.id.dynamic_delete:
                ApiRequests.deleteFeed(item.getId(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse result) {
                        if (result.success) {
                            // The item captured at click time is removed, so the list stays
                            // correct even if rows moved in the meantime.
                            items.remove(item);
                            notifyChanged();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void notifyChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** One dynamic: author, time, text, pictures, the forwarded dynamic, place and counts. */
    private class DynamicAdapter extends BaseItemAdapter<DynamicItem, ItemViewHolder> {
        /**
         * Publish times are in seconds, so they are multiplied by 1000 to get the milliseconds
         * that Date expects.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        DynamicAdapter(List<DynamicItem> data) {
            super(R.layout.item_dynamic, data);
        }

        @Override
        protected void convert(ItemViewHolder helper, DynamicItem item) {
            ImageLoader.displayImage(mContext, (ImageView) helper.getView(R.id.dynamic_head), item.getHeadUrl(), R.drawable.face);
            // Content and location pass true to setGone only when they are non-empty. The delete
            // view passes true only on the own page, where isOther is false.
            helper.setText(R.id.dynamic_name, item.getNickName())
                    .setText(R.id.dynamic_time, timeFormat.format(new Date(item.getPublishTime() * 1000)))
                    .setText(R.id.dynamic_content, item.getContent())
                    .setGone(R.id.dynamic_content, item.getContent() != null && item.getContent().length() > 0)
                    .setText(R.id.dynamic_location, item.getLocation())
                    .setGone(R.id.dynamic_location, item.getLocation() != null && item.getLocation().length() > 0)
                    .setText(R.id.dynamic_like, (item.isLiked() ? "已赞 " : "赞 ") + item.getLikes())
                    .setText(R.id.dynamic_comment, "评论 " + item.getComments())
                    .setText(R.id.dynamic_forward, "转发 " + item.getForwarding())
                    .setGone(R.id.dynamic_delete, !isOther)
                    .addOnClickListener(R.id.dynamic_like)
                    .addOnClickListener(R.id.dynamic_forward)
                    .addOnClickListener(R.id.dynamic_delete);
            // The dynamic's own pictures and those of the quoted dynamic each use their own grid,
            // filled by the same helper.
            showPhotos((MultiImageView) helper.getView(R.id.dynamic_images), item.getPhotos());
            DynamicItem.QuoteItem quote = item.getQuoteItem();
            // The quote block is hidden for a dynamic that forwards nothing.
            helper.setGone(R.id.dynamic_quote, quote != null);
            if (quote != null) {
                helper.setText(R.id.dynamic_quote_content, "@" + quote.getNickName() + "：" + quote.getContent());
                showPhotos((MultiImageView) helper.getView(R.id.dynamic_quote_images), quote.getPhotos());
            }
        }

        private void showPhotos(MultiImageView view, final List<PhotoInfo> photos) {
            // A dynamic without pictures hides the grid, so a recycled row does not keep the
            // pictures of an earlier one.
            if (photos == null || photos.isEmpty()) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);
            view.setList(photos);
            view.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // position indexes the photo list captured for this row, so the tapped
                    // picture's URL opens full screen.
                    ShowBigImageActivity.start(mContext, photos.get(position).getUrl());
                }
            });
        }
    }
}

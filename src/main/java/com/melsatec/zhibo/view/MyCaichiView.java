/*
 * Shows the current user's luck logs in a vertical list, loaded in pages of 20 through
 * getMyLuckLogs, with a text placeholder when the first page comes back empty. The constructor
 * inflates the layout, binds the list and placeholder, and then setupRecyclerView attaches the
 * adapter and requests the first page. loadData repeats that first-page request only while models
 * is still empty. The scroll listener's onLoadNextPage calls loadMore, which sends the nextOffset
 * from the last response and uses the LoadingFooter state to block overlapping requests and stop
 * paging. All three callbacks read and write the shared models and nextOffset fields.
 */
package com.melsatec.zhibo.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatec.ui.recyclerloadmore.EndlessRecyclerOnScrollListener;
import com.melsatec.ui.recyclerloadmore.LoadingFooter;
import com.melsatec.ui.widget.SpaceItemDecoration2;
import com.melsatec.ui.wraprecyclerview.WrapRecyclerView;
import com.melsatec.zhibo.adapter.CaichiMyAdapter;
import com.melsatec.zhibo.models.CaichiMyModel;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;

import app.util2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCaichiView {
  private Context context;
  private View rootView;
  @BindView(R.id.recycle_view) WrapRecyclerView recycleView;
  @BindView(R.id.text_content) TextView textContent;
  /**
   * Holds the rows shown by the adapter; each first-page response replaces it and each loadMore
   * page is appended to it.
   */
  private List<CaichiMyModel> models;
  CaichiMyAdapter adapter;

  public MyCaichiView(Context context) {
    this.context = context;
    // Inflated with no parent, so the caller must attach the result obtained from getView.
    rootView = LayoutInflater.from(context).inflate(R.layout.caichi_view, null);
    // Binding has to come before setupRecyclerView, which reads recycleView and textContent
    // straight away.
    ButterKnife.bind(this, rootView);
    models = new ArrayList<>();
    setupRecyclerView();
  }

  public View getView() {
    return rootView;
  }

  private void setupRecyclerView() {
    recycleView.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    recycleView.setLayoutManager(layoutManager);
    recycleView.addItemDecoration(new SpaceItemDecoration2(false));
    recycleView.setItemAnimator(new DefaultItemAnimator());
    adapter = new CaichiMyAdapter(context);
    recycleView.setAdapter(adapter);

    // Requests the first page (offset 0, size 20); the callback replaces models rather than
    // appending to it.
    ApiRequests.getMyLuckLogs(0, 20, new ResultCallback() {
      @Override
      public void onResult(ApiResponse response) {
        if (response.success) {
          JSONObject data = response.data.asJsonObject();
          // Saves the server's NextOffset so the first loadMore continues from where this page
          // ended.
          nextOffset = JsonUtils.optInt(data, "NextOffset");
          TypeToken<List<CaichiMyModel>> typeToken = new TypeToken<List<CaichiMyModel>>(){};
          JSONArray list = JsonUtils.optJSONArray(data, "List");
          models = new Gson().fromJson(list.toString(), typeToken.getType());
          // An empty first page hides the list and shows textContent instead; a non-empty one does
          // the reverse and hands the rows to the adapter.
          if (models.size() == 0){
            recycleView.setVisibility(View.GONE);
            textContent.setVisibility(View.VISIBLE);
          }else{
            recycleView.setVisibility(View.VISIBLE);
            textContent.setVisibility(View.GONE);
            adapter.setData(models);
          }
        } else {
          Log.e("getMyLuckLogs", response.errMsg);
        }
      }
    });

    // scrollListener is a field initializer, which Java runs before the constructor body, so it
    // already exists here.
    recycleView.addOnScrollListener(scrollListener);
    // loadMore reads loadingFooter's state, so the footer must exist before the first scroll
    // callback fires.
    if (loadingFooter == null) {
      loadingFooter = new LoadingFooter(context);
    }
  }

  /**
   * Only asks again for the first page when models is non-null and empty, for example after an
   * empty first response; it never appends to the list. If the constructor's request is still
   * pending, models is still the empty list, so this sends a second request, and whichever answer
   * arrives last sets models.
   */
  public void loadData(){
    if (models != null){
      if (models.size() == 0){
        ApiRequests.getMyLuckLogs(0, 20, new ResultCallback() {
          @Override
          public void onResult(ApiResponse response) {
            if (response.success) {
              JSONObject data = response.data.asJsonObject();
              nextOffset = JsonUtils.optInt(data, "NextOffset");
              TypeToken<List<CaichiMyModel>> typeToken = new TypeToken<List<CaichiMyModel>>(){};
              JSONArray list = JsonUtils.optJSONArray(data, "List");
              Log.e("getMyLuckLogs", list.toString());
              models = new Gson().fromJson(list.toString(), typeToken.getType());
              if (models.size() == 0){
                recycleView.setVisibility(View.GONE);
                textContent.setVisibility(View.VISIBLE);
              }else{
                recycleView.setVisibility(View.VISIBLE);
                textContent.setVisibility(View.GONE);
                adapter.setData(models);
              }
            } else {
              Log.e("getMyLuckLogs", response.errMsg);
            }
          }
        });
      }
    }
  }

  /**
   * Offset sent by the next loadMore; it starts at 0 and every response overwrites it with its
   * NextOffset.
   */
  private int nextOffset = 0;
  private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(2) {

    @Override
    public void onLoadNextPage(View view) {
      super.onLoadNextPage(view);

      loadMore();
    }
  };

  private LoadingFooter loadingFooter;
  private int pageSize;
  /**
   * Runs only when there are rows and no page is already loading; a footer in TheEnd makes it
   * return at once. The footer is set to Loading before the request is sent, so scroll events that
   * arrive during the request are ignored.
   */
  private void loadMore() {
    if (models.size() > 0 && loadingFooter.getState() != LoadingFooter.State.Loading) {
      if (loadingFooter.getState() != LoadingFooter.State.TheEnd) {
        loadingFooter.setState(LoadingFooter.State.Loading);
        adapter.addFooterView(loadingFooter);
      } else {
        return;
      }

      // 此处调用加载更多方法，并在请求结果中 增加数据源 、刷新
      ApiRequests.getMyLuckLogs(nextOffset, 20, new ResultCallback() {
        @Override
        public void onResult(ApiResponse response) {
          if (response.success) {
            JSONObject data = response.data.asJsonObject();
            nextOffset = JsonUtils.optInt(data, "NextOffset");
            TypeToken<List<CaichiMyModel>> typeToken = new TypeToken<List<CaichiMyModel>>(){};
            JSONArray list = JsonUtils.optJSONArray(data, "List");
            List<CaichiMyModel> page = new Gson().fromJson(list.toString(), typeToken.getType());
            // A null page ends paging (TheEnd); any non-null page, even an empty one, puts the
            // footer back to Normal so a later scroll can try again.
            if (page == null) {
              loadingFooter.updateState(LoadingFooter.State.TheEnd, false);
              adapter.notifyLoadFinished();
            } else {
              loadingFooter.setState(LoadingFooter.State.Normal);
              adapter.notifyLoadFinished();
            }
            // Appends the new rows to models and passes the whole list to the adapter again.
            if (page != null && page.size() > 0) {
              models.addAll(page);
              adapter.setData(models);
            }
          } else {
            // A failed request also sets TheEnd, so later scrolls send no further requests.
            Log.e("getLuckLogsById", response.errMsg);
            loadingFooter.updateState(LoadingFooter.State.TheEnd, false);
            adapter.notifyLoadFinished();
          }
        }
      });
    }
  }
}

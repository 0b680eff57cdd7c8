/*
 * Shows the user's mounts in a grid and lets the user ride one or get off. loadData fetches the
 * mount list, then the current mount, and only when both calls succeed does it set each item's
 * type from its expiry and the current id before handing the list to the adapter. A tap on an
 * expired item opens the shop. Any other tap calls setMount and reloads on success, so the types
 * are worked out again from the server's data.
 */
package com.melsatec.mine.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatec.activitys.ShoppingActivity;
import com.melsatec.mine.models.BagMountBean;

import app.adapter.MountBagAdapter;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.fragment.BaseFragment;
import app.util.PrefsUtil;
import app.util2.UserInfoKeys;

import java.util.List;

/**
 * 座驾 page of the bag: the mounts the user holds or held. type 0: time is over (buy it again in
 * the shop), 1: held, 2: the one in use. Using a held mount makes it the current one; using the
 * one in use gets off it.
 */
public class MountBagFragment extends BaseFragment {

    private MountBagAdapter adapter;
    /**
     * Holds the same list the adapter shows, so a tapped position indexes straight into it. It is
     * null until the first load succeeds.
     */
    private List<BagMountBean> mounts;

    public static MountBagFragment newInstance() {
        return new MountBagFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mount_bag;
    }

    @Override
    protected void initViews(View view) {
        adapter = new MountBagAdapter(getContext());
        ((GridView) view.findViewById(R.id.bag_gridView)).setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        adapter.setListener(new MountBagAdapter.OnMountUseListener() {
            @Override
            public void onMountUse(int type, int position) {
                // An expired mount cannot be used, only bought again.
                if (type == 0) {
                    startActivity(new Intent(getContext(), ShoppingActivity.class));
                } else {
                    // In use: get off it (0); held: ride it.
                    final int mountId = type == 2 ? 0 : mounts.get(position).getMount();
                    ApiRequests.setMount(mountId, new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse result) {
                            if (result.success) {
                                // After getting off, the stored current mount becomes 0, matching
                                // the id that was sent.
                                PrefsUtil.putInt(getContext(), UserInfoKeys.CRT_MOUNT, mountId);
                                loadData();
                            } else {
                                Log.e("setMount", result.errMsg);
                                AppUtils.showToast("设置座驾失败");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void loadData() {
        ApiRequests.getMountList(new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                if (!result.success) {
                    Log.e("getMountList", result.errMsg);
                    return;
                }
                final List<BagMountBean> list = new Gson().fromJson(result.data.asJsonArray().toString(),
                        new TypeToken<List<BagMountBean>>() {
                        }.getType());
                // This call is chained inside the first callback so that the list and the current
                // id are both known when types are set. If either call fails, nothing on screen
                // changes.
                ApiRequests.getCurrMount(new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse result) {
                        if (!result.success) {
                            Log.e("getCurrMount", result.errMsg);
                            return;
                        }
                        int current = result.data.asJsonObject().optInt("Mount");
                        // Expiry times are compared in seconds, so the millisecond clock is
                        // divided by 1000.
                        long now = System.currentTimeMillis() / 1000;
                        for (BagMountBean mount : list) {
                            // Expiry takes precedence over being current. With now at 1000, an
                            // item expiring at 900 gets type 0 even if it is the current mount;
                            // one expiring at 2000 gets 2 when its id equals current and 1
                            // otherwise.
                            mount.setType(mount.getExpireAt() < now ? 0 : (mount.getMount() == current ? 2 : 1));
                        }
                        mounts = list;
                        adapter.setMounts(list);
                    }
                });
            }
        });
    }
}

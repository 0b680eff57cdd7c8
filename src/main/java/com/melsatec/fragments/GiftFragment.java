/*
 * Shows the on-shelf goods in a grid where the user picks counts, keeps a running total of picked
 * items, and displays two coin balances read from the saved user info. Balances are redrawn on
 * resume, when the page becomes visible, and when a local broadcast arrives while the fragment is
 * resumed. The buy button turns every positive count into numbered id and cnt entries for one
 * purchase request; on success counts and total are reset and a result screen opens, on failure a
 * toast chosen by error code appears.
 */
package com.melsatec.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.feihutv.melsatec.R;

import com.umeng.analytics.MobclickAgent;
import com.melsatec.Models.SysDataEntity;
import com.melsatec.Models.SysbagBean;
import com.melsatec.activitys.RechargeActivity;
import com.melsatec.mine.activity.PayResultSuccessActivity;
import com.melsatec.services.PushMessageReceiver;

import app.util.PrefsUtil;
import app.util.SysDataManager;

import app.adapter.GiftCountAdapter;

import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ApiRequests;
import app.api.ResultCallback;

import app.fragment.PageFragment;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class GiftFragment extends PageFragment {

    Unbinder unbinder;
    @BindView(R.id.gift_gridView)
    GridView gridView;
    @BindView(R.id.tv_gift_hubi)
    TextView tvHubi;
    @BindView(R.id.rb_sum)
    TextView rbSum;
    @BindView(R.id.yin_coin)
    TextView yinCoin;

    private GiftCountAdapter adapter;
    /**
     * Running total shown in rbSum; it grows by each value the adapter reports and goes back to 0
     * only after a successful purchase.
     */
    private int giftSum = 0;

    /** A new balance arrived (ValueChange push, stored in the prefs): the coins shown follow it. */
    private final BroadcastReceiver valueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshCoins();
        }
    };


    /**
     * Attaches an empty argument Bundle, so the fragment starts with no arguments.
     */
    public static GiftFragment newInstance() {
        GiftFragment fragment = new GiftFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化GridView
     */
    private void initGridView(View view) {
        // A new adapter is built on every call, and onCreateView calls this each time, so a reused
        // rootView still gets a fresh adapter loaded with the current on-shelf goods.
        adapter = new GiftCountAdapter(getContext());
        gridView.setAdapter(adapter);
        //取出所有的礼物对接Adapter
        adapter.setGifts(SysDataManager.getInstance().getOnShelfGoods());

        //监听礼物数量的变化
        adapter.setCountListener(new GiftCountAdapter.OnCountChangeListener() {
            @Override
            public void onCountChanged(int value) {
                // The reported value is added to the total, so it is handled as a change: reports
                // of +2 then -1 leave giftSum at 1 and the label showing "1".
                giftSum = value + giftSum;
                rbSum.setText(giftSum + "");

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the broadcast triggers refreshCoins only
        // while the fragment is resumed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(valueReceiver,
                new IntentFilter(PushMessageReceiver.actionValueChange));
        int hb = PrefsUtil.loadUserInfo(getContext()).getHb();
        //判断是否达到1w
        String hubi = "";
        // Balances of at least 10000 are shown in units of 10000 cut to two decimals: 123456
        // becomes 12.3456 and then "12.34万", and 10000 gives "1.00万". Smaller values, negatives
        // included, print as plain integers, e.g. 9999 gives "9999".
        if (hb >= 10000) {
            // The division is done exactly in BigDecimal, so the scale step only truncates.
            BigDecimal bd = new BigDecimal(hb).movePointLeft(4);
            //BigDecimal设置精度
            //第一个参数是保留几位小数，第二个方法中的mode是保留模式。
            bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
            hubi = bd + "万";
        } else {
            hubi = hb + "";
        }
        tvHubi.setText(hubi);

        // The second balance, yhb, follows the same 10000 rule and fills yinCoin.
        int yhb = PrefsUtil.loadUserInfo(getContext()).getYhb();
        String yinCoin1 = "";
        if (yhb >= 10000) {
            BigDecimal bd = new BigDecimal(yhb).movePointLeft(4);
            //BigDecimal设置精度
            //第一个参数是保留几位小数，第二个方法中的mode是保留模式。
            bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
            yinCoin1 = bd + "万";
        } else {
            yinCoin1 = yhb + "";
        }
        yinCoin.setText(yinCoin1);
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(valueReceiver);
        super.onPause();
    }

    @Override
    protected void onFragmentVisible(boolean isVisibility) {
        super.onFragmentVisible(isVisibility);

        // Only the change to visible redraws the balances; turning invisible leaves the last text
        // in place.
        if (isVisibility) {
            int hb = PrefsUtil.loadUserInfo(getContext()).getHb();
            //判断是否达到1w
            String hubi = "";
            if (hb >= 10000) {
                BigDecimal bd = new BigDecimal(hb).movePointLeft(4);
                //BigDecimal设置精度
                //第一个参数是保留几位小数，第二个方法中的mode是保留模式。
                bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
                hubi = bd + "万";
            } else {
                hubi = hb + "";
            }
            tvHubi.setText(hubi);

            int yhb = PrefsUtil.loadUserInfo(getContext()).getYhb();
            String yinCoin1 = "";
            if (yhb >= 10000) {
                BigDecimal bd = new BigDecimal(yhb).movePointLeft(4);
                //BigDecimal设置精度
                //第一个参数是保留几位小数，第二个方法中的mode是保留模式。
                bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
                yinCoin1 = bd + "万";
            } else {
                yinCoin1 = yhb + "";
            }
            yinCoin.setText(yinCoin1);

        }

    }

    /**
     * 刷新呼币和银币显示
     */
    public void refreshCoins(){
        // Called from the broadcast receiver; reads the saved user info again and applies the same
        // 10000 formatting as onResume.
        int hb = PrefsUtil.loadUserInfo(getContext()).getHb();
        //判断是否达到1w
        String hubi = "";
        if (hb >= 10000) {
            BigDecimal bd = new BigDecimal(hb).movePointLeft(4);
            //BigDecimal设置精度
            //第一个参数是保留几位小数，第二个方法中的mode是保留模式。
            bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
            hubi = bd + "万";
        } else {
            hubi = hb + "";
        }
        // The null checks skip a label that is not bound, for example after its binding has been
        // undone.
        if(tvHubi != null) {
            tvHubi.setText(hubi);
        }

        int yhb = PrefsUtil.loadUserInfo(getContext()).getYhb();
        String yinCoin1 = "";
        if (yhb >= 10000) {
            BigDecimal bd = new BigDecimal(yhb).movePointLeft(4);
            //BigDecimal设置精度
            //第一个参数是保留几位小数，第二个方法中的mode是保留模式。
            bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
            yinCoin1 = bd + "万";
        } else {
            yinCoin1 = yhb + "";
        }
        if (yinCoin != null) {
            yinCoin.setText(yinCoin1);
        }
    }

    private boolean hasBagItem(int id) {
        // Linear scan of the shared bag list; returns on the first matching id, and false when the
        // list is empty or holds no match.
        for (SysbagBean b : SysDataManager.bagItems) {
            if (b.getId() == id) {
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.img_recharge, R.id.btn_buy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_recharge://充值
                // Opens the recharge screen and passes a fixed fromWhere label as an extra.
                Intent intent = new Intent(getContext(), RechargeActivity.class);
                intent.putExtra("fromWhere", "上次购买礼物");
                startActivity(intent);
                break;
            case R.id.btn_buy://购买
                //购买的点击事件
                MobclickAgent.onEvent(getContext(), "10116");

                //需要两个参数，多个商品拼接
                //可以通过一个map集合来实现,有几个就拼几个
                Map cnts = new HashMap<>();
                // index counts goods already added, so the first gets plain "id"/"cnt" keys and
                // later ones the suffixes 1, 2 and so on: goods A×2, B×0, C×3 give {id=A, cnt="2",
                // id1=C, cnt1="3"}. If no count is positive the map stays empty and is still sent.
                int index = 0;

                for (SysDataEntity.SysGoodsNewBean g : SysDataManager.getInstance().getOnShelfGoods()) {
                    if (g.getGiftCount() > 0) {
                        if (index == 0) {
                            cnts.put("id", g.getId());
                            cnts.put("cnt", String.valueOf(g.getGiftCount()));
                        } else {
                            cnts.put("id" + index, g.getId());
                            cnts.put("cnt" + index, String.valueOf(g.getGiftCount()));
                        }
                        index++;
                    }
                }
                ApiRequests.buyGoodsRaw(cnts, new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse result) {
                        if (result.success) {
                            AppUtils.showToast("购买成功");
                            //清空数量
                            for (SysDataEntity.SysGoodsNewBean g : SysDataManager.getInstance().getOnShelfGoods()) {
                                if (g.getGiftCount() > 0) {
                                    g.setGiftCount(0);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            rbSum.setText("0");
                            giftSum = 0;

                            //跳转支付结果界面
                            Intent paySuccessIntent = new Intent(getActivity(), PayResultSuccessActivity.class);
                            paySuccessIntent.putExtra("isFromGift",true);
                            startActivity(paySuccessIntent);

                        } else {
                            // Every failure is logged under the buyManyGoods tag; code 4202 maps
                            // to the low-balance toast, 4203 to the purchase-limit toast and any
                            // other code to a generic failure toast.
                            Log.e("buyManyGoods", result.errMsg);
                            if (result.code == 4202) {
                                AppUtils.showToast("余额不足，请充值");
                            } else if (result.code == 4203) {
                                AppUtils.showToast("购买达到上限");
                            } else {
                                AppUtils.showToast("购买失败");
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView comes from PageFragment and is inflated only once, so a later onCreateView
        // reuses the same view tree; binding runs every time so the fields point at it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gift, container, false);
        }
        ButterKnife.bind(this, rootView);

        // Must run after bind, because it uses the bound gridView.
        initGridView(rootView);
        return rootView;
    }

}

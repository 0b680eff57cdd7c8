/*
 * A two-page dialog in which the user picks an option on one of two vertically paged option views,
 * types an amount and commits it to the server as a banker stake. onCreate builds the pages and
 * reads the level's limits. It also wires the option, text and page listeners and fetches the
 * user's round data. The option listeners and the text watcher share selectedType and betSide, and
 * use them to preview an amount derived from the typed value in availCount. onClick validates and
 * sends the bet, then updates the balance, the remaining count and the per-side round totals
 * locally from values captured before the request.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.umeng.analytics.MobclickAgent;
import com.melsatec.Models.SysDataEntity;
import com.melsatec.activitys.RechargeActivity;

import app.api.AppUtils;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.listener.OnItemClickListener;
import app.util.PrefsUtil;
import app.util.SysDataManager;
import app.util2.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HuDongDialog extends Dialog {
    @BindView(R.id.viewpager)
    VerticalViewPager viewpager;
    @BindView(R.id.left_cishu)
    TextView leftCishu;
    @BindView(R.id.left_hubi)
    TextView leftHubi;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.all_in)
    TextView allIn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.charge)
    Button charge;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.avail_count)
    TextView availCount;
    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.img_down)
    ImageView imgDown;
    /**
     * Page 0 and page 1 of the pager. The left view's callback acts on positions 1 and 2, the
     * right view's on 3 and 4.
     */
    private HudongView leftHudong;
    private HudongView rightHudong;

    /**
     * Filled only when the user-data request succeeds, so it stays empty until then; the all-in
     * button and the commit callback check size() for that reason.
     */
    private List<Integer> roundBets = new ArrayList<>(); //本局参与做庄金额 按照index 0,1 分别代表左右
    private int betSide = 0; //0 左边，1 右边
    /**
     * Starts as the constructor argument and is replaced by BankerCnt once the user-data request
     * succeeds; it is read only to compute remainingCount.
     */
    private int bankerCount;
    /**
     * Per-bet ceiling from the level's bet settings. It stays 0 when no settings exist for the
     * level, and then the text watcher skips its limit checks, which run only above 100.
     */
    private int maxBankerBet;

    /**
     * Notified with position 1 after a bet succeeds.
     */
    private OnItemClickListener selectListener;
    public void setOnSelectListener(OnItemClickListener listener){
        this.selectListener = listener;
    }
    public HuDongDialog(Context context,int bankerCount) {
        super(context, R.style.floag_dialog);
        this.context = context;
        this.bankerCount = bankerCount;
    }

    /**
     * Option currently chosen: 0 means none and 1 to 4 match the option callbacks. Commit and
     * all-in refuse to go on while it is 0, and a page change sets it back to 0.
     */
    private int selectedType = 0;
    private Context context;
    private List<View> pageViews=new ArrayList<>();
    /**
     * Index of the shown page, kept by the page listener so each arrow button moves only to the
     * other page.
     */
    private int currentPage = 0;
    /**
     * The level's maximum banker count minus bankerCount. The user-data callback sets it, and a
     * successful commit lowers it by one, not below zero, when that side's round total was still
     * 0.
     */
    private int remainingCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hudong_dialog);
        ButterKnife.bind(this);

        // The list order below makes the left view page 0 and the right view page 1.
        leftHudong = new HudongView(context,1);
        rightHudong = new HudongView(context,2);

        pageViews.add(leftHudong.getView());
        pageViews.add(rightHudong.getView());

        viewpager.setAdapter(new PagesAdapter(pageViews));
        viewpager.setCurrentItem(0);

        // Left page: options 1 and 2 show the amount unchanged in availCount; a number beyond int
        // range shows as 0.
        leftHudong.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stored before the branch so that later edits in the text watcher apply the same
                // multiplier.
                selectedType = position;
                if(position == 1){
                    betSide = 0;
                    tvTitle.setText("公虎多");
                    if(!TextUtils.isEmpty(editText.getText())){
                        int money = amount();
                        String txt = "";
                        // Amounts of 10000 or more show in units of ten thousand, truncated to two
                        // decimals: 123456 moves to 12.3456, rounds down to 12.34 and gets the
                        // suffix; 9999 shows as is.
                        if (money >= 10000) {
                            BigDecimal b = new BigDecimal(money).movePointLeft(4);
                            txt = b.setScale(2, BigDecimal.ROUND_DOWN) + "万";
                        } else {
                            txt = "" + money;
                        }
                        availCount.setText(txt);
                    }
                }else if(position == 2){
                    betSide = 0;
                    tvTitle.setText("母虎多");
                    if(!TextUtils.isEmpty(editText.getText())){
                        int money = amount();
                        String txt = "";
                        if (money >= 10000) {
                            BigDecimal b = new BigDecimal(money).movePointLeft(4);
                            txt = b.setScale(2, BigDecimal.ROUND_DOWN) + "万";
                        } else {
                            txt = "" + money;
                        }
                        availCount.setText(txt);
                    }
                }
            }
        }); //左边选项回调

        rightHudong.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedType = position;
                // Set for any position on the right page, so its options use roundBets index 1.
                betSide = 1;
                if(position == 3){
                    tvTitle.setText("三只一样");
                    if(!TextUtils.isEmpty(editText.getText())) {
                        int money = amount();
                        // Integer division: 5000 becomes 1250, and 3 becomes 0.
                        money=money / 4;
                        String txt="";
                        if (money >= 10000) {
                            BigDecimal b = new BigDecimal(money).movePointLeft(4);
                            txt = b.setScale(2, BigDecimal.ROUND_DOWN) + "万";
                        } else {
                            txt = ""+money;
                        }
                        availCount.setText(txt);
                    }
                }else if(position == 4){
                    betSide = 1;
                    tvTitle.setText("三只不一样");
                    if(!TextUtils.isEmpty(editText.getText())) {
                        int money = amount();
                        // 5000 becomes 20000, which shows as 2.00 with the suffix.
                        money=money * 4;
                        String txt="";
                        if (money >= 10000) {
                            BigDecimal b = new BigDecimal(money).movePointLeft(4);
                            txt = b.setScale(2, BigDecimal.ROUND_DOWN) + "万";
                        } else {
                            txt = ""+money;
                        }
                        availCount.setText(txt);
                    }
                }
            }
        }); //右边选项回调

        // Level and balance are read from saved user info each time they are needed, so the dialog
        // keeps no copy of its own.
        int level = PrefsUtil.loadUserInfo(context).getLevel();
        SysDataEntity.SysGameBetBean gameBetBean = SysDataManager.getInstance().getGameBetByLevel(level);
        // Without settings for this level, maxBankerBet stays 0 and the request below never sets
        // remainingCount.
        if(gameBetBean != null){
            maxBankerBet = Integer.valueOf(gameBetBean.getMaxBankerBet()); //设置单次最大值
        }
        //查询用户猜公母多数据
        ApiRequests.getUserGameDataV3("yxjc", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if(response.success){
                    //查询成功
                    JSONObject data = response.data.asJsonObject();
                    bankerCount = JsonUtils.optInt(data,"BankerCnt");

                    JSONObject roundBankerBet = JsonUtils.optJSONObject(data,"RoundBankerBet"); //本局投注虎币数
                    // Key "1" goes to index 0 and key "2" to index 1, matching betSide. This fixed
                    // add order is what lets get(betSide) work later.
                    roundBets.add(JsonUtils.optInt(roundBankerBet,"1"));
                    roundBets.add(JsonUtils.optInt(roundBankerBet,"2"));

                    if(gameBetBean != null){
                        //设置剩余次数 最大次数 - 已坐庄
                        remainingCount = Integer.valueOf(gameBetBean.getMaxBankerCnt()) - bankerCount;
                        leftCishu.setText("" + remainingCount);
                    }
                }else{
                    Log.e("getUserGameData",response.errMsg);
                }
            }
        });

        //加载虎币数 余额
        int hb = PrefsUtil.loadUserInfo(context).getHb();
        String txt="";
        if (hb >= 10000) {
            BigDecimal b = new BigDecimal(hb).movePointLeft(4);
            txt = b.setScale(2, BigDecimal.ROUND_DOWN) + "万";
        } else {
            txt = ""+hb;
        }
        leftHubi.setText(txt);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the text written by the all-in button.
                if (!TextUtils.isEmpty(editText.getText())) {
                    // An over-limit or over-balance value shows a toast and returns, leaving
                    // availCount at its previous text.
                    if(maxBankerBet > 100 ){
                        try {
                            if (Integer.valueOf(editText.getText().toString()) > maxBankerBet) {
                                AppUtils.showToast("超出单次参与虎币上限");
                                return;
                            }else if(Integer.valueOf(editText.getText().toString()) > PrefsUtil.loadUserInfo(context).getHb()){
                                //余额不足
                                AppUtils.showToast("余额不足！");
                                return;
                            }
                        } catch (Exception e) {
                            // A value beyond int range lands here and falls through; the preview
                            // below then shows 0, since amount() also returns 0 for it.
                            e.printStackTrace();
                        }
                    }

                    // Same multipliers as the option callbacks. Typing 5000 gives 5000 for options
                    // 1 and 2, 1250 for option 3 and 20000 for option 4. With no option chosen,
                    // money stays 0.
                    int money = 0;
                    if(selectedType == 1){
                        money = amount();
                    }else if(selectedType == 2){
                        money = amount();
                    }else if(selectedType == 3){
                        money = amount() / 4;
                    }else if(selectedType == 4){
                        money = amount() * 4;
                    }
                    String txt="";
                    if (money >= 10000) {
                        BigDecimal b = new BigDecimal(money).movePointLeft(4);
                        txt = b.setScale(2, BigDecimal.ROUND_DOWN) + "万";
                    } else {
                        txt = ""+money;
                    }
                    availCount.setText(txt);
                } else {
                    availCount.setText("0");
                }
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //切换了页面
                currentPage = position;
                //切换了种类
                selectedType = 0;
                // Both views are reset because the chosen option is cleared whichever page was
                // left. betSide keeps its last value until an option is picked again.
                leftHudong.reset();
                rightHudong.reset();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // The amount typed; a number beyond int range counts as 0.
    private int amount() {
        try {
            return Integer.valueOf(editText.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @OnClick({R.id.btn_commit,R.id.charge,R.id.all_in,R.id.img_top, R.id.img_down})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                //开启
                if(!TextUtils.isEmpty(editText.getText())){
                    //开启竞猜
                    //1 判断是否达到最小下注值
                    try {
                        // Parsed only to reject values beyond int range before the checks below
                        // parse the text again.
                        Integer.valueOf(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        AppUtils.showToast("超出单次参与虎币上限");
                        return;
                    }
                    // The checks run in order: minimum amount, then level, then option, so the
                    // first rule that fails decides the toast.
                    if(Integer.valueOf(editText.getText().toString()) < 1000){
                        AppUtils.showToast("请输入不小于1000的虎币数");
                        return;
                    }
                    //2 判断用户等级，最小等级6
                    if(PrefsUtil.loadUserInfo(context).getLevel() < 6){
                        AppUtils.showToast("超出等级限制,无法下注");
                        return;
                    }
                    if(selectedType == 0){
                        //提示用户选择一个
                        AppUtils.showToast("请选择你认为会输的一方");
                        return;
                    }

                    // Captured before the request so the new balance is this minus the amount, for
                    // example 50000 - 3000 = 47000, without reading saved user info again.
                    int tempHb = PrefsUtil.loadUserInfo(context).getHb(); //暂存投注前的虎币数

                    // The amount is kept as sent, so editing the field while the request is in
                    // flight does not change the balance and round total shown.
                    final int amount = amount();
                    ApiRequests.gameBet("yxjc", "banker", selectedType, amount, new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if(response.success){
                                AppUtils.showToast("投入成功");
                                //如果投注前的本局投注数为0，则今日坐庄次数-1
                                if(roundBets.size() > 0 && roundBets.get(betSide) == 0){
                                    if(remainingCount > 0)remainingCount--;
                                    leftCishu.setText("" + remainingCount + "次");
                                }
                                int money = tempHb - amount;
                                String txt="";
                                if (money >= 10000) {
                                    BigDecimal b = new BigDecimal(money).movePointLeft(4);
                                    txt = b.setScale(2, BigDecimal.ROUND_DOWN) + "万";
                                } else {
                                    txt = ""+money;
                                }
                                leftHubi.setText(txt); //更新余额

                                // Adds the amount to the side's round total, so the zero check
                                // above and the next all-in see it.
                                if(roundBets.size() > 0){
                                    int temp = roundBets.get(betSide) + amount;
                                    roundBets.set(betSide,temp);
                                }
                                if(selectListener != null){
                                    selectListener.onItemClick(1);
                                }
                            }else{
                                //判断状态码
                                if(response.code == 4705){
                                    AppUtils.showToast("今日坐庄次数超出等级限制");
                                }else if(response.code == 4706){
                                    AppUtils.showToast("坐庄押注虎币超出等级限制");
                                }else if(response.code == 4202){
                                    AppUtils.showToast("余额不足");
                                }else if(response.code == 4701){
                                    AppUtils.showToast("未在竞猜时间，下局再来");
                                }
                                else{
                                    AppUtils.showToast("开启失败");
                                }
                                Log.e("gameBet",response.errMsg);
                            }
                        }
                    });
                }else{
                    AppUtils.showToast("请输入虎币数");
                }
                break;
            case R.id.charge://充值
                MobclickAgent.onEvent(getContext(), "10043");
                // Opens the recharge screen with a fromWhere extra that marks where it was opened
                // from.
                Intent i = new Intent(context, RechargeActivity.class);
                i.putExtra("fromWhere", "竞猜互动页面");
                context.startActivity(i);
                break;
            case R.id.img_top://上一页
                // The pager has two pages, so each arrow acts only when the opposite page is
                // shown.
                if(currentPage == 1){
                    viewpager.setCurrentItem(0);
                }
                break;
            case R.id.img_down://下一页
                if(currentPage == 0){
                    viewpager.setCurrentItem(1);
                }
                break;
            case R.id.all_in://all in
                MobclickAgent.onEvent(getContext(), "10042");

                if(selectedType == 0){
                    //提示用户选择一个
                    AppUtils.showToast("请选择类别");
                    return;
                }
                if(roundBets.size() > 0){
                    // Fills the field with the smaller of the balance and the room left under
                    // maxBankerBet for this side. With a ceiling of 50000, 20000 already staked
                    // and a balance of 40000, it writes 30000. Setting the text triggers the
                    // watcher's checks and preview.
                    if(PrefsUtil.loadUserInfo(context).getHb() >  maxBankerBet - roundBets.get(betSide)){
                        editText.setText("" + (maxBankerBet - roundBets.get(betSide)));
                    }else{
                        editText.setText("" + PrefsUtil.loadUserInfo(context).getHb());
                    }
                }
                break;
        }
    }

    /**
     * Serves the fixed list of page views directly, so each page's view is also its own key.
     */
    class PagesAdapter extends PagerAdapter{

        private List<View> pageViews;

        String[] titles = {"礼物","包裹"};

        public PagesAdapter(List<View> pageViews){
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the view itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in the list, so the same instance
            // is added again when the page comes back.
            container.removeView(pageViews.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles holds two entries, one per page position.
            return titles[position];
        }
    }
}

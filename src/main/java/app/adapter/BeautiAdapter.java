/*
 * Lists account ids with their prices and lets the user buy one from its row. setBeauties swaps in
 * a new list and refreshes the list, and getView recycles rows through a tagged ViewHolder, binds
 * the id and price, and wires up the buy button. A tap sends a purchase request. The result
 * callback records an analytics event, then on success saves the bought id to preferences and
 * opens the payment success screen; otherwise it shows a failure toast and logs the server error.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.umeng.analytics.MobclickAgent;
import com.melsatec.mine.activity.PayResultSuccessActivity;
import com.melsatec.mine.models.BeautiModel;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util.PrefsUtil;
import app.util2.UserInfoKeys;

import java.util.ArrayList;
import java.util.List;

public class BeautiAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setBeauties is called; setBeauties stores the
     * given list reference as is.
     */
    private List<BeautiModel> beauties;
    private Context context;

    public BeautiAdapter(Context context) {
        this.context = context;
        beauties = new ArrayList<>();
    }

    public void setBeauties(List<BeautiModel> beauties) {
        this.beauties = beauties;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.beauties.size();
    }

    @Override
    public Object getItem(int i) {
        return this.beauties.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so an id refers to a different item once the list is
        // replaced.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        // A recycled row already carries the ViewHolder tagged below, so the findViewById lookups
        // run only once per inflated row.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.beauti_adapter, null);

            viewHolder.accountIdText = view.findViewById(R.id.account_id);
            viewHolder.priceText = view.findViewById(R.id.price_txt);
            viewHolder.buyButton = view.findViewById(R.id.btn_buy);
            viewHolder.container = view.findViewById(R.id.linearLayout);
            view.setTag(viewHolder);
        }


        viewHolder.accountIdText.setText(this.beauties.get(position).getAccountId());
        // Appending an empty string turns the price into text, so setText receives a String.
        viewHolder.priceText.setText(this.beauties.get(position).getPrice() + "");

        viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiRequests.buyShopAccountId(BeautiAdapter.this.beauties.get(position).getAccountId(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse apiResponse) {
                        // This analytics event is sent for every response, success or failure,
                        // before the branch.
                        MobclickAgent.onEvent(context, "10119");
                        if (apiResponse.success) {
                            // The item is read again by position when the response arrives, so it
                            // comes from whatever list the adapter holds at that moment.
                            PrefsUtil.putString(context, UserInfoKeys.ACCOUNT_ID, BeautiAdapter.this.beauties.get(position).getAccountId());
                            Intent intent = new Intent(context, PayResultSuccessActivity.class);
                            intent.putExtra("isFromGift", false);
                            AppUtils.showToast("购买成功!");
                            context.startActivity(intent);
                        } else {
                            // Code 4202 gets its own top-up prompt and any other failure gets the
                            // generic message; both cases log errMsg under the buyShopAccountId
                            // tag.
                            if (apiResponse.code == 4202) {
                                AppUtils.showToast("余额不足，请充值!");
                            } else {
                                AppUtils.showToast("购买失败!");
                            }
                            Log.e("buyShopAccountId", apiResponse.errMsg);
                        }
                    }
                });

            }
        });
        return view;
    }

    class ViewHolder {
        TextView accountIdText;
        TextView priceText;
        Button buyButton;

        LinearLayout container;
    }
}

package com.melsatec.fragments.dynamicfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatec.bangdan.model.ContributrEntity;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.widget.TCLineControllerView;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;

import java.util.List;

/**
 * Another user's personal page: his id, what he has given (Contri) and received (Income), as
 * OthersCommunityActivity hands them over from loadOtherUserInfo, and the faces of the
 * contribution board's first three.
 */
public class PerPageFragment extends DynamicFragmentBase {

    ImageView conOne;
    ImageView conTwo;
    ImageView conThree;
    RelativeLayout contributionNext;
    TCLineControllerView tclIdnum;
    TCLineControllerView tclSendGift;
    TCLineControllerView tclGetGift;
    LinearLayout linearLayout;
    ScrollView scrollView;

    private Unbinder unbinder;
    /**
     * Shown as empty until setUserInfo is called.
     */
    private String accountId = "";
    private int contri;
    private int income;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_per_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Shows what setUserInfo stored before the view existed.
        refreshContent();
        showTopContributors(this, conOne, conTwo, conThree);
        return view;
    }

    /**
     * Shows on the page's faces, in order, those of the first three of the contribution board as
     * it opens (ContributionListActivity: its day tab); a face with nobody for it keeps the
     * placeholder.
     */
    public static void showTopContributors(final Fragment page, final ImageView... faces) {
        ApiRequests.loadContriRankList(1, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // The page lost its view before the answer came, so its faces are no longer shown.
                if (!response.success || page.getView() == null) {
                    return;
                }
                List<ContributrEntity> board = new Gson().fromJson(response.data.asJsonArray().toString(),
                        new TypeToken<List<ContributrEntity>>() {
                        }.getType());
                // Stops at the shorter of faces and board. With fewer than three entries the
                // remaining faces keep the layout's placeholder.
                for (int i = 0; i < faces.length && i < board.size(); i++) {
                    ImageLoader.displayImage(page.getContext(), faces[i], board.get(i).getHeadUrl(), R.drawable.face);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /** Keeps the user's numbers and shows them once the page has its view. */
    public void setUserInfo(String accountId, int contri, int income) {
        this.accountId = accountId;
        this.contri = contri;
        this.income = income;
        refreshContent();
    }

    @Override
    public void refreshContent() {
        // Null before binding and after unbind. The values stay stored for the next view.
        if (tclIdnum == null) {
            return;
        }
        tclIdnum.setContent(accountId);
        tclSendGift.setContent(String.valueOf(contri));
        tclGetGift.setContent(String.valueOf(income));
    }

    @Override
    public void releaseContent() {
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }
}

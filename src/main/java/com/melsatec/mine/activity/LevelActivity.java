/*
 * Shows the user's level and experience from the stored profile, with the matching badge from
 * assets. It then looks up the next level in the system data to show the experience still missing
 * and that level's badge, or a top-level text when there is no next level.
 */
package com.melsatec.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.SysDataEntity;
import com.melsatec.Models.TCUserInfo;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;

import app.util.PrefsUtil;
import app.util.SysDataManager;
import app.util2.AssetBitmapLoader;

/**
 * 我的等级: my level and experience from the stored profile, and, from the sysdata levels, the
 * experience still needed for the next level and its badge.
 */
public class LevelActivity extends BaseActivity {

    TCActivityTitle title;
    TextView tvExprience;
    TextView tvLessExprience;
    TextView tvLevel;
    ImageView imageView;
    ImageView img1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_level;
    }

    @Override
    protected void initData() {
        title.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TCUserInfo user = PrefsUtil.loadUserInfo(this);
        int level = user.getLevel();
        tvLevel.setText(getString(R.string.level_level, level));
        tvExprience.setText(getString(R.string.level_exp, user.getExp()));
        // Badges are asset files named by level number; for example, level 7 loads
        // level/rank_7.png.
        imageView.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "level/rank_" + level + ".png"));
        // A null result means there is no level after the current one, and that case is treated as
        // the top.
        SysDataEntity.SysLevelBean next = SysDataManager.getInstance().getLevelById(String.valueOf(level + 1));
        if (next != null) {
            // The value is clamped at 0 so that surplus experience never shows as negative. With
            // the next level at 500 and the user at 320, this shows 180; with the user at 520, it
            // shows 0.
            tvLessExprience.setText(getString(R.string.level_less_exp, Math.max(0, next.getExp() - user.getExp())));
            img1.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "level/rank_" + (level + 1) + ".png"));
        } else {
            tvLessExprience.setText(R.string.level_top);
        }
    }
}

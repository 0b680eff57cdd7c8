package com.melsatec.zhibo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import app.listener.OnItemClickListener;

/**
 * One page of the banker dialogs: the two options of a side as radio buttons. Side 1 holds the
 * options 1 and 2, side 2 the options 3 and 4 (side n: 2n-1 and 2n); picking one reports its
 * option number. Not a View: getView() is the inflated page.
 */
public class HudongView {
    /** The guess game's option names, option 1 first (the shake dialogs rename the buttons). */
    static final String[] NAMES = {"公虎多", "母虎多", "三只一样", "三只不一样"};

    @BindView(R.id.rb_left)
    RadioButton rbLeft;
    @BindView(R.id.rb_right)
    RadioButton rbRight;

    private final View view;
    private final int side;
    private OnItemClickListener listener;

    public HudongView(Context context, int side) {
        this.side = side;
        // Inflated with no parent; whoever shows getView() attaches it.
        view = LayoutInflater.from(context).inflate(R.layout.hudong_view, null);
        ButterKnife.bind(this, view);
        // Only sides 1 and 2 have names here (side 2 takes NAMES[2] and NAMES[3]). A higher side
        // keeps the layout's text until its caller sets it.
        if (side * 2 <= NAMES.length) {
            rbLeft.setText(NAMES[side * 2 - 2]);
            rbRight.setText(NAMES[side * 2 - 1]);
        }
        rbLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Only a check reports, so unchecking, including by reset(), never reaches the
                // listener.
                if (checked && listener != null) {
                    // Side 3 reports 5, and its right button 6.
                    listener.onItemClick(HudongView.this.side * 2 - 1);
                }
            }
        });
        rbRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked && listener != null) {
                    listener.onItemClick(HudongView.this.side * 2);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    /** Clears the pick (the dialog does so when the page changes). */
    public void reset() {
        rbLeft.setChecked(false);
        rbRight.setChecked(false);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

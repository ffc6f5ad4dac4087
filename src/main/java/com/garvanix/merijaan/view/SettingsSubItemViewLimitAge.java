/*
 * Shows an age-range slider whose two thumbs start at the min and max stored on base.app. Each
 * move is written back there, and the labels show the chosen ages. The change listener keeps the
 * lower thumb at 18 or above and the upper one at 19 or above by resetting any thumb that goes
 * lower.
 */
package com.garvanix.merijaan.view;

import android.view.View;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.fragment.TabProfileFragmentParent;
import com.edmodo.rangebar.RangeBar;

public class SettingsSubItemViewLimitAge {
    public View mView = null;
    private TabProfileFragmentParent tabProfileFragmentParent;
    private final TextView tv_minage;
    private final TextView tv_maxage;
    private RangeBar rangebar;
    private BaseActivity base;

    public SettingsSubItemViewLimitAge(BaseActivity base, TabProfileFragmentParent tabProfileFragmentParent) {
        mView = View.inflate(tabProfileFragmentParent.getActivity(), R.layout.settings_subitemview_limitage, null);
        this.tabProfileFragmentParent =  tabProfileFragmentParent;
        this.base=base;
        rangebar = (RangeBar)mView.findViewById(R.id.rangebar1);
        tv_minage =(TextView)mView.findViewById(R.id.tv_minage);
        tv_maxage =(TextView)mView.findViewById(R.id.tv_maxage);
        // A tick count of 100 gives thumb indices 0 to 99, and each index is used directly as an
        // age.
        rangebar.setTickCount(100);
        rangebar.setTickHeight(0);
        rangebar.setBarWeight(8);
        rangebar.setConnectingLineWeight(6);
        rangebar.setThumbRadius(-1);
        rangebar.setMinimumHeight(50);
        rangebar.setThumbIndices(base.app.getrangebarMin(),base.app.getrangebarMax());
        tv_minage.setText(""+base.app.getrangebarMin());
        tv_maxage.setText(""+base.app.getrangebarMax());
        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // For example, dragging the left thumb to 12 snaps it back to 18 and stores 18.
                // The min label is not rewritten in this branch.
                if(leftThumbIndex < 18){
                    rangebar.setThumbIndices(18,rightThumbIndex);
                    base.app.setrangebarMin(18);
                }else{
                    tv_minage.setText(""+leftThumbIndex);
                    base.app.setrangebarMin(leftThumbIndex);
                }
                // The upper bound is checked on its own. A right thumb at 10 is moved to 19, and
                // 19 is stored.
                if(rightThumbIndex <19){
                    rangeBar.setThumbIndices(leftThumbIndex,19);
                    base.app.setrangebarMax(19);
                }else{
                    tv_maxage.setText(""+rightThumbIndex);
                    base.app.setrangebarMax(rightThumbIndex);

                }
            }
        });
    }
}

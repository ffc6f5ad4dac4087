package com.garvanix.merijaan.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvanix.merijaan.activity.R;

@SuppressLint("HandlerLeak")
public class FragmentLoadingScoendScreen extends Fragment {

    /**
     * Only delegates to the superclass, so arguments are stored unchanged.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout params from XML are not applied against a
        // container.
        View v = inflater.inflate(R.layout.scoendfragment, null);

        TextView textView1      = (TextView)v.findViewById(R.id.textView1);
        // The font file is loaded from assets on every view creation.
        Typeface font           = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AdobeDevanagari-Regular.otf");
        textView1.setTypeface(font);


        final TextView tv_copyright = (TextView) v.findViewById(R.id.tv_copyright);
        Typeface typface1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Helvetica_Condensed_Light.otf");

        tv_copyright.setTypeface(typface1);


        return v;

    }




}

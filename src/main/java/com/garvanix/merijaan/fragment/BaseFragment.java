/*
 * Base support fragment that caches the application object on creation, forwards fragment
 * replacement and back navigation to its parent fragment, and offers two ways to hide the soft
 * keyboard.
 */
package com.garvanix.merijaan.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.garvanix.merijaan.application.MyApplication;

public class BaseFragment extends Fragment implements View.OnClickListener{
    public MyApplication app;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the hosting application class is MyApplication, and getActivity must be
        // non-null here.
        app= (MyApplication) getActivity().getApplication();

    }




    @Override
    public void onClick(View v) {

    }

    /**
     * Passes the request up to the parent fragment, which must itself be a BaseFragment or the
     * cast throws; with no parent the call fails on null.
     */
    protected void replaceFragment(BaseFragment bf){
        ((BaseFragment) getParentFragment()).replaceFragment(bf);
    }


    /**
     * Same upward delegation and parent requirement as replaceFragment.
     */
    public void manualBack(){
        ((BaseFragment) getParentFragment()).manualBack();
    }

    protected Dialog onCreateDialog(int id){
        return null;
    }



    public void hideSoftKeyboard() {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Needs a created view, since getView supplies the window token.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }


}

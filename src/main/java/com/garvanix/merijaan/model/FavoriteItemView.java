/*
 * Holds a public View, initially null, and the constructor keeps nothing from its fragment.
 */
package com.garvanix.merijaan.model;

import android.view.View;

import com.garvanix.merijaan.fragment.TabProfileFragment;

public class FavoriteItemView {

    public View mView = null;

    public FavoriteItemView(TabProfileFragment fragment) {
    }
}

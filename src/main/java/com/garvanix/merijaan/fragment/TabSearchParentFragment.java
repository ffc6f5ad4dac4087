/*
 * Hosts a child fragment stack in the flTabsearch container, starting with FragmentSearchGird.
 * replaceFragment pushes each new screen onto the child back stack, and manualBack pops one entry.
 */
package com.garvanix.merijaan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvanix.merijaan.activity.R;

public class TabSearchParentFragment extends BaseFragment 
{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
	  View v = inflater.inflate(R.layout.fragment_searchparenttab, container, false);
      
	 // After recreation the child manager restores its own fragment, so the grid is only added
	 // when the container is empty.
	 if(getChildFragmentManager().findFragmentById(R.id.flTabsearch)==null)
	 {
        getChildFragmentManager().beginTransaction()
		               .add(R.id.flTabsearch, new FragmentSearchGird())
		               .commit();
      }
	 return v;
	  
	}
	
	
	@Override
	public void manualBack() 
	{
		getChildFragmentManager().popBackStack();
	}
	/**
	 * Each replacement adds one back stack entry named by the fragment's toString, so manualBack
	 * undoes exactly one replacement.
	 */
	@Override
	protected void replaceFragment(BaseFragment baseFragment)
	{
		getChildFragmentManager()
		.beginTransaction()
		.replace(R.id.flTabsearch, baseFragment)
		.addToBackStack(baseFragment.toString())
		.commit();
	}
}

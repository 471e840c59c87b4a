package br.inf.intelidata.unicloudsmart.view.venda;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * Two fixed pages whose fragments are created once. getItem and getItemLista return the same
 * instances, and instantiateItem keeps them the live pages, so the activity can reach them.
 */
public class VendaItemPagerAdapter extends FragmentStatePagerAdapter {
		
	final int PAGE_COUNT 		 = 2;
	/**
	 * Each fragment receives its own copy of this Bundle, so current_page holds its own page
	 * number: 1 for the first page, 2 for the second.
	 */
	Bundle data 		 = new Bundle();
	VendaItemView vendaItemView;
	VendaItemDescontoView vendaItemDesconto;

	public VendaItemPagerAdapter(FragmentManager fm, Bundle data ) {
		super(fm);
		
		vendaItemView = new VendaItemView();
		vendaItemDesconto = new VendaItemDescontoView();
		// Kept through a configuration change, so a recreated screen still holds the item.
		vendaItemView.setRetainInstance(true);
		vendaItemDesconto.setRetainInstance(true);
		
		// Null data keeps the empty bundle.
		if( data !=null){
			this.data = data;
		}
	}
	
	/**
	 * Returns null for any position other than 0 or 1.
	 */
	public Fragment getItemLista(int position) {
		Fragment fragment = null;

		switch (position) {
		case 0:			
			fragment = vendaItemView;
			break;
		case 1:
			fragment = vendaItemDesconto;
			break;
		default:
			break;
		}

		return fragment;
	}

	/**
	 * After the activity is recreated the pager shows the pages the fragment manager restored,
	 * not the ones built here, so getItemLista is pointed at the page actually shown.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		
		switch (position) {
		case 0:
			vendaItemView = (VendaItemView) fragment;
			break;
		case 1:
			vendaItemDesconto = (VendaItemDescontoView) fragment;
			break;
		default:
			break;
		}
		
		return fragment;
	}

	@Override
	public Fragment getItem(int position) {
		
		Fragment fragment = null;
		
		switch (position) {
		case 0:
			data.putInt("current_page", position + 1);
			vendaItemView.setArguments(new Bundle(data));
			
			fragment = vendaItemView;
			break;
			
		case 1:
			data.putInt("current_page", position + 1);
			vendaItemDesconto.setArguments(new Bundle(data));
			
			fragment = vendaItemDesconto;
			break;
			
		default:
			break;
		}
		
		
		return fragment;
	}
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}

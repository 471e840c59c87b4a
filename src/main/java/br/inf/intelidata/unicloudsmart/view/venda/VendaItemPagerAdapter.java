package br.inf.intelidata.unicloudsmart.view.venda;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Two fixed pages whose fragments are created once. getItem and getItemLista return the same
 * instances, so the activity can reach the live pages.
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

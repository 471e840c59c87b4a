/*
 * Supplies the six pages of the sale screen to a ViewPager, in the fixed order that the TAG
 * constants give. The page instances are built once in the constructor, and each is marked to be
 * retained. getItem gives each page a copy of the shared data Bundle that also holds its page
 * number. instantiateItem replaces the stored fields with the fragments the manager really shows,
 * so getItemLista stays in step after a recreation.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

public class VendaPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Page positions, also used as the switch keys; they must stay 0 to PAGE_COUNT-1 with no gaps.
	 */
	public static final int TAG_VENDA_VIEW = 0;
	public static final int TAG_VENDA_ITEM_LIST = 1;
	public static final int TAG_VENDA_ENDERECO_VIEW = 2;
	public static final int TAG_VENDA_TRANSPORTADORA_VIEW = 3;
	public static final int TAG_VENDA_RESUMO_VIEW = 4;
	public static final int TAG_VENDA_OBSERVACAO_VIEW = 5;

	/**
	 * Must match the number of pages and the switch cases in this class.
	 */
	final int PAGE_COUNT = 6;
	/**
	 * Stays empty when the constructor receives null, so every page still gets a Bundle that holds
	 * current_page.
	 */
	Bundle data = new Bundle();
	VendaView vendaView;
	VendaItemList vendaItemList;
	VendaEnderecoView vendaEndereco;
	VendaTransportadoraView vendaTransportadora;
	VendaResumoView vendaResumo;
	VendaObservacaoView vendaObservacao;

	public VendaPagerAdapter(FragmentManager fm, Bundle data) {
		super(fm);
		vendaView = new VendaView();
		vendaItemList = new VendaItemList();
		vendaEndereco = new VendaEnderecoView();
		vendaTransportadora = new VendaTransportadoraView();
		vendaResumo = new VendaResumoView();
		vendaObservacao = new VendaObservacaoView();
		if (data != null)
			this.data = data;
		for (int i = 0; i < PAGE_COUNT; i++) {
			// Kept through a configuration change, so a recreated screen still holds the sale.
			getItemLista(i).setRetainInstance(true);
		}
	}

	/**
	 * Returns the pages the pager shows without touching their arguments. Unknown positions give
	 * null.
	 */
	public Fragment getItemLista(int position) {
		SherlockFragment fragment = null;
		switch (position) {
		case TAG_VENDA_VIEW:
			fragment = vendaView;
			break;
		case TAG_VENDA_ITEM_LIST:
			fragment = vendaItemList;
			break;
		case TAG_VENDA_ENDERECO_VIEW:
			fragment = vendaEndereco;
			break;
		case TAG_VENDA_TRANSPORTADORA_VIEW:
			fragment = vendaTransportadora;
			break;
		case TAG_VENDA_RESUMO_VIEW:
			fragment = vendaResumo;
			break;
		case TAG_VENDA_OBSERVACAO_VIEW:
			fragment = vendaObservacao;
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
		// The superclass returns the fragment the manager already holds for this position, and
		// only when it has none does it call getItem.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		switch (position) {
		case TAG_VENDA_VIEW:
			vendaView = (VendaView) fragment;
			break;
		case TAG_VENDA_ITEM_LIST:
			vendaItemList = (VendaItemList) fragment;
			break;
		case TAG_VENDA_ENDERECO_VIEW:
			vendaEndereco = (VendaEnderecoView) fragment;
			break;
		case TAG_VENDA_TRANSPORTADORA_VIEW:
			vendaTransportadora = (VendaTransportadoraView) fragment;
			break;
		case TAG_VENDA_RESUMO_VIEW:
			vendaResumo = (VendaResumoView) fragment;
			break;
		case TAG_VENDA_OBSERVACAO_VIEW:
			vendaObservacao = (VendaObservacaoView) fragment;
			break;
		}
		return fragment;
	}

	@Override
	public Fragment getItem(int position) {
		// The shared data Bundle is changed in place before each copy, so it keeps the last
		// current_page written; the copy is taken after the put, so that for example the summary
		// page at position 4 gets 5.
		SherlockFragment fragment = null;
		switch (position) {
		case TAG_VENDA_VIEW:
			// Every page receives its own copy of this Bundle, so current_page (position plus one)
			// holds its own page number.
			data.putInt("current_page", position + 1);
			vendaView.setArguments(new Bundle(data));
			fragment = vendaView;
			break;
		case TAG_VENDA_ITEM_LIST:
			data.putInt("current_page", position + 1);
			vendaItemList.setArguments(new Bundle(data));
			fragment = vendaItemList;
			break;
		case TAG_VENDA_ENDERECO_VIEW:
			data.putInt("current_page", position + 1);
			vendaEndereco.setArguments(new Bundle(data));
			fragment = vendaEndereco;
			break;
		case TAG_VENDA_TRANSPORTADORA_VIEW:
			data.putInt("current_page", position + 1);
			vendaTransportadora.setArguments(new Bundle(data));
			fragment = vendaTransportadora;
			break;
		case TAG_VENDA_RESUMO_VIEW:
			data.putInt("current_page", position + 1);
			vendaResumo.setArguments(new Bundle(data));
			fragment = vendaResumo;
			break;
		case TAG_VENDA_OBSERVACAO_VIEW:
			data.putInt("current_page", position + 1);
			vendaObservacao.setArguments(new Bundle(data));
			fragment = vendaObservacao;
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}

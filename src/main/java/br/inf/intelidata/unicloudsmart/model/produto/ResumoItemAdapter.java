/*
 * Backs a list view of sale items in which each row shows the product code and description, the
 * quantity and either the total value or the word Brinde. The list is kept sorted by item number,
 * since setLista and getLista both sort it with SortByNrItem. Rows reuse views through a
 * ViewHolder stored in each view's tag. filter replaces the list with items loaded through
 * VendaItemBO, either all of them or those matching a search text.
 */
package br.inf.intelidata.unicloudsmart.model.produto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaItemBO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ResumoItemAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, and may be null until set; getCount, getItem and getItemId
	 * then act as if it were empty.
	 */
	private ArrayList<VendaItem> lista;
	private LayoutInflater mInflater;

	public ResumoItemAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public ResumoItemAdapter(Context context, Collection<VendaItem> lista) {
		mInflater = LayoutInflater.from(context);
		setLista(lista);
	}

	public void setLista(Collection<VendaItem> lista) {
		// The old list is emptied in place only when a different collection arrives, so anyone
		// else holding it sees it emptied; the new one must be an ArrayList, as it is cast.
		if (this.lista != null && this.lista != lista)
			this.lista.clear();
		
		this.lista = (ArrayList<VendaItem>) lista;

		Collections.sort(this.lista, new SortByNrItem());
		notifyDataSetChanged();
	}

	public ArrayList<VendaItem> getLista() {
		if (lista == null)
			lista = new ArrayList<VendaItem>();
		Collections.sort(lista, new SortByNrItem());
		return lista;
	}

	public int getCount() {
		return lista == null ? 0 : lista.size();
	}

	public Object getItem(int position) {
		return lista == null ? null : lista.get(position);
	}

	public long getItemId(int position) {
		return lista == null ? 0 : position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.venda_resumo_item, parent,
					false);
			holder = new ViewHolder();
			holder.descriçãoProduto = (TextView) convertView
					.findViewById(R.id.tv_venda_resumo_item_1);
			holder.quantidade = (TextView) convertView
					.findViewById(R.id.tv_venda_resumo_item_2);
			holder.preco = (TextView) convertView
					.findViewById(R.id.tv_venda_resumo_item_3);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (lista != null) {
			VendaItem vendaItem = lista.get(position);
			if (vendaItem != null) {
				// An item with no number takes its one-based row position, so the item at row 0
				// becomes item 1. Only then is the list told of a change, so drawing a row does
				// not ask for another layout each time.
				if (vendaItem.getNrItem() == 0) {
					vendaItem.setNrItem(position + 1);
					notifyDataSetChanged();
				}

				holder.descriçãoProduto.setText(vendaItem.getProduto() == null ? ""
						: (vendaItem.getProduto().getCodigoRepresentada() + " - " + vendaItem
								.getProduto().getDescricao()));

				holder.quantidade.setText(vendaItem.getQuantidade() + "");

				if (vendaItem.getBrinde()) {
					holder.preco.setText("Brinde");
				} else {
					// The pattern gives digit grouping and two decimals using the default locale's
					// symbols, so a total of 1234.5 prints as 1,234.50 under a US locale.
					holder.preco.setText(new DecimalFormat("#,##0.00")
							.format(vendaItem.getValorTotal()));
				}
			}
		}
		return convertView;
	}
	
	static class ViewHolder {

		TextView descriçãoProduto;
		TextView quantidade;
		TextView preco;
	}

	public class SortByNrItem implements Comparator {

		public int compare(Object o1, Object o2) {

			VendaItem p1 = (VendaItem) o1;
			VendaItem p2 = (VendaItem) o2;

			// Orders by item number ascending: numbers 3 and 1 give 1, so 3 sorts after 1, and
			// equal numbers give 0.
			return p1.getNrItem() > p2.getNrItem() ? 1 : (p1.getNrItem()
					.equals(p2.getNrItem()) ? 0 : -1);
		}
	}

	public void filter(Context context, String charText, SearchItem searchType) {

		charText = charText.toLowerCase(Locale.getDefault());
		VendaItemBO vendaItemBO = new VendaItemBO(context);
		if (charText == null || charText.isEmpty()) {
			try {
				// An empty search text loads every item. A failure here is only printed and the
				// old list stays, while a failed filtered search in the else branch is also shown
				// to the user.
				lista = (ArrayList<VendaItem>) vendaItemBO.buscarTodos();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			try {
				lista = (ArrayList<VendaItem>) vendaItemBO.buscarPorFiltro(charText,
						searchType);
			} catch (Exception e) {
				Funcoes.showMensagem(context, e);
				e.printStackTrace();
			}
		}
		notifyDataSetChanged();
	}


}

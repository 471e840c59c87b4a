/*
 * Backs an editable list of sale items in which each row shows a gift icon, the item number, the
 * product, the quantity, the unit price and the net total. It extends ArrayAdapter but keeps its
 * own lista and overrides getCount, getItem and getItemId to read it, so replacing the list
 * through setLista or filter changes what is shown. getLista sorts by item number on every call,
 * and the removal and repricing methods work through it, so they always see the items in NrItem
 * order. Removing an item by reference renumbers the rest, and changing the payment condition
 * recomputes each unit price.
 */
package br.inf.intelidata.unicloudsmart.model.produto;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaItemBO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class VendaItemAdapter extends ArrayAdapter<VendaItem> {

	private int layoutResID;
	private ArrayList<VendaItem> lista;

	/**
	 * Used to inflate rows, so it must be an Activity, because getView casts it.
	 */
	private Context context;
	private static final DecimalFormat DF_CODIGO = new DecimalFormat("00");
	private static final DecimalFormat DF = new DecimalFormat("#,##0.00");

	public VendaItemAdapter(Context context, int layoutResourceID,
			ArrayList<VendaItem> listItems) {
		super(context, layoutResourceID, listItems);
		this.context = context;
		// The same list given to ArrayAdapter is kept here. getCount and getItem read this field,
		// so later replacements of it are not seen by the superclass.
		this.lista = listItems;
		this.layoutResID = layoutResourceID;

	}

	public void setLista(Collection<VendaItem> lista) {
		// A null collection becomes an empty list; any other collection must be an ArrayList
		// because of the cast.
		this.lista = (ArrayList<VendaItem>) (lista == null ? new ArrayList<VendaItem>()
				: lista);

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

	public VendaItem getItem(int position) {
		return lista == null ? null : lista.get(position);
	}

	public long getItemId(int position) {
		return lista == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder;

		if (row == null) {

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResID, parent, false);

			holder = new ViewHolder();

			holder.icon = (ImageView) row
					.findViewById(R.id.tv_venda_item_icon);
			holder.nrItem = (TextView) row
					.findViewById(R.id.tv_venda_item_option1);
			holder.descriçãoProduto = (TextView) row
					.findViewById(R.id.tv_venda_item_option2);

			holder.quantidade = (TextView) row
					.findViewById(R.id.tv_venda_item_option3);
			holder.precoTotal = (TextView) row
					.findViewById(R.id.tv_venda_item_option4);
			holder.precoUnitario = (TextView) row
					.findViewById(R.id.tv_venda_item_vl_unitario);
			row.setTag(holder);

		} else {
			holder = (ViewHolder) row.getTag();
		}

		VendaItem vendaItem = this.lista.get(position);

		// An item at row 0 with no number becomes item 1 and prints as Item: 01. Here the list is
		// not notified of this change.
		if (vendaItem.getNrItem() == 0) {
			vendaItem.setNrItem(position + 1);
		}

		String descricaoProduto = "";
		if (vendaItem.getProduto() != null) {
			descricaoProduto = vendaItem.getProduto().getCodigoRepresentada()
					+ "-" + vendaItem.getProduto().getDescricao();
		}

		// The row's total is the net total, while the unit price is shown as stored.
		BigDecimal valorTotal = vendaItem.getValorTotalLiquido();
		BigDecimal valorUnitario = vendaItem.getValorUnitario();

		holder.icon
				.setVisibility(vendaItem.getBrinde() ? View.VISIBLE : View.GONE);
		holder.nrItem.setText("Item: "
				+ DF_CODIGO.format(vendaItem.getNrItem()));
		holder.descriçãoProduto.setText(descricaoProduto);
		holder.precoTotal.setText("Total: R$ " + DF.format(valorTotal));
		holder.precoUnitario.setText("Unit: R$ "
				+ DF.format(valorUnitario));
		holder.quantidade.setText("Qnt.: " + vendaItem.getQuantidade());

		return row;
	}

	static class ViewHolder {
		ImageView icon;
		TextView nrItem;
		TextView descriçãoProduto;

		TextView quantidade;
		TextView precoTotal;
		TextView precoUnitario;
	}

	public class SortByNrItem implements Comparator<VendaItem> {

		@Override
		public int compare(VendaItem o1, VendaItem o2) {

			return o1.getNrItem() > o2.getNrItem() ? 1 : (o1.getNrItem()
					.equals(o2.getNrItem()) ? 0 : -1);
		}
	}

	public void filter(Context context, String charText, SearchItem searchType) {

		charText = charText.toLowerCase(Locale.getDefault());
		VendaItemBO vendaItemBO = new VendaItemBO(context);
		if (charText == null || charText.isEmpty()) {
			try {
				// The list is assigned directly, so it is not sorted until getLista is next
				// called. A failed load of all items is only printed, while a failed filtered
				// search is also shown to the user.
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

	/**
	 * @param position
	 *            , posição do item a remover
	 */
	public void remover(Integer position) {
		// position indexes the list in NrItem order, because getLista sorts it before returning.
		// The item leaves this adapter's own list, which setLista or filter may have replaced.
		getLista().remove(position.intValue());
		notifyDataSetChanged();
	}

	/**
	 * @param itemSelecionado
	 *            , ao deletar um item do adapter ele reordena a sequência dos
	 *            itens
	 */
	public void remover(VendaItem itemSelecionado) {
		// Removal matches by equals. Afterwards the remaining items are renumbered from 1 in their
		// sorted order, so items 1, 2 and 3 with item 2 removed become 1 and 2.
		getLista().remove(itemSelecionado);
		int count = 0;
		if (!Funcoes.isEmpty(getLista())) {
			for (VendaItem itemAtual : getLista()) {
				itemAtual.setNrItem(count + 1);
				count++;
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * recalcula o preço dos itens quando altera o pagamento
	 */
	public void alterarPrecoItensPorCondicaoPagamento(PautaPreco pauta,
			PlanoPagamento condicao) {

		// For an empty list nothing is recomputed and the list is not notified.
		if (!Funcoes.isEmpty(getLista())) {
			for (VendaItem vendaItem : getLista()) {

				BigDecimal precoUnitario = BigDecimal.ZERO;
				// An item with packaging is priced from the packaging's own price, adjusted for
				// the payment condition. Otherwise the price comes from the price list for the
				// product and condition.
				if (vendaItem.getEmbalagem() != null) {
					precoUnitario = Produto.getPrecoAjusteCondicaoPagamento(
							vendaItem.getEmbalagem().getPreco(), condicao);
				} else {
					precoUnitario = Produto.getPrecoPauta(pauta,
							vendaItem.getProduto(), condicao);
				}
				vendaItem.setValorUnitario(precoUnitario);
			}
		} else {
			return;
		}
		notifyDataSetChanged();
	}

}

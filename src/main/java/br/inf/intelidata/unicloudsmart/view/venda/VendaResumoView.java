/*
 * Shows a summary of the sale's items, with the total quantity and the total value. The list
 * starts from the sale's saved items when a sale is known at the moment the adapter is first
 * created. passDataToFragment then applies a single added, changed or deleted VendaItem to the
 * adapter's list, refreshes it and recomputes both totals.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.BaseFragment;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.produto.ResumoItemAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collection;

public class VendaResumoView extends BaseFragment {

	private TextView tvQuantidadeTotal;
	private TextView tvValorTotal;
	private ListView listaResumo;
	private ResumoItemAdapter resumoAdpter;
	private Venda venda;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.venda_resumo, container, false);
		// When hosted by a VendaFragment and no sale was set, it takes that fragment's sale.
		if ((context != null) && (context instanceof VendaFragment) && (this.venda == null))
			setVenda(((VendaFragment) context).venda);
		
		initComponents(view);
		atualizarTotais();
		return view;
	}

	public void initComponents(View view) {

		tvQuantidadeTotal = (TextView) view.findViewById(R.id.tv_venda_resumo_qt_total);
		tvValorTotal = (TextView) view.findViewById(R.id.tv_venda_resumo_valor_total);
		listaResumo = (ListView) view.findViewById(R.id.lv_venda_resumo);
		listaResumo.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listaResumo.setAdapter(getResumoAdpter());
	}

	/**
	 * Built once; a sale set after this call does not change the list.
	 */
	public ResumoItemAdapter getResumoAdpter() {
		if (resumoAdpter == null) {

			if (venda != null) {
				resumoAdpter = new ResumoItemAdapter(getContext(), venda.getItenSalvos());
			}else{
				resumoAdpter = new ResumoItemAdapter(getContext());
			}
		}
		return resumoAdpter;
	}
	
	public void passDataToFragment(Bundle bundle) {
		if (bundle !=  null && bundle.containsKey("vendaItem")) {

			VendaItem item = (VendaItem) bundle.get("vendaItem");
			Transacao transacao = (Transacao) bundle.get("transacao");

			Collection<VendaItem> lista = getResumoAdpter().getLista();
			if (Transacao.INCLUIR.equals(transacao)) {
				lista.add(item);
			} else if (Transacao.ALTERAR.equals(transacao)) {

				// Replaces an equal entry, as judged by VendaItem's equals, with the new item; if
				// none exists the item is simply added.
				if (!lista.isEmpty() && lista.contains(item))
					lista.remove(item);
				lista.add(item);

			} else if (Transacao.EXCLUIR.equals(transacao)) {
				// Any other transaction leaves the list unchanged, but the totals are still
				// recomputed.
				lista.remove(item);
			}

			getResumoAdpter().notifyDataSetChanged();

		}
		
		atualizarTotais();
	}

	public void setVenda(Venda venda) {
		this.venda = venda;
	}

	/**
	 * Example: an item with quantity 2 and value 10.00 plus a gift with quantity 1 and value 5.00
	 * give quantity 3.00 and value 10.00; an empty list shows 0.00 twice.
	 */
	public void atualizarTotais() {

		Collection<VendaItem> lista = getResumoAdpter().getLista();
		BigDecimal qtTotal = BigDecimal.ZERO;
		BigDecimal vlTotal = BigDecimal.ZERO;
		final DecimalFormat DF = new DecimalFormat("#,##0.00");

		if ((lista != null) && (!lista.isEmpty())) {
			for (VendaItem vendaItem : lista) {

				// gift items count toward quantity but not toward value
				if (!vendaItem.getBrinde()) {
					vlTotal = vlTotal.add(vendaItem.getValorTotal());
				}

				qtTotal = qtTotal.add(vendaItem.getQuantidade());
			}
		}

		tvQuantidadeTotal.setText(DF.format(qtTotal));

		tvValorTotal.setText(DF.format(vlTotal));
	}
}

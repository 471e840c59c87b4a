/*
 * Backs a list view of sales on top of AbstractAdapter, which holds the list and the inflater.
 * Each row shows a sync icon, a zero-padded sale code, the customer, the item count and the total
 * in reais. Data comes from VendaBO in two ways: as a page of sales, optionally narrowed by
 * customer and date range, or as a text search with the same filters. Both paths store the result
 * with setLista and call notifyDataSetChanged, and filter falls back to page zero when the search
 * text is empty.
 */
package br.inf.intelidata.unicloudsmart.model.produto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.venda.AbstractAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class VendaAdapter extends AbstractAdapter<Venda> {

	/**
	 * Created lazily by getVendaBO and reused for text searches; buscarVendasPorPagina builds its
	 * own instance instead.
	 */
	private VendaBO vendaBO;

	/**
	 * Fixed-width patterns: a sale id of 42 prints as 00042 and 7 items print as 07. Longer values
	 * are not cut, so 123 items print as 123.
	 */
	private static final DecimalFormat DF_CODIGO = new DecimalFormat("00000");
	private static final DecimalFormat DF_ITENS = new DecimalFormat("00");
	private static final DecimalFormat DF_DECIMAL = new DecimalFormat("#,##0.00");

	public VendaAdapter(Context context) {
		this(context, null);
	}

	public VendaAdapter(Context context, Collection<Venda> lista) {
		super(context, lista);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = getmInflater().inflate(R.layout.lista_venda_item_l,
					null, false);

			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.tv_venda_sincronizada);
			holder.codigo = (TextView) convertView
					.findViewById(R.id.tv_produto_item_option1);
			holder.cliente = (TextView) convertView
					.findViewById(R.id.tv_produto_item_option2);
			holder.nrItens = (TextView) convertView
					.findViewById(R.id.tv_produto_item_option3);
			holder.valorTotal = (TextView) convertView
					.findViewById(R.id.tv_produto_item_option4);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (getLista() != null) {
			Venda venda = getLista().get(position);
			if (venda != null) {

				// The icon is shown only when Funcoes.in matches the sale's status against
				// ATUALIZADO. Otherwise it is hidden with GONE, so it takes no room in the row.
				holder.icon
						.setVisibility(Funcoes.in(venda.getStatusObjeto(),
								StatusObjeto.ATUALIZADO) ? View.VISIBLE
								: View.GONE);
				holder.codigo.setText("Código: "
						+ DF_CODIGO.format(venda.getId()));
				holder.cliente.setText(venda.getCliente() == null ? ""
						: venda.getCliente().getDescricao());
				holder.nrItens.setText("Itens: "
						+ DF_ITENS.format(venda.getQuantidadeTotalItens()));
				holder.valorTotal
						.setText("R$ "
								+ DF_DECIMAL.format(venda.getValorTotalVenda()));
			}
		}
		return convertView;
	}

	public class ViewHolder extends ViewBrowseHolder {
		ImageView icon;
		TextView codigo;
		TextView cliente;
		TextView nrItens;
		TextView valorTotal;
	}

	public Collection<Venda> buscarVendasPorPagina(Long nrPagina,
			Boolean onlySync) {
		return buscarVendasPorPagina(nrPagina, onlySync, null, null, null);
	}

	/**
	 * A null customer and null dates are passed on to VendaBO as given. On failure the error is
	 * only printed and the list stays as it was, and the current list is still returned.
	 */
	public Collection<Venda> buscarVendasPorPagina(Long nrPagina,
			Boolean onlySync, Cliente cliente, Date dataInicial, Date dataFinal) {
		VendaBO vendaBO = new VendaBO(getContext());
		try {
			setLista((ArrayList<Venda>) vendaBO.buscarVendasPorPagina(nrPagina,
					onlySync, cliente, dataInicial, dataFinal));
		} catch (Exception e) {
			e.printStackTrace();
		}

		notifyDataSetChanged();
		return getLista();
	}

	public void filter(Context context, String charText,
			SearchItem searchType, Boolean onlySync, Cliente cliente) {

		filter(context, charText, searchType, onlySync, cliente, null, null);
	}

	public void filter(Context context, String charText,
			SearchItem searchType, Boolean onlySync, Cliente cliente,
			Date dataInicial, Date dataFinal) {

		charText = charText.toLowerCase(Locale.getDefault());

		try {
			if (charText == null || charText.isEmpty()) {
				// buscarVendasPorPagina already stores the page with setLista, so storing its
				// returned list again here keeps the same result.
				setLista((ArrayList<Venda>) buscarVendasPorPagina(0l, onlySync,
						cliente, dataInicial, dataFinal));

			} else {

				setLista(getVendaBO().buscarPorFiltro(charText, searchType,
						onlySync, cliente, dataInicial, dataFinal));
			}
		} catch (Exception e) {
			Funcoes.showMensagem(getContext(), e);
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	public VendaBO getVendaBO() {
		if (vendaBO == null)
			vendaBO = new VendaBO(getContext());
		return vendaBO;
	}

	@Override
	public Collection<Venda> findByPag(Long nrPagina, Boolean onlySync) {
		try {
			setLista((ArrayList<Venda>) buscarVendasPorPagina(nrPagina, onlySync));
		} catch (Exception e) {
			// Unlike buscarVendasPorPagina, a failure here is shown to the user as well as
			// printed.
			Funcoes.showMensagem(context, e);
			e.printStackTrace();
		}

		notifyDataSetChanged();
		return getLista();
	}

	@Override
	public void findAll() {
		// Loads page zero through the findByPag overload that takes only the page number.
		findByPag(0l);
	}

}

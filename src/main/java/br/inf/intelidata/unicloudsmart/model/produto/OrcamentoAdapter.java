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
import java.util.Locale;

/**
 * Adapter na tela de Orçamento para geração de uma lista de venda.
 */
public class OrcamentoAdapter extends AbstractAdapter<Venda> {
	/**
	 * Display formats. DF_CODIGO pads to five digits: 42 gives "00042", and larger ids print in
	 * full. DF_ITENS pads to two: 7 gives "07". DF_DECIMAL keeps two decimals with grouping:
	 * 1234.5 gives "1,234.50", with separators from the default locale.
	 */
	private static final DecimalFormat DF_CODIGO = new DecimalFormat("00000");	
	private static final DecimalFormat DF_ITENS = new DecimalFormat("00");
	private static final DecimalFormat DF_DECIMAL = new DecimalFormat("#,##0.00");
	
	private VendaBO vendaBO;
	
	public OrcamentoAdapter(Context context) {
		this(context, null);
	}

	public OrcamentoAdapter(Context context, Collection<Venda> lista) {
		super(context, lista);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// Child views are inflated and looked up only for a new row. Recycled rows reuse the
		// holder kept in the tag, so the tag must always hold a ViewHolder.
		if (view == null) {
			view = this.getmInflater().inflate(R.layout.lista_venda_item_l, null, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.tv_venda_sincronizada);
			holder.codigo = (TextView) view.findViewById(R.id.tv_produto_item_option1);
			holder.cliente = (TextView) view.findViewById(R.id.tv_produto_item_option2);
			holder.nrItens = (TextView) view.findViewById(R.id.tv_produto_item_option3);
			holder.valorTotal = (TextView) view.findViewById(R.id.tv_produto_item_option4);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// With no list, or with a null item, the view is returned without its fields being set.
		if (this.getLista() != null) {
			Venda venda = this.getLista().get(position);

			if (venda != null) {
				// Define visibilidade do ícone de sincronizado ou não conforme status.
				holder.icon.setVisibility(Funcoes.in(venda.getStatusObjeto(), StatusObjeto.ATUALIZADO) ? View.VISIBLE : View.GONE);
				holder.codigo.setText("Código" + ": " + OrcamentoAdapter.DF_CODIGO.format(venda.getId()));
				// A sale without a client shows an empty name.
				holder.cliente.setText(venda.getCliente() == null ? "" : venda.getCliente().getDescricao());
				holder.nrItens.setText("Itens" + ": " + OrcamentoAdapter.DF_ITENS.format(venda.getQuantidadeTotalItens()));
				holder.valorTotal.setText("R$ " + OrcamentoAdapter.DF_DECIMAL.format(venda.getValorTotalVenda()));
			}
		}

		return view;
	}

	public class ViewHolder extends AbstractAdapter<Venda>.ViewBrowseHolder {
		ImageView icon;
		TextView codigo;
		TextView cliente;
		TextView nrItens;
		TextView valorTotal;

		public ViewHolder() {
			super();
		}
	}
	
	/**
	 * Método que irá retornar o conjunto de registros janelados de acordo com a página do registros já exibido no adapter.
	 * 
	 * @param nrPagina Página mostrada no conjunto de dados
	 * @param onlySync se exibe somente as que foram sincronizadas
	 * @return Collection<Venda> conjunto de vendas
	 */
	public Collection<Venda> buscarOrcamentosPorPagina(Long nrPagina, Boolean onlySync) {
		return this.buscarOrcamentosPorPagina(nrPagina, onlySync, null);
	}

	/**
	 * Método que irá retornar o conjunto de registros janelados de acordo com a página do registros já exibido no adapter.
	 * 
	 * @param nrPagina Página mostrada no conjunto de dados
	 * @param onlySync se exibe somente as que foram sincronizadas
	 * @param cliente cliente a ser filtrada
	 * @return Collection<Venda> conjunto de vendas
	 */
	public Collection<Venda> buscarOrcamentosPorPagina(Long nrPagina, Boolean onlySync, Cliente cliente) {
		VendaBO vendaBO = new VendaBO(getContext());

		// On failure the current list is kept, the error only goes to the log, and the adapter is
		// still notified.
		try {
			this.setLista((ArrayList<Venda>) vendaBO.buscarOrcamentosPorPagina(nrPagina, onlySync, cliente));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.notifyDataSetChanged();
		return this.getLista();
	}

	@Override
	public void filter(Context context, String value, SearchItem searchItem, Boolean onlySync, Cliente cliente) {
		// value must not be null. It is lowercased before the try, so a null throws to the caller.
		String valorBusca = value.toLowerCase(Locale.getDefault());
		try {
			if (valorBusca != null && !valorBusca.isEmpty()) {
				this.setLista((ArrayList<Venda>) this.getVendaBO().buscarOrcamentoPorFiltro(valorBusca, searchItem, onlySync, cliente));

			} else {
				// Traz a primeira página de registros.
				this.setLista((ArrayList<Venda>) this.buscarOrcamentosPorPagina(0L, onlySync, cliente));
			}

		} catch (Exception e) {
			// Errors are shown to the user, and the previous list stays in place.
			Funcoes.showMensagem(this.getContext(), e);
			e.printStackTrace();
		}

		this.notifyDataSetChanged();
	}

	/**
	 * Obter instância de VendaBO para serviços de Orçamento.
	 * 
	 * @return VendaBO
	 */
	public VendaBO getVendaBO() {
		// Created once per adapter, on first use.
		if (this.vendaBO == null) {
			this.vendaBO = new VendaBO(this.getContext());
		}

		return this.vendaBO;
	}

	/**
	 * No client filter is applied here; the page query runs with a null client.
	 */
	@Override
	public Collection<Venda> findByPag(Long nrPagina, Boolean onlySync) {
		// Traz a página de registros pedida.
		try {
			this.setLista((ArrayList<Venda>) this.buscarOrcamentosPorPagina(nrPagina, onlySync));

		} catch (Exception e) {
			Funcoes.showMensagem(this.context, e);
			e.printStackTrace();
		}

		this.notifyDataSetChanged();
		return this.getLista();
	}

	@Override
	public void findAll() {
		this.findByPag(0L);
	}
	
}

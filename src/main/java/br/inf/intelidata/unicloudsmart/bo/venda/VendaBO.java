/*
 * Business logic for sales (Venda) on the device: it persists a sale together with its items and
 * delivery address, copies sales, exports unsynced sales through a VendaSincronia built on first
 * use, and checks discounts against a percentage or the user's discount limit. Saving cascades:
 * add inserts the sale first and then each item pointing to it, while edit writes the address and
 * items before the sale itself. Paging, filtering and totals queries are passed to VendaDAO
 * unchanged.
 */
package br.inf.intelidata.unicloudsmart.bo.venda;

import android.content.Context;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.bo.cliente.EnderecoEntregaBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.UsuarioBO;
import br.inf.intelidata.unicloudsmart.dao.venda.VendaDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoDesconto;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.configuracao.Usuario;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;
import br.inf.intelidata.unicloudsmart.sync.VendaSincronia;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class VendaBO extends AbstractBO<Venda, Long, VendaDAO> {
	/**
	 * Cached by getVendaItemBO and used only by copyObject; add and edit build their own local
	 * VendaItemBO.
	 */
	private VendaItemBO vendaItemBO;

	private VendaSincronia vendaSincronia;

	public VendaBO(Context context) {
		super(context, Venda.class);
	}

	/**
	 * Built on first use and kept; it receives this BO as well as the context.
	 */
	private VendaSincronia getVendaSincronia(){
		if(vendaSincronia == null){
			vendaSincronia = new VendaSincronia(getContext(), this);
		}
		return vendaSincronia;
	}

	/**
	 * Collects the sales the DAO reports as not yet synced and passes them to VendaSincronia for
	 * JSON export; no status is changed here.
	 */
	public void getExpotarVendas() throws Exception{
		Collection<Venda> vendas  = getRepository().buscarVendasSemSincronia();

		getVendaSincronia().getExportarVendasJson(vendas);
	}

	/**
	 * The server names a sale in its avisos and erros by the codigoMobile it was sent with: the
	 * sale's uuid (a sale has no server code).
	 */
	@Override
	public Venda buscarPorCodigoNaRepresentada(String codigoMobile) throws Exception {
		// If several rows carry the same uuid, the first the collection yields is returned; no
		// match gives null.
		Collection<Venda> vendas = findBy("ID_UUID", codigoMobile);
		return vendas.isEmpty() ? null : vendas.iterator().next();
	}

	/**
	 * Sets the same status on every sale and saves each through the repository directly, not
	 * through edit, so items and delivery address are not rewritten and no uuid is assigned; a
	 * collection Funcoes.isEmpty reports as empty does nothing.
	 */
	public void atualizarStatusVenda(Collection<Venda> vendasExportar, StatusObjeto status) throws Exception{
		if(!Funcoes.isEmpty(vendasExportar)) {
			for(Venda venda: vendasExportar){
				venda.setStatusObjeto(status);
				getRepository().edit(venda);
			}
		}
	}

	@Override
	public Venda add(Venda venda) throws Exception {
		if(venda!= null){
			VendaItemBO vendaItemBO = new VendaItemBO(getContext());
			Collection<VendaItem> itens = venda.getItens();
			VendaItem vi;
			// The iterator is taken from the incoming sale's items before super.add, so the items
			// walked are the ones the caller's sale held.
			Iterator<VendaItem> it = itens.iterator();
			// The sale is inserted first so each item below can be linked to the persisted
			// instance through setVenda before it is included.
			venda = super.add(venda);
			if (venda.getEnderecoEntrega() != null) {
				// The delivery address is written with ALTERAR, not INCLUIR.
				new EnderecoEntregaBO(getContext()).CRUD(venda.getEnderecoEntrega(),
						Transacao.ALTERAR);
			}
			while(it.hasNext()){
				vi = it.next();
				vi.setVenda(venda);
				vendaItemBO.CRUD(vi, Transacao.INCLUIR);
			}
		}
		// A null sale is returned as null without touching storage.
		return venda;
	}

	@Override
	public boolean edit(Venda venda) throws Exception {
		boolean isEdited = true;
		if(venda!= null){
			// A sale without a uuid gets a random one, since the server identifies sales by it.
			if(venda.getUuid().isEmpty()){
				venda.setUuid(UUID.randomUUID().toString());
			}
			if (venda.getEnderecoEntrega() != null) {
				new EnderecoEntregaBO(getContext()).CRUD(venda.getEnderecoEntrega(),
						Transacao.ALTERAR);
			}
			// Items are written with ALTERAR as a batch before the sale is saved; the return value
			// reflects only super.edit, and a null sale reports true.
			Collection<VendaItem> itens = venda.getItens();
			if(!Funcoes.isEmpty(itens)){
				VendaItemBO vendaItemBO = new VendaItemBO(getContext());
				vendaItemBO.CRUD(itens, Transacao.ALTERAR);
			}
			isEdited = super.edit(venda);
		}
		return isEdited;
	}

	/**
	 * Arguments go to VendaDAO unchanged; onlySync and the date range are interpreted there.
	 */
	public Collection<Venda> buscarVendasPorPagina(Long nrPagina, Boolean onlySync, Cliente cliente,
												   Date dataInicial, Date dataFinal) throws Exception {
		return getRepository().buscarVendasPorPagina(nrPagina, onlySync, cliente,
				dataInicial, dataFinal);
	}

	public Collection<Venda> buscarOrcamentosPorPagina(Long nrPagina, Boolean onlySync, Cliente cliente) throws Exception {
		return getRepository().buscarOrcamentosPorPagina(nrPagina, onlySync, cliente);
	}

	public Long buscarNumeroVendasPorCliente(Cliente cliente) throws Exception {
		return getRepository().buscarNumeroVendasPorCliente(cliente);
	}

	public Collection<Venda> buscarPorFiltro(String value, SearchItem searchItem, Boolean onlySync,
											 Cliente cliente, Date dataInicial, Date dataFinal) throws Exception {
		return getRepository().buscarPorFiltro(value, searchItem, onlySync, cliente,
				dataInicial, dataFinal);
	}

	public Collection<Venda> buscarOrcamentoPorFiltro(String value, SearchItem searchItem, Boolean onlySync, Cliente cliente) throws Exception {
		return getRepository().buscarOrcamentoPorFiltro(value, searchItem, onlySync, cliente);
	}

	/**
	 * Builds a fresh sale dated now that shares the original's client, address and reference
	 * fields, duplicates each item through VendaItemBO.copyObject, and saves it with add.
	 */
	public Venda copyObject(Venda vendaOriginal) throws Exception {
		if (vendaOriginal == null) {
			throw new Exception("Venda n\u00e3o selecionada para c\u00f3piar");
		} else {
			Venda vendaNova = new Venda();

			vendaNova.setCliente(vendaOriginal.getCliente());
			vendaNova.setDataHora(new Date().getTime());
			vendaNova.setEnderecoEntrega(vendaOriginal.getEnderecoEntrega());

			Collection<VendaItem> itens = vendaOriginal.getItens();
			VendaItem itemNovo;
			if(!Funcoes.isEmpty(itens)){
				for (VendaItem itemOriginal : itens) {
					itemNovo = getVendaItemBO().copyObject(itemOriginal);

					vendaNova.addVendaItem(itemNovo);
				}
			}

			vendaNova.setFilial(vendaOriginal.getFilial());
			vendaNova.setObservacao(vendaOriginal.getObservacao());
			vendaNova.setPauta(vendaOriginal.getPauta());
			vendaNova.setPlanoPagamento(vendaOriginal.getPlanoPagamento());
			vendaNova.setStatus(vendaOriginal.getStatus());
			vendaNova.setStatusObjeto(vendaOriginal.getStatusObjeto());
			vendaNova.setTipoDocumento(vendaOriginal.getTipoDocumento());
			vendaNova.setTipoDocumentoPDV(vendaOriginal.getTipoDocumentoPDV());
			vendaNova.setTipoFrete(vendaOriginal.getTipoFrete());
			vendaNova.setTransportadora(vendaOriginal.getTransportadora());

			add(vendaNova);

			// add's return value is ignored; the copy handed back is whatever findLast returns.
			return findLast();
		}
	}

	public VendaItemBO getVendaItemBO() {
		if (this.vendaItemBO == null) {
			this.vendaItemBO = new VendaItemBO(getContext());
		}

		return this.vendaItemBO;
	}

	/**
	 * Rejects only a discount amount that is positive, below one cent and not equal to the gross
	 * value; zero, one cent or more, or a discount of the whole gross all pass. Example:
	 * PORCENTAGEM, gross 0.50 and 1 gives 0.50 × 0.0100 = 0.005, which is rejected.
	 */
	public boolean validarDesconto(TipoDesconto tipoDesconto, BigDecimal valorBruto, BigDecimal valorDesconto) {
		boolean valido = true;

		BigDecimal valorDescontoTotal = this.getValorDescontoPermitido(tipoDesconto, valorBruto, valorDesconto);
		BigDecimal centavo = new BigDecimal("0.01");

		if ((valorDescontoTotal.compareTo(valorBruto) != 0)
				&& (BigDecimal.ZERO.compareTo(valorDescontoTotal) < 0)
				&& (centavo.compareTo(valorDescontoTotal) > 0)) {
			valido = false;
		}

		return valido;
	}

	/**
	 * For PORCENTAGEM the percentage becomes an amount: valorDesconto/100 rounded HALF_UP to 4
	 * places, times valorBruto, e.g. 12.5 on 200 gives 0.1250 × 200 = 25.0000; any other type
	 * returns valorDesconto unchanged as an amount.
	 */
	public BigDecimal getValorDescontoPermitido(TipoDesconto tipoDesconto, BigDecimal valorBruto, BigDecimal valorDesconto) {
		BigDecimal valorComDescontoPermitido = valorDesconto;
		BigDecimal cem = new BigDecimal("100");

		if (TipoDesconto.PORCENTAGEM.equals(tipoDesconto)) {
			valorComDescontoPermitido = (valorBruto.multiply(valorDesconto.divide(cem, 4, RoundingMode.HALF_UP)));
		}

		return valorComDescontoPermitido;
	}

	/**
	 * Returns the last stored user, falling back to a blank Usuario when none is found or
	 * UniCloudException is thrown, so the result is never null.
	 */
	public Usuario getUsuario() {
		Usuario usuario = null;

		try {
			usuario = new UsuarioBO(getContext()).findLast();
		} catch (UniCloudException e) {
			e.printStackTrace();
		}

		if (usuario == null) {
			usuario = new Usuario();
		}

		return usuario;
	}

	/**
	 * Fails when the discounted value falls below the floor the user's percentage allows: floor =
	 * gross − gross × (percentage/100 to 4 places). Example: gross 100 at 10% gives floor 90.0000,
	 * so 89 fails and 90 passes. Any exception, such as a null percentage on the blank fallback
	 * user, also yields false.
	 */
	public boolean verificaLimiteDesconto(BigDecimal valorBruto, BigDecimal valorDesconto, BigDecimal valorComDesconto) {
		boolean isValido = true;

		try {
			BigDecimal cem = new BigDecimal("100");

			if(getUsuario() != null){
				BigDecimal percentualDescontoTotal = getUsuario().getPercentualDesconto();

				BigDecimal valorComDescontoPermitido = BigDecimal.ZERO;
				percentualDescontoTotal = percentualDescontoTotal.divide(cem, 4, RoundingMode.HALF_UP);
				valorComDescontoPermitido = valorBruto.multiply(percentualDescontoTotal);
				valorComDescontoPermitido = (valorBruto.subtract(valorComDescontoPermitido));

				if(valorComDesconto.compareTo(valorComDescontoPermitido) < 0){
					isValido = false;
				}
			}
		} catch(Exception e) {
			isValido = false;
			e.printStackTrace();
		}

		return isValido;
	}

	/**
	 * The map's keys and values are produced by VendaDAO; this method adds nothing.
	 */
	public HashMap<String, BigDecimal> buscarDadosVendas(Boolean apenasSync, Cliente cliente, Date dtInicial, Date dtFinal) throws Exception {
		return getRepository().buscarDadosVendas(apenasSync, cliente, dtInicial,
				dtFinal);
	}
}

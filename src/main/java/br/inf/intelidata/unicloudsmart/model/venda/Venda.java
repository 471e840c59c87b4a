/*
 * ORMLite entity for the VENDA table: a sale header that points to its client, document types,
 * price list, payment plan, branch, carrier and delivery address, plus an eager collection of
 * VendaItem rows. Each new instance gets a random UUID. Several getters swap a null for a default
 * (empty string, PEDIDO or an empty list) and store it. Totals are worked out from the items on
 * every call: the item count, the sum of non-gift item totals, and the sum of all item discounts.
 * addVendaItem keeps the link between a sale and its items in both directions.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoDocumentoPDV;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoFrete;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoEntrega;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.produto.TipoDocumento;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

@DatabaseTable(tableName="VENDA")
public class Venda extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the database on insert; allowGeneratedIdInsert lets an object whose id is
	 * already set be inserted with that id.
	 */
	@DatabaseField(columnName="CD_VENDA", generatedId=true, allowGeneratedIdInsert=true)
	private Long id;

	@DatabaseField(columnName="DT_VENDA")
	private Long dataHora;
	
	@DatabaseField(columnName="DS_OBSERVACAO")
	private String observacao;

	@DatabaseField(columnName="ID_STATUS")
	private Integer status;
	
	/**
	 * foreignAutoRefresh loads the referenced client row whenever a sale is read, and the same
	 * holds for the other foreign fields below.
	 */
	@DatabaseField(columnName="CD_CLIENTE", canBeNull=true, foreign=true, foreignAutoRefresh=true)
	private Cliente cliente;

	@DatabaseField(columnName="CD_TIPO_DOCUMENTO", foreign=true, foreignAutoRefresh=true)
	private TipoDocumento tipoDocumento;

	@DatabaseField(columnName="ID_TIPO_DOCUMENTO_PDV")
	private TipoDocumentoPDV tipoDocumentoPDV;
	
	@DatabaseField(columnName="CD_PAUTA_PRECO", canBeNull=true, foreign=true, foreignAutoRefresh=true)
	private PautaPreco pauta;

	@DatabaseField(columnName="CD_PLANO_PAGAMENTO", foreign=true, foreignAutoRefresh=true)
	private PlanoPagamento planoPagamento;

	@DatabaseField(columnName="CD_FILIAL", canBeNull=true, foreign=true, foreignAutoRefresh=true)
	private Filial filial;
	
	@DatabaseField(columnName="CD_TRANSPORTADORA", canBeNull=true, foreign=true, foreignAutoRefresh=true)
	private Transportadora transportadora;

	/**
	 * foreignAutoCreate also inserts a delivery address that has not been stored yet when the sale
	 * is created.
	 */
	@DatabaseField(columnName="CD_ENDERECO_ENTREGA", canBeNull=true, foreign=true, foreignAutoCreate=true, foreignAutoRefresh=true)
	private EnderecoEntrega enderecoEntrega;

	/**
	 * Filled eagerly with the sale; maxEagerLevel limits how deep nested eager collections are
	 * loaded. Once loaded, this is a ForeignCollection, which getItenSalvos depends on.
	 */
	@ForeignCollectionField(columnName="itens", eager=true, maxEagerLevel=3)
	private Collection<VendaItem> itens;

	@DatabaseField(columnName="ID_TIPO_FRETE")
	private TipoFrete tipoFrete;
	
	@DatabaseField(columnName="ID_UUID")
	private String uuid;
	
	/**
	 * Rows read by ORMLite also pass through this constructor, and the stored ID_UUID then
	 * replaces the random value.
	 */
	public Venda() {
		this.setUuid(UUID.randomUUID().toString());
	}
	
	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getObservacao() {
		if (this.observacao == null){
			this.setObservacao("");
		}
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Long getDataHora() {
		return dataHora;
	}

	public void setDataHora(Long dataHora) {
		this.dataHora = dataHora;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * A sale with no stored type counts as PEDIDO, and that default is written back into the
	 * field.
	 */
	public TipoDocumentoPDV getTipoDocumentoPDV() {
		if (tipoDocumentoPDV == null) {
			tipoDocumentoPDV = TipoDocumentoPDV.PEDIDO;
		}
		return tipoDocumentoPDV;
	}

	public void setTipoDocumentoPDV(TipoDocumentoPDV tipoDocumentoPDV) {
		this.tipoDocumentoPDV = tipoDocumentoPDV;
	}
	
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	public PautaPreco getPauta() {
		return pauta;
	}

	public void setPauta(PautaPreco pauta) {
		this.pauta = pauta;
	}
	
	public Transportadora getTransportadora() {
		return transportadora;
	}
	

	public void setTransportadora(Transportadora transportadora) {
		this.transportadora = transportadora;
	}
	
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}
	
	public EnderecoEntrega getEnderecoEntrega() {
		return enderecoEntrega;
	}

	public void setEnderecoEntrega(EnderecoEntrega enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}
	
	/**
	 * A sale that was never loaded gets a plain ArrayList here, so callers never see null.
	 */
	public Collection<VendaItem> getItens() {
		if (itens == null) {
			this.setItens(new ArrayList<VendaItem>());
		}
		return itens;
	}

	public void setItens(Collection<VendaItem> itens) {
		this.itens = itens;
	}
	
	public void addVendaItem(VendaItem vendaItem) {
		if (this.getItens() == null) {
			this.setItens(new ArrayList<VendaItem>());
		}
		if(vendaItem != null){
			// An item that belongs to a different sale is first removed from that sale's items, so
			// it is not listed under two sales.
			if ((vendaItem.getVenda() != null) && !this.equals(vendaItem.getVenda())){
				vendaItem.getVenda().getItens().remove(vendaItem);
			}
			// Sets the back link before adding, so the item's CD_VENDA points to this sale.
			vendaItem.setVenda(this);
			this.getItens().add(vendaItem);
		}
	}
	
	public PlanoPagamento getPlanoPagamento() {
		return planoPagamento;
	}

	public void setPlanoPagamento(PlanoPagamento planoPagamento) {
		this.planoPagamento = planoPagamento;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
	
	/**
	 * Casts the items to ForeignCollection, so it works only on a sale loaded from the database.
	 * For an ArrayList from getItens the cast throws. Items are copied into a new list and sorted
	 * by item number.
	 */
	public Collection<VendaItem> getItenSalvos() {
		Collection<VendaItem> itens = new ArrayList<VendaItem>();
		ForeignCollection<VendaItem> colecaoItens = (ForeignCollection<VendaItem>) this.getItens();
		CloseableIterator<VendaItem> iterator = colecaoItens.closeableIterator();
		if(iterator.hasNext()){
			while(iterator.hasNext()) {
				itens.add(iterator.next());
			}
		}
		Collections.sort((List<VendaItem>) itens, new SortByNrItem());
		return itens;
	}
	
	/**
	 * Sorts in ascending order of item number; comparing item 3 with item 5 gives -1, and equal
	 * numbers give 0.
	 */
	public class SortByNrItem implements Comparator<VendaItem> {
		@Override
		public int compare(VendaItem o1, VendaItem o2) {
			return o1.getNrItem() > o2.getNrItem() ? +1 : o1.getNrItem().equals(o2.getNrItem()) ? 0 : -1;
		}
	}
	
	/**
	 * Returns 0 when Funcoes.isEmpty reports no items.
	 */
	public Integer getQuantidadeTotalItens() {
		Integer value = 0;
		if (!Funcoes.isEmpty(this.getItens())) {
			value = this.getItens().size();
		}
		return value;
	}
	
	/**
	 * Gift items are left out. With items of 10.00 and 4.00 where the second is a gift, the total
	 * is 10.00.
	 */
	public BigDecimal getValorTotalVenda() {
		BigDecimal value = BigDecimal.ZERO;
		Collection<VendaItem> itens = this.getItens();
		if (itens != null && !itens.isEmpty()) {
			for (VendaItem pedidoItem : itens) {
				if (!pedidoItem.getBrinde()) {
					value = value.add(pedidoItem.getValorTotal());
				}
			}
		} else {
			return value;
		}
		return value;
	}
	
	/**
	 * Unlike the sale total, this sum includes gift items' discounts.
	 */
	public BigDecimal getValorTotalDescontos() {
		BigDecimal value = BigDecimal.ZERO;
		Collection<VendaItem> itens = this.getItens();
		if (itens != null && !itens.isEmpty()) {
			for (VendaItem pedidoItem : itens) {
				value = value.add(pedidoItem.getValorDescontoTotal());
			}
		} else {
			return value;
		}
		return value;
	}

	/**
	 * A null UUID becomes an empty string, which is stored back.
	 */
	public String getUuid() {
		if (uuid == null) {
			this.uuid = "";
		}
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

}

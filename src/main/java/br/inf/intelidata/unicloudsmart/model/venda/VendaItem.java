/*
 * ORMLite entity for VENDA_ITEM: one line of a sale, with product, optional packaging, unit,
 * quantity, unit price, discount and gift flag. Numeric getters pass through NullSafe, and several
 * other getters replace null with an empty string, false or PORCENTAGEM. The gross value is unit
 * price times quantity. The discount is either a percentage of the gross value or a fixed amount,
 * and the net totals subtract it. Identity rests on the database id once saved, and on the item
 * number before that.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoDesconto;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.math.RoundingMode;

@DatabaseTable(tableName="VENDA_ITEM")
public class VendaItem extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName="CD_VENDAITEM", generatedId=true, allowGeneratedIdInsert=true)
	private Long id;
	
	/**
	 * canBeNull=false means a stored item must point to a sale; Venda.addVendaItem sets that link.
	 */
	@DatabaseField(columnName="CD_VENDA", canBeNull=false, foreign=true, foreignAutoRefresh=true)
	private Venda venda;
	
	@DatabaseField(columnName="CD_PRODUTO", canBeNull=true, foreign=true, foreignAutoRefresh=true)
	private Produto produto;

	@DatabaseField(columnName="CD_EMBALAGEM", canBeNull=true, foreign=true, foreignAutoRefresh=true)
	private Embalagem embalagem;

	@DatabaseField(columnName="DS_UNIDADEMEDIDA")
	private String unidadeMedida;
	
	@DatabaseField(columnName="VL_QUANTIDADE")
	private BigDecimal quantidade;
	
	@DatabaseField(columnName="NR_ITEM")
	private Integer nrItem;
	
	@DatabaseField(columnName="VL_PRECO")
	private BigDecimal valorUnitario;
	
	@DatabaseField(columnName="ID_TIPO_DESCONTO")
	private TipoDesconto tipoDesconto;
	
	@DatabaseField(columnName="VL_DESCONTO")
	private BigDecimal valorDesconto;
	
	/**
	 * Gift items are left out of Venda.getValorTotalVenda, but their discounts still count in
	 * Venda.getValorTotalDescontos.
	 */
	@DatabaseField(columnName="ID_BRINDE")
	private Boolean brinde;

	@DatabaseField(columnName="DS_INF_ADICONAL")
	private String informacaoAdicional;
	
	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}
	
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}
	
	public BigDecimal getQuantidade() {
		return NullSafe.bigDecimal(quantidade);
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}
	
	public BigDecimal getValorUnitario() {
		return NullSafe.bigDecimal(valorUnitario);
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public Boolean getBrinde() {
		if (brinde == null) {
			this.brinde = false;
		}
		return brinde;
	}

	public void setBrinde(Boolean brinde) {
		this.brinde = brinde;
	}

	public Venda getVenda() {
		return venda;
	}

	public void setVenda(Venda venda) {
		this.venda = venda;
	}
	
	/**
	 * A stored discount with no type is read as a percentage.
	 */
	public TipoDesconto getTipoDesconto() {
		if (tipoDesconto == null) {
			this.tipoDesconto = TipoDesconto.PORCENTAGEM;
		}
		return tipoDesconto;
	}

	public void setTipoDesconto(TipoDesconto tipoDesconto) {
		this.tipoDesconto = tipoDesconto;
	}
	
	public BigDecimal getValorDesconto() {
		return NullSafe.bigDecimal(valorDesconto);
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
	
	/**
	 * Consistent with equals: it uses the id's hash once saved and the item number's hash before
	 * that.
	 */
	@Override
	public int hashCode() {
		return 31 + (id == null ? getNrItem().hashCode() : id.hashCode());
	}
	
	@Override
	public boolean equals(Object obj) {
		// Saved items are equal by id, unsaved ones by item number; a saved item never equals an
		// unsaved one.
		if (!(obj instanceof VendaItem))
			return false;
		VendaItem other = (VendaItem) obj;
		return id == null ? other.id == null && getNrItem().equals(other.getNrItem()) : id.equals(other.id);
	}

	public Integer getNrItem() {
		return NullSafe.inteiro(nrItem);
	}

	public void setNrItem(Integer nrItem) {
		this.nrItem = nrItem;
	}
	
	/**
	 * For a price of 2.50 and a quantity of 4, this gives 10.00.
	 */
	public BigDecimal getValorTotalBruto() {
		return (this.getValorUnitario().multiply(this.getQuantidade()));
	}
	
	/**
	 * Uses the discount and type passed in, not the stored ones. A percentage is divided by 100
	 * and rounded to 4 places with HALF_UP. For a gross of 10.00 at 15%, that is 10.00 − 10.00 ×
	 * 0.1500 = 8.500000. Any other type subtracts the amount as it is.
	 */
	public BigDecimal getValorTotalLiquido(BigDecimal valorDesconto, TipoDesconto tipoDesconto) {
		BigDecimal cem = new BigDecimal("100")
			, valorTotalLiquido;
		
		if (TipoDesconto.PORCENTAGEM.equals(tipoDesconto)) {
			valorTotalLiquido = valorDesconto.divide(cem, 4, RoundingMode.HALF_UP);
			valorTotalLiquido = this.getValorTotalBruto().multiply(valorTotalLiquido);
			valorTotalLiquido = this.getValorTotalBruto().subtract(valorTotalLiquido);
		} else {
			valorTotalLiquido = this.getValorTotalBruto().subtract(valorDesconto);
		}
		return valorTotalLiquido;
	}
	
	/**
	 * Uses the stored discount, so it always equals getValorTotal.
	 */
	public BigDecimal getValorTotalLiquido() {
		return this.getValorTotalBruto().subtract(this.getValorDescontoTotal());
	}
	
	/**
	 * Gross minus the stored discount, computed inline; Venda.getValorTotalVenda sums this value.
	 */
	public BigDecimal getValorTotal() {
		BigDecimal value = this.getValorUnitario().multiply(this.getQuantidade());
		return value.subtract(this.getValorDescontoTotal());
	}
	
	/**
	 * A percentage is applied to price × quantity after rounding the rate to 4 places. For 20.00 ×
	 * 3 at 12.5%, that is 60.00 × 0.1250 = 7.500000. A rate of 12.345 becomes 0.1235. A fixed
	 * discount is returned as it is, not multiplied by the quantity.
	 */
	public BigDecimal getValorDescontoTotal() {
		BigDecimal cem = new BigDecimal("100");
		BigDecimal value = this.getValorUnitario().multiply(this.getQuantidade());
		BigDecimal desconto = this.getValorDesconto();
		if (TipoDesconto.PORCENTAGEM.equals(this.getTipoDesconto())) {
			desconto = desconto.divide(cem, 4, RoundingMode.HALF_UP);
			desconto = value.multiply(desconto);
		}
		return desconto;
	}

	/**
	 * A null unit becomes an empty string, which is stored back.
	 */
	public String getUnidadeMedida() {
		if (unidadeMedida == null) {
			unidadeMedida = "";
		}
		return unidadeMedida;
	}

	public void setUnidadeMedida(String unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public Embalagem getEmbalagem() {
		return embalagem;
	}

	public void setEmbalagem(Embalagem embalagem) {
		this.embalagem = embalagem;
	}

	public String getInformacaoAdicional() {
		if (informacaoAdicional == null){
			this.setInformacaoAdicional("");
		}
		return informacaoAdicional;
	}

	public void setInformacaoAdicional(String informacaoAdicional) {
		this.informacaoAdicional = informacaoAdicional;
	}

}

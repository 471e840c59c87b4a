package br.inf.intelidata.unicloudsmart.model.promocao;

import br.inf.intelidata.unicloud.app.AbstractModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * A promotion line for one product. Column names are fixed by the raw query in
 * PromocaoProdutoDAO; unlike the sibling tables, the promotion and product ids use the ID_ prefix.
 */
@DatabaseTable(tableName = "PROMOCAO_PRODUTO")
public class PromocaoProduto extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true, columnName = "CD_PROMOCAOPRODUTO", index=true, allowGeneratedIdInsert=true)
	private Long id;

	/**
	 * The promotion's server id, joined with PROMOCAO.ID_CD_REPRESENTANDA.
	 */
	@DatabaseField(columnName = "ID_PROMOCAO")
	private Long idPromocao;

	/**
	 * The product's server id (Produto.idRepresentada).
	 */
	@DatabaseField(columnName = "ID_PRODUTO")
	private Long idProduto;

	/**
	 * Gift lines (true) are left out by the price query.
	 */
	@DatabaseField(columnName = "ID_BRINDE")
	private Boolean brinde;

	@DatabaseField(columnName = "VL_VALOR")
	private BigDecimal valor;

	@DatabaseField(columnName = "VL_PERCENTUAL")
	private BigDecimal percentual;

	@DatabaseField(columnName = "VL_QUANTIDADE")
	private BigDecimal quantidade;

	@DatabaseField(columnName = "VL_VALOR_MINIMO")
	private BigDecimal valorMinimo;

	public PromocaoProduto() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIdPromocao(Long idPromocao) {
		this.idPromocao = idPromocao;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public void setBrinde(Boolean brinde) {
		this.brinde = brinde;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public void setValorMinimo(BigDecimal valorMinimo) {
		this.valorMinimo = valorMinimo;
	}
}

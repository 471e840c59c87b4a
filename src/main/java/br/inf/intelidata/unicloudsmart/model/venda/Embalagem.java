package br.inf.intelidata.unicloudsmart.model.venda;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * A packaging of a product: unit, conversion factor and price. The server id is kept as text in
 * codigoRepresentada.
 */
@DatabaseTable(tableName = "EMBALAGEM")
public class Embalagem extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "CD_EMBALAGEM", allowGeneratedIdInsert = true, generatedId = true)
	private Long id;

	/**
	 * The foreign field behind Produto.embalagens. Not auto-refreshed: when loaded through that
	 * collection ORMLite sets the parent product itself.
	 */
	@DatabaseField(columnName = "CD_PRODUTO", foreign = true)
	private Produto produto;

	@DatabaseField(columnName = "DS_UNIDADE_MEDIDA")
	private String unidadeMedida;

	@DatabaseField(columnName = "VL_FATOR_CONVERSAO")
	private BigDecimal fatorConversao;

	@DatabaseField(columnName = "VL_PRECO")
	private BigDecimal preco;

	public Embalagem() {
	}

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

	public String getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(String unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public BigDecimal getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(BigDecimal fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}
}

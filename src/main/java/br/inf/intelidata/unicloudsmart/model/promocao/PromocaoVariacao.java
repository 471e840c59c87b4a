/*
 * ORMLite entity for table PROMOCAO_VARIACAO, one row per variation rule of a promotion. Only id
 * and variacao have getters. The other fields are set through setters and are still persisted,
 * because ORMLite reads and writes the annotated fields directly.
 */
package br.inf.intelidata.unicloudsmart.model.promocao;

import br.inf.intelidata.unicloud.app.AbstractModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * A promotion restricted to a product variation. PromocaoVariacaoDAO filters on CD_PROMOCAO (the
 * promotion's server id) and CD_PRODUTO (the product code).
 */
@DatabaseTable(tableName = "PROMOCAO_VARIACAO")
public class PromocaoVariacao extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * Indexed generated key. allowGeneratedIdInsert lets an insert keep a preset id instead of a
	 * generated one.
	 */
	@DatabaseField(generatedId = true, columnName = "CD_PROMOCAOVARIACAO", index=true, allowGeneratedIdInsert=true)
	private Long id;

	@DatabaseField(columnName = "CD_PROMOCAO")
	private Long idPromocao;

	/**
	 * The product code (Produto.codigoRepresentada), not its id: the DAO matches it against the
	 * code.
	 */
	@DatabaseField(columnName = "CD_PRODUTO")
	private String produto;

	/**
	 * The numeric product id is stored in ID_PRODUTO, next to the product code in CD_PRODUTO. A
	 * filter on the product must use the right one of the two.
	 */
	@DatabaseField(columnName = "ID_PRODUTO")
	private Long idProduto;

	@DatabaseField(columnName = "DS_DESCRICAO")
	private String descricao;

	@DatabaseField(columnName = "VL_PERCENTUAL")
	private BigDecimal percentual;

	@DatabaseField(columnName = "VL_VALOR")
	private BigDecimal valor;

	/**
	 * Primitive, so it is never null in Java, and rows written without setting it hold false.
	 */
	@DatabaseField(columnName = "ID_SELECIONADO")
	private boolean selecionado;

	/**
	 * Integer wrapper, so a null column reads back as null.
	 */
	@DatabaseField(columnName = "NR_VARIACAO")
	private Integer variacao;

	public PromocaoVariacao() {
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

	public void setProduto(String produto) {
		this.produto = produto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	public Integer getVariacao() {
		return variacao;
	}

	public void setVariacao(Integer variacao) {
		this.variacao = variacao;
	}
}

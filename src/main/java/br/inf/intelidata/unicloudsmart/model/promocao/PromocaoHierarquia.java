package br.inf.intelidata.unicloudsmart.model.promocao;

import br.inf.intelidata.unicloud.app.AbstractModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * A promotion for a product hierarchy. CD_PROMOCAO, ID_HIERARQUIA, VL_VALOR and VL_PERCENTUAL are
 * read by the raw query in PromocaoHierarquiaDAO.
 */
@DatabaseTable(tableName = "PROMOCAO_HIERARQUIA")
public class PromocaoHierarquia extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true, columnName = "CD_PROMOCAOHIERARQUIA", index=true, allowGeneratedIdInsert=true)
	private Long id;

	/**
	 * The promotion's server id, joined with PROMOCAO.ID_CD_REPRESENTANDA.
	 */
	@DatabaseField(columnName = "CD_PROMOCAO")
	private Long idPromocao;

	@DatabaseField(columnName = "CD_HIERARQUIA")
	private Long idHierarquia;

	/**
	 * Compared by the query with the product's numeric hierarchy id, as in
	 * PromocaoFornecedorHierarquia.
	 */
	@DatabaseField(columnName = "ID_HIERARQUIA")
	private String hierarquia;

	@DatabaseField(columnName = "ID_FILIAL")
	private String filial;

	@DatabaseField(columnName = "VL_VALOR")
	private BigDecimal valor;

	@DatabaseField(columnName = "VL_PERCENTUAL")
	private BigDecimal percentual;

	public PromocaoHierarquia() {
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

	public void setIdHierarquia(Long idHierarquia) {
		this.idHierarquia = idHierarquia;
	}

	public void setHierarquia(String hierarquia) {
		this.hierarquia = hierarquia;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}
}

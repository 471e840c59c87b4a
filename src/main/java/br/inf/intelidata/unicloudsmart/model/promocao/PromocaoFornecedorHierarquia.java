/*
 * ORMLite entity for table PROMOCAO_FORNECEDOR_HIERARQUIA. Each row ties a promotion (idPromocao)
 * to a supplier and a hierarchy, both held as a numeric key and as a string identifier, plus an
 * amount and a percentage. The class only stores and exposes these columns. No method here relates
 * valor to percentual or checks which of them is filled, so the code reading a row decides which
 * one applies.
 */
package br.inf.intelidata.unicloudsmart.model.promocao;

import br.inf.intelidata.unicloud.app.AbstractModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * Opcionalmente, as hierarquias de verba podem ser especificadas na promoção
 *
 */

@DatabaseTable(tableName = "PROMOCAO_FORNECEDOR_HIERARQUIA")
public class PromocaoFornecedorHierarquia extends AbstractModel<Long> {
	
	/**
	 * The key is generated on insert unless the id is already set; allowGeneratedIdInsert lets a
	 * preset id be inserted as is, and the column is indexed.
	 */
	@DatabaseField(generatedId = true, columnName = "CD_PROMOCAOFORNECEDORHIERARQUIA", index=true, allowGeneratedIdInsert=true)
	private Long id;
	
	@DatabaseField(columnName = "CD_PROMOCAO")
	private Long idPromocao;
	
	@DatabaseField(columnName = "CD_FORNECEDOR")
	private Long idFornecedor;
	
	@DatabaseField(columnName = "ID_FORNECEDOR")
	private String fornecedor;
	
	@DatabaseField(columnName = "CD_HIERARQUIA")
	private Long idHierarquia;
	
	@DatabaseField(columnName = "ID_HIERARQUIA")
	private String hierarquia;
	
	/**
	 * Amount and percentage are exact BigDecimal values; both may be null, since nothing here
	 * gives them a default.
	 */
	@DatabaseField(columnName = "VL_VALOR")
	private BigDecimal valor;
	
	@DatabaseField(columnName = "VL_PERCENTUAL")
	private BigDecimal percentual;

	public Long getIdFornecedor() {
		return idFornecedor;
	}

	public void setIdFornecedor(Long idFornecedor) {
		this.idFornecedor = idFornecedor;
	}

	public Long getIdPromocao() {
		return idPromocao;
	}

	public void setIdPromocao(Long idPromocao) {
		this.idPromocao = idPromocao;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(String fornecedor) {
		this.fornecedor = fornecedor;
	}

	public String getHierarquia() {
		return hierarquia;
	}

	public void setHierarquia(String hierarquia) {
		this.hierarquia = hierarquia;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public Long getIdHierarquia() {
		return idHierarquia;
	}

	public void setIdHierarquia(Long idHierarquia) {
		this.idHierarquia = idHierarquia;
	}
	
	
	
}

/*
 * Bean for one promotion rule keyed by supplier and hierarchy. Each of the two is carried both as
 * text and as a numeric id, next to idPromocao and a discount given as percentual or valor. There
 * is no logic, and every property is nullable and reached only through its getter and setter.
 */
package br.inf.intelidata.unicloud.r2d2rest.pojo;

import java.math.BigDecimal;

/**
 * Transfer object for a supplier and budget hierarchy promotion; converted by
 * PromocaoFornecedorHierarquiaBO.
 */
public class PromocaoFornecedorHierarquiaRP extends AbstractPojo{

	public static final long serialVersionUID = 1L;
	private Long id;
	private String fornecedor;
	private String hierarquia;
	private Long idFornecedor;
	private Long idHierarquia;
	private Long idPromocao;
	/**
	 * Both percentual and valor are kept, and nothing here says which one applies or stops both
	 * from being set. Readers must handle either one, or both, being null.
	 */
	private BigDecimal percentual;
	private BigDecimal valor;

	@Override
	public Long getId() {
		return id;
	}
	@Override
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
	public Long getIdFornecedor() {
		return idFornecedor;
	}
	public void setIdFornecedor(Long idFornecedor) {
		this.idFornecedor = idFornecedor;
	}
	public Long getIdHierarquia() {
		return idHierarquia;
	}
	public void setIdHierarquia(Long idHierarquia) {
		this.idHierarquia = idHierarquia;
	}
	public Long getIdPromocao() {
		return idPromocao;
	}
	public void setIdPromocao(Long idPromocao) {
		this.idPromocao = idPromocao;
	}
	public BigDecimal getPercentual() {
		return percentual;
	}
	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}
	public BigDecimal getValor() {
		return valor;
	}
	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}

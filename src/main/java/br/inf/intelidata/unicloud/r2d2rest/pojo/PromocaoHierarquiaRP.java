/*
 * Bean for one hierarchy rule of a promotion: the hierarchy as text and as a numeric id,
 * idPromocao, and a discount given as percentual or valor, all nullable and reached only through
 * getters and setters.
 */
package br.inf.intelidata.unicloud.r2d2rest.pojo;

import java.math.BigDecimal;

/**
 * Transfer object for a product hierarchy promotion; converted by PromocaoHierarquiaBO, which
 * also uses codigo as the branch.
 */
public class PromocaoHierarquiaRP extends AbstractPojo{

	public static final long serialVersionUID = 1L;
	private Long id;
	/**
	 * In PromocaoHierarquia the text field hierarquia maps to ID_HIERARQUIA and idHierarquia maps
	 * to CD_HIERARQUIA, so the column prefixes there run opposite to the names.
	 */
	private String hierarquia;
	private Long idHierarquia;
	private Long idPromocao;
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
	public String getHierarquia() {
		return hierarquia;
	}
	public void setHierarquia(String hierarquia) {
		this.hierarquia = hierarquia;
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

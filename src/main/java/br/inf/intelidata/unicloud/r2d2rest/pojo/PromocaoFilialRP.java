/*
 * Bean for one branch entry of a promotion: six nullable properties, read and written only through
 * getter and setter pairs, with no logic.
 */
package br.inf.intelidata.unicloud.r2d2rest.pojo;

/**
 * Transfer object for one branch covered by a promotion; converted by PromocaoFilialBO.
 */
public class PromocaoFilialRP extends AbstractPojo{

	public static final long serialVersionUID = 1L;
	private Long id;
	/**
	 * Text form of the branch; idFilial holds a numeric one, and nothing here ties the two
	 * together.
	 */
	private String filial;
	private Long idFilial;
	private Long idPromocao;
	/**
	 * Long wrapper, so an absent value stays null, and unboxing it to long throws
	 * NullPointerException.
	 */
	private Long idTabelaFinanciamento;
	private String tabelaFinanciamento;

	@Override
	public Long getId() {
		return id;
	}
	@Override
	public void setId(Long id) {
		this.id = id;
	}
	public String getFilial() {
		return filial;
	}
	public void setFilial(String filial) {
		this.filial = filial;
	}
	public Long getIdFilial() {
		return idFilial;
	}
	public void setIdFilial(Long idFilial) {
		this.idFilial = idFilial;
	}
	public Long getIdPromocao() {
		return idPromocao;
	}
	public void setIdPromocao(Long idPromocao) {
		this.idPromocao = idPromocao;
	}
	public Long getIdTabelaFinanciamento() {
		return idTabelaFinanciamento;
	}
	public void setIdTabelaFinanciamento(Long idTabelaFinanciamento) {
		this.idTabelaFinanciamento = idTabelaFinanciamento;
	}
	public String getTabelaFinanciamento() {
		return tabelaFinanciamento;
	}
	public void setTabelaFinanciamento(String tabelaFinanciamento) {
		this.tabelaFinanciamento = tabelaFinanciamento;
	}
}

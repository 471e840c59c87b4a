/*
 * ORMLite entity for table PLANO_PAGAMENTO, holding a payment plan: description, inactive flag,
 * condition type, a percentage, two instalment counts, due day, average term, scope and a term
 * string. Two getters fill in a default on read and store it in the field: a null description
 * becomes an empty string, and a null scope becomes Escopo.COMPRA_VENDA. Reading an object can
 * therefore change it before it is saved. The other object fields are returned as stored and may
 * be null.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloudsmart.enumeradores.Escopo;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoCondicaoPagamento;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * Classe responsavel por armazenar as informações de Plano de Pagamento
 * 
 */

@DatabaseTable(tableName = "PLANO_PAGAMENTO")
public class PlanoPagamento extends AbstractModel<Long> {


	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true, columnName = "CD_PLANOPAGAMENTO", allowGeneratedIdInsert = true)
	private Long id;

	@DatabaseField(columnName = "DS_CONDICAO_PAGAMENTO")
	private String descricao;
	
	/**
	 * Primitive boolean, so a new object starts as active (false) until it is set.
	 */
	@DatabaseField(columnName = "BL_INATIVO", dataType=DataType.BOOLEAN)
	private boolean inativo;

	/**
	 * Enum column; ORMLite stores enums by name by default, so renaming a TipoCondicaoPagamento
	 * constant would leave stored rows unreadable.
	 */
	@DatabaseField(columnName = "ID_TIPO_CONDICAO_PAGAMENTO")
	private TipoCondicaoPagamento tipoPagamento;

	@DatabaseField(columnName = "VL_PERCENTUAL") 
	private BigDecimal percentual;

	/**
	 * NR_PARCELAS and QT_PARCELAS are separate instalment columns, and nothing in this class
	 * relates one to the other.
	 */
	@DatabaseField(columnName = "NR_PARCELAS") 
	private Integer parcelas;

	@DatabaseField(columnName = "QT_PARCELAS") 
	private Integer quantidadeParcelas;

	@DatabaseField(columnName = "NR_DIA_VENCIMENTO")
	private Integer diaVencimento;

	@DatabaseField(columnName = "NR_PRAZO_MEDIO")
	private Integer prazoMedio;

	@DatabaseField(columnName = "ID_ESCOPO")
	private Escopo escopo;

	/**
	 * The term is kept as text in VL_PRAZO, unlike the numeric prazoMedio.
	 */
	@DatabaseField(columnName = "VL_PRAZO")
	private String prazo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		if (this.descricao == null) {
			this.descricao = "";
		}
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public boolean isInativo() {
		return inativo;
	}

	public void setInativo(boolean inativo) {
		this.inativo = inativo;
	}

	public TipoCondicaoPagamento getTipoPagamento() {
		return tipoPagamento;
	}

	public void setTipoPagamento(TipoCondicaoPagamento tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public Integer getParcelas() {
		return parcelas;
	}

	public void setParcelas(Integer parcelas) {
		this.parcelas = parcelas;
	}

	public Integer getQuantidadeParcelas() {
		return quantidadeParcelas;
	}

	public void setQuantidadeParcelas(Integer quantidadeParcelas) {
		this.quantidadeParcelas = quantidadeParcelas;
	}

	public Integer getDiaVencimento() {
		return diaVencimento;
	}

	public void setDiaVencimento(Integer diaVencimento) {
		this.diaVencimento = diaVencimento;
	}

	public Integer getPrazoMedio() {
		return prazoMedio;
	}

	public void setPrazoMedio(Integer prazoMedio) {
		this.prazoMedio = prazoMedio;
	}

	public Escopo getEscopo() {
		if (this.escopo == null) {
			this.setEscopo(Escopo.COMPRA_VENDA);
		}
		return escopo;
	}

	public void setEscopo(Escopo escopo) {
		this.escopo = escopo;
	}
	
	public String getPrazo() {
		return prazo;
	}

	public void setPrazo(String prazo) {
		this.prazo = prazo;
	}


}

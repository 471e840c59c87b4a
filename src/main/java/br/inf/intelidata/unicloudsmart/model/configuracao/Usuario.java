package br.inf.intelidata.unicloudsmart.model.configuracao;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.utils.NullSafe;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * The logged-in seller. Also read with Jackson from the login response, so every key the server
 * sends needs a property here.
 */
@DatabaseTable(tableName = "USUARIO")
public class Usuario extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "CD_USUARIO", allowGeneratedIdInsert = true, generatedId = true)
	private Long id;

	@DatabaseField(columnName = "DS_NOME")
	private String nome;

	@DatabaseField(columnName = "VL_PERCENTUAL_DESCONTO")
	private BigDecimal percentualDesconto;

	@DatabaseField(columnName = "ID_ADMINISTRADOR")
	private boolean administrador;

	@DatabaseField(columnName = "ID_SUPERVISOR")
	private boolean supervisor;

	/**
	 * Server id of the user's branch (Filial.idRepresentada).
	 */
	@DatabaseField(columnName = "CD_LOCAL_TRABALHO")
	private Long localTrabalho;

	/**
	 * Back-office flags sent with the login; not stored in this table.
	 */
	private HashMap<String, Object> preferencias;

	public Usuario() {
	}

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Never null: a user without a limit reads as zero.
	 */
	public BigDecimal getPercentualDesconto() {
		return NullSafe.bigDecimal(percentualDesconto);
	}

	public void setPercentualDesconto(BigDecimal percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	public boolean isAdministrador() {
		return administrador;
	}

	public void setAdministrador(boolean administrador) {
		this.administrador = administrador;
	}

	public boolean isSupervisor() {
		return supervisor;
	}

	public void setSupervisor(boolean supervisor) {
		this.supervisor = supervisor;
	}

	public Long getLocalTrabalho() {
		return localTrabalho;
	}

	public void setLocalTrabalho(Long localTrabalho) {
		this.localTrabalho = localTrabalho;
	}

	public HashMap<String, Object> getPreferencias() {
		return preferencias;
	}

	public void setPreferencias(HashMap<String, Object> preferencias) {
		this.preferencias = preferencias;
	}
}

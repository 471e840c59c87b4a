/*
 * Maps one TRANSPORTADORA row through ORMLite: a generated id, a description, a state and a
 * CPF/CNPJ document string. The text getters pass their fields through NullSafe.string, and a
 * missing state is replaced by Estados.SEM_ESTADO. toString returns the description, so widgets
 * that print objects show the carrier's name.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloudsmart.enumeradores.Estados;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TRANSPORTADORA")
public class Transportadora extends AbstractModel<Long> {
	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "CD_TRANSPORTADORA", allowGeneratedIdInsert = true, generatedId = true)
	private Long id;

	@DatabaseField(columnName = "DS_TRANSPORTADORA")
	private String descricao;

	@DatabaseField(columnName = "DS_ESTADO")
	private Estados estado;

	@DatabaseField(columnName = "DS_CPF_CNPJ")
	private String cnpjCpf;

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return NullSafe.string(this.descricao);
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Lazily replaces a null state with Estados.SEM_ESTADO and writes it into the field. After the
	 * first call the object itself holds SEM_ESTADO, and a later save would persist that value.
	 */
	public Estados getEstado() {
		if (this.estado == null) {
			this.estado = Estados.SEM_ESTADO;
		}

		return this.estado;
	}

	public void setEstado(final Estados estado) {
		this.estado = estado;
	}

	public String getCnpjCpf() {
		return NullSafe.string(this.cnpjCpf);
	}

	public void setCnpjCpf(final String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}

	/**
	 * Delegates to getDescricao, so the text goes through NullSafe.string just like the getter.
	 */
	@Override
	public String toString() {
		return this.getDescricao();
	}
}

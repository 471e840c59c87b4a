/*
 * ORMLite entity for table PAUTA_PRECO, mapping the generated key, the DS_PAUTA_PRECO description,
 * DS_CHAVE and the BL_INATIVO flag.
 */
package br.inf.intelidata.unicloudsmart.model.configuracao;

import br.inf.intelidata.unicloud.app.AbstractModel;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A price list. Its codigoRepresentada is the server id; "0" is the default list and "1" to "4"
 * select the product's precoPauta1..4.
 */
@DatabaseTable(tableName = "PAUTA_PRECO")
public class PautaPreco extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "CD_PAUTAPRECO", allowGeneratedIdInsert = true, generatedId = true)
	private Long id;

	@DatabaseField(columnName = "DS_PAUTA_PRECO")
	private String descricao;

	@DatabaseField(columnName = "DS_CHAVE")
	private String chave;

	/**
	 * dataType BOOLEAN fixes the column's storage type explicitly. As a primitive, the flag reads
	 * false on a new object until setInativo changes it.
	 */
	@DatabaseField(columnName = "BL_INATIVO", dataType = DataType.BOOLEAN)
	private boolean inativo;

	/**
	 * ORMLite needs this no-argument constructor to build objects from query rows.
	 */
	public PautaPreco() {
	}

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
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
}

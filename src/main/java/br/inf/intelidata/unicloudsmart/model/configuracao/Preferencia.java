/*
 * Persists one set of display preferences as a row of the PREFERENCIA table through ORMLite: a
 * general sort order, one sort order per search screen (sales, clients, products, carriers), a
 * forced product import flag and an optional preferred branch. Getters for the sort orders and the
 * flag fill a null field with a default on first read and keep it, so a row loaded with empty
 * columns carries those defaults once any getter has run and the object is saved again.
 */
package br.inf.intelidata.unicloudsmart.model.configuracao;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoOrdenacao;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PREFERENCIA")
public class Preferencia extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * The database generates the id on insert; allowGeneratedIdInsert lets a row keep an id
	 * already set through setId instead of receiving a new one.
	 */
	@DatabaseField(columnName = "CD_PREFERENCIA", allowGeneratedIdInsert = true, generatedId = true)
	private Long id;

	/**
	 * ORMLite stores enum columns under the constant's name by default, so renaming a
	 * TipoOrdenacao or SearchItem constant means older rows no longer match any constant.
	 */
	@DatabaseField(columnName = "ID_TIPO_ORDENACAO")
	private TipoOrdenacao tipoOrdenacao;

	@DatabaseField(columnName = "ID_TIPO_ORDENACAO_VENDAS")
	private SearchItem tipoOrdenacaoConsultaVendas;

	@DatabaseField(columnName = "ID_TIPO_ORDENACAO_CLIENTE")
	private SearchItem tipoOrdenacaoConsultaCliente;

	@DatabaseField(columnName = "ID_TIPO_ORDENACAO_PRODUTO")
	private SearchItem tipoOrdenacaoConsultaProduto;

	@DatabaseField(columnName = "ID_TIPO_ORDENACAO_TRANSPORT")
	private SearchItem tipoOrdenacaoConsultaTransportadora;

	@DatabaseField(columnName = "ID_IMPORT_PRODUTOS_FORCE")
	private Boolean importarProdutosForcado;
	
	/**
	 * Only the branch key is kept in CD_FILIAL; foreignAutoRefresh makes ORMLite load the full
	 * Filial whenever this preference is read, and the field may stay null.
	 */
	@DatabaseField(columnName = "CD_FILIAL", foreign = true, foreignAutoRefresh = true, canBeNull = true)
	private Filial filialPreferencial;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public TipoOrdenacao getTipoOrdenacao() {
		// Null means the column was empty or never set; CODIGO is written back into the field, not
		// just returned, so later reads and saves see it.
		if (this.tipoOrdenacao == null) {
			this.tipoOrdenacao = TipoOrdenacao.CODIGO;
		}

		return this.tipoOrdenacao;
	}

	public void setTipoOrdenacao(TipoOrdenacao tipoOrdenacao) {
		this.tipoOrdenacao = tipoOrdenacao;
	}

	/**
	 * Retorna como padrão a ordenação por Código.
	 * 
	 * @return
	 */
	public SearchItem getTipoOrdenacaoConsultaCliente() {
		if (this.tipoOrdenacaoConsultaCliente == null) {
			this.tipoOrdenacaoConsultaCliente = SearchItem.CODIGO;
		}

		return tipoOrdenacaoConsultaCliente;
	}

	public void setTipoOrdenacaoConsultaCliente(SearchItem tipoOrdenacaoConsultaCliente) {
		this.tipoOrdenacaoConsultaCliente = tipoOrdenacaoConsultaCliente;
	}

	/**
	 * Retorna como padrão a ordenação por Código.
	 * 
	 * @return
	 */
	public SearchItem getTipoOrdenacaoConsultaProduto() {
		if (this.tipoOrdenacaoConsultaProduto == null) {
			this.tipoOrdenacaoConsultaProduto = SearchItem.CODIGO;
		}

		return tipoOrdenacaoConsultaProduto;
	}

	public void setTipoOrdenacaoConsultaProduto(SearchItem tipoOrdenacaoConsultaProduto) {
		this.tipoOrdenacaoConsultaProduto = tipoOrdenacaoConsultaProduto;
	}

	/**
	 * Retorna como padrão a ordenação por Código.
	 * 
	 * @return
	 */
	public SearchItem getTipoOrdenacaoConsultaVendas() {
		if (this.tipoOrdenacaoConsultaVendas == null) {
			this.tipoOrdenacaoConsultaVendas = SearchItem.CODIGO;
		}

		return tipoOrdenacaoConsultaVendas;
	}

	public void setTipoOrdenacaoConsultaVendas(SearchItem tipoOrdenacaoConsultaVendas) {
		this.tipoOrdenacaoConsultaVendas = tipoOrdenacaoConsultaVendas;
	}

	/**
	 * Retorna como padrão a ordenação por Código.
	 * 
	 * @return
	 */
	public SearchItem getTipoOrdenacaoConsultaTransportadora() {
		if (this.tipoOrdenacaoConsultaTransportadora == null) {
			this.tipoOrdenacaoConsultaTransportadora = SearchItem.CODIGO;
		}

		return tipoOrdenacaoConsultaTransportadora;
	}

	public void setTipoOrdenacaoConsultaTransportadora(SearchItem tipoOrdenacaoConsultaTransportadora) {

		this.tipoOrdenacaoConsultaTransportadora = tipoOrdenacaoConsultaTransportadora;
	}

	/**
	 * Caso ainda não tenha sido inicializado irá retornar False.
	 * 
	 * @return Boolean
	 */
	public Boolean getImportarProdutosForcado() {
		if (this.importarProdutosForcado == null) {
			// Goes through the setter, so a null column reads as false and stays false in the
			// object; a caller can still store null again through setImportarProdutosForcado.
			this.setImportarProdutosForcado(false);
		}

		return this.importarProdutosForcado;
	}

	public void setImportarProdutosForcado(Boolean importarProdutosForcado) {
		this.importarProdutosForcado = importarProdutosForcado;
	}
	
	/**
	 * Unlike the other getters, this one has no default, so callers must handle null when no
	 * branch was chosen.
	 */
	public Filial getFilialPreferencial() {
		return filialPreferencial;
	}
	
	public void setFilialPreferencial(Filial filialPreferencial) {
		this.filialPreferencial = filialPreferencial;
	}
}

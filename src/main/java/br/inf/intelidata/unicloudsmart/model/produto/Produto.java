/*
 * Maps one product row of the PRODUTO table through ORMLite annotations and exposes it through
 * getters that substitute defaults for unset columns. Prices come from the static getPrecoPauta
 * overloads. They start from the unit price and switch to one of the four price-list columns when
 * the given price list's code is "1" to "4" and that column is above zero. The three-argument form
 * also passes every candidate through getPrecoAjusteCondicaoPagamento, which applies a payment
 * plan's surcharge or discount. Packagings live in an eagerly loaded foreign collection that
 * addEmbalagem keeps consistent by moving a packaging from its previous product to this one.
 */
package br.inf.intelidata.unicloudsmart.model.produto;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoCondicaoPagamento;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.venda.Embalagem;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Each instance is one row, and ORMLite matches fields to columns by columnName, so changing a
 * columnName changes which column is read and written.
 */
@DatabaseTable(tableName = "PRODUTO")
public class Produto extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "NR_CASAS_DECIMAIS")
	private Integer casasDecimais;

	@DatabaseField(columnName = "DS_NCM")
	private String codigoNCM;

	@DatabaseField(columnName = "DS_UNIDADE_MEDIDA")
	private String codigoUnidadeMedida;

	@DatabaseField(columnName = "DS_PRODUTO")
	private String descricao;

	/**
	 * ORMLite fills this when the product is queried, following nested foreign collections at most
	 * two levels deep. On an object built in code it stays null until getEmbalagens creates a
	 * list.
	 */
	@ForeignCollectionField(columnName = "embalagens", eager = true, maxEagerLevel = 2)
	private Collection<Embalagem> embalagens;

	/**
	 * ORMLite generates the key on insert, but allowGeneratedIdInsert lets an object whose id is
	 * already set keep that id when inserted.
	 */
	@DatabaseField(columnName = "CD_PRODUTO", generatedId = true, allowGeneratedIdInsert = true, index = true)
	private Long id;

	/**
	 * A primitive boolean, so it is false when never set and cannot hold null.
	 */
	@DatabaseField(columnName = "BL_INATIVO", dataType = DataType.BOOLEAN)
	private boolean inativo;

	@DatabaseField(columnName = "DS_OBSERVACAO")
	private String observacao;

	/**
	 * The four price-list columns are picked by getPrecoPauta from the price list's code. A value
	 * of zero or below counts as absent, and the unit price is used instead.
	 */
	@DatabaseField(columnName = "PRECO_PAUTA_1")
	private BigDecimal precoPauta1;

	@DatabaseField(columnName = "PRECO_PAUTA_2")
	private BigDecimal precoPauta2;

	@DatabaseField(columnName = "PRECO_PAUTA_3")
	private BigDecimal precoPauta3;

	@DatabaseField(columnName = "PRECO_PAUTA_4")
	private BigDecimal precoPauta4;

	/**
	 * Base price, used when no price list is given or the matching price-list column is not above
	 * zero.
	 */
	@DatabaseField(columnName = "VL_PRECO_UNITARIO")
	private BigDecimal precoUnitario;

	@DatabaseField(columnName = "SALDO_ESTOQUE")
	private BigDecimal saldoEstoque;

	@DatabaseField(columnName = "DS_CODIGO_FORNECEDOR")
	private String codigoFornecedor;

	@DatabaseField(columnName = "DS_NOME_FORNECEDOR")
	private String nomeFornecedor;

	@DatabaseField(columnName = "ID_FORNECEDOR")
	private Long idFornecedor;

	@DatabaseField(columnName = "DS_CODIGO_GRUPO_PRODUTO")
	private String codigoGrupoProduto;

	@DatabaseField(columnName = "DS_NOME_GRUPO_PRODUTO")
	private String nomeGrupoProduto;

	@DatabaseField(columnName = "ID_HIERARQUIA")
	private Long idHierarquia;

	@DatabaseField(columnName = "VL_PRECO_MINIMO")
	private BigDecimal precoMinimo;

	@DatabaseField(columnName = "DS_INF_ADICIONAL")
	private String informacaoAdicional;

	@DatabaseField(columnName = "DS_EXTRA_1")
	private String extra1;

	@DatabaseField(columnName = "DS_EXTRA_2")
	private String extra2;

	@DatabaseField(columnName = "DS_EXTRA_3")
	private String extra3;

	@DatabaseField(columnName = "DS_EXTRA_4")
	private String extra4;

	@DatabaseField(columnName = "DS_EXTRA_5")
	private String extra5;

	@DatabaseField(columnName = "DS_EXTRA_6")
	private String extra6;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return NullSafe.string(descricao);
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getObservacao() {
		return NullSafe.string(observacao);
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public BigDecimal getPrecoUnitario() {
		return NullSafe.bigDecimal(precoUnitario);
	}

	public void setPrecoUnitario(BigDecimal precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public BigDecimal getPrecoPauta1() {
		return NullSafe.bigDecimal(precoPauta1);
	}

	public void setPrecoPauta1(BigDecimal precoPauta1) {
		this.precoPauta1 = precoPauta1;
	}

	public BigDecimal getPrecoPauta2() {
		return NullSafe.bigDecimal(precoPauta2);
	}

	public void setPrecoPauta2(BigDecimal precoPauta2) {
		this.precoPauta2 = precoPauta2;
	}

	public BigDecimal getPrecoPauta3() {
		return NullSafe.bigDecimal(precoPauta3);
	}

	public void setPrecoPauta3(BigDecimal precoPauta3) {
		this.precoPauta3 = precoPauta3;
	}

	public BigDecimal getPrecoPauta4() {
		return NullSafe.bigDecimal(precoPauta4);
	}

	public void setPrecoPauta4(BigDecimal precoPauta4) {
		this.precoPauta4 = precoPauta4;
	}

	public boolean isInativo() {
		return NullSafe.booleano(inativo, false);
	}

	public void setInativo(boolean inativo) {
		this.inativo = inativo;
	}

	public String getCodigoUnidadeMedida() {
		return NullSafe.string(codigoUnidadeMedida);
	}

	public void setCodigoUnidadeMedida(String codigoUnidadeMedida) {
		this.codigoUnidadeMedida = codigoUnidadeMedida;
	}

	public Integer getCasasDecimais() {
		return NullSafe.inteiro(casasDecimais);
	}

	public void setCasasDecimais(Integer casasDecimais) {
		this.casasDecimais = casasDecimais;
	}

	public String getCodigoNCM() {
		return NullSafe.string(codigoNCM);
	}

	public void setCodigoNCM(String codigoNCM) {
		this.codigoNCM = codigoNCM;
	}

	public String getCodigoGrupoProduto() {
		return NullSafe.string(codigoGrupoProduto);
	}

	public void setCodigoGrupoProduto(String codigoGrupoProduto) {
		this.codigoGrupoProduto = codigoGrupoProduto;
	}

	public String getNomeGrupoProduto() {
		return NullSafe.string(nomeGrupoProduto);
	}

	public void setNomeGrupoProduto(String nomeGrupoProduto) {
		this.nomeGrupoProduto = nomeGrupoProduto;
	}

	public String getCodigoFornecedor() {
		return NullSafe.string(codigoFornecedor);
	}

	public void setCodigoFornecedor(String codigoFornecedor) {
		this.codigoFornecedor = codigoFornecedor;
	}

	public String getNomeFornecedor() {
		return NullSafe.string(nomeFornecedor);
	}

	public void setNomeFornecedor(String nomeFornecedor) {
		this.nomeFornecedor = nomeFornecedor;
	}

	@Override
	public String toString() {
		return getDescricao();
	}

	/**
	 * Creates and stores an empty ArrayList on first access, so the returned collection is never
	 * null and anything added to it stays with this product.
	 */
	public Collection<Embalagem> getEmbalagens() {
		if(embalagens == null){
			embalagens = new ArrayList<Embalagem>();
		}
		return embalagens;
	}

	public void setEmbalagens(Collection<Embalagem> embalagens) {
		this.embalagens = embalagens;
	}

	/**
	 * A null packaging is ignored. Otherwise the packaging is detached from any other owner,
	 * pointed at this product, and appended to this product's collection.
	 */
	public void addEmbalagem(Embalagem embalagem) {
		if(getEmbalagens() == null){
			setEmbalagens(new ArrayList<Embalagem>());
		}
		if(embalagem == null){
			return;
		}
		// The removal runs only when the current owner is not equal to this product, so a
		// packaging is not left listed under two products.
		if((embalagem.getProduto() != null) && (!this.equals(embalagem.getProduto()))){
			embalagem.getProduto().getEmbalagens().remove(embalagem);
		}
		embalagem.setProduto(this);
		getEmbalagens().add(embalagem);
	}

    public BigDecimal getSaldoEstoque() {
        return NullSafe.bigDecimal(saldoEstoque);
    }

    public void setSaldoEstoque(BigDecimal saldoEstoque) {
        this.saldoEstoque = saldoEstoque;
    }

	/**
	 * Returns the unit price unless a price list is given whose code is "1", "2", "3" or "4" and
	 * the matching column is above zero. Any other code, or a null pauta, keeps the unit price.
	 * Example: unit price 10.00, precoPauta2 8.50 and code "2" gives 8.50, while precoPauta2 0
	 * gives 10.00. produto must not be null.
	 */
	public static BigDecimal getPrecoPauta(PautaPreco pauta, Produto produto) {
		BigDecimal preco = produto.getPrecoUnitario();
		if(pauta != null){
			String codigoPauta = pauta.getCodigoRepresentada();
			if(codigoPauta.compareToIgnoreCase("1") == 0){
				// ZERO.compareTo(x) < 0 means x > 0, so zero and negative list prices fall back to
				// the unit price.
				if(BigDecimal.ZERO.compareTo(produto.getPrecoPauta1()) < 0){
					preco = produto.getPrecoPauta1();
				}
			} else if(codigoPauta.compareToIgnoreCase("2") == 0){
				if(BigDecimal.ZERO.compareTo(produto.getPrecoPauta2()) < 0){
					preco = produto.getPrecoPauta2();
				}
			} else if(codigoPauta.compareToIgnoreCase("3") == 0){
				if(BigDecimal.ZERO.compareTo(produto.getPrecoPauta3()) < 0){
					preco = produto.getPrecoPauta3();
				}
			} else if(codigoPauta.compareToIgnoreCase("4") == 0){
				if(BigDecimal.ZERO.compareTo(produto.getPrecoPauta4()) < 0){
					preco = produto.getPrecoPauta4();
				}
			}
		}
		return preco;
	}

	/**
	 * Uses the same selection as the two-argument form, but each candidate is adjusted for the
	 * payment plan. The fallback unit price is adjusted first, and a chosen column replaces it
	 * with its own adjusted value, so the adjustment is applied once. Example: precoPauta1 9.00,
	 * code "1" and a 10% discount give 9.00 - 0.900000 = 8.100000.
	 */
	public static BigDecimal getPrecoPauta(PautaPreco pauta, Produto produto, PlanoPagamento condicao) {
		BigDecimal preco = produto.getPrecoUnitario();
		preco = getPrecoAjusteCondicaoPagamento(preco, condicao);
		if(pauta != null){
			String codigoPauta = pauta.getCodigoRepresentada();
			if(codigoPauta.compareToIgnoreCase("1") == 0){
				// The above-zero test looks at the raw column value, before any adjustment.
				if(BigDecimal.ZERO.compareTo(produto.getPrecoPauta1()) < 0){
					preco = getPrecoAjusteCondicaoPagamento(produto.getPrecoPauta1(), condicao);
				}
			} else if(codigoPauta.compareToIgnoreCase("2") == 0){
				if(BigDecimal.ZERO.compareTo(produto.getPrecoPauta2()) < 0){
					preco = getPrecoAjusteCondicaoPagamento(produto.getPrecoPauta2(), condicao);
				}
			} else if(codigoPauta.compareToIgnoreCase("3") == 0){
				if(BigDecimal.ZERO.compareTo(produto.getPrecoPauta3()) < 0){
					preco = getPrecoAjusteCondicaoPagamento(produto.getPrecoPauta3(), condicao);
				}
			} else if(codigoPauta.compareToIgnoreCase("4") == 0){
				if(BigDecimal.ZERO.compareTo(produto.getPrecoPauta4()) < 0){
					preco = getPrecoAjusteCondicaoPagamento(produto.getPrecoPauta4(), condicao);
				}
			}
		}
		return preco;
	}

	/**
	 * Turns the plan's percentage into a factor by dividing by 100 to four decimals. ACRESCIMO
	 * multiplies the price by 1 + factor, and DESCONTO subtracts price × factor. Any other type,
	 * or a null plan, returns the price unchanged. The result is not rounded, so its scale grows:
	 * 50.00 at 5% gives 52.500000 for a surcharge and 47.500000 for a discount.
	 */
	public static BigDecimal getPrecoAjusteCondicaoPagamento(BigDecimal preco, PlanoPagamento condicao) {
		if(condicao != null){
			BigDecimal cem = new BigDecimal("100");
			BigDecimal percentual = condicao.getPercentual();
            // HALF_UP at four places turns 12.345% into 0.1235, and finer fractions are rounded
            // away.
            BigDecimal multiplicador = percentual.divide(cem, 4, RoundingMode.HALF_UP);
            if(TipoCondicaoPagamento.ACRESCIMO.equals(condicao.getTipoPagamento())){
            	preco = preco.multiply(multiplicador.add(BigDecimal.ONE));
            } else if(TipoCondicaoPagamento.DESCONTO.equals(condicao.getTipoPagamento())){
            	preco = preco.subtract(preco.multiply(multiplicador));
            }
		}
		return preco;
	}

	/**
	 * A null value is written back into the field as 0, so after this call the object holds 0, and
	 * that is what gets stored if it is saved later.
	 */
	public Long getIdHierarquia() {
		if(idHierarquia == null){
			setIdHierarquia(0L);
		}
		return idHierarquia;
	}

	public void setIdHierarquia(Long idHierarquia) {
		this.idHierarquia = idHierarquia;
	}

	/**
	 * Same write-back default as getIdHierarquia: null becomes 0 in the field.
	 */
	public Long getIdFornecedor() {
		if(idFornecedor == null){
			setIdFornecedor(0L);
		}
		return idFornecedor;
	}

	public void setIdFornecedor(Long idFornecedor) {
		this.idFornecedor = idFornecedor;
	}

	/**
	 * Null is replaced in the field by BigDecimal.ZERO.
	 */
	public BigDecimal getPrecoMinimo() {
		if(precoMinimo == null){
			setPrecoMinimo(BigDecimal.ZERO);
		}
		return precoMinimo;
	}

	public void setPrecoMinimo(BigDecimal precoMinimo) {
		this.precoMinimo = precoMinimo;
	}

	/**
	 * Null is replaced in the field by an empty string.
	 */
	public String getInformacaoAdicional() {
		if(informacaoAdicional == null){
			setInformacaoAdicional("");
		}
		return informacaoAdicional;
	}

	public void setInformacaoAdicional(String informacaoAdicional) {
		this.informacaoAdicional = informacaoAdicional;
	}

	public String getExtra1() {
		return NullSafe.string(extra1);
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getExtra2() {
		return NullSafe.string(extra2);
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public String getExtra3() {
		return NullSafe.string(extra3);
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	public String getExtra4() {
		return NullSafe.string(extra4);
	}

	public void setExtra4(String extra4) {
		this.extra4 = extra4;
	}

	public String getExtra5() {
		return NullSafe.string(extra5);
	}

	public void setExtra5(String extra5) {
		this.extra5 = extra5;
	}

	public String getExtra6() {
		return NullSafe.string(extra6);
	}

	public void setExtra6(String extra6) {
		this.extra6 = extra6;
	}

}

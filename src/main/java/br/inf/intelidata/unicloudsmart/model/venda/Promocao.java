/*
 * Maps one row of the PROMOCAO table, through ORMLite annotations, into a promotion record. The
 * record holds a product code, a validity period between two dates, commission values, discount
 * and gift settings, and a weekday schedule of on/off flags with start and end hours. Every
 * persisted field has a plain getter and setter, so the object only carries data and does no
 * checks between fields. The one method with logic, getPromocaoVigente, passes the lookup of the
 * promotion in force for a product, price list and branch to PromocaoBO, and turns any failure
 * into an on-screen message and a null result.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import android.content.Context;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.r2d2rest.pojo.MesContabil;
import br.inf.intelidata.unicloud.r2d2rest.pojo.TipoBrinde;
import br.inf.intelidata.unicloud.r2d2rest.pojo.TipoPromocao;
import br.inf.intelidata.unicloudsmart.bo.venda.PromocaoBO;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.Date;

@DatabaseTable(tableName = "PROMOCAO")
public class Promocao extends AbstractModel<Long> {
	public static final int VALOR = 0;

	public static final int PRAZO = 3;

	private static final long serialVersionUID = 1L;

	/**
	 * With generatedId the database assigns the key when an object is inserted with a null id, and
	 * allowGeneratedIdInsert still lets an insert keep an id that is already set.
	 */
	@DatabaseField(columnName = "CD_PROMOCAO", allowGeneratedIdInsert = true, generatedId = true)
	private Long id;

	/**
	 * The product is stored by its code as a String, not as a Produto reference, so the row links
	 * to a product by value only.
	 */
	@DatabaseField(columnName = "ID_PRODUTO")
	private String codigoProduto;

	@DatabaseField(columnName = "DT_INICIAL")
	private Date dataInicial;

	@DatabaseField(columnName = "DT_FINAL")
	private Date dataFinal;

	@DatabaseField(columnName = "DS_NOME")
	private String nome;

	/**
	 * Primitive booleans read as false when never set, so on a new Promocao every flag in this
	 * class starts false, including the seven weekday flags below.
	 */
	@DatabaseField(columnName = "ID_INATIVO")
	private boolean inativo;

	/**
	 * A primitive int, so a price table that was never set reads as 0 rather than null.
	 */
	@DatabaseField(columnName = "ID_TABELA_PRECO")
	private int tabelaPreco;

	/**
	 * The commission fields are BigDecimal and stay null when the column has no value, so code
	 * that does arithmetic with them must check for null first.
	 */
	@DatabaseField(columnName = "VL_COMISSAO")
	private BigDecimal comissao;

	@DatabaseField(columnName = "VL_COMISSAO_AVISTA")
	private BigDecimal comissaoAVista;

	@DatabaseField(columnName = "VL_COMISSAO_PRAZO")
	private BigDecimal comissaoAPrazo;

	@DatabaseField(columnName = "VL_COMISSAO_QUIT")
	private BigDecimal comissaoQuitacao;

	@DatabaseField(columnName = "ID_APLICAR_PROM_PRAZO")
	private boolean aplicaPromocaoPrazo;

	@DatabaseField(columnName = "ID_TIPO")
	private TipoPromocao tipo;

	@DatabaseField(columnName = "ID_MES_CONTABIL")
	private MesContabil mes;

	@DatabaseField(columnName = "ID_NAO_PERMITIR_DESCONTO")
	private boolean naoPermitirDesconto;

	@DatabaseField(columnName = "ID_TIPO_BRINDE")
	private TipoBrinde tipoBrinde;

	@DatabaseField(columnName = "VL_BRINDE")
	private BigDecimal valorbrinde;

	/**
	 * There is one flag per day from Sunday to Saturday, and each is paired with an initial-hour
	 * and a final-hour field further down.
	 */
	@DatabaseField(columnName = "ID_DOMINGO")
	private boolean domingo;

	@DatabaseField(columnName = "ID_SEGUNDA")
	private boolean segunda;

	@DatabaseField(columnName = "ID_TERCA")
	private boolean terca;

	@DatabaseField(columnName = "ID_QUARTA")
	private boolean quarta;

	@DatabaseField(columnName = "ID_QUINTA")
	private boolean quinta;

	@DatabaseField(columnName = "ID_SEXTA")
	private boolean sexta;

	@DatabaseField(columnName = "ID_SABADO")
	private boolean sabado;

	/**
	 * Hours are stored as full Date values for each weekday. Nothing in this class checks that a
	 * start comes before its end, or that a day's flag is set when its hours are filled.
	 */
	@DatabaseField(columnName = "DT_HORA_INICIAL_DOMINGO")
	private Date horaInicialDomingo;

	@DatabaseField(columnName = "DT_HORA_FINAL_DOMINGO")
	private Date horaFinalDomingo;

	@DatabaseField(columnName = "DT_HORA_INICIAL_SEGUNDA")
	private Date horaInicialSegunda;

	@DatabaseField(columnName = "DT_HORA_FINAL_SEGUNDA")
	private Date horaFinalSegunda;

	@DatabaseField(columnName = "DT_HORA_INICIAL_TERCA")
	private Date horaInicialTerca;

	@DatabaseField(columnName = "DT_HORA_FINAL_TERCA")
	private Date horaFinalTerca;

	@DatabaseField(columnName = "DT_HORA_INICIAL_QUARTA")
	private Date horaInicialQuarta;

	/**
	 * This column name is spelled with a double L, unlike the other final-hour columns. ORMLite
	 * maps by this exact string, so changing it would read and write a different column.
	 */
	@DatabaseField(columnName = "DT_HORA_FINALL_QUARTA")
	private Date horaFinalQuarta;

	@DatabaseField(columnName = "DT_HORA_INICIAL_QUINTA")
	private Date horaInicialQuinta;

	@DatabaseField(columnName = "DT_HORA_FINAL_QUINTA")
	private Date horaFinalQuinta;

	@DatabaseField(columnName = "DT_HORA_INICIAL_SEXTA")
	private Date horaInicialSexta;

	@DatabaseField(columnName = "DT_HORA_FINAL_SEXTA")
	private Date horaFinalSexta;

	@DatabaseField(columnName = "DT_HORA_INICIAL_SABADO")
	private Date horaInicialSabado;

	@DatabaseField(columnName = "DT_HORA_FINAL_SABADO")
	private Date horaFinalSabado;

	/**
	 * These override AbstractModel's id accessors, typed by the superclass's Long parameter.
	 */
	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	public String getCodigoProduto() {
		return this.codigoProduto;
	}

	public void setCodigoProduto(final String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public Date getDataFinal() {
		return this.dataFinal;
	}

	public void setDataFinal(final Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * Uses none of this object's own fields. On every call it builds a new PromocaoBO from the
	 * given context and returns whatever buscarPromocaoVigente finds for the product, price list
	 * and branch. Any exception is caught, shown through Funcoes.showMensagem and printed, and the
	 * method then returns null. A caller therefore gets null both when the lookup fails and when
	 * the BO itself returns null.
	 */
	public Promocao getPromocaoVigente(final Context context, final Produto produto,
			final PautaPreco pauta, final Filial filial) {
		Promocao promocao = null;

		try {
			final PromocaoBO promocaoBO = new PromocaoBO(context);
			promocao = promocaoBO.buscarPromocaoVigente(produto, pauta, filial);
		} catch (final Exception ex) {
			Funcoes.showMensagem(context, ex);
			ex.printStackTrace();
		}
		return promocao;
	}

	public Date getDataInicial() {
		return this.dataInicial;
	}

	public void setDataInicial(final Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	public String getNome() {
		return this.nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public boolean isInativo() {
		return this.inativo;
	}

	public void setInativo(final boolean inativo) {
		this.inativo = inativo;
	}

	public int getTabelaPreco() {
		return this.tabelaPreco;
	}

	public void setTabelaPreco(final int tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public BigDecimal getComissao() {
		return this.comissao;
	}

	public void setComissao(final BigDecimal comissao) {
		this.comissao = comissao;
	}

	public BigDecimal getComissaoAVista() {
		return this.comissaoAVista;
	}

	public void setComissaoAVista(final BigDecimal comissaoAVista) {
		this.comissaoAVista = comissaoAVista;
	}

	public BigDecimal getComissaoAPrazo() {
		return this.comissaoAPrazo;
	}

	public void setComissaoAPrazo(final BigDecimal comissaoAPrazo) {
		this.comissaoAPrazo = comissaoAPrazo;
	}

	public BigDecimal getComissaoQuitacao() {
		return this.comissaoQuitacao;
	}

	public void setComissaoQuitacao(final BigDecimal comissaoQuitacao) {
		this.comissaoQuitacao = comissaoQuitacao;
	}

	public boolean isAplicaPromocaoPrazo() {
		return this.aplicaPromocaoPrazo;
	}

	public void setAplicaPromocaoPrazo(final boolean aplicaPromocaoPrazo) {
		this.aplicaPromocaoPrazo = aplicaPromocaoPrazo;
	}

	public TipoPromocao getTipo() {
		return this.tipo;
	}

	public void setTipo(final TipoPromocao tipo) {
		this.tipo = tipo;
	}

	public MesContabil getMes() {
		return this.mes;
	}

	public void setMes(final MesContabil mes) {
		this.mes = mes;
	}

	public boolean isNaoPermitirDesconto() {
		return this.naoPermitirDesconto;
	}

	public void setNaoPermitirDesconto(final boolean naoPermitirDesconto) {
		this.naoPermitirDesconto = naoPermitirDesconto;
	}

	public TipoBrinde getTipoBrinde() {
		return this.tipoBrinde;
	}

	public void setTipoBrinde(final TipoBrinde tipoBrinde) {
		this.tipoBrinde = tipoBrinde;
	}

	/**
	 * The gift value goes with tipoBrinde and, like the other BigDecimal fields, may be null.
	 */
	public BigDecimal getValorbrinde() {
		return this.valorbrinde;
	}

	public void setValorbrinde(final BigDecimal valorbrinde) {
		this.valorbrinde = valorbrinde;
	}

	public boolean isDomingo() {
		return this.domingo;
	}

	public void setDomingo(final boolean domingo) {
		this.domingo = domingo;
	}

	public boolean isSegunda() {
		return this.segunda;
	}

	public void setSegunda(final boolean segunda) {
		this.segunda = segunda;
	}

	public boolean isTerca() {
		return this.terca;
	}

	public void setTerca(final boolean terca) {
		this.terca = terca;
	}

	public boolean isQuarta() {
		return this.quarta;
	}

	public void setQuarta(final boolean quarta) {
		this.quarta = quarta;
	}

	public boolean isQuinta() {
		return this.quinta;
	}

	public void setQuinta(final boolean quinta) {
		this.quinta = quinta;
	}

	public boolean isSexta() {
		return this.sexta;
	}

	public void setSexta(final boolean sexta) {
		this.sexta = sexta;
	}

	public boolean isSabado() {
		return this.sabado;
	}

	public void setSabado(final boolean sabado) {
		this.sabado = sabado;
	}

	public Date getHoraInicialDomingo() {
		return this.horaInicialDomingo;
	}

	public void setHoraInicialDomingo(final Date horaInicialDomingo) {
		this.horaInicialDomingo = horaInicialDomingo;
	}

	public Date getHoraFinalDomingo() {
		return this.horaFinalDomingo;
	}

	public void setHoraFinalDomingo(final Date horaFinalDomingo) {
		this.horaFinalDomingo = horaFinalDomingo;
	}

	public Date getHoraInicialSegunda() {
		return this.horaInicialSegunda;
	}

	public void setHoraInicialSegunda(final Date horaInicialSegunda) {
		this.horaInicialSegunda = horaInicialSegunda;
	}

	public Date getHoraFinalSegunda() {
		return this.horaFinalSegunda;
	}

	public void setHoraFinalSegunda(final Date horaFinalSegunda) {
		this.horaFinalSegunda = horaFinalSegunda;
	}

	public Date getHoraInicialTerca() {
		return this.horaInicialTerca;
	}

	public void setHoraInicialTerca(final Date horaInicialTerca) {
		this.horaInicialTerca = horaInicialTerca;
	}

	public Date getHoraFinalTerca() {
		return this.horaFinalTerca;
	}

	public void setHoraFinalTerca(final Date horaFinalTerca) {
		this.horaFinalTerca = horaFinalTerca;
	}

	public Date getHoraInicialQuarta() {
		return this.horaInicialQuarta;
	}

	public void setHoraInicialQuarta(final Date horaInicialQuarta) {
		this.horaInicialQuarta = horaInicialQuarta;
	}

	public Date getHoraFinalQuarta() {
		return this.horaFinalQuarta;
	}

	public void setHoraFinalQuarta(final Date horaFinalQuarta) {
		this.horaFinalQuarta = horaFinalQuarta;
	}

	public Date getHoraInicialQuinta() {
		return this.horaInicialQuinta;
	}

	public void setHoraInicialQuinta(final Date horaInicialQuinta) {
		this.horaInicialQuinta = horaInicialQuinta;
	}

	public Date getHoraFinalQuinta() {
		return this.horaFinalQuinta;
	}

	public void setHoraFinalQuinta(final Date horaFinalQuinta) {
		this.horaFinalQuinta = horaFinalQuinta;
	}

	public Date getHoraInicialSexta() {
		return this.horaInicialSexta;
	}

	public void setHoraInicialSexta(final Date horaInicialSexta) {
		this.horaInicialSexta = horaInicialSexta;
	}

	public Date getHoraFinalSexta() {
		return this.horaFinalSexta;
	}

	public void setHoraFinalSexta(final Date horaFinalSexta) {
		this.horaFinalSexta = horaFinalSexta;
	}

	public Date getHoraInicialSabado() {
		return this.horaInicialSabado;
	}

	public void setHoraInicialSabado(final Date horaInicialSabado) {
		this.horaInicialSabado = horaInicialSabado;
	}

	public Date getHoraFinalSabado() {
		return this.horaFinalSabado;
	}

	public void setHoraFinalSabado(final Date horaFinalSabado) {
		this.horaFinalSabado = horaFinalSabado;
	}
}

/*
 * Carries one promotion as a serializable bean with no logic of its own. It holds validity dates,
 * a price table number, four commission rates, an enum-typed kind, month and gift type, a gift
 * value, and a weekly schedule of seven day flags, each day with a start and end hour. Every field
 * is read and written only through its plain getter and setter, so no value is checked or derived.
 * The branch list is transient and travels outside Java serialization.
 */
package br.inf.intelidata.unicloud.r2d2rest.pojo;

import java.math.BigDecimal;
import java.util.List;

public class PromocaoRP extends AbstractPojo{

	/**
	 * Separate from AbstractPojo's value; Java serialization checks it for each class, so changing
	 * it makes previously serialized instances fail to load.
	 */
	public static final long serialVersionUID = 3351134928882849542L;
	private Long id;
	/**
	 * Hides AbstractPojo's codigo; the overridden accessors below use only this field, so the
	 * inherited one stays null unless set through super.
	 */
	private String codigo;
	private String nome;
	/**
	 * When never set, the primitive flags default to false and tabelaPreco defaults to 0, while
	 * the Long, BigDecimal and enum fields default to null.
	 */
	private boolean inativo;
	/**
	 * Either date may be null, and the setters accept any pair of values, including a start later
	 * than the end.
	 */
	private Long dataInicial;
	private Long dataFinal;
	private int tabelaPreco;
	/**
	 * Each commission may be null; NullSafe.bigDecimal turns such a value into BigDecimal.ZERO.
	 */
	private BigDecimal comissao;
	private BigDecimal comissaoAVista;
	private BigDecimal comissaoAPrazo;
	private BigDecimal comissaoQuitacao;
	private boolean aplicaPromocaoPrazo;	
	private TipoPromocao tipo;
	private MesContabil mes;
	private boolean naoPermitirDesconto; 
	private TipoBrinde tipoBrinde;
	private BigDecimal valorbrinde;
	/**
	 * Day flags and hour pairs are independent: a day can be enabled with null hours, or it can
	 * hold hours while its flag is false.
	 */
	private boolean segunda;
	private boolean terca;
	private boolean quarta;
	private boolean quinta;
	private boolean sexta;
	private boolean sabado;
	private boolean domingo;
	/**
	 * The hour pairs run from Sunday to Saturday, while the flags above start at Monday; match
	 * them by day name, not by declaration order.
	 */
	private Long horaInicialDomingo;
	private Long horaFinalDomingo;
	private Long horaInicialSegunda;
	private Long horaFinalSegunda;
	private Long horaInicialTerca;
	private Long horaFinalTerca;
	private Long horaInicialQuarta;
	private Long horaFinalQuarta;
	private Long horaInicialQuinta;
	private Long horaFinalQuinta;
	private Long horaInicialSexta;
	private Long horaFinalSexta;
	private Long horaInicialSabado;
	private Long horaFinalSabado;

	/**
	 * Being transient, this list is skipped by Java serialization and is null after
	 * deserialization, so readers must allow for null.
	 */
	private transient List<PromocaoFilialRP> filiaisPromocao;
	
	public static final int VALOR = 0;
	public static final int PRAZO = 3;
	
	/**
	 * Backs AbstractPojo's abstract id accessors with this class's own field, which is null until
	 * set.
	 */
	@Override
	public Long getId() {
		return id;
	}
	@Override
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * Because of the override, getCodigo returns this class's field even when called through an
	 * AbstractPojo reference.
	 */
	@Override
	public String getCodigo() {
		return codigo;
	}
	@Override
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public boolean isInativo() {
		return inativo;
	}
	public void setInativo(boolean inativo) {
		this.inativo = inativo;
	}
	public Long getDataInicial() {
		return dataInicial;
	}
	public void setDataInicial(Long dataInicial) {
		this.dataInicial = dataInicial;
	}
	public Long getDataFinal() {
		return dataFinal;
	}
	public void setDataFinal(Long dataFinal) {
		this.dataFinal = dataFinal;
	}
	public int getTabelaPreco() {
		return tabelaPreco;
	}
	public void setTabelaPreco(int tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}
	public BigDecimal getComissao() {
		return comissao;
	}
	public void setComissao(BigDecimal comissao) {
		this.comissao = comissao;
	}
	public BigDecimal getComissaoAVista() {
		return comissaoAVista;
	}
	public void setComissaoAVista(BigDecimal comissaoAVista) {
		this.comissaoAVista = comissaoAVista;
	}
	public BigDecimal getComissaoAPrazo() {
		return comissaoAPrazo;
	}
	public void setComissaoAPrazo(BigDecimal comissaoAPrazo) {
		this.comissaoAPrazo = comissaoAPrazo;
	}
	public BigDecimal getComissaoQuitacao() {
		return comissaoQuitacao;
	}
	public void setComissaoQuitacao(BigDecimal comissaoQuitacao) {
		this.comissaoQuitacao = comissaoQuitacao;
	}
	public boolean isAplicaPromocaoPrazo() {
		return aplicaPromocaoPrazo;
	}
	public void setAplicaPromocaoPrazo(boolean aplicaPromocaoPrazo) {
		this.aplicaPromocaoPrazo = aplicaPromocaoPrazo;
	}
	public TipoPromocao getTipo() {
		return tipo;
	}
	public void setTipo(TipoPromocao tipo) {
		this.tipo = tipo;
	}
	public MesContabil getMes() {
		return mes;
	}
	public void setMes(MesContabil mes) {
		this.mes = mes;
	}
	public boolean isNaoPermitirDesconto() {
		return naoPermitirDesconto;
	}
	public void setNaoPermitirDesconto(boolean naoPermitirDesconto) {
		this.naoPermitirDesconto = naoPermitirDesconto;
	}
	public TipoBrinde getTipoBrinde() {
		return tipoBrinde;
	}
	public void setTipoBrinde(TipoBrinde tipoBrinde) {
		this.tipoBrinde = tipoBrinde;
	}
	/**
	 * Stored apart from tipoBrinde; setting one neither changes nor validates the other.
	 */
	public BigDecimal getValorbrinde() {
		return valorbrinde;
	}
	public void setValorbrinde(BigDecimal valorbrinde) {
		this.valorbrinde = valorbrinde;
	}
	public boolean isDomingo() {
		return domingo;
	}
	public void setDomingo(boolean domingo) {
		this.domingo = domingo;
	}
	public boolean isSegunda() {
		return segunda;
	}
	public void setSegunda(boolean segunda) {
		this.segunda = segunda;
	}
	public boolean isTerca() {
		return terca;
	}
	public void setTerca(boolean terca) {
		this.terca = terca;
	}
	public boolean isQuarta() {
		return quarta;
	}
	public void setQuarta(boolean quarta) {
		this.quarta = quarta;
	}
	public boolean isQuinta() {
		return quinta;
	}
	public void setQuinta(boolean quinta) {
		this.quinta = quinta;
	}
	public boolean isSexta() {
		return sexta;
	}
	public void setSexta(boolean sexta) {
		this.sexta = sexta;
	}
	public boolean isSabado() {
		return sabado;
	}
	public void setSabado(boolean sabado) {
		this.sabado = sabado;
	}
	/**
	 * Each hour getter returns the stored Long as it is, or null when no hour was given for that
	 * day.
	 */
	public Long getHoraInicialDomingo() {
		return horaInicialDomingo;
	}
	public void setHoraInicialDomingo(Long horaInicialDomingo) {
		this.horaInicialDomingo = horaInicialDomingo;
	}
	public Long getHoraFinalDomingo() {
		return horaFinalDomingo;
	}
	public void setHoraFinalDomingo(Long horaFinalDomingo) {
		this.horaFinalDomingo = horaFinalDomingo;
	}
	public Long getHoraInicialSegunda() {
		return horaInicialSegunda;
	}
	public void setHoraInicialSegunda(Long horaInicialSegunda) {
		this.horaInicialSegunda = horaInicialSegunda;
	}
	public Long getHoraFinalSegunda() {
		return horaFinalSegunda;
	}
	public void setHoraFinalSegunda(Long horaFinalSegunda) {
		this.horaFinalSegunda = horaFinalSegunda;
	}
	public Long getHoraInicialTerca() {
		return horaInicialTerca;
	}
	public void setHoraInicialTerca(Long horaInicialTerca) {
		this.horaInicialTerca = horaInicialTerca;
	}
	public Long getHoraFinalTerca() {
		return horaFinalTerca;
	}
	public void setHoraFinalTerca(Long horaFinalTerca) {
		this.horaFinalTerca = horaFinalTerca;
	}
	public Long getHoraInicialQuarta() {
		return horaInicialQuarta;
	}
	public void setHoraInicialQuarta(Long horaInicialQuarta) {
		this.horaInicialQuarta = horaInicialQuarta;
	}
	public Long getHoraFinalQuarta() {
		return horaFinalQuarta;
	}
	public void setHoraFinalQuarta(Long horaFinalQuarta) {
		this.horaFinalQuarta = horaFinalQuarta;
	}
	public Long getHoraInicialQuinta() {
		return horaInicialQuinta;
	}
	public void setHoraInicialQuinta(Long horaInicialQuinta) {
		this.horaInicialQuinta = horaInicialQuinta;
	}
	public Long getHoraFinalQuinta() {
		return horaFinalQuinta;
	}
	public void setHoraFinalQuinta(Long horaFinalQuinta) {
		this.horaFinalQuinta = horaFinalQuinta;
	}
	public Long getHoraInicialSexta() {
		return horaInicialSexta;
	}
	public void setHoraInicialSexta(Long horaInicialSexta) {
		this.horaInicialSexta = horaInicialSexta;
	}
	public Long getHoraFinalSexta() {
		return horaFinalSexta;
	}
	public void setHoraFinalSexta(Long horaFinalSexta) {
		this.horaFinalSexta = horaFinalSexta;
	}
	public Long getHoraInicialSabado() {
		return horaInicialSabado;
	}
	public void setHoraInicialSabado(Long horaInicialSabado) {
		this.horaInicialSabado = horaInicialSabado;
	}
	public Long getHoraFinalSabado() {
		return horaFinalSabado;
	}
	public void setHoraFinalSabado(Long horaFinalSabado) {
		this.horaFinalSabado = horaFinalSabado;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this
	 * promotion's list.
	 */
	public List<PromocaoFilialRP> getFiliaisPromocao() {
		return filiaisPromocao;
	}
	/**
	 * Keeps the caller's reference, so later changes to that list show up here.
	 */
	public void setFiliaisPromocao(List<PromocaoFilialRP> filiaisPromocao) {
		this.filiaisPromocao = filiaisPromocao;
	}
	

}

/*
 * Business layer for promotions (Promocao): imports them through a lazily created
 * PromocaoSincronia, maps PromocaoRP transfer objects onto stored entities, and decides whether a
 * promotion applies right now. convertToPromocao and incluirPromocoes both write to the
 * repository, the first merging by id in the represented company and the second clearing the table
 * before saving. isPromocaoValida reads the latest PreferenciaRetaguarda: with the weekday option
 * off every promotion passes, otherwise today's weekday flag and that day's time window decide.
 */
package br.inf.intelidata.unicloudsmart.bo.venda;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoRP;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.PreferenciaRetaguardaBO;
import br.inf.intelidata.unicloudsmart.dao.venda.PromocaoDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.configuracao.PreferenciaRetaguarda;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.model.venda.Promocao;
import br.inf.intelidata.unicloudsmart.sync.PromocaoSincronia;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public class PromocaoBO extends AbstractBO<Promocao, Long, PromocaoDAO> {

    private PromocaoSincronia promocaoSincronia;

    public PromocaoBO(Context context) {
        super(context, Promocao.class);
    }

    private PromocaoSincronia getPromocaoSincronia() {
        if (promocaoSincronia == null) {
            promocaoSincronia = new PromocaoSincronia(this.getContext(), this);
        }
        return promocaoSincronia;
    }

    /**
     * Errors are caught here, shown with Funcoes.showMensagem and printed, so the caller gets no
     * exception and cannot tell from the call whether the import worked.
     */
    public void importarPromocoes() {
        try {
            this.getPromocaoSincronia().getImportarPromocoes();
        } catch (Exception e) {
            Funcoes.showMensagem(this.getContext(), e);
            e.printStackTrace();
        }
    }

    /**
     * removeAll runs before the save, so after a successful run the table holds only the incoming
     * promotions instead of a merge with older ones. Exceptions from either step are shown to the
     * user and printed, not rethrown.
     */
    public void incluirPromocoes(Collection<Promocao> promocoes) {
        try {
            getRepository().removeAll();
            this.CRUD(promocoes, Transacao.ALTERAR, true);
        } catch (Exception e) {
            Funcoes.showMensagem(this.getContext(), e);
            e.printStackTrace();
        }
    }

    public Promocao buscarPromocaoVigente(Produto produto, PautaPreco pauta, Filial filial) throws Exception {
        return getRepository().buscarPromocaoVigente(produto, pauta, filial);
    }

    /**
     * Each PromocaoRP reuses the stored row whose idRepresentada equals its id, so a repeated
     * import updates rather than duplicates, and a new Promocao is created otherwise. The list is
     * saved with ALTERAR before being returned; that save also runs with an empty list when the
     * input is empty.
     */
    public Collection<Promocao> convertToPromocao(Collection<PromocaoRP> promocoesRP) throws Exception{
        Collection<Promocao> promocoes = new ArrayList<Promocao>();

        if (!Funcoes.isEmpty(promocoesRP)) {
            for (PromocaoRP promocaoRP : promocoesRP) {
                Promocao promocao = buscarPorIdRepresentada(promocaoRP.getId());
                if (promocao == null) {
                    promocao = new Promocao();
                }

                // Set even on a reused entity so that a newly created one gets its link to the
                // server id.
                promocao.setIdRepresentada(promocaoRP.getId());
                promocao.setCodigoRepresentada(promocaoRP.getCodigo());
                promocao.setAplicaPromocaoPrazo(promocaoRP.isAplicaPromocaoPrazo());
                promocao.setComissao(promocaoRP.getComissao());
                promocao.setComissaoAPrazo(promocaoRP.getComissaoAPrazo());
                promocao.setComissaoAVista(promocaoRP.getComissaoAVista());
                promocao.setComissaoQuitacao(promocaoRP.getComissaoQuitacao());
                // Dates and per-weekday hours arrive as long values and pass through
                // Funcoes.convertLongToDate; later only the hour and minute of the hour fields are
                // used, in isHoraNoIntervalo.
                promocao.setDataFinal(Funcoes.convertLongToDate(promocaoRP.getDataFinal()));
                promocao.setDataInicial(Funcoes.convertLongToDate(promocaoRP.getDataInicial()));
                promocao.setDomingo(promocaoRP.isDomingo());
                promocao.setHoraFinalDomingo(Funcoes.convertLongToDate(promocaoRP.getHoraFinalDomingo()));
                promocao.setHoraFinalQuarta(Funcoes.convertLongToDate(promocaoRP.getHoraFinalQuarta()));
                promocao.setHoraFinalQuinta(Funcoes.convertLongToDate(promocaoRP.getHoraFinalQuinta()));
                promocao.setHoraFinalSabado(Funcoes.convertLongToDate(promocaoRP.getHoraFinalSabado()));
                promocao.setHoraFinalSegunda(Funcoes.convertLongToDate(promocaoRP.getHoraFinalSegunda()));
                promocao.setHoraFinalSexta(Funcoes.convertLongToDate(promocaoRP.getHoraFinalSexta()));
                promocao.setHoraFinalTerca(Funcoes.convertLongToDate(promocaoRP.getHoraFinalTerca()));
                promocao.setHoraInicialDomingo(Funcoes.convertLongToDate(promocaoRP.getHoraInicialDomingo()));
                promocao.setHoraInicialQuarta(Funcoes.convertLongToDate(promocaoRP.getHoraInicialQuarta()));
                promocao.setHoraInicialQuinta(Funcoes.convertLongToDate(promocaoRP.getHoraInicialQuinta()));
                promocao.setHoraInicialSabado(Funcoes.convertLongToDate(promocaoRP.getHoraInicialSabado()));
                promocao.setHoraInicialSegunda(Funcoes.convertLongToDate(promocaoRP.getHoraInicialSegunda()));
                promocao.setHoraInicialSexta(Funcoes.convertLongToDate(promocaoRP.getHoraInicialSexta()));
                promocao.setHoraInicialTerca(Funcoes.convertLongToDate(promocaoRP.getHoraInicialTerca()));
                // Every field, including inativo, is overwritten from the transfer object, so
                // local changes to an existing promotion are replaced.
                promocao.setInativo(promocaoRP.isInativo());
                promocao.setMes(promocaoRP.getMes());
                promocao.setNaoPermitirDesconto(promocaoRP.isNaoPermitirDesconto());
                promocao.setNome(promocaoRP.getNome());
                promocao.setQuarta(promocaoRP.isQuarta());
                promocao.setQuinta(promocaoRP.isQuinta());
                promocao.setSabado(promocaoRP.isSabado());
                promocao.setSegunda(promocaoRP.isSegunda());
                promocao.setSexta(promocaoRP.isSexta());
                promocao.setTabelaPreco(promocaoRP.getTabelaPreco());
                promocao.setTerca(promocaoRP.isTerca());
                promocao.setTipo(promocaoRP.getTipo());
                promocao.setTipoBrinde(promocaoRP.getTipoBrinde());
                promocao.setValorbrinde(promocaoRP.getValorbrinde());

                promocoes.add(promocao);
            }
        }
        CRUD(promocoes, Transacao.ALTERAR);
        return promocoes;
    }

    // Considers only the time of day (hour and minute) of each date.
    private boolean isHoraNoIntervalo(Date horaInicial, Date horaFinal, Date hora) {
        // One Calendar per date, each in the default time zone, so hours and minutes are read in
        // local time.
        Calendar calendarioInicio = Calendar.getInstance();
        Calendar calendarioFim = Calendar.getInstance();
        Calendar calendarioAtual = Calendar.getInstance();

        calendarioInicio.setTime(horaInicial);
        calendarioFim.setTime(horaFinal);
        calendarioAtual.setTime(hora);

        Integer horaInicio = calendarioInicio.get(Calendar.HOUR_OF_DAY);
        Integer horaFim = calendarioFim.get(Calendar.HOUR_OF_DAY);
        Integer horaAtual = calendarioAtual.get(Calendar.HOUR_OF_DAY);
        Integer minutoInicio = calendarioInicio.get(Calendar.MINUTE);
        Integer minutoFim = calendarioFim.get(Calendar.MINUTE);
        Integer minutoAtual = calendarioAtual.get(Calendar.MINUTE);

        // Minutes since midnight let a single comparison cover hours and minutes together, e.g.
        // 08:30 becomes 510, 18:15 becomes 1095, and 12:00 (720) lies between them.
        int minutosInicio = horaInicio * 60 + minutoInicio;
        int minutosFim = horaFim * 60 + minutoFim;
        int minutosAtual = horaAtual * 60 + minutoAtual;

        // Both ends are inclusive, so a window ending at 18:15 still matches at 18:15 (1095), and
        // since seconds are dropped 18:15:59 matches too.
        return minutosAtual >= minutosInicio && minutosAtual <= minutosFim;
    }

    /**
     * Long.valueOf throws NumberFormatException for non-numeric text before the Long overload is
     * reached.
     */
    public boolean isPromocaoValida(String idPromocao) throws Exception {
        return isPromocaoValida(Long.valueOf(idPromocao));
    }

    /**
     * A new PreferenciaRetaguardaBO is made on each call to read the last stored preference; when
     * there is none a PreferenciaRetaguarda built with its no-argument constructor is returned
     * instead, so callers never get null.
     */
    public PreferenciaRetaguarda getPreferenciaRetaguarda() throws Exception {
        PreferenciaRetaguarda preferencia = new PreferenciaRetaguardaBO(this.getContext()).findLast();
        if(preferencia == null) {
            preferencia = new PreferenciaRetaguarda();
        }
        return preferencia;
    }

    /**
     * With isPromocaoDiaSemana false the result is true and the promotion is not even loaded.
     * Otherwise the promotion is fetched by id and today's DAY_OF_WEEK picks exactly one branch,
     * valid only if that day's flag is set and now lies in that day's window. Example: a Tuesday
     * at 14:00 with isTerca true and a 08:00–18:00 window gives 840 within 480..1080, so it is
     * valid.
     */
    public boolean isPromocaoValida(Long idPromocao) throws Exception {
        boolean valida;
        if (getPreferenciaRetaguarda().isPromocaoDiaSemana() ){
            Promocao promocao = findByID(idPromocao);
            // The weekday and the time passed to isHoraNoIntervalo come from this same Calendar,
            // so both refer to one instant.
            Calendar dataDeHoje = Calendar.getInstance();
            dataDeHoje.setTime(new Date());
            int hoje = dataDeHoje.get(Calendar.DAY_OF_WEEK) ;

            // Starts false, so a day whose flag is off leaves the promotion invalid.
            valida = false ;
            if(Calendar.SUNDAY == hoje) {
                if (promocao.isDomingo()) {
                    valida = isHoraNoIntervalo(
                            promocao.getHoraInicialDomingo(),
                            promocao.getHoraFinalDomingo(),
                            dataDeHoje.getTime());
                }
            } else if (Calendar.MONDAY == hoje) {
                if (promocao.isSegunda()) {
                    valida = isHoraNoIntervalo(
                            promocao.getHoraInicialSegunda(),
                            promocao.getHoraFinalSegunda(),
                            dataDeHoje.getTime());
                }
            } else if (Calendar.TUESDAY == hoje) {
                if (promocao.isTerca()) {
                    valida = isHoraNoIntervalo(
                            promocao.getHoraInicialTerca(),
                            promocao.getHoraFinalTerca(),
                            dataDeHoje.getTime());
                }
            } else if (Calendar.WEDNESDAY == hoje) {
                if (promocao.isQuarta()) {
                    valida =isHoraNoIntervalo(
                            promocao.getHoraInicialQuarta(),
                            promocao.getHoraFinalQuarta(),
                            dataDeHoje.getTime());
                }
            } else if (Calendar.THURSDAY == hoje) {
                if (promocao.isQuinta()) {
                    valida = isHoraNoIntervalo(
                            promocao.getHoraInicialQuinta(),
                            promocao.getHoraFinalQuinta(),
                            dataDeHoje.getTime());
                }
            } else if (Calendar.FRIDAY == hoje) {
                if (promocao.isSexta()) {
                    valida = isHoraNoIntervalo(
                            promocao.getHoraInicialSexta(),
                            promocao.getHoraFinalSexta(),
                            dataDeHoje.getTime());
                }
            } else if(Calendar.SATURDAY == hoje) {
                if (promocao.isSabado()) {
                    valida = isHoraNoIntervalo(
                            promocao.getHoraInicialSabado(),
                            promocao.getHoraFinalSabado(),
                            dataDeHoje.getTime());
                }
            }
        } else {
            valida = true;
        }
        return valida;
    }
}

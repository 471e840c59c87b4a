package br.inf.intelidata.unicloudsmart.dao.produto;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoProduto;

import com.j256.ormlite.dao.GenericRawResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Returns one map per active promotion of the product, keyed by the query aliases valor,
 * percentual, idPromocao and codigo; values stay as the raw strings from queryRaw.
 */
public class PromocaoProdutoDAO extends AbstractDAO<PromocaoProduto> {

    /**
     * @param produto - OBJETO DO PRODUTO A SER PESQUISADO.
     * @param pauta   - OBJETO DA PAUTA DE PREÇO A SER PESQUISADA.
     * @return - RETORNA UMA COLLECTION DE HASHMAP COM TODAS AS PROMOÇÕES ATIVAS
     * EM RELAÇÃO A DATA ATUAL E NA PAUTA DE PREÇO SELECIONADA
     * @throws Exception
     */
    public Collection<HashMap<String, Object>> buscarPromocaoPorProdutoPeriodoPauta(Produto produto, PautaPreco pauta) throws Exception {
        Collection<HashMap<String, Object>> dados = new ArrayList<HashMap<String, Object>>();

        this.findAll();

        // Locale.US keeps the digits plain so the yyyy-MM-dd text can be compared with Date() in
        // the query. The day is taken from the device clock.
        SimpleDateFormat formatoData = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String dataAtual;
        Date data = new Date();

        dataAtual = formatoData.format(data);

        Integer codigoPauta;
        // -1 marks a promotion valid for every price list; the query always accepts it alongside
        // the current list's code.
        Integer TODOS = -1;

        // TRATATIVA DE CONVERSÃO PARA "TODOS" (-1) CASO O CÓDIGO DA PAUTA ATUAL
        // NÃO SEJA NUMÉRICO.
        if (Funcoes.isNumeric(pauta.getCodigoRepresentada())) {
            codigoPauta = Integer.valueOf(pauta.getCodigoRepresentada());
        } else {
            // With a non-numeric list code, both OR branches test -1, so only promotions for all
            // lists match.
            codigoPauta = TODOS;
        }

        String query = "";

        // Both date bounds are inclusive, so a promotion ending today still matches. Rows with a
        // gift (ID_BRINDE not null and not 0) are left out.
        query = "SELECT  promocaoProduto.VL_VALOR as valor, " + " promocaoProduto.VL_PERCENTUAL as percentual, "
                + " PROMOCAO.CD_PROMOCAO as idPromocao, " + " promocaoProduto.ID_PROMOCAO as codigo "
                + " FROM PROMOCAO_PRODUTO as promocaoProduto " + " INNER JOIN PROMOCAO ON ( PROMOCAO.ID_CD_REPRESENTANDA = promocaoProduto.ID_PROMOCAO ) "
                + " WHERE 1=1 " + " AND PROMOCAO.ID_INATIVO = 0 " + " AND promocaoProduto.ID_PRODUTO = " + produto.getIdRepresentada()

                + " AND Date('" + dataAtual + "') >= Date(PROMOCAO.DT_INICIAL) " + " AND Date('" + dataAtual + "') <= Date(PROMOCAO.DT_FINAL) "
                + " AND ((PROMOCAO.ID_TABELA_PRECO = " + codigoPauta + ") " + " OR ( PROMOCAO.ID_TABELA_PRECO = " + TODOS + "))"
                + " AND ( promocaoProduto.ID_BRINDE is null OR promocaoProduto.ID_BRINDE = 0 ) ";

        HashMap<String, Object> map;

        // CARREGA AS ENTIDADES ABAIXO ANTES DO RAWQUERY.
        getPromocaoDAO().findAll();
        getPromocaoProdutoDAO().findAll();

        GenericRawResults<String[]> rawResults = getConnection().queryRaw(query);
        // No rows gives an empty collection, never null.
        for (String[] resultArray : rawResults) {
            map = new HashMap<String, Object>();
            for (int i = 0; i < rawResults.getNumberColumns(); i++) {
                String key = rawResults.getColumnNames()[i];
                Object value = resultArray[i];
                map.put(key, value);
            }
            dados.add(map);

        }
        return dados;
    }

}

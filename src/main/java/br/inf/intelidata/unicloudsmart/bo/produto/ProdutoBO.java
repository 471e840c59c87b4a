/*
 * Manages products: it imports them from the web service page by page, saves them through the
 * repository, and works out a product's price from its default, branch and pauta prices plus any
 * promotion. The import starts at page 0 through ProdutoSincronia, which is built with this
 * instance; incluirProdutosPorPagina saves one page and then asks for the next. getPreco stores
 * one ProdutoPreco per argument combination in mapCache. Promotions are looked up in tiers
 * (product, then supplier with hierarchy, then supplier, then hierarchy), and the lookup stops at
 * the first tier that yields a valid promotion. ProdutoSincronia and PromocaoBO are each created
 * on first use and reused after that.
 */
package br.inf.intelidata.unicloudsmart.bo.produto;

import android.content.Context;
import android.util.Log;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.app.utils.MultiKey;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.PreferenciaRetaguardaBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PromocaoBO;
import br.inf.intelidata.unicloudsmart.dao.produto.ProdutoDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.configuracao.PreferenciaRetaguarda;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.promocao.Preco;
import br.inf.intelidata.unicloudsmart.model.promocao.ProdutoPreco;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoVariacao;
import br.inf.intelidata.unicloudsmart.model.venda.Embalagem;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;
import br.inf.intelidata.unicloudsmart.sync.ProdutoSincronia;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds AbstractBO to Produto entities with Long ids, stored through ProdutoDAO.
 */
public class ProdutoBO extends AbstractBO<Produto, Long, ProdutoDAO> {

    /**
     * Created on first use by getProdutoSincronia, so the first import request and every later
     * page request share one sync object.
     */
    private ProdutoSincronia produtoSincronia;
    /**
     * Created on first use by getPromocaoBO and reused for every promotion validity check that
     * getPreco makes.
     */
    private PromocaoBO promocaoBO;
    /**
     * Price results keyed by payment plan, branch, product, pauta, package and variations. Nothing
     * in this class removes entries, so they last as long as this ProdutoBO instance.
     */
    private HashMap<MultiKey, ProdutoPreco> mapCache = new HashMap<>();

    /**
     * Passes Produto.class so the inherited repository and CRUD work on products.
     */
    public ProdutoBO(Context context) {
        super(context, Produto.class);
    }

    /**
     * The page number of the first import request; nothing in this class changes it, so imports
     * start at page 0.
     */
    private static int PAGINA = 0;
    //Rotina a ser chamada para solicitar ao web service ao primeiro contato na importação de dados
    public void getImportacaoProdutos() throws Exception {
        // The list stays null when the forced-import flag is on, so the sync gets no local
        // products to check against; otherwise every stored product is loaded first.
        Collection<Produto> produtosMobile = null;
        if (!getPreferencia().getImportarProdutosForcado()) {
            produtosMobile = buscarTodosConferencia();
        }
        // Starts the chain at PAGINA; each later page arrives through incluirProdutosPorPagina.
        getProdutoSincronia().getImportarProdutosJson(PAGINA, produtosMobile);
    }
    private Collection<Produto> buscarTodosConferencia()throws Exception {
        return getRepository().buscarTodosConferencia();
    }
    /**
     * Passes this BO to the sync object, which is created only once.
     */
    private ProdutoSincronia getProdutoSincronia(){
        if (produtoSincronia == null) {
            produtoSincronia = new ProdutoSincronia(getContext(), this);
        }
        return produtoSincronia;
    }
    /**
     * A null or empty page saves nothing and requests nothing more, which ends the chain;
     * otherwise the page is saved with Transacao.ALTERAR and page pagina + 1 is requested.
     */
    public void incluirProdutosPorPagina(final Integer pagina, final Collection<Produto> montarProdutos) throws Exception {
        if (!Funcoes.isEmpty(montarProdutos)) {
            // The Runnable is run directly on the calling thread, so the save finishes before the
            // next page is requested.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        CRUD(montarProdutos, Transacao.ALTERAR);
                    } catch (Exception e) {
                        Log.e("ProdutoBO", "incluirProdutosPorPagina", e);
                    }
                }
            };

            r.run();

            // Only non-negative page numbers continue the chain; for example, page 3 leads to a
            // request for page 4, while -1 saves and stops.
            if (pagina >= 0) {
                // Pages after the first pass no local product list to the sync.
                Collection<Produto> produtosMobile = null;
                getProdutoSincronia().getImportarProdutosJson(pagina + 1, produtosMobile);
            }
        }
    }
    public List<Produto> buscarTodos() throws Exception {
        return getRepository().findAll();
    }
    public Collection<Produto> buscarPorFiltro(String value, SearchItem searchItem) throws Exception {
        return getRepository().buscarPorFiltro(value, searchItem);
    }
    @Override
    public Collection<Produto> buscarPorPagina(Long nrPagina) throws Exception{
        return getRepository().buscarPorPagina(nrPagina);
    }
    //Método que retorna um map com o código do item, em vez do ID
    public HashMap<String, Produto> buscarProdutos() throws Exception {
        // The products are re-keyed by getCodigoRepresentada; when two products share a code, the
        // later one in iteration order replaces the earlier one.
        Collection<Produto> produtos = getRepository().buscarProdutos();
        HashMap<String, Produto> result = new HashMap<>();
        for (Produto produto : produtos) {
            result.put(produto.getCodigoRepresentada(), produto);
        }
        return result;
    }

    /**
     * Creates a new PreferenciaRetaguardaBO on each call and falls back to a default-constructed
     * preference when none is stored, so callers never receive null.
     */
    public PreferenciaRetaguarda getPreferenciaRetaguarda() throws Exception {
        PreferenciaRetaguarda preferencia = new PreferenciaRetaguardaBO(getContext()).findLast();
        if (preferencia == null) {
            preferencia = new PreferenciaRetaguarda();
        }
        return preferencia;
    }

    /**
     * The price comes from the package when one is given; otherwise it is the product default,
     * replaced by a positive branch price and then by a positive pauta price, with a promotion
     * price added from the first tier that matches. A call with embalagem and produto both null
     * returns an empty ProdutoPreco.
     */
    public ProdutoPreco getPreco(PlanoPagamento condPagamento, Filial filial, Produto produto, PautaPreco pauta, Map<Integer, Integer> variacoes, Embalagem embalagem) throws Exception {

        ProdutoPreco produtoPreco;

        if (pauta == null) {
            // A null pauta becomes an empty PautaPreco, so the cache key and the later
            // getIdRepresentada check get the same kind of value every time.
            pauta = new PautaPreco();
        }
        // All six arguments form the key, so a repeat call with equal arguments returns the same
        // ProdutoPreco object that was built before.
        MultiKey<Object> multiKey = new MultiKey<>(condPagamento, filial, produto, pauta, embalagem, variacoes);

        if(mapCache.get(multiKey) != null) {
            produtoPreco = mapCache.get(multiKey);
        } else {
            produtoPreco = new ProdutoPreco();
            // The new object is cached before its fields are filled; the put at the end of the
            // method stores this same object again.
            mapCache.put(multiKey, produtoPreco);

            if (embalagem != null) {
                //se tem embalagem informada, o preço é da embalagem.
                BigDecimal preco = embalagem.getPreco();
                // A package price skips the branch, pauta and promotion steps completely.
                produtoPreco.setPreco(preco);
            } else {
                if (produto != null) {
                    // When branch pricing is turned off, precoFilial is zero, so neither the
                    // branch override nor the promotion base below uses it.
                    BigDecimal precoFilial = getPreferenciaRetaguarda().isPrecoPorFilial() ? getPrecoPorFilial(produto, filial) : BigDecimal.ZERO;

                    Integer casasDecimais = produto.getCasasDecimais();
                    // A product with 0 decimal places is priced with 2.
                    if (casasDecimais == 0) {
                        casasDecimais = 2;
                    }

                    //se não tem embalagem informada, o preço é o default do produto.
                    BigDecimal preco = produto.getPrecoUnitario().setScale(casasDecimais, RoundingMode.HALF_EVEN);

                    // For example, a unit price of 10.125 with 2 places rounds HALF_EVEN to 10.12.
                    produtoPreco.setPreco(preco);

                    //se existe preço por filial e a flag de geração de preço por filial está ativa, atribui o preço por filial sobre o default.
                    if (precoFilial != null && precoFilial.compareTo(BigDecimal.ZERO) == 1 && getPreferenciaRetaguarda().isPrecoPorFilial()) {
                        // Only a branch price greater than zero replaces the default.
                        produtoPreco.setPreco(precoFilial);
                    }

                    // This pauta price, without the payment plan (the callers apply it), is also the
                    // discount base for every promotion tier when there is no positive branch price.
                    preco = Produto.getPrecoPauta(pauta, produto);
                    //Se escolheu uma pauta de preço diferente da padrão (0), substitui o preço unitário conforme a pauta escolhida
                    //Verifica o preço na pauta de preço escolhida pelo usuário
                    if (pauta.getIdRepresentada() > 0L && preco.compareTo(BigDecimal.ZERO) > 0) {
                        // This step runs after the branch step, so a positive price from a
                        // non-default pauta wins over the branch price.
                        produtoPreco.setPreco(preco);
                    }

                    // Set only by the first three promotion tiers; each later tier runs only while
                    // it is still false.
                    boolean achouPromocao = false;

                    // Product-level promotions for this product and pauta are the first tier.
                    Collection<HashMap<String, Object>> dadosPrecoPromocao = new PromocaoProdutoBO(getContext()).buscarPromocaoPorProdutoPeriodoPauta(produto, pauta);
                    if (!Funcoes.isEmpty(dadosPrecoPromocao)) {
                        for (HashMap<String, Object> map : dadosPrecoPromocao) {
                            // The promotion's code is used to find the branches it is limited to.
                            Collection<String> codigosFiliaisPermitidosPromocao = getCodigosFiliaisPermitidosPromocao((String) map.get("codigo"));
                            // An empty branch list means the promotion applies to every branch;
                            // otherwise the branch's idRepresentada must match as text (for
                            // example, 12 matches "12"). filial is dereferenced here, so it must
                            // be non-null once promotion rows exist.
                            if (codigosFiliaisPermitidosPromocao.size() == 0 || codigosFiliaisPermitidosPromocao.contains(filial.getIdRepresentada() + "")) {

                                Collection<PromocaoVariacao> listaPromocaoVariacao = new PromocaoVariacaoBO(getContext()).buscarListPorPromocaoProduto((String)map.get("codigo"),produto);
                                boolean considerarPromocao = true;
                                // The variation check runs only when both the promotion and the
                                // request have variations; if either is empty, the promotion is
                                // kept.
                                if (!listaPromocaoVariacao.isEmpty() && variacoes != null && !variacoes.isEmpty()) {
                                    boolean possuiVariacaoSemPromocao = false;
                                    for (Integer chaveVariacao : variacoes.keySet()) {
                                        boolean variacaoPossuiPromocao = false;
                                        for (PromocaoVariacao variacao : listaPromocaoVariacao) {
                                            // Compares each requested variation key with the
                                            // variations the promotion lists.
                                            if (variacao.getVariacao().equals(chaveVariacao)) {
                                                variacaoPossuiPromocao = true;
                                                break;
                                            }
                                        }
                                        if (!variacaoPossuiPromocao) {
                                            possuiVariacaoSemPromocao = true;
                                        }
                                    }
                                    // A single requested variation missing from the promotion
                                    // rejects it; for example, keys {1, 2} against a promotion
                                    // listing only 1 are rejected.
                                    if (possuiVariacaoSemPromocao) {
                                        considerarPromocao = false;
                                    }
                                }

                                if (considerarPromocao) {
                                    // Promotion rows of every tier carry idPromocao as a String.
                                    if (getPromocaoBO().isPromocaoValida((String)map.get("idPromocao"))) {
                                        // Percentage and fixed value arrive as Strings and are
                                        // parsed here.
                                        BigDecimal percentualPromocao = new BigDecimal((String)map.get("percentual"));
                                        BigDecimal valorPromocao = new BigDecimal((String)map.get("valor"));
                                        // A positive percentage takes priority; otherwise the
                                        // fixed valor is used directly as the promotion price.
                                        if (percentualPromocao.compareTo(BigDecimal.ZERO) > 0) {
                                            BigDecimal precoParaCalculo = preco;
                                            // A positive branch price, when present, replaces the
                                            // pauta price as the discount base.
                                            if (precoFilial != null && precoFilial.compareTo(BigDecimal.ZERO) == 1) {
                                                precoParaCalculo = precoFilial;
                                            }
                                            // The product's decimal places (2 when the product has
                                            // 0) are passed to the discount calculation.
                                            BigDecimal precoPromocao = Preco.valorComDesconto(precoParaCalculo, percentualPromocao, casasDecimais);
                                            produtoPreco.setPrecoPromocao(precoPromocao);
                                        } else {
                                            produtoPreco.setPrecoPromocao(valorPromocao);
                                        }
                                        // Each valid row overwrites the code, id and price, so the
                                        // last valid row in the loop wins.
                                        produtoPreco.setCodigoPromocao((String)map.get("codigo"));
                                        produtoPreco.setIdPromocao((Long)map.get("id"));
                                        achouPromocao = true;
                                    }
                                }
                            }
                        }
                    }

                    // The hierarchy and supplier ids decide which of the remaining tiers can run.
                    Long idHierarquia = produto.getIdHierarquia();
                    Long idFornecedor = produto.getIdFornecedor();

                    // The supplier-with-hierarchy tier requires a hierarchy; idFornecedor is
                    // passed even when it is null.
                    if (!achouPromocao && idHierarquia != null) {
                        Collection<HashMap<String, Object>> dadosPromocaoFh = new PromocaoFornecedorHierarquiaBO(getContext()).buscaPromocaoPorHierarquiaPeriodoPauta(idFornecedor, idHierarquia, pauta);
                        if (!Funcoes.isEmpty(dadosPromocaoFh)) {
                            for (HashMap<String, Object> map : dadosPromocaoFh) {
                                Collection<String> codigosFiliaisPermitidosPromocao = getCodigosFiliaisPermitidosPromocao((String)map.get("codigo"));
                                // This tier and the ones after it also match on the branch's
                                // idRepresentada as text.
                                if (getPromocaoBO().isPromocaoValida((String)map.get("idPromocao")) && (codigosFiliaisPermitidosPromocao.size() == 0 || codigosFiliaisPermitidosPromocao.contains(filial.getIdRepresentada() + ""))) {
                                    // Unlike the product tier, this tier and the ones after it do
                                    // no variation check.
                                    BigDecimal percentualPromocao = new BigDecimal((String)map.get("percentual"));
                                    BigDecimal valorPromocao = new BigDecimal((String)map.get("valor"));
                                    if (percentualPromocao.compareTo(BigDecimal.ZERO) > 0) {
                                        BigDecimal precoParaCalculo = preco;
                                        if (precoFilial != null && precoFilial.compareTo(BigDecimal.ZERO) == 1) {
                                            precoParaCalculo = precoFilial;
                                        }
                                        BigDecimal precoPromocao = Preco.valorComDesconto(precoParaCalculo, percentualPromocao, casasDecimais);
                                        produtoPreco.setPrecoPromocao(precoPromocao);
                                    } else {
                                        produtoPreco.setPrecoPromocao(valorPromocao);
                                    }
                                    produtoPreco.setCodigoPromocao((String)map.get("codigo"));
                                    produtoPreco.setIdPromocao((Long)map.get("id"));
                                    achouPromocao = true;
                                }
                            }
                        }
                    }


                    // The supplier-only tier runs only when no earlier tier set a promotion and
                    // the product has a supplier.
                    if (!achouPromocao && idFornecedor != null) {
                        Collection<HashMap<String, Object>> dadosPromocaoFornecedor = new PromocaoFornecedorBO(getContext()).buscarPromocaoPorFornecedorPeriodoPauta(idFornecedor, pauta);
                        if (!Funcoes.isEmpty(dadosPromocaoFornecedor)) {
                            for (HashMap<String, Object> map : dadosPromocaoFornecedor) {
                                Collection<String> codigosFiliaisPermitidosPromocao = getCodigosFiliaisPermitidosPromocao((String)map.get("codigo"));
                                if (getPromocaoBO().isPromocaoValida((String)map.get("idPromocao")) && (codigosFiliaisPermitidosPromocao.size() == 0 || codigosFiliaisPermitidosPromocao.contains(filial.getIdRepresentada() + ""))) {
                                    BigDecimal percentualPromocao = new BigDecimal((String)map.get("percentual"));
                                    BigDecimal valorPromocao = new BigDecimal((String)map.get("valor"));
                                    if (percentualPromocao.compareTo(BigDecimal.ZERO) > 0) {
                                        BigDecimal precoParaCalculo = preco;
                                        if (precoFilial != null && precoFilial.compareTo(BigDecimal.ZERO) == 1) {
                                            precoParaCalculo = precoFilial;
                                        }
                                        BigDecimal precoPromocao = Preco.valorComDesconto(precoParaCalculo, percentualPromocao, casasDecimais);
                                        produtoPreco.setPrecoPromocao(precoPromocao);
                                    } else {
                                        produtoPreco.setPrecoPromocao(valorPromocao);
                                    }
                                    produtoPreco.setCodigoPromocao((String)map.get("codigo"));
                                    produtoPreco.setIdPromocao((Long)map.get("id"));
                                    achouPromocao = true;
                                }
                            }
                        }
                    }

                    // The hierarchy-only tier is the last one; it does not set achouPromocao
                    // because no tier follows it.
                    if (!achouPromocao && idHierarquia != null) {
                        Collection<HashMap<String, Object>> dadosPromocaoHierarquia = new PromocaoHierarquiaBO(getContext()).buscarPromocaoPorHierarquiaPeriodoPauta(idHierarquia, pauta);
                        if (!Funcoes.isEmpty(dadosPromocaoHierarquia)) {
                            for (HashMap<String, Object> map : dadosPromocaoHierarquia) {
                                Collection<String> codigosFiliaisPermitidosPromocao = getCodigosFiliaisPermitidosPromocao((String)map.get("codigo"));
                                if (getPromocaoBO().isPromocaoValida((String)map.get("idPromocao")) && (codigosFiliaisPermitidosPromocao.size() == 0 || codigosFiliaisPermitidosPromocao.contains(filial.getIdRepresentada() + ""))) {
                                    BigDecimal percentualPromocao = new BigDecimal((String)map.get("percentual"));
                                    BigDecimal valorPromocao = new BigDecimal((String)map.get("valor"));
                                    if (percentualPromocao.compareTo(BigDecimal.ZERO) > 0) {
                                        BigDecimal precoParaCalculo = preco;
                                        if (precoFilial != null && precoFilial.compareTo(BigDecimal.ZERO) == 1) {
                                            precoParaCalculo = precoFilial;
                                        }
                                        BigDecimal precoPromocao = Preco.valorComDesconto(precoParaCalculo, percentualPromocao, casasDecimais);
                                        produtoPreco.setPrecoPromocao(precoPromocao);
                                    } else {
                                        produtoPreco.setPrecoPromocao(valorPromocao);
                                    }

                                    produtoPreco.setCodigoPromocao((String)map.get("codigo"));
                                    produtoPreco.setIdPromocao((Long)map.get("id"));
                                }
                            }
                        }
                    }
                }
                // Stores the same object that was already cached; repeat calls skip all the
                // lookups above.
                mapCache.put(multiKey, produtoPreco);
            }
        }
        return produtoPreco;
    }

    /**
     * Receives a promotion code; a null result from PromocaoFilialBO becomes an empty list, which
     * getPreco treats as "every branch allowed".
     */
    public Collection<String> getCodigosFiliaisPermitidosPromocao(String codigoPromocao) throws Exception {
        Collection<String> codigosFiliaisPermitidosPromocao = new PromocaoFilialBO(getContext()).buscaFiliaisPromocao(codigoPromocao);
        if (codigosFiliaisPermitidosPromocao == null) {
            codigosFiliaisPermitidosPromocao = new ArrayList<>();
        }
        return codigosFiliaisPermitidosPromocao;
    }

    /**
     * Returns zero when produto is null or no branch price is stored; getPreco ignores a zero
     * because only a positive branch price overrides.
     */
    public BigDecimal getPrecoPorFilial(Produto produto, Filial filial) throws Exception {
        BigDecimal precoFilial = BigDecimal.ZERO;

        if (produto != null) {
            Integer casasDecimais = produto.getCasasDecimais();
            // Uses the same decimal-places fallback as getPreco, so branch and default prices get
            // the same scale.
            if (casasDecimais == 0) {
                casasDecimais = 2;
            }

            Preco precoFilialGravado = new PrecoBO(getContext()).buscarPrecoPorProdutoFilial(produto, filial);
            if (precoFilialGravado != null) {
                precoFilial = precoFilialGravado.getPreco();
                precoFilial = precoFilial.setScale(casasDecimais, RoundingMode.HALF_EVEN);
            }
        }

        return precoFilial;
    }

    /**
     * Overrides the inherited getter so that one PromocaoBO is created on first use and shared.
     */
    @Override
    public PromocaoBO getPromocaoBO() {
        if (promocaoBO == null) {
            promocaoBO = new PromocaoBO(getContext());
        }

        return promocaoBO;
    }
}

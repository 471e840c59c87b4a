/*
 * Backs a product list in which each row shows a product's code, description, unit and stock, plus
 * a price for the currently selected price list, payment plan and branch. getView reuses inflated
 * rows through ViewHolder and asks ProdutoBO for the price. It prefers a promotional price above
 * zero, then applies the plan's adjustment through Produto. filter, findByPag and findAll replace
 * the backing list with a query result from the same lazily created ProdutoBO and then tell the
 * list to redraw. The three selections are plain fields read on every getView, and only
 * setPautaSelecionada triggers a redraw itself.
 */
package br.inf.intelidata.unicloudsmart.model.produto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.promocao.ProdutoPreco;
import br.inf.intelidata.unicloudsmart.model.venda.AbstractAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class ProdutoAdapter extends AbstractAdapter<Produto> {

    /**
     * Caches the row's five TextViews so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder extends AbstractAdapter<Produto>.ViewBrowseHolder {
        TextView codigo;
        TextView descrição;
        TextView unidadeMedida;
        TextView precoPauta;
        TextView saldoEstoque;
    }

    /**
     * Pads ids to five digits, so 42 becomes "00042", while longer ids print in full.
     */
    private static final DecimalFormat DF_CODIGO = new DecimalFormat("00000");
    /**
     * Two fixed decimals with grouping; the separators follow the default locale.
     */
    private static final DecimalFormat DF = new DecimalFormat("#,##0.00");

    private PautaPreco pautaSelecionada;
    private PlanoPagamento condicaoPagamentoSelecionada;
    private Filial filialSelecionada;
    private ProdutoBO produtoBO;

    /**
     * Every constructor ends in the three-argument one. The payment plan and branch start null and
     * are set only through their setters.
     */
    public ProdutoAdapter(Context context) {
        this(context, (PautaPreco) null);
    }

    public ProdutoAdapter(Context context, PautaPreco pauta) {
        this(context, null, pauta);
    }

    public ProdutoAdapter(Context context, Collection<Produto> lista, PautaPreco pauta) {
        super(context, lista);
        this.pautaSelecionada = pauta;
    }

    public ProdutoAdapter(Context context, Collection<Produto> lista) {
        this(context, lista, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled view is given. Otherwise the holder stored in the view's
        // tag is reused, and the cast needs that view to have been built here.
        if (convertView == null) {
            convertView = getmInflater().inflate(R.layout.lista_produto_item, null, false);
            holder = new ViewHolder();
            holder.codigo = (TextView) convertView.findViewById(R.id.tv_produto_item_option1);
            holder.descrição = (TextView) convertView.findViewById(R.id.tv_produto_item_option2);
            holder.unidadeMedida = (TextView) convertView.findViewById(R.id.tv_produto_item_option3);
            holder.precoPauta = (TextView) convertView.findViewById(R.id.tv_produto_item_preco);
            holder.saldoEstoque = (TextView) convertView.findViewById(R.id.tv_produto_item_saldo_estoque);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (getLista() != null) {
            Produto produto = getLista().get(position);
            holder.userObject = produto;
            if (produto != null) {
                // Shows getCodigoRepresentada() when it is non-empty. A null or "" value falls
                // back to the id padded by DF_CODIGO.
                holder.codigo.setText(new StringBuilder("Código: ").append(
                        (produto.getCodigoRepresentada() == null) || (produto.getCodigoRepresentada().equals("")) ? DF_CODIGO.format(produto.getId()) : produto.getCodigoRepresentada()).toString());
                holder.descrição.setText(produto.getDescricao());
                holder.unidadeMedida.setText("Un: " + produto.getCodigoUnidadeMedida());
                ProdutoPreco produtoPreco = null;
                try {
                    produtoPreco = getProdutoBO().getPreco(getCondicaoPagamentoSelecionada(), getFilialSelecionada(), produto, getPautaSelecionada(), null, null);
                } catch (Exception e) {
                    // sem preço disponível, o item é exibido com valor zero
                }
                BigDecimal precoFinal = BigDecimal.ZERO;
                if(produtoPreco != null){
                    // A promotional price counts only when above zero; otherwise the regular price
                    // from the same result is used. Example: promo 0 and price 20.00 give 20.00.
                    if (BigDecimal.ZERO.compareTo(produtoPreco.getPrecoPromocao()) < 0) {
                        precoFinal = produtoPreco.getPrecoPromocao();
                    } else {
                        precoFinal = produtoPreco.getPreco();
                    }
                }
                // Runs the plan adjustment on the chosen price, and a zero fallback stays zero.
                // With 20.00 and a 10% ACRESCIMO plan, the result is 22.000000, shown as 22.00.
                precoFinal = Produto.getPrecoAjusteCondicaoPagamento(precoFinal, getCondicaoPagamentoSelecionada());
                holder.precoPauta.setText("R$: " + DF.format(precoFinal));
                holder.saldoEstoque.setText(Funcoes.textToBold(" " + DF.format(produto.getSaldoEstoque())));
            }
        }
        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void filter(Context context, String textFilter, SearchItem filterBy, long nrPagina) {
        // The text is lowercased with the device locale before it is passed to the query.
        String valorBusca = textFilter.toLowerCase(Locale.getDefault());
        try {
            if(valorBusca != null && !valorBusca.isEmpty()){
                // Description searches start at three characters. Shorter text leaves the current
                // list unchanged, although the list is still told to redraw.
                if(SearchItem.DESCRICAO.equals(filterBy)){
                    if(valorBusca.length() > 2){
                        setLista((ArrayList<Produto>) getProdutoBO().buscarPorFiltro(valorBusca, filterBy));
                    }
                } else {
                    setLista((ArrayList<Produto>) getProdutoBO().buscarPorFiltro(valorBusca, filterBy));
                }
            } else {
                // Empty text loads the requested page instead of filtering.
                setLista((ArrayList<Produto>) getProdutoBO().buscarPorPagina(nrPagina));
            }
        } catch (Exception e) {
            // Query errors are shown to the user, and the previous list stays in place.
            Funcoes.showMensagem(context, e);
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<Produto> findByPag(Long nrPagina) {
        try {
            setLista((ArrayList<Produto>) getProdutoBO().buscarPorPagina(nrPagina));
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
        return getLista();
    }

    public PautaPreco getPautaSelecionada() {
        return pautaSelecionada;
    }

    /**
     * Unlike the other selection setters, this one redraws the rows at once, since every visible
     * price depends on the price list.
     */
    public void setPautaSelecionada(PautaPreco pautaSelecionada) {
        this.pautaSelecionada = pautaSelecionada;
        notifyDataSetChanged();
    }

    @Override
    public void findAll() {
        // Loads only page 0, through findByPag.
        findByPag(0L);
    }

    public PlanoPagamento getCondicaoPagamentoSelecionada() {
        return condicaoPagamentoSelecionada;
    }

    public void setCondicaoPagamentoSelecionada(
            PlanoPagamento condicaoPagamentoSelecionada) {
        // Does not redraw, so rows keep their old prices until something calls
        // notifyDataSetChanged.
        this.condicaoPagamentoSelecionada = condicaoPagamentoSelecionada;
    }

    public Filial getFilialSelecionada() {
        return filialSelecionada;
    }

    public void setFilialSelecionada(Filial filialSelecionada) {
        // Does not redraw either, so it has the same delay as the payment plan setter.
        this.filialSelecionada = filialSelecionada;
    }

    public ProdutoBO getProdutoBO() {
        // Created on first use with the adapter's context, then reused for all later pricing and
        // queries.
        if(produtoBO == null){
            produtoBO = new ProdutoBO(getContext());
        }
        return produtoBO;
    }

}

/*
 * Binds client records to rows of a list and reloads that list from a ClienteBO, either by page or
 * by a lowercase text filter. getView reuses rows through a ViewHolder kept in each row's tag. For
 * individuals it shows the CPF and personal name; for everyone else it shows the CNPJ and trade
 * name, plus a status label. filter and findByPag replace the adapter's list, report any exception
 * through Funcoes.showMensagem, and then call notifyDataSetChanged so the list redraws even when
 * loading failed. The ClienteBO is created on first use and then shared by all loading methods.
 */
package br.inf.intelidata.unicloudsmart.model.cliente;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoPessoa;
import br.inf.intelidata.unicloudsmart.model.venda.AbstractAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class ClienteAdapter extends AbstractAdapter<Cliente> {

    private ClienteBO clienteBO;

    public ClienteAdapter(Context context) {
        this(context,null);
    }

    public ClienteAdapter(Context context, Collection<Cliente> lista) {
        super(context, lista);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder itemHolder;
        // A row is inflated only when no recycled view is offered; storing the holder in the tag
        // lets later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = getmInflater().inflate(R.layout.lista_cliente_item, parent, false);
            itemHolder = new ViewHolder();
            itemHolder.codigo = (TextView) convertView.findViewById(R.id.tv_pontovendaitem_option1);
            itemHolder.nomeFantasia = (TextView) convertView.findViewById(R.id.tv_pontovendaitem_option2);
            itemHolder.nr_inscricao = (TextView) convertView.findViewById(R.id.tv_pontovendaitem_option3);
            itemHolder.situacaoCliente = (TextView) convertView.findViewById(R.id.tv_pontovendaitem_situacao_cliente);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) convertView.getTag();
        }

        if (getLista() != null) {
            Cliente cliente = getLista().get(position);
            itemHolder.userObject = cliente;
            if (cliente != null) {
                String nome, cpf_cnpj;

                // Any tipoPessoa other than FISICA, including null, takes the CNPJ branch, because
                // FISICA.equals(null) is false.
                if (TipoPessoa.FISICA.equals(cliente.getTipoPessoa())) {
                    cpf_cnpj = "CPF: " + cliente.getCpf();
                    nome = cliente.getNome();
                } else {
                    cpf_cnpj = "CNPJ: " + cliente.getCnpj();
                    nome = cliente.getNomeFantasia();
                }
                itemHolder.codigo.setText("Código: " + cliente.getCodigoRepresentada());
                itemHolder.nomeFantasia.setText(nome);
                itemHolder.nr_inscricao.setText(cpf_cnpj);
                // Inactive takes precedence over blocked. The empty text in the normal case is
                // needed because a recycled row may still show the label of an earlier client.
                if (cliente.isInativo()) {
                    itemHolder.situacaoCliente.setText("Inativo");
                } else {
                    if (!cliente.isPermiteVender()) {
                        itemHolder.situacaoCliente.setText("Bloqueado");
                    } else {
                        itemHolder.situacaoCliente.setText("");
                    }
                }
            }
        }
        return convertView;
    }

    public class ViewHolder extends AbstractAdapter<Cliente>.ViewBrowseHolder {
        TextView codigo;
        TextView nomeFantasia;
        TextView nr_inscricao;
        TextView situacaoCliente;
    }

    @Override
    public void filter(Context context, String charText, SearchItem orderBy, long nrPagina) {
        String filtro = charText.toLowerCase(Locale.getDefault());

        try {
            // An empty filter loads the page given by nrPagina; any other text searches with
            // orderBy, ignoring the page number.
            if (filtro == null || filtro.isEmpty()) {
                setLista((ArrayList<Cliente>) getClienteBO().buscarPorPagina(nrPagina));
            } else {
                setLista((ArrayList<Cliente>) getClienteBO().buscarClientePorFiltro(filtro, orderBy));
            }
        } catch (Exception e) {
            Funcoes.showMensagem(getContext(), e);
            e.printStackTrace();
        }
        // This runs after a failed load too, redrawing with whatever list was set before.
        notifyDataSetChanged();
    }

    /**
     * The ClienteBO is built on the first call and reused afterwards, so getContext() must already
     * return a usable context by then.
     */
    public ClienteBO getClienteBO() {
        if (clienteBO == null) {
            clienteBO = new ClienteBO(getContext());
        }
        return clienteBO;
    }

    @Override
    public Collection<Cliente> findByPag(Long nrPagina) {
        try {
            setLista((ArrayList<Cliente>) getClienteBO().buscarPorPagina(nrPagina));
        } catch (Exception e) {
            Funcoes.showMensagem(getContext(), e);
            e.printStackTrace();
        }
        notifyDataSetChanged();
        return getLista();
    }

    /**
     * Loads page 0 only, delegating to findByPag.
     */
    @Override
    public void findAll() {
        findByPag(0L);
    }
}

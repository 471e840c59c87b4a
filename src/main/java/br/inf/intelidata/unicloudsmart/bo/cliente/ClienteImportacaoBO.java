package br.inf.intelidata.unicloudsmart.bo.cliente;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoSincronia;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClienteImportacaoBO extends ClienteBO {

    /**
     * Importing always starts at page 0; nothing here changes this value.
     */
    private static int PAGINA = 0;

    public ClienteImportacaoBO(Context context) {
        super(context);
    }

    /**
     * Metodo que faz a importacao geral de clientes por paginas.
     *
     * @throws Exception
     */
    @Override
    public void getImportacaoClienteJson() throws Exception {
        getClienteSincronia().getSincronizarClienteJson(TipoSincronia.IMPORTAR, PAGINA);
    }

    /**
     * Metodo que é usado para importar clientes por paginas.
     *
     * @param array
     * @param pagina
     * @throws Exception
     */
    @Override
    public void importarClientesJson(String array, Integer pagina) throws Exception {

        // Each server page arrives here as a raw JSON string. A null or empty page ends the chain
        // with this exception instead of requesting another page.
        if (array == null || array.length() < 1) {
            throw new Exception("Dados não encontrados no servidor!");
        }

        // Pages are kept unparsed and are only converted in importarClientesTotal.
        getjSONArrayClientes().add(array);

        // Any page number from zero up requests the following page.
        if (pagina >= 0) {
            getClienteSincronia().getSincronizarClienteJson(TipoSincronia.IMPORTAR, pagina + 1);
        }
    }

    /**
     * Metodo que faz a importacao total de clientes.
     *
     * @throws Exception
     */
    @Override
    public void importarClientesTotal() throws Exception {

        // Parses every stored page and applies all clients in one bulk update.
        carregarCacheDeClientes();
        Collection<String> jSONArray = getjSONArrayClientes();

        if (jSONArray == null || jSONArray.size() == 0) {
            return;
        }

        Collection<Cliente> clientes = new ArrayList<Cliente>();

        for (String array : jSONArray) {

            JSONArray jsonArray = new JSONArray(array);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonCliente = jsonArray.getJSONObject(i);

                String cpfCnpj = jsonCliente.getString("cnpjCpf");
                String codigoNaRepresentanda = jsonCliente.getString("codigo");

                // Entries with both CPF/CNPJ and code empty are skipped.
                if (!Funcoes.isEmpty(cpfCnpj) || !Funcoes.isEmpty(codigoNaRepresentanda)) {

                    // An existing client is matched by CPF/CNPJ first, then by its code at the
                    // represented company, unless that code is empty.
                    Cliente cliente = getCacheClienteCpfCnpj().get(cpfCnpj);

                    if (cliente == null && !Funcoes.isEmpty(codigoNaRepresentanda)) {
                        cliente = getCacheClienteCodigoRepresentada().get(codigoNaRepresentanda);
                    }

                    cliente = getClienteSincronia().montarCliente(jsonCliente, cliente);
                    clientes.add(cliente);
                }
            }
        }

        //Altera em massa os clientes
        CRUD(new ArrayList<Cliente>(clientes), Transacao.ALTERAR, true);

        // Must run before clear(), which empties the collection read here.
        setClientesInativos(clientes);

        clientes.clear();

        setSincronizado();
    }

    /**
     * Metodo que pega os clientes que não estão sincronizados, e seta o mesmo como inativo.
     */
    private void setClientesInativos(Collection<Cliente> clientes) throws Exception {

        if (!Funcoes.isEmpty(clientes)) {

            Collection<Long> idsClientes = new ArrayList<Long>();

            for (Cliente cliente : clientes) {
                idsClientes.add(cliente.getId());
            }

            getRepository().setClientesInativos(idsClientes);

        }else {
            return;
        }
    }

    /**
     * Este metodo chama a listagem de codigos de clientes, na Importacao de Clientes Novos
     *
     * @param pagina
     */
    public void importarClientesNovos(int pagina) throws Exception {
        listaCodigosClientesImportacao(TipoSincronia.IMPORTAR_NOVOS, getCodigosImportacaoNovos(), pagina);
    }

    /**
     * Este metodo chama a listagem de codigos de clientes, na Importacao de Clientes Atualizaveis, somente o codigo do
     * cliente sao enviados
     *
     * @param pagina
     */
    public void importarClientesAtualizaveis(int pagina) throws Exception {
        listaCodigosClientesImportacao(TipoSincronia.IMPORTAR_NOVOS, getCodigosImportacaoNovos(), pagina);
    }

    /**
     * Este metodo chama a listagem de codigos de clientes, na Importacao de Clientes Fora de Sincronia, somente o
     * codigo do cliente sao enviados
     *
     * @param pagina
     */
    public void importarClientesForaSincronia(int pagina) throws Exception {
        listaCodigosClientesImportacao(TipoSincronia.IMPORTAR_DESINCRONIZADOS, getCodigosImportacaoForaSincronia(), pagina);
    }

    /**
     * Recebe como parametro, codigos de clientes para chamado dos Dados, Ex: CodigoCliente: 247528, 98345, 17347345
     * //verifica quais montas de códigos de clientes a serem importados
     * @param codigosClientes
     * @throws Exception
     */
    public void listaCodigosClientesImportacao(TipoSincronia tipoSincronia, Collection<String> codigosClientes, int
            pagina) throws Exception {

        // With no codes nothing is sent, and the final total import is not triggered either.
        if (Funcoes.isEmpty(codigosClientes)) {
            return;
        }

        JSONArray codigosImportacao = new JSONArray();

        int PAGINACAO = 300;

        // Pages hold 300 codes. Page 2 covers positions 600 to 899, cut at the collection size, so
        // with 750 codes it sends 600 to 749. A page starting at or past the end sends nothing.
        int offset = PAGINACAO * pagina;

        int limit = offset + PAGINACAO;

        if (codigosClientes.size() < limit) {
            limit = codigosClientes.size();
        }

        for (int i = offset; i < limit; i++) {
            JSONObject jo = new JSONObject();

            // The position follows the collection's iteration order, so that order must stay the
            // same between pages.
            jo.put("codigo", (String) codigosClientes.toArray()[i]);

            codigosImportacao.put(jo);
        }

        if (codigosImportacao.length() > 0) {
            getClienteImportacaoSinc().importarClientesPorCodigo(tipoSincronia, codigosImportacao, pagina);
        } else {
            // Reached once the pages run out; this starts the final step for the matching import
            // type.
            if (TipoSincronia.IMPORTAR_NOVOS.equals(tipoSincronia)) {
                importarClientesNovosTotal();
            } else if (TipoSincronia.IMPORTAR_DESINCRONIZADOS.equals(tipoSincronia)) {
                importarClientesForaDeSincroniaTotal();
            }
        }
    }
}

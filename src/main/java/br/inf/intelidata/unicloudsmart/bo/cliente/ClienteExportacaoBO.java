package br.inf.intelidata.unicloudsmart.bo.cliente;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;

public class ClienteExportacaoBO extends ClienteBO {

    public ClienteExportacaoBO(Context context) {
        super(context);
    }

    /**
     * Metodo que inicia a exportacao de clientes
     *
     * @param clienteslocais
     * @throws Exception
     */
    @Override
    public void iniciarExportacao(JSONArray clienteslocais) throws Exception {
        getClienteExportacaoSinc().getCheckClientesImportar(clienteslocais);
    }

    /**
     * Metodo que procura pelos clientes alterados, e pega todos os dados dos clinetes alterados e exporta para o
     * servidor.
     *
     * @throws Exception
     */
    public void exportarClientes() throws Exception {

        // Altered clients are added before new ones, so the export keeps that order.
        Collection<Cliente> clientesExportar = new ArrayList<Cliente>();
        clientesExportar.addAll(getRepository().buscarClientesAlterados());
        clientesExportar.addAll(getRepository().buscarClientesNovos());

        if (Funcoes.isEmpty(clientesExportar)) {
            // The wait dialog is closed before throwing, so it does not stay open when there is
            // nothing to export.
            Funcoes.closeWaitDialog();
            throw new Exception("Clientes não encontrados");
        } else {
            getClienteSincronia().getExportarClienteJson(clientesExportar);
        }
    }

}

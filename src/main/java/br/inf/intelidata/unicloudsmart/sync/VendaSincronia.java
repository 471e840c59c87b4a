/*
 * Sends sales recorded on the device to the server and updates their sync status from the result.
 * getExportarVendasJson converts the collection with montarJsonVendas, which checks every sale's
 * client first and then writes one JSON object per sale, with items nested and delivery fields
 * added by montarJsonEnderecoEntrega. On a success response every sent sale is marked ATUALIZADO
 * before tratarMensagens reads the body. On failure they are all marked ALTERADO_DISPOSITIVO and
 * the server's message, or the transport error, is shown. The dialog requested in onStart is
 * dismissed in both cases.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.content.Context;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusDAV;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoEntrega;
import br.inf.intelidata.unicloudsmart.model.venda.Embalagem;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Collection;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendaSincronia extends BaseSync<Venda, VendaBO> {

    public VendaSincronia(Context context, VendaBO vendaBO) {
        super(context, Venda.class, vendaBO);
    }

    public void getExportarVendasJson(final Collection<Venda> vendasExportar) throws Exception {
        // A null or empty collection returns at once: no request is sent, no dialog is opened and
        // no status changes.
        if(vendasExportar == null || vendasExportar.isEmpty()){ return; }
        // Conversion runs before the request. A sale with an unsynced client throws out of this
        // method, so nothing is sent and no sale changes status.
        JSONArray jsonVendas = montarJsonVendas(vendasExportar);
        RestClient.post(getContext(), "/mobile/dav/create", jsonVendas, null, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                getProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject jsonObject = response.getJSONObject("response");
                    // Every sale sent is marked ATUALIZADO on any success response; the sales
                    // named in the body's erros are then set back by tratarMensagens.
                    getBussinesObject().atualizarStatusVenda(vendasExportar, StatusObjeto.ATUALIZADO);
                    tratarMensagens(jsonObject);
                } catch (Exception e) {
                    Funcoes.showMensagem(getContext(), e);
                    e.printStackTrace();
                } finally {
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                try {
                    // Status is reset before the error body is read, so the sales go back to
                    // ALTERADO_DISPOSITIVO even when that body cannot be parsed. This catch takes
                    // any Exception, including one raised by atualizarStatusVenda.
                    getBussinesObject().atualizarStatusVenda(vendasExportar, StatusObjeto.ALTERADO_DISPOSITIVO);
                    if (errorResponse == null) {
                        throw new JSONException(throwable.getMessage());
                    }
                    JSONObject message = errorResponse.getJSONObject("response");
                    Funcoes.showMensagem(getContext(), message.getString("entity"));
                } catch (Exception ex) {
                    Funcoes.showMensagem(getContext(), ex);
                    ex.printStackTrace();
                } finally {
                    dismissDialog();
                }

            }
        });
    }


    public JSONArray montarJsonVendas(Collection<Venda> vendas) throws Exception {
        // getExportarVendasJson never reaches this null return because it returns earlier on the
        // same condition.
        if (vendas == null || vendas.isEmpty()) {
            return null;
        }
        // This first pass checks every sale before any JSON is built. One sale whose client has a
        // null or empty server code rejects the whole batch, and the message names that sale's id.
        for (Venda venda : vendas) {
            if(venda.getCliente().getCodigoRepresentada() == null || venda.getCliente().getCodigoRepresentada().isEmpty()){
                throw new UniCloudException(" A Venda ["+venda.getId()+"] está associada a um cliente não sincronizado." +
                    "\nPor favor sincronise os clientes e tente novamente !");
            }
        }
        JSONArray listaVendas = new JSONArray();
        Collection<VendaItem> itensVenda;

        for (Venda venda : vendas) {
            itensVenda = venda.getItens();
            JSONObject jsonObjVenda = new JSONObject();
            jsonObjVenda.put("filial", venda.getFilial().getIdRepresentada());
            // identificacao DV, codigo 0, empty vendedor and codigoIdentificacao, and valor and
            // desconto 0 are fixed for every sale; only the fields read from the Venda vary.
            jsonObjVenda.put("identificacao", "DV");
            jsonObjVenda.put("codigo", "0");
            jsonObjVenda.put("tipoDocumento", venda.getTipoDocumentoPDV().getValue());
            // The financial document type is sent as a number. A code stored as "12" by
            // TipoDocumentoSincronia parses to 12L, while text that is not a decimal long throws
            // NumberFormatException and aborts the export.
            jsonObjVenda.put("tipoDocumentoFinanceiro", Long.valueOf(venda.getTipoDocumento().getCodigoRepresentada()));
            jsonObjVenda.put("vendedor", "");
            jsonObjVenda.put("codigoIdentificacao", "");
            jsonObjVenda.put("status", StatusDAV.INCLUIDO_POR_CLIENTE.getValue());
            jsonObjVenda.put("codigoMobile", venda.getUuid());
            jsonObjVenda.put("valor", 0);
            jsonObjVenda.put("desconto", 0);
            jsonObjVenda.put("data", venda.getDataHora());
            jsonObjVenda.put("cliente", venda.getCliente().getCodigoRepresentada());
            jsonObjVenda.put("condicaoPagamento", venda.getPlanoPagamento().getCodigoRepresentada());
            // org.json removes a key whose value is put as null, so a sale without observacao is
            // sent without that key rather than with an empty value.
            jsonObjVenda.put("observacao", venda.getObservacao());
            jsonObjVenda.put("codigoPauta", venda.getPauta().getCodigoRepresentada());
            jsonObjVenda.put("codigoTipoFrete", venda.getTipoFrete().getValue());
            // A sale without a carrier sends an empty code instead of leaving the key out.
            jsonObjVenda.put("codigoTransportadora", venda.getTransportadora() == null ? "" : venda.getTransportadora().getCodigoRepresentada());

            // montarJsonEnderecoEntrega writes the delivery fields into this same object and
            // returns it.
            jsonObjVenda = montarJsonEnderecoEntrega(jsonObjVenda, venda.getEnderecoEntrega());

            // A sale with a null or empty item list gets no itens key at all.
            if (itensVenda != null && !itensVenda.isEmpty()) {
                int i = 0;
                JSONArray jsonArrayItem = new JSONArray();
                for (VendaItem item : itensVenda) {
                    JSONObject jsonObjItens = new JSONObject();
                    i++;
                    jsonObjItens.put("identificacao", "ID");
                    jsonObjItens.put("numeroSerie", 0);
                    jsonObjItens.put("codigoDAV", 1);
                    jsonObjItens.put("nrItem", item.getNrItem());
                    jsonObjItens.put("isBrinde", item.getBrinde());
                    jsonObjItens.put("tipoDesconto", item.getTipoDesconto().getValue());
                    jsonObjItens.put("produto", item.getProduto().getCodigoRepresentada());
                    jsonObjItens.put("quantidade", item.getQuantidade());
                    jsonObjItens.put("desconto", item.getValorDescontoTotal());
                    jsonObjItens.put("precoUnitario", item.getValorUnitario());
                    jsonObjItens.put("precoTotal", item.getValorTotal());
                    // These defaults describe an item without packaging: fatorConversao and
                    // idEmbalagem stay 0 there. codigoUnidadeMedida is always replaced below, by
                    // the packaging's unit or by the product's unit.
                    jsonObjItens.put("codigoUnidadeMedida", "");
                    jsonObjItens.put("fatorConversao", 0);
                    jsonObjItens.put("idEmbalagem", 0l);
                    jsonObjItens.put("informacaoAdicional", item.getInformacaoAdicional());

                    if (item.getEmbalagem() != null) {
                        Embalagem emb = item.getEmbalagem();
                        jsonObjItens.put("codigoUnidadeMedida", emb.getUnidadeMedida());
                        jsonObjItens.put("fatorConversao", emb.getFatorConversao());
                        // The packaging code must be numeric text: "5" becomes 5, and anything
                        // else throws NumberFormatException and aborts the whole export.
                        jsonObjItens.put("idEmbalagem", Integer.valueOf(emb.getCodigoRepresentada()));
                    } else {
                        jsonObjItens.put("codigoUnidadeMedida", item.getProduto().getCodigoUnidadeMedida());
                    }
                    jsonArrayItem.put(jsonObjItens);
                }
                jsonObjVenda.put("itens", jsonArrayItem);
            }
            listaVendas.put(jsonObjVenda);
        }
        return listaVendas;
    }

    public JSONObject montarJsonEnderecoEntrega(JSONObject jsonObject, EnderecoEntrega enderecoEntrega) throws JSONException {
        // A null target gets a fresh object, so the method also works on its own.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Empty strings are written first so that, without an address, all seven delivery keys are
        // still sent empty. With an address each one is overwritten, and a null value from a
        // getter removes its key instead.
        jsonObject.put("cepEntrega", "");
        jsonObject.put("estadoEntrega", "");
        jsonObject.put("cidadeEntrega", "");
        jsonObject.put("enderecoEntrega", "");
        jsonObject.put("numeroEntrega", "");
        jsonObject.put("complementoEntrega", "");
        jsonObject.put("bairroEntrega", "");

        if (enderecoEntrega != null) {
            jsonObject.put("cepEntrega", enderecoEntrega.getCep());
            // An address must carry a state, because its value code is read directly.
            jsonObject.put("estadoEntrega", enderecoEntrega.getEstado().getValue());
            jsonObject.put("cidadeEntrega", Funcoes.unmask(enderecoEntrega.getMunicipio()));
            jsonObject.put("enderecoEntrega", enderecoEntrega.getEndereco());
            jsonObject.put("numeroEntrega", enderecoEntrega.getNumero());
            jsonObject.put("complementoEntrega", enderecoEntrega.getComplemento());
            jsonObject.put("bairroEntrega", enderecoEntrega.getBairro());
        }

        return jsonObject;
    }
}

/*
 * Imports the product catalogue page by page and then starts the packaging import.
 * getImportarProdutosJson sends the page number along with the code and stored server timestamp of
 * each product already on the device, built by montarJsonProdutos. A non-empty page is parsed by
 * montarProdutos and montarProduto and passed with its page number to incluirProdutosPorPagina.
 * Those two methods refill local records found by code and collect the extra-field labels into one
 * shared Extras record. An empty page, or an error response whose body can be read, ends the
 * product import and calls EmbalagemBO.getImportacaoEmbalagem.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloud.r2d2rest.pojo.TipoCampoExtra;
import br.inf.intelidata.unicloudsmart.bo.produto.EmbalagemBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ExtrasBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.model.produto.Extras;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProdutoSincronia extends BaseSync<Produto, ProdutoBO> {

    public ProdutoSincronia(Context context, ProdutoBO bo) {
        super(context, Produto.class, bo);
    }

    /**
     * pagina is final because the anonymous handler reads it later, both to store the page and to
     * decide whether a 404 is reported.
     */
    public void getImportarProdutosJson(final Integer pagina, Collection<Produto> produtosMobile) throws Exception {
        JSONObject jsonParams = new JSONObject();

        JSONArray produtosJson = montarJsonProdutos(produtosMobile);

        // Under "millis" goes the array of codigoProduto/currentTime pairs; the page goes as text,
        // so page 2 is sent as "2".
        jsonParams.put("millis", produtosJson);
        jsonParams.put("pagina", pagina.toString());

        RestClient.post(getContext(),  "/mobile/produto/list", jsonParams, null, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                getProgressDialog();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject entity = response.getJSONObject("response");

                    // Only a 200 status is handled. After a non-empty page the dialog is left
                    // open; it is dismissed here only when an empty page ends the import, or in
                    // the catch.
                    if (statusCode == 200) {
                        Collection<Produto> produtos = montarProdutos(entity.getString("entity"));
                        if (!Funcoes.isEmpty(produtos)) {
                            getBussinesObject().incluirProdutosPorPagina(pagina, produtos);
                        } else {
                            // No more pages: continue with the packaging import
                            new EmbalagemBO(getContext()).getImportacaoEmbalagem();
                            dismissDialog();
                        }
                    }
                }
                catch (Exception ex) {
                    // Exceptions from parsing, from storing the page or from starting the
                    // packaging import all end here, with the dialog closed and the message shown.
                    dismissDialog();
                    Funcoes.showMensagem(getContext(), ex);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                try {
                    if(errorResponse == null){
                        throw new JSONException(throwable.getMessage() + " \n\n" + "Verifique as informações do servidor em configurações !");
                    }

                    JSONObject erro = errorResponse.getJSONObject("response");
                    // A 404 is shown only when pagina is below 1; for later pages it passes
                    // silently. For example, pagina 3 with a 404 shows nothing, while pagina 0
                    // with a 404 shows the server's entity text. Any other status always shows it.
                    if(statusCode != 404){
                        Funcoes.showMensagem(getContext(), erro.getString("entity"));
                    }else{
                        if(pagina.intValue()<1){
                            Funcoes.showMensagem(getContext(), erro.getString("entity"));
                        }
                    }
                    // Once the error body has been read, the packaging import starts whatever the
                    // status. It is skipped only when there is no error body or its
                    // response.entity cannot be read.
                    new EmbalagemBO(getContext()).getImportacaoEmbalagem();
                }
                catch (Exception ex) {
                    Funcoes.showMensagem(getContext(), ex);
                    ex.printStackTrace();
                }
                finally{ dismissDialog();}

            }
        });
    }

    /**
     * An empty array yields an empty collection rather than an exception, which the success
     * handler takes as the end of the pages.
     */
    public Collection<Produto> montarProdutos(String array) throws Exception {
        JSONArray jSONArray = new JSONArray(array);
        Collection<Produto> produtos = new ArrayList<Produto>();
        if(jSONArray == null || jSONArray.length() < 1){
            return produtos;
        }
        // One Extras record keyed by the simple name "Produto" is shared by the whole batch. It is
        // loaded or created once, overwritten by every row so the last row's names, masks and
        // types win, and saved once with CRUD after the loop. A row that throws leaves it unsaved.
        ExtrasBO extrasBO = new ExtrasBO(getContext());
        Extras extras = extrasBO.buscarPorClasse( Produto.class.getSimpleName() );
        if( extras == null ){
            extras = new Extras(Produto.class.getSimpleName());
        }



        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jsonObject = jSONArray.getJSONObject(i);

            String codigoRepresentada = (String) jsonObject.get("codigo");

            // A product already on the device with this code is refilled in place; otherwise
            // montarProduto creates a new one.
            Produto produto = getBussinesObject().buscarPorCodigoNaRepresentada(codigoRepresentada);

            produtos.add(montarProduto(jsonObject, produto, extras));
        }

        extrasBO.CRUD(extras);

        return produtos;
    }

    /**
     * get, getString, getInt and getLong throw when the key is missing, while optLong gives 0,
     * optString gives "" and opt gives null. So a row without "id" gets idRepresentada 0, but a
     * row without "preco" aborts the whole batch.
     */
    public Produto montarProduto(JSONObject jsonObject, Produto produto, Extras extras) throws Exception {
        if (produto == null) {
            produto = new Produto();
        }

        produto.setCodigoRepresentada((String) jsonObject.get("codigo"));
        produto.setIdRepresentada(jsonObject.optLong("id"));
        produto.setDescricao((String) jsonObject.get("nome"));
        produto.setObservacao((String) jsonObject.get("observacao"));
        produto.setPrecoUnitario(new BigDecimal(jsonObject.getString("preco")));
        produto.setSaldoEstoque(new BigDecimal(jsonObject.getString("saldoEstoque")));
        produto.setPrecoPauta1(new BigDecimal(jsonObject.getString("precoPauta1")));
        produto.setPrecoPauta2(new BigDecimal(jsonObject.getString("precoPauta2")));
        produto.setPrecoPauta3(new BigDecimal(jsonObject.getString("precoPauta3")));
        produto.setPrecoPauta4(new BigDecimal(jsonObject.getString("precoPauta4")));
        produto.setCodigoUnidadeMedida((String) jsonObject.get("codigoUnidadeMedida"));

        produto.setCasasDecimais(jsonObject.getInt("casasDecimais"));
        produto.setCodigoFornecedor((String) jsonObject.get("codigoFornecedor"));
        produto.setIdFornecedor(jsonObject.getLong("idFornecedor"));
        produto.setNomeFornecedor((String) jsonObject.get("nomeFornecedor"));
        produto.setCodigoNCM((String) jsonObject.get("ncm"));
        produto.setCodigoGrupoProduto(NullSafe.string((String) jsonObject.get("codigoGrupoProduto")));
        produto.setIdHierarquia(jsonObject.getLong("idGrupoProduto"));
        produto.setNomeGrupoProduto((String) jsonObject.get("nomeGrupoProduto"));

        String currentTime = jsonObject.getString("currentTime");
        // The server's "currentTime" is kept as dataAlteracaoRepresentada and sent back by
        // montarJsonProdutos on later requests. It must be an integer in text form, or
        // Long.valueOf throws NumberFormatException.
        produto.setDataAlteracaoRepresentada(Long.valueOf(currentTime));

        // Here "inativo" is an integer flag: 0 keeps the product active, and any other value, such
        // as 1, marks it inactive.
        produto.setInativo(jsonObject.getInt("inativo") != 0);
        produto.setPrecoMinimo(new BigDecimal(jsonObject.getString("precoMinimo")));

        produto.setInformacaoAdicional(jsonObject.optString("informacaoAdicional"));

        produto.setExtra1(jsonObject.optString("extra1"));
        produto.setExtra2(jsonObject.optString("extra2"));
        produto.setExtra3(jsonObject.optString("extra3"));
        produto.setExtra4(jsonObject.optString("extra4"));
        produto.setExtra5(jsonObject.optString("extra5"));
        produto.setExtra6(jsonObject.optString("extra6"));

        // These labels, masks and types describe the six extra fields for all products. Each row
        // overwrites them on the shared Extras.
        extras.setExtra1(jsonObject.optString("nomeextra1"));
        extras.setExtra2(jsonObject.optString("nomeextra2"));
        extras.setExtra3(jsonObject.optString("nomeextra3"));
        extras.setExtra4(jsonObject.optString("nomeextra4"));
        extras.setExtra5(jsonObject.optString("nomeextra5"));
        extras.setExtra6(jsonObject.optString("nomeextra6"));

        extras.setMascaraExtra1(jsonObject.optString("mascaraextra1"));
        extras.setMascaraExtra2(jsonObject.optString("mascaraextra2"));
        extras.setMascaraExtra3(jsonObject.optString("mascaraextra3"));
        extras.setMascaraExtra4(jsonObject.optString("mascaraextra4"));
        extras.setMascaraExtra5(jsonObject.optString("mascaraextra5"));
        extras.setMascaraExtra6(jsonObject.optString("mascaraextra6"));

        // The raw "tipoextraN" value, null when the key is absent, is matched by description
        // against TipoCampoExtra.
        extras.setTipoExtra1( Funcoes.getEnumConstantPorDescricao( TipoCampoExtra.class, jsonObject.opt("tipoextra1")
        ) );
        extras.setTipoExtra2( Funcoes.getEnumConstantPorDescricao( TipoCampoExtra.class, jsonObject.opt("tipoextra2")
        ) );
        extras.setTipoExtra3( Funcoes.getEnumConstantPorDescricao( TipoCampoExtra.class, jsonObject.opt("tipoextra3")
        ) );
        extras.setTipoExtra4( Funcoes.getEnumConstantPorDescricao( TipoCampoExtra.class, jsonObject.opt("tipoextra4")
        ) );
        extras.setTipoExtra5( Funcoes.getEnumConstantPorDescricao( TipoCampoExtra.class, jsonObject.opt("tipoextra5")
        ) );
        extras.setTipoExtra6( Funcoes.getEnumConstantPorDescricao( TipoCampoExtra.class, jsonObject.opt("tipoextra6")
        ) );

        return produto;
    }

    /**
     * Builds the "millis" payload with one codigoProduto/currentTime object per local product.
     * When Funcoes.isEmpty reports the collection empty, the array is empty.
     */
    public JSONArray montarJsonProdutos(Collection<Produto> produtos) throws Exception{

        JSONArray resultArray = new JSONArray();

        if(!Funcoes.isEmpty(produtos)){
            for (Produto produto : produtos) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("codigoProduto", produto.getCodigoRepresentada());
                jsonObject.put("currentTime", produto.getDataAlteracaoRepresentada());
                resultArray.put(jsonObject);
            }
        }
        return resultArray;
    }



}

/*
 * Imports prices and promotions in one request and converts them into local records.
 * getImportarPromocoes posts an empty object to /mobile/promocao/list. On a 200, the
 * response.entity text goes to JSONUtil.getJSONObjectFromZippedFile, whose result must hold eight
 * named arrays. Each array is first mapped to its RP class with JSONUtil.getJSONArrayToObject, and
 * each resulting collection then goes, in a fixed order, to one BO conversion method. Errors in
 * either callback are shown with Funcoes.showMensagem, and the dialog is dismissed in finally.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PrecoRP;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoFilialRP;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoFornecedorHierarquiaRP;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoFornecedorRP;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoHierarquiaRP;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoProdutoRP;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoRP;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoVariacaoRP;
import br.inf.intelidata.unicloudsmart.bo.produto.PrecoBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoFilialBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoFornecedorBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoFornecedorHierarquiaBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoHierarquiaBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoProdutoBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoVariacaoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PromocaoBO;
import br.inf.intelidata.unicloudsmart.model.venda.Promocao;
import br.inf.intelidata.unicloudsmart.sync.app.JSONUtil;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Collection;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PromocaoSincronia extends BaseSync<Promocao, PromocaoBO> {

    public PromocaoSincronia(Context context, PromocaoBO bo) {
        super(context, Promocao.class, bo);
    }

    public void getImportarPromocoes() throws Exception {
        final JSONObject jsonParams = new JSONObject();

        RestClient.post(getContext(),  "/mobile/promocao/list", jsonParams, null, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                getProgressDialog();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject entity = response.getJSONObject("response");

                    // Other success statuses skip the import but still reach the finally that
                    // dismisses the dialog.
                    if (statusCode == 200) {
                        // All eight arrays are read before any conversion runs. getJSONArray
                        // throws when a key is missing, so a missing array stops the import before
                        // any BO is called.
                        JSONObject jOPromocoes = JSONUtil.getJSONObjectFromZippedFile(entity.getString("entity"));

                        // Converter os JSON para objetos
                        Collection<PrecoRP> precosRP = JSONUtil.getJSONArrayToObject(jOPromocoes.getJSONArray("precos"), PrecoRP.class);

                        Collection<PromocaoProdutoRP> promocoesProdutoRP = JSONUtil.getJSONArrayToObject(jOPromocoes.getJSONArray("promocoesProduto"), PromocaoProdutoRP.class);

                        Collection<PromocaoFilialRP> promocoesFilialRP = JSONUtil.getJSONArrayToObject(jOPromocoes.getJSONArray("promocoesFilial"), PromocaoFilialRP.class);

                        Collection<PromocaoVariacaoRP> promocoesVariacaoRP = JSONUtil.getJSONArrayToObject(jOPromocoes.getJSONArray("promocoesVariacao"), PromocaoVariacaoRP.class);

                        Collection<PromocaoFornecedorHierarquiaRP> promocoesFornecedorHierarquiaRP = JSONUtil.getJSONArrayToObject(jOPromocoes.getJSONArray("promocoesFornecedorHierarquia"), PromocaoFornecedorHierarquiaRP.class);

                        Collection<PromocaoFornecedorRP> promocoesFornecedorRP = JSONUtil.getJSONArrayToObject(jOPromocoes.getJSONArray("promocoesFornecedor"), PromocaoFornecedorRP.class);

                        Collection<PromocaoRP> promocoesRP = JSONUtil.getJSONArrayToObject(jOPromocoes.getJSONArray("promocoes"), PromocaoRP.class);

                        Collection<PromocaoHierarquiaRP> promocoesHierarquiaRP = JSONUtil.getJSONArrayToObject(jOPromocoes.getJSONArray("promocoesHierarquia"), PromocaoHierarquiaRP.class);


                        // Converter os objetos RP em objetos de Smart
                        new PrecoBO(getContext()).convertToPreco(precosRP);

                        // The conversions run one after another in this order, prices first and
                        // promocoesHierarquia last. If one throws, the later ones are skipped, the
                        // earlier ones have already run, and the catch below shows the error.
                        new PromocaoProdutoBO(getContext()).convertToPromocaoProduto(promocoesProdutoRP);

                        new PromocaoFilialBO(getContext()).convertToPromocaoFilial(promocoesFilialRP);

                        new PromocaoVariacaoBO(getContext()).convertToPromocaoVariacao(promocoesVariacaoRP);

                        // The supplier-hierarchy collection goes to
                        // PromocaoFornecedorHierarquiaBO.convertToPromocaoHierarquia, a different
                        // class from the PromocaoHierarquiaBO used last, which has a method of the
                        // same name.
                        new PromocaoFornecedorHierarquiaBO(getContext()).convertToPromocaoHierarquia(promocoesFornecedorHierarquiaRP);

                        new PromocaoFornecedorBO(getContext()).convertToPromocaoFornecedor(promocoesFornecedorRP);

                        new PromocaoBO(getContext()).convertToPromocao(promocoesRP);

                        new PromocaoHierarquiaBO(getContext()).convertToPromocaoHierarquia(promocoesHierarquiaRP);
                    }
                }
                catch (Exception ex) {
                    // Catches anything raised while unzipping, mapping or converting, so a failed
                    // import shows one message and no exception reaches the HTTP library.
                    Funcoes.showMensagem(getContext(), ex);
                    ex.printStackTrace();
                }
                finally{
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                try {
                    if(errorResponse == null){
                        // Without a JSON error body, the throwable's message plus a hint to check
                        // the server settings is thrown as a JSONException. The catch below then
                        // shows it the same way as a malformed error body.
                        throw new JSONException(throwable.getMessage() + " \n\n" + "Verifique as informaçõs do servidor em configurações !");
                    }
                    // The server's error text is expected under response.entity; if that shape is
                    // absent, reading it throws and that exception is shown instead.
                    JSONObject erro = errorResponse.getJSONObject("response");
                    Funcoes.showMensagem(getContext(), erro.getString("entity"));
                }
                catch (JSONException ex) {
                    Funcoes.showMensagem(getContext(), ex);
                    ex.printStackTrace();
                }
                finally{ dismissDialog();}

            }
        });
    }

}

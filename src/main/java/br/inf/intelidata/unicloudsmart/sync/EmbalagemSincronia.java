/*
 * Downloads the list of embalagens from the server, builds or updates one Embalagem per element,
 * and passes the collection to incluirEmabalagens. Each element reuses the local record found by
 * its server id. It is then linked to its Produto through a lazily loaded product map. The product
 * is saved as soon as the link is made, so product edits happen while the list is built, before
 * the packagings themselves are stored. The ProdutoBO and the product map are created on first use
 * and kept for the life of the instance.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.produto.EmbalagemBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.venda.Embalagem;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class EmbalagemSincronia extends
		BaseSync<Embalagem, EmbalagemBO> {

	private ProdutoBO produtoBO;
	/**
	 * Product map from ProdutoBO.buscarProdutos, used to find the product for each codigoProduto.
	 */
	private HashMap<String, Produto> produtos;

	public EmbalagemSincronia(Context context, EmbalagemBO bo) {
		super(context, Embalagem.class, bo);
	}

	/**
	 * Posts an empty param. On 200, the entity text is parsed and stored. When parsing or storing
	 * fails, dismissDialog runs in both the catch and the finally.
	 */
	public void getImportarEmbalagens()
			throws Exception {


		JSONObject jsonParams = new JSONObject();
		jsonParams.put("param", "");

		RestClient.post(getContext(), "/mobile/embalagem/list",
				jsonParams, null, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						getProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							JSONObject entity = response.getJSONObject("response");

							if (statusCode == 200) {
								
								getBussinesObject().incluirEmabalagens(montarEmbalagens(entity.getString("entity")));
							}
						} catch (Exception e) {
							dismissDialog();
							Funcoes.showMensagem(getContext(), e);
							e.printStackTrace();
						} finally {
							dismissDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						
						baseSyncOnFailure(statusCode, headers, throwable, errorResponse);
					}
				});
	}
	
	public Collection<Embalagem> montarEmbalagens(String array) throws Exception{
		// new JSONArray throws JSONException on text that is not an array, so in practice only an
		// empty array reaches the "not found" exception.
		JSONArray jSONArray = new JSONArray(array);
		
		if (jSONArray == null || jSONArray.length() < 1) {
			throw new Exception("Dados não encontrados no servidor!");
		}
		
		Collection<Embalagem> embalagens = new ArrayList<Embalagem>();
		
		Embalagem embalagem;
		JSONObject jsonObject;
		String codigoRepresentada;
		
		for (int i = 0; i < jSONArray.length(); i++) {
			jsonObject = jSONArray.getJSONObject(i);
			// The integer id becomes text before the lookup, so id 42 is looked for as "42". The
			// same text is stored again in montarEmbalagem.
			codigoRepresentada = String.valueOf(jsonObject.getInt("id"));
			embalagem = getBussinesObject().buscarPorCodigoNaRepresentada(codigoRepresentada);
			
			embalagens.add(montarEmbalagem(jsonObject, embalagem));
		}
		
		return embalagens;
	}

	public Embalagem montarEmbalagem(JSONObject jsonObject, Embalagem embalagem) throws Exception{
		
		if(embalagem == null){
			embalagem = new Embalagem();
		}
		
		embalagem.setCodigoRepresentada(String.valueOf(jsonObject.getInt("id")));
		embalagem.setUnidadeMedida(jsonObject.getString("codigoUnidadeMedida"));
		embalagem.setFatorConversao(new BigDecimal(jsonObject.getString("fatorConversao")));
		embalagem.setPreco(new BigDecimal(jsonObject.getString("preco")));
		
		// The lookup uses the raw codigoProduto value. When no product is found, the embalagem is
		// returned without a product link and nothing is saved.
		Produto p = getProdutosCache().get(jsonObject.get("codigoProduto"));
		if(p != null){
			embalagem.setProduto(p);
			p.addEmbalagem(embalagem);
			getProdutoBO().edit(p);
		}
		
		return embalagem;
	}
	
	public ProdutoBO getProdutoBO() {
		if(produtoBO==null){
			produtoBO =  new ProdutoBO(getContext());
		}
		return produtoBO;
	}
	
	public HashMap<String, Produto> getProdutosCache() throws Exception {
		// The map is reloaded whenever it is null or empty. A null result becomes an empty map,
		// which is loaded again on the next call.
		if(produtos == null || produtos.isEmpty()){
			produtos = getProdutoBO().buscarProdutos();
		}
		if(produtos == null){
			produtos = new HashMap<String, Produto>();
		}
		return produtos;
	}
}

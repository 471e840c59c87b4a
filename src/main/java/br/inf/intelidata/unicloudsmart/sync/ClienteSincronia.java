/*
 * Keeps customer records in step with a server over REST, in two directions.
 * getSincronizarClienteJson asks for one page of customers and passes the raw entity text to the
 * business object for import. getExportarClienteJson turns local customers into a JSON array,
 * posts them, and writes the codes and timestamps the server returns back onto the matching local
 * records. The montarJson* helpers build one flat object per customer, each adding its own group
 * of keys. montarCliente and montarClientes go the other way, using four child business objects
 * made in the constructor. Both requests are asynchronous, so results are handled only inside the
 * response callbacks.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteContatoBO;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteEnderecoBO;
import br.inf.intelidata.unicloudsmart.bo.cliente.EnderecoCobrancaBO;
import br.inf.intelidata.unicloudsmart.bo.cliente.EnderecoEntregaBO;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoPessoa;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoSincronia;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteContato;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteEndereco;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoCobranca;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoEntrega;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClienteSincronia extends
		BaseSync<Cliente, ClienteBO> {

	/**
	 * The child business objects are built once from the context and are used only by
	 * montarCliente, which fills the contact and the three addresses from the same flat JSON
	 * object.
	 */
	private final ClienteContatoBO contatoBO;
	private final ClienteEnderecoBO enderecoBO;
	private final EnderecoEntregaBO enderecoEntregaBO;
	private final EnderecoCobrancaBO enderecoCobrancaBO;

	public ClienteSincronia(Context context, ClienteBO bo) {
		super(context, Cliente.class, bo);
		
		contatoBO = new ClienteContatoBO(getContext());
		enderecoBO = new ClienteEnderecoBO(getContext());
		enderecoEntregaBO = new EnderecoEntregaBO(getContext());
		enderecoCobrancaBO = new EnderecoCobrancaBO(getContext());
	}

	/**
	 * Returns before any response arrives. pagina must not be null because it is sent as text
	 * through toString. A 200 response goes to importarClientesJson together with the page number.
	 * A 404 that carries an error body calls importarClientesTotal instead of showing an error.
	 */
	public void getSincronizarClienteJson(final TipoSincronia tipoSincronia, final Integer pagina)
			throws Exception {

		JSONObject jsonParams = new JSONObject();
		jsonParams.put("param", "");
		jsonParams.put("pagina", pagina.toString());

		RestClient.post(getContext(), "/mobile/entidade/list",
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

							// Pega o envelope do Response
							JSONObject entity = response
									.getJSONObject("response");

							// A success callback with a code other than 200 is ignored without a
							// message and without closing the dialog.
							if (statusCode == 200) {
								getBussinesObject().importarClientesJson(
										entity.getString("entity"), pagina);
							}
							
						} catch (Exception e) {
							dismissDialog();
							Funcoes.showMensagem(getContext(), e);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						try {

							// When there is no JSON error body, the throwable's message is wrapped
							// with a hint to check the server settings and then shown by the catch
							// below.
							if (errorResponse == null) {
								throw new JSONException(throwable.getMessage()
										+ " \n\n"
										+ "Verifique as informações do servidor em configurações !");
							} else {

								// The "response" envelope is read before the status is checked, so
								// a 404 whose body lacks it goes to the catch and never reaches
								// importarClientesTotal.
								JSONObject erro = errorResponse
										.getJSONObject("response");

								if (statusCode == 404)
								{
									getBussinesObject().importarClientesTotal();
								}
								else
								{
									Funcoes.showMensagem(getContext(),
										erro.getString("entity"));
								}
							}
						} catch (Exception e) {
							Funcoes.showMensagem(getContext(), e);
							e.printStackTrace();
						} finally {
							// Runs on every failure path, including when showing the message
							// itself throws, so both dialogs are closed.
							Funcoes.closeWaitDialog();
							dismissDialog();
						}
					}
				});
	}

	/**
	 * Returns early when Funcoes.isEmpty reports no customers, so montarJsonClientes never returns
	 * null here. On success, each returned code is matched to one of the same customer objects
	 * that were sent, and all matched customers are saved in one batch.
	 */
	public void getExportarClienteJson(final Collection<Cliente> clientesExportar) throws Exception {
		if(Funcoes.isEmpty(clientesExportar)){
			return;
		}
		JSONArray jsonClientes = montarJsonClientes(clientesExportar);
		

		RestClient.post(getContext(), "/mobile/entidade/create",
				jsonClientes, null, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {

							// Pega o envelope do Response
							JSONObject entity = response
									.getJSONObject("response");

							// The entity value is itself JSON text holding a "codigos" array, also
							// as text. Each element carries codigo, cpfCNPJ and currentTime.
							JSONObject jsonCodigos = new JSONObject(
									entity.getString("entity"));
							
							Collection<Cliente> clientesAtualizar = new ArrayList<Cliente>();

							if (jsonCodigos != null) {
								JSONArray jsonArray = new JSONArray(
										jsonCodigos.getString("codigos"));
								

								if (jsonArray != null && jsonArray.length() > 0) {
									
									for (int i = 0, c = jsonArray.length(); i < c; i++) {
										JSONObject objeto = new JSONObject(
												jsonArray.getString(i));
										
										String codigoRepresentada = objeto.getString("codigo");
										String cpfCNPJ = Funcoes.limpaString(objeto.getString("cpfCNPJ"));
										String currentTime = objeto.getString("currentTime");
										
										if(clientesExportar!= null)
										{
											// Matching tries codigoRepresentada first, then the
											// CPF or CNPJ, both put through Funcoes.limpaString. A
											// customer exported for the first time is therefore
											// found by document when the server has just created
											// its code. The first match wins, and entries with no
											// match are skipped.
											Cliente cli = null;
											for(Cliente cliente : clientesExportar)
											{
												if(codigoRepresentada.equals(cliente.getCodigoRepresentada()))
												{
													cli = cliente;
													break;
												}
											}
											
											if(cli == null)
											{
												for(Cliente cliente : clientesExportar)
												{
													if(Funcoes.limpaString(cliente.getCpf()).equals(cpfCNPJ) || 
															Funcoes.limpaString(cliente.getCnpj()).equals(cpfCNPJ))
													{
														cli = cliente;
														break;
													}
												}
											}
											
											if(cli != null)
											{
												cli.setCodigoRepresentada(codigoRepresentada);
												// Long.valueOf throws on a non-numeric currentTime.
												// The catch then ends the whole batch before CRUD
												// runs, so no customer in the response is saved.
												cli.setDataAlteracaoRepresentada(Long.valueOf(currentTime));
												cli.setStatusObjeto(StatusObjeto.ATUALIZADO);
												cli.setPermiteVender(true);
												clientesAtualizar.add(cli);
											}
										}
									}

									// A single ALTERAR call runs after the loop. It runs with an
									// empty list when no returned code matched any customer.
									getBussinesObject().CRUD(clientesAtualizar,
											Transacao.ALTERAR, true);
								}
							}
							
							// Runs even when the codigos array is empty.
							tratarMensagens(entity);

						} catch (Exception e) {
							Funcoes.showMensagem(getContext(), e);
							e.printStackTrace();
						} finally {
							dismissDialog();
							Funcoes.closeWaitDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,errorResponse);
						baseSyncOnFailure(statusCode, headers,	throwable, errorResponse);
					}
				});
	}

	/**
	 * Returns null for a null or empty collection. Otherwise builds one object per customer, in
	 * iteration order. A pessoa física sends nome and cpf under cnpjCpf. Any other type, including
	 * a null one, sends nomeFantasia and cnpj.
	 */
	public JSONArray montarJsonClientes(Collection<Cliente> clientes) throws Exception {
		if (clientes == null || clientes.isEmpty()) {
			return null;
		}

		JSONArray jClientes = new JSONArray();
		for (Cliente cliente : clientes) {

			JSONObject jCliente = new JSONObject();

			if (TipoPessoa.FISICA.equals(cliente.getTipoPessoa())) {
				jCliente.put("nome", cliente.getNome());
				jCliente.put("cnpjCpf", cliente.getCpf());
			} else {
				jCliente.put("nome", cliente.getNomeFantasia());
				jCliente.put("cnpjCpf", cliente.getCnpj());
			}

			jCliente.put("rg", cliente.getRegistroGeral());
			// The conditional is boxed, so put(String, Object) is chosen. A null birth date
			// therefore leaves the key out, because org.json's put with a null value removes the
			// key.
			jCliente.put("dataNascimento",
					cliente.getNascimento() != null ? cliente.getNascimento()
							.getTime() : null);
			jCliente.put("inscricaoEstadual", cliente.getInscricaoEstadual());
			jCliente.put("razaoSocial", cliente.getRazaoSocial());
			jCliente.put("observacao", cliente.getObservacao());
			jCliente.put("limiteCredito", cliente.getLimiteCredito());

			// montar contato, endereco, enderecoentrega e enderecocobranca

			jCliente = montarJsonContato(jCliente, cliente.getContato());

			// Each helper changes and returns the same object, and they use separate keys, so
			// their order does not change the result.
			jCliente = montarJsonEndereco(jCliente, cliente.getEndereco());

			jCliente = montarJsonEnderecoEntrega(jCliente,
					cliente.getEnderecoEntrega());

			jCliente = montarJsonEnderecoCobranca(jCliente,
					cliente.getEnderecoCobranca());

			jCliente.put("codigo", cliente.getCodigoRepresentada());
			jCliente.put("tipo", cliente.getTipoEntidade());

			// campos fixos
			jCliente.put("nomeContato", "");
			jCliente.put("estadoCivil", "");

			jCliente.put("conjuge", "");
			jCliente.put("pai", "");
			jCliente.put("mae", "");

			jCliente.put("profissao", "");
			jCliente.put("renda", 0.0);

			jCliente.put("telefoneEntrega", "");
			jCliente.put("celularEntrega", "");
			jCliente.put("faxEntrega", "");
			jCliente.put("emailEntrega", "");

			jClientes.put(jCliente);
		}

		return jClientes;
	}

	/**
	 * Creates the object when given null. With no contato, no phone or email keys are added at
	 * all. The address helpers behave differently and always write empty defaults. Phone numbers
	 * pass through Funcoes.unmask.
	 */
	public JSONObject montarJsonContato(JSONObject jsonObject,
			ClienteContato contato) throws JSONException {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}

		if (contato != null) {
			jsonObject.put("telefone", Funcoes.unmask(contato.getTelefone()));
			jsonObject.put("celular", Funcoes.unmask(contato.getCelular()));
			jsonObject.put("fax", Funcoes.unmask(contato.getFax()));
			jsonObject.put("email", contato.getEmail());
		}

		return jsonObject;
	}

	public JSONObject montarJsonEndereco(JSONObject jsonObject,
			ClienteEndereco endereco) throws JSONException {

		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}

		// Empty defaults make every address key present even without an address. Each default is
		// then overwritten when an address exists. In that case getEstado must not return null.
		jsonObject.put("cep", "");
		jsonObject.put("estado", "");
		jsonObject.put("cidade", "");
		jsonObject.put("endereco", "");
		jsonObject.put("numeroEndereco", "");
		jsonObject.put("complemento", "");
		jsonObject.put("bairro", "");

		if (endereco != null) {
			jsonObject.put("cep", Funcoes.unmask(endereco.getCep()));
			jsonObject.put("estado", endereco.getEstado().getValue());
			jsonObject.put("cidade", endereco.getMunicipio());
			jsonObject.put("endereco", endereco.getEndereco());
			jsonObject.put("numeroEndereco", endereco.getNumero());
			jsonObject.put("complemento", endereco.getComplemento());
			jsonObject.put("bairro", endereco.getBairro());
		}

		return jsonObject;
	}

	public JSONObject montarJsonEnderecoEntrega(JSONObject jsonObject,
			EnderecoEntrega enderecoEntrega) throws JSONException {

		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}

		// Same default-then-overwrite pattern as the main address, with keys ending in Entrega,
		// plus the delivery contact name.
		jsonObject.put("contatoEntrega", "");
		jsonObject.put("cepEntrega", "");
		jsonObject.put("estadoEntrega", "");
		jsonObject.put("cidadeEntrega", "");
		jsonObject.put("enderecoEntrega", "");
		jsonObject.put("numeroEntrega", "");
		jsonObject.put("complementoEntrega", "");
		jsonObject.put("bairroEntrega", "");

		if (enderecoEntrega != null) {
			jsonObject.put("contatoEntrega", enderecoEntrega.getNome());
			jsonObject.put("cepEntrega",
					Funcoes.unmask(enderecoEntrega.getCep()));
			jsonObject.put("estadoEntrega", enderecoEntrega.getEstado()
					.getValue());
			jsonObject.put("cidadeEntrega", enderecoEntrega.getMunicipio());
			jsonObject.put("enderecoEntrega", enderecoEntrega.getEndereco());
			jsonObject.put("numeroEntrega", enderecoEntrega.getNumero());
			jsonObject.put("complementoEntrega",
					enderecoEntrega.getComplemento());
			jsonObject.put("bairroEntrega", enderecoEntrega.getBairro());
		}

		return jsonObject;
	}

	public JSONObject montarJsonEnderecoCobranca(JSONObject jsonObject,
			EnderecoCobranca enderecoCobranca) throws JSONException {

		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}

		// Same pattern again for billing, with keys ending in Cobranca.
		jsonObject.put("contatoCobranca", "");
		jsonObject.put("cepCobranca", "");
		jsonObject.put("estadoCobranca", "");
		jsonObject.put("cidadeCobranca", "");
		jsonObject.put("enderecoCobranca", "");
		jsonObject.put("numeroCobranca", "");
		jsonObject.put("complementoCobranca", "");
		jsonObject.put("bairroCobranca", "");

		if (enderecoCobranca != null) {
			jsonObject.put("contatoCobranca", enderecoCobranca.getNome());
			jsonObject.put("cepCobranca",
					Funcoes.unmask(enderecoCobranca.getCep()));
			jsonObject.put("estadoCobranca", enderecoCobranca.getEstado()
					.getValue());
			jsonObject.put("cidadeCobranca", enderecoCobranca.getMunicipio());
			jsonObject.put("enderecoCobranca", enderecoCobranca.getEndereco());
			jsonObject.put("numeroCobranca", enderecoCobranca.getNumero());
			jsonObject.put("complementoCobranca",
					enderecoCobranca.getComplemento());
			jsonObject.put("bairroCobranca", enderecoCobranca.getBairro());
		}

		return jsonObject;
	}

	/**
	 * Fills the given cliente, or a new one when it is null. The person type comes from the length
	 * of the cleaned cnpjCpf. For example, 11 characters gives FISICA and 14 gives JURIDICA. Any
	 * other length leaves the type null and takes the company branch, reading CNPJ-side fields
	 * with that null type.
	 */
	public Cliente montarCliente(JSONObject jsonObject, Cliente cliente)
			throws Exception {
		if (cliente == null) {
			cliente = new Cliente();
		}
		
		TipoPessoa tipoPessoa = null;
		String cnpjCpf = Funcoes.limpaString(jsonObject.getString("cnpjCpf"));

		if (cnpjCpf.length() == 11) {
			tipoPessoa = TipoPessoa.FISICA;
		} else if (cnpjCpf.length() == 14) {
			tipoPessoa = TipoPessoa.JURIDICA;
		}

		if (TipoPessoa.FISICA.equals(tipoPessoa)) {
			cliente.setTipoPessoa(tipoPessoa);
			cliente.setNome(jsonObject.getString("nome"));
			cliente.setRegistroGeral(jsonObject.getString("rg"));
			cliente.setCpf(Funcoes.formataCpf(cnpjCpf));

			// getLong throws when dataNascimento is missing or not a number, which aborts this
			// customer.
			cliente.setNascimento(new Date(jsonObject.getLong("dataNascimento")));
		} else {
			cliente.setTipoPessoa(tipoPessoa);
			cliente.setInscricaoEstadual(jsonObject
					.getString("inscricaoEstadual"));
			cliente.setRazaoSocial(jsonObject.getString("razaoSocial"));
			cliente.setNomeFantasia(jsonObject.getString("nome"));
			cliente.setCnpj(Funcoes.formataCnpj(cnpjCpf));
		}

		cliente.setInativo(false);
		cliente.setDataAlteracaoRepresentada(jsonObject.getLong("dataAlteracao"));
		cliente.setObservacao(jsonObject.getString("observacao"));

		// Dados sistema
		cliente.setCodigoRepresentada(jsonObject.getString("codigo"));
		cliente.setTipoEntidade(jsonObject.getString("tipo"));
		// Reading the limit as text keeps the exact decimal digits rather than passing them
		// through a double. Text that is not a number throws NumberFormatException.
		cliente.setLimiteCredito(new BigDecimal(jsonObject
				.getString("limiteCredito")));
		cliente.setPermiteVender(jsonObject.getBoolean("permiteVender"));

		// Preferenciais
		if (jsonObject.has("pautaPreco")) {
			// This and the next three preferred fields are read only when their key is present. A
			// cliente passed in keeps its earlier values when the server leaves them out.
			cliente.setPautaPrecoPreferencial(jsonObject.getString("pautaPreco"));
		}
		if (jsonObject.has("condicaoPagamento")) {
			cliente.setCondicaoPagamentoPreferencial(jsonObject
					.getString("condicaoPagamento"));
		}
		if (jsonObject.has("idTransportadora")) {
			cliente.setTransportadoraPreferencial(jsonObject
					.getString("idTransportadora"));
		}
		if (jsonObject.has("idTipoDocumentoFinanceiro")) {
			cliente.setTipoDocumentoPreferencial(jsonObject.getString("idTipoDocumentoFinanceiro"));
		}

		// Each child business object gets the existing child, which may be null, and the whole
		// flat JSON object. The results replace the cliente's children.
		ClienteContato contato = contatoBO.montarContato(cliente.getContato(),
				jsonObject);
		ClienteEndereco endereco = enderecoBO.montarEndereco(
				cliente.getEndereco(), jsonObject);
		EnderecoEntrega enderecoEntrega = enderecoEntregaBO
				.montarEnderecoEntrega(cliente.getEnderecoEntrega(),
						jsonObject);
		EnderecoCobranca enderecoCobranca = enderecoCobrancaBO
				.montarEnderecoCobranca(cliente.getEnderecoCobranca(),
						jsonObject);

		cliente.setEnderecoCobranca(enderecoCobranca);
		cliente.setContato(contato);
		cliente.setEndereco(endereco);
		cliente.setEnderecoEntrega(enderecoEntrega);

		cliente.setStatusObjeto(StatusObjeto.ATUALIZADO);

		return cliente;
	}

	/**
	 * Throws on a null or empty array. Each element gets a fresh Cliente, so no stored record is
	 * reused here. One bad element aborts the whole collection.
	 */
	public Collection<Cliente> montarClientes(JSONArray jSONArray) throws Exception {
		if (jSONArray == null || jSONArray.length() < 1) {
			throw new Exception("Dados não encontrados no servidor!");
		}

		Collection<Cliente> clientes = new ArrayList<Cliente>();
		Cliente cliente;
		JSONObject jsonObject;

		for (int i = 0, c = jSONArray.length(); i < c; i++) {
			cliente = new Cliente();
			jsonObject = jSONArray.getJSONObject(i);

			clientes.add(montarCliente(jsonObject, cliente));
		}

		return clientes;
	}

}

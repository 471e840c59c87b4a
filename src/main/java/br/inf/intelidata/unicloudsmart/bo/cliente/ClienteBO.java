/*
 * Holds the business rules for clients on top of AbstractBO. It blocks deleting a client that has
 * sales, and saves each client together with its contact and its three addresses. It also runs the
 * paged JSON import from the server and gathers the data for export. Import pages come in through
 * importarClientesJson, importarClientesNovoJson or importarClientesForaDeSincroniaJson, which
 * buffer each page's JSON text and ask for the next page. The matching *Total method then parses
 * every buffered page, matches each object against local caches and stores the clients in batches.
 * The sync helpers and the import/export BOs are created lazily and share this instance, its
 * buffers and its code lists.
 */
package br.inf.intelidata.unicloudsmart.bo.cliente;

import android.content.Context;
import android.content.DialogInterface;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.dao.cliente.ClienteDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoSincronia;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteContato;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteEndereco;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoCobranca;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoEntrega;
import br.inf.intelidata.unicloudsmart.sync.ClienteExportacaoSincronia;
import br.inf.intelidata.unicloudsmart.sync.ClienteImportacaoSincronia;
import br.inf.intelidata.unicloudsmart.sync.ClienteSincronia;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClienteBO extends AbstractBO<Cliente,  Long, ClienteDAO> {
	/**
	 * Starting page for getImportacaoClienteJson; each later page is requested as the received
	 * pagina + 1.
	 */
	private static int PAGINA = 0;
	private ClienteSincronia clienteSincronia;
	private ClienteImportacaoSincronia clienteImportacao;
	private ClienteExportacaoSincronia clienteExportacao;

	private final ClienteContatoBO contatoBO;
	private final ClienteEnderecoBO enderecoBO;
	private final EnderecoEntregaBO enderecoEntregaBO;
	private final EnderecoCobrancaBO enderecoCobrancaBO;
	/**
	 * Maps CPF or CNPJ to the local client, filled by carregarCacheDeClientes; a client with both
	 * documents is keyed only by its CNPJ.
	 */
	private LinkedHashMap<String, Cliente> clienteCpfCnpj;
	/**
	 * Maps the code in the represented company to the local client; whether this map is empty
	 * decides if the caches are loaded, so they are not reloaded while it holds entries.
	 */
	private LinkedHashMap<String, Cliente> clienteCodigoRepresentada;

	private ClienteImportacaoBO clienteImportacaoBO;
	private ClienteExportacaoBO clienteExportacaoBO;
	
	/**
	 * Code lists set by callers and handed to ClienteImportacaoBO; their getters swap a null or
	 * empty list for a new empty ArrayList, so an empty list that was set is not kept.
	 */
	private Collection<String> codigosImportacaoNovos;
	private Collection<String> codigosImportacaoAtualizaveis;
	private Collection<String> codigosImportacaoForaSincronia;

	/**
	 * Page buffers: each element is the JSON array text of one received page, appended as pages
	 * arrive and parsed together later by importarClientesTotal.
	 */
	private Collection<String> jSONArrayClientes;
	private Collection<String> jSONArrayClientesNovos;
	private Collection<String> jSONArrayClientesForaDeSincronia;

    /**
     * The four child BOs share this context and are used by CRUD to save each client's contact and
     * addresses.
     */
    public ClienteBO(Context context) {
        super(context, Cliente.class);
        this.contatoBO = new ClienteContatoBO(context);
        this.enderecoBO = new ClienteEnderecoBO(context);
        this.enderecoEntregaBO = new EnderecoEntregaBO(context);
        this.enderecoCobrancaBO = new EnderecoCobrancaBO(context);
    }

    /**
     * Check for EXCLUIR only: it counts the client's sales through VendaBO and refuses the
     * deletion with UniCloudException when there is at least one; other transactions pass
     * unchecked.
     */
    @Override
    public void analizeCustom(Cliente entity, Transacao transacao) throws Exception {
        if (Transacao.EXCLUIR.equals(transacao)) {

            VendaBO vBo = new VendaBO(getContext());
            Long nrVendas = vBo.buscarNumeroVendasPorCliente(entity);

            if (nrVendas>0) {
                throw new UniCloudException("O Cliente "+entity.getDescricao()+"\n" +
                        "não pode ser excluido, pois já tem vendas lançadas para ele");
            }

        }


    }

    public Collection<Cliente> buscarTodos() throws Exception {
        return getRepository().findAll();
    }

    public Collection<Cliente> buscarClientePorFiltro(String filtro, SearchItem items) throws Exception {
        return getRepository().buscarClientePorFiltro(filtro,items);
    }

    /**
     * Built once per instance with this BO passed in, so every import and export call below reuses
     * the same helper.
     */
    public ClienteSincronia getClienteSincronia() {
    	if (this.clienteSincronia  == null) {
    		this.clienteSincronia = new ClienteSincronia(getContext(), this);
    	}
    	return this.clienteSincronia;
    }
    
	public ClienteImportacaoSincronia getClienteImportacaoSinc() {
    	if (this.clienteImportacao  == null) {
    		this.clienteImportacao = new ClienteImportacaoSincronia(getContext(), this);
    	}
    	return this.clienteImportacao;
	}
	
	public ClienteExportacaoSincronia getClienteExportacaoSinc() {
    	if (this.clienteExportacao  == null) {
    		this.clienteExportacao = new ClienteExportacaoSincronia(getContext(), this);
    	}
    	return this.clienteExportacao;
	}
	
	/**
	 * Starts the full import at page PAGINA; importarClientesJson requests the pages that follow.
	 */
	public void getImportacaoClienteJson() throws Exception {
		getClienteSincronia().getSincronizarClienteJson(TipoSincronia.IMPORTAR, PAGINA);
	}
	
	/**
	 * Buffers one page and requests the next. A null or empty string throws before anything is
	 * buffered; a negative pagina buffers the page without asking for another. Example: pagina 2
	 * stores the page and requests page 3.
	 */
	public void importarClientesJson(String jsonArray, Integer pagina) throws Exception {
		if (jsonArray == null || jsonArray.length() < 1) {
			throw new Exception("Dados não encontrados no servidor!");
		}
		getjSONArrayClientes().add(jsonArray);
		if (pagina.intValue() >= 0 ) {
			getClienteSincronia().getSincronizarClienteJson(TipoSincronia.IMPORTAR, (pagina.intValue() + 1));
		}
	}

    /**
     * Sets the status on each client and saves it alone with edit, without touching its children;
     * a null or empty collection does nothing.
     */
    public void atualizarStatusCliente(Collection<Cliente> clientes, StatusObjeto alterado) throws UniCloudException, SQLException {
        if (!Funcoes.isEmpty(clientes)) {
            for (Cliente cliente : clientes) {
                cliente.setStatusObjeto(alterado);
                getRepository().edit(cliente);
            }
        }
    }


	/**
	 * Wraps one client in a list and delegates with isFromServer false, so local edits take the
	 * same path that saves the children.
	 */
	@Override
	public void CRUD(Cliente entity, Transacao transacao) throws Exception {
		Collection<Cliente> clientes = new ArrayList<Cliente>();
		clientes.add(entity);
		CRUD(clientes, transacao, false);		
	}

	/**
	 * Parents are written by AbstractBO first, then the non-null contacts and addresses are
	 * gathered and saved group by group. A null or empty collection writes nothing.
	 */
	@Override
	public void CRUD(Collection<Cliente> entities, Transacao transacao,
			Boolean isFromServer) throws Exception {
		if (!Funcoes.isEmpty(entities)) {
			super.CRUD(entities, transacao, isFromServer);
			final ArrayList<ClienteContato> contatos = new ArrayList<ClienteContato>();
			final ArrayList<ClienteEndereco> enderecos = new ArrayList<ClienteEndereco>();
			final ArrayList<EnderecoEntrega> entregas = new ArrayList<EnderecoEntrega>();
			final ArrayList<EnderecoCobranca> cobrancas = new ArrayList<EnderecoCobranca>();
			// Any transaction other than EXCLUIR becomes ALTERAR for the children.
			final Transacao transacaoFilhos = Transacao.EXCLUIR.equals(transacao) ? Transacao.EXCLUIR : Transacao.ALTERAR;
			for (Cliente cliente : entities) {
				if (cliente.getContato() != null) {
					contatos.add(cliente.getContato());
				}
				if (cliente.getEndereco() != null) {
					enderecos.add(cliente.getEndereco());
				}
				if (cliente.getEnderecoEntrega() != null) {
					entregas.add(cliente.getEnderecoEntrega());
				}
				if (cliente.getEnderecoCobranca() != null) {
					cobrancas.add(cliente.getEnderecoCobranca());
				}
			}
			// run() is called directly, so each child save runs on the calling thread, in order.
			// Children are deleted with their clients and otherwise saved with ALTERAR. A failing
			// group shows a message and stops the save, its exception reaching the caller.
			new Runnable() {
				
				@Override
				public void run() {
					try {
						contatoBO.CRUD(contatos, transacaoFilhos, isFromServer);
					} catch (Exception e) {
				        Funcoes.showMensagem(getContext(), e);
				        e.printStackTrace();
				        // Runnable.run cannot throw checked exceptions, so the failure is wrapped;
				        // the groups after it are then not saved.
				        throw new RuntimeException(e);
					}
				}
			}.run();
			new Runnable() {
				
				@Override
				public void run() {
					try {
						enderecoBO.CRUD(enderecos, transacaoFilhos, isFromServer);
					} catch (Exception e) {
				        Funcoes.showMensagem(getContext(), e);
				        e.printStackTrace();
				        throw new RuntimeException(e);
					}
				}
			}.run();
			new Runnable() {
				
				@Override
				public void run() {
					try {
						enderecoEntregaBO.CRUD(entregas, transacaoFilhos, isFromServer);
					} catch (Exception e) {
				        Funcoes.showMensagem(getContext(), e);
				        e.printStackTrace();
				        throw new RuntimeException(e);
					}
				}
			}.run();
			new Runnable() {
				
				@Override
				public void run() {
					try {
						enderecoCobrancaBO.CRUD(cobrancas, transacaoFilhos, isFromServer);
					} catch (Exception e) {
				        Funcoes.showMensagem(getContext(), e);
				        e.printStackTrace();
				        throw new RuntimeException(e);
					}
				}
			}.run();
		}
	}

	/**
	 * Buffer for the full import; importarClientesTotal compares the list it receives with this
	 * one by identity.
	 */
	public Collection<String> getjSONArrayClientes() {
		if (jSONArrayClientes == null){
			jSONArrayClientes = new ArrayList<String>();
		}
		return jSONArrayClientes;
	}
	
	public Collection<String> getjSONArrayClientesNovos() {
		if (jSONArrayClientesNovos == null){
			jSONArrayClientesNovos =  new ArrayList<String>();
		}
		return jSONArrayClientesNovos;
	}

	public void setjSONArrayClientesNovos(Collection<String> jSONArrayClientesNovos) {
		this.jSONArrayClientesNovos = jSONArrayClientesNovos;
	}
	
	public Collection<String> getjSONArrayClientesForaDeSincronia() {
		if (jSONArrayClientesForaDeSincronia == null){
			jSONArrayClientesForaDeSincronia =  new ArrayList<String>();
		}
		return jSONArrayClientesForaDeSincronia;
	}

	public void setjSONArrayClientesForaDeSincronia(
			Collection<String> jSONArrayClientesForaDeSincronia) {
		this.jSONArrayClientesForaDeSincronia = jSONArrayClientesForaDeSincronia;
	}

	/**
	 * Parses every page buffered by importarClientesJson; the buffer keeps its pages after the
	 * call.
	 */
	public void importarClientesTotal() throws Exception {
		importarClientesTotal(getjSONArrayClientes());
	}
	
	/**
	 * Returns true on every path that ends normally; JSON and save errors propagate, and batches
	 * already written stay stored.
	 */
	public boolean importarClientesTotal(Collection<String> jSONArray) throws Exception {
		// The caches are loaded before parsing so that server objects can be matched to existing
		// local rows. A load error is shown but not thrown, which leaves the caches empty and
		// passes null to montarCliente for every object.
		carregarCacheDeClientes();
		if (jSONArray == null || jSONArray.size() == 0) {
			return true;
		} else { 	
			Cliente clienteDispositivo;
			// Unlike clientes, this list is not cleared per batch, so it ends up holding every
			// imported client, whose ids go to setClientesInativos.
			ArrayList<Cliente> clientesInativos = new ArrayList<Cliente>();
            ArrayList<Cliente> clientes = new ArrayList<>();
			for (String array : jSONArray) {
				JSONArray jsonClientes = new JSONArray(array);
				int length = jsonClientes.length();
				for (int i=0; i < length; i++) {
					JSONObject jsonObject = jsonClientes.getJSONObject(i);
					// Both keys must be present in each object, or getString throws JSONException
					// and ends the import.
					String cpfCnpj = jsonObject.getString("cnpjCpf");
					String codigoNaRepresentanda = jsonObject.getString("codigo");
					// Objects with both the document and the code empty are skipped.
					if (!Funcoes.isEmpty(cpfCnpj) || !Funcoes.isEmpty(codigoNaRepresentanda)) {
						// The code in the represented company is matched first, unless it is empty;
						// the CPF/CNPJ is the fallback. If both miss, montarCliente receives null.
						clienteDispositivo = Funcoes.isEmpty(codigoNaRepresentanda) ? null : getCacheClienteCodigoRepresentada().get(codigoNaRepresentanda);
						if(clienteDispositivo == null) {
							clienteDispositivo = getCacheClienteCpfCnpj().get(cpfCnpj);
						} 
						clienteDispositivo = getClienteSincronia().montarCliente(jsonObject, clienteDispositivo);
		                clientes.add(clienteDispositivo);
		                clientesInativos.add(clienteDispositivo);
		                // grava em lotes para limitar o tamanho de cada transação
		                if (clientes.size() > 100){
			                // The clone keeps the batch separate from clientes, which is cleared
			                // right after; without it, CRUD would get the emptied list.
			                ArrayList<Cliente> lote = (ArrayList<Cliente>) clientes.clone();
		                	clientes.clear();
		                	CRUD(lote, Transacao.ALTERAR, true);
		                }
					}
				}
			}
			CRUD(clientes, Transacao.ALTERAR, true);
			// Runs after the final write, so every imported client has already been stored when
			// its id is read. Only the full import (every page) shows which clients the server no
			// longer has; the imports by code hold just the clients asked for.
			if (jSONArray == jSONArrayClientes) {
				setClientesInativos(clientesInativos);
			}
			clientes.clear();
			clientesInativos.clear();
			setSincronizado();
		}
		return true;
	}
	
	/**
	 * Collects the ids of the given clients, read after they were saved, and passes them to the
	 * DAO in one call; a null or empty collection does nothing.
	 */
	private void setClientesInativos(Collection<Cliente> clientes) throws Exception {
		if (!Funcoes.isEmpty(clientes)) {
			Collection<Long> idsClientes = new ArrayList<Long>();
			for (Cliente cliente : clientes) {
				idsClientes.add(cliente.getId());
			}
			getRepository().setClientesInativos(idsClientes);
		}
	}
	
	public LinkedHashMap<String, Cliente> getCacheClienteCpfCnpj() {
		if (clienteCpfCnpj == null) {
			clienteCpfCnpj = new LinkedHashMap<String, Cliente>();
		}
		return clienteCpfCnpj;
	}

	public LinkedHashMap<String, Cliente> getCacheClienteCodigoRepresentada() {
		if (clienteCodigoRepresentada == null) {
			clienteCodigoRepresentada = new LinkedHashMap<String, Cliente>();
		}
		return clienteCodigoRepresentada;
		
	}

	/**
	 * A client is put under its code even when that code is null or empty. With duplicate codes or
	 * documents, the client that findAll returns last wins, since put replaces the earlier entry.
	 */
	protected void carregarCacheDeClientes() {
		try {
			if (getCacheClienteCodigoRepresentada().size() == 0) {
				Collection<Cliente> clientes = getRepository().findAll();
				if (!Funcoes.isEmpty(clientes)) {
					for (Cliente cliente : clientes) {
						getCacheClienteCodigoRepresentada().put(cliente.getCodigoRepresentada(), cliente);
						if (cliente.getCnpj() != null && !cliente.getCnpj().equals("")) {
							getCacheClienteCpfCnpj().put(cliente.getCnpj(), cliente);
						} else if(cliente.getCpf() != null && !cliente.getCpf().equals("")){
							getCacheClienteCpfCnpj().put(cliente.getCpf(), cliente);
						}
					}
				}
			}
		} catch (Exception e) {
		    Funcoes.showMensagem(getContext(), e);
	        e.printStackTrace();
		}
	}

	public Collection<Cliente> buscarDadosExportacaoCliente() throws Exception {
		return getRepository().buscarDadosExportacaoCliente();
	}
    
    public void listaClientesExportacao() throws Exception{
        // When the server holds newer versions of some clients, the user chooses. Positive exports
        // the updatable clients and the out-of-sync ones too, whose local changes are lost.
        // Negative exports only the updatable ones.
        if (!Funcoes.isEmpty(getCodigosImportacaoForaSincronia())) {
            Funcoes.showOptionMensagem(getContext(), "Há clientes com versões mais atuais no servidor.\n\n" +
            		"Gostaria de atualiza-los também ? \n\n" +
            		"Suas alterações nesses clientes serão perdidas\n\nDeseja continuar?", new DialogInterface.OnClickListener() {
    			
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				switch (which) {
    				case DialogInterface.BUTTON_NEGATIVE:
    					dialog.dismiss();
    					try {
    						importarCodigosClientes(getCodigosImportacaoAtualizaveis());
    					} catch (Exception e) {
    					        Funcoes.showMensagem(getContext(), e);
    					        e.printStackTrace();
    					}
    					break;
    				case DialogInterface.BUTTON_POSITIVE:
    					try {
    						// Copied so that adding the out-of-sync codes does not change the
    						// stored list of updatable codes.
    						Collection<String> codigos = new ArrayList<String>(getCodigosImportacaoAtualizaveis());
    						codigos.addAll(getCodigosImportacaoForaSincronia());
    						importarCodigosClientes(codigos);
    					} catch (Exception e) {
    					    Funcoes.showMensagem(getContext(), e);
    				        e.printStackTrace();
    					}
    					break;
    				default:
    					break;
    				}
    			}
    		});
        } else {
        	// With no out-of-sync codes there is no dialog and only the updatable clients are
        	// exported.
        	importarCodigosClientes(getCodigosImportacaoAtualizaveis());
        }

    }

	/**
	 * Looks up the local clients with the given codes and hands them to getExportarClienteJson;
	 * empty codes or no matching client send nothing.
	 */
	private void importarCodigosClientes(Collection<String> atualizaveis) throws Exception {
		Collection<Cliente> clientesAlterar;
		if (!Funcoes.isEmpty(atualizaveis)) {
			clientesAlterar = buscarClientesPorCodigoRepresentada(atualizaveis);
			if (!Funcoes.isEmpty(clientesAlterar)) {
				getClienteSincronia().getExportarClienteJson(clientesAlterar);
			}
		}
	}

	private Collection<Cliente> buscarClientesPorCodigoRepresentada(Collection<String> atualizaveis) throws Exception {
		return getRepository().buscarClientesPorCodigoRepresentada(atualizaveis);
	}

	public void setCodigosImportacaoNovos(Collection<String> codigosImportacaoNovos) {
		this.codigosImportacaoNovos = codigosImportacaoNovos;
	}

	public Collection<String> getCodigosImportacaoNovos() {
		if(Funcoes.isEmpty(codigosImportacaoNovos)) {
			codigosImportacaoNovos = new ArrayList<String>();
		}
		return codigosImportacaoNovos;
	}

	public void setCodigosImportacaoAtualizaveis( Collection<String> codigosImportacaoAtualizaveis) {
		this.codigosImportacaoAtualizaveis = codigosImportacaoAtualizaveis;
	}

	public Collection<String> getCodigosImportacaoAtualizaveis() {
		if(Funcoes.isEmpty(codigosImportacaoAtualizaveis)) {
			codigosImportacaoAtualizaveis = new ArrayList<String>();
		}
		return codigosImportacaoAtualizaveis;
	}

	public void setCodigosImportacaoForaSincronia( Collection<String> codigosImportacaoForaSincronia) {
		this.codigosImportacaoForaSincronia = codigosImportacaoForaSincronia;
	}

	public Collection<String> getCodigosImportacaoForaSincronia() {
		if(Funcoes.isEmpty(codigosImportacaoForaSincronia)) {
			codigosImportacaoForaSincronia = new ArrayList<String>();
		}
		return codigosImportacaoForaSincronia;
	}
	
	public ClienteImportacaoBO getClienteImportacaoBO() {
		if (clienteImportacaoBO == null) {
			clienteImportacaoBO = new ClienteImportacaoBO(getContext());
		}
		return clienteImportacaoBO;
	}
	
	public ClienteExportacaoBO getClienteExportacaoBO() {
		if (clienteExportacaoBO == null) {
			clienteExportacaoBO = new ClienteExportacaoBO(getContext());
		}
		return clienteExportacaoBO;
	}

	/**
	 * Passes the new codes to ClienteImportacaoBO and starts its import of new clients at page 0.
	 */
	public void importarNovos() throws Exception {
		getClienteImportacaoBO().setCodigosImportacaoNovos(getCodigosImportacaoNovos());
		getClienteImportacaoBO().importarClientesNovos(0);
	}

	/**
	 * Passes the out-of-sync codes to ClienteImportacaoBO and starts its import at page 0.
	 */
	public void importarForaSincronia() throws Exception {
		getClienteImportacaoBO().setCodigosImportacaoForaSincronia(getCodigosImportacaoForaSincronia());
		getClienteImportacaoBO().importarClientesForaSincronia(0);
	}

	public void exportarAtualizaveis() throws Exception {
		getClienteExportacaoBO().exportarClientes();
	}

	public void importarClientesNovoJson(String jsonArray, int pagina) throws Exception {
		getjSONArrayClientesNovos().add(jsonArray);
		getClienteImportacaoBO().setjSONArrayClientesNovos(getjSONArrayClientesNovos());
		getClienteImportacaoBO().setCodigosImportacaoNovos(getCodigosImportacaoNovos());
		getClienteImportacaoBO().setCodigosImportacaoForaSincronia(getCodigosImportacaoForaSincronia());
		// Stores the page and shares the buffer and code lists with ClienteImportacaoBO before the
		// next page (pagina + 1) is asked for; the out-of-sync codes tell it whether to export.
		getClienteImportacaoBO().importarClientesAtualizaveis(pagina+1);
	}

	/**
	 * Buffers the page, shares the buffer and codes with ClienteImportacaoBO, then asks for the
	 * next page; page 0 leads to page 1.
	 */
	public void importarClientesForaDeSincroniaJson(String jsonArray, int pagina) throws Exception {
		getjSONArrayClientesForaDeSincronia().add(jsonArray);
		getClienteImportacaoBO().setjSONArrayClientesForaDeSincronia(getjSONArrayClientesForaDeSincronia());
		getClienteImportacaoBO().setCodigosImportacaoForaSincronia(getCodigosImportacaoForaSincronia());
		getClienteImportacaoBO().importarClientesForaSincronia(pagina+1);
	}

	/**
	 * Stores the new clients, then clears the new codes here and in ClienteImportacaoBO and the
	 * buffer, so a later run starts empty. Updatable clients are exported here only when no
	 * out-of-sync codes are left; otherwise importarClientesForaDeSincroniaTotal exports them
	 * after its own import.
	 */
	public void importarClientesNovosTotal() throws Exception {
		importarClientesTotal(getjSONArrayClientesNovos());
		getCodigosImportacaoNovos().clear();
		getClienteImportacaoBO().getCodigosImportacaoNovos().clear();
		getjSONArrayClientesNovos().clear();
		if (Funcoes.isEmpty(getCodigosImportacaoForaSincronia())){
			exportarAtualizaveis();
		}
	}

	public void importarClientesForaDeSincroniaTotal() throws Exception {
		// importarClientesTotal returns true unless it throws, so the export runs whenever the
		// import completes; if it throws, the lists below are not cleared.
		boolean isOk = importarClientesTotal(getjSONArrayClientesForaDeSincronia());
		if (isOk) {
			exportarAtualizaveis();
		}
		getCodigosImportacaoForaSincronia().clear();
		getClienteImportacaoBO().getCodigosImportacaoForaSincronia().clear();
		getjSONArrayClientesForaDeSincronia().clear();
	}

	public void iniciarExportacao() throws Exception {
		getClienteExportacaoBO().iniciarExportacao(buscarDadosClienteLocais());
	}

    public void iniciarExportacao(JSONArray clienteslocais) throws Exception {
        getClienteExportacaoBO().iniciarExportacao(clienteslocais);
    }
    
    /**
     * Turns each local client that has a non-empty code into an object with codigo and
     * currentTime, where currentTime is the toString text of its change date in the represented
     * company; with no such clients the array is empty.
     */
    public JSONArray buscarDadosClienteLocais() throws Exception {
        JSONArray jsonArray = new JSONArray();
        Collection<Cliente> clientes = buscarDadosExportacaoCliente();
        if (!Funcoes.isEmpty(clientes)) {
            JSONObject jsonObject;
            for (Cliente cliente : clientes) {
                if (cliente != null && !Funcoes.isEmpty(cliente.getCodigoRepresentada())) {
                    jsonObject = new JSONObject();
                    jsonObject.put("codigo", cliente.getCodigoRepresentada());
                    jsonObject.put("currentTime", cliente.getDataAlteracaoRepresentada().toString());
                    jsonArray.put(jsonObject);
                } 
            }
        }
        return jsonArray;
    }
}

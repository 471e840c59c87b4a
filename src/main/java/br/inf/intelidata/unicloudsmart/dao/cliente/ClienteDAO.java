/*
 * Queries and updates Cliente rows through the OrmLite DAO supplied by getConnection(). Search and
 * paging sort rows by the ordering preference from getPreferencia() and return at most 100 rows
 * per call. Other methods select rows by sync status, CPF/CNPJ or a list of codes.
 * setClientesInativos marks clients that are not in a given list as inactive and saves them
 * through edit.
 */
package br.inf.intelidata.unicloudsmart.dao.cliente;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoOrdenacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class ClienteDAO extends AbstractDAO<Cliente> {
	
	
	public Collection<Cliente> buscarClientePorFiltro(String value, SearchItem searchItem) throws Exception {
		Collection<Cliente> result = new ArrayList<Cliente>();

		// A null searchItem means a search by code.
		SearchItem item = searchItem == null ? SearchItem.CODIGO : searchItem;
		
		// Only these columns are filled on the returned objects.
		QueryBuilder<Cliente, Object> q = getConnection().queryBuilder().selectColumns("ID_CODIGO_REPRESENTANDA","CD_CLIENTE","ID_TIPO_PESSOA", "DS_NOME", "DS_RAZAO_SOCIAL", "DS_NOME_FANTASIA", "ID_INATIVO","ID_PERMITE_VENDER","NR_CNPJ","NR_CPF");
				
		switch (item) {
		case CODIGO: {
			
			// A code search accepts only numeric text, and anything else throws before the query
			// runs.
			if(!Funcoes.isNumeric( value ) ) {
				throw new Exception("Na consulta por código, o valor deve ser númerico ( 1, 2, 3 ...100 )");
			}
			
			q.where().eq("ID_CODIGO_REPRESENTANDA", value);
			break;
		}
		case RAZAO_SOCIAL: {
			// SelectArg binds the pattern as a parameter, so the value matches anywhere inside the
			// name.
			q.where().like("DS_RAZAO_SOCIAL", new SelectArg("%" + value + "%"));
			break;
		}
		case NOME_FANTASIA: {
			// Matches the text in either the fantasy name or the plain name.
			q.where().like("DS_NOME_FANTASIA", new SelectArg("%" + value + "%")).or().like("DS_NOME", new SelectArg("%" + value + "%"));
			break;
		}
		// Any other SearchItem adds no condition and returns the first 100 clients in the chosen
		// order.
		default:
			break;
		}
		
		if(TipoOrdenacao.CODIGO.equals(getPreferencia().getTipoOrdenacao())) {
			// Codes are cast to integers so they sort by number: codes 2, 10 and 9 come out as 2,
			// 9, 10 instead of the text order 10, 2, 9.
			q.orderByRaw("CAST (TRIM(ID_CODIGO_REPRESENTANDA,'') as INT) ASC");
		}else{
			q.orderByRaw(" DS_RAZAO_SOCIAL COLLATE NOCASE, DS_NOME COLLATE NOCASE ASC ");
		}
		
		//DEFINIR NO MÁXIMO 100 REGISTROS
		q.limit(100L);
		
  		PreparedQuery<Cliente> query = q.prepare();
		
		result = getConnection().query(query);

		return result;
	}

	public Collection<Cliente> buscarClientesNovos() throws SQLException, UniCloudException {
		
		Collection<Cliente> result = new ArrayList<Cliente>();

		 // A new client either has no DT_ALTERACAO_REPRESENTADA stamp or has the status NORMAL.
		 PreparedQuery<Cliente> query = getConnection().queryBuilder().where().isNull("DT_ALTERACAO_REPRESENTADA").or().eq("ID_STATUS_OBJETO",StatusObjeto.NORMAL).prepare();
		 
		 result = getConnection().query(query);
		 
	
		return result;
		
	}
	
	public Cliente buscarClienteCpjCnpj(String cpfCnpj) throws  SQLException, UniCloudException {

		 // The one argument is compared with both the CNPJ and the CPF column, and queryForFirst
		 // gives null when no row matches.
		 PreparedQuery<Cliente> query = getConnection().queryBuilder().limit(1L).where().eq("NR_CNPJ", cpfCnpj).or().eq("NR_CPF", cpfCnpj).prepare();

		 Cliente result = getConnection().queryForFirst(query);
		
		return result;

	}

	
	@SuppressWarnings("unchecked")
	public Collection<Cliente> buscarClientesAlterados() throws SQLException, UniCloudException {
		
		Collection<Cliente> result = new ArrayList<Cliente>();
		
		 // A changed client needs both a DT_ALTERACAO_REPRESENTADA stamp and the status
		 // ALTERADO_DISPOSITIVO.
		 PreparedQuery<Cliente> query = getConnection().queryBuilder().where().isNotNull("DT_ALTERACAO_REPRESENTADA").and().eq("ID_STATUS_OBJETO",StatusObjeto.ALTERADO_DISPOSITIVO).prepare();
		 
		 result = getConnection().query(query);
	
		return result;
	}
	
	public Collection<Cliente> buscarDadosExportacaoCliente() throws Exception {
		
		// Returns every row, with only the export fields filled.
		PreparedQuery<Cliente> query = getConnection().queryBuilder().selectColumns("ID_PERMITE_VENDER","ID_CODIGO_REPRESENTANDA", "DT_ALTERACAO_REPRESENTADA", "NR_CNPJ","ID_INATIVO","NR_CPF").prepare();
			
		return getConnection().query(query);
	}
	
	@Override
	public Collection<Cliente> buscarPorPagina(Long nrPagina) throws SQLException, UniCloudException {
		
		Collection<Cliente> result = new ArrayList<Cliente>();
	
		// Unlike buscarClientePorFiltro, this query does not select CD_CLIENTE.
		QueryBuilder<Cliente, Object> q = getConnection().queryBuilder().selectColumns("ID_CODIGO_REPRESENTANDA","ID_TIPO_PESSOA", "DS_NOME", "DS_RAZAO_SOCIAL", "DS_NOME_FANTASIA", "ID_INATIVO","ID_PERMITE_VENDER","NR_CNPJ","NR_CPF"); 
		
		if(TipoOrdenacao.CODIGO.equals(getPreferencia().getTipoOrdenacao())) {
			q.orderByRaw("CAST (TRIM(ID_CODIGO_REPRESENTANDA,'') as INT) ASC");
		}else{
			q = q.orderByRaw(" DS_RAZAO_SOCIAL COLLATE NOCASE, DS_NOME COLLATE NOCASE ASC ");
		}
		
		// Pages start at zero and hold 100 rows each, so page 2 starts at offset 200. nrPagina
		// must not be null because it is unboxed.
		PreparedQuery<Cliente> query = q.limit(100L).offset((100L * nrPagina)).prepare();
		
		result = getConnection().query(query);
	
		return result;
	}
	
	public Collection<Cliente> buscarClientesPorCodigoRepresentada(Collection<String> codigosClientesRepresentada) throws Exception {
		Collection<Cliente> result = new ArrayList<Cliente>();

		PreparedQuery<Cliente> query = getConnection().queryBuilder().where().in("ID_CODIGO_REPRESENTANDA", codigosClientesRepresentada).prepare();

		result = getConnection().query(query);
		
	    return result; 
	}


	public void setClientesInativos(Collection<Long> idsClientes) throws Exception {
		Collection<Cliente> result = new ArrayList<Cliente>();
		Collection<Cliente> inativos = new ArrayList<Cliente>();

		// Each client whose CD_CLIENTE is not in idsClientes is marked inactive. Clients in the
		// list are left unchanged.
		PreparedQuery<Cliente> query = getConnection().queryBuilder().where().notIn( "CD_CLIENTE", idsClientes ).prepare();
		
		result = getConnection().query(query);
		
		if (!Funcoes.isEmpty(result)) {

			for (Cliente cliente : result) {
				cliente.setInativo(true);
				inativos.add(cliente);
			}
			
			edit(inativos);
		}
	}
	
}

/*
 * Generic ORMLite data access for the app's models. Each subclass names its model as the type
 * argument, and the inherited methods open the matching Dao through the helper of the database
 * named by the DBNAME preference, then read, page, write or delete rows of that table. Bulk writes
 * and deletes run in the Dao's batch mode and print a progress line per row. Every instance also
 * keeps its own map from model class to a lazily created DAO, filled either by the protected
 * getters or by findRepository, which finds those getters by name through reflection.
 */
package br.inf.intelidata.unicloudsmart.dao;

import android.util.Log;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.UnimobileApplication;
import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.cliente.ClienteContatoDAO;
import br.inf.intelidata.unicloudsmart.dao.cliente.ClienteDAO;
import br.inf.intelidata.unicloudsmart.dao.cliente.ClienteEnderecoDAO;
import br.inf.intelidata.unicloudsmart.dao.cliente.EnderecoCobrancaDAO;
import br.inf.intelidata.unicloudsmart.dao.cliente.EnderecoEntregaDAO;
import br.inf.intelidata.unicloudsmart.dao.comunicacao.SincronizacaoDAO;
import br.inf.intelidata.unicloudsmart.dao.configuracao.ConfiguracaoDAO;
import br.inf.intelidata.unicloudsmart.dao.configuracao.PreferenciaDAO;
import br.inf.intelidata.unicloudsmart.dao.configuracao.PreferenciaRetaguardaDAO;
import br.inf.intelidata.unicloudsmart.dao.configuracao.RepresentadaDAO;
import br.inf.intelidata.unicloudsmart.dao.configuracao.UsuarioDAO;
import br.inf.intelidata.unicloudsmart.dao.produto.EmbalagemDAO;
import br.inf.intelidata.unicloudsmart.dao.produto.ExtrasDAO;
import br.inf.intelidata.unicloudsmart.dao.produto.PrecoDAO;
import br.inf.intelidata.unicloudsmart.dao.produto.ProdutoDAO;
import br.inf.intelidata.unicloudsmart.dao.produto.PromocaoFilialDAO;
import br.inf.intelidata.unicloudsmart.dao.produto.PromocaoFornecedorDAO;
import br.inf.intelidata.unicloudsmart.dao.produto.PromocaoFornecedorHierarquiaDAO;
import br.inf.intelidata.unicloudsmart.dao.produto.PromocaoHierarquiaDAO;
import br.inf.intelidata.unicloudsmart.dao.produto.PromocaoProdutoDAO;
import br.inf.intelidata.unicloudsmart.dao.produto.PromocaoVariacaoDAO;
import br.inf.intelidata.unicloudsmart.dao.venda.FilialDAO;
import br.inf.intelidata.unicloudsmart.dao.venda.PautaPrecoDAO;
import br.inf.intelidata.unicloudsmart.dao.venda.PlanoPagamentoDAO;
import br.inf.intelidata.unicloudsmart.dao.venda.PromocaoDAO;
import br.inf.intelidata.unicloudsmart.dao.venda.TipoDocumentoDAO;
import br.inf.intelidata.unicloudsmart.dao.venda.TransportadoraDAO;
import br.inf.intelidata.unicloudsmart.dao.venda.VendaDAO;
import br.inf.intelidata.unicloudsmart.dao.venda.VendaItemDAO;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteContato;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteEndereco;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoCobranca;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoEntrega;
import br.inf.intelidata.unicloudsmart.model.configuracao.Configuracao;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.configuracao.Preferencia;
import br.inf.intelidata.unicloudsmart.model.configuracao.PreferenciaRetaguarda;
import br.inf.intelidata.unicloudsmart.model.configuracao.Representada;
import br.inf.intelidata.unicloudsmart.model.configuracao.Usuario;
import br.inf.intelidata.unicloudsmart.model.produto.Extras;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.produto.TipoDocumento;
import br.inf.intelidata.unicloudsmart.model.promocao.Preco;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoFilial;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoFornecedor;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoFornecedorHierarquia;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoHierarquia;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoProduto;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoVariacao;
import br.inf.intelidata.unicloudsmart.model.sincronizacao.Sincronizacao;
import br.inf.intelidata.unicloudsmart.model.venda.Embalagem;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;
import br.inf.intelidata.unicloudsmart.model.venda.Promocao;
import br.inf.intelidata.unicloudsmart.model.venda.Transportadora;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * C is a model whose id type is Long, but the Dao is opened with Object as its id type, so ids
 * passed to findByPK are not checked against Long at compile time.
 */
public class AbstractDAO<C extends AbstractModel<Long>> implements IDAO<C> {

	/**
	 * Holds the Preferencia loaded by getPreferencia; it is null until the first call, and this
	 * class never resets it afterwards.
	 */
	private Preferencia preferencia;
	/**
	 * Belongs to this instance and is not static, so two DAO objects each build their own set of
	 * repositories. It is keyed by model class, e.g. Cliente.class maps to a ClienteDAO.
	 */
	private HashMap<Class, AbstractDAO> cacheRepository = new HashMap<Class, AbstractDAO>();
	
	/**
	 * The database name is read again on each call, with unicloud as the default when the
	 * preference is unset, so a changed DBNAME preference takes effect on the next operation
	 * without rebuilding this DAO.
	 */
	@Override
	public DatabaseAdapterHelper getHelper() {
		// buscar prefencia de toda a aplicacao
		String DBNAME = UnimobileApplication.getInstance().getPreference("DBNAME", "unicloud");
		return DatabaseAdapter.getInstance().getHelper(DBNAME);
	}
	
	@Override
	public Dao<C, Object> getConnection() throws UniCloudException, SQLException {
		// Each call resolves the helper and the entity class again. Methods such as findBy call
		// this twice for one query, so both calls must reach the same database.
		return getHelper().getDAO(getEntityClass());
	}
	
	/**
	 * Reads the type argument from the runtime class's direct superclass, e.g. a class declared as
	 * ClienteDAO extends AbstractDAO<Cliente> gives Cliente.class. It works only when that direct
	 * superclass is written with a concrete type argument. A plain AbstractDAO instance, or a
	 * class one level further down, has no parameterized superclass, and the cast then throws
	 * ClassCastException.
	 */
	@Override
	public Class getEntityClass() {
		ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
		return (Class) parameterizedType.getActualTypeArguments()[0];
	}
	
	@Override
	public List<C> findAll() throws Exception {
		// Rows are copied one by one from the Dao's iterator into a new list.
		List<C> list = new ArrayList<C>();
		try {
			Iterator<C> it = getConnection().iterator();
			while (it.hasNext()) {
				C objeto = it.next();
				list.add(objeto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// On SQLException the list is replaced rather than kept, so callers get an empty list
			// and never a partly filled one. The error is only printed and is not rethrown.
			list = new ArrayList<C>();
		}
		
		return list;
	}
	
	@Override
	public void removeAll() throws Exception {
		try {
			// A delete builder with no where clause removes every row of the table. An SQL failure
			// is printed and swallowed, so the caller cannot tell whether any rows remain.
			getConnection().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	

	@Override
	public C findByPK(Object id) throws Exception {
		// ORMLite returns null when no row has this id.
		return getConnection().queryForId(id);
	}
	
	/**
	 * Buscar por nome da coluna na tabela
	 * @param columnName - nome da coluna
	 * @param value - valor procurado
	 * @return registros encontrados
	 */
	public Collection<C> findBy(String columnName, Object value) throws Exception {
		// columnName is the database column name, not the Java field name, and the match is plain
		// equality.
		QueryBuilder<C, Object> query = getConnection().queryBuilder();
		query.where().eq(columnName, value);
		return getConnection().query(query.prepare()); 
	}
	
	public void add(final Collection<C> list) throws Exception {
		final Dao<C, Object> connection = getConnection();
		
		// callBatchTasks runs the whole loop as one ORMLite batch, so the database can write the
		// rows together. An exception from any row ends the loop and is thrown to the caller.
		connection.callBatchTasks(new Callable<Object>() {
			@Override
			public C call() throws Exception {
				int i = 0, t = list.size();
				for (C obj : list) {
					// createOrUpdate inserts the object when no row has its id and updates that
					// row otherwise, so objects that already exist are accepted. Two list entries
					// with the same id end up as one row holding the later entry's values.
					connection.createOrUpdate(obj);
					// i is incremented before printing, so the first line reads 1 de t and the
					// last reads t de t, e.g. 3 de 3 for a three-item list.
					System.out.println(obj.getClass().getSimpleName()+" INCLUIDO: "+(++i)+" de "+t);
				}
				return null;
			}
		});
	}
	
	/**
	 * Takes the same write path as add(Collection), since both call createOrUpdate. The only
	 * difference is that the printed line also shows whether any row changed.
	 */
	public void edit(final Collection<C> list) throws Exception {
		final Dao<C, Object> connection = getConnection();
		
		connection.callBatchTasks(new Callable<Object>() {
			@Override
			public C call() throws Exception {
				int i = 0, t = list.size();
				for (C obj : list) {
					// alterado is true when ORMLite reports at least one changed line for the
					// insert or update.
					boolean alterado = connection.createOrUpdate(obj).getNumLinesChanged() > 0;
					System.out.println(obj.getClass().getSimpleName()+" EDITADO: "+(++i)+" de "+t+" - "+alterado);
				}
				return null;
			}
		});
	}
	
	/**
	 * Deletes each object by its id inside one batch. An object whose row is already gone changes
	 * nothing and does not stop the loop.
	 */
	public void delete(final Collection<C> list) throws Exception {
		final Dao<C, Object> connection = getConnection();
		
		connection.callBatchTasks(new Callable<Object>() {
			@Override
			public C call() throws Exception {
				int i = 0, t = list.size();
				for (C obj : list) {
					connection.delete(obj);
					System.out.println(obj.getClass().getSimpleName()+" EXCLUIDO: "+(++i)+" de "+t);
				}
				return null;
			}
		});
	}

	/**
	 * add and edit behave the same: both insert or update, and both return true when at least one
	 * row changed.
	 */
	@Override
	public boolean add(C obj) throws UniCloudException, SQLException {
		return getConnection().createOrUpdate(obj).getNumLinesChanged() > 0;
	}

	@Override
	public boolean edit(C obj) throws UniCloudException, SQLException {
		return getConnection().createOrUpdate(obj).getNumLinesChanged() > 0;
	}

	/**
	 * Returns true only when a row with the object's id was actually removed.
	 */
	@Override
	public boolean delete(C object) throws UniCloudException, SQLException {
		return getConnection().delete(object) > 0;
	}
	
	/**
	 * Returns the row with the highest value in a column built from clazz, or null when the table
	 * is empty or the query fails. The column name is CD_ plus the upper-cased simple name, e.g.
	 * Preferencia.class gives CD_PREFERENCIA, so the table must have that column. clazz is not
	 * checked against C.
	 */
	public C findLast(Class clazz) throws UniCloudException {
		C model = null;
		try {
			QueryBuilder<C, Object> qBuilder = getConnection().queryBuilder();
			qBuilder.orderBy("CD_"+clazz.getSimpleName().toUpperCase(Locale.getDefault()), false);
			qBuilder.limit(1L);
			// The descending order and the limit of one make queryForFirst return the largest
			// code.
			model = getConnection().queryForFirst(qBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Buscar repositorio para buscar na base a classe "nome da entidade" + DAO
	 */
	public AbstractDAO<C> findRepository(Class classe) throws UniCloudException {
		// The cache is checked first. A class whose getter already ran, either directly or through
		// an earlier call here, needs no reflection.
		AbstractDAO<C> cacheDao = cacheRepository.get(classe);
		if (cacheDao == null) {
			Method result = null;
			// For example, Cliente.class gives getClienteDAO. The match below ignores case, so a
			// getter must exist whose name equals this string apart from letter case.
			String methodName = "get"+classe.getSimpleName()+"DAO";
			try {
				// The getters are declared here, so they are looked up on AbstractDAO itself and
				// found whatever subclass this call is made on.
				Method[] declaredMethods = AbstractDAO.class.getDeclaredMethods();
				for (Method method : declaredMethods) {
					if (method.getName().equalsIgnoreCase(methodName)) {
						result = method;
						break;
					}
				}
				if (result != null) {
					// Invoking the getter on this both creates the DAO and stores it in
					// cacheRepository. Because of erasure the cast is not checked, so the returned
					// DAO serves whatever model classe is, regardless of C.
					cacheDao = (AbstractDAO<C>) result.invoke(this);	
				}
			} catch (Exception ex) {
				// Reflection errors are only logged, with the AbstractBO class name as tag. The
				// null check below then turns them into a UniCloudException.
				Log.e(AbstractBO.class.getName(), ex.getMessage(), ex);
			}
			if (cacheDao == null) {
				// Thrown for any class that has no matching getXxxDAO method in this class.
				throw new UniCloudException("Nao encontrou repository para "+classe);
			}
			// The getter has usually stored this same instance already; putting it again keeps the
			// cache filled even when it has not.
			cacheRepository.put(classe, cacheDao);
		}
		
		return cacheDao;
	}
	
	public C buscarPorCodigoNaRepresentada(String codigoRepresentada) throws SQLException, UniCloudException {
		// Returns the first row whose ID_CODIGO_REPRESENTANDA column equals the given code, or
		// null when there is none. The column name must match the table exactly as written here.
		PreparedQuery<C> query = getConnection().queryBuilder().limit(1L).where().eq("ID_CODIGO_REPRESENTANDA", codigoRepresentada).prepare();
		C result = getConnection().queryForFirst(query);
		return result;		
	}
	
	public C buscarPorIdRepresentada(Long idRepresentada) throws SQLException, UniCloudException {
		// Does the same lookup on the numeric ID_CD_REPRESENTANDA column and returns the first
		// match, or null when there is none.
		PreparedQuery<C> query = getConnection().queryBuilder().limit(1L).where().eq("ID_CD_REPRESENTANDA", idRepresentada).prepare();
		C result = getConnection().queryForFirst(query);
		return result;		
	}

	
	// ====================================================================
	// CACHE DE REPOSITORIOS 
	// ====================================================================
	protected ClienteDAO getClienteDAO() {
		// Every getter below follows this pattern. It looks up the model class, creates and stores
		// the DAO on first use, and then returns the same instance for the life of this object.
		// Its name must stay get plus the model's simple name plus DAO, or findRepository cannot
		// find it.
		ClienteDAO repository = (ClienteDAO)cacheRepository.get(Cliente.class);
		if (repository == null) {
			repository = new ClienteDAO();
			cacheRepository.put(Cliente.class, repository);
		}
		return repository;
	}
	
	protected ClienteContatoDAO getClienteContatoDAO() {
		ClienteContatoDAO repository = (ClienteContatoDAO)cacheRepository.get(ClienteContato.class);
		if (repository == null) {
			repository = new ClienteContatoDAO();
			cacheRepository.put(ClienteContato.class, repository);
		}
		return repository;
	}

	protected ClienteEnderecoDAO getClienteEnderecoDAO() {
		ClienteEnderecoDAO repository = (ClienteEnderecoDAO)cacheRepository.get(ClienteEndereco.class);
		if (repository == null) {
			repository = new ClienteEnderecoDAO();
			cacheRepository.put(ClienteEndereco.class, repository);
			
		}
		return repository;
	}
	
	protected ConfiguracaoDAO getConfiguracaoDAO() {
		// Configuracao maps to ConfiguracaoDAO here, so findRepository(Configuracao.class)
		// resolves to getConfiguracaoDAO.
		ConfiguracaoDAO repository = (ConfiguracaoDAO)cacheRepository.get(Configuracao.class);
		if (repository == null) {
			repository = new ConfiguracaoDAO();
			cacheRepository.put(Configuracao.class, repository);
			
		}
		return repository;
	}
	
	protected EnderecoCobrancaDAO getEnderecoCobrancaDAO() {
		EnderecoCobrancaDAO repository = (EnderecoCobrancaDAO)cacheRepository.get(EnderecoCobranca.class);
		if (repository == null) {
			repository = new EnderecoCobrancaDAO();
			cacheRepository.put(EnderecoCobranca.class, repository);
		}
		return repository;
	}
	
	protected EnderecoEntregaDAO getEnderecoEntregaDAO() {
		EnderecoEntregaDAO repository = (EnderecoEntregaDAO)cacheRepository.get(EnderecoEntrega.class);
		if (repository == null) {
			repository = new EnderecoEntregaDAO();
			cacheRepository.put(EnderecoEntrega.class, repository);
		}
		return repository;
	}
	
	protected SincronizacaoDAO getSincronizacaoDAO() {
		SincronizacaoDAO repository = (SincronizacaoDAO) cacheRepository.get(Sincronizacao.class);
		if (repository == null) {
			repository = new SincronizacaoDAO();
			cacheRepository.put(Sincronizacao.class, repository);
		}
		return repository;
	}
	
	protected ProdutoDAO getProdutoDAO() {
		ProdutoDAO repository = (ProdutoDAO) cacheRepository.get(Produto.class);
		if (repository == null) {
			repository = new ProdutoDAO();
			cacheRepository.put(Produto.class, repository);
		}
		return repository;
	}
	
	protected TransportadoraDAO getTransportadoraDAO() {
		TransportadoraDAO repository = (TransportadoraDAO) cacheRepository.get(Transportadora.class);
		if (repository == null) {
			repository = new TransportadoraDAO();
			cacheRepository.put(Transportadora.class, repository);
		}
		return repository;
	}
	
	protected PlanoPagamentoDAO getPlanoPagamentoDAO() {
		PlanoPagamentoDAO repository = (PlanoPagamentoDAO) cacheRepository.get(PlanoPagamento.class);
		if (repository == null) {
			repository = new PlanoPagamentoDAO();
			cacheRepository.put(PlanoPagamento.class, repository);
		}
		return repository;
	}
	
	protected PautaPrecoDAO getPautaPrecoDAO() {
		// This is keyed by the PautaPreco model from the configuracao package, and
		// findRepository(PautaPreco.class) reaches it through the name getPautaPrecoDAO.
		PautaPrecoDAO repository = (PautaPrecoDAO) cacheRepository.get(PautaPreco.class);
		if (repository == null) {
			repository = new PautaPrecoDAO();
			cacheRepository.put(PautaPreco.class, repository);
		}
		return repository;
	}
	
	protected TipoDocumentoDAO getTipoDocumentoDAO() {
		// This is keyed by the TipoDocumento model from the produto package, even though its DAO
		// lives in the venda package.
		TipoDocumentoDAO repository = (TipoDocumentoDAO) cacheRepository.get(TipoDocumento.class);
		if (repository == null) {
			repository = new TipoDocumentoDAO();
			cacheRepository.put(TipoDocumento.class, repository);
		}
		return repository;
	}
	
	protected VendaDAO getVendaDAO() {
		VendaDAO repository = (VendaDAO) cacheRepository.get(Venda.class);
		if (repository == null) {
			repository = new VendaDAO();
			cacheRepository.put(Venda.class, repository);
		}
		return repository;
	}
	
	protected VendaItemDAO getVendaItemDAO() {
		VendaItemDAO repository = (VendaItemDAO) cacheRepository.get(VendaItem.class);
		if (repository == null) {
			repository = new VendaItemDAO();
			cacheRepository.put(VendaItem.class, repository);
		}
		return repository;
	}
	
	protected EmbalagemDAO getEmbalagemDAO() {
		EmbalagemDAO repository = (EmbalagemDAO) cacheRepository.get(Embalagem.class);
		if (repository == null) {
			repository = new EmbalagemDAO();
			cacheRepository.put(Embalagem.class, repository);
		}
		return repository;
	}
	
	protected PreferenciaDAO getPreferenciaDAO() {
		// getPreferencia loads its row through this getter, so the Preferencia DAO is created on
		// the first preference read.
		PreferenciaDAO repository = (PreferenciaDAO)cacheRepository.get(Preferencia.class);
		if (repository == null) {
			repository = new PreferenciaDAO();
			cacheRepository.put(Preferencia.class, repository);
		}
		return repository;
	}
	
	protected FilialDAO getFilialDAO() {
		FilialDAO repository = (FilialDAO)cacheRepository.get(Filial.class);
		if (repository == null) {
			repository = new FilialDAO();
			cacheRepository.put(Filial.class, repository);
		}
		return repository;
	}
	
	protected PromocaoDAO getPromocaoDAO() {
		PromocaoDAO repository = (PromocaoDAO) cacheRepository.get(Promocao.class);
		if (repository == null) {
			repository = new PromocaoDAO();
			cacheRepository.put(Promocao.class, repository);
		}
		return repository;
	}
	
	protected PrecoDAO getPrecoDAO() {
		// Preco comes from the promocao package. The key is that class, which is what
		// findRepository receives for it.
		PrecoDAO repository = (PrecoDAO) cacheRepository.get(Preco.class);
		if (repository == null) {
			repository = new PrecoDAO();
			cacheRepository.put(Preco.class, repository);
		}
		return repository;
	}
	
	protected PromocaoFilialDAO getPromocaoFilialDAO() {
		PromocaoFilialDAO repository = (PromocaoFilialDAO) cacheRepository.get(PromocaoFilial.class);
		if (repository == null) {
			repository = new PromocaoFilialDAO();
			cacheRepository.put(PromocaoFilial.class, repository);
		}
		return repository;
	}
	
	protected PromocaoFornecedorDAO getPromocaoFornecedorDAO() {
		PromocaoFornecedorDAO repository = (PromocaoFornecedorDAO) cacheRepository.get(PromocaoFornecedor.class);
		if (repository == null) {
			repository = new PromocaoFornecedorDAO();
			cacheRepository.put(PromocaoFornecedor.class, repository);
		}
		return repository;
	}
	
	protected PromocaoFornecedorHierarquiaDAO getPromocaoFornecedorHierarquiaDAO() {
		// findRepository(PromocaoFornecedorHierarquia.class) builds the name
		// getPromocaoFornecedorHierarquiaDAO, which matches this method.
		PromocaoFornecedorHierarquiaDAO repository = (PromocaoFornecedorHierarquiaDAO) cacheRepository.get(PromocaoFornecedorHierarquia.class);
		if (repository == null) {
			repository = new PromocaoFornecedorHierarquiaDAO();
			cacheRepository.put(PromocaoFornecedorHierarquia.class, repository);
		}
		return repository;
	}
	
	protected PromocaoProdutoDAO getPromocaoProdutoDAO() {
		PromocaoProdutoDAO repository = (PromocaoProdutoDAO) cacheRepository.get(PromocaoProduto.class);
		if (repository == null) {
			repository = new PromocaoProdutoDAO();
			cacheRepository.put(PromocaoProduto.class, repository);
		}
		return repository;
	}
	
	protected PromocaoVariacaoDAO getPromocaoVariacaoDAO() {
		PromocaoVariacaoDAO repository = (PromocaoVariacaoDAO) cacheRepository.get(PromocaoVariacao.class);
		if (repository == null) {
			repository = new PromocaoVariacaoDAO();
			cacheRepository.put(PromocaoVariacao.class, repository);
		}
		return repository;
	}
	
	protected PromocaoHierarquiaDAO getPromocaoHierarquiaDAO() {
		PromocaoHierarquiaDAO repository = (PromocaoHierarquiaDAO) cacheRepository.get(PromocaoHierarquia.class);
		if (repository == null) {
			repository = new PromocaoHierarquiaDAO();
			cacheRepository.put(PromocaoHierarquia.class, repository);
		}
		return repository;
	}
	
	protected UsuarioDAO getUsuarioDAO() {
		UsuarioDAO repository = (UsuarioDAO) cacheRepository.get(Usuario.class);
		if (repository == null) {
			repository = new UsuarioDAO();
			cacheRepository.put(Usuario.class, repository);
		}
		
		return repository;
	}
	
	protected PreferenciaRetaguardaDAO getPreferenciaRetaguardaDAO() {
		PreferenciaRetaguardaDAO repository = (PreferenciaRetaguardaDAO) cacheRepository.get(PreferenciaRetaguarda.class);
		if (repository == null) {
			repository = new PreferenciaRetaguardaDAO();
			cacheRepository.put(PreferenciaRetaguarda.class, repository);
		}
		
		return repository;
	}
	
	protected RepresentadaDAO getRepresentadaDAO() {
		RepresentadaDAO repository = (RepresentadaDAO) cacheRepository.get(Representada.class);
		if (repository == null) {
			repository = new RepresentadaDAO();
			cacheRepository.put(Representada.class, repository);
		}
		
		return repository;
	}
	
	protected ExtrasDAO getExtrasDAO() {
		// This is the last getter. A model added later needs its own method here in the same form,
		// or findRepository throws for it.
		ExtrasDAO repository = (ExtrasDAO) cacheRepository.get(Extras.class);
		if (repository == null) {
			repository = new ExtrasDAO();
			cacheRepository.put(Extras.class, repository);
		}
		
		return repository;
	}

	/**
	 * The offset is nrPagina times the page size, so numbering starts at zero: page 0 returns rows
	 * 0 to 99 and page 2 returns rows 200 to 299. A page past the end gives an empty collection,
	 * and a null nrPagina fails on unboxing with NullPointerException. No order is set, so which
	 * rows fall on a page depends on the database's own row order.
	 */
	public Collection<C> buscarPorPagina(Long nrPagina) throws SQLException,
	    UniCloudException {
		Collection<C> result;
		
		result = new ArrayList<C>();
		
		// paginas de 100 registros
		result = getConnection().query(getConnection().queryBuilder()
		    .limit(100L)
		    .offset(nrPagina * 100)
		    .prepare());
		
		return result;
	}

	/**
	 * Never returns null. The newest Preferencia by CD_PREFERENCIA is loaded once and kept. When
	 * the lookup throws UniCloudException or finds nothing, an empty Preferencia is kept instead
	 * and is not reloaded later.
	 */
	protected Preferencia getPreferencia() {
		if (this.preferencia == null) {
			try {
				// The row is loaded through a separate PreferenciaDAO taken from this object's
				// cache, not through this DAO, so it works whatever model C is.
				this.preferencia = getPreferenciaDAO().findLast(Preferencia.class);
			} catch (UniCloudException e) {
				this.preferencia = new Preferencia();
			}
			// findLast returns null both for an empty table and for a swallowed SQLException; this
			// second check covers both cases.
			if (this.preferencia == null) {
				this.preferencia = new Preferencia();
			}
		}
		return this.preferencia;
	}
	
}

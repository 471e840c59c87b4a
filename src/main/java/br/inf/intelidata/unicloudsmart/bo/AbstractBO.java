/*
 * Generic business layer over a DAO for one model class. Each instance is built from a context and
 * the model class, and it finds its DAO from that class on first use. Writes, single or batched,
 * go through that DAO. Local writes go through add, edit and remove, which stamp a device status
 * before calling the repository, and for single objects also run the analize hooks. The CRUD
 * overloads with isFromServer true write straight to the repository without stamping. A
 * per-instance map keyed by model class caches sibling business objects, filled by the get…BO
 * factory methods or by findBO's reflective lookup.
 */
package br.inf.intelidata.unicloudsmart.bo;

import android.content.Context;
import android.util.Log;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.bo.comunicacao.SincronizacaoBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.PreferenciaBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.RepresentadaBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.UsuarioBO;
import br.inf.intelidata.unicloudsmart.bo.produto.EmbalagemBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ExtrasBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PrecoBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoFilialBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoFornecedorBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoFornecedorHierarquiaBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoHierarquiaBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoProdutoBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoVariacaoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.FilialBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PautaPrecoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PlanoPagamentoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PromocaoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.TipoDocumentoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.TransportadoraBO;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.configuracao.Preferencia;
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

import com.j256.ormlite.table.DatabaseTableConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * C is the model with a Long id, PK is the key type accepted by findByID, and R is the DAO type
 * that getRepository returns.
 */
public class AbstractBO<C extends AbstractModel<Long>, PK, R extends AbstractDAO<C>> implements IGenericBO<C, PK> {

    /**
     * Stays null until the first getRepository call, then holds the DAO for classe for the life of
     * this instance.
     */
    private R repository;
    /**
     * The model class. It selects the DAO, is passed to findLast, gives the table name in
     * setSincronizado, and forms both the method name and the cache key in findBO.
     */
    private Class classe;
    /**
     * Cache shared by findBO and every get…BO method, per instance, so each AbstractBO builds its
     * own siblings. Entries are stored under an unchecked cast, so a wrong subtype under a key
     * fails only at the getter's cast.
     */
    private HashMap<Class, AbstractBO<C, Long, R>> cacheBussinesObject = new HashMap<Class, AbstractBO<C, Long, R>>();
    /**
     * Loaded on first getPreferencia call and reused afterwards.
     */
    private Preferencia preferencia;
    private Context context;

    /**
     * No database access happens here; the repository is resolved lazily.
     */
    public AbstractBO(Context context, Class classe) {
        super();
        this.classe = classe;
        this.context = context;
    }

    @Override
    public void analize(C object, Transacao tipoTransacao) throws Exception {
        // analizeDefault runs for every call, while analizeCustom runs only when a transaction
        // type is given. add, edit and remove always pass one, so both hooks run for them.
        analizeDefault(object, tipoTransacao);
        if (tipoTransacao != null) {
            analizeCustom(object, tipoTransacao);
        }
    }

    /**
     * Empty here. Because analize runs before any repository call in add, edit and remove, an
     * exception thrown by an override stops the write.
     */
    @Override
    public void analizeDefault(C object, Transacao tipoTransacao) throws Exception {

    }

    /**
     * Empty here and reached only with a non-null transaction type.
     */
    @Override
    public void analizeCustom(C object, Transacao tipoTransacao) throws Exception {

    }

    /**
     * Stamps INCLUIDO_DISPOSITIVO on each item and writes them all in one repository call, without
     * the analize hooks. It returns what findLast gives for classe after the write, not an element
     * of the input.
     */
    public C add(Collection<C> objects) throws Exception {
        for (AbstractModel object : objects) {
            object.setStatusObjeto(StatusObjeto.INCLUIDO_DISPOSITIVO);
        }

        getRepository().add(objects);

        return getRepository().findLast(classe);
    }

    /**
     * Same shape as the batch add, but stamps ALTERADO_DISPOSITIVO before the bulk edit.
     */
    public C edit(Collection<C> objects) throws Exception {
        for (AbstractModel object : objects) {
            object.setStatusObjeto(StatusObjeto.ALTERADO_DISPOSITIVO);
        }

        getRepository().edit(objects);

        return getRepository().findLast(classe);
    }

    /**
     * Deletes as given, with no status stamp and no analize hooks, then returns findLast for
     * classe.
     */
    public C remove(Collection<C> objects) throws Exception {
        getRepository().delete(objects);

        return getRepository().findLast(classe);
    }

    @Override
    public C add(C object) throws Exception {
        // Validation comes first, so a rejected object is neither stamped nor written.
        analize(object, Transacao.INCLUIR);

        object.setStatusObjeto(StatusObjeto.INCLUIDO_DISPOSITIVO);

        getRepository().add(object);

        // Returns the record findLast yields for classe, rather than the object passed in.
        return getRepository().findLast(classe);
    }

    public C findLast() throws UniCloudException {
        return getRepository().findLast(classe);
    }

    @Override
    public boolean edit(C object) throws Exception {

        analize(object, Transacao.ALTERAR);

        object.setStatusObjeto(StatusObjeto.ALTERADO_DISPOSITIVO);

        // The result is whatever boolean the repository's edit reports.
        return getRepository().edit(object);
    }

    @Override
    public void remove(C object) throws Exception {
        // Hooks run with EXCLUIR before the delete, so a failing check leaves the row in place.
        analize(object, Transacao.EXCLUIR);
        getRepository().delete(object);
    }


    @Override
    public C findByID(PK id) throws Exception {

        return getRepository().findByPK(id);
    }


    public Collection<C> findBy(String nameFeature, Object value) throws Exception {
        // The field name and value are passed to the DAO unchanged.
        return getRepository().findBy(nameFeature, value);
    }

    @Override
    public Collection<C> findAll() throws Exception {
        return getRepository().findAll();
    }


    public R getRepository() throws UniCloudException {

        // A throwaway AbstractDAO is used only to look up the DAO for classe. The result is kept
        // so later calls skip the lookup.
        if (repository == null)
            repository = (R) new AbstractDAO().findRepository(classe);

        return repository;
    }

    public C buscarPorCodigoNaRepresentada(String codigoRepresentada) throws Exception {

        return getRepository().buscarPorCodigoNaRepresentada(codigoRepresentada);
    }

    public C buscarPorIdRepresentada(Long id) throws Exception {

        return getRepository().buscarPorIdRepresentada(id);
    }

    /**
     * Faz o controle do CRUD de acordo com o primary key e status do objeto
     */
    public void CRUD(C obj) throws Exception {
        // Defaults to ALTERAR: an object with an id is edited, one without an id is added.
        this.CRUD(obj, Transacao.ALTERAR);
    }

    public void CRUD(C obj, Transacao transacao) throws Exception {
        // Passing false selects the local path, which runs hooks and stamps status.
        this.CRUD(obj, transacao, false);
    }

    public void CRUD(Collection<C> objs) throws Exception {
        // Collection form with ALTERAR as the default transaction.
        this.CRUD(objs, Transacao.ALTERAR);
    }

    public void CRUD(Collection<C> objs, Transacao transacao) throws Exception {
        // Local path for a collection; deleted items are still routed to removal.
        this.CRUD(objs, transacao, false);
    }

    /**
     * Faz o controle do CRUD de acordo com o primary key e status do objeto
     */
    public void CRUDThread(final Collection<C> objs, final Transacao transacao, final Boolean isFromServer) throws Exception {
        // run() is called directly, so the work happens on the calling thread and finishes before
        // this method returns. Exceptions do not reach the caller; they are shown through
        // Funcoes.showMensagem and printed.
        new Runnable() {
            @Override
            public void run() {
                try {
                    CRUD(objs, transacao, isFromServer);
                } catch (Exception e) {
                    Funcoes.showMensagem(getContext(), e);
                    e.printStackTrace();
                }
            }
        }.run();
    }


    /**
     * Sorts items into add, edit and remove lists, then writes each non-empty list in one call.
     * isFromServer is unboxed, so it must not be null.
     */
    public void CRUD(Collection<C> objs, Transacao transacao, Boolean isFromServer) throws Exception {
        Collection<C> objsToAdd = new ArrayList<C>();
        Collection<C> objsToEdit = new ArrayList<C>();
        Collection<C> objsToRemove = new ArrayList<C>();

        // A null collection does nothing.
        if (objs != null) {
            if (isFromServer) {
                // Order of checks: isDeleted first, then a null id or INCLUIR, then ALTERAR, then
                // EXCLUIR. Example: a deleted item with id 7 under INCLUIR is removed, and an item
                // with a null id under EXCLUIR is added. An item with an id and a null transaction
                // lands in no list.
                for (C obj : objs) {
                    if (obj.isDeleted()) {
                        objsToRemove.add(obj);
                    } else if (obj.getId() == null || Transacao.INCLUIR.equals(transacao)) {
                        objsToAdd.add(obj);
                    } else if (obj.getId() != null && Transacao.ALTERAR.equals(transacao)) {
                        objsToEdit.add(obj);
                    } else if (obj.getId() != null && Transacao.EXCLUIR.equals(transacao)) {
                        objsToRemove.add(obj);
                    }
                }

                // Lists are written in the order add, edit, delete. This path calls the repository
                // directly, so items keep the status they arrived with.
                if (!Funcoes.isEmpty(objsToAdd)) {
                    getRepository().add(objsToAdd);
                }
                if (!Funcoes.isEmpty(objsToEdit)) {
                    getRepository().edit(objsToEdit);
                }
                if (!Funcoes.isEmpty(objsToRemove)) {
                    getRepository().delete(objsToRemove);
                }
            } else {
                // Same classification as the server branch; only the write calls below differ.
                for (C obj : objs) {
                    if (obj.isDeleted()) {
                        objsToRemove.add(obj);
                    } else if (obj.getId() == null || Transacao.INCLUIR.equals(transacao)) {
                        objsToAdd.add(obj);
                    } else if (obj.getId() != null && Transacao.ALTERAR.equals(transacao)) {
                        objsToEdit.add(obj);
                    } else if (obj.getId() != null && Transacao.EXCLUIR.equals(transacao)) {
                        objsToRemove.add(obj);
                    }
                }

                // Going through this.add, this.edit and this.remove stamps device status on added
                // and edited items. The batch forms do not call analize.
                if (!Funcoes.isEmpty(objsToAdd)) {
                    this.add(objsToAdd);
                }
                if (!Funcoes.isEmpty(objsToEdit)) {
                    this.edit(objsToEdit);
                }
                if (!Funcoes.isEmpty(objsToRemove)) {
                    this.remove(objsToRemove);
                }
            }
        }
    }

    /**
     * Faz o controle do CRUD de acordo com o primary key e status do objeto
     */
    public void CRUD(C obj, Transacao transacao, Boolean isFromServer) throws Exception {
        // Unlike the collection form, isDeleted is not checked here. A null id always means add,
        // whatever the transaction. Example: id 7 with EXCLUIR deletes, while a null id with
        // EXCLUIR inserts. An object with an id and a null transaction is left untouched.
        if (obj != null) {
            if (isFromServer) {
                // Server path: the repository is called directly, with no hooks and no status
                // stamp.
                if (obj.getId() == null || Transacao.INCLUIR.equals(transacao)) {
                    getRepository().add(obj);
                } else if (obj.getId() != null && Transacao.ALTERAR.equals(transacao)) {
                    getRepository().edit(obj);
                } else if (obj.getId() != null && Transacao.EXCLUIR.equals(transacao)) {
                    getRepository().delete(obj);
                }
            } else {
                // Local path: the single-object add, edit and remove run analize and stamp status.
                if (obj.getId() == null || Transacao.INCLUIR.equals(transacao)) {
                    this.add(obj);
                } else if (obj.getId() != null && Transacao.ALTERAR.equals(transacao)) {
                    this.edit(obj);
                } else if (obj.getId() != null && Transacao.EXCLUIR.equals(transacao)) {
                    this.remove(obj);
                }
            }
        }
    }


    /**
     * Records that classe was synchronized by adding a Sincronizacao row. The row holds the class
     * name, the current time and the table name ORMLite derives from the class's annotations. A
     * new SincronizacaoBO is made on each call.
     */
    public void setSincronizado() throws Exception {
        Sincronizacao sinc = new Sincronizacao();
        sinc.setClazz(classe.getName());
        sinc.setDataSincronizacao(new Date());
        sinc.setTabela(DatabaseTableConfig.extractTableName(classe));

        new SincronizacaoBO(getContext()).add(sinc);
    }

    public Collection<C> buscarPorPagina(Long pagina) throws Exception {
        // The page number is passed to the DAO, which decides page size and order.
        return getRepository().buscarPorPagina(pagina);
    }


    /**
     * Localiza, por reflexao, o metodo get[Classe]BO e guarda o resultado em cache.
     *
     * @return
     */
    public AbstractBO<C, Long, R> findBO() throws UniCloudException {

        // A cached entry, whether from an earlier findBO call or from a get…BO factory, is
        // returned without reflection.
        AbstractBO<C, Long, R> result = cacheBussinesObject.get(classe);

        if (result == null) {

            // For example, classe Cliente gives "getClienteBO"; the name is matched
            // case-insensitively below.
            String methodName = "get" + classe.getSimpleName() + "BO";

            try {

                Method method = null;

                // getDeclaredMethods lists only methods declared directly on the runtime class,
                // not inherited ones. The first name match wins.
                for (Method myMethod : getClass().getDeclaredMethods()) {

                    if (myMethod.getName().equalsIgnoreCase(methodName)) {
                        method = myMethod;
                        break;
                    }
                }

                if (method != null) {
                    // The method is invoked on this with no arguments, and its result is cast
                    // without a check.
                    result = (AbstractBO<C, Long, R>) method.invoke(this);
                }

            } catch (Exception ex) {
                // Reflection failures are logged and swallowed; the null check below turns them
                // into a UniCloudException.
                Log.e(AbstractBO.class.getName(), ex.getMessage(), ex);
            }

            // Both a missing method and a method that returned null end here.
            if (result == null)
                throw new UniCloudException("Nao encontrou repository para " + classe);

            // Stored under classe so the next call skips reflection.
            cacheBussinesObject.put(classe, result);
        }

        return result;
    }


    protected VendaBO getVendaBO() {

        // Each get…BO method works the same way: it looks up by model class, creates the BO with
        // this context on a miss, and stores it for reuse.
        VendaBO result = (VendaBO) cacheBussinesObject.get(Venda.class);

        if (result == null) {

            result = new VendaBO(getContext());

            // The unchecked cast lets a different BO type share the map typed for this instance's
            // generics.
            cacheBussinesObject.put(Venda.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }

    protected ClienteBO getClienteBO() {

        ClienteBO result = (ClienteBO) cacheBussinesObject.get(Cliente.class);

        if (result == null) {

            result = new ClienteBO(getContext());

            cacheBussinesObject.put(Cliente.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }

    protected ProdutoBO getProdutoBO() {

        ProdutoBO result = (ProdutoBO) cacheBussinesObject.get(Produto.class);

        if (result == null) {

            result = new ProdutoBO(getContext());

            cacheBussinesObject.put(Produto.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }

    protected TransportadoraBO getTransportadoraBO() {

        TransportadoraBO result = (TransportadoraBO) cacheBussinesObject.get(Transportadora.class);

        if (result == null) {

            // Created once per instance and reused on later calls.
            result = new TransportadoraBO(getContext());

            cacheBussinesObject.put(Transportadora.class, (AbstractBO<C, Long, R>) result);

        }
        return result;
    }

    protected TipoDocumentoBO getTipoDocumentoBO() {

        TipoDocumentoBO result = (TipoDocumentoBO) cacheBussinesObject.get(TipoDocumento.class);

        if (result == null) {

            result = new TipoDocumentoBO(getContext());

            cacheBussinesObject.put(TipoDocumento.class, (AbstractBO<C, Long, R>) result);

        }
        return result;
    }

    protected PlanoPagamentoBO getPlanoPagamentoBO() {

        PlanoPagamentoBO result = (PlanoPagamentoBO) cacheBussinesObject.get(PlanoPagamento.class);


        if (result == null) {

            result = new PlanoPagamentoBO(getContext());

            cacheBussinesObject.put(PlanoPagamento.class, (AbstractBO<C, Long, R>) result);
        }

        return result;
    }


    protected PautaPrecoBO getPautaPrecoBO() {

        PautaPrecoBO result = (PautaPrecoBO) cacheBussinesObject.get(PautaPreco.class);


        if (result == null) {

            result = new PautaPrecoBO(getContext());

            cacheBussinesObject.put(PautaPreco.class, (AbstractBO<C, Long, R>) result);
        }

        return result;
    }

    protected EmbalagemBO getEmbalagemBO() {

        EmbalagemBO result = (EmbalagemBO) cacheBussinesObject.get(Embalagem.class);

        if (result == null) {

            result = new EmbalagemBO(getContext());

            cacheBussinesObject.put(Embalagem.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }


    protected PreferenciaBO getPreferenciaBO() {

        PreferenciaBO result = (PreferenciaBO) cacheBussinesObject.get(Preferencia.class);

        if (result == null) {

            // Separate from getPreferencia, which builds its own PreferenciaBO rather than using
            // this cache.
            result = new PreferenciaBO(getContext());

            cacheBussinesObject.put(Preferencia.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }


    protected FilialBO getFilialBO() {

        FilialBO result = (FilialBO) cacheBussinesObject.get(Filial.class);

        if (result == null) {

            result = new FilialBO(getContext());

            cacheBussinesObject.put(Filial.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }


    protected PromocaoBO getPromocaoBO() {

        PromocaoBO result = (PromocaoBO) cacheBussinesObject.get(Promocao.class);

        if (result == null) {

            result = new PromocaoBO(getContext());

            cacheBussinesObject.put(Promocao.class, (AbstractBO<C, Long, R>) result);
        }

        return result;
    }

    protected PrecoBO getPrecoBO() {

        PrecoBO result = (PrecoBO) cacheBussinesObject.get(Preco.class);

        if (result == null) {

            // Keyed by the model class Preco, the same key findBO would use for it.
            result = new PrecoBO(getContext());

            cacheBussinesObject.put(Preco.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }

    protected PromocaoFilialBO getPromocaoFilialBO() {

        PromocaoFilialBO result = (PromocaoFilialBO) cacheBussinesObject.get(PromocaoFilial.class);

        if (result == null) {

            result = new PromocaoFilialBO(getContext());

            cacheBussinesObject.put(PromocaoFilial.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }

    protected PromocaoFornecedorBO getPromocaoFornecedorBO() {

        PromocaoFornecedorBO result = (PromocaoFornecedorBO) cacheBussinesObject.get(PromocaoFornecedor.class);

        if (result == null) {

            result = new PromocaoFornecedorBO(getContext());

            cacheBussinesObject.put(PromocaoFornecedor.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }


    protected PromocaoFornecedorHierarquiaBO getPromocaoFornecedorHierarquiaBO() {

        PromocaoFornecedorHierarquiaBO result = (PromocaoFornecedorHierarquiaBO) cacheBussinesObject.get(PromocaoFornecedorHierarquia.class);

        if (result == null) {

            result = new PromocaoFornecedorHierarquiaBO(getContext());

            cacheBussinesObject.put(PromocaoFornecedorHierarquia.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }

    protected PromocaoProdutoBO getPromocaoProdutoBO() {

        PromocaoProdutoBO result = (PromocaoProdutoBO) cacheBussinesObject.get(PromocaoProduto.class);

        if (result == null) {

            result = new PromocaoProdutoBO(getContext());

            cacheBussinesObject.put(PromocaoProduto.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }


    protected PromocaoVariacaoBO getPromocaoVariacaoBO() {

        PromocaoVariacaoBO result = (PromocaoVariacaoBO) cacheBussinesObject.get(PromocaoVariacao.class);

        if (result == null) {

            result = new PromocaoVariacaoBO(getContext());

            cacheBussinesObject.put(PromocaoVariacao.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }

    protected PromocaoHierarquiaBO getPromocaoHierarquiaBO() {

        PromocaoHierarquiaBO result = (PromocaoHierarquiaBO) cacheBussinesObject.get(PromocaoHierarquia.class);

        if (result == null) {

            result = new PromocaoHierarquiaBO(getContext());

            cacheBussinesObject.put(PromocaoHierarquia.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }

    protected UsuarioBO getUsuarioBO() {

        UsuarioBO result = (UsuarioBO) cacheBussinesObject.get(Usuario.class);

        if (result == null) {

            result = new UsuarioBO(getContext());

            cacheBussinesObject.put(Usuario.class, (AbstractBO<C, Long, R>) result);
        }

        return result;
    }


    protected ExtrasBO getExtrasBO() {

        ExtrasBO result = (ExtrasBO) cacheBussinesObject.get(Extras.class);

        if (result == null) {

            result = new ExtrasBO(getContext());

            cacheBussinesObject.put(Extras.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }

    protected RepresentadaBO getRepresentadaBO() {

        RepresentadaBO result = (RepresentadaBO) cacheBussinesObject.get(Representada.class);

        if (result == null) {

            // The last factory in the cache; it follows the same lookup-create-store pattern.
            result = new RepresentadaBO(getContext());

            cacheBussinesObject.put(Representada.class, (AbstractBO<C, Long, R>) result);

        }

        return result;
    }


    public void atualizarStatus(Collection<C> objetos, StatusObjeto status) throws Exception {

        // A null or empty collection returns before the repository is touched.
        if (objetos == null || objetos.isEmpty())
            return;

        for (AbstractModel objeto : objetos) {
            // Sets the caller's status on each item, then bulk-edits through the repository
            // directly. This skips both the ALTERADO_DISPOSITIVO stamp and the hooks that edit
            // would apply.
            objeto.setStatusObjeto(status);
        }

        getRepository().edit(objetos);
    }

    public Context getContext() {
        // The context given to the constructor; it is passed to every sibling BO made here.
        return context;
    }

    public Preferencia getPreferencia() {

        // Loaded once per instance. Later calls return the same object even if stored preferences
        // change.
        if (preferencia == null) {
            try {
                preferencia = new PreferenciaBO(getContext()).findLast();
            } catch (UniCloudException e) {
                // If the read throws UniCloudException, an empty Preferencia is used instead.
                preferencia = new Preferencia();
            }

            // findLast may yield null when nothing is stored; replacing it here means this method
            // never returns null.
            if (preferencia == null) {
                preferencia = new Preferencia();
            }
        }

        return preferencia;
    }
}

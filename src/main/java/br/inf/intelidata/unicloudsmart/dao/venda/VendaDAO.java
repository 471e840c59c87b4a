/*
 * Reads sale records (Venda) through ORMLite query builders, plus one raw SQLite aggregate query.
 * Sales and quotes share one table and are told apart by ID_TIPO_DOCUMENTO_PDV being ORCAMENTO or
 * not, while ID_STATUS_OBJETO separates synced records (ATUALIZADO) from ones still pending. Paged
 * reads order by CD_VENDA descending and take page number times page size as the offset. The
 * filter methods add an optional customer constraint and, for product search, join through sale
 * items to products. Date ranges are checked either in Java over fetched rows or in SQL as day
 * strings.
 */
package br.inf.intelidata.unicloudsmart.dao.venda;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.dao.produto.ProdutoDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoDocumentoPDV;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class VendaDAO extends AbstractDAO<Venda> {

    /**
     * Page size for buscarPorPagina and for the result cap in buscarPorFiltro; the other paged
     * methods use their own size of 15.
     */
    private final Long LIMITE = 50l;
    
    /**
     * Returns the records still to be sent, meaning those whose status shows they were created or
     * changed on the device, with no paging or ordering.
     */
    public Collection<Venda> buscarVendasSemSincronia() throws SQLException, UniCloudException {
        
        Collection<Venda> result = new ArrayList<Venda>();

        PreparedQuery<Venda> query = getConnection().queryBuilder().where()
                .eq("ID_STATUS_OBJETO", StatusObjeto.ALTERADO_DISPOSITIVO)
                .or().eq("ID_STATUS_OBJETO", StatusObjeto.INCLUIDO_DISPOSITIVO).prepare();

        result = getConnection().query(query);

        return result;
    }
    
    /**
     * Page numbers start at 0: page 2 gives offset 2 * 50 = 100, so rows 101 to 150 of the list
     * ordered newest code first. nrPagina must not be null, because it is unboxed for the
     * multiplication.
     */
    @Override
    public Collection<Venda> buscarPorPagina( Long nrPagina) throws SQLException, UniCloudException{
                
        Collection<Venda> result = new ArrayList<Venda>();
        
        QueryBuilder<Venda, Object> query = getConnection().queryBuilder()
                .orderBy("CD_VENDA", false)
                .limit(LIMITE)
                .offset( nrPagina * LIMITE );
        
        result = getConnection().query(query.prepare());
        
        return result;
    }
    
    /**
     * Lists sales, excluding quotes, 15 per page. The status and customer filters run in SQL,
     * while the optional date range is applied in Java to the rows of the fetched page.
     */
    public Collection<Venda> buscarVendasPorPagina(Long nrPagina,
            Boolean onlySync,
            Cliente cliente,
            Date dataInicial,
            Date dataFinal ) throws Exception {
        
        long limiteVendas = 15;
        
        Collection<Venda> result = new ArrayList<Venda>();
        
        QueryBuilder<Venda, Object> query = getConnection().queryBuilder()
                .orderBy("CD_VENDA", false);
        
        Where<Venda, Object> whereVendas;
        
        // onlySync is unboxed here, so it must not be null. True keeps synced sales, and false
        // keeps every other status.
        if ( onlySync ){
            
            whereVendas = query.where()
                .eq( "ID_STATUS_OBJETO", StatusObjeto.ATUALIZADO ).and()
                .ne( "ID_TIPO_DOCUMENTO_PDV", TipoDocumentoPDV.ORCAMENTO);
        }else{
            whereVendas = query.where()
                .ne( "ID_STATUS_OBJETO", StatusObjeto.ATUALIZADO ).and()
                .ne( "ID_TIPO_DOCUMENTO_PDV", TipoDocumentoPDV.ORCAMENTO);
        }
        
        // The Where is extended in place, so the return value of and() need not be reassigned.
        if ( cliente != null  ){
            whereVendas.and().eq( "CD_CLIENTE", cliente.getId() );
        }
        
        // Page 0 gives offset 0 and rows 1 to 15; page 1 gives offset 15.
        query.limit( limiteVendas ).offset( nrPagina * limiteVendas );
        
        Collection<Venda> dados = getConnection().query(query.prepare());
        
        if ( !Funcoes.isEmpty(dados)){
            
            for (Venda venda : dados) {
                
                // getDataHora is taken as epoch milliseconds, as required by the Date constructor.
                Date dataVenda = new Date(venda.getDataHora());
                
                // The range check runs only when both bounds are given; with only one bound, every
                // row of the page is kept.
                if ( dataInicial != null && dataFinal != null ){
                    
                    int difInicial = Funcoes.diferencaEntreDatas(dataVenda, dataInicial);
                    int difFinal = Funcoes.diferencaEntreDatas(dataVenda, dataFinal);
                    
                    // A sale is kept when Funcoes.diferencaEntreDatas gives a value of at most
                    // zero against the start date and at least zero against the end date.
                    if ( difInicial <= 0 && difFinal >= 0 ){
                        result.add( venda );
                    }
                }else{
                    result.add( venda );
                }
            }
            
            return result;
        }
        
        return result;
    }
    
    /**
     * Mirror of buscarVendasPorPagina for quotes: the same status, customer and 15-row paging
     * rules, but with no date filtering.
     */
    public Collection<Venda> buscarOrcamentosPorPagina(Long nrPagina,
            Boolean onlySync,
            Cliente cliente    ) throws Exception{
        
        Collection<Venda> result = new ArrayList<Venda>();
        
        long limiteVendas = 15;
        
        QueryBuilder<Venda, Object> query = getConnection().queryBuilder()
                .orderBy("CD_VENDA", false);
        
        Where<Venda, Object> whereVendas;
        
        if ( onlySync ){
            
            whereVendas = query.where()
                .eq( "ID_STATUS_OBJETO", StatusObjeto.ATUALIZADO ).and()
                .eq( "ID_TIPO_DOCUMENTO_PDV", TipoDocumentoPDV.ORCAMENTO);
        }else{
            whereVendas = query.where()
                .ne( "ID_STATUS_OBJETO", StatusObjeto.ATUALIZADO ).and()
                .eq( "ID_TIPO_DOCUMENTO_PDV", TipoDocumentoPDV.ORCAMENTO);
        }
        
        if ( cliente != null  ){
            whereVendas.and().eq( "CD_CLIENTE", cliente.getId() );
        }
        
        query.limit( limiteVendas ).offset( nrPagina * limiteVendas );
        
        result = getConnection().query(query.prepare());
        
        return result;
    }
    
    /**
     * Counts every record of the customer, sales and quotes alike, whatever their status. cliente
     * must not be null.
     */
    public Long buscarNumeroVendasPorCliente(Cliente cliente) throws Exception {
        
        Long numRows = getConnection().queryBuilder()
                .where().eq( "CD_CLIENTE", cliente.getId() ).countOf();
        
        if ( numRows == null ) numRows = 0l;
        
        return numRows;
    }
    
    
    /**
     * Searches sales, excluding quotes, by code or by product description. The result is capped at
     * the first LIMITE rows, and the optional date range is applied afterwards in Java, as in
     * buscarVendasPorPagina.
     */
    public Collection<Venda> buscarPorFiltro( String value, SearchItem searchItem, Boolean onlySync, Cliente cliente, Date dataInicial, Date dataFinal ) throws Exception{
        
        Collection<Venda> result = new ArrayList<Venda>();
        
        Collection<Venda> dados = new ArrayList<Venda>();
        
        // A null searchItem falls back to a search by code.
        SearchItem item = ( searchItem == null ) ? SearchItem.CODIGO : searchItem;
        
        Where<Venda, Object> query = null;
        
        QueryBuilder<Venda, Object> vendaQb = getConnection().queryBuilder();
        // These builders come from the item and product DAOs so the PRODUTO case can join their
        // tables. The CODIGO case does not use them.
        QueryBuilder<VendaItem, Object> vendaItemQb = new VendaItemDAO().getConnection().queryBuilder();
        QueryBuilder<Produto, Object> produtoQb = new ProdutoDAO().getConnection().queryBuilder();
        
        switch( item ){
            case CODIGO:
                // se é validado como numerico o valor && por enquanto se busca usando inteiro !
                if ( !Funcoes.isNumeric(value) ){
                    throw new Exception( "Na consulta por código, o valor deve ser númerico ( 1, 2, 3 ...100 )" );
                }

                // Matches a single sale code; the descending order only matters if several rows
                // share that code.
                query = vendaQb.orderBy("CD_VENDA", false)
                        .where()
                        .eq( "CD_VENDA", value )
                        .and()
                        .ne( "ID_TIPO_DOCUMENTO_PDV", TipoDocumentoPDV.ORCAMENTO);
                
                break;
            case PRODUTO:
                // Substring match on the product description; the value is bound as given between
                // the % wildcards.
                produtoQb.orderBy("DS_PRODUTO", true)
                         .where()
                         .like( "DS_PRODUTO", new SelectArg( "%" + value + "%" ) );
                
                // Chains sale → sale item → product so that only sales having a matching product
                // remain, each sale once.
                query = vendaQb.distinct().join( vendaItemQb.join(produtoQb) )
                               .where()
                               .ne( "ID_TIPO_DOCUMENTO_PDV", TipoDocumentoPDV.ORCAMENTO);
                break;
        }
        
        // onlySync is unboxed, so a null value throws here.
        if ( onlySync ){
            query = query.and().eq( "ID_STATUS_OBJETO", StatusObjeto.ATUALIZADO );
        }else{
            query = query.and().ne( "ID_STATUS_OBJETO", StatusObjeto.ATUALIZADO );
        }
        
        if ( cliente != null  ){
            query.and().eq( "CD_CLIENTE", cliente.getId() );
        }
        
        // Limit and offset are set on the builder that owns query, so query.prepare() below
        // includes them. The offset is always 0, so only the first 50 matches are read.
        vendaQb.limit( LIMITE ).offset( 0 * LIMITE );
        
        dados = getConnection().query(query.prepare());
        
        if ( !Funcoes.isEmpty(dados)){
            
            for (Venda venda : dados) {
                
                Date dataVenda = new Date(venda.getDataHora());
                
                if ( dataInicial != null && dataFinal != null ){
                    
                    int difInicial = Funcoes.diferencaEntreDatas(dataVenda, dataInicial);
                    int difFinal = Funcoes.diferencaEntreDatas(dataVenda, dataFinal);
                    
                    if ( difInicial <= 0 && difFinal >= 0 ){
                        result.add( venda );
                    }
                }else{
                    result.add( venda );
                }
            }
            
            return result;
        }
        
        return result;
    }
    
    
    /**
     * Quote counterpart of buscarPorFiltro. It has no row cap and no date filter, and onlySync is
     * a primitive, so null is not possible.
     */
    public Collection<Venda> buscarOrcamentoPorFiltro( String value, SearchItem searchItem, boolean onlySync, Cliente cliente ) throws Exception {
        
        Collection<Venda> result = new ArrayList<Venda>();
        
        SearchItem item = ( searchItem == null ) ? SearchItem.CODIGO : searchItem;
        
        Where<Venda, Object> query = null;
        
        QueryBuilder<Venda, Object> vendaQb = getConnection().queryBuilder();
        QueryBuilder<VendaItem, Object> vendaItemQb = new VendaItemDAO().getConnection().queryBuilder();
        QueryBuilder<Produto, Object> produtoQb = new ProdutoDAO().getConnection().queryBuilder();
        
        switch( item ){
            case CODIGO:
                if ( !Funcoes.isNumeric(value) ){
                    throw new Exception( "Na consulta por código, o valor deve ser númerico ( 1, 2, 3 ...100 )" );
                }
                
                query = vendaQb.where().eq( "CD_VENDA", value ).and()
                        .eq( "ID_TIPO_DOCUMENTO_PDV", TipoDocumentoPDV.ORCAMENTO );
                break;
            case PRODUTO:
                produtoQb.orderBy("DS_PRODUTO", true)
                        .where()
                        .like( "DS_PRODUTO", new SelectArg( "%" + value + "%" ) );
                
                query = vendaQb.distinct().join( vendaItemQb.join(produtoQb) )
                                .where()
                                .eq( "ID_TIPO_DOCUMENTO_PDV", TipoDocumentoPDV.ORCAMENTO );
                break;
        }
        
        if ( onlySync ){
            query.and().eq( "ID_STATUS_OBJETO", StatusObjeto.ATUALIZADO );
        }else{
            query.and().ne( "ID_STATUS_OBJETO", StatusObjeto.ATUALIZADO );
        }
        
        if ( cliente != null  ){
            query.and().eq( "CD_CLIENTE", cliente.getId() );
        }
        
        result = getConnection().query(query.prepare());
        
        return result;
    }
    
    /**
     * Sums the value and counts the distinct sales, excluding quotes, for the given status,
     * customer and date filters, returning the keys "quantidade" and "totalVendas". It returns an
     * empty map when the query yields no rows.
     */
    public HashMap<String, BigDecimal> buscarDadosVendas(Boolean apenasSync, Cliente cliente, Date dtInicial, Date dtFinal) throws Exception{
        
        HashMap<String, BigDecimal> result = new HashMap<String, BigDecimal>();
        
        Collection<HashMap<String, Object>> dados = new ArrayList<HashMap<String,Object>>();
        
        // A null apenasSync is treated as false, so the query then keeps the non-synced sales.
        if ( apenasSync == null ) apenasSync = false;
        
        String dataIncial = null;
        String dataFinal = null;
        
        // Each bound becomes an SQLite expression that turns epoch milliseconds into a
        // 'YYYY-MM-DD' string, so the comparison ignores the time of day. Strings in that format
        // compare in date order.
        if ( dtInicial != null){
            dataIncial = "strftime('%Y-%m-%d', " + dtInicial.getTime() + " / 1000, 'unixepoch')";
        }
        
        if ( dtFinal != null){
            dataFinal = "strftime('%Y-%m-%d', " + dtFinal.getTime() + " / 1000, 'unixepoch')";
        }
        
        // Per item, the line value is price times quantity minus the discount, or 0 for a gift
        // (ID_BRINDE = 1). Example: price 10 and quantity 3 with a PORCENTAGEM discount of 10
        // gives 30 - 3 = 27. A plain discount of 5 gives 25. The customer id and the enum texts
        // are placed straight into the SQL text.
        String query = new StringBuilder("SELECT ")
                .append(" SUM( (case when vendaitem.ID_BRINDE = 1 then ").append(" '0' ")
                    .append(" else(vendaItem.VL_PRECO * vendaItem.VL_QUANTIDADE) - ")
                    .append(" (case when vendaItem.ID_TIPO_DESCONTO = 'PORCENTAGEM' then ")
                        .append(" (vendaItem.VL_PRECO * vendaItem.VL_QUANTIDADE)*(vendaItem.VL_DESCONTO / 100) ")
                    .append("else (vendaItem.VL_DESCONTO) ")
                    .append(" end ) ")
                .append("end") 
                .append(" ) ")
                .append(") ")
                .append(" AS totalVendas, venda.ID_STATUS_OBJETO, ")
                .append(" COUNT(distinct(vendaItem.CD_VENDA)) AS quantidade ")
                .append(" FROM VENDA_ITEM AS vendaItem ")
                .append("  INNER JOIN VENDA AS venda ON ( vendaItem.CD_VENDA = venda.CD_VENDA )")
                .append(" WHERE UPPER(venda.ID_TIPO_DOCUMENTO_PDV) <>")
                .append(" UPPER('").append(TipoDocumentoPDV.ORCAMENTO.name()).append("')" )
                .append((cliente != null ? " AND venda.CD_CLIENTE = " +cliente.getId() : "" ))
                .append(( apenasSync )
                        ? " AND UPPER(venda.ID_STATUS_OBJETO) = UPPER('" + StatusObjeto.ATUALIZADO.getDisplayName() + "')"
                        : " AND UPPER(venda.ID_STATUS_OBJETO) <> UPPER('" + StatusObjeto.ATUALIZADO.getDisplayName() + "')" )
                .append((dtInicial != null 
                            ? " AND " +dataIncial+ " <= strftime('%Y-%m-%d', venda.DT_VENDA / 1000, 'unixepoch') "
                            : ""))
                .append((dtFinal != null
                            ? " AND " +dataFinal+ " >= strftime('%Y-%m-%d', venda.DT_VENDA / 1000, 'unixepoch') "
                            : ""))
                .toString();
                            
        // queryRaw returns every column as a string, which the loop below copies into a map keyed
        // by column alias.
        final GenericRawResults<String[]> rawResults =getConnection().queryRaw(query);
         
                    for (String[] resultArray : rawResults) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        for (int index = 0; index < rawResults.getNumberColumns(); index++) {
                            String key = rawResults.getColumnNames()[index];
                            
                            map.put(key, resultArray[index]);
                        }
                        dados.add(map);
                    }
        
        
        // Rows are added together into single totals; a null column counts as "0" through
        // NullSafe.string before the BigDecimal parse.
        if ( !Funcoes.isEmpty(dados)){           
            
            BigDecimal quantidade = BigDecimal.ZERO;
            BigDecimal valorTotal = BigDecimal.ZERO;
           
            for (HashMap<String, Object> map : dados) {
                quantidade =quantidade.add(new BigDecimal(NullSafe.string((String)map.get("quantidade"),"0")));
                valorTotal = valorTotal.add(new BigDecimal(NullSafe.string((String)map.get("totalVendas"),"0")));
            }
            
            result.put("quantidade", quantidade);
            result.put("totalVendas", valorTotal);
            
            return result;
        }
        
        return result;
    }

}

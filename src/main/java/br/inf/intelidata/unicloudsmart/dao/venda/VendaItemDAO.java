/*
 * Reads sale items, finding those whose product description contains a given text by joining the
 * item query to a product query from ProdutoDAO.
 */
package br.inf.intelidata.unicloudsmart.dao.venda;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.dao.produto.ProdutoDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.util.ArrayList;
import java.util.Collection;

public class VendaItemDAO extends AbstractDAO<VendaItem> {
    
    
    /**
     * The searchItem argument is not read, so every call searches by product description with the
     * value wrapped in % wildcards for a substring match.
     */
    public Collection<VendaItem> buscarPorFiltro( String value, SearchItem searchItem ) throws Exception{
        
        Collection<VendaItem> result = new ArrayList<VendaItem>();
        
        QueryBuilder<VendaItem, Object> vendaItemQb = getConnection().queryBuilder();
        QueryBuilder<Produto, Object> produtoQb = new ProdutoDAO().getConnection().queryBuilder();
        
        produtoQb.where().like( "DS_PRODUTO", new SelectArg( "%"+value+"%" ) );
        
        // The join keeps only items whose product passes the LIKE condition set on produtoQb just
        // above.
        vendaItemQb.join(produtoQb);
        
        result = vendaItemQb.query();
        
        return result;
    }
}

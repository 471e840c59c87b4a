/*
 * Turns supplier-level promotion records from the REST layer into stored PromocaoFornecedor
 * entities and looks up supplier promotions by period and pauta. ProdutoBO.getPreco uses the
 * lookup as its third promotion tier: it reads the keys codigo, idPromocao, percentual, valor and
 * id from each row, parsing percentual and valor from Strings.
 */
package br.inf.intelidata.unicloudsmart.bo.produto;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoFornecedorRP;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.produto.PromocaoFornecedorDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoFornecedor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class PromocaoFornecedorBO extends AbstractBO<PromocaoFornecedor, Long, PromocaoFornecedorDAO> {

    public PromocaoFornecedorBO(Context context) {
        super(context, PromocaoFornecedor.class);
    }

    /**
     * Each record is matched to a stored entity by its remote id and reused if found, so a new
     * import updates that promotion instead of duplicating it.
     */
    public Collection<PromocaoFornecedor> convertToPromocaoFornecedor(Collection<PromocaoFornecedorRP> promocoesFornecedorRP) throws Exception {

        Collection<PromocaoFornecedor> promocoesFornecedor = new ArrayList<>();

        if (!Funcoes.isEmpty(promocoesFornecedorRP)) {

            for (PromocaoFornecedorRP promocaoFornecedorRP : promocoesFornecedorRP) {

                PromocaoFornecedor promocaoFornecedor = buscarPorIdRepresentada(promocaoFornecedorRP.getId());
                if (promocaoFornecedor == null) {
                    promocaoFornecedor = new PromocaoFornecedor();
                }

                promocaoFornecedor.setIdRepresentada(promocaoFornecedorRP.getId());
                promocaoFornecedor.setCodigoRepresentada(promocaoFornecedorRP.getCodigo());
                promocaoFornecedor.setFornecedor(promocaoFornecedorRP.getFornecedor());
                promocaoFornecedor.setIdFornecedor(promocaoFornecedorRP.getIdFornecedor());
                promocaoFornecedor.setIdPromocao(promocaoFornecedorRP.getIdPromocao());
                // Percentage and value are stored as received; getPreco later prefers a positive
                // percentage over the fixed value.
                promocaoFornecedor.setPercentual(promocaoFornecedorRP.getPercentual());
                promocaoFornecedor.setValor(promocaoFornecedorRP.getValor());

                promocoesFornecedor.add(promocaoFornecedor);
            }
        }
        // Saves with Transacao.ALTERAR even when nothing was converted, and returns the entities
        // that were passed to the save.
        CRUD(promocoesFornecedor, Transacao.ALTERAR);
        return promocoesFornecedor;
    }

    /**
     * getPreco calls this only when the product has a supplier and no earlier tier set a
     * promotion, so idFornecedor is non-null here.
     */
    public Collection<HashMap<String, Object>> buscarPromocaoPorFornecedorPeriodoPauta(Long idFornecedor, PautaPreco pauta) throws Exception {
        return getRepository().buscarPromocaoPorFornecedorPeriodoPauta(idFornecedor, pauta);
    }
}

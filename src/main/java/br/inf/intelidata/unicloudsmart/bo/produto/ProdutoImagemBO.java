/*
 * Handles product images with only the behaviour inherited from AbstractBO, bound to ProdutoImagem
 * entities with Long ids and ProdutoImagemDAO.
 */
package br.inf.intelidata.unicloudsmart.bo.produto;

import android.content.Context;

import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.produto.ProdutoImagemDAO;
import br.inf.intelidata.unicloudsmart.model.produto.ProdutoImagem;

public class ProdutoImagemBO extends AbstractBO<ProdutoImagem, Long, ProdutoImagemDAO> {

    public ProdutoImagemBO(Context context) {
        super(context, ProdutoImagem.class);
    }

}

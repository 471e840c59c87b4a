package br.inf.intelidata.unicloudsmart.dao.produto;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.produto.ProdutoImagem;

/**
 * Inherits all persistence behaviour for ProdutoImagem from AbstractDAO and adds no queries.
 */
public class ProdutoImagemDAO extends AbstractDAO<ProdutoImagem> { }

/*
 * Holds the relative request paths of the mobile sales endpoints as string constants. All of them
 * are rooted at /mobile and grouped by resource, with an action suffix such as list, read, create
 * or delete. Every member is static, so callers read the paths directly without creating an
 * instance.
 */
package br.inf.intelidata.unicloudsmart.enumeradores;

public class R2D2REST {

    public static final String MOBILEVENDAS_AUTENTICACAO_READ = "/mobile/autenticacao/read";
    public static final String MOBILEVENDAS_AUTENTICACAO_DELETE = "/mobile/autenticacao/delete";
    public static final String MOBILEVENDAS_PREFERENCIA_LIST = "/mobile/preferencia/list";
    public static final String MOBILEVENDAS_FILIAL_LIST = "/mobile/filial/list";
    public static final String MOBILEVENDAS_TIPODOCUMENTO_LIST = "/mobile/tipodocumento/list";
    public static final String MOBILEVENDAS_EMBALAGEM_LIST = "/mobile/embalagem/list";
    public static final String MOBILEVENDAS_CONDICAOPAGAMENTO_LIST = "/mobile/condicaopagamento/list";
    public static final String MOBILEVENDAS_ENTIDADE_CREATE = "/mobile/entidade/create";
    /**
     * Differs from the plain entidade list path only by the trailing /codigo segment.
     */
    public static final String MOBILEVENDAS_ENTIDADE_LIST_CODIGO = "/mobile/entidade/list/codigo";
    public static final String MOBILEVENDAS_ENTIDADE_LIST = "/mobile/entidade/list";
    /**
     * Points to the sync/list path under entidade, not to a read action.
     */
    public static final String MOBILEVENDAS_ENTIDADE_READ_SYNC = "/mobile/entidade/sync/list";
    public static final String MOBILEVENDAS_PRODUTO_LIST = "/mobile/produto/list";
    public static final String MOBILEVENDAS_PAUTA_LIST = "/mobile/pauta/list";
    public static final String MOBILEVENDAS_TRANSPORTADORA_LIST = "/mobile/transportadora/list";
    public static final String MOBILEVENDAS_PROMOCAO_LIST = "/mobile/promocao/list";
    public static final String MOBILEVENDAS_DAV_CREATE = "/mobile/dav/create";
    public static final String MOBILEVENDAS_APP_DOWNLOAD = "/mobile/app/download";

}

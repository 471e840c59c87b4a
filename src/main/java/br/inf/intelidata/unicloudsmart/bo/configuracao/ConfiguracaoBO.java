/*
 * Validates a Configuracao before AbstractBO handles it, rejecting a missing object or an empty
 * server IP with UniCloudException.
 */
package br.inf.intelidata.unicloudsmart.bo.configuracao;

import android.content.Context;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.configuracao.ConfiguracaoDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.Configuracao;

public class ConfiguracaoBO extends AbstractBO<Configuracao, Long, ConfiguracaoDAO> {
    public ConfiguracaoBO(Context context) {
        super(context, Configuracao.class);
    }

    @Override
    public void analize(Configuracao object, Transacao transacao) throws Exception {
        if (object == null) {
            throw new UniCloudException("Configuração não pode ser nula");
        }
        // Only the exact empty string is rejected, so an IP made of spaces passes.
        if (object.getIp() == null || object.getIp().equals("")) {
            throw new UniCloudException("Ip do servidor não pode ser vazio");
        }

    }
}

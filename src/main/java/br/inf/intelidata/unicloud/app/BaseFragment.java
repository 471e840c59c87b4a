/*
 * Base fragment that must sit inside a BaseFragmentActivity. On attach it registers itself in the
 * host's map, keyed by its own class, so the host's passDataToFragment can reach it. It sends data
 * up through passDataToActivity and receives it through an overridable passDataToFragment. It also
 * resolves the current Transacao from its arguments and loads stored preference, user and
 * back-office preference records. A missing record or a failed lookup yields an empty object
 * instead of null.
 */
package br.inf.intelidata.unicloud.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.configuracao.PreferenciaBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.PreferenciaRetaguardaBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.UsuarioBO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.Preferencia;
import br.inf.intelidata.unicloudsmart.model.configuracao.PreferenciaRetaguarda;
import br.inf.intelidata.unicloudsmart.model.configuracao.Usuario;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.HashMap;

public abstract class BaseFragment extends SherlockFragment implements FragmentCommunicator {

    public Context context;
    public HashMap<Class, FragmentCommunicator> mapFragmentCommunicator = new HashMap<>();
    private ActivityCommunicator activityCommunicator;
    private String TAG;
    private Transacao transacao;
    private PreferenciaBO preferenciaBO;
    private UsuarioBO usuarioBO;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context is null until this point, so getContext and every helper built on it only work
        // once the fragment is attached. The cast on the next line throws ClassCastException if
        // the host is not a BaseFragmentActivity.
        this.context = getActivity();
        ((BaseFragmentActivity) context).mapFragmentCommunicator.put(getClass(), this);
        // The tag is taken from the host activity's class, not from the fragment's.
        this.TAG = this.context.getClass().getSimpleName();
    }

    @Override
    public void onDetach() {
        // Leaves the host's map, unless another instance of the class has taken its place.
        if (((BaseFragmentActivity) context).mapFragmentCommunicator.get(getClass()) == this) {
            ((BaseFragmentActivity) context).mapFragmentCommunicator.remove(getClass());
        }
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*Fix Teclado */
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Passa a informação para a BaseFragmentActivity que contém este Fragment.
     */
    public void passDataToActivity(Bundle bundle) {
        ((BaseFragmentActivity) context).passDataToBaseActivity(bundle);
    }

    /**
     * A partir da BaseFragmentActivity, os Fragments localizados nela
     * recebem informações através deste método.
     *
     * @param bundle
     */
    @Override
    public void passDataToFragment(Bundle bundle) {

    }

    /**
     * Resolved once. The "transacao" argument is used when present, otherwise INCLUIR, and the
     * cached value then stands until setTransacao changes it.
     */
    public Transacao getTransacao() {
        if (transacao == null) {
            Bundle bundle = getArguments();
            if ((bundle != null) && (bundle.containsKey("transacao"))) {
                setTransacao((Transacao) bundle.get("transacao"));
            } else {
                transacao = Transacao.INCLUIR;
            }
        }
        return transacao;
    }

    public void setTransacao(Transacao transacao) {
        this.transacao = transacao;
    }

    /**
     * Flags each empty field with an error and clears the error on filled ones; it returns
     * nothing, so callers check the fields themselves. Text made of spaces only counts as filled,
     * because isEmpty does not trim.
     */
    public void setCamposObrigatorios(EditText... campos) {

        if (campos != null && campos.length > 0) {
            for (EditText campoTexto : campos) {
                if (campoTexto.getText() == null || campoTexto.getText().toString().isEmpty()) {
                    campoTexto.setError("Campo obrigatório");
                } else {
                    campoTexto.setError(null);
                }
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public PreferenciaBO getPreferenciaBO() {
        if (preferenciaBO == null) {
            preferenciaBO = new PreferenciaBO(getContext());
        }
        return preferenciaBO;
    }

    /**
     * Unlike BaseActivity.getPreferencia, this queries on every call and caches nothing. Any
     * exception is shown to the user, and a missing record becomes an empty Preferencia.
     */
    public Preferencia getPreferencia() {
        Preferencia preferencia = null;
        try {
            preferencia = getPreferenciaBO().findLast();
        } catch (Exception e) {
            Funcoes.showMensagem(getContext(), e);
            e.printStackTrace();
        }
        if (preferencia == null) {
            preferencia = new Preferencia();
        }
        return preferencia;
    }

    public String getTAG() {
        if (TAG == null) {
            TAG = getContext().getClass().getSimpleName();
        }
        return TAG;
    }

    private UsuarioBO getUsuarioBO() {
        if (usuarioBO == null) {
            usuarioBO = new UsuarioBO(getContext());
        }
        return usuarioBO;
    }

    /**
     * A lookup failure is only logged, not shown. In both the failure case and the not-found case
     * a blank Usuario is returned.
     */
    protected Usuario getUsuario() {
        Usuario usuario = null;
        try {
            usuario = getUsuarioBO().findLast();
        } catch (UniCloudException e) {
            Log.e(getTAG(), "getUsuario - Base Fragment", e);
        }

        if (usuario == null) {
            usuario = new Usuario();
        }
        return usuario;
    }

    /**
     * Builds a new PreferenciaRetaguardaBO on each call, and falls back to an empty object when
     * the lookup fails or finds nothing.
     */
    public PreferenciaRetaguarda getPreferenciasRetaguarda() {
        PreferenciaRetaguarda preferenciaRetaguarda = null;
        try {
            preferenciaRetaguarda = new PreferenciaRetaguardaBO(getContext()).findLast();
        } catch (UniCloudException e) {
            e.printStackTrace();
        }

        if (preferenciaRetaguarda == null) {
            preferenciaRetaguarda = new PreferenciaRetaguarda();
        }
        return preferenciaRetaguarda;
    }


}

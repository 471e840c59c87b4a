/*
 * Base fragment activity that acts as the hub between its fragments. Fragments enter
 * mapFragmentCommunicator when they attach, and passDataToFragment forwards a Bundle to whichever
 * one is registered for a given class. It also resolves the Transacao from the launching intent,
 * closes with RESULT_OK, and routes one activity result at a time to a callback object.
 */
package br.inf.intelidata.unicloud.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.HashMap;

public abstract class BaseFragmentActivity extends SherlockFragmentActivity implements ActivityCommunicator {
    private Transacao transacao;
    /**
     * Filled and emptied by BaseFragment.onAttach and onDetach, so it holds at most one fragment
     * per class.
     */
    public HashMap<Class, FragmentCommunicator> mapFragmentCommunicator = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*Fix Teclado */
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * Callback bound to one request code. onActivityResult clears the pending listener before
     * calling it, and a second request made while one is pending is only logged and never started.
     */
    public static abstract class ActivityResultListener {
        public int LISTENED_REQUEST_CODE = 1;

        public ActivityResultListener(int request_code) {
            this.LISTENED_REQUEST_CODE = request_code;
        }

        public abstract void onResultCode(int result_code, Intent data);
    }

    private ActivityResultListener activity_result_listener_;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity_result_listener_ != null && requestCode == activity_result_listener_.LISTENED_REQUEST_CODE) {
            ActivityResultListener listener = activity_result_listener_;
            activity_result_listener_ = null;
            listener.onResultCode(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startActivityForResult(Intent intent, ActivityResultListener activity_result_listener) {
        if (activity_result_listener_ != null) {
            Log.e(getClass().getName(), "Activity trying to start more than one activity at a time...");
        } else {
            activity_result_listener_ = activity_result_listener;
            startActivityForResult(intent, activity_result_listener_.LISTENED_REQUEST_CODE);
        }
    }

    public HashMap<Class, FragmentCommunicator> getMapFragmentCommunicator() {
        return mapFragmentCommunicator;
    }

    @Override
    public void passDataToFragment(Class fragment_alvo, Bundle bundle) {
        if (getMapFragmentCommunicator() != null) {
            FragmentCommunicator fragment = getMapFragmentCommunicator().get(fragment_alvo);
            if (fragment != null) {
                fragment.passDataToFragment(bundle);
            }
        }
    }

    /**
     * Empty hook; subclasses override it to receive what fragments send through
     * passDataToActivity.
     */
    @Override
    public void passDataToBaseActivity(Bundle bundle) {
    }

    public Context getContext() {
        return this;
    }

    /**
     * Read once from the intent extra "transacao", falling back to INCLUIR when the intent lacks
     * it; the cached value then stands until setTransacao changes it.
     */
    public Transacao getTransacao() {
        if (transacao == null) {
            Bundle bundle = getIntent().getExtras();
            if (getIntent().hasExtra("transacao")) {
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
     * Hands the intent back to the caller as a RESULT_OK result and then closes the activity.
     */
    public void doDefaultCloseAction(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }


}

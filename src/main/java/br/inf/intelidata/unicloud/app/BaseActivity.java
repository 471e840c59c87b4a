/*
 * Base activity that keeps the soft keyboard hidden, gives lazy access to the default
 * SharedPreferences and to the stored Preferencia, and routes one activity result at a time to a
 * callback object. A subclass starts a child activity with startActivityForResult(Intent,
 * ActivityResultListener). onActivityResult then hands the matching result to that listener and
 * frees the slot for the next request.
 */
package br.inf.intelidata.unicloud.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.configuracao.PreferenciaBO;
import br.inf.intelidata.unicloudsmart.model.configuracao.Preferencia;

import com.actionbarsherlock.app.SherlockActivity;

public abstract class BaseActivity extends SherlockActivity {

    /**
     * Uses the runtime subclass's simple name, so each concrete activity logs under its own tag.
     */
    public String TAG = getClass().getSimpleName();

    private Preferencia preferencia;
    private SharedPreferences sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*Fix Teclado */
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Cached here; getSharedPreferences re-creates it lazily if it is called before onCreate
        // has run.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*Fix Teclado */
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public SharedPreferences getSharedPreferences() {
        if (sharedPref == null) {
            sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        }
        return sharedPref;
    }

    /**
     * Callback bound to one request code; the constructor replaces the default of 1 with the
     * caller's code.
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
        // Only a result whose code matches the pending listener goes to it; any other result, or
        // any result with no pending listener, goes to the superclass.
        if (activity_result_listener_ != null && requestCode == activity_result_listener_.LISTENED_REQUEST_CODE) {
            ActivityResultListener listener = activity_result_listener_;
            // The slot is cleared before the callback runs, so the listener may start another
            // activity from inside onResultCode.
            activity_result_listener_ = null;
            listener.onResultCode(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startActivityForResult(Intent intent, ActivityResultListener activity_result_listener) {
        // While a listener is pending, a second request is only logged and its intent is never
        // started.
        if (activity_result_listener_ != null) {
            Log.e(getClass().getName(), "Activity trying to start more than one activity at a time...");
        } else {
            activity_result_listener_ = activity_result_listener;
            startActivityForResult(intent, activity_result_listener_.LISTENED_REQUEST_CODE);
        }
    }

    public Context getContext() {
        return this;
    }

    public void doFinishActivity() {
        try {
            finish();
        } catch (Throwable e) {
            Funcoes.showMensagem(getContext(), e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Loaded once and kept for the life of the activity. A lookup that throws or finds nothing
     * yields a fresh Preferencia, so the result is never null.
     */
    public Preferencia getPreferencia() {
        if (preferencia == null) {
            try {
                preferencia = new PreferenciaBO(getContext()).findLast();
            } catch (UniCloudException e) {
                preferencia = new Preferencia();
            }

            if (preferencia == null) {
                preferencia = new Preferencia();
            }
        }
        return preferencia;
    }


}

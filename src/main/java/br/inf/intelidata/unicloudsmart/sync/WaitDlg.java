/*
 * Shows a spinner progress dialog from its own thread, which has its own Looper, so the dialog is
 * driven outside the caller's thread. run prepares the Looper, builds and shows the dialog, sets
 * pronto, then loops until stopped. parar, called from another thread after start, waits for
 * pronto, dismisses the dialog, quits the Looper and interrupts the thread until it has ended.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.inf.intelidata.unicloudsmart.R;

public class WaitDlg extends Thread {

    Context mContext;

    ProgressDialog mProgress;
    Looper mLoop;
    boolean isCancelable;
    String mTitle;
    String mMsg;
    /**
     * Volatile so that pararThread, running on another thread, sees the flag that run sets once
     * the dialog is shown.
     */
    volatile boolean pronto;

    public WaitDlg(Context context, String title, String msg, boolean cancelable) {
        super();
        setName("Wait Thread");
        mContext = context;
        mTitle = title;
        mMsg = msg;
        this.isCancelable = cancelable;
        setDaemon(false);
    }

    private void initProgress() {
        // The dialog is built once and reused; later calls only show it again if it is hidden.
        if (mProgress == null) {

            mProgress = new ProgressDialog(mContext);

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View customDialogTitle = inflater.inflate(R.layout.mensage_dialog_head, null);
            TextView titleView = (TextView) customDialogTitle.findViewById(R.id.mensage_title);
            titleView.setText(mTitle);
            mProgress.setCustomTitle(customDialogTitle);
            mProgress.setMessage(mMsg);
            mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgress.setCancelable(isCancelable);
        }
        if(!mProgress.isShowing()){
            mProgress.show();
        }
    }

    @Override
    public void run() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
            mLoop = Looper.myLooper();
        }
        initProgress();
        pronto = true;
        Looper.loop();
    }

    public void parar() {
        if (isAlive()) {
            pararThread();
        }
    }

    private void pararThread() {
        // Waits until run() has its Looper and has shown the dialog, so there is something to stop.
        while (!pronto && isAlive()) {
            Thread.yield();
        }
        if (mProgress != null) {
            while (mProgress.isShowing()){
               mProgress.dismiss();
            }
        }

        // quitSafely lets queued messages finish, after which Looper.loop returns and run ends.
        mLoop.quitSafely();

        while (isAlive()) {
            try {
                interrupt();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public Looper getMyLoop() {
        return mLoop;
    }

    public ProgressDialog getProgress() {
        return mProgress;
    }
}

package br.inf.intelidata.unicloud.app;

import android.os.Bundle;

/**
 * Interface usada para que seja possível passar informações de
 * dentro de um FragmentActivity para um Fragment localizado nele.
 */
public interface FragmentCommunicator {
    /**
     * Called by the host activity with data meant for this fragment.
     */
    public void passDataToFragment(Bundle bundle);
}

package br.inf.intelidata.unicloud.app;

import android.os.Bundle;

/**
 * Interface usada para que seja possível passar informações de
 * dentro de um Fragment para o FragmentActivity e de lá para outros Fragments
 */
public interface ActivityCommunicator {
    /**
     * fragment_alvo is the target fragment's class, used as lookup key.
     */
    public void passDataToFragment(Class fragment_alvo, Bundle bundle);

    public void passDataToBaseActivity(Bundle bundle);
}

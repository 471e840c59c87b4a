/*
 * Supplies the two pages of the communication pager: position 0 is the import view and position 1
 * the export view. Both are created once with the adapter and returned on every request. getItem
 * also gives each page a "current_page" argument holding its 1-based number.
 */
package br.inf.intelidata.unicloudsmart.view.comunicacao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ComunicacaoPagerAdapter extends FragmentPagerAdapter {

    /**
     * Two pages, one for each action bar tab.
     */
    final int PAGE_COUNT = 2;
    /**
     * A scratch bundle reused across getItem calls; each fragment receives its own copy, made with
     * new Bundle(data).
     */
    Bundle data = new Bundle();
    ComunicacaoImportacaoView importacaoView = new ComunicacaoImportacaoView();
    ComunicacaoExportacaoView exportacaoView = new ComunicacaoExportacaoView();

    public ComunicacaoPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    /**
     * Returns the same fragments as getItem without setting arguments, and null for any position
     * other than 0 or 1.
     */
    public Fragment getItemLista(int position) {
        Fragment returno = null;
        switch (position) {
            case 0:
                returno = importacaoView;
                break;
            case 1:
                returno = exportacaoView;
                break;
            default:
                break;
        }
        return returno;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment returno = null;
        switch (position) {
            case 0:
                // Position 0 stores current_page = 1; position 1 below stores 2.
                data.putInt("current_page", position + 1);
                importacaoView.setArguments(new Bundle(data));
                returno = importacaoView;
                break;

            case 1:
                data.putInt("current_page", position + 1);
                exportacaoView.setArguments(new Bundle(data));
                returno = exportacaoView;
                break;

            default:
                break;
        }
        return returno;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}

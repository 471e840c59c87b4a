/*
 * Supplies the seven pages of the client form to a ViewPager. Every page is built once in the
 * constructor, and references are kept so other code can reach the pages through getItemLista.
 * FragmentPagerAdapter calls getItem only for a page the fragment manager does not hold yet, and
 * getItem gives that page a copy of the shared argument Bundle carrying its 1-based page number.
 * instantiateItem then swaps each stored reference for the fragment the manager actually shows.
 * Positions map to the same pages in all three switches.
 */
package br.inf.intelidata.unicloudsmart.view.cliente;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class ClientePagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the seven cases 0 to 6 in getItemLista, instantiateItem and getItem. A larger
     * count would make getItem return null for the extra positions.
     */
    final int PAGE_COUNT = 7;
    /**
     * Each page receives its own copy of this Bundle, taken after its current_page entry is
     * written.
     */
    Bundle data;

    ClienteGeralView clienteGeralView;
    ClienteEnderecoView clienteEnderecoView;
    ClienteContatoView clienteContatosView;
    ClienteObservacaoView clienteObservacaoView;
    ClienteCreditoView clienteCreditoView;
    EnderecoCobrancaView enderecoCobrancaView;
    EnderecoEntregaView enderecoEntregaView;

    public ClientePagerAdapter(FragmentManager fm) {
        super(fm);
        this.data = new Bundle();
        this.clienteGeralView = new ClienteGeralView();
        this.clienteEnderecoView = new ClienteEnderecoView();
        this.clienteContatosView = new ClienteContatoView();
        this.clienteObservacaoView = new ClienteObservacaoView();
        this.clienteCreditoView = new ClienteCreditoView();
        this.enderecoCobrancaView = new EnderecoCobrancaView();
        this.enderecoEntregaView = new EnderecoEntregaView();
        for (int i = 0; i < PAGE_COUNT; i++) {
            // Kept through a configuration change, so a recreated screen still holds the client.
            getItemLista(i).setRetainInstance(true);
        }
    }

    /**
     * Returns the pages the pager shows without touching their arguments, so callers can read or
     * fill a page. Positions outside 0 to 6 give null.
     */
    public Fragment getItemLista(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = clienteGeralView;
                break;
            case 1:
                fragment = clienteEnderecoView;
                break;
            case 2:
                fragment = clienteContatosView;
                break;
            case 3:
                fragment = clienteObservacaoView;
                break;
            case 4:
                fragment = clienteCreditoView;
                break;
            case 5:
                fragment = enderecoCobrancaView;
                break;
            case 6:
                fragment = enderecoEntregaView;
                break;
        }

        return fragment;
    }

    /**
     * After the activity is recreated the pager shows the pages the fragment manager restored,
     * not the ones built here, so getItemLista is pointed at the page actually shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class looks the page up in the fragment manager by position and calls getItem
        // only when none is found.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        switch (position) {
            case 0:
                // Each cast depends on the page at that position being of the type that getItem
                // returns for it.
                clienteGeralView = (ClienteGeralView) fragment;
                break;
            case 1:
                clienteEnderecoView = (ClienteEnderecoView) fragment;
                break;
            case 2:
                clienteContatosView = (ClienteContatoView) fragment;
                break;
            case 3:
                clienteObservacaoView = (ClienteObservacaoView) fragment;
                break;
            case 4:
                clienteCreditoView = (ClienteCreditoView) fragment;
                break;
            case 5:
                enderecoCobrancaView = (EnderecoCobrancaView) fragment;
                break;
            case 6:
                enderecoEntregaView = (EnderecoEntregaView) fragment;
                break;
        }

        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                // Pages are numbered from 1, so position 0 stores current_page 1 and position 6
                // stores 7.
                this.data.putInt("current_page", position + 1);
                // Passing this.data itself would leave every page reading the last number written,
                // since all pages would share one Bundle.
                clienteGeralView.setArguments(new Bundle(this.data));
                fragment = clienteGeralView;
                break;
            case 1:
                this.data.putInt("current_page", position + 1);
                clienteEnderecoView.setArguments(new Bundle(this.data));
                fragment = clienteEnderecoView;
                break;
            case 2:
                this.data.putInt("current_page", position + 1);
                clienteContatosView.setArguments(new Bundle(data));
                fragment = clienteContatosView;
                break;
            case 3:
                this.data.putInt("current_page", position + 1);
                clienteObservacaoView.setArguments(new Bundle(this.data));
                fragment = clienteObservacaoView;
                break;
            case 4:
                this.data.putInt("current_page", position + 1);
                clienteCreditoView.setArguments(new Bundle(this.data));
                fragment = clienteCreditoView;
                break;
            case 5:
                this.data.putInt("current_page", position + 1);
                enderecoCobrancaView.setArguments(new Bundle(this.data));
                fragment = enderecoCobrancaView;
                break;
            case 6:
                this.data.putInt("current_page", position + 1);
                enderecoEntregaView.setArguments(new Bundle(this.data));
                fragment = enderecoEntregaView;
                break;
        }

        // Null for a position outside 0 to 6.
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at PAGE_COUNT, so the pager never asks for position 7 or beyond.
        return PAGE_COUNT;
    }
}

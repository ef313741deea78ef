/*
 * Builds a screen whose entire view is a vertical RecyclerView filled by AdsAdapter, which is
 * given the title stored by setTitle. setTitle must run before the fragment is shown, because
 * onCreateView reads that title back from the fragment's arguments.
 */
package com.belnotix.appcenter.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnotix.appcenter.adapter.AdsAdapter;

// One tab of the app center: the banner slider and rows of the apps under its title
public class HomeFragment extends Fragment {

    public void setTitle(String title) {
        Bundle bundle = new Bundle();
        // The title is kept in the argument bundle under the key "id", because Android keeps a
        // fragment's arguments when it recreates the fragment, for example after a rotation.
        bundle.putString("id", title);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getArguments() is null when setTitle was never called, so this line then throws instead
        // of building the list.
        recyclerView.setAdapter(new AdsAdapter(getActivity(), getArguments().getString("id")));
        return recyclerView;
    }
}

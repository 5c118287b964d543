/*
 * Shows a horizontal strip of edit choices, built by RvEditAdapter from the button reference given
 * at creation, and passes each background, color or sticker tap up to the host activity. The
 * reference travels through the fragment arguments: newInstance stores it, and onCreateView reads
 * it and hands it to the adapter along with this fragment as the callback. Each click handler
 * casts the current activity to EditFragmentListener and forwards the tap only while an activity
 * is attached.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.R;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.EditFragmentListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.EditListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.RvEditAdapter;

public class EditFragment extends Fragment implements EditListener
{

    private RecyclerView mRecyclerView;
    /**
     * Selects which edit items the adapter builds. It stays 0 when no arguments were set and is
     * read only in onCreateView.
     */
    private int mButtonRef;
    private EditFragmentListener mEditFragmentListener;

    /**
     * The value goes into the arguments Bundle under "buttonref" rather than a field, so the
     * framework restores it when it re-creates the fragment through its no-argument constructor.
     */
    public static EditFragment newInstance(int ref)
    {
        EditFragment myFragment = new EditFragment();

        Bundle args = new Bundle();
        args.putInt("buttonref", ref);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onBgClicked(int drawable, int drawableRef)
    {
        // The activity is looked up on every click instead of being kept. A detached fragment
        // therefore gets null and forwards nothing.
        mEditFragmentListener = (EditFragmentListener) getActivity();
        if (mEditFragmentListener != null) {
            mEditFragmentListener.onBgClicked(drawable, drawableRef);
        }
    }

    @Override
    public void onColorClicked(int color)
    {
        mEditFragmentListener = (EditFragmentListener) getActivity();
        if (mEditFragmentListener != null) {
            mEditFragmentListener.onColorClicked(color);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (getArguments() != null) {
            mButtonRef = getArguments().getInt("buttonref");
        }

        View view = inflater.inflate(R.layout.rv_overlay_fragment, container, false);
        mRecyclerView = view.findViewById(R.id.rv_overlay_fragment);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        mRecyclerView.setAdapter(new RvEditAdapter(getActivity(), mButtonRef, this));

        return view;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // The adapter was given the activity and this fragment, and clearing it from the list
        // drops the list's hold on both.
        mRecyclerView.setAdapter(null);
    }

    @Override
    public void onStickerClicked(int sticker)
    {
        mEditFragmentListener = (EditFragmentListener) getActivity();
        if (mEditFragmentListener != null) {
            mEditFragmentListener.onStickerClicked(sticker);
        }
    }
}

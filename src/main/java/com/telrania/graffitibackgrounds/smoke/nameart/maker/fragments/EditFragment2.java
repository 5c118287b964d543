package com.telrania.graffitibackgrounds.smoke.nameart.maker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Empty page for the tabs that act through dialogs (Add text, Add image).
 */
public class EditFragment2 extends Fragment
{

    public static EditFragment2 newInstance()
    {
        return new EditFragment2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FrameLayout(inflater.getContext());
    }
}

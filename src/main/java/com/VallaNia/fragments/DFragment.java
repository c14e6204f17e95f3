/*
 * Shows a dialog whose content is inflated from a layout. The title is set in onCreateView, which
 * runs after DialogFragment has created its dialog, so getDialog is available there.
 */
package com.VallaNia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.VallaNia.R;

public class DFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment, container, false);
        getDialog().setTitle("DialogFragment Tutorial");
        return view;
    }
}

package com.telvevel.msirouter;

import androidx.fragment.app.Fragment;

/**
 * Empty page that a screen puts into its container when it closes; it has no view of its own.
 */
public class BlankFragment extends Fragment {

    public BlankFragment() {
        // Required empty public constructor
    }
}

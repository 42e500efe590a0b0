package fragments;

import androidx.fragment.app.Fragment;

/**
 * A page of the DP screen, as the screen's fragment attach listener checks for.
 */
public class DpPageFragment extends Fragment {
}

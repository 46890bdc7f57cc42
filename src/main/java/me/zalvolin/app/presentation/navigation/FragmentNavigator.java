/*
 * Swaps registered fragment classes into activity containers and drives the support fragment back
 * stack. A Builder maps integer ids to FragmentInfo records (class, container, back-stack flag),
 * and every navigation call looks an id up there and throws IllegalArgumentException for unknown
 * ids. showFragment records each commit's id in the shared FragmentInfo, and popToFragment later
 * pops back to that stored id.
 */
package me.zalvolin.app.presentation.navigation;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;
import me.zalvolin.app.presentation.view.fragment.BaseFragment;

public class FragmentNavigator {

    private AppCompatActivity activity;
    private Map<Integer, FragmentInfo> fragments;

    private FragmentNavigator(Builder builder) {
        this.activity = builder.activity;
        this.fragments = builder.fragments;
    }

    private void clearBackStack() {
        // Pops the whole back stack, inclusive
        activity.getSupportFragmentManager()
                .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void ensureFragmentExists(int fragmentId) {
        if (!fragments.containsKey(fragmentId)) {
            throw new IllegalArgumentException("Fragment with id (" + fragmentId + ") not found.");
        }
    }

    public Fragment showFragment(int fragmentId) {
        ensureFragmentExists(fragmentId);

        FragmentInfo fragmentInfo = fragments.get(fragmentId);
        // A new instance is created on every call, so showing the same id twice yields two
        // separate fragments.
        BaseFragment fragment = fragmentInfo.createFragment();

        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(fragmentInfo.getContainerId(), fragment);

        // The entry name is the class's simple name, which popToFragment later matches against
        // back stack entries.
        if (fragmentInfo.addToBackStack) {
            transaction.addToBackStack(fragmentInfo.getFragmentName());
        }

        // The commit id overwrites any earlier one for this id, so only the most recent show is
        // remembered.
        fragmentInfo.setTransactionId(transaction.commit());

        return fragment;
    }

    public void navigateBack() {

        // Counted before popping, because popBackStack is asynchronous and the count would not yet
        // reflect the pop; a count of 0 or 1 means nothing would remain, so the activity finishes.
        boolean finish = getBackStackCount() <= 1;
        activity.getSupportFragmentManager().popBackStack();

        if (finish) {
            activity.finish();
        }
    }

    public void showFragmentClearing(int fragmentId, boolean clearBackStack) {
        // Checked before clearing so an unknown id throws without wiping the back stack.
        ensureFragmentExists(fragmentId);

        if (clearBackStack) {
            clearBackStack();
        }

        showFragment(fragmentId);
    }

    public int getBackStackCount() {
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    public void popOrShowFragment(int fragmentId, boolean clearBackStack) {
        // Existing back stack entries are reused first; a new fragment is shown only if none
        // matches.
        if(!popToFragment(fragmentId)) {
            showFragmentClearing(fragmentId, clearBackStack);
        }
    }

    public boolean popToFragment(int fragmentId) {
        ensureFragmentExists(fragmentId);

        FragmentInfo fragmentInfo = fragments.get(fragmentId);

        // Walks entries from the top down: with stack A, B, C, looking for A checks C, then B,
        // then A.
        for(int backStackIndex = 0; backStackIndex < getBackStackCount(); backStackIndex++) {
            FragmentManager.BackStackEntry backStackEntry = activity.getSupportFragmentManager().getBackStackEntryAt(getBackStackCount() - 1 - backStackIndex);

            if(fragmentInfo.getFragmentName().contentEquals(backStackEntry.getName())) {
                // Flag 0 keeps the target transaction, so in the A, B, C example only B and C are
                // popped and A stays on top.
                activity.getSupportFragmentManager().popBackStack(fragmentInfo.getTransactionId(), 0);
                return true;
            }
        }

        return false;
    }

    private static class FragmentInfo {
        private final Class<? extends BaseFragment> fragmentClass;
        private int fragmentId;
        private int containerId;
        private boolean addToBackStack;

        private int transactionId;

        private FragmentInfo(Class<? extends BaseFragment> fragmentClass, int fragmentId, int containerId, boolean addToBackStack) {
            this.fragmentClass = fragmentClass;
            this.fragmentId = fragmentId;
            this.containerId = containerId;
            this.addToBackStack = addToBackStack;
        }

        public String getFragmentName() {
            return fragmentClass.getSimpleName();
        }

        public void setTransactionId(int id) {
            transactionId = id;
        }

        public BaseFragment createFragment() {
            try {
                // Needs a public no-argument constructor; the checked reflection exceptions are
                // rethrown unchecked.
                return fragmentClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        public int getContainerId() {
            return containerId;
        }

        public int getTransactionId() {
            return transactionId;
        }
    }

    public static class Builder {

        /**
         * A HashMap is kept instead of the SparseArray that lint suggests for Integer keys.
         */
        @SuppressLint("UseSparseArrays")
        private Map<Integer, FragmentInfo> fragments = new HashMap<>();
        private final AppCompatActivity activity;

        public Builder(AppCompatActivity activity) {
            this.activity = activity;
        }

        public Builder addFragment(Class<? extends BaseFragment> fragmentClass, int fragmentId,
                                   int containerId, boolean addToBackStack) {

            // Registering the same fragmentId again replaces the earlier entry.
            fragments.put(fragmentId, new FragmentInfo(fragmentClass, fragmentId, containerId,
                    addToBackStack));

            return this;
        }

        public FragmentNavigator build() {
            return new FragmentNavigator(this);
        }
    }

}

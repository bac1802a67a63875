/*
 * The Builder puts the hosted fragment's class name, its arguments and the default-style flag into
 * the dialog's own arguments. onCreateView gives an empty FrameLayout with a generated id,
 * onViewCreated makes the class by name and puts it into that frame, and onStart sizes the window
 * when the flag is set. The fragment manager, tag and listeners live only in fields set by
 * build(), not in the arguments, so a recreated instance has none of them.
 */
package com.jd.lib.cart.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog that hosts one fragment (e.g. GiftPoolFragment), made with its Builder. The hosted
 * fragment gets the builder's arguments and closes the dialog through getParentFragment().
 */
public class JDDialogFragment extends DialogFragment {

    /** Told the result a hosted screen finishes with. */
    public interface OnFinishListener {
        void finish(int code, Object result);
    }

    /**
     * Keys inside the dialog's arguments; the hosted fragment's own arguments sit nested under
     * KEY_FRAGMENT_ARGS.
     */
    private static final String KEY_FRAGMENT_CLASS = "jd_dialog_fragment_class";
    private static final String KEY_FRAGMENT_ARGS = "jd_dialog_fragment_args";
    private static final String KEY_DEFAULT_STYLE = "jd_dialog_default_style";

    /**
     * Set only by build(), and showDialog shows through it.
     */
    private FragmentManager fragmentManager;
    private String tag;
    private DialogInterface.OnDismissListener onDismissListener;
    private OnFinishListener onFinishListener;
    /**
     * Zero means no id is chosen yet. A generated id is kept, so a view made again reuses it.
     */
    private int containerId;

    public void showDialog() {
        show(fragmentManager, tag);
    }

    public void show() {
        showDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is dropped on the new dialog before any content goes into it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (containerId == 0) {
            containerId = View.generateViewId();
        }
        root.setId(containerId);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // The hosted fragment is added only on a first creation, because after recreation the
        // child fragment manager restores what it held. With no class name the dialog stays an
        // empty frame.
        if (savedInstanceState != null || args == null || args.getString(KEY_FRAGMENT_CLASS) == null) {
            return;
        }
        // Made by class name through the child manager's FragmentFactory, so the class needs a
        // public no-argument constructor.
        Fragment content = getChildFragmentManager().getFragmentFactory()
                .instantiate(requireContext().getClassLoader(), args.getString(KEY_FRAGMENT_CLASS));
        content.setArguments(args.getBundle(KEY_FRAGMENT_ARGS));
        // commitNow adds the child synchronously, so it is in the frame when this method returns.
        getChildFragmentManager().beginTransaction().replace(containerId, content).commitNow();
    }

    /** The default style: full width at the bottom of the screen on a transparent window. */
    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        Dialog dialog = getDialog();
        // Without the flag, the arguments or a window, the dialog keeps its platform look.
        if (dialog == null || dialog.getWindow() == null || args == null || !args.getBoolean(KEY_DEFAULT_STYLE)) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Width fills the screen and height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The builder's listener runs after super and receives the dialog interface, not the
        // hosted fragment.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Collects the settings; build() copies them into a new JDDialogFragment, and every setter
     * returns the builder for chaining.
     */
    public static class Builder {
        private final FragmentManager fragmentManager;
        private Class<? extends Fragment> fragmentClass;
        private String tag;
        private Bundle arguments;
        private boolean defaultStyle;
        private DialogInterface.OnDismissListener onDismissListener;
        private OnFinishListener onFinishListener;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setFragmentClass(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setArguments(Bundle arguments) {
            this.arguments = arguments;
            return this;
        }

        public Builder useDefaultStyle() {
            this.defaultStyle = true;
            return this;
        }

        /**
         * Same as useDefaultStyle.
         */
        public Builder applyDefaultConfig() {
            return useDefaultStyle();
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder setOnFinishListener(OnFinishListener listener) {
            this.onFinishListener = listener;
            return this;
        }

        public JDDialogFragment build() {
            JDDialogFragment dialogFragment = new JDDialogFragment();
            Bundle args = new Bundle();
            // Without a class, no name is stored and onViewCreated adds nothing.
            if (fragmentClass != null) {
                args.putString(KEY_FRAGMENT_CLASS, fragmentClass.getName());
            }
            // Stored even when null, in which case the hosted fragment gets null arguments.
            args.putBundle(KEY_FRAGMENT_ARGS, arguments);
            args.putBoolean(KEY_DEFAULT_STYLE, defaultStyle);
            dialogFragment.setArguments(args);
            dialogFragment.fragmentManager = fragmentManager;
            dialogFragment.tag = tag;
            dialogFragment.onDismissListener = onDismissListener;
            dialogFragment.onFinishListener = onFinishListener;
            return dialogFragment;
        }
    }
}

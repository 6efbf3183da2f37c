package by.soldalio.mobiletrainer.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.reflect.Field;

/**
 * Base for full-screen dialogs. Subclasses supply the layout, the view lookup and the data
 * loading. Bus registration lasts from onActivityCreated to onDestroyView.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected void registerBus() {
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    protected void unregisterBus() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }


    /**
     * Shows the dialog as show(manager, "") does, also after the activity has saved its state (the
     * user left with Home): the dialog then shows on return.
     */
    public void showAllowingStateLoss(FragmentManager manager) {
        manager.beginTransaction().add(this, "").commitAllowingStateLoss();
    }

    protected abstract int getLayoutResId();
    protected abstract void initViews(View parent);
    protected abstract void loadData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews has already run from onCreateDialog, so loadData can use the views.
        // Registering afterwards keeps events out until loading ends.
        loadData();
        registerBus();
    }

    // Bus event handler; subclasses override it to react to events.
    public void onEvent(Object event) {

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a null root the XML root's layout params are not applied. setLayout below sizes the
        // window instead.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutResId(), null, false);
        initViews(view);
        Dialog dialog = new Dialog(getActivity());

        // This must precede setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A null background removes the default window frame, so the layout's own background fills
        // the screen.
        dialog.getWindow().setBackgroundDrawable(null);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Unregister before super so no event reaches views being torn down.
        unregisterBus();
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the child fragment manager so a detached fragment does not keep a stale one.
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);

        } catch (Exception e) {
            // A failure is only logged, and detach goes on.
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }
}

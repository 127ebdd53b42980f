/*
 * Shows a confirm-or-cancel delete dialog built on BaseDialog. inflateContentView supplies the
 * layout, and bindClickListeners wires its two buttons to listeners that hold this dialog. Cancel
 * only closes it, while sure first calls the optional DeleteListener and then closes it.
 */
package com.oblatia.monitor.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.oblatia.monitor.R;

public class DeleteDialog extends BaseDialog {

    DeleteListener listener;

    public DeleteDialog(@NonNull Context context) {
        super(context);
    }

    public DeleteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected View inflateContentView(FrameLayout parent) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false, so the view comes back unattached for the caller to place.
        View view = inflater.inflate(R.layout.monitor_delete_dialog_layout,parent,false);

        return view;
    }
    @Override
    protected void bindClickListeners(Bundle savedInstanceState) {

        // Both lookups expect the inflated layout to have these ids; a missing one gives null and
        // the matching setOnClickListener call throws.
        View cancelButton = findViewById(R.id.cancel);
        View sureButton = findViewById(R.id.sure);

        cancelButton.setOnClickListener(new CancelClickListener(this));

        sureButton.setOnClickListener(new SureClickListener(this));

    }

    /**
     * Returns this for chaining; a null listener makes sure just close the dialog.
     */
    public DeleteDialog setListener( DeleteListener listener) {
        this.listener = listener;
        return this;
    }


    public interface DeleteListener {
        void onConfirm();
    }
}
